/*
 * Runs the app's home screen: a bottom bar of tabs whose clicks swap fragments in one shared
 * container, plus startup work driven by the launching intent and by network replies. onCreate
 * builds the views and shows the first tab. It then fires numbered requests (16 user info, 44
 * upgrade, 97 share settings), and doneSuccess tells their replies apart by that code. Tab
 * switching keeps two tags, mPre and mCurrent: the fragment tagged mPre is detached, and the one
 * tagged mCurrent is added on first visit or reattached later. Share, goods and live-room extras
 * are acted on in onCreate and again in onNewIntent, while a chat extra is read only in onCreate;
 * download broadcasts drive the loading dialog that the upgrade flow opens.
 */
package com.jz.bincar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.fragment.CarFriendFragment;
import com.jz.bincar.fragment.MeFragment;
import com.jz.bincar.fragment.SendVideoFragment;
import com.jz.bincar.group.GroupArticleDetailsActivity;
import com.jz.bincar.group.GroupFragment;
import com.jz.bincar.im.IMManager;
import com.jz.bincar.live.LiveFragment;
import com.jz.bincar.live.LiveManager;
import com.jz.bincar.live.liveroom.IMLVBLiveRoomListener;
import com.jz.bincar.live.liveroom.MLVBLiveRoom;
import com.jz.bincar.live.liveroom.debug.GenerateTestUserSig;
import com.jz.bincar.live.liveroom.roomutil.commondef.LoginInfo;
import com.jz.bincar.manager.HomeNavManager;
import com.jz.bincar.manager.NotifyMsg;
import com.jz.bincar.manager.RegisterActiveManager;
import com.jz.bincar.manager.SignActiveManager;
import com.jz.bincar.manager.YoungModeManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.service.UpdateService;
import com.jz.bincar.shop.activity.GoodsDetailActivity;
import com.jz.bincar.shop.fragment.MallHomeFragment;
import com.jz.bincar.task.GoldTaskView;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.ShareSettingUtils;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.videoedit.paster.TCPasterViewInfoManager;
import com.jz.bincar.view.UpgradeDialog;
import com.tencent.liteav.demo.play.bean.ArticleShareTypeBean;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

public class MainActivity extends BaseActivity implements View.OnClickListener, CallBackInterface {

    String TAG = "MainActivity";
    private FragmentManager mFm;
    /**
     * Transaction shared by onClick, replace and toggle; every tab switch overwrites it with a
     * newly begun transaction.
     */
    private FragmentTransaction ft;
    private Fragment mVideoFragment;
    private Fragment mMeFragment, mShowFragment;
    private ImageView mIcTabLine, mIvMainCarfriend, mIvMainShow, mIvMainMe;
    private RadioGroup mRgBottomBt;
    private LinearLayout mLlMainCarfriend, mLlMainShow, mLlMainMe, ll_main_group, ll_main_follow;
    private RelativeLayout mRlHomeBody;
    public CarFriendFragment mCarFriendFragment;
    public MallHomeFragment mallhomefragment;
    private LiveFragment liveFragment;
    private GroupFragment groupFragment;
    private Fragment sendVideoFragment;
    /**
     * Fragment tags of the previous and current tab ("carFriend", "shopping", "me" or "show");
     * mCurrent is null until the first tab click in onCreate, so that first switch finds no
     * previous fragment to detach.
     */
    private String mPre, mCurrent;
    private SendVideoFragment followFragment;
    private GoldTaskView gold_task_view;

