/*
 * Shows and edits the signed-in user's account. It loads the profile from the server, fills the
 * avatar, phone, nickname, real-name status and the WeChat/QQ/Weibo binding switches, and opens
 * the nickname, avatar, auth, blacklist and phone-binding flows. Every server call goes through
 * Working with an integer request code and this activity as the CallBackInterface, so doneSuccess,
 * doneFailed and networkError all branch on that code: 16 profile, 20 avatar, 67 bind, 68 unbind,
 * 110 logout, 154 app settings. A bind starts from a switch tap that records bindType, then runs
 * the platform's auth, then sends request 67, whose reply checks the switch bindType names. Logout
 * runs 110, then local cleanup, then 154, then closes the page.
 */
package com.jz.bincar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.EditRefreshInfoBean;
import com.jz.bincar.bean.ThirdLoginBean;
import com.jz.bincar.bean.UserInfoBean;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.event.YoungModePwdCheckEvent;
import com.jz.bincar.manager.AppSettingManager;
import com.jz.bincar.manager.GroupManager;
import com.jz.bincar.manager.YoungModeManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.GTCKey;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.CameraAlbumPopWindow;
import com.jz.bincar.view.EditNickNamePopWindow;
import com.jz.bincar.wxapi.WXEntryActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/** 修改个人信息
 */
public class EditInforActivity extends BaseActivity implements CallBackInterface, View.OnClickListener, EditNickNamePopWindow.NickEditSuccessInterface, CompoundButton.OnCheckedChangeListener {
    String TAG = "EditInforActivity";
    private ImageView iv_head_edit;//头像
    private TextView tv_phone_edit;//手机号
    private TextView tv_name_edit;//昵称
    private TextView tv_auth_edit;//认证（未认证，认证中，已认证）
    private RelativeLayout rl_bind_wx;//微信的绑定
    private RelativeLayout rl_auth;//认证
    private RelativeLayout rl_name_edit;//修改昵称
    private RelativeLayout rl_head_edit;//修改头像
    private RelativeLayout rl_black_list;//黑名单列表
    private RelativeLayout rl_exit;//退出登陆
    private RelativeLayout rl_phone;//绑定手机号
    private Switch sw_wx;//是否绑定微信
    private Switch sw_qq;//是否绑定qq
    private Switch sw_wb;//是否绑定微博
    private TextView tv_wx_name,tv_qq_name,tv_wb_name;//微信,qq,微博 名称
    /**
     * Null until request 16 succeeds; the phone row and the binding switches do nothing while it
     * is null.
     */
    private UserInfoBean userInfoBean;

    /**
     * Filled from the profile reply; it picks the status label text and which screen the auth row
     * opens.
     */
    private String is_auth;//是否实名：0 未认证 1 审核中 2 已认证 3 被拒绝

    //微信
    private IWXAPI mApi;
    /**
     * The same id is passed to createWXAPI and registerApp in onCreate.
     */
    String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Replaced on every Weibo bind attempt, so onActivityResult forwards results to the latest
     * handler; it stays null until the first attempt.
     */
    private SsoHandler mSsoHandler;//微博
    /**
     * Created in onCreate; QQ login, token storage, union id and user info calls all go through
     * this one instance.
     */
    private Tencent mTencent;//qq

