/*
 * Runs the audience side of a live room. On create it announces entry to the backend (request 35).
 * Either reply to that leads to fetching room info (request 78), and only that reply starts
 * playback through MLVBLiveRoom. Backend replies return through doneSuccess, doneFailed and
 * networkError, routed by request code. Room callbacks feed the chat list, the avatar strip, the
 * danmaku overlay and the gift animation, all held in shared fields. Gifts are debited from a
 * local balance and queued, reported to the server when the animation ends, and broadcast to the
 * room only after the server confirms; a failure restores the last confirmed balance.
 */
package com.jz.bincar.live.audience;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.activity.ChildrenModePwdSetActivity;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.event.YoungModePwdCheckEvent;
import com.jz.bincar.im.IMManager;
import com.jz.bincar.live.GiftAnim.FragmentGiftDialog;
import com.jz.bincar.live.GiftAnim.GiftItemView;
import com.jz.bincar.live.GiftAnim.GiftListBean;
import com.jz.bincar.live.LiveEndActivity;
import com.jz.bincar.live.OnlineAudienceFragment;
import com.jz.bincar.live.ThisListFragment;
import com.jz.bincar.live.common.HeadimgBean;
import com.jz.bincar.live.common.msg.TCChatEntity;
import com.jz.bincar.live.common.msg.TCChatMsgListAdapter;
import com.jz.bincar.live.common.msg.TCSimpleUserInfo;
import com.jz.bincar.live.common.ui.ErrorDialogFragment;
import com.jz.bincar.live.common.utils.TCUtils;
import com.jz.bincar.live.common.widget.TCInputTextMsgDialog;
import com.jz.bincar.live.common.widget.TCSwipeAnimationController;
import com.jz.bincar.live.common.widget.UserAvatarListAdadpet;
import com.jz.bincar.live.common.widget.beauty.TCBeautyControl;
import com.jz.bincar.live.common.widget.beauty.TCBeautyDialogFragment;
import com.jz.bincar.live.common.widget.danmaku.TCDanmuMgr;
import com.jz.bincar.live.common.widget.like.TCHeartLayout;
import com.jz.bincar.live.common.widget.video.TCVideoView;
import com.jz.bincar.live.common.widget.video.TCVideoViewMgr;
import com.jz.bincar.live.liveroom.IMLVBLiveRoomListener;
import com.jz.bincar.live.liveroom.MLVBLiveRoom;
import com.jz.bincar.live.liveroom.roomutil.commondef.AnchorInfo;
import com.jz.bincar.live.liveroom.roomutil.commondef.AudienceInfo;
import com.jz.bincar.live.liveroom.roomutil.commondef.MLVBCommonDef;
import com.jz.bincar.live.shop.RetailGoodsPopWindow;
import com.jz.bincar.manager.GroupManager;
import com.jz.bincar.manager.YoungModeManager;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.bean.GoodsBean;
import com.jz.bincar.utils.GlideCircleWithBorder;
import com.jz.bincar.utils.MyWbShareCallback;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.ShareQzoneUiListener;
import com.jz.bincar.utils.ShareUiListener;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.utils.WriteLogSDCardUtils;
import com.jz.bincar.view.LiveSharePopWindow;
import com.jz.bincar.view.ReportPopwindow;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tauth.Tencent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.IDanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object receives room SDK events, view clicks, typed messages, CallBackInterface network
 * replies, gift-animation ends and avatar taps, so every handler below reads and writes the same
 * fields.
 */
public class TCAudienceActivity extends AppCompatActivity implements IMLVBLiveRoomListener, View.OnClickListener, TCInputTextMsgDialog.OnTextSendListener, CallBackInterface, GiftItemView.OnAnimatorListener, BaseQuickAdapter.OnItemClickListener {
    private static final long LINK_MIC_INTERVAL = 3000;
    private static final String TAG = TCAudienceActivity.class.getSimpleName();
    /**
     * Applied only when a join message arrives: entries are removed from the front of the avatar
     * strip until fewer than this many remain, and then the newcomer is appended.
     */
    private static final int TOP_STORGE_MEMBER = 5;
    /**
     * True while a room-status check (request 152) is in flight, so repeated room-destroy
     * callbacks send only one check; success, failure and network error all clear it.
     */
    private boolean isCheckLiveing;
    /**
     * True while an award report (request 38) is pending; gift-grid taps are refused until a reply
     * or failure clears it.
     */
    private boolean isLoadGift;
    private String is_follow;
    private String live_uuid;
    /**
     * Balance shown in the gift dialog, debited as soon as a gift is tapped and before the server
     * confirms the award.
     */
    private int coinGiftInt;
    /**
     * Last balance the server confirmed. If the award report fails, coinGiftInt is reset to it: a
     * balance of 100 debited by a 30-coin gift shows 70, and falls back to 100 on failure.
     */
    private int oldCointGiftInt;
    private TCBeautyControl mBeautyControl;
    private ImageView mBgImageView;
    private Button mBtnLinkMic;
    private Button mBtnSwitchCamera;
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private RelativeLayout mControlLayer;
    /**
     * Seeded from the room info "currentnum" field, raised by each new join and lowered by each
     * quit, never going below zero.
     */
    private long mCurrentAudienceCount;
    private TCDanmuMgr mDanmuMgr;
    private IDanmakuView mDanmuView;
    /**
     * Counts only the likes that passed the rate limiter; exitLive returns it in the result
     * intent.
     */
    private long mHeartCount;
    private TCHeartLayout mHeartLayout;
    private TCInputTextMsgDialog mInputTextMsgDialog;
    private boolean mIsBeingLinkMic;
    private ImageView mIvAvatar;
    private long mLastLinkMicTime;
    /**
     * Created lazily on the first like tap and reused for the rest of the screen's life.
     */
    private TCFrequeControl mLikeFrequeControl;
    private ListView mListViewMsg;
    private MLVBLiveRoom mLiveRoom;
    private TextView mMemberCount;
    private Timer mNoticeTimer;
    private Toast mNoticeToast;
    private TCSwipeAnimationController mTCSwipeAnimationController;
    private String mPusherAvatar;
    private String mPusherId;
    private String mPusherNickname;
    private String mPusherUserId;
    private boolean mShowLog;
    /**
     * Wall-clock time of creation; onDestroy subtracts it from the current time and divides by
     * 1000 to get the watch time in seconds.
     */
    private long mStartPlayPts;
    private TXCloudVideoView mTXCloudVideoView;
    private TextView mTvPusherName;
    private RecyclerView mUserAvatarList;
    private TCVideoViewMgr mVideoViewMgr;
    private ViewPager viewpager;
    private RelativeLayout relativeLayout;
    private ImageView iv_anchor_head;
    private TextView tv_anchor_nickname;
    private TextView tv_anchor_auth_intro, tv_anchor_fans, tv_anchor_follows, tv_anchor_totalmoney, tv_follow_is, tv_anchor_home, tv_live_follow;
    private TextView tv_audience_num, tv_money;
    private View view_mask, view_mask_2;
    private RelativeLayout rl_zhubo_details;
    private RelativeLayout rl_head_live;
    private RelativeLayout rl_head_content;
    private LinearLayout ll_message_input;
    /**
     * Stream address taken from the room info reply and handed to enterRoom; it stays null until
     * that reply arrives.
     */
    private String playUrl;
    private String room_id;
    /**
     * Bound to the main looper: notifyMsg changes the chat list only from here, and sendGiftMesNew
     * staggers its sends through it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Backing list of the chat adapter; notifyMsg trims it and appends to it.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();
    /**
     * Makes startPlay and stopPlay idempotent. It is set as soon as enterRoom is called, before
     * the callback fires.
     */
    private boolean mPlaying = false;
    /**
     * Room id from the intent. It is used to enter the room, to build the share link and to tell
     * whether a destroy callback concerns this room.
     */
    private String mGroupId = "";
    private String mUserId = "";
    private String mNickname = "";
    private String mAvatar = "";
    private String mFileId = "";
    private String mTimeStamp = "";
    private String mCoverUrl = "";
    private String mTitle = "";
    /**
     * Anchors whose remote video is being played, kept free of duplicates by comparing userID
     * without regard to case.
     */
    private List<AnchorInfo> mPusherList = new ArrayList<>();
    /**
     * A single dialog instance; showErrorAndQuit checks isAdded so the dialog is never added
     * twice.
     */
    private ErrorDialogFragment mErrDlgFragment = new ErrorDialogFragment();

