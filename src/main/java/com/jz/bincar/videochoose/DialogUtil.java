/*
 * Builds and shows a one-button dialog from the tip layout and fills in its title and message
 * text. Pressing the button always dismisses the dialog first. Only then is the click passed to
 * the caller's listener, if one was given, so that listener runs after the dialog is gone.
 */
package com.jz.bincar.videochoose;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jz.bincar.R;

public class DialogUtil {
    /**
     * 显示提示框
     * @param context  context上下文
     * @param msgTitle  标题
     * @param msgStr    消息
     * @param listener  按钮点击监听
     */
    public static void showDialog(Context context, String msgTitle, String msgStr, final View.OnClickListener listener){
        final Dialog dialog = new Dialog(context, R.style.ConfirmDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ugc_tip, null);
        // Views are looked up through the dialog, so the content view must be set before the
        // findViewById calls below.
        dialog.setContentView(view);

        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView msg = (TextView) dialog.findViewById(R.id.tv_msg);
        Button positive = (Button) dialog.findViewById(R.id.btn_ok);

        title.setText(msgTitle);
        msg.setText(msgStr);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null){
                    listener.onClick(view);
                }
            }
        });
        dialog.show();
    }
}
