/*
 * Shows a centered dialog saying a balance is too low, with its text and button action chosen by
 * payType: 1 means the coin balance, and any other value the 滨果币 balance. The type goes to the
 * constructor and is also stored in the arguments bundle, so onCreate can restore it when the
 * system rebuilds the fragment through the empty constructor. onCreateView inflates the layout,
 * and initview wires the close and action buttons and sets the texts. onStart then sizes the
 * window. For type 1 the action button opens a task web page after a login check; otherwise it
 * opens recharge, going through a children-mode password check when young mode is on.
 */
package com.jz.bincar.promote.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jz.bincar.R;
import com.jz.bincar.activity.ChildrenModePwdSetActivity;
import com.jz.bincar.activity.RechargeActivity;
import com.jz.bincar.activity.WebViewActivity;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.manager.YoungModeManager;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.utils.MyUtils;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.Utils;

public class PayResultFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 1 selects the coin text and the task-page button. Every other value, including the default 0
     * when no arguments exist, selects the recharge text and button.
     */
    private int payType;

    /** Used when the system recreates the dialog; payType comes back from the arguments. */
    public PayResultFragment() {
    }

    /**
     * Writes the type into the arguments as well as the field, because only the arguments survive
     * when the system recreates the fragment with the empty constructor.
     */
    public PayResultFragment(int type) {
        payType = type;
        Bundle args = new Bundle();
        args.putInt("payType", type);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are dropped; the window
        // size is set in onStart instead.
        View view = inflater.inflate(R.layout.dialog_pay_failed, null);
        initview(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores payType from the arguments. Without arguments the field keeps its current
        // value.
        if (getArguments() != null) {
            payType = getArguments().getInt("payType");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by this point, which is why sizing happens here; getDimension
        // returns pixels as a float, which the casts truncate.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = (int) getActivity().getResources().getDimension(R.dimen.dp_160);
        params.width = (int) getActivity().getResources().getDimension(R.dimen.dp_250);
        window.setAttributes(params);
    }

    private void initview(View view) {
        TextView tvLook = view.findViewById(R.id.tv_goto_buy);
        TextView tvContent = view.findViewById(R.id.tv_content);
        View ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener((v) -> dismiss());

        tvLook.setOnClickListener((v) -> {
            if (payType == 1) {
                // A failed login check returns before the dismiss below, so the dialog stays open.
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                String deviceId = MyUtils.getUUID(getActivity());
                String token = SPUtil.getString(SpKey.KEY_TOKEN);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // Builds the task page address from the pay base URL, with origintype fixed at 2
                // and the device id and saved token as query values.
                String url = MyUrl.PAY_BASE_URL + "my/task/index?origintype=2&macid=" + deviceId + "&token=" + token;
                intent.putExtra("weburl", url);
                startActivity(intent);
            } else {
                // In young mode, recharge goes through the children-mode password check screen
                // instead of opening the recharge screen directly.
                if (YoungModeManager.getInstance().isYoungMode()) {
                    ChildrenModePwdSetActivity.startCheckPwdActivity(getActivity(), ChildrenModePwdSetActivity.PWD_CHECK_RECHARGE);
                } else {
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                }
            }
            // Reached on every branch except the failed login check.
            dismiss();
        });

        // Button and message text follow the same payType split as the click handler above.
        if (payType == 1) {
            tvLook.setText("做任务");
            tvContent.setText("您的金币余额不足");
        } else {
            tvLook.setText("充值");
            tvContent.setText("您的滨果币余额不足");
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