    /**
     * Passed to the avatar adapter at construction. The join and quit handlers read sizes and
     * indexes here while changing entries through the adapter.
     */
    ArrayList<HeadimgBean> headList = new ArrayList<>();
    /**
     * Cleared and refilled on every room-info reply, then handed to the goods popup when it is
     * first created.
     */
    ArrayList<GoodsBean> goodsBeans = new ArrayList<>();
    /**
     * Ids of gifts this user has sent during the current animation run. The first send of an id
     * starts a new animation item; the list is emptied when the animation ends.
     */
    ArrayList<String> giftId = new ArrayList<>();
    private UserAvatarListAdadpet userAvatarListAdadpet;
    private String retail_userid;
    /**
     * Filled by the gift-list reply (request 36) and null until then. sendGift refuses to open the
     * dialog while it is null or empty, and handleGiftMsg ignores incoming gifts.
     */
    private List<GiftListBean.DataBean.GiftBean> giftList;
    private FragmentGiftDialog fragmentGiftDialog;
    /**
     * Messages of the form "送出礼物<name>,<id>", one per tap. They are held here until the award
     * report succeeds, then broadcast; a failed report drops them.
     */
    private List<String> waitGiftBeans = new ArrayList<>();
    /**
     * Beans built for gifts received from other users, keyed by gift id, so repeated gifts of the
     * same id reuse one bean. Cleared when the animation ends.
     */
    HashMap<String, GiftListBean.DataBean.GiftBean> receiveGiftMap = new HashMap<>();

    /**
     * The most recently created audience screen. onCreate uses it to shut down a previous screen,
     * and onDestroy clears it only if it still points at that screen.
     */
    public static TCAudienceActivity instance;


    /**
     * Returns null once the current screen has been destroyed and no newer one has replaced it.
     */
    public static TCAudienceActivity getInstance() {
        return instance;
    }

    /**
     * Builds the screen and starts the backend chain entry → room info → enter room; views are set
     * up before any reply can touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with exitIM in onDestroy, which runs only while this screen is still the
        // registered instance.
        IMManager.getInstance().entranceIM();
        mStartPlayPts = System.currentTimeMillis();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must be called before setContentView; Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_audience);
        // Needed for onGetWxShareMessage and onEvent to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // If an earlier audience screen is still alive, its link-mic and playback are stopped and
        // it is finished, so only one screen plays at a time.
        if (instance != null) {
            if (!instance.isFinishing() && !instance.isDestroyed()) {
                instance.stopLinkMic();
                instance.stopPlay();
                instance.finish();
            }
        }
        instance = this;
        Intent intent = getIntent();
        // Note the key "Live_uuid" starts with a capital L, unlike the "live_uuid" key written for
        // LiveEndActivity.
        mPusherId = intent.getStringExtra("pusher_id");
        mGroupId = intent.getStringExtra("group_id");
        live_uuid = intent.getStringExtra("Live_uuid");
        mPusherUserId = intent.getStringExtra("pusher_userid");
        Log.e(TAG, "live_uuid: " + live_uuid);
        // Both the success and the failure of this entry request go on to loadLiveInfo, so a
        // failed entry call does not block watching.
        loadLiveEnter(live_uuid);
        // The gift view reports the end of each animation run to onAnimationEnd, which sends the
        // award report for the user's own gifts.
        giftView = findViewById(R.id.gift_item_first);
        giftView.setOnAnimatorListener(this);
        mUserId = SPUtil.getString(SpKey.KEY_USERID);
        mNickname = SPUtil.getString(SpKey.KEY_NICKNAME);
        mAvatar = SPUtil.getString(SpKey.KEY_HEADIMG);
        // 封面图片
        mCoverUrl = getIntent().getStringExtra("cover_pic");
        mVideoViewMgr = new TCVideoViewMgr(this, null);
        // Falls back to the user id so setSelfProfile in startPlay never gets an empty name.
        if (TextUtils.isEmpty(mNickname)) {
            mNickname = mUserId;
        }
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        initView();

        // The gift list and coin balance arrive later in doneSuccess under request 36; until then
        // giftList is null.
        loadGiftData();


        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs on the main thread for each share event, but only logs a share (request 69, with the
     * event status and live_uuid) when the application-wide share flag says the share came from a
     * live room. doneSuccess has no branch for 69, so the reply is not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean wxShareResult) {
        Log.e(TAG, "onGetWxShareMessage: ");
        if (MyApplication.SHARE_WX_EVEN == MyApplication.SHARE_WX_LIVE) {
            Working.getUserShareLogRequest(this, 69, "", "", wxShareResult.getStatus(), "1", "1", live_uuid, this);
        }
    }

    /**
     * Asks the server whether the room has really ended (request 152). A reply of is_online "2", a
     * failed request, a network error or malformed JSON all open the live-end screen.
     */
    private void checkLiveInfo(String mGroupId) {
        if (this.isCheckLiveing) {
            return;
        }
        this.isCheckLiveing = true;
        Working.getLiveInfoRequest(this, mGroupId, 152, this);
    }


    /**
     * Request 78 with no in-flight guard; its reply fills the anchor info, the goods, the audience
     * count and the avatars, then starts playback.
     */
    private void loadLiveInfo(String mGroupId) {
        Working.getLiveInfoRequest(this, mGroupId, 78, this);
    }

    /**
     * Sets the pending flag before sending, so gift taps are refused until a reply arrives. str is
     * a JSON array of {giftid, num} objects built in onAnimationEnd.
     */
    private void loadLiveAwardgift(String str) {
        isLoadGift = true;
        Working.getLiveAwardGiftRequest(this, 38, live_uuid, str, this);
    }

    /**
     * The reply sets both coin balances and giftList; nothing in this screen asks for it again.
     */
    private void loadGiftData() {
        Working.getLiveGiftListRequest(this, 36, this);
    }

    private void loadLiveEnter(String live_uuid) {
        Working.getLiveEnterRequest(this, 35, live_uuid, this);
    }

    /**
     * Sent from exitLive only; its reply has no branch in doneSuccess.
     */
    private void loadLiveQuit() {
        Working.getliveQuiteRequest(this, 37, live_uuid, this);
    }

