/*
 * Drives the "Me" tab, which shows either a login prompt or the signed-in user's profile,
 * counters, shortcuts and third-party login buttons. On resume it fetches user detail (request
 * code 10), renders it and caches the fields in SPUtil for other screens, while onClick routes
 * taps to other activities, many of them behind Utils.checkLogin. QQ, Weibo and WeChat logins each
 * end in a ThirdLoginBean whose uid is an encrypted JSON of the account id and a timestamp.
 * chackThirdUser sends that bean as request 42. Its success stores userid and token and reloads
 * the profile. The EventBus subscriptions and the isRefreshInfo flag keep onResume from refreshing
 * while a third-party login is in flight.
 */
package com.jz.bincar.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.AboutUsActivity;
import com.jz.bincar.activity.BindPhoneActivity;
import com.jz.bincar.activity.ChildrenModeActivity;
import com.jz.bincar.activity.CommentCollectionZanActivity;
import com.jz.bincar.activity.DDDMySoppingActivity;
import com.jz.bincar.activity.EditInforActivity;
import com.jz.bincar.activity.LoginActivity;
import com.jz.bincar.activity.MeFollowFanActivity;
import com.jz.bincar.activity.MyArticleActivity;
import com.jz.bincar.activity.MyWalletActivity;
import com.jz.bincar.activity.NewsListActivity;
import com.jz.bincar.activity.OpenLiveActivity;
import com.jz.bincar.activity.OpenLiveResultActivity;
import com.jz.bincar.activity.SendVideoActivity;
import com.jz.bincar.activity.SystemSetupActivity;
import com.jz.bincar.activity.WebViewActivity;
import com.jz.bincar.activity.WriteArticleActivity;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseFragment;
import com.jz.bincar.bean.RefreshInfoBean;
import com.jz.bincar.bean.ThirdLoginBean;
import com.jz.bincar.bean.UserdetailBean;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.demo.DemoActivity;
import com.jz.bincar.group.MyGroupActivity;
import com.jz.bincar.manager.AppSettingManager;
import com.jz.bincar.manager.GroupManager;
import com.jz.bincar.manager.HomeNavManager;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.GTCKey;
import com.jz.bincar.utils.MyUtils;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.LoadingDialog;
import com.jz.bincar.view.LoginPopWinow;
import com.jz.bincar.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.io.IOException;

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

import qiu.niorgai.StatusBarCompat;

