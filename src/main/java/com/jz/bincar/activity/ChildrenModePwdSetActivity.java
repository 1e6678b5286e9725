/*
 * Shows a four-digit password screen for young mode that sets the password, checks it to turn the
 * mode off, or checks it before a guarded action or after the time limit. A static launcher picks
 * the mode (pwd_type) and the origin (from_where). onCreate reads them and initView turns them
 * into title and hint texts. Typing goes into a hidden EditText whose watcher copies each digit
 * into four TextViews and sends one of three requests at the fourth digit. doneSuccess matches the
 * request id to save the mode flag, update YoungModeManager or post a check event, then finishes.
 */
package com.jz.bincar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.event.YoungModePwdCheckEvent;
import com.jz.bincar.manager.YoungModeManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildrenModePwdSetActivity extends BaseActivity implements CallBackInterface, View.OnClickListener {

    /**
     * Screen modes, read into mType; the chosen value is also the request code passed to
     * startActivityForResult.
     */
    public static final int PWD_SET_TYPE = 1001;
    public static final int PWD_CANCEL_TYPE = 1002;
    public static final int PWD_CHECK_TYPE = 1003;
    public static final int PWD_TIMEOUT_CHECK_TYPE = 1004;

    /**
     * Origins of a check, read into mFromWhere. Their numbers overlap the mode values, but they
     * are only ever compared with mFromWhere, so the two sets do not mix.
     */
    public static final int PWD_CHECK_RECHARGE = 1001; //充值
    public static final int PWD_CHECK_GIFT = 1002; //送礼物
    public static final int PWD_CHECK_REWARD = 1003;//打赏
    public static final int PWD_CHECK_LOGOUT = 1004;//退出登录
    public static final int PWD_CHECK_YOUNGMODE = 1005;//开启、关闭青少模式
    public static final int PWD_CHECK_TIMEOUT = 1006;//青少模式时间到
    public static final int PWD_CHECK_UNUSE = 1007;//青少模式设置时间，下次可操作时间到

    private TextView tv_young_mode_tips;
    private TextView tv_young_mode_title;
    private LinearLayout ll_pwd;
    /**
     * Digit boxes in entry order; updateNums fills box i from the i-th typed character.
     */
    private List<TextView> textViewList = new ArrayList<>();
    /**
     * Holds the real input; its text is what the requests send, and clearing it also empties the
     * boxes through the watcher.
     */
    private EditText et_hide;
    private int mFromWhere;

    private int mType;
    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
     * press always show the hint.
     */
    private long firstTime = 0;

    /**
     * Shared launcher: CLEAR_TOP with SINGLE_TOP reuses an instance already on top instead of
     * stacking a second one, and the mode doubles as request code so the caller's onActivityResult
     * can tell the modes apart.
     */
    private static void startChildPwdActivity(Activity activity, int type, int fromWhere) {
        Intent intent = new Intent(activity, ChildrenModePwdSetActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("pwd_type", type);
        intent.putExtra("from_where", fromWhere);
        activity.startActivityForResult(intent, type);
    }

    /**
     * 启动青少模式设置页面
     *
     * @param activity 上下文
     * @param isCancel true为取消，false为设置
     */
    public static void startChildPwdActivity(Activity activity, boolean isCancel) {
        // Turning the mode on or off always records the youngmode origin.
        startChildPwdActivity(activity, isCancel ? PWD_CANCEL_TYPE : PWD_SET_TYPE, PWD_CHECK_YOUNGMODE);
    }

    /**
     * 启动青少模式打赏,充值等操作时的密码验证页面
     *
     * @param activity 上下文
     */
    public static void startCheckPwdActivity(Activity activity, int fromwhere) {
        startChildPwdActivity(activity, PWD_CHECK_TYPE, fromwhere);
    }

    /**
     * 启动青少模式时间到后的密码验证页面
     *
     * @param activity 上下文
     */
    public static void startTimeOutChekActivity(Activity activity) {
        startChildPwdActivity(activity, PWD_TIMEOUT_CHECK_TYPE, PWD_CHECK_TIMEOUT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_mode_pwdset);
        Intent intent = getIntent();
        // Missing extras give 0 for both fields.
        mType = intent.getIntExtra("pwd_type", 0);
        mFromWhere = intent.getIntExtra("from_where", 0);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
        et_hide = (EditText) findViewById(R.id.et_hide);
        tv_young_mode_tips = (TextView) findViewById(R.id.tv_young_mode_tips);
        tv_young_mode_title = (TextView) findViewById(R.id.tv_young_mode_title);

        textViewList.add((TextView) findViewById(R.id.tv_num_1));
        textViewList.add((TextView) findViewById(R.id.tv_num_2));
        textViewList.add((TextView) findViewById(R.id.tv_num_3));
        textViewList.add((TextView) findViewById(R.id.tv_num_4));
        // Set mode is the lowest mode value, so <= also catches the 0 from a missing extra and
        // shows the set texts.
        if (mType <= PWD_SET_TYPE) {
            tv_title.setText("设置密码");
            tv_young_mode_title.setText("设置密码");
            tv_young_mode_tips.setText("开启青少年模式，需要先设置独立密码");
        } else {
            tv_title.setText("验证密码");
            tv_young_mode_title.setText("验证密码");
            if (mType == PWD_CANCEL_TYPE) {
                tv_young_mode_tips.setText("关闭青少年模式，需要先验证独立密码");
            } else if (mType == PWD_CHECK_TYPE) {
                // Inside check mode the hint depends on the origin: use during rest hours, logout,
                // or anything else such as recharge, gift or reward.
                if (mFromWhere == PWD_CHECK_UNUSE) {
                    tv_young_mode_tips.setText("休息时间(晚22点至早6点)使用，需要先验证独立密码");
                } else if (mFromWhere == PWD_CHECK_LOGOUT) {
                    tv_young_mode_tips.setText("退出应用，需要先验证独立密码");
                } else {
                    tv_young_mode_tips.setText("打赏、充值等操作，需要先验证独立密码");
                }
            } else if (mType == PWD_TIMEOUT_CHECK_TYPE) {
                tv_young_mode_tips.setText("延长使用时间，需要先验证独立密码");
            }
        }
        et_hide.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the clear after a failed request, so the boxes
                // always match the hidden field.
                char[] num = (s.toString()).toCharArray();
                updateNums(num);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener((v)->{
            // Time-out and rest-hours checks cannot be left with the back icon; the user must pass
            // the check or exit through onKeyDown.
            if (mType == PWD_TIMEOUT_CHECK_TYPE||mFromWhere==PWD_CHECK_UNUSE) {
            } else {
                finish();
            }
        });
        ll_pwd.setOnClickListener((v)->{
            showSoftKeyboard();
        });
        // Posting the click runs it on a later pass of the main thread, after the view is laid
        // out, so the keyboard opens as the screen appears without a tap.
        ll_pwd.post(() -> {
            ll_pwd.performClick();
        });
    }

    /**
     * Example: input "12" sets the boxes to 1, 2, empty, empty; at four characters such as "1234"
     * the keyboard closes and the password is sent. An empty array, as after a failed request,
     * blanks every box and sends nothing.
     */
    private void updateNums(char[] num) {
        for (int i = 0; i < textViewList.size(); i++) {
            TextView tv = textViewList.get(i);
            if (num != null && num.length > i) {
                tv.setText(num[i] + "");
            } else {
                tv.setText("");
            }
        }
        if (num != null && num.length == 4) {
            hideSoftKeyboard(this);
            submitPwdServer();
        }
    }

    /**
     * Request ids 103, 104 and 105 come back to doneSuccess, which uses them to pick the
     * follow-up. The loading dialog shown here is dismissed in each of the three callbacks.
     */
    private void submitPwdServer() {
        loadingDialog.show();
        if (mType == PWD_SET_TYPE) {
            Working.setUserYoungPwdRequest(this, 103, et_hide.getText().toString(), this);
        } else if (mType == PWD_CANCEL_TYPE) {
            Working.closeUserYoungModeRequest(this, 104, et_hide.getText().toString(), this);
        } else if (mType == PWD_CHECK_TYPE || mType == PWD_TIMEOUT_CHECK_TYPE) {
            Working.checkUserYoungModePwdRequest(this, 105, et_hide.getText().toString(), this);
        }
    }

    private void showSoftKeyboard() {
        // Focus comes first so the implicit show request targets the hidden field.
        et_hide.requestFocus();
        //弹出键盘
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(et_hide, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideSoftKeyboard(Activity activity) {
        InputMethodManager im = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void doneSuccess(int functionId, String json) {
        loadingDialog.dismiss();
        // Password set: store "1" under KEY_ISYOUNG and start YoungModeManager with true.
        if (functionId == 103) {
            SPUtil.putString(SpKey.KEY_ISYOUNG, "1");
            YoungModeManager.getInstance().start(true);
            finish();
        } else if (functionId == 104) {
            // Mode closed: store "0"; the manager is not called here.
            SPUtil.putString(SpKey.KEY_ISYOUNG, "0");
            finish();
        } else if (functionId == 105) {
            // A successful check ends the time limit, records the rest-hours use, or for other
            // origins posts an event carrying mFromWhere so a subscriber can tell which action was
            // approved.
            if (mType == PWD_TIMEOUT_CHECK_TYPE) {
                YoungModeManager.getInstance().closeTimeOut();
            } else if (mFromWhere == PWD_CHECK_UNUSE) {
                YoungModeManager.getInstance().setlastUnUseTime();
            } else {
                YoungModePwdCheckEvent youngModePwdCheckEvent = new YoungModePwdCheckEvent();
                youngModePwdCheckEvent.setSuccess(true);
                youngModePwdCheckEvent.setFromWhere(mFromWhere);
                EventBus.getDefault().post(youngModePwdCheckEvent);
            }
            finish();
        }
    }

    @Override
    public void doneFailed(int functionId, String e, String json) {
        loadingDialog.dismiss();
        T.showShort(e);
        // Clearing the field runs the watcher, which empties all four boxes for a new attempt.
        et_hide.setText("");
    }

    @Override
    public void networkError(int functionId) {
        loadingDialog.dismiss();
        T.showShort(getResources().getString(R.string.networkError));
        // Same reset as doneFailed, with the network error text instead of the server message.
        et_hide.setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double press to exit: in time-out or rest-hours checks, a back press within 2000 ms of
        // the last hint exits the app. Example: hint at 10000 ms, next press at 11500 exits; a
        // press at 12500 shows the hint again and moves firstTime to 12500.
        long secondTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mType == PWD_TIMEOUT_CHECK_TYPE||mFromWhere==PWD_CHECK_UNUSE) {
                if (secondTime - firstTime < 2000) {
                    exitApp();
                } else {
                    T.showShort("再按一次返回键退出程序");
                    firstTime = System.currentTimeMillis();
                }
                // Returning true consumes the key, so in these modes back never finishes the
                // activity.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The new intent is neither stored nor read, so a relaunch that reuses this instance keeps its
     * current mType and mFromWhere.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void exitApp() {
        YoungModeManager.getInstance().eixtApp();
    }

}