    /**
     * A follow flag of "1" hides the small follow button; any other value restyles it as an
     * unfollowed "关注". The name is shortened by TCUtils.getLimitString with limit 10 before
     * display.
     */
    private void setPusherUi(String name, String headImg, String isFollow) {
        if (isFollow.equals("1")) {
            tv_live_follow.setVisibility(View.GONE);
        } else {
            tv_live_follow.setText("关注");
            tv_live_follow.setTextColor(getResources().getColor(R.color.red));
            tv_live_follow.setBackgroundResource(R.drawable.shape_white_radius_20);
        }
        mTvPusherName.setText(TCUtils.getLimitString(name, 10));
        Glide.with(this).load(headImg).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.live_zhubo_head)
                .into(mIvAvatar);
    }


    private SlidingTabLayout slidingTabLayout;
    private OnlineAudienceFragment onlineAudienceFragment;
    private ThisListFragment thisListFragment;
    private LinearLayout ll_online_audience;
    private Button audience_btn_shop;
    /**
     * Both tab fragments get live_uuid as it stands when initView runs, which is the intent value
     * and not the one later read from room info.
     */
    private void setOnlineAudiencePop(){
        ArrayList<Fragment> fragments = new ArrayList<>();
        thisListFragment = ThisListFragment.getInstance(live_uuid);
        onlineAudienceFragment = OnlineAudienceFragment.getInstance(live_uuid);
        fragments.add(thisListFragment);//本场榜
        fragments.add(onlineAudienceFragment);//在线观众
        slidingTabLayout.setViewPager(viewpager, new String[]{"本场榜", "在线观众"}, TCAudienceActivity.this, fragments);
    }
    /**
     * Finds and wires every view; the network reply branches later write to the fields set here.
     */
    private void initView() {
        iv_anchor_head = findViewById(R.id.iv_anchor_head);
        tv_anchor_nickname = findViewById(R.id.tv_anchor_nickname);
        tv_anchor_auth_intro = findViewById(R.id.tv_anchor_auth_intro);
        tv_anchor_fans = findViewById(R.id.tv_anchor_fans);
        tv_anchor_follows = findViewById(R.id.tv_anchor_follows);
        tv_anchor_totalmoney = findViewById(R.id.tv_anchor_totalmoney);
        tv_follow_is = findViewById(R.id.tv_follow_is);
        tv_follow_is.setOnClickListener(this);
        tv_anchor_home = findViewById(R.id.tv_anchor_home);
        tv_anchor_home.setOnClickListener(this);
        relativeLayout = findViewById(R.id.audience_play_root);
        // mTCSwipeAnimationController is assigned further down in this method; the listener reads
        // the field only when a touch arrives, after initView has finished.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mTCSwipeAnimationController.processEvent(event);
            }
        });
        view_mask = findViewById(R.id.view_mask);
        view_mask.setOnClickListener(this);
        ll_online_audience = findViewById(R.id.ll_online_audience);
        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        viewpager = findViewById(R.id.viewpager);
        // Must follow the lookups of slidingTabLayout and viewpager, which it uses directly.
        setOnlineAudiencePop();

        View view2 = getLayoutInflater().inflate(R.layout.layout_live_pusher_info, null);
        rl_head_live = view2.findViewById(R.id.rl_head_live);
        rl_head_live.setOnClickListener(this);
        rl_zhubo_details = findViewById(R.id.rl_zhubo_details);
        view_mask_2 = findViewById(R.id.view_mask_2);
        view_mask_2.setOnClickListener(this);

        ll_message_input = findViewById(R.id.ll_message_input);
        ll_message_input.setOnClickListener(this);

        mControlLayer = (RelativeLayout) findViewById(R.id.anchor_rl_controllLayer);
        // The controller swipes the control layer. A plain tap is forwarded to btn_like through
        // performClick, so it follows the same path, including the rate limit, as pressing the
        // like button.
        mTCSwipeAnimationController = new TCSwipeAnimationController(this);
        mTCSwipeAnimationController.setAnimationView(mControlLayer);
        // 单击时触发点赞
        mTCSwipeAnimationController.setClickListener(view -> findViewById(R.id.btn_like).performClick());
        // 初始化视频画面
        mTXCloudVideoView = findViewById(R.id.anchor_video_view);
        // The margins only place the SDK's debug log overlay that showLog toggles.
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);

        // 初始化 ListView
        mListViewMsg = findViewById(R.id.im_msg_listview);
        mListViewMsg.setVisibility(View.VISIBLE);
        // 初始化点赞动画
        mHeartLayout = findViewById(R.id.heart_layout);
        // 初始化直播信息
        mTvPusherName = findViewById(R.id.anchor_tv_broadcasting_time);
        tv_live_follow = findViewById(R.id.tv_live_follow);
        tv_live_follow.setOnClickListener(this);
        // Hides the recording indicator in the shared layout.
        findViewById(R.id.anchor_iv_record_ball).setVisibility(View.GONE);
        // 初始化头像列表
        mUserAvatarList = (RecyclerView) findViewById(R.id.anchor_rv_avatar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUserAvatarList.setLayoutManager(linearLayoutManager);
        mUserAvatarList.setVisibility(View.VISIBLE);


        // Adapter over headList; this class is its item click listener, which opens the tapped
        // user's profile.
        userAvatarListAdadpet = new UserAvatarListAdadpet(this, headList);
        mUserAvatarList.setAdapter(userAvatarListAdadpet);
        userAvatarListAdadpet.setOnItemClickListener(this);
        // Typed text returns through onTextSend.
        mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        mIvAvatar = findViewById(R.id.anchor_iv_head_icon);
        rl_head_content = findViewById(R.id.rl_head_content);
        rl_head_content.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mMemberCount = findViewById(R.id.anchor_tv_member_counts);
        mMemberCount.setOnClickListener(this);
        // 初始化聊天listview
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, mListViewMsg, mArrayListChatEntity);
        mListViewMsg.setAdapter(mChatMsgListAdapter);
        // 初始化弹幕
        mDanmuView = (IDanmakuView) findViewById(R.id.anchor_danmaku_view);
        mDanmuView.setVisibility(View.VISIBLE);
        // The manager's lifecycle is driven by onResume, onPause and onDestroy, which null it
        // after destroy.
        mDanmuMgr = new TCDanmuMgr(this);
        mDanmuMgr.setDanmakuView(mDanmuView);
        // 显示背景
        mBgImageView = (ImageView) findViewById(R.id.audience_background);
        mBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 连麦相关
        mBtnLinkMic = (Button) findViewById(R.id.audience_btn_linkmic);
        mBtnSwitchCamera = (Button) findViewById(R.id.audience_btn_switch_cam);
        // Taps do nothing unless a link-mic session is active.
        mBtnSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsBeingLinkMic) {
                    mLiveRoom.switchCamera();
                }
            }
        });

        fl_live_goods = findViewById(R.id.fl_live_goods);
        // Initial visibility from the mall switch alone; the room-info reply hides the area again
        // if the room has no goods.
        if (GroupManager.isMallEnalbe()) {
            fl_live_goods.setVisibility(View.VISIBLE);
        } else {
            fl_live_goods.setVisibility(View.INVISIBLE);
        }
        audience_btn_shop = findViewById(R.id.audience_btn_shop);
        audience_btn_shop.setOnClickListener(this);
        // Its beauty parameters are applied to the local camera in joinPusher.
        mBeautyControl = new TCBeautyControl(mLiveRoom);
        // Shows a blurred cover, or the default background, until enterRoom succeeds; the
        // room-info reply redraws it if no cover came with the intent.
        TCUtils.blurBgPic(this, mBgImageView, mCoverUrl, R.drawable.bg);
    }

    /**
     * Resumes danmaku and unmutes remote audio that onPause muted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDanmuMgr != null) {
            mDanmuMgr.resume();
        }
        if (mLiveRoom != null) {
            mLiveRoom.muteAllRemoteAudio(false);
        }
    }

    /**
     * Mutes the remote audio while the screen is not in front; the connection itself stays open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mDanmuMgr != null) {
            mDanmuMgr.pause();
        }
        if (mLiveRoom != null) {
            mLiveRoom.muteAllRemoteAudio(true);
        }
    }

    /**
     * Stops playback before the video views are recycled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDanmuMgr != null) {
            mDanmuMgr.destroy();
            mDanmuMgr = null;
        }
        EventBus.getDefault().unregister(this);
        stopPlay();
        mVideoViewMgr.recycleVideoView();
        // Nulling the manager here makes the following stopLinkMic skip its own view recycling
        // through its null check.
        mVideoViewMgr = null;
        stopLinkMic();

        hideNoticeToast();
        long playDurationS = (System.currentTimeMillis() - mStartPlayPts) / 1000;

        // A screen replaced by a newer one may be destroyed afterwards; this check keeps it from
        // clearing the newer instance or leaving the IM session the newer screen entered.
        if (instance == this) {
            instance = null;
            IMManager.getInstance().exitIM();
        }


    }

    /**
     * 1.开始播放播放
     */
    //==============================直播相关
    private void startPlay() {
        // Configures the room and enters it; the guard returns early on a second call, even while
        // the first enterRoom is still pending.
        if (mPlaying) {
            return;
        }
        mLiveRoom.setSelfProfile(mNickname, mAvatar);
        mLiveRoom.setListener(this);
        mLiveRoom.enterRoom(mGroupId, playUrl, mTXCloudVideoView, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                // Error 10010 shows the "live does not exist" message; other codes include
                // errInfo. showErrorAndQuit calls stopPlay, which also runs exitRoom because
                // mPlaying was already set.
                if (errCode == 10010) {
                    showErrorAndQuit("加入房间失败，直播不存在");
                } else {
                    showErrorAndQuit("加入房间失败，Error:" + errInfo);
                }
                Log.e(TAG, "加入房间失败: " + errCode);
                WriteLogSDCardUtils.saveLogToFile("enterRoom onError errCode =" + errCode + " errInfo=" + errInfo);
            }

            @Override
            public void onSuccess() {
                WriteLogSDCardUtils.saveLogToFile("enterRoom onSuccess");

                Log.e(TAG, "进入LiveRoom成功: ");
                // Hides the blurred cover so the live video becomes visible.
                mBgImageView.setVisibility(View.GONE);
                // Custom command 2 announces this viewer's arrival; other clients run
                // handleAudienceJoinMsg on it.
                mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
            }
        });
        mPlaying = true;
    }

    /**
     * Does nothing unless playing. If mLiveRoom is null it returns without clearing mPlaying.
     */
    private void stopPlay() {
        if (mPlaying) {
            if (null == mLiveRoom) {
                return;
            }
            // Command 3 is sent before exitRoom so the other clients can lower their audience
            // count for this viewer.
            mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
            mLiveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    TXLog.w(TAG, "exit room error : " + errInfo);
                    WriteLogSDCardUtils.saveLogToFile("exitRoom onError errCode =" + errCode + " errInfo=" + errInfo);
                }

                @Override
                public void onSuccess() {
                    TXLog.d(TAG, "exit room success ");
                    WriteLogSDCardUtils.saveLogToFile("exitRoom onSuccess ");
                }
            });
            mPlaying = false;
            // Clearing the listener stops further room callbacks from reaching this screen.
            mLiveRoom.setListener(null);
        }
    }


    //==============================连麦相关

    private void startLinkMic() {
        // Asks the anchor to link mic; the flag is set only after joinAnchor succeeds, so a
        // pending request is guarded by the disabled button.
        if (mIsBeingLinkMic) {
            return;
        }

        // Camera and microphone permission are required; without them the request is not sent.
        if (!TCUtils.checkRecordPermission(TCAudienceActivity.this)) {
            showNoticeToast("请先打开摄像头与麦克风权限");
            return;
        }

        // The button stays disabled until the anchor accepts, rejects, times out or the request
        // fails; each branch below re-enables it.
        mBtnLinkMic.setEnabled(false);
        mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_off);
        // The notice repeats every three seconds until one of the callbacks below hides it.
        showNoticeToast("等待主播接受......");

        // Accepting leads to joinPusher; reject, timeout and error each restore the button and
        // hide the notice.
        mLiveRoom.requestJoinAnchor("", new IMLVBLiveRoomListener.RequestJoinAnchorCallback() {
            @Override
            public void onAccept() {
                hideNoticeToast();
                Toast.makeText(TCAudienceActivity.this, "主播接受了您的连麦请求，开始连麦", Toast.LENGTH_SHORT).show();
                // 开始连麦
                joinPusher();
            }

            @Override
            public void onReject(String reason) {
                mBtnLinkMic.setEnabled(true);
                hideNoticeToast();
                Toast.makeText(TCAudienceActivity.this, reason, Toast.LENGTH_SHORT).show();
                mIsBeingLinkMic = false;
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
            }

            @Override
            public void onTimeOut() {
                mBtnLinkMic.setEnabled(true);
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
                hideNoticeToast();
                Toast.makeText(TCAudienceActivity.this, "连麦请求超时，主播没有做出回应", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(int errCode, String errInfo) {
                Toast.makeText(TCAudienceActivity.this, "连麦请求发生错误，" + errInfo, Toast.LENGTH_SHORT).show();
                hideNoticeToast();
                mBtnLinkMic.setEnabled(true);
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
                return;
            }
        });
    }

    /**
     * Publishes the local camera into the first free room view and joins the anchor's stream. It
     * runs after the anchor accepts, or after the permission grant with request code 100.
     */
    private void joinPusher() {
        TCVideoView videoView = mVideoViewMgr.getFirstRoomView();
        videoView.setUsed(true);
        videoView.userID = mUserId;

        mLiveRoom.startLocalPreview(true, videoView.videoView);
        // When the camera is muted, the decoded drawable is sent in place of the camera picture.
        mLiveRoom.setCameraMuteImage(BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish));

        // Applies the same style and strength values held by the beauty control before publishing.
        TCBeautyDialogFragment.BeautyParams mBeautyParams = mBeautyControl.getParams();
        mLiveRoom.setBeautyStyle(mBeautyParams.mBeautyStyle,
                mBeautyParams.mBeautyProgress,
                mBeautyParams.mWhiteProgress,
                mBeautyParams.mRuddyProgress);

        // Success marks the link-mic session active and shows the camera switch; an error resets
        // the button and the flag.
        mLiveRoom.joinAnchor(new IMLVBLiveRoomListener.JoinAnchorCallback() {

            @Override
            public void onError(int errCode, String errInfo) {
                stopLinkMic();
                mBtnLinkMic.setEnabled(true);
                mIsBeingLinkMic = false;
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
                Toast.makeText(TCAudienceActivity.this, "连麦失败：" + errInfo, Toast.LENGTH_SHORT).show();
                return;
            }

            @Override
            public void onSuccess() {
                mBtnLinkMic.setEnabled(true);
                mIsBeingLinkMic = true;
                if (mBtnSwitchCamera != null) {
                    mBtnSwitchCamera.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Handles a coin refill result (result code 1202 with a "coinNum" extra) and passes share
     * results to the share popup's handlers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refilled amount becomes both the working and the confirmed balance, and the open
        // gift dialog shows it.
        if (resultCode == 1202) {
            if (data == null) {
                return;
            }
            String coinNum = data.getStringExtra("coinNum");
            coinGiftInt = Integer.parseInt(coinNum);
            oldCointGiftInt = coinGiftInt;
            fragmentGiftDialog.setCoin(coinGiftInt + "");
        }
        // 分享内容回调
        if (liveSharePopWindow != null) {
            // Every activity result is passed to the popup's share handler whenever it exists,
            // whatever the request code.
            if (liveSharePopWindow.getWbShareHandler() != null) {
                liveSharePopWindow.getWbShareHandler().doResultIntent(data, new MyWbShareCallback(TCAudienceActivity.this, "", "", "1", live_uuid));
            }
        }


        if (liveSharePopWindow != null) {
            // 分享内容回调
            if (liveSharePopWindow.getTencent() != null) {

                // Only the two share request codes are passed to Tencent.onActivityResultData,
                // each with its own listener that carries live_uuid.
                if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE) {
                    liveSharePopWindow.getTencent();
                    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(TCAudienceActivity.this, "", "", "1", live_uuid));
                }
                if (requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) {
                    liveSharePopWindow.getTencent();
                    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(TCAudienceActivity.this, "", "", "1", live_uuid));
                }
            }
        }


    }

    /**
     * Ends a link-mic session. The flag is cleared first, so the calls below run at most once per
     * session.
     */
    private void stopLinkMic() {
        if (!mIsBeingLinkMic) {
            return;
        }
        mIsBeingLinkMic = false;
        if (mBtnLinkMic != null) {
            mBtnLinkMic.setEnabled(true);
            mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
        }

        if (mBtnSwitchCamera != null) {
            mBtnSwitchCamera.setVisibility(View.INVISIBLE);
        }

        // Stops the local camera before leaving the anchor's stream; both quitJoinAnchor callbacks
        // are left empty.
        mLiveRoom.stopLocalPreview();


        mLiveRoom.quitJoinAnchor(new IMLVBLiveRoomListener.QuitAnchorCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
            }

            @Override
            public void onSuccess() {
            }
        });

        // Frees the view this user occupied and forgets every tracked anchor, not only this user.
        if (null != mVideoViewMgr) {
            mVideoViewMgr.recycleVideoView(mUserId);
            mPusherList.clear();
        }
    }

    /**
     * Starts playing a newly entered anchor in a free room view.
     */
    @Override
    public void onAnchorEnter(final AnchorInfo pusherInfo) {
        if (pusherInfo == null || pusherInfo.userID == null) {
            return;
        }

        // A null view means no free slot, and the anchor is then ignored.
        final TCVideoView videoView = mVideoViewMgr.applyVideoView(pusherInfo.userID);
        if (videoView == null) {
            return;
        }

        // The id comparison ignores case, so "AB" and "ab" count as the same anchor.
        if (mPusherList != null) {
            boolean isExist = false;
            for (AnchorInfo a : mPusherList) {
                if (pusherInfo.userID.equalsIgnoreCase(a.userID)) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                mPusherList.add(pusherInfo);
            }
        }
        videoView.startLoading();


        // Playback failure runs the same cleanup as an anchor leaving; playback events go to
        // report.
        mLiveRoom.startRemoteView(pusherInfo, videoView.videoView, new IMLVBLiveRoomListener.PlayCallback() {
            @Override
            public void onBegin() {
                videoView.stopLoading(false);
            }

            @Override
            public void onError(int errCode, String errInfo) {
                videoView.stopLoading(false);
                onDoAnchorExit(pusherInfo);
            }

            @Override
            public void onEvent(int event, Bundle param) {
                report(event);
            }
        });
    }


    /**
     * Delegates to the shared cleanup, which playback errors also use.
     */
    @Override
    public void onAnchorExit(AnchorInfo pusherInfo) {
        onDoAnchorExit(pusherInfo);
    }

    /**
     * Removes the first tracked anchor with the same userID, ignoring case, then stops its stream
     * and frees its view.
     */
    private void onDoAnchorExit(AnchorInfo pusherInfo) {
        if (mPusherList != null) {
            for (Iterator<AnchorInfo> iterator = mPusherList.iterator(); iterator.hasNext(); ) {
                AnchorInfo a = iterator.next();
                if (pusherInfo.userID.equalsIgnoreCase(a.userID)) {
                    iterator.remove();
                    break;
                }
            }
        }
        mLiveRoom.stopRemoteView(pusherInfo);
        mVideoViewMgr.recycleVideoView(pusherInfo.userID);
    }

    /**
     * Ends the local link-mic session after the anchor removes this viewer.
     */
    @Override
    public void onKickoutJoinAnchor() {
        // 通知观众结束psuher video
        Toast.makeText(getApplicationContext(), "不好意思，您被主播踢开", Toast.LENGTH_LONG).show();
        stopLinkMic();
    }




    //============================================
    @Override
    public void onRecvRoomTextMsg(String roomid, String userid, String userName, String userAvatar, String userMsg) {
        handleTextMsg(new TCSimpleUserInfo(userid, userName, userAvatar), userMsg);
    }

    /**
     * Dispatches room custom messages by numeric command: 1 text, 2 join, 3 quit, 4 like, 5
     * danmaku, 6 gift. A cmd that is not a number is logged and dropped, and unknown numbers fall
     * to default. Example: cmd "6" with msg "送出礼物X,12" goes to handleGiftMsg.
     */
    @Override
    public void onRecvRoomCustomMsg(String roomid, String userid, String userName, String userAvatar, String cmd, String msg) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userid, userName, userAvatar);
        int cmdValue;
        try {
            cmdValue = Integer.parseInt(cmd);
        } catch (NumberFormatException e) {
            Log.w(TAG, "unknown custom msg cmd: " + cmd);
            return;
        }
        switch (cmdValue) {
            case 1:
                handleTextMsg(userInfo, msg);
                break;
            case 2:
                // 有新用户加入
                handleAudienceJoinMsg(userInfo);
                break;
            case 3:
                // 有用户退出
                handleAudienceQuitMsg(userInfo);
                break;
            case 4:
                // 有用户点赞
                handlePraiseMsg(userInfo);
                break;
            case 5:
                // 有用户发弹幕
                handleDanmuMsg(userInfo, msg);
                break;
            case 6:
                Log.e(TAG, "收到礼物消息: " + msg);
                handleGiftMsg(userInfo, msg);
                break;
            default:
                break;
        }
    }

    /**
     * A destroy of this screen's own room does not end the stream directly; checkLiveInfo asks the
     * server first. Destroys of other rooms are only logged.
     */
    @Override
    public void onRoomDestroy(String roomid) {
        if (mGroupId.equals(roomid)) {
            WriteLogSDCardUtils.saveLogToFile("onRoomDestroy roomID=" + roomid);
            checkLiveInfo(roomid);
        } else {
            WriteLogSDCardUtils.saveLogToFile("onRoomDestroy 其他消息不处理 roomID=" + roomid);
        }

    }

    /**
     * Stops link-mic and playback and opens the end screen with the anchor's avatar, nickname and
     * live_uuid. This screen itself is not finished here.
     */
    private void showLiveEndFragment() {
        stopLinkMic();
        stopPlay();


        Intent intent = new Intent(this, LiveEndActivity.class);
        intent.putExtra("headUrl", mPusherAvatar);
        intent.putExtra("name", mPusherNickname);
        intent.putExtra("live_uuid", live_uuid);
        startActivity(intent);

    }

    /**
     * Error -7, logged as a forced IM offline, goes through the error dialog; every other error
     * code opens the end screen.
     */
    @Override
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
        if (errorCode == -7) {
            WriteLogSDCardUtils.saveLogToFile("onError ERROR_IM_FORCE_OFFLINE");
            showErrorAndQuit("视频流播放失败，Error:" + "errorCode =" + errorCode + "    errorMessage=" + errorMsg);
        } else {
            WriteLogSDCardUtils.saveLogToFile("onError 视频流播放失败Error:" + "errorCode =" + errorCode + "    errorMessage=" + errorMsg);
            showLiveEndFragment();
        }

    }

    /**
     * Warnings are not acted on.
     */
    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    @Override
    public void onDebugLog(String log) {
        Log.d(TAG, log);
    }

    /**
     * Audience counts here come from custom commands 2 and 3, not from these two SDK callbacks.
     */
    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {

    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {

    }


    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {

    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {

    }


    //===================================聊天相关
    public void handleAudienceJoinMsg(TCSimpleUserInfo userInfo) {
        // Handles custom command 2: updates the avatar strip and count and adds a system line to
        // the chat.
        Log.e(TAG, "userInfo: " + userInfo.userid);

        HeadimgBean headimgBean = new HeadimgBean();
        headimgBean.setHeadimg(userInfo.avatar);
        headimgBean.setId(userInfo.userid);


        // Whether an existing entry matches depends on HeadimgBean's equality, since indexOf
        // compares with equals.
        int i = headList.indexOf(headimgBean);
        if (i == -1) {
            // New viewer: with five avatars shown, the front one is removed until four remain,
            // then the newcomer is appended and the count rises by one.
            while (headList.size() >= TOP_STORGE_MEMBER) {
                userAvatarListAdadpet.remove(0);
            }
            userAvatarListAdadpet.addData(headimgBean);
            mCurrentAudienceCount++;
        } else {
            // Known viewer: the entry moves to the end and the count stays the same.
            userAvatarListAdadpet.remove(i);
            userAvatarListAdadpet.addData(headimgBean);
        }
        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        // Uses the user id when no nickname came with the message; chat type 1 is used for system
        // lines.
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "加入直播");
        } else {
            entity.setContent(userInfo.nickname + "加入直播");
        }


        entity.setType(1);
        notifyMsg(entity);
    }


    /**
     * Handles custom command 3: lowers the count and removes the viewer's avatars.
     */
    public void handleAudienceQuitMsg(TCSimpleUserInfo userInfo) {
        // Duplicate quit messages are absorbed here; at zero the count stays zero and only a debug
        // line is logged.
        if (mCurrentAudienceCount > 0) {
            --mCurrentAudienceCount;
        } else {
            Log.d(TAG, "接受多次退出请求，目前人数为负数");
        }
        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));


        // Walks backwards so that removing an entry does not shift the indexes still to be
        // visited; every matching entry is removed.
        for (int i = headList.size() - 1; i >= 0; i--) {
            if (headList.get(i).getId().equals(userInfo.userid)) {
                userAvatarListAdadpet.remove(i);
            }
        }
    }

    /**
     * Handles custom command 4 with a type-1 system line and no change to any counter.
     */
    public void handlePraiseMsg(TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "点了个赞");
        } else {
            entity.setContent(userInfo.nickname + "点了个赞");
        }
        entity.setType(1);
        notifyMsg(entity);
    }

    /**
     * A danmaku message shows both in the chat list and on the scrolling overlay.
     */
    public void handleDanmuMsg(TCSimpleUserInfo userInfo, String danmuMsg) {
        handleTextMsg(userInfo, danmuMsg);
        if (mDanmuMgr != null) {
            mDanmuMgr.addDanmu(userInfo.avatar, userInfo.nickname, danmuMsg);
        }
    }

    /**
     * Type 0 marks a user chat line, as opposed to system lines (1) and gift lines (4).
     */
    public void handleTextMsg(TCSimpleUserInfo userInfo, String textMsg) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContent(textMsg);
        entity.setType(0);
        notifyMsg(entity);
    }

    /**
     * Same as the overload above, but the caller gives the sender name directly.
     */
    public void handleTextMsg(String senderName, String message) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(senderName);
        entity.setContent(message);
        entity.setType(0);
        notifyMsg(entity);
    }

    /**
     * All chat list changes go through this method and are posted to the main looper, so the
     * adapter's list is only changed there.
     */
    private void notifyMsg(final TCChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Trims in batches: once more than 1000 lines are held, the oldest are removed
                // down to 900. Example: 1001 lines lose 101, and the new line makes 901.
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stops playback, sets result code 100 carrying the message, then shows the non-cancelable
     * error dialog.
     */
    private void showErrorAndQuit(String errorMsg) {
        stopPlay();


        Intent intent = new Intent();
        intent.putExtra("activity_result", errorMsg);
        TCAudienceActivity.this.setResult(100, intent);

        // Skipped when the dialog is already showing or the activity is finishing; the result is
        // set either way.
        if (mErrDlgFragment.isAdded() || isFinishing()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("errorMsg", errorMsg);
        mErrDlgFragment.setArguments(args);
        mErrDlgFragment.setCancelable(false);
        FragmentTransaction transactionft = getFragmentManager().beginTransaction();
        transactionft.add(mErrDlgFragment, "loading");
        transactionft.commitAllowingStateLoss();

    }


    /**
     * Container of the shop button; visibility follows the mall switch and whether the room has
     * goods.
     */
    private FrameLayout fl_live_goods;
    private LiveSharePopWindow liveSharePopWindow;

    private RetailGoodsPopWindow selectAddressPopWindow;
    /**
     * Animation view shared by the user's own gifts and gifts received from others.
     */
    private GiftItemView giftView;

    /**
     * Single click handler for the layout buttons and for the report entry of the share popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anchor_iv_head_icon:
            case R.id.rl_head_content:
                //点击头像的时候
                Log.e(TAG, "onClick: " + rl_head_live);

                // Opens the anchor detail panel at once; request 101 then fills its fields.
                rl_zhubo_details.setVisibility(View.VISIBLE);
                view_mask_2.setVisibility(View.VISIBLE);
                Working.getLiveAnchorRequest(this, 101, live_uuid, this);
                break;
            // Reloads both tab lists each time before the audience panel is shown.
            case R.id.anchor_tv_member_counts:
                thisListFragment.initData();
                onlineAudienceFragment.initData("");

                view_mask.setVisibility(View.VISIBLE);
                ll_online_audience.setVisibility(View.VISIBLE);
                break;
            case R.id.audience_btn_shop:
                showSelectGoodsPop();
                break;
            // The back button and the system back key both go through exitLive.
            case R.id.btn_back:
                exitLive();
                break;
            // In young mode a password check runs first; onEvent opens the gift dialog after it
            // succeeds.
            case R.id.btn_gift:
                //礼物按钮
                if (YoungModeManager.getInstance().isYoungMode()) {
                    ChildrenModePwdSetActivity.startCheckPwdActivity(this, ChildrenModePwdSetActivity.PWD_CHECK_GIFT);
                } else {
                    sendGift();
                }
                break;
            // The heart animation plays on every tap, but the counter, the praise field increment
            // and the command-4 broadcast happen only when TCFrequeControl allows.
            case R.id.btn_like:
                //点赞按钮
                if (mHeartLayout != null) {
                    mHeartLayout.addFavor();
                }
                // 点赞消息也做一下频率限制
                if (mLikeFrequeControl == null) {
                    mLikeFrequeControl = new TCFrequeControl();
                    mLikeFrequeControl.init(2, 1);
                }
                if (mLikeFrequeControl.canTrigger()) {
                    mHeartCount++;

                    mLiveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "praise", 1, null);

                    mLiveRoom.sendRoomCustomMsg(String.valueOf(4), "", null);
                }
                break;
            case R.id.btn_log:
                showLog();
                break;
            case R.id.btn_share:
                // The share link is H5_BASE_URL followed by "liveRoom/" and the room id.
                // Registering this screen as the report listener routes the popup's report tap
                // into tv_report_live below.
                liveSharePopWindow = new LiveSharePopWindow(this, MyUrl.H5_BASE_URL + "liveRoom/" + mGroupId,
                        mPusherNickname + "正在滨果钓鱼直播，一起来看看", "",
                        mCoverUrl);

                liveSharePopWindow.setReportListener(this);
                liveSharePopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0, false);
                break;
            case R.id.ll_message_input:
                //聊天框
                showInputMsgDialog();
                break;
            case R.id.tv_anchor_home:
                Intent intent_anchor = new Intent(this, AuthorDetailsActivity.class);
                intent_anchor.putExtra("authorid", mPusherUserId);
                startActivity(intent_anchor);
                break;
            // Both follow buttons send the same request 5; its reply updates both buttons.
            case R.id.tv_follow_is:
                Working.getUsersetFollowRequest(this, 5, mPusherUserId, this);

                break;
            case R.id.tv_live_follow:
                Working.getUsersetFollowRequest(this, 5, mPusherUserId, this);
                break;


            // Closes the share popup before opening the report popup for this live session.
            case R.id.tv_report_live:
                liveSharePopWindow.dismiss();
                ReportPopwindow reportPopwindow = new ReportPopwindow(this, "6", live_uuid);
                reportPopwindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            // Each mask closes only its own panel.
            case R.id.view_mask:
                //点击msg_mask
                Log.e(TAG, "onClick: view_mask");
                ll_online_audience.setVisibility(View.GONE);
                view_mask.setVisibility(View.GONE);
                break;
            case R.id.view_mask_2:
                //点击msg_mask
                Log.e(TAG, "onClick: " + view_mask_2);

                rl_zhubo_details.setVisibility(View.GONE);
                view_mask_2.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The popup is built on the first tap with retail_userid and the goods list as they are then,
     * and reused afterwards.
     */
    private void showSelectGoodsPop() {
        if (selectAddressPopWindow == null) {
            selectAddressPopWindow = new RetailGoodsPopWindow(this, retail_userid, goodsBeans);
        }
        selectAddressPopWindow.showAtLocation(findViewById(R.id.audience_play_root),
                Gravity.BOTTOM, 0, 0, true);
    }

    /**
     * 礼物相关.
     */
    public void sendGift() {
        // Opens the gift dialog with the current balance; each grid tap is debited locally and
        // queued, and nothing is sent to the server here.
        if (giftList == null || giftList.size() == 0) {
            T.showShort("礼物拉取失败 ，请退出重试");
            return;
        }
        fragmentGiftDialog = FragmentGiftDialog.newInstance(giftList, coinGiftInt + "");
        fragmentGiftDialog.setCancelable(true);
        // A tap is refused while an award report is pending, so the confirmed balance is not
        // changed during that request.
        fragmentGiftDialog.setOnGridViewClickListener(bean -> {
            if (isLoadGift) {
                T.showShort("网络延迟，请稍后再试");
                return;
            }
            Log.e(TAG, "getName: " + bean.getName());
            int money = Integer.parseInt(bean.getCoin());

            // Example: with 50 coins, a 20-coin gift leaves 30, a second leaves 10, and a third
            // shows the low-balance message without any change.
            if (money > coinGiftInt) {
                T.showShort("余额不足，请充值");
            } else {
                coinGiftInt -= money;
                fragmentGiftDialog.setCoin(coinGiftInt + "");
                bean.setGiveAvatar(SPUtil.getString(SpKey.KEY_HEADIMG));
                bean.setGiveName(SPUtil.getString(SpKey.KEY_NICKNAME));
                // The first send of a gift id in this animation run starts a new item (true);
                // later sends add to the existing one.
                if (!giftId.contains(bean.getId())) {
                    giftView.setGift(bean, true, true);
                    giftId.add(bean.getId());
                } else {
                    giftView.setGift(bean, false, true);
                }
                giftView.addNum(1);
                String msgg = "送出礼物" + bean.getName() + "," + bean.getId();
                // Queued in the same "text,id" form that handleGiftMsg parses, and broadcast only
                // after the award reply succeeds.
                waitGiftBeans.add(msgg);
                TCChatEntity entity = new TCChatEntity();
                entity.setSenderName(bean.getGiveName() + ":");
                entity.setContent("送出礼物" + bean.getName());
                entity.setType(4);
                entity.setGiftImg(bean.getImg());
                notifyMsg(entity);
            }
        }).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Returns the audience count minus this viewer and the like count, sends the quit request,
     * stops playback and finishes.
     */
    private void exitLive() {
        Intent intent = new Intent();
        // Floored at zero: a count of 1 gives 0, and a count of 0 gives -1, raised to 0.
        long memberCount = mCurrentAudienceCount - 1;
        // 假设自己退出后，观众人数 -1
        if (memberCount < 0) {
            memberCount = 0;
        }
        intent.putExtra("member_count", memberCount);
        intent.putExtra("heart_count", mHeartCount);
        intent.putExtra("pusher_id", mPusherId);
        setResult(RESULT_CANCELED, intent);
        loadLiveQuit();
        stopPlay();
        finish();
    }

    /**
     * Same path as the back button.
     */
    @Override
    public void onBackPressed() {
        exitLive();
    }

    /**
     * Shows a gift sent by another viewer. The message is "text,id", and only the part after the
     * first comma is used as the gift id.
     */
    private void handleGiftMsg(TCSimpleUserInfo info, String userMsg) {

        if (userMsg == null) {
            return;
        }
        // Example: "送出礼物A,7" splits into ["送出礼物A", "7"], so the id is "7"; a message without a
        // comma is ignored.
        String[] data = userMsg.split(",");
        if (data.length < 2) {
            return;
        }
        String pointId = data[1];
        GiftListBean.DataBean.GiftBean giftBean = null;
        // A repeat gift reuses the cached bean, so the animation adds to the same item.
        if (receiveGiftMap.keySet().contains(pointId)) {
            //第二次收到礼物
            giftBean = receiveGiftMap.get(pointId);
        } else {//第一次收到礼物
            if (giftList == null) {
                return;
            }
            int index = -1;
            // No break, so if ids repeat the last matching entry is used; an id missing from the
            // list is ignored.
            for (int i = 0; i < giftList.size(); i++) {
                if (giftList.get(i).getId().equals(pointId)) {
                    index = i;
                }
            }
            if (index == -1) {
                return;
            }
            GiftListBean.DataBean.GiftBean giftInfo = giftList.get(index);
            giftBean = new GiftListBean.DataBean.GiftBean();
            giftBean.setGiveNum(0);
            giftBean.setId(pointId);
            // The stored name already carries the "送出礼物" prefix, so the chat line below shows it
            // without adding it again.
            giftBean.setName("送出礼物" + giftInfo.getName());
            giftBean.setGiveAvatar(info.avatar);
            giftBean.setGiveName(info.nickname);
            giftBean.setImg(giftInfo.getImg());
            receiveGiftMap.put(pointId, giftBean);
        }

        // Passes false for the last argument, unlike the user's own gifts, so onAnimationEnd can
        // tell whether to report.
        giftView.setGift(giftBean, false, false);
        giftView.addNum(1);

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(info.nickname + " : ");
        entity.setContent(giftBean.getName());
        entity.setType(4);
        entity.setGiftImg(giftBean.getImg());
        notifyMsg(entity);
    }

    private void sendGiftMes(GiftListBean.DataBean.GiftBean bean) {

        // 发礼物的自定义消息
        String msgg = "送出礼物" + bean.getName() + "," + bean.getId();
        Log.e(TAG, "发送礼物的自定义消息 : msg: " + msgg);
        mLiveRoom.sendRoomCustomMsg(String.valueOf(6), msgg, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.w(TAG, "sendRoomDanmuMsg error: " + errInfo);
            }
            @Override
            public void onSuccess() {
                Log.d(TAG, "sendRoomDanmuMsg success");
            }
        });
    }

    /**
     * Drains the queued gift messages and broadcasts them as command 6, spaced 100 ms apart.
     */
    private void sendGiftMesNew() {
        int delay = 0;
        while (!waitGiftBeans.isEmpty()) {
            String msg = waitGiftBeans.remove(0);
            // Each runnable captures its own message; the queue is already empty by the time the
            // first one runs.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLiveRoom.sendRoomCustomMsg(String.valueOf(6), msg, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
                        @Override
                        public void onError(int errCode, String errInfo) {
                            Log.w(TAG, "sendRoomDanmuMsg error: " + errInfo);
                        }

                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "sendRoomDanmuMsg success");
                        }
                    });
                }
            }, delay);
            // Example: three queued gifts are sent at 0, 100 and 200 ms.
            delay += 100;
        }
    }

    /**
     * Toggles the SDK log overlay on the main video, on the button icon and on every room view.
     */
    private void showLog() {
        mShowLog = !mShowLog;
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.showLog(mShowLog);
        }

        ImageView logBtn = (ImageView) findViewById(R.id.btn_log);
        if (mShowLog) {
            if (null != logBtn) {
                logBtn.setBackgroundResource(R.drawable.icon_log_on);
            }
        } else {
            if (null != logBtn) {
                logBtn.setBackgroundResource(R.drawable.icon_log_off);
            }
        }

        mVideoViewMgr.showLog(mShowLog);
    }

    /**
     * Opens the text input stretched to the full display width with the keyboard shown.
     */
    private void showInputMsgDialog() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    /**
     * Handles text from the input dialog: it is checked, echoed locally, then sent either as
     * danmaku or as plain room text.
     */
    @Override
    public void onTextSend(String msg, boolean danmuSwitch) {
        // Empty text is dropped without a message.
        if (msg.length() == 0) {
            return;
        }
        try {
            // The limit counts UTF-8 bytes, not characters: 53 common Chinese characters take 159
            // bytes and pass, while 54 take 162 and are refused.
            int length = msg.getBytes("utf8").length;
            if (length > 160) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // The local echo is added before sending and stays whatever the send result.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("我:");
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);

        // Danmaku goes onto this viewer's overlay and is broadcast as command 5; otherwise it goes
        // out as plain room text.
        if (danmuSwitch) {
            if (mDanmuMgr != null) {
                mDanmuMgr.addDanmu(mAvatar, mNickname, msg);
            }

            mLiveRoom.sendRoomCustomMsg(String.valueOf(5), msg, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    Log.w(TAG, "sendRoomDanmuMsg error: " + errInfo);
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "sendRoomDanmuMsg success");
                }
            });
        } else {
            mLiveRoom.sendRoomTextMsg(msg, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    Log.d(TAG, "sendRoomTextMsg error:");
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "sendRoomTextMsg success:");
                }
            });
        }
    }

    // 每 3 秒重复显示一次提示
    private void showNoticeToast(String notice) {
        // Reuses one toast and one timer; the timer shows the toast at once and then every 3000 ms
        // until hideNoticeToast cancels it. Each call schedules another repeating task on the same
        // timer.
        if (mNoticeToast == null) {
            mNoticeToast = Toast.makeText(getApplicationContext(), notice, Toast.LENGTH_LONG);
        }

        if (mNoticeTimer == null) {
            mNoticeTimer = new Timer();
        }

        mNoticeToast.setText(notice);
        mNoticeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mNoticeToast.show();
            }
        }, 0, 3000);
    }

    /**
     * Cancels both and drops the references, so the next notice builds a new toast and timer.
     */
    private void hideNoticeToast() {
        if (mNoticeToast != null) {
            mNoticeToast.cancel();
            mNoticeToast = null;
        }
        if (mNoticeTimer != null) {
            mNoticeTimer.cancel();
            mNoticeTimer = null;
        }
    }

    /**
     * For request code 100, any denied permission stops the flow; only when all are granted, or
     * the array is empty, does joinPusher run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            joinPusher();
        }
    }

    /**
     * Routes backend replies by request code. Each branch parses only the fields it needs, and a
     * JSON error ends that branch without touching later steps.
     */
    @Override
    public void doneSuccess(int requestCode, String response) {
        // Entry confirmed; room info is fetched next.
        if (requestCode == 35) {
            loadLiveInfo(mGroupId);
        } else if (requestCode == 36) {
            // Both balances start from the server's coin value.
            Gson gson = new Gson();
            GiftListBean giftListBean = gson.fromJson(response, GiftListBean.class);
            coinGiftInt = Integer.parseInt(giftListBean.getData().getCoin());
            oldCointGiftInt = coinGiftInt;
            giftList = giftListBean.getData().getGift();
        } else if (requestCode == 38) {
            isLoadGift = false;
            oldCointGiftInt = coinGiftInt;
            sendGiftMesNew();
            try {
                JSONObject jsonObject = new JSONObject(response);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 78) {
            try {
                // Every field is read with getString, so a single missing key throws, and then the
                // goods, the counts and playback are all skipped.
                JSONObject jsonObject1 = new JSONObject(response).getJSONObject("data");
                String state = jsonObject1.getString("is_online");
                String coverUrl = jsonObject1.getString("coverimg");
                jsonObject1.getString("room_id");
                String playUrl = jsonObject1.getString("live_url");
                String photo = jsonObject1.getString("headerimg");
                String id = jsonObject1.getString("im_id");
                String name = jsonObject1.getString("nickname");
                String live_uuid = jsonObject1.getString("live_uuid");
                String usernum = jsonObject1.getString("currentnum");
                String live_userid = jsonObject1.getString("live_userid");
                retail_userid = jsonObject1.getString("retail_userid");
                JSONArray retail_goods = jsonObject1.getJSONArray("retail_goods");
                // The goods list is rebuilt from scratch on each reply, so repeated replies do not
                // duplicate entries.
                goodsBeans.clear();
                for (int i = 0; i < retail_goods.length(); i++) {
                    JSONObject retail_good = retail_goods.getJSONObject(i);
                    String title = retail_good.getString("title");
                    String id_good = retail_good.getString("id");
                    String showimg = retail_good.getString("showimg");
                    String price = retail_good.getString("price");
                    GoodsBean goodsBean = new GoodsBean();
                    goodsBean.setId(id_good);
                    goodsBean.setPrice(price);
                    goodsBean.setTitle(title);
                    goodsBean.setShowimg(showimg);
                    goodsBeans.add(goodsBean);
                }
                // The goods area shows only if the room has goods and the mall is enabled.
                if (goodsBeans.isEmpty() || !GroupManager.isMallEnalbe()) {
                    fl_live_goods.setVisibility(View.GONE);
                } else {
                    fl_live_goods.setVisibility(View.VISIBLE);
                }


                is_follow = jsonObject1.getString("is_follow");
                mMemberCount.setText(usernum);
                // Replaces the locally tracked count with the server's current number.
                mCurrentAudienceCount = Long.parseLong(usernum);
                this.live_uuid = live_uuid;
                this.playUrl = playUrl;
                mPusherAvatar = photo;
                mPusherNickname = name;
                mPusherId = id;
                mPusherUserId = live_userid;//主播的user id
                // A room that has already ended opens the end screen without ever entering the
                // room.
                if (state.equals("2")) {//2 直播已结束
                    WriteLogSDCardUtils.saveLogToFile("showLiveEndFragment URL_LIVE_INFO result=" + response);
                    showLiveEndFragment();
                } else {
                    setPusherUi(name, photo, is_follow);
                    // The cover from the reply is used only when none came with the intent.
                    if (TextUtils.isEmpty(mCoverUrl)) {
                        mCoverUrl = coverUrl;
                        TCUtils.blurBgPic(this, mBgImageView, mCoverUrl, R.drawable.bg);
                    }
                    JSONArray headimg = jsonObject1.getJSONArray("headimg");

                    for (int i = 0; i < headimg.length(); i++) {
                        JSONObject stringObject = headimg.getJSONObject(i);
                        String headimg1 = stringObject.getString("headimg");
                        String id_header = stringObject.getString("id");
                        HeadimgBean headimgBean = new HeadimgBean();
                        headimgBean.setId(id_header);
                        headimgBean.setHeadimg(headimg1);
                        // Each avatar is inserted at the front, so the array [a, b, c] ends up as
                        // c, b, a ahead of any earlier entries.
                        headList.add(0, headimgBean);
                    }
                    userAvatarListAdadpet.notifyDataSetChanged();
                    // Playback starts only after playUrl and the room fields have been filled
                    // above.
                    startPlay();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 152) {
            isCheckLiveing = false;
            try {
                JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                String state = jsonObject.getString("is_online");
                if (state.equals("2")) {//2 直播已结束
                    WriteLogSDCardUtils.saveLogToFile("showLiveEndFragment checkDestory result=" + response);
                    showLiveEndFragment();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed status data is treated as an ended stream.
                WriteLogSDCardUtils.saveLogToFile("你可错杀 jSOn异常");
                showLiveEndFragment();
            }
        } else if (requestCode == 101) {
            try {
                JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                String username = jsonObject.getString("nickname");
                String headimg = jsonObject.getString("headimg");
                String authIntro = jsonObject.getString("auth_intro");
                String fans = jsonObject.getString("fans");
                String follows = jsonObject.getString("follows");
                String totalmoney = jsonObject.getString("totalmoney");
                is_follow = jsonObject.getString("is_follow");

                tv_anchor_nickname.setText(username);
                tv_anchor_auth_intro.setText(authIntro);
                tv_anchor_fans.setText(fans);
                tv_anchor_follows.setText(follows);
                tv_anchor_totalmoney.setText(totalmoney);
                if (is_follow.equals("1")) {//1，0
                    tv_follow_is.setText("已关注");
                    tv_follow_is.setTextColor(getResources().getColor(R.color.colorGray3));
                } else {
                    tv_follow_is.setText("关注");
                    tv_follow_is.setTextColor(getResources().getColor(R.color.red));
                }

                Glide.with(this).load(headimg)
                        .apply(new RequestOptions()
                                .transform(new GlideCircleWithBorder(this, 1,
                                        Color.parseColor("#ffffff"))))
                        .into(iv_anchor_head);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 5) {
            try {
                JSONObject jSONObject = new JSONObject(response).getJSONObject("data");
                String is_follow = jSONObject.getString("is_follow");
                if (is_follow.equals("1")) {
                    tv_live_follow.setVisibility(View.GONE);
                    tv_follow_is.setText("已关注");
                    tv_follow_is.setTextColor(getResources().getColor(R.color.gry));
                } else {
                    tv_live_follow.setVisibility(View.VISIBLE);
                    tv_live_follow.setText("关注");
                    tv_live_follow.setTextColor(getResources().getColor(R.color.red));
                    tv_live_follow.setBackgroundResource(R.drawable.shape_white_radius_20);
                    tv_follow_is.setText("关注");
                    tv_follow_is.setTextColor(getResources().getColor(R.color.red));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures roll back pending work by request code.
     */
    @Override
    public void doneFailed(int requestCode, String reason, String originPacket) {
        // Failed award: the confirmed balance is restored, the queued broadcasts are dropped, and
        // the server's message is shown.
        if (requestCode == 38) {
            isLoadGift = false;
            coinGiftInt = oldCointGiftInt;
            waitGiftBeans.clear();
            try {
                JSONObject jsonObject = new JSONObject(originPacket);
                T.showShort(jsonObject.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 78) {
            showErrorAndQuit("获取直播信息失败，" + reason);
        } else if (requestCode == 152) {
            isCheckLiveing = false;
            showLiveEndFragment();
        } else if (requestCode == 35) {
            loadLiveInfo(mGroupId);
        }

    }

    /**
     * Shows the network-error text for any request; only the status check and the award report
     * have further handling, and other codes, room info included, get only the text.
     */
    @Override
    public void networkError(int requestCode) {
        T.showShort(getString(R.string.networkError));


        if (requestCode == 152) {
            isCheckLiveing = false;
            showLiveEndFragment();
        } else if (requestCode == 38) {
            isLoadGift = false;
            coinGiftInt = oldCointGiftInt;
            waitGiftBeans.clear();
        }
    }

    /**
     * Called when a gift animation run ends. Per-run state is cleared so the next run starts new
     * items; only the user's own gifts (isSendMsg) are reported.
     */
    @Override
    public void onAnimationEnd(ArrayList<GiftListBean.DataBean.GiftBean> giftBeans, boolean isSendMsg) {

        Log.e(TAG, "onAnimationEnd: 1111111111111");
        giftId.clear();
        receiveGiftMap.clear();
        if (isSendMsg) {
            //动画结束，上报送出的礼物及个数
            try {
                // Builds [{"giftid": id, "num": count}, ...] from each bean's give count, then
                // resets the count so the next run starts at zero.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < giftBeans.size(); i++) {
                    GiftListBean.DataBean.GiftBean bean = giftBeans.get(i);
                    Log.e(TAG, "getId: " + bean.getId());
                    Log.e(TAG, "getGiveNum: " + bean.getGiveNum());
                    JSONObject giftJson = new JSONObject();
                    giftJson.put("giftid", bean.getId());
                    giftJson.put("num", bean.getGiveNum());
                    jsonArray.put(giftJson);
                    bean.setGiveNum(0);
                }
                // Sets the pending flag; the reply decides whether the queued gift messages are
                // broadcast.
                loadLiveAwardgift(jsonArray.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The position indexes the adapter's current data, the same list the join and quit handlers
     * change.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String id = userAvatarListAdadpet.getData().get(position).getId();
        Intent intent = new Intent(this, AuthorDetailsActivity.class);
        intent.putExtra("authorid", id);
        startActivity(intent);
    }

    /**
     * Reopens the gift dialog 200 ms after a successful young-mode password check that was started
     * from the gift button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YoungModePwdCheckEvent event) {
        if (event.isSuccess()) {
            if (event.getFromWhere() == ChildrenModePwdSetActivity.PWD_CHECK_GIFT) {
                findViewById(R.id.btn_gift).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendGift();
                    }
                }, 200);
            }
        }
    }

    /**
     * Receives playback events from startRemoteView; every event code ends in a break with no
     * action.
     */
    private void report(int event) {
        switch (event) {
            case 2003:
                break;
            default:
                break;
        }
    }
}