/**
 * Acts as its own click listener, LoginPopWinow success callback and network callback, so every
 * request made with `this` comes back to doneSuccess, doneFailed or networkError keyed by request
 * code.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, LoginPopWinow.LoginSuccessInterface, CallBackInterface {

    private ImageView mIvArticleIcon, mIvHead, mIvCollectIcon, mIvZanIcon, mIvWalletIcon, mIvVip, mIvCricleIcon;
    private TextView mTvNickname, mTvIsRenzheng, mTvUserFabiaoNum, mTvUserGuanzhuNum, mTvUserFansNum, mTvUserZanNum,
            mTvUserFabiaoText, mTvUserGuanzhuText, mTvUserFansText, mTvUserZanText, mTvArticleText, mTvCommentText,
            mTvCollectText, mTvZanText, mTvWalletText, mTvCricleText;
    private RelativeLayout rl_login_flase, rl_children_mode;
    private ConstraintLayout cl_login_ture;
    private TextView tv_login_me;
    private ImageView iv_qq, mIvCommentIcon, iv_wb, iv_nefws;
    String TAG = "MeFragment";
    /**
     * Used both to create the WeChat API object and to register the app with it, so the two calls
     * always use the same id.
     */
    String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI mApi;
    private RelativeLayout mRlMeData, mRlMeNotice, mRlMeSetup, mRlMeAboutus;
    private TextView mTvRenzheng, mTvRenzhengText;
    private LinearLayout ll_publish_me, ll_follow_me, ll_fan_me, ll_zan_me, linear_send;
    /**
     * Inflated once and kept for the fragment's lifetime; later onCreateView calls return this
     * same instance instead of inflating again.
     */
    private View view;
    private LoadingDialog loadingDialog;
    /**
     * Gates the profile refresh in onResume. It is set false when a WeChat login event arrives and
     * back to true when a third-party login fails or finishes, so returning from the login screen
     * does not overwrite the login flow.
     */
    private boolean isRefreshInfo = true;
    /**
     * Last parsed user detail response, replaced on each successful request 10.
     */
    private UserdetailBean userdetailBean;
    private Tencent mTencent;
    private ImageView iv_xv_login;

    private LinearLayout mLlMeData, mLlMeNotice, mLlMeSetup, mLlMeAboutus;
    private ImageView iv_shouyi_icon;
    private TextView tv_shouyi_text;
    private ImageView iv_renwu_icon;
    private TextView tv_renwu_text;
    private TextView tv_send_video, tv_send_artice;
    private ImageView iv_shop_icon;
    private TextView tv_shop_text;
    private LinearLayout ll_user_info;
    private RelativeLayout rl_shop_entrance;
    private LinearLayout ll_quangzi, ll_mall;
    private View ll_empty3;
    private RelativeLayout rl_open_live;
    private ImageView iv_invite_line, iv_invite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarCompat.changeToLightStatusBar(getActivity());
        // Registered on every onCreateView call and unregistered in onDestroyView, so the
        // subscription follows the view's lifetime.
        EventBus.getDefault().register(this);
        // A reused view may still be attached to the container of a previous view lifecycle, and a
        // View can have only one parent, so it is detached before being returned.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_me, container, false);
            Log.e(TAG, "onCreateView: ");
            // The QQ and WeChat SDK objects are created only together with the first inflation,
            // because initView and initEven rely on the views that exist from that point.
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
            mApi = WXAPIFactory.createWXAPI(getActivity(), APP_ID, false);
            mApi.registerApp(APP_ID);
            initView();
            initEven();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Group and mall entries are recomputed on every resume, in addition to the AppSettingBean
        // event, so settings changed while the tab was hidden still apply.
        appSettingChanged();
        if (isRefreshInfo) {
            // A null or empty stored user id means nobody is signed in. The login prompt is shown
            // and no request is made. Otherwise request 10 runs without the loading dialog, unlike
            // loaduUserdetail.
            String userId = SPUtil.getString(SpKey.KEY_USERID);
            if (null == userId || userId.isEmpty()) {
                Log.e(TAG, "userId= =null|| userId.isEmpty(): ");
                rl_login_flase.setVisibility(View.VISIBLE);
                cl_login_ture.setVisibility(View.GONE);
            } else {
                rl_login_flase.setVisibility(View.GONE);
                cl_login_ture.setVisibility(View.VISIBLE);
                Working.getUserDetailRequest(getActivity(), 10, this);
            }
        }
    }

    /**
     * ll_quangzi and ll_empty3 swap so exactly one of them is visible. The mall entry uses
     * INVISIBLE rather than GONE, so it keeps its slot in the row when disabled.
     */
    private void appSettingChanged() {
        if (GroupManager.isHasGroup()) {
            ll_empty3.setVisibility(View.GONE);
            ll_quangzi.setVisibility(View.VISIBLE);
        } else {
            ll_empty3.setVisibility(View.VISIBLE);
            ll_quangzi.setVisibility(View.GONE);
        }
        if (GroupManager.isMallEnalbe()) {
            ll_mall.setVisibility(View.VISIBLE);
        } else {
            ll_mall.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * User id seen at the last successful profile load; networkError compares it with the current
     * login to decide whether the shown profile is still valid.
     */
    private String lastUserId;
    /**
     * True once any request 10 has succeeded in this fragment instance, so a later network failure
     * can keep showing that data.
     */
    private boolean hasUserInfoData;

    /**
     * EventBus picks among the onRefreshInfo overloads by event type: RefreshInfoBean reloads the
     * profile, NavBean updates the invite banner, AppSettingBean re-applies visibility. All are
     * delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(RefreshInfoBean bean) {
        loaduUserdetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ThirdLoginBean bean) {
        Log.e(TAG, "onGetMessage: 2222222222 ");
        // WeChat results arrive as a broadcast event. Only the screen whose simple class name
        // startWXLogin stored in WXEntryActivity.currentPage handles it, so a login started
        // elsewhere is ignored here.
        if (!getClass().getSimpleName().equals(WXEntryActivity.currentPage)) {
            return;
        }
        // Cleared before the login request starts so an onResume during the flow does not fire a
        // competing profile request; chackThirdUser or the request-42 callbacks set it back.
        isRefreshInfo = false;
        chackThirdUser(bean);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(HomeNavManager.NavBean bean) {
        updataNavView(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(AppSettingManager.AppSettingBean bean) {
        appSettingChanged();
    }


    /**
     * The bean of the login in progress, kept so the request-42 and request-43 results can hand it
     * to BindPhoneActivity.
     */
    ThirdLoginBean thirdLoginBean;

    /**
     * Status "1" marks a successful third-party authorization. The bean's type, uid, username and
     * head URL go into request 42 with "1" and four empty strings in the fixed argument slots, and
     * the dialog stays up until a callback dismisses it. Any other status ends the flow and
     * restores isRefreshInfo.
     */
    private void chackThirdUser(ThirdLoginBean thirdLoginBean) {
        this.thirdLoginBean = thirdLoginBean;
        if (thirdLoginBean.getStatus().equals("1")) {
            String uid = thirdLoginBean.getUid();
            String type = thirdLoginBean.getType();
            loadingDialog.show();
            Working.getThirdloginRequest(getActivity(), 42, this.thirdLoginBean.getType(), this.thirdLoginBean.getUid(), this.thirdLoginBean.getUsername(), "1", "", "", "", "", this.thirdLoginBean.getHeadUrl(), this);
        } else {
            isRefreshInfo = true;
            T.showShort("登录失败");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; without it a destroyed view's fragment
        // would keep receiving events.
        EventBus.getDefault().unregister(this);
        Log.e(TAG, "onDestroyView: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
    }

    /**
     * Binds every view field once per inflation and creates a non-cancelable loading dialog. It
     * sets the initial login or profile state from the stored user id and applies an
     * already-loaded nav banner. Must run before initEven, which attaches listeners to these
     * fields.
     */
    private void initView() {

        // The demo entry gets its listener here instead of in initEven because no field holds it.
        view.findViewById(R.id.rl_demo).setOnClickListener(this);
        iv_nefws = view.findViewById(R.id.iv_news);
        rl_open_live = view.findViewById(R.id.rl_open_live);
        rl_children_mode = view.findViewById(R.id.rl_children_mode);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        iv_qq = view.findViewById(R.id.iv_qq);
        iv_wb = view.findViewById(R.id.iv_wb);
        rl_login_flase = view.findViewById(R.id.rl_login_flase);
        cl_login_ture = view.findViewById(R.id.cl_login_ture);
        tv_login_me = view.findViewById(R.id.tv_login_me);
        tv_login_me.setOnClickListener(this);
        mIvHead = view.findViewById(R.id.iv_head);
        mIvHead.setOnClickListener(this);
        mIvVip = view.findViewById(R.id.iv_vip);
        mTvNickname = view.findViewById(R.id.tv_nickname);
        mTvIsRenzheng = view.findViewById(R.id.tv_is_renzheng);
        mTvRenzheng = view.findViewById(R.id.tv_renzheng);
        mTvRenzhengText = view.findViewById(R.id.tv_renzheng_text);
        mTvUserFabiaoNum = view.findViewById(R.id.tv_user_fabiao_num);
        mTvUserGuanzhuNum = view.findViewById(R.id.tv_user_guanzhu_num);
        mTvUserFansNum = view.findViewById(R.id.tv_user_fans_num);
        mTvUserZanNum = view.findViewById(R.id.tv_user_zan_num);

        mIvArticleIcon = view.findViewById(R.id.iv_article_icon);
        mTvArticleText = view.findViewById(R.id.tv_article_text);
        mIvCommentIcon = view.findViewById(R.id.iv_comment_icon);
        mTvCommentText = view.findViewById(R.id.tv_comment_text);
        mIvCollectIcon = view.findViewById(R.id.iv_collect_icon);
        mTvCollectText = view.findViewById(R.id.tv_collect_text);
        mIvZanIcon = view.findViewById(R.id.iv_zan_icon);
        mTvZanText = view.findViewById(R.id.tv_zan_text);

        mIvWalletIcon = view.findViewById(R.id.iv_wallet_icon);
        mTvWalletText = view.findViewById(R.id.tv_wallet_text);
        mIvCricleIcon = view.findViewById(R.id.iv_cricle_icon);
        mTvCricleText = view.findViewById(R.id.tv_cricle_text);
        mRlMeData = view.findViewById(R.id.rl_me_data);
        mRlMeNotice = view.findViewById(R.id.rl_me_notice);
        mRlMeSetup = view.findViewById(R.id.rl_me_setup);
        mRlMeAboutus = view.findViewById(R.id.rl_me_aboutus);


        ll_publish_me = view.findViewById(R.id.ll_publish_me);
        ll_follow_me = view.findViewById(R.id.ll_follow_me);
        ll_fan_me = view.findViewById(R.id.ll_fan_me);
        ll_zan_me = view.findViewById(R.id.ll_zan_me);

        iv_xv_login = view.findViewById(R.id.iv_xv_login);
        iv_shouyi_icon = view.findViewById(R.id.iv_shouyi_icon);
        tv_shouyi_text = view.findViewById(R.id.tv_shouyi_text);
        iv_renwu_icon = view.findViewById(R.id.iv_wenwu_icon);
        tv_renwu_text = view.findViewById(R.id.tv_renwu_text);

        tv_send_artice = view.findViewById(R.id.tv_send_artice);
        tv_send_video = view.findViewById(R.id.tv_send_video);

        iv_shop_icon = view.findViewById(R.id.iv_shop_icon);
        tv_shop_text = view.findViewById(R.id.tv_shop_text);

        ll_user_info = view.findViewById(R.id.ll_user_info);

        rl_shop_entrance = view.findViewById(R.id.rl_shop_entrance);

        ll_quangzi = view.findViewById(R.id.ll_quangzi);
        ll_empty3 = view.findViewById(R.id.ll_empty3);


        ll_mall = view.findViewById(R.id.ll_mall);

        linear_send = view.findViewById(R.id.linear_send);


        // Same login-state check as onResume. When a user id is stored, loaduUserdetail also shows
        // the loading dialog during this first load.
        String userId = SPUtil.getString(SpKey.KEY_USERID);
        Log.e(TAG, "userId: " + userId);
        if (null == userId || userId.isEmpty()) {
            Log.e(TAG, "userId= =null|| userId.isEmpty(): ");
            rl_login_flase.setVisibility(View.VISIBLE);
            cl_login_ture.setVisibility(View.GONE);
        } else {
            rl_login_flase.setVisibility(View.GONE);
            cl_login_ture.setVisibility(View.VISIBLE);
            loaduUserdetail();
        }
        iv_invite_line = view.findViewById(R.id.iv_invite_line);
        iv_invite = view.findViewById(R.id.iv_invite);
        // Applies nav data already fetched before this view existed; later changes come through
        // the NavBean event.
        if (HomeNavManager.getInstance().getNavBean() != null) {
            updataNavView(HomeNavManager.getInstance().getNavBean());
        }

        // The send row is hidden unconditionally, so its two buttons are not reachable from this
        // screen even though they have listeners.
        linear_send.setVisibility(View.GONE);
    }

    /**
     * Shows the invite banner only when my_invite_banner exists and is_on equals "1", replacing
     * the divider line. Otherwise the line is shown and the banner hidden.
     */
    private void updataNavView(HomeNavManager.NavBean bean) {
        HomeNavManager.BannerBean bannerBean = bean.getMy_invite_banner();
        if (bannerBean != null && "1".equals(bannerBean.getIs_on())) {
            iv_invite_line.setVisibility(View.GONE);
            iv_invite.setVisibility(View.VISIBLE);
            // Each update sets a fresh listener that captures this bannerBean, so a later NavBean
            // replaces the URL the banner opens.
            iv_invite.setOnClickListener(view -> {
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                String inviteCode = SPUtil.getString(SpKey.KEY_INVITECODE);
                // The invite code is appended with "&", so the banner URL is expected to already
                // carry a query: a URL ending in "?from=me" with code "AB12" becomes
                // "...?from=me&invite_code=AB12".
                intent.putExtra("weburl", bannerBean.getUrl() + "&invite_code=" + inviteCode);
                startActivity(intent);
            });
            Log.e("111111", "bannerBean.getPic()" + bannerBean.getPic());
            Glide.with(this).asBitmap()
                    .load(bannerBean.getPic())
                    .into(iv_invite);
        } else {
            iv_invite_line.setVisibility(View.VISIBLE);
            iv_invite.setVisibility(View.GONE);
        }

    }

    /**
     * Every clickable entry shares the single onClick; paired icon and text views are registered
     * separately but land in the same switch case.
     */
    private void initEven() {
        iv_xv_login.setOnClickListener(this);

        tv_send_video.setOnClickListener(this);

        mIvArticleIcon.setOnClickListener(this);
        mTvArticleText.setOnClickListener(this);
        rl_open_live.setOnClickListener(this);
        rl_children_mode.setOnClickListener(this);

        mIvCommentIcon.setOnClickListener(this);
        mTvCommentText.setOnClickListener(this);

        mIvCollectIcon.setOnClickListener(this);
        mTvCollectText.setOnClickListener(this);

        mIvZanIcon.setOnClickListener(this);
        mTvZanText.setOnClickListener(this);

        tv_send_artice.setOnClickListener(this);

        mRlMeAboutus.setOnClickListener(this);
        mRlMeSetup.setOnClickListener(this);
        ll_publish_me.setOnClickListener(this);
        ll_follow_me.setOnClickListener(this);
        ll_fan_me.setOnClickListener(this);
        ll_zan_me.setOnClickListener(this);
        mRlMeData.setOnClickListener(this);
        mIvWalletIcon.setOnClickListener(this);
        mTvWalletText.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_wb.setOnClickListener(this);
        mIvCricleIcon.setOnClickListener(this);
        mTvCricleText.setOnClickListener(this);
        iv_nefws.setOnClickListener(this);
        iv_shouyi_icon.setOnClickListener(this);
        tv_shouyi_text.setOnClickListener(this);
        iv_renwu_icon.setOnClickListener(this);
        tv_renwu_text.setOnClickListener(this);
        iv_shop_icon.setOnClickListener(this);
        tv_shop_text.setOnClickListener(this);
        ll_user_info.setOnClickListener(this);
        rl_shop_entrance.setOnClickListener(this);

    }

    /**
     * Reloads the profile with the dialog showing; called after request 42 has stored the new user
     * id and token.
     */
    private void initData() {
        loadingDialog.show();
        loaduUserdetail();
    }

    /**
     * Dispatches by view id. Paired icon and label ids fall into one case. Cases that need an
     * account return early when Utils.checkLogin is false. Follow, fans, shop, video, article,
     * settings and about entries open without that check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //演示的
            case R.id.rl_demo:
                startActivity(new Intent(getActivity(), DemoActivity.class));
                break;
            //收益
            case R.id.iv_shouyi_icon:
            case R.id.tv_shouyi_text:
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                // The earnings web page gets the device id from MyUtils.getUUID and the stored
                // token as query parameters, plus origintype=2 and myearnclose=1.
                String s = MyUtils.getUUID(getActivity());
                String token = SPUtil.getString(SpKey.KEY_TOKEN);
                Intent intent5 = new Intent(getActivity(), WebViewActivity.class);
                intent5.putExtra("weburl", MyUrl.PAY_BASE_URL + "my/earnings/coin?origintype=2&macid=" + s + "&token=" + token + "&myearnclose=1");
                startActivity(intent5);
                break;
            //任务
            case R.id.iv_wenwu_icon:
            case R.id.tv_renwu_text:
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                String s2 = MyUtils.getUUID(getActivity());
                String token2 = SPUtil.getString(SpKey.KEY_TOKEN);
                Intent intent6 = new Intent(getActivity(), WebViewActivity.class);
                String url = MyUrl.PAY_BASE_URL + "my/task/index?origintype=2&macid=" + s2 + "&token=" + token2;
                // Logs only the path without query, so the token added to url is not written to
                // the log.
                Log.e(TAG, "url: " + MyUrl.PAY_BASE_URL + "my/task/index");
                intent6.putExtra("weburl", url);
                startActivity(intent6);
                break;

            //购物商品
            case R.id.iv_shop_icon:
            case R.id.tv_shop_text:
                startActivity(new Intent(getActivity(), DDDMySoppingActivity.class));
                break;
            case R.id.iv_xv_login:
                startWXLogin();
                break;
            //发表视频
            case R.id.tv_send_video:
                startActivity(new Intent(getActivity(), SendVideoActivity.class));
                break;
            case R.id.iv_article_icon:
            case R.id.tv_article_text:
            case R.id.ll_publish_me:
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                startActivity(new Intent(getActivity(), MyArticleActivity.class));
                break;
            case R.id.iv_comment_icon:
            case R.id.tv_comment_text:
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                Intent intent1 = new Intent(getActivity(), CommentCollectionZanActivity.class);
                // selectPostion picks the tab CommentCollectionZanActivity opens on: comments use
                // 1, collections 0 and likes 2.
                intent1.putExtra("selectPostion", 1);
                startActivity(intent1);
                break;
            case R.id.iv_collect_icon:
            case R.id.tv_collect_text:
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                Intent intent2 = new Intent(getActivity(), CommentCollectionZanActivity.class);
                intent2.putExtra("selectPostion", 0);
                startActivity(intent2);
                break;
            case R.id.iv_zan_icon:
            case R.id.tv_zan_text:
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                Intent intent3 = new Intent(getActivity(), CommentCollectionZanActivity.class);
                intent3.putExtra("selectPostion", 2);
                startActivity(intent3);
                break;
            case R.id.rl_me_data:
            case R.id.iv_head:
            case R.id.ll_user_info:
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                Intent intent4 = new Intent(getActivity(), EditInforActivity.class);
                // Request code 1201 is matched in onActivityResult, where an "isOut" result of "1"
                // switches this screen back to the login prompt.
                startActivityForResult(intent4, 1201);
                break;
            case R.id.ll_follow_me:
                Intent intent = new Intent(getActivity(), MeFollowFanActivity.class);
                // MeFollowFanActivity tab index: 0 for follows, 1 for fans.
                intent.putExtra("selectPostion", 0);
                startActivity(intent);
                break;

            case R.id.ll_fan_me:
                Intent intent8 = new Intent(getActivity(), MeFollowFanActivity.class);
                intent8.putExtra("selectPostion", 1);
                startActivity(intent8);
                break;

            //QQ登录
            case R.id.iv_qq:
                startQQLogin();
                break;
            //微博登录
            case R.id.iv_wb:
                startWbLogin();
                break;

            case R.id.iv_wallet_icon:
            case R.id.tv_wallet_text:
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            //点击圈子
            case R.id.iv_cricle_icon:
            case R.id.tv_cricle_text:
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                startActivity(new Intent(getContext(), MyGroupActivity.class));
                break;


            //点击系统消息
            case R.id.iv_news:
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                startActivity(new Intent(getContext(), NewsListActivity.class));
                break;
            //点击设置
            case R.id.rl_me_setup:
                startActivity(new Intent(getActivity(), SystemSetupActivity.class));
                break;
            //点击开通直播
            case R.id.rl_open_live:
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                // KEY_LIVE_AUTH is written by the request-10 success from the user detail. Only
                // "2" opens OpenLiveActivity; any other value opens the result page instead.
                String isAuth = SPUtil.getString(SpKey.KEY_LIVE_AUTH);
                Log.e(TAG, "isAuth: " + isAuth);
                if (isAuth.equals("2")) {
                    startActivity(new Intent(getContext(), OpenLiveActivity.class));
                } else {
                    startActivity(new Intent(getContext(), OpenLiveResultActivity.class));
                }
                break;
            case R.id.rl_shop_entrance:
                Intent intent9 = new Intent(getActivity(), WebViewActivity.class);
                // The merchant page address is passed through MyUrl.at before being given to the
                // web view.
                intent9.putExtra("weburl", MyUrl.at("http://api.mall.example/h5/businessindex.php"));
                startActivity(intent9);
                break;
            case R.id.rl_children_mode:
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                startActivity(new Intent(getContext(), ChildrenModeActivity.class));
                break;

            //点击关于我们
            case R.id.rl_me_aboutus:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            //去登录
            case R.id.tv_login_me:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.tv_send_artice:
                Intent intent7 = new Intent(getActivity(), WriteArticleActivity.class);
                // "0" tells WriteArticleActivity to start a new article instead of editing one.
                intent7.putExtra("isEdit", "0");
                startActivity(intent7);
                break;
            default:
                break;
        }
    }

    /**
     * QQ SDK callback base. It rejects a null response and an empty JSON object with a failure
     * message, then passes the rest to doComplete. That hook only logs here; loginListener
     * overrides it.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Log.e(TAG, "onComplete: ");
            if (response == null) {
                T.showShort("登录失败");
                return;
            }
            // The QQ SDK delivers a JSONObject for these calls, so the cast is made before
            // checking for an empty body.
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse != null && jsonResponse.length() == 0) {
                T.showShort("返回为空,登录失败");
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {//登陆成功后的数据处理
            Log.e(TAG, "doComplete: ");
        }

        @Override
        public void onError(UiError e) {//qq登录出错
            Log.e(TAG, "onError: " + e.errorMessage);
            Log.e(TAG, "onError: " + e.errorDetail);
            Log.e(TAG, "onError: " + e.errorCode);
            T.showShort("登录失败");
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "onCancel: ");
        }
    }

    /**
     * The handler is stored in mSsoHandler because the Weibo result comes back through
     * onActivityResult, which forwards to it. On success the token and uid are used to fetch the
     * public profile. Cancel and failure do nothing, so the screen simply stays as it was.
     */
    private void startWbLogin() {
        mSsoHandler = new SsoHandler(getActivity());
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                String accessToken = oauth2AccessToken.getToken();
                String uid = oauth2AccessToken.getUid();
                Log.e(TAG, "oauth2AccessToken received");
                getWbUserInfo(accessToken, uid);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

            }
        });
    }

    /**
     * Calls the Weibo users/show endpoint with the access token and uid as query parameters, using
     * a new OkHttpClient per call. A transport failure is ignored and leaves no message.
     */
    private void getWbUserInfo(String accessToken, final String uid) {
        String url = "https://api.weibo.com/2/users/show.json?" + "access_token=" + accessToken + "&uid=" + uid;
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on an OkHttp worker thread, so the body is read here and the
                // parsing, which ends in UI work, is posted to the main thread.
                final String responseInfo = response.body().string();
                final android.app.Activity activity = getActivity();
                // The fragment may be detached by the time the response arrives; without an
                // activity there is no UI thread to post to, so the result is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        withWbLoginInfo(responseInfo, uid);
                    }
                });
            }
        });
    }

    /**
     * Requires "name" and "avatar_large" in the Weibo response; if either is missing the
     * JSONException is logged and no login starts. The uid sent to the server is not the raw id
     * but GTCKey.encryptParams of {"uid":"123","time":<current millis>}, so each attempt produces
     * a different value. Type "3" marks Weibo.
     */
    private void withWbLoginInfo(String responseInfo, String ouid) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            String name = jsonObject.getString("name");
            String avatar_large = jsonObject.getString("avatar_large");
            JSONObject object = new JSONObject();
            object.put("uid", ouid);
            object.put("time", System.currentTimeMillis());
            String string = object.toString();
            final ThirdLoginBean thirdLoginBean = new ThirdLoginBean();
            thirdLoginBean.setStatus("1");
            thirdLoginBean.setType("3");
            thirdLoginBean.setUid(GTCKey.encryptParams(string));
            thirdLoginBean.setUsername(name);
            thirdLoginBean.setApp_type("1");
            thirdLoginBean.setHeadUrl(avatar_large);
            chackThirdUser(thirdLoginBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a still-valid QQ session the login dialog is skipped and the flow continues directly
     * with the union id lookup.
     */
    private void startQQLogin() {
        if (!mTencent.isSessionValid()) {//判断是否登录过
            mTencent.login(getActivity(), "all", loginListener);
        } else {
            getUnionId();
        }
    }

    /**
     * Asks QQ for the unionid, which is used as the account id instead of the openid. A missing
     * "unionid" key throws inside the try, the exception is swallowed, and the flow stops
     * silently, as it does on cancel or error.
     */
    private void getUnionId() {
        if (mTencent == null || !mTencent.isSessionValid()) return;
        IUiListener listener = new IUiListener() {

            @Override
            public void onComplete(final Object response) {
                if (response == null) {
                    return;
                }
                JSONObject jo = (JSONObject) response;
                try {
                    //在这里得到你要的unionid
                    String unionid = jo.getString("unionid");//这个 就是唯一的unionid
                    Log.e(TAG, "unionid: " + unionid);
                    getQQUserInfo(unionid);

                } catch (Exception e) {

                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(UiError uiError) {
            }

        };
        UnionInfo mUnionInfo = new UnionInfo(getActivity(), mTencent.getQQToken());
        mUnionInfo.getUnionId(listener);
    }

    /**
     * Fetches the QQ nickname and avatar with the current token and passes them, together with the
     * union id captured from the caller, to withQQLogin. Errors and cancel end the flow without a
     * message.
     */
    private void getQQUserInfo(String unionidQQ) {
        if (mTencent == null || !mTencent.isSessionValid()) return;
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JSONObject jsonObject = (JSONObject) o;
                withQQLogin(jsonObject, unionidQQ);
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        };
        UserInfo mInfo = new UserInfo(getActivity(), mTencent.getQQToken());
        mInfo.getUserInfo(listener);
    }

    /**
     * Builds the same encrypted {"uid", "time"} payload as the Weibo path, but from the union id,
     * with type "1" for QQ and figureurl_qq_2 as the avatar. A missing field aborts with a logged
     * JSONException.
     */
    private void withQQLogin(JSONObject response, String unionid) {
        // 这里写你从QQ获取到各种信息后的处理代码。
        try {
            String headUrl = response.getString("figureurl_qq_2");
            String nickname = response.getString("nickname");
            JSONObject object = new JSONObject();
            object.put("uid", unionid);
            object.put("time", System.currentTimeMillis());
            String string = object.toString();
            final ThirdLoginBean thirdLoginBean = new ThirdLoginBean();
            thirdLoginBean.setStatus("1");
            thirdLoginBean.setType("1");
            thirdLoginBean.setUid(GTCKey.encryptParams(string));
            thirdLoginBean.setUsername(nickname);
            thirdLoginBean.setApp_type("1");
            thirdLoginBean.setHeadUrl(headUrl);
            chackThirdUser(thirdLoginBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies token, expiry and openid from the QQ login response into mTencent, only when all
     * three are non-empty, so the session check in getUnionId can pass. A missing key is swallowed
     * and leaves the session unchanged.
     */
    public void initOpenidAndToken(JSONObject object) {
        try {
            String token = object.getString("access_token");
            String expires = object.getString("expires_in");
            String openId = object.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);

            }
        } catch (Exception e) {
        }
    }

    /**
     * WeChat returns its result through WXEntryActivity and EventBus, not a callback here. Storing
     * this class's simple name in currentPage is what lets onGetMessage accept the resulting
     * ThirdLoginBean. Without an installed client only a message is shown.
     */
    private void startWXLogin() {
        if (!mApi.isWXAppInstalled()) {
            T.showShort("您的设备未安装微信客户端");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            WXEntryActivity.currentPage = getClass().getSimpleName();
            mApi.sendReq(req);
        }
    }

    private SsoHandler mSsoHandler;
    /**
     * QQ login callback used both by mTencent.login and by Tencent.onActivityResultData; a
     * successful login stores the session and continues with the union id lookup.
     */
    IUiListener loginListener = new BaseUiListener() {//处理QQ登录的回调

        @Override
        protected void doComplete(JSONObject values) {//登陆成功后的数据处理
            initOpenidAndToken(values);//openid access_token
            getUnionId();
        }
    };

    /**
     * The order of the branches matters. QQ request codes go first. Once a Weibo login has created
     * mSsoHandler, every other code except 1201 goes to it. That exclusion keeps the profile edit
     * result from being consumed by the Weibo branch. A 1201 result with no data is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //sso 授权回调
        //访问qq返回的数据
        if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        } else if (mSsoHandler != null && requestCode != 1201) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        } else if (requestCode == 1201) {
            if (data == null) {
                return;
            }
            String isOut = data.getStringExtra("isOut");
            // "1" means the user signed out in EditInforActivity, so the profile card is hidden
            // and the login prompt shown.
            if (isOut.equals("1")) {
                rl_login_flase.setVisibility(View.VISIBLE);
                cl_login_ture.setVisibility(View.GONE);
            }
        }
    }

    //登陆成功后的回调函数
    @Override
    public void loginSuccess() {
        // Called by LoginPopWinow after a login succeeds, so the profile loads without waiting for
        // the next resume.
        loaduUserdetail();
    }

    //请求用户详情接口
    private void loaduUserdetail() {
        loadingDialog.show();
        Working.getUserDetailRequest(getActivity(), 10, this);
    }

    /**
     * Request 10 renders the profile and records lastUserId and hasUserInfoData for networkError.
     * Request 42 stores the session from a third-party login. Request 43 decides between binding a
     * phone and logging in. Any other code, such as 77, is not handled here.
     */
    @Override
    public void doneSuccess(int requestCode, String response) {
        if (requestCode == 10) {
            loadingDialog.dismiss();
            rl_login_flase.setVisibility(View.GONE);
            cl_login_ture.setVisibility(View.VISIBLE);
            lastUserId = Utils.getLoginUserId();
            hasUserInfoData = true;
            Gson gson = new Gson();
            userdetailBean = gson.fromJson(response, UserdetailBean.class);
            UserdetailBean.DataBean data = userdetailBean.getData();
            Glide.with(getActivity()).load(data.getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvHead);
            mIvVip.setVisibility(View.GONE);
            String is_auth = data.getIs_auth();
            // is_auth maps to a badge: "0" grey unverified, "1" yellow pending, "2" green verified
            // plus the VIP icon, and any other value, including null, the red rejected badge. The
            // VIP icon is hidden first so a downgraded status removes it.
            if ("0".equals(is_auth)) {
                mTvIsRenzheng.setBackground(getResources().getDrawable(R.drawable.me_renzheng_gry_bg));
                mTvIsRenzheng.setText("未认证");
            } else if ("1".equals(is_auth)) {
                mTvIsRenzheng.setBackground(getResources().getDrawable(R.drawable.me_renzheng_yellow_bg));
                mTvIsRenzheng.setText(getResources().getString(R.string.me_renzheng_loading));
            } else if ("2".equals(is_auth)) {
                mTvIsRenzheng.setBackground(getResources().getDrawable(R.drawable.me_renzheng_green_bg));
                mIvVip.setVisibility(View.VISIBLE);
                mTvIsRenzheng.setText("已认证");
            } else {
                mTvIsRenzheng.setBackground(getResources().getDrawable(R.drawable.me_renzheng_red_bg));
                mTvIsRenzheng.setText(getResources().getString(R.string.me_renzheng_jujue));
            }
            mTvNickname.setText(data.getNickname());
            // The existing intro text is kept when the response carries no usable auth_intro.
            if (MyUtils.isStringBoolean(data.getAuth_intro())) {
                mTvRenzhengText.setText(data.getAuth_intro());
            }
            // Cached for other screens and for this one: KEY_LIVE_AUTH drives the open-live entry
            // and KEY_INVITECODE is appended to the invite banner URL.
            SPUtil.putString(SpKey.KEY_HEADIMG, data.getHeadimg());
            SPUtil.putString(SpKey.KEY_PHONE, data.getPhone());
            SPUtil.putString(SpKey.KEY_NICKNAME, data.getNickname());
            SPUtil.putString(SpKey.KEY_ISAUTH, data.getIs_auth());
            SPUtil.putString(SpKey.KEY_LIVE_AUTH, data.getLive_auth());
            SPUtil.putString(SpKey.KEY_BG_COIN, data.getBg_coin());
            SPUtil.putString(SpKey.KEY_COIN, data.getCoin());
            SPUtil.putString(SpKey.KEY_ISYOUNG, data.getIs_young());
            SPUtil.putString(SpKey.KEY_INVITECODE, data.getInvite_code());
            mTvUserFabiaoNum.setText(data.getArticle());

            mTvUserGuanzhuNum.setText(data.getFollow());
            mTvUserFansNum.setText(data.getFans());
            // The like count is concatenated with an empty string so setText receives text rather
            // than a value it could treat as a resource id.
            mTvUserZanNum.setText("" + data.getLike());

            // is_letter "1" switches the message icon to its variant image; any other value
            // restores the plain one.
            if (data.getIs_letter().equals("1")) {

                iv_nefws.setImageResource(R.mipmap.sx_h);
            } else {
                iv_nefws.setImageResource(R.mipmap.sx);
            }

        } else if (requestCode == 42) {
            try {
                // Restored first so onResume refreshes normally again even if parsing below fails.
                isRefreshInfo = true;
                JSONObject jsonObject = new JSONObject(response);
                String userid = jsonObject.getJSONObject("data").getString("userid");
                String token = jsonObject.getJSONObject("data").getString("token");
                SPUtil.putString(SpKey.KEY_USERID, userid);
                SPUtil.putString(SpKey.KEY_TOKEN, token);
                // The profile reload starts before isnew is checked; for a new user the dialog is
                // then dismissed and the phone binding screen opens with the saved bean.
                initData();
                //判断是否是新用户，需要绑定手机
                String isRegister = jsonObject.getJSONObject("data").getString("isnew");
                if (isRegister.equals("1")) {
                    loadingDialog.dismiss();
                    Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                    intent.putExtra("thirdLoginBean", thirdLoginBean);
                    startActivity(intent);
                }
                // After login the push registration id is bound to the new user (request 77) and
                // app settings are reloaded without the flag, which can then update the group and
                // mall entries through their event.
                String registrationId = JPushInterface.getRegistrationID(MyApplication.getContext());
                Working.getAndroidBindUserRequest(MyApplication.getContext(), 77, registrationId, this);
                AppSettingManager.getInstance().loadAppSetInfo(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 43) {//检查第三方账号是否已绑定
            loadingDialog.dismiss();
            Log.e(TAG, "URL_CHECKTHIRDUSER:22222222222 ");
            try {
                JSONObject jsonObject = new JSONObject(response);
                String is_bind = jsonObject.getJSONObject("data").getString("is_bind");
                // "0" means the third-party account has no bound user yet, so phone binding comes
                // first. Otherwise request 42 is sent with the same arguments as in
                // chackThirdUser.
                if (is_bind.equals("0")) {//没有绑定，就跳转到绑定手机界面
                    isRefreshInfo = true;
                    Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                    intent.putExtra("thirdLoginBean", thirdLoginBean);
                    startActivity(intent);
                } else {
                    //调用第三方登录
                    Working.getThirdloginRequest(getActivity(), 42, thirdLoginBean.getType(), thirdLoginBean.getUid(),
                            thirdLoginBean.getUsername(), "1", "", "", "", "", thirdLoginBean.getHeadUrl(), this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void doneFailed(int requestCode, String error, String url) {
        // Every failure dismisses the dialog. A failed profile load falls back to the login
        // prompt, a failed third-party login only re-enables refresh without a message, and other
        // requests show the server's error.
        loadingDialog.dismiss();
        Log.e(TAG, "error: " + error);
        if (requestCode == 10) {
            rl_login_flase.setVisibility(View.VISIBLE);
            cl_login_ture.setVisibility(View.GONE);
        } else if (requestCode == 42) {
            isRefreshInfo = true;
        } else {
            T.showShort(error);
        }
    }

    /**
     * On a network error the profile card stays only if a profile was loaded before for the same
     * login. For example, with user A shown and the connection lost, A stays; if the stored login
     * is now B, or nothing loaded yet, the login prompt appears.
     */
    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getResources().getString(R.string.networkError));
        if (requestCode == 10) {
            if (!hasUserInfoData || !Utils.getLoginUserId().equals(lastUserId)) {
                rl_login_flase.setVisibility(View.VISIBLE);
                cl_login_ture.setVisibility(View.GONE);
            }
        } else if (requestCode == 42) {
            // Re-enables the onResume refresh after a third-party login that could not reach the
            // server.
            isRefreshInfo = true;
        }
    }

}