    /**
     * Written when a switch is tapped and read when the 67 or 68 reply arrives, to pick the switch
     * to update. It keeps the last tapped platform; while it is still 0, replies change no switch.
     */
    private int bindType=0;//自己定义的类型，2：微信，1：qq，3：微博
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView's findViewById calls, and the SDK clients are
        // created before any switch can be tapped. loadUserInfo comes last so the views it fills
        // are already bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_infor);
        // Registration here is paired with the unregister in onDestroy; the ThirdLoginBean,
        // EditRefreshInfoBean and YoungModePwdCheckEvent handlers below only fire while
        // registered.
        EventBus.getDefault().register(this);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        //微信
        mApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        mApi.registerApp(APP_ID);
        initView();
        //获取个人信息
        loadUserInfo();
    }

    //第三方登录的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ThirdLoginBean thirdLoginBean) {
        // startWXLogin sets WXEntryActivity.currentPage to this class's simple name before sending
        // the request, so events meant for other screens stop here and cause no bind on this page.
        if (!getClass().getSimpleName().equals(WXEntryActivity.currentPage)) {
            return;
        }
        // Only status "1" goes on. It sends bind request 67 with the event's type and username,
        // and with its uid wrapped as {"uid": ...} JSON; any other status only shows the failure
        // message.
        if (thirdLoginBean.getStatus().equals("1")) {//绑定成功微信登录，三方登录
            loadingDialog.show();
            String uid = thirdLoginBean.getUid();
            String type = thirdLoginBean.getType();
            String username = thirdLoginBean.getUsername();
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("uid",uid);
                Working.getUserBindingThird(this, 67, type,username, jsonObject.toString(), this);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            T.showShort("登录失败");
        }
    }

    //微信登录保存到本地成功修改个人信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EditRefreshInfoBean editRefreshInfoBean) {
        // The event's contents are not read; any such event reloads the whole profile through
        // request 16.
        loadUserInfo();
    }

    //教始模式密码获取回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YoungModePwdCheckEvent event) {
        // Only a successful check whose origin is PWD_CHECK_LOGOUT, the value the logout row
        // passes in young mode, leads to logout; other origins are ignored here.
        if (event.isSuccess()) {
            if (event.getFromWhere() == ChildrenModePwdSetActivity.PWD_CHECK_LOGOUT) {
                logout();
            }
        }
    }

    /**
     * 获取个人信息
     */
    private void loadUserInfo() {
        // The dialog shown here is dismissed at the top of whichever of doneSuccess, doneFailed or
        // networkError answers request 16.
        loadingDialog.show();
        Working.getUserInfoRequest(this, 16, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Binds the views and attaches listeners. The switches get their listener before the profile
     * sets them, which is why onCheckedChanged ignores changes that do not come from a press.
     */
    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的账号");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        iv_head_edit = findViewById(R.id.iv_head_edit);
        tv_phone_edit = findViewById(R.id.tv_phone_edit);
        tv_name_edit = findViewById(R.id.tv_name_edit);
        tv_auth_edit = findViewById(R.id.tv_auth_edit);
        sw_wx = findViewById(R.id.sw_wx);
        sw_qq = findViewById(R.id.sw_qq);
        sw_wb = findViewById(R.id.sw_wb);
        rl_auth = findViewById(R.id.rl_auth);
        rl_auth.setOnClickListener(this);
        rl_name_edit = findViewById(R.id.rl_name_edit);
        rl_name_edit.setOnClickListener(this);
        rl_head_edit = findViewById(R.id.rl_head_edit);
        rl_head_edit.setOnClickListener(this);
        tv_wx_name = findViewById(R.id.tv_wx_name);
        tv_qq_name = findViewById(R.id.tv_qq_name);
        tv_wb_name = findViewById(R.id.tv_wb_name);
        rl_black_list = findViewById(R.id.rl_black_list);
        sw_wx.setOnCheckedChangeListener(this);
        sw_qq.setOnCheckedChangeListener(this);
        sw_wb.setOnCheckedChangeListener(this);
        rl_black_list.setOnClickListener(this);
        rl_exit = findViewById(R.id.rl_exit);
        rl_exit.setOnClickListener(this);
        //绑定手机号
        rl_phone = findViewById(R.id.rl_phone);
        rl_phone.setOnClickListener(this);
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        loadingDialog.dismiss();
        if (requestCode == 16) {
            //获取个人信息返回
            Gson gson = new Gson();
            // The parsed bean is kept in the field because later taps (phone row, switches) check
            // it.
            userInfoBean = gson.fromJson(result, UserInfoBean.class);
            //加载头像
            Glide.with(this).load(userInfoBean.getData().getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head_edit);
            //加载手机号
            tv_phone_edit.setText(userInfoBean.getData().getPhone());
            //加载昵称
            tv_name_edit.setText(userInfoBean.getData().getNickname());
            //认证状态
            is_auth = userInfoBean.getData().getIs_auth();
            // Only "0" to "3" change the label; any other value leaves the previous text in place.
            if (is_auth.equals("0")) {//未认证
                tv_auth_edit.setText("未认证");
            } else if (is_auth.equals("1")) {//审核中
                tv_auth_edit.setText("审核中");
            } else if (is_auth.equals("2")) {//已认证
                tv_auth_edit.setText("已认证");
            } else if (is_auth.equals("3")) {//已拒绝
                tv_auth_edit.setText("已拒绝");
            }
            // 微信
            String weixin = userInfoBean.getData().getWeixin();
            // qq
            String qq = userInfoBean.getData().getQq();
            // 微博
            String weibo = userInfoBean.getData().getWeibo();
            // "1" checks a switch and any other value unchecks it. These setChecked calls reach
            // onCheckedChanged, but it returns early because the switch is not being pressed.
            if (weixin.equals("1")) {
                sw_wx.setChecked(true);
            } else {
                sw_wx.setChecked(false);
            }
            if (qq.equals("1")) {
                sw_qq.setChecked(true);
            } else {
                sw_qq.setChecked(false);
            }
            if (weibo.equals("1")) {
                sw_wb.setChecked(true);
            } else {
                sw_wb.setChecked(false);
            }
            String qq_name = userInfoBean.getData().getQq_name();
            String weibo_name = userInfoBean.getData().getWeibo_name();
            String weixin_name = userInfoBean.getData().getWeixin_name();
            // A name label is only replaced when the name is non-empty; for example qq_name "abc"
            // gives "QQ(abc)", and an empty name keeps the text already shown.
            if (!qq_name.isEmpty()) {
                tv_qq_name.setText("QQ(" + qq_name + ")");
            }
            if (!weibo_name.isEmpty()) {
                tv_wb_name.setText("微博(" + weibo_name + ")");
            }
            if (!weixin_name.isEmpty()) {
                tv_wx_name.setText("微信(" + weixin_name + ")");
            }
        } else if (requestCode == 20) {
            //上传头像成功
            loadingDialog.dismiss();
            // The avatar shown is the bitmap uploadImage decoded and sent, not a fresh fetch from
            // the server.
            if (bitmapHead != null) {
                Glide.with(this).load(bitmapHead).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head_edit);
            }
        } else if (requestCode == 67) {//绑定成功
            T.showShort("绑定成功");
            // Tapping a switch on leaves it unchecked, so this is where it turns on; after a QQ
            // tap bindType is 1 and sw_qq becomes checked.
            if (bindType==2) {
                sw_wx.setChecked(true);
            } else if (bindType==1) {
                sw_qq.setChecked(true);
            } else if (bindType==3) {
                sw_wb.setChecked(true);
            }
        } else if (requestCode == 68) { //解绑成功
            T.showShort("解绑成功");
        } else if (requestCode == 110) {
            //退出登录
            logoutNew();
        } else if (requestCode == 154) {
            // This is the last step of logout, after logoutNew. A mall_status of "1" enables the
            // mall and "2" disables it; a missing or other value leaves GroupManager unchanged.
            // The page closes in every case.
            AppSettingManager.AppSettingBean bean = new Gson().fromJson(result, AppSettingManager.AppSettingBean.class);
            if (bean != null && bean.getData() != null) {
                String mall_status = bean.getData().getMall_status();
                if ("1".equals(mall_status)) {
                    //启用
                    GroupManager.setMallEnable(true);
                } else if ("2".equals(mall_status)) {
                    //禁用
                    GroupManager.setMallEnable(false);
                }
            }
            closePage();
        }
    }

    @Override
    public void doneFailed(int requestCode, String error, String code) {
        // Each failure dismisses the dialog and shows the server's error text before any
        // code-specific handling.
        loadingDialog.dismiss();
        T.showShort(error);
        // A failed bind unchecks the switch named by bindType, so the switch matches the unbound
        // state.
        if (requestCode == 67) {
            if (bindType==2) {
                sw_wx.setChecked(false);
            } else if (bindType==1) {
                sw_qq.setChecked(false);
            } else if (bindType==3) {
                sw_wb.setChecked(false);
            }
        } else if (requestCode == 68) { //解绑失败
            // A failed unbind puts the switch named by bindType back to checked.
            if (bindType==2) {
                sw_wx.setChecked(true);
            } else if (bindType==1) {
                sw_qq.setChecked(true);
            } else if (bindType==3) {
                sw_wb.setChecked(true);
            }
        } else if (requestCode == 110) {
            T.showShort("退出账户失败");
        } else if (requestCode == 154) {
            // Local logout state is already cleared by the time request 154 runs, so the page
            // closes even when the settings fetch fails.
            closePage();
        }
    }

    /**
     * 关闭当前页面
     */
    private void closePage() {
        // Hands result code 1201 with extra isOut "1" back to the starting activity, then
        // finishes. It is reached only from the request-154 branches of the three callbacks.
        Intent intent = new Intent();
        intent.putExtra("isOut", "1");
        setResult(1201, intent);
        finish();
    }

    @Override
    public void networkError(int requestCode) {
        // Only 154 gets special handling. A network error on 110 leaves the user logged in
        // locally, and every case ends with the network error message.
        loadingDialog.dismiss();
        switch (requestCode) {
            case 110:
                break;
            case 154:
                closePage();
                break;
            default:
                break;
        }
        T.showShort(getResources().getString(R.string.networkError));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_phone://绑定手机号
                // The phone-binding screen opens only after the profile has loaded and only while
                // the account has no phone; with a phone set, the tap does nothing.
                if (userInfoBean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(userInfoBean.getData().getPhone())) {
                    return;
                }
                Intent intent = new Intent(this, BindPhoneActivity.class);
                // isEdit true is handed to BindPhoneActivity.
                intent.putExtra("isEdit", true);
                startActivity(intent);
                break;
            case R.id.rl_auth://认证
                Intent intent1 = new Intent();
                // is_auth is only set by the profile response. A tap before that happens does
                // nothing.
                if (is_auth == null) {
                    return;
                }
                // "0" opens UserAuthActivity; "1", "2" and "3" all open AuthResultActivity.
                if (is_auth.equals("0")) {//未认证
                    intent1.setClass(this, UserAuthActivity.class);
                } else if (is_auth.equals("1") || is_auth.equals("2") || is_auth.equals("3")) {//审核中,已认证,已拒绝
                    //跳转认证结果页面
                    intent1.setClass(this, AuthResultActivity.class);
                }
                startActivity(intent1);
                break;
            case R.id.rl_name_edit://编辑昵称
                EditNickNamePopWindow editNickNamePopWindow = new EditNickNamePopWindow(this);
                editNickNamePopWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
                editNickNamePopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // A saved nickname comes back through nickEditSuccessListener on this activity.
                editNickNamePopWindow.setNickEditSuccessListener(this);
                editNickNamePopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_head_edit://上传头像
                // onActivityResult handles PictureConfig.CHOOSE_REQUEST results by uploading the
                // first picked image.
                CameraAlbumPopWindow cameraAlbumPopWindow = new CameraAlbumPopWindow(this);
                cameraAlbumPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.rl_black_list://黑名单
                Intent intent2 = new Intent(this, BlackListActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_exit://退出登录
                // Logout needs a logged-in user. In young mode the password check runs first, and
                // its YoungModePwdCheckEvent with PWD_CHECK_LOGOUT calls logout only when the
                // check succeeds.
                if (!Utils.checkLogin(this)) {
                    return;
                }
                if (YoungModeManager.getInstance().isYoungMode()) {
                    ChildrenModePwdSetActivity.startCheckPwdActivity(this, ChildrenModePwdSetActivity.PWD_CHECK_LOGOUT);
                    return;
                } else {
                    logout();
                }
                break;
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Only sends request 110; local state is cleared in logoutNew once the server confirms.
        Working.loginOut(this, 110, this);
    }

    /**
     * 退出登录
     */
    public void logoutNew() {
        // Clears the login flag and the stored user id, token and young-mode flag, stops
        // young-mode time statistics, then fetches app settings (154) so the mall state follows
        // the logged-out account; the page closes when that reply arrives.
        MyApplication.isLoginMLVB = false;
        SPUtil.remove(SpKey.KEY_USERID);
        SPUtil.remove(SpKey.KEY_TOKEN);
        SPUtil.remove(SpKey.KEY_ISYOUNG);
        //重置教始模式离线时间和在线时间
        YoungModeManager.getInstance().closeTimeStatistics();
        //退出登录，重新获取应用设置来更新模式状态.
        Working.getAppsetInfo(154, this);
    }

    private void startWXLogin() {
        // Without WeChat installed, only a message is shown and the switch stays unchecked,
        // because onCheckedChanged already reverted it.
        if (!mApi.isWXAppInstalled()) {
            T.showShort("您的设备未安装微信客户端");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            //将当前页面类名传递给微信登录界面，并在登录完成中拿到当前类名，进行判断
            WXEntryActivity.currentPage = getClass().getSimpleName();
            mApi.sendReq(req);
        }
    }

    /**
     * 更新昵称
     */
    @Override
    public void nickEditSuccessListener(String name) {
        //更新本地昵称
        tv_name_edit.setText(name);
    }

    /**
     * Set by uploadImage before the upload and read by the request-20 success branch to show the
     * new avatar.
     */
    Bitmap bitmapHead;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The picked image is uploaded only on RESULT_OK. Separately, QQ login codes go to Tencent
        // with loginListener, and every other code is forwarded to mSsoHandler once a Weibo
        // attempt has created it.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://相机和相册
                    uploadImage(data);
                    break;
                default:
                    break;
            }
        }
        if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        } else {
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    //上传图片
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void uploadImage(@Nullable Intent data) {
        // Only the first selected item is used; an empty selection returns before anything is
        // decoded or sent.
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList.size() == 0) {
            return;
        }
        LocalMedia localMedia = selectList.get(0);
        Log.e(TAG, "localMedia: " + selectList.size());
        Log.e(TAG, "localMedia: " + localMedia.isCompressed());
        // The compressed file is used when present, otherwise the cropped file. NO_WRAP keeps the
        // Base64 text on one line for the request body.
        if (localMedia.isCompressed()) {
            bitmapHead = BitmapFactory.decodeFile(localMedia.getCompressPath());
        } else {
            bitmapHead = BitmapFactory.decodeFile(localMedia.getCutPath());
        }
        String encode = Base64.encodeToString(bitmapToByte(bitmapHead), Base64.NO_WRAP);
        Log.e(TAG, "encode: " + encode);

        //上传头像
        uploadAuthImageRequest(encode);
    }

    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Re-encodes at JPEG quality 100, which matches the data:image/jpeg prefix added in
        // uploadAuthImageRequest.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    //上传头像
    private void uploadAuthImageRequest(String encode) {
        // Sends request 20 with an empty first argument and the image as a data URL: the prefix
        // followed by the Base64 text.
        loadingDialog.show();
        //上传图片（上传头像，代表改类型图片）
        Working.getUserSettingRequest(this, 20, "", "data:image/jpeg;base64," + encode, this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked calls from doneSuccess and doneFailed also reach this listener; skipping any
        // change that is not from a press keeps them from starting logins.
        if (!buttonView.isPressed()){
            return;
        }
        if (userInfoBean == null) {
            return;
        }
        switch (buttonView.getId()) {
            // For each platform, bindType is set first. Turning a switch on starts that platform's
            // auth and puts the switch back to unchecked until bind request 67 succeeds. Turning
            // it off puts it back to checked.
            case R.id.sw_wx:
                //微信
                bindType=2;
                Log.e(TAG, "isChecked: "+isChecked );
                if (isChecked) {//如果勾选，就提交给后台绑定
                    startWXLogin();
                    buttonView.setChecked(false);
                } else {//点击解绑，如果服务器校验失败，则还为勾选
                    buttonView.setChecked(true);
                }
                break;
            case R.id.sw_qq:
                //qq
                bindType=1;
                if (isChecked) {
                    startQQLogin();
                    buttonView.setChecked(false);
                } else {
                    buttonView.setChecked(true);
                }
                break;
            case R.id.sw_wb:
                //微博
                bindType=3;
                if (isChecked) {//如果勾选，就提交给后台绑定
                    startWbLogin();
                    buttonView.setChecked(false);
                } else {//点击解绑，如果服务器校验失败，则还为勾选
                    buttonView.setChecked(true);
                }
                break;
        }
    }

    /**
     * Reads name and avatar_large from the Weibo users/show reply. It builds {"uid","time"} with
     * the current milliseconds, passes that through GTCKey.encryptParams, and sends bind request
     * 67 with type "3" and the name. A missing field throws JSONException, which is printed, and
     * no request is sent.
     */
    private void withWbLoginInfo(String responseInfo, String uid) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            String name = jsonObject.getString("name");//用户名
            String avatar_large = jsonObject.getString("avatar_large");//头像
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("uid", uid);
            jsonObject1.put("time", System.currentTimeMillis());
            String encryptName = jsonObject1.toString();
            ThirdLoginBean thirdLoginBean = new ThirdLoginBean();
            thirdLoginBean.setStatus("1");
            thirdLoginBean.setType("3");
            thirdLoginBean.setUid(GTCKey.encryptParams(encryptName));
            thirdLoginBean.setUsername(name);
            thirdLoginBean.setApp_type("1");
            thirdLoginBean.setHeadUrl(avatar_large);
            JSONObject jsonObject2=new JSONObject();
            try {
                jsonObject2.put("uid",thirdLoginBean.getUid());
                Working.getUserBindingThird(this, 67, thirdLoginBean.getType(),thirdLoginBean.getUsername(), jsonObject2.toString(), this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void startWbLogin() {
        // cancel and onFailure are empty, so a cancelled or failed Weibo auth shows nothing and
        // the switch stays unchecked.
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                Log.e(TAG, "oauth2AccessToken received");
                String accessToken = oauth2AccessToken.getToken();
                String uid2 = oauth2AccessToken.getUid();
                getWbUserInfo(accessToken, uid2);
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            }
        });
    }

    private void getWbUserInfo(String access_token, String uid) {
        // Queries the public users/show endpoint with the token and uid as query parameters, using
        // a new OkHttpClient for each call.
        String url = "https://api.weibo.com/2/users/show.json?access_token=" + access_token + "&uid=" + uid;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            // A network failure sends no bind request: a message is shown, and the switch stays
            // unchecked.
            @Override
            public void onFailure(Call call, IOException e) {
                EditInforActivity.this.runOnUiThread(() -> T.showShort(getResources().getString(R.string.networkError)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread; building and sending the bind
                // request is posted back to the UI thread.
                String responseInfo = response.body().string();
                EditInforActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        withWbLoginInfo(responseInfo, uid);
                    }
                });
            }
        });
    }

    /**
     * Serves both mTencent.login and Tencent.onActivityResultData. On a non-empty reply it stores
     * the token and openid, then fetches the union id, which leads to getQQUserInfo and
     * withQQLogin.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            getUnionId();
        }
    };

    private void startQQLogin() {
        // Requests the "all" scope; the reply arrives in loginListener, either directly or through
        // onActivityResult.
        mTencent.login(this, "all", loginListener);
    }

    /**
     * Mirrors the Weibo path with type "1". The QQ union id goes into the {"uid","time"} payload
     * passed through GTCKey.encryptParams, and the QQ nickname is sent as the username for bind
     * request 67.
     */
    private void withQQLogin(JSONObject response, String unionid) {

        try {
            String figureUrl = response.getString("figureurl_qq_2");
            String nickname = response.getString("nickname");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("uid", unionid);
            jsonObject1.put("time", System.currentTimeMillis());
            String encryptUid = jsonObject1.toString();
            ThirdLoginBean thirdLoginBean = new ThirdLoginBean();
            thirdLoginBean.setStatus("1");
            thirdLoginBean.setType("1");
            thirdLoginBean.setUid(GTCKey.encryptParams(encryptUid));
            thirdLoginBean.setUsername(nickname);
            thirdLoginBean.setApp_type("1");
            thirdLoginBean.setHeadUrl(figureUrl);
            JSONObject jsonObject2=new JSONObject();
            try {
                jsonObject2.put("uid",thirdLoginBean.getUid());
                Working.getUserBindingThird(this, 67, thirdLoginBean.getType(),thirdLoginBean.getUsername(), jsonObject2.toString(), this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getUnionId() {
        // If initOpenidAndToken stored no usable token, the session is invalid and the chain stops
        // here without a message.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(final Object response) {
                    // A null reply does nothing; a reply without "unionid" shows the failure
                    // message and stops before the user info request.
                    if (response != null) {
                        JSONObject jo = (JSONObject) response;
                        try {
                            String unionid = jo.getString("unionid");
                            Log.e(TAG, "unionid: " + unionid);
                            getQQUserInfo(unionid);
                        } catch (Exception e) {
                            e.printStackTrace();
                            T.showShort("登录失败");
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            };
            UnionInfo unionInfo = new UnionInfo(this, mTencent.getQQToken());
            unionInfo.getUnionId(listener);

        }
    }

    private void getQQUserInfo(final String unionidQQ) {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    // The QQ profile JSON and the union id from the previous step are both handed
                    // to withQQLogin.
                    JSONObject json = (JSONObject) response;
                    withQQLogin(json, unionidQQ);
                }

                @Override
                public void onCancel() {
                }
            };
            UserInfo userInfo = new UserInfo(this, mTencent.getQQToken());
            userInfo.getUserInfo(listener);
        }
    }

    // 将腾讯返回的值解析
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // Token, expiry and openid must all be non-empty before they are set on mTencent. Any
            // exception, such as a missing key, is swallowed, and getUnionId's session check then
            // decides whether to continue.
            String token = jsonObject.getString(Constants.PARAM_ACCESS_TOKEN);
            String expires = jsonObject.getString(Constants.PARAM_EXPIRES_IN);
            String openId = jsonObject.getString(Constants.PARAM_OPEN_ID);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rejects a null reply or an empty JSON object with a failure message, and passes any other
     * reply to doComplete. The base doComplete only logs; loginListener overrides it. A cancel
     * only logs, so the switch stays unchecked.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Log.e(TAG,"onComplete: ");
            if (null == response) {
                T.showShort("登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                T.showShort("返回为空,登录失败");
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {
            Log.e(TAG,"doComplete: ");
        }

        @Override
        public void onError(UiError e) {
            Log.e(TAG,"onError: "+e.errorMessage);
            Log.e(TAG,"onError: "+e.errorDetail);
            Log.e(TAG,"onError: "+e.errorCode);
            T.showShort("登录失败");
        }

        @Override
        public void onCancel() {
            Log.e(TAG,"onCancel: ");
        }
    }
}
