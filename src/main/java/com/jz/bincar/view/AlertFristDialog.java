/*
 * Shows a first-launch agreement dialog whose message links two agreement titles to web pages. The
 * constructor inflates the layout, wires the close behaviour and builds the linked text, after
 * which fluent setters adjust the title, message and buttons. The two inner ClickableSpan classes
 * each open WebViewActivity through the stored context, each with a different page path under
 * MyUrl.H5_BASE_URL. Root-view taps dismiss only while the cancelable flag is set, and
 * setCancelable keeps that flag in step with the Dialog's own setting.
 */
package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jz.bincar.R;
import com.jz.bincar.activity.WebViewActivity;
import com.jz.bincar.net.MyUrl;

/**
 * 自定义弹窗
 */
public class AlertFristDialog extends Dialog {
    /**
     * Kept so the spans can launch activities and read colours when they are tapped or drawn, long
     * after the constructor has returned.
     */
    private final Context context;
    private boolean cancelable = true;
    private TextView tv_message;
    private TextView tv_title;
    private TextView tv_cancel;
    private TextView tv_ok;

    public AlertFristDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }


    private void init() {
        View view = View.inflate(getContext(), R.layout.layout_alert_frist, null);
        setContentView(view);
        view.setOnClickListener(view1 -> {
            if (cancelable) {
                dismiss();
            }
        });
        tv_message = findViewById(R.id.tv_message);
        tv_title = findViewById(R.id.tv_title);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(view12 -> dismiss());
        tv_ok = this.findViewById(R.id.tv_ok);

        String str = "欢迎使用“滨果钓鱼”！我们非常重视个人信息和隐私保护。在您使用我们的服务之前，请仔细阅读《用户协议》和《隐私政策》。我们将严格按照条款使用您的信息。如您同意，请点击“同意”开始接受我们的服务。";
        SpannableString spannableString = new SpannableString(str);
        // The spans use hard-coded character offsets with an exclusive end: 44 to 50 covers 《用户协议》
        // and 51 to 57 covers 《隐私政策》. Any edit to the text before or inside these titles must move
        // these numbers.
        spannableString.setSpan(new FuWuTextClick(), 44, 50, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new YinSiTextClick(), 51, 57, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        tv_message.setText(spannableString);

        // Makes the window background transparent, so only the inflated layout is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private class FuWuTextClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            //协议
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("weburl", MyUrl.H5_BASE_URL + "readme/userAgreement");
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the colour and skips the superclass call, so the link text is drawn
            // without an underline.
            ds.setColor(context.getResources().getColor(R.color.bule));
        }
    }

    private class YinSiTextClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            //隐私
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("weburl", MyUrl.H5_BASE_URL + "readme/privacyPolicy");
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.bule));
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }
    /**
     * 设置标题
     */
    public AlertFristDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }
    /**
     * Replaces the linked agreement text with plain text, so calling this removes both clickable
     * titles.
     */
    public AlertFristDialog setMessage(String message) {
        tv_message.setText(message);
        return this;
    }

    public AlertFristDialog setBtn_ok(View.OnClickListener listener) {
        tv_ok.setOnClickListener(listener);
        return this;
    }

    public AlertFristDialog setBtn_ok(View.OnClickListener listener, String btnText) {
        tv_ok.setText(btnText);
        tv_ok.setOnClickListener(listener);
        return this;
    }

    public AlertFristDialog setCancelListener(View.OnClickListener listener, String btnText) {
        tv_cancel.setText(btnText);
        tv_cancel.setOnClickListener(listener);
        return this;
    }
}