    /**
     * Bottom tab labels, overwritten by updataNavView with server-provided text.
     */
    private TextView tv_nav_1;
    private TextView tv_nav_2;
    private TextView tv_nav_3;
    private TextView tv_nav_4;
    private TextView tv_nav_5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bule));

        EventBus.getDefault().register(this);
        // Runs before any tab is added so that fragments the manager restored from saved state are
        // hidden and cannot show over the freshly added tab.
        clearCrachFragment();
        initView();

        // mFm must be set before the onClick call below, because the tab-click path begins its
        // transactions on it; that call selects the first tab at start.
        mFm = getSupportFragmentManager();
        onClick(mLlMainCarfriend);

        // Uses cached nav labels when they are already loaded; otherwise it requests them, and the
        // NavBean subscriber further down applies them when one is posted.
        if (HomeNavManager.getInstance().getNavBean() != null) {
            updataNavView(HomeNavManager.getInstance().getNavBean());
        } else {
            HomeNavManager.getInstance().requestHomeNav();
        }

        // Each of these requests passes this as its callback, along with a request code that
        // doneSuccess matches.
        iniData();
        //检测更新
        loadUpdata();
        //新人活动
        //注册奖励
        registerActiveManager.showDialog(this);

        // The sign-in reward dialog is offered only to a logged-in user, while the register dialog
        // above is always asked to show.
        if (Utils.isLogin()) {
            //登陆后的奖励
            new SignActiveManager().showDialog(this);
        }


        //分享
        go2webShare(getIntent().getStringExtra("type"), getIntent().getStringExtra("article_uuid"), getIntent().getStringExtra("video_url"));

        {
            //商品详情
            String goodId = getIntent().getStringExtra("goodId");
            String fenxiaoUserId = getIntent().getStringExtra("fenxiaoUserId");
            // Opens goods detail only for a non-empty goodId; fenxiaoUserId is passed through as
            // is and may be null.
            if (!TextUtils.isEmpty(goodId)) {
                GoodsDetailActivity.startActivity(this, goodId, fenxiaoUserId);
            }
        }

        {
            //客户消息
            NotifyMsg data = getIntent().getParcelableExtra("shopMsg");
            if (data != null) {
                // Opens the chat from the latest activity, which can be one just started above,
                // such as goods detail, rather than this one.
                IMManager.getInstance().startChat(ActivityLifecycleHelper.getLatestActivity(), data.getFrom_account(), data.getUser_nickname());
                // Removing the extra means later reads of getIntent() no longer see the chat
                // request.
                getIntent().removeExtra("shopMsg");
            }
        }

        {
            //直播房间号
            String intent_roomId = getIntent().getStringExtra("roomId");
            if (!TextUtils.isEmpty(intent_roomId)) {
                new LiveManager().gotoMLVB(this, intent_roomId);
            }
        }

        //获取分享设置
        loadShareSetting();


        //接受下载进度
        IntentFilter filter = new IntentFilter();
        // The two actions the receiver handles; it is registered here and unregistered in
        // onDestroy, so updates only arrive while this activity exists.
        filter.addAction("com.jz.bincar.action.down_progress");
        filter.addAction("com.jz.bincar.action.downcomplete");
        registerReceiver(receiver, filter);

        //初始化贴纸
        TCPasterViewInfoManager.getInstance().initPaster();

    }

    /**
     * Hides every fragment the manager currently holds; commitAllowingStateLoss lets this run even
     * after state has been saved.
     */
    private void clearCrachFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Applies the labels only when exactly five are given, and an empty entry keeps that tab's
     * current text; for example ["A","","C","D","E"] changes every label except tv_nav_2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    private void updataNavView(HomeNavManager.NavBean data) {
        Log.e("updatanavview  : ", new Gson().toJson(data.getBottom_banner()));
        List<String> list = data.getBottom_banner();
        if (list != null && list.size() == 5) {

            if (!TextUtils.isEmpty(list.get(0)))
                tv_nav_1.setText(list.get(0));
            if (!TextUtils.isEmpty(list.get(1)))
                tv_nav_2.setText(list.get(1));
            if (!TextUtils.isEmpty(list.get(2)))
                tv_nav_3.setText(list.get(2));
            if (!TextUtils.isEmpty(list.get(3)))
                tv_nav_4.setText(list.get(3));
            if (!TextUtils.isEmpty(list.get(4)))
                tv_nav_5.setText(list.get(4));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscription and the download receiver that onCreate set up.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
    }

    private void loadShareSetting() {
        // Reply to request code 97 is routed to withShareSetting from doneSuccess.
        Working.articleShareSettingRequest(this, 97, this);
    }

    /**
     * Type "1" opens the article screen, "2" the video screen with the URL, and "3" the group
     * article screen; a null, empty or other type opens nothing.
     */
    private void go2webShare(String type, String articleUUid, String videoUrl) {
        if (type != null && !type.isEmpty()) {

            Intent intent = new Intent();
            if (type.equals("1")) {
                intent.setClass(this, ArticleDetailsActivity.class);
                intent.putExtra("article_uuid", articleUUid);
                startActivity(intent);
            } else if (type.equals("2")) {
                intent.setClass(this, VideoDetailsActivity.class);
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("article_uuid", articleUUid);
                startActivity(intent);
            } else if (type.equals("3")) {
                intent.setClass(this, GroupArticleDetailsActivity.class);
                intent.putExtra("article_uuid", articleUUid);
                startActivity(intent);
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles the same share, goods and room extras as onCreate for an intent delivered to the
        // running instance; getIntent() is not replaced, so it still returns the launching intent.
        super.onNewIntent(intent);
        //分享
        go2webShare(intent.getStringExtra("type"), intent.getStringExtra("article_uuid"), intent.getStringExtra("video_url"));
        //商品详情
        String goodId = intent.getStringExtra("goodId");
        String fenxiaoUserId = intent.getStringExtra("fenxiaoUserId");
        if (!TextUtils.isEmpty(goodId)) {
            GoodsDetailActivity.startActivity(this, goodId, fenxiaoUserId);
        }
        //直播房间号
        String intent_roomId = intent.getStringExtra("roomId");
        if (!TextUtils.isEmpty(intent_roomId)) {
            LiveManager liveManager = new LiveManager();
            liveManager.gotoMLVB(this, intent_roomId);
        }

    }

    // 初始化 MLVB 组件
    private void initMLVB() {
        // Records the live-room login result in MyApplication.isLoginMLVB so other code can check
        // it.
        loginMLVB(new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.e(TAG, "初始化 MLVB 组件  onError: " + errorMsg);
                MyApplication.isLoginMLVB = false;
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "初始化 MLVB 组件 onSuccess: ");
                MyApplication.isLoginMLVB = true;
            }
        });
    }

    /**
     * Builds the login from stored preferences; with nickname "" and userId "42", userName becomes
     * "42".
     */
    private void loginMLVB(IMLVBLiveRoomListener.LoginCallback callback) {
        String userId = SPUtil.getString(SpKey.KEY_USERID);
        String nickname = SPUtil.getString(SpKey.KEY_NICKNAME);
        String headimg = SPUtil.getString(SpKey.KEY_HEADIMG);
        LoginInfo loginInfo = new LoginInfo();
        // SDKAppID of the live-streaming service
        loginInfo.sdkAppID = 0L;
        loginInfo.userID = userId;
        loginInfo.userSig = GenerateTestUserSig.genTestUserSig(loginInfo.userID);
        loginInfo.userName = TextUtils.isEmpty(nickname) ? userId : nickname;
        loginInfo.userAvatar = headimg;
        MLVBLiveRoom.sharedInstance(this).login(loginInfo, callback);
    }

    private void loadUpdata() {
        // Reply to code 44 is handled in doneSuccess, where it builds the upgrade dialog.
        Working.getUpgraDeversionRequest(this, 44, this);
    }


    private void iniData() {
        // Reply to code 16 is handled in doneSuccess, where it stores the profile and binds the
        // push ID.
        Working.getUserInfoRequest(this, 16, this);
    }

    /**
     * Binds the views and makes this activity the click listener for the five tab containers that
     * onClick switches on.
     */
    private void initView() {

        ll_main_follow = (LinearLayout) findViewById(R.id.ll_main_follow);
        ll_main_group = (LinearLayout) findViewById(R.id.ll_main_group);
        mRlHomeBody = (RelativeLayout) findViewById(R.id.rl_home_body);
        mIcTabLine = (ImageView) findViewById(R.id.ic_tab_line);
        mRgBottomBt = (RadioGroup) findViewById(R.id.rg_bottom_bt);
        mLlMainCarfriend = (LinearLayout) findViewById(R.id.ll_main_carfriend);
        mIvMainCarfriend = (ImageView) findViewById(R.id.iv_main_carfriend);
        mLlMainShow = (LinearLayout) findViewById(R.id.ll_main_show);
        mIvMainShow = (ImageView) findViewById(R.id.iv_main_show);
        mLlMainMe = (LinearLayout) findViewById(R.id.ll_main_me);
        mIvMainMe = (ImageView) findViewById(R.id.iv_main_me);
        gold_task_view = findViewById(R.id.gold_task_view);


        mLlMainCarfriend.setOnClickListener(this);
        mLlMainShow.setOnClickListener(this);
        mLlMainMe.setOnClickListener(this);
        ll_main_group.setOnClickListener(this);
        ll_main_follow.setOnClickListener(this);

        tv_nav_1 = (TextView) findViewById(R.id.tv_nav_1);
        tv_nav_2 = (TextView) findViewById(R.id.tv_nav_2);
        tv_nav_3 = (TextView) findViewById(R.id.tv_nav_3);
        tv_nav_4 = (TextView) findViewById(R.id.tv_nav_4);
        tv_nav_5 = (TextView) findViewById(R.id.tv_nav_5);

    }

    // Detaches the previous tab's fragment and attaches the current one
    private void toggle(int view) {

        // Highlights the tab first, then detaches the previous fragment and attaches the current
        // one in a single transaction; executePendingTransactions applies it at once, so the swap
        // is done before the caller continues, for example before onSwithThisFragment at the
        // car-friend tab.
        setSelectTab(view);
        ft = mFm.beginTransaction();


        Fragment pre = mFm.findFragmentByTag(mPre);
        Fragment current = mFm.findFragmentByTag(mCurrent);

        if (pre != null)
            ft.detach(pre);

        if (current != null)
            ft.attach(current);

        ft.commit();
        getSupportFragmentManager().executePendingTransactions();

    }

    /**
     * Called right after a tab's fragment was first added: it looks up the previous tab's
     * fragment, detaches it on ft, then highlights the tab.
     */
    private void replace(int index) {
        Fragment pre = mFm.findFragmentByTag(mPre);
        if (pre != null)
            ft.detach(pre);

        setSelectTab(index);
    }

    /**
     * Clears the selected state of every child, then selects the one at the given index, which
     * must be below the child count; onClick passes 0, 1, 3 and 4, and the follow button opens an
     * activity without selecting any.
     */
    private void setSelectTab(int view) {
        for (int i = 0; i < mRgBottomBt.getChildCount(); i++) {
            mRgBottomBt.getChildAt(i).setSelected(false);
        }
        //选中顶部标签
        mRgBottomBt.getChildAt(view).setSelected(true);
    }

    /**
     * Shown in onCreate and released in every onResume.
     */
    private RegisterActiveManager registerActiveManager = new RegisterActiveManager();

    @Override
    public void onClick(View v) {

        // Each tab case sets the status bar, notifies the car-friend fragment if it is the tab
        // being left, shifts mCurrent into mPre, then adds the fragment on first visit or toggles
        // to it, and finally pauses the gold task view.
        switch (v.getId()) {
            case R.id.ll_main_carfriend:
                //设置 顶部 白色
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blues));
                StatusBarCompat.cancelLightStatusBar(this);

                mPre = mCurrent;

                mCurrent = "carFriend";

                if (mCarFriendFragment == null) {
                    mCarFriendFragment = new CarFriendFragment();
                    ft = mFm.beginTransaction();
                    ft.add(R.id.rl_home_body, mCarFriendFragment, mCurrent).commit();
                    replace(0);
                } else {
                    toggle(0);
                    // Only a returning visit gets onSwithThisFragment; the first add skips it.
                    mCarFriendFragment.onSwithThisFragment();
                }
                gold_task_view.onPause();
                break;

            case R.id.ll_main_show:
                //设置 顶部 为黑色
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
                StatusBarCompat.changeToLightStatusBar(this);

                // Tells the car-friend fragment it is being left, but only when it is the current
                // tab.
                if ("carFriend".equals(mCurrent) && mCarFriendFragment != null) {
                    mCarFriendFragment.onSwitchFrgment();
                }
                mPre = mCurrent;

                mCurrent = "shopping";

                if (mallhomefragment == null) {
                    mallhomefragment = new MallHomeFragment();
                    ft = mFm.beginTransaction();
                    ft.add(R.id.rl_home_body, mallhomefragment, mCurrent).commit();
                    replace(3);
                } else {
                    toggle(3);

                }
                gold_task_view.onPause();
                break;

            case R.id.ll_main_follow:
                // Without a login the handler returns early, so the tab highlight, mPre and
                // mCurrent stay as they were.
                if (!Utils.checkLogin(this)) {
                    return;
                }

                startActivity(new Intent(this, SendVideoActivity.class));
                break;

            case R.id.ll_main_me:

                //设置 顶部 为黑色
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
                StatusBarCompat.changeToLightStatusBar(this);

                if ("carFriend".equals(mCurrent) && mCarFriendFragment != null) {
                    mCarFriendFragment.onSwitchFrgment();
                }
                mPre = mCurrent;

                mCurrent = "me";

                if (mMeFragment == null) {
                    mMeFragment = new MeFragment();
                    ft = mFm.beginTransaction();
                    ft.add(R.id.rl_home_body, mMeFragment, mCurrent).commit();
                    replace(4);
                } else {
                    toggle(4);
                }
                gold_task_view.onPause();
                break;

            case R.id.ll_main_group:
                //设置 顶部 为黑色
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
                StatusBarCompat.changeToLightStatusBar(this);


                if ("carFriend".equals(mCurrent) && mCarFriendFragment != null) {
                    mCarFriendFragment.onSwitchFrgment();
                }
                mPre = mCurrent;

                // LiveFragment is stored under the tag "show" and highlighted at index 1 for the
                // group container.
                mCurrent = "show";
                if (liveFragment == null) {
                    liveFragment = new LiveFragment();
                    ft = mFm.beginTransaction();
                    ft.add(R.id.rl_home_body, liveFragment, mCurrent).commit();
                    replace(1);
                } else {
                    toggle(1);
                }
                gold_task_view.onPause();
                break;

            default:
                break;
        }

    }
    /**
     * Keeps each channel under "data" that is present and has is_on "1", tagging it with a type
     * code from 1 to 5 and its sort value. The list is ordered by that sort and stored in
     * ShareSettingUtils. A JSONException from missing "data", "is_on" or "sort" skips setData.
     */
    private void withShareSetting(String result) {
        ArrayList<ArticleShareTypeBean> shareTypeList = new ArrayList<>();
        try {
            JSONObject oneJsonObject = new JSONObject(result);
            JSONObject json_data = oneJsonObject.getJSONObject("data");
            //微信
            if (json_data.has("weixin")){
                JSONObject json_data_weixin = json_data.getJSONObject("weixin");
                String is_on_weixin = json_data_weixin.getString("is_on");
                String sort_weixin = json_data_weixin.getString("sort");
                if (is_on_weixin.equals("1")){
                    ArticleShareTypeBean typeBean = new ArticleShareTypeBean();
                    typeBean.setType("1");
                    typeBean.setSort(sort_weixin);
                    shareTypeList.add(typeBean);
                }
            }
            //微信朋友圈
            if (json_data.has("friends")){
                JSONObject json_data_friends = json_data.getJSONObject("friends");
                String is_on_friends = json_data_friends.getString("is_on");
                String sort_friends = json_data_friends.getString("sort");
                if (is_on_friends.equals("1")){
                    ArticleShareTypeBean typeBean = new ArticleShareTypeBean();
                    typeBean.setType("2");
                    typeBean.setSort(sort_friends);
                    shareTypeList.add(typeBean);
                }
            }
            //QQ
            if (json_data.has("qq")){
                JSONObject json_data_qq = json_data.getJSONObject("qq");
                String is_on_qq = json_data_qq.getString("is_on");
                String sort_qq = json_data_qq.getString("sort");
                if (is_on_qq.equals("1")){
                    ArticleShareTypeBean typeBean = new ArticleShareTypeBean();
                    typeBean.setType("3");
                    typeBean.setSort(sort_qq);
                    shareTypeList.add(typeBean);
                }
            }
            //微博
            if (json_data.has("weibo")){
                JSONObject json_data_weibo = json_data.getJSONObject("weibo");
                String is_on_weibo = json_data_weibo.getString("is_on");
                String sort_weibo = json_data_weibo.getString("sort");
                if (is_on_weibo.equals("1")){
                    ArticleShareTypeBean typeBean = new ArticleShareTypeBean();
                    typeBean.setType("4");
                    typeBean.setSort(sort_weibo);
                    shareTypeList.add(typeBean);
                }
            }
            //QQ空间
            if (json_data.has("qqsquare")){
                JSONObject json_data_qqsquare = json_data.getJSONObject("qqsquare");
                String is_on_qqsquare = json_data_qqsquare.getString("is_on");
                String sort_qqsquare = json_data_qqsquare.getString("sort");
                if (is_on_qqsquare.equals("1")){
                    ArticleShareTypeBean typeBean = new ArticleShareTypeBean();
                    typeBean.setType("5");
                    typeBean.setSort(sort_qqsquare);
                    shareTypeList.add(typeBean);
                }
            }
            //根据每一项的sort进行排序
            Collections.sort(shareTypeList, new Comparator<ArticleShareTypeBean>() {
                @Override
                public int compare(ArticleShareTypeBean o1, ArticleShareTypeBean o2) {
                    // Sort values are compared as numbers, so qq with "1" comes before weixin with
                    // "2", and "10" comes after "9" rather than before it as it would in text
                    // order.
                    return Double.compare(Double.parseDouble(o1.getSort()), Double.parseDouble(o2.getSort()));
                }
            });
            for (int i = 0; i < shareTypeList.size(); i++) {
                Log.e(TAG, "shareTypeList: "+shareTypeList.get(i).getSort());
            }
            ShareSettingUtils.getInstance().setData(shareTypeList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void doneSuccess(int requestCode, String result) {
        // Stores the profile fields in preferences, then starts YoungModeManager with the freshly
        // stored values.
        if (requestCode == 16) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject json_data = jsonObject.getJSONObject("data");
                String headimg = json_data.getString("headimg");
                String phone = json_data.getString("phone");
                String nickname = json_data.getString("nickname");
                String is_auth = json_data.getString("is_auth");
                String is_young = json_data.getString("is_young");
                String invite_code = json_data.getString("invite_code");

                SPUtil.putString(SpKey.KEY_HEADIMG, headimg);
                SPUtil.putString(SpKey.KEY_PHONE, phone);
                SPUtil.putString(SpKey.KEY_NICKNAME, nickname);
                SPUtil.putString(SpKey.KEY_ISAUTH, is_auth);
                SPUtil.putString(SpKey.KEY_ISYOUNG, is_young);
                SPUtil.putString(SpKey.KEY_INVITECODE, invite_code);

                YoungModeManager.getInstance().start(true);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after the catch, so the push registration ID is sent with request 77 even when
            // profile parsing failed; no branch here matches the reply to 77.
            String rid = JPushInterface.getRegistrationID(getApplicationContext());
            Log.e(TAG, "rid: " + rid);
            Working.getAndroidBindUserRequest(this, 77, rid, this);
        } else if (requestCode == 44) {
            Log.e(TAG, "URL_UPGRADEVERSION: ");
            try {
                UpgradeDialog dialog = new UpgradeDialog(this);
                dialog.setCancelable(false);
                JSONObject json = new JSONObject(result);
                JSONObject json_data = json.getJSONObject("data");
                String isForce = json_data.getString("is_force");
                String intro = json_data.getString("intro");
                String url = json_data.getString("url");
                String version_name = json_data.getString("version_name");
                dialog.setForce(isForce);
                dialog.setIntor(intro);
                dialog.setVersionName(version_name);
                dialog.setOkClickListener(v -> {
                    dialog.dismiss();
                    Intent intent = new Intent(MainActivity.this, UpdateService.class);
                    intent.putExtra("url", url);
                    intent.setPackage(getPackageName());
                    //Android8.0需要使用该方法启动service  
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }

                    // The receiver below rewrites this message with the progress and dismisses the
                    // dialog on completion.
                    loadingDialog.setMessage("正在下载");
                    loadingDialog.show();
                });
                dialog.show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (requestCode == 97) {
            withShareSetting(result);
        }
    }

    /**
     * Failures for every request code are ignored here, with no retry and no message.
     */
    @Override
    public void doneFailed(int requestCode, String result, String message) {

    }

    /**
     * Network errors are ignored the same way, for every request code.
     */
    @Override
    public void networkError(int requestCode) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1234 goes to followFragment only when it has been set.
        if (requestCode == 1234 && followFragment != null) {
            followFragment.onActivityResult(requestCode, resultCode, data);
        }

        // mMeFragment gets the result in both branches; the else branch only adds logging.
        if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
            if (mMeFragment != null) {
                mMeFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            Log.e(TAG, "onActivityResult: ");
            if (mMeFragment != null) {
                Log.e(TAG, "mMeFragment != null: ");
                mMeFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // The car-friend fragment gets every result once it exists; resultCode 1188 only changes
        // the log line.
        if (mCarFriendFragment != null) {
            if (resultCode == 1188) {
                Log.e(TAG, "main   onActivityResult: 1188");
            } else {
                Log.e(TAG, "main   onActivityResult:4515645132132");
            }
            mCarFriendFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (mShowFragment != null) {
            mShowFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (mVideoFragment != null) {
            mVideoFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mVideoFragment != null) {
            mVideoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A completion broadcast closes the loading dialog; a progress broadcast shows "rate"
            // followed by a percent sign, with 0 when the extra is absent.
            if (action.equals("com.jz.bincar.action.downcomplete")) {
                loadingDialog.dismiss();
            } else if (action.equals("com.jz.bincar.action.down_progress")) {
                int rate = intent.getIntExtra("rate", 0);
                loadingDialog.setMessage("正在下载：" + rate + "%");
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including the first one right after onCreate shows the register
        // dialog.
        registerActiveManager.onRelease();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }
    /**
     * Public main-thread subscriber for posted NavBean events; it delegates to updataNavView,
     * which applies the five-label rule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(HomeNavManager.NavBean data) {
        updataNavView(data);
    }
}
