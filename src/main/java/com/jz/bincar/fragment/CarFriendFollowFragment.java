/*
 * Shows a "follow" feed: a horizontal strip of followed or suggested users above a vertical,
 * refreshable list of articles and videos. Every load goes through Working with request code
 * REQUEST_CARFRIENDDATA and returns to doneSuccess, which parses the JSON, turns each article into
 * a typed CarFriendBean.DataBean appended to dataList, and refills the user strip. Pull-to-refresh
 * clears the list first, while load-more sends the last article's uuid as a cursor. Child clicks
 * from both adapters meet in onItemChildClick, which dispatches by view id. Share state kept in
 * fields lets onActivityResult route share results, and isNewVisble gates share logging and the
 * auto-play runnable.
 */
package com.jz.bincar.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.ArticleDetailsActivity;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.activity.TaskBigImgActivity;
import com.jz.bincar.activity.VideoDetailsActivity;
import com.jz.bincar.adapter.CarFriendAdapter;
import com.jz.bincar.adapter.CarFriendFollowWuserAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.bean.CarFriendBean;
import com.jz.bincar.bean.CarFriendFollowBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.AutoPlayTool;
import com.jz.bincar.utils.MyWbShareCallback;
import com.jz.bincar.utils.ShareQzoneUiListener;
import com.jz.bincar.utils.ShareUiListener;
import com.jz.bincar.utils.ShareUtils;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.utils.WriteLogSDCardUtils;
import com.jz.bincar.view.AnimationsContainer;
import com.jz.bincar.view.LoadingDialog;
import com.jz.bincar.view.SharePopWindow;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.liteav.demo.play.SuperPlayerViewList;
import com.tencent.tauth.Tencent;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注
 */
public class CarFriendFollowFragment extends BaseLazyFragment implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener, StartPlayInterface {

    /**
     * Log tag for the Log.e calls here, except the ones tagged "CarFriendAdapter".
     */
    String TAG = "CarFriendBaseFragment";

    /**
     * Request code for the feed load; doneSuccess, doneFailed and networkError branch on it to
     * update the loading, list and error views.
     */
    private static final int REQUEST_CARFRIENDDATA = 22;

    /**
     * Request code sent with the like request; doneSuccess has no branch for it, so only the
     * shared failure handling (dialog dismiss and toast) applies.
     */
    private static final int REQUEST_ARTICLE_LIKE = 14;
    /**
     * Request code for a follow request; its success triggers a full refresh so both lists show
     * the new follow state.
     */
    private static final int REQUEST_SETFOLLOW = 5;


    /**
     * Index into dataList of the item last shared through the popup or the wx and pyq player
     * buttons; onGetWxShareMessage reads it to find the article uuid to log.
     */
    private int isSharePostion;
    private View view;
    private RecyclerView rv_car_friend;
    private RecyclerView rv_follow;

    /**
     * Passed to carFriendAdapter when it is created. A refresh clears it directly, and click
     * handlers index it with feed adapter positions.
     */
    ArrayList<CarFriendBean.DataBean> dataList = new ArrayList<>();
    private CarFriendAdapter carFriendAdapter;

    private SmartRefreshLayout refresh_car_friend;


    private LoadingDialog loadingDialog;

    /**
     * Request code for the share log request sent from onGetWxShareMessage.
     */
    private final static int REQUEST_SHARE_FRIENDS = 69;


    /**
     * True when the pending feed request is a refresh (the list is replaced), false for load-more
     * (items are appended); it picks finishRefresh or finishLoadMore and gates the auto-play
     * re-post in withSixItem.
     */
    private boolean isRefsh;
    private ImageView animationImg;
    private TextView tv_error;
    /**
     * Frame animation shown before the first feed response; both the success and the failure paths
     * stop it.
     */
    private AnimationsContainer.FramesSequenceAnimation animation;

    private LinearLayout ll_no_follow;
    private RelativeLayout rl_like_text;

    private CarFriendFollowWuserAdapter carFriendFollowWuserAdapter;
    /**
     * Users from the latest response; clicks from the horizontal strip index this list by adapter
     * position.
     */
    private List<CarFriendFollowBean.DataBean.FollowusersBean> followuserData;

    private AutoPlayTool autoPlayTool;

    /**
     * Adapter position of the video last reported as starting, -1 before any; onStartPlayListener
     * uses it to pause the previous player.
     */
    private int position_play = -1;

    //判断分享途径 1、播放器内分享 2、分享弹窗
    private int shareMethod = -1;

    /**
     * Article uuid of the current share, passed to every share result callback in
     * onActivityResult.
     */
    private String articleUuidShare;
    /**
     * Handler returned by the player's Weibo share; used in onActivityResult when shareMethod is
     * 1.
     */
    private WbShareHandler wbShareHandler;
    /**
     * Popup created by the feed's share button; its own Weibo and Tencent handlers are used when
     * shareMethod is 2.
     */
    private SharePopWindow sharePopWindow;
    /**
     * Tencent instance returned by the player's QQ or QZone share; a non-null value enables the QQ
     * result branch for shareMethod 1.
     */
    private Tencent tencent;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the view field because initView looks up every widget through this field, not
        // through its parameter.
        view = inflater.inflate(R.layout.layout_follow_carfriend_fragment, container, false);


        // Paired with the unregister in onDestroyView, so each created view holds one registration
        // for onGetWxShareMessage.
        EventBus.getDefault().register(this);
        // 创建控件
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 界面销毁时，反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View mView) {
        rv_follow = view.findViewById(R.id.rv_follow);
        // Horizontal user strip; its adapter starts with null data and is filled by setNewData in
        // withFollowusers.
        rv_follow.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        carFriendFollowWuserAdapter = new CarFriendFollowWuserAdapter(getActivity(), null);
        // Shares this fragment's click listener with the feed adapter, so onItemChildClick must
        // tell the strip's ids apart from the feed's.
        carFriendFollowWuserAdapter.setOnItemChildClickListener(this);
        rv_follow.setAdapter(carFriendFollowWuserAdapter);

        rl_like_text = view.findViewById(R.id.rl_like_text);
        ll_no_follow = view.findViewById(R.id.ll_no_follow);

        animationImg = view.findViewById(R.id.animationImg);
        // The loading animation stays visible, with the list hidden below, until the first feed
        // response or failure.
        animationImg.setVisibility(View.VISIBLE);

        animation = AnimationsContainer.getInstance().createProgressDialogAnim(animationImg);
        animation.start();

        tv_error = view.findViewById(R.id.tv_error);
        tv_error.setVisibility(View.GONE);

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);


        rv_car_friend = view.findViewById(R.id.rv_car_friend);
        refresh_car_friend = view.findViewById(R.id.refresh_car_friend);
        // Hidden until a feed response arrives, so the loading animation shows alone.
        refresh_car_friend.setVisibility(View.GONE);

        refresh_car_friend.setRefreshHeader(new ClassicsHeader(getActivity()));
        refresh_car_friend.setRefreshFooter(new ClassicsFooter(getActivity()));


        rv_car_friend.setLayoutManager(new LinearLayoutManager(getActivity()));
        carFriendAdapter = new CarFriendAdapter(getActivity(), dataList);
        // The adapter reports video starts and player share taps back through the
        // StartPlayInterface methods below.
        carFriendAdapter.setOnStartPlayInterface(this);

        rv_car_friend.setAdapter(carFriendAdapter);

        carFriendAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_artice, null));
        // Binding after setAdapter lets getViewByPosition find row views for the like count, the
        // player lookups and the pausing in onHideFragment.
        carFriendAdapter.bindToRecyclerView(rv_car_friend);

        // Must run after carFriendAdapter exists, because it gives the adapter the AutoPlayTool.
        setRvScrollonPause();
    }

    // 微信分享需要弄的监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean wxShareBean) {
        Log.e(TAG, "onGetWxShareMessage: ");
        // Logs only when this fragment is visible and the app-wide share source was set to follow
        // by this fragment's share handlers, so wx share events started elsewhere are ignored
        // here; the status comes from the event and the uuid from dataList at isSharePostion.
        if (isNewVisble && MyApplication.SHARE_WX_EVEN == MyApplication.SHARE_WX_FOLLOW) {
            Working.getUserShareLogRequest(getActivity(), REQUEST_SHARE_FRIENDS, dataList.get(isSharePostion).getArticle_uuid(), "", wxShareBean.getStatus(), "1", this);
        }
    }


    @Override
    protected void initListener() {
        // Both refresh callbacks and the feed's child clicks are handled by this fragment itself.
        refresh_car_friend.setOnRefreshListener(this);
        refresh_car_friend.setOnLoadMoreListener(this);
        carFriendAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        // The first load counts as a refresh so that any old items are cleared before the new ones
        // are added.
        isRefsh = true;
        initData("");
    }

    /**
     * An empty uuid asks for the first page; onLoadMore passes the last loaded article's uuid to
     * get the next page.
     */
    public void initData(String uuid) {
        Working.getArticleFollowRequest(getActivity(), REQUEST_CARFRIENDDATA, uuid, this);
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        // Feed response: the loading visuals are torn down first, then on a refresh the old items
        // are cleared before the new ones are parsed and appended.
        if (requestCode == REQUEST_CARFRIENDDATA) {
            animation.stop();
            tv_error.setVisibility(View.GONE);
            animationImg.setVisibility(View.GONE);
            refresh_car_friend.setVisibility(View.VISIBLE);
            // Also closes the dialog opened by a follow click, since a follow success leads to
            // this reload.
            loadingDialog.dismiss();

            if (isRefsh) {
                dataList.clear();
                carFriendAdapter.notifyDataSetChanged();
                refresh_car_friend.finishRefresh(true);
            } else {
                refresh_car_friend.finishLoadMore(true);
            }

            Gson gson = new Gson();
            CarFriendFollowBean carFriendBean = gson.fromJson(result, CarFriendFollowBean.class);
            String has_follow = carFriendBean.getData().getHas_follow();
            // Articles are appended before the strip is refilled; withSixItem may also post the
            // auto-play runnable when this was a refresh.
            withSixItem(carFriendBean);
            withFollowusers(carFriendBean);
        } else if (requestCode == REQUEST_SETFOLLOW) {
            // A follow success reloads from the first page; the loading dialog shown by the click
            // stays up until this reload answers.
            isRefsh = true;
            initData("");
        }
    }

    /**
     * Applies one display mode to every user in the strip, chosen by the response's has_follow
     * flag.
     */
    private void withFollowusers(CarFriendFollowBean carFriendBean) {
        followuserData = carFriendBean.getData().getFollowusers();
        String has_follow = carFriendBean.getData().getHas_follow();

        // "1" hides the empty-follow prompt and the like text; any other value shows them, e.g.
        // "0" with three users shows the prompt and gives all three users item type 1.
        if (has_follow.equals("1")) {
            ll_no_follow.setVisibility(View.GONE);
            rl_like_text.setVisibility(View.GONE);
        } else {
            ll_no_follow.setVisibility(View.VISIBLE);
            rl_like_text.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < followuserData.size(); i++) {

            if (has_follow.equals("1")) {
                followuserData.get(i).setItemType(2);
            } else {
                followuserData.get(i).setItemType(1);
            }
        }

        // Replaces the strip's data instead of appending, so each response fully rebuilds it.
        carFriendFollowWuserAdapter.setNewData(followuserData);
    }

    private void withSixItem(CarFriendFollowBean carFriendBean) {
        // Converts each followed article into the feed's own bean type, copying the fields one by
        // one, then gives it an item type for the adapter's layouts.
        List<CarFriendFollowBean.DataBean.ArticleBean> article = carFriendBean.getData().getArticle();

        List<CarFriendBean.DataBean> carFriendSix = new ArrayList<>();
        for (int i = 0; i < article.size(); i++) {
            CarFriendFollowBean.DataBean.ArticleBean articleBeanX = article.get(i);

            CarFriendBean.DataBean dataBean = new CarFriendBean.DataBean();
            dataBean.setUserid(articleBeanX.getUserid());
            dataBean.setArticle_uuid(articleBeanX.getArticle_uuid());
            dataBean.setTitle(articleBeanX.getTitle());
            // The cast expects the list parsed by Gson to be an ArrayList, which Gson creates by
            // default for List fields.
            dataBean.setTitleimg((ArrayList<String>) articleBeanX.getTitleimg());
            dataBean.setType(articleBeanX.getType());
            dataBean.setVideo(articleBeanX.getVideo());
            dataBean.setDuration(articleBeanX.getDuration());
            dataBean.setCreate_time(articleBeanX.getCreate_time());
            dataBean.setTitleimg_is_big(articleBeanX.getTitleimg_is_big());
            dataBean.setTitleimg_num(articleBeanX.getTitleimg_num());
            dataBean.setAuthor_nickname(articleBeanX.getAuthor_nickname());
            dataBean.setAuthor_headimg(articleBeanX.getAuthor_headimg());
            dataBean.setAuthor_is_auth(articleBeanX.getAuthor_is_auth());
            dataBean.setAuthor_auth_intro(articleBeanX.getAuthor_auth_intro());
            dataBean.setIs_follow(articleBeanX.getIs_follow());
            dataBean.setComment_num(articleBeanX.getComment_num());
            dataBean.setRead_num(articleBeanX.getRead_num());
            dataBean.setIs_like(articleBeanX.getIs_like());
            dataBean.setVideo_size(articleBeanX.getVideo_size());
            dataBean.setLike_num(articleBeanX.getLike_num());
            dataBean.setShort_content(articleBeanX.getShort_content());
            dataBean.setContent_intro(articleBeanX.getContent_intro());
            // smallimg is copied into a new list only when present, so it stays unset for articles
            // without it.
            if (articleBeanX.getSmallimg() != null) {
                dataBean.setSmallimg(new ArrayList<>(articleBeanX.getSmallimg()));
            }


            carFriendSix.add(dataBean);
        }

        if (carFriendSix.size() > 0) {
            for (int i = 0; i < carFriendSix.size(); i++) {
                CarFriendBean.DataBean dataBean = carFriendSix.get(i);
                /**
                 * 条目类型 1-无、2-视频、3-1大图、4-1小图
                 * 5-2图、6-3图
                 */
                if (dataBean.getType().equals("2")) {//视频
                    dataBean.setItemType(2);
                } else {
                    List<String> imgUrl = dataBean.getTitleimg();
                    if (imgUrl == null || imgUrl.size() == 0) {
                        dataBean.setItemType(1);
                    } else if (imgUrl.size() == 1) {
                        if (dataBean.getTitleimg_is_big().equals("1")) {//大图
                            dataBean.setItemType(3);
                        } else {//小图
                            dataBean.setItemType(4);
                        }

                    } else if (imgUrl.size() == 2) {
                        dataBean.setItemType(5);
                    } else if (imgUrl.size() == 3) {
                        dataBean.setItemType(6);
                    } else {
                        dataBean.setItemType(6);
                    }

                }
            }
            // Appends in all cases; on a refresh the list was already cleared in doneSuccess, so
            // the result equals a replacement.
            carFriendAdapter.addData(carFriendSix);
        }

        // Re-arms auto-play only after a refresh and only when the fragment is visible.
        if (isRefsh) {
            if (isNewVisble) {
                onSwitchThisFragmentFresh();
            }
        }

    }

    /**
     * set RecyclerView scroll listener
     */
    private void setRvScrollonPause() {
        // Shared with the adapter so that both act on the same auto-play state.
        autoPlayTool = new AutoPlayTool(getActivity(), 60,1);
        carFriendAdapter.setAutoPlayTool(autoPlayTool);
        rv_car_friend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Called on every scroll delta, in either direction.
                autoPlayTool.onScrolledAndDeactivate();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


    @Override
    public void doneFailed(int requestCode, String result, String description) {
        // Runs for every request code, so a failed follow or like also closes the dialog and shows
        // the server's message.
        loadingDialog.dismiss();

        T.showShort(result);
        if (requestCode == REQUEST_CARFRIENDDATA) {
            animation.stop();
            animationImg.setVisibility(View.GONE);
            refresh_car_friend.setVisibility(View.VISIBLE);
            // The error text appears only when nothing is loaded, so a failed load-more or refresh
            // keeps the existing items on screen.
            if (dataList.size() == 0) {
                tv_error.setVisibility(View.VISIBLE);
            }

            if (isRefsh) {
                // The refresh layout is finished with true, the same as on success, which ends its
                // spinner either way.
                refresh_car_friend.finishRefresh(true);
            } else {
                refresh_car_friend.finishLoadMore(true);
            }


        }
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        // Same handling as doneFailed, but with a fixed network error message instead of the
        // server text.
        T.showShort(getString(R.string.networkError));
        if (requestCode == REQUEST_CARFRIENDDATA) {
            animation.stop();
            animationImg.setVisibility(View.GONE);
            refresh_car_friend.setVisibility(View.VISIBLE);

            if (dataList.size() == 0) {
                tv_error.setVisibility(View.VISIBLE);
            }

            if (isRefsh) {
                refresh_car_friend.finishRefresh(true);
            } else {
                refresh_car_friend.finishLoadMore(true);
            }

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Built up front but used only by the image cases, which open the image viewer at a chosen
        // index.
        Intent intent = new Intent(getActivity(), TaskBigImgActivity.class);
        switch (view.getId()) {
            case R.id.iv_head_six:
                Intent intent1 = new Intent(getActivity(), AuthorDetailsActivity.class);
                intent1.putExtra("authorid", dataList.get(position).getUserid());
                // Request code 121 lets onActivityResult refresh the feed when the author page
                // reports a change.
                startActivityForResult(intent1, 121);
                break;
            case R.id.tv_content:
            case R.id.ll_conent_six:
            case R.id.text_short_content:
            case R.id.ll_car_friend_bottom: {
                // Video items (type 2) open the video page, other items the article page.
                if (dataList.get(position).getItemType() == 2) {
                    Intent intent2 = new Intent(getActivity(), VideoDetailsActivity.class);
                    float currentPlaybackTime = 0;
                    SuperPlayerViewList superPlayerViewList = (SuperPlayerViewList) adapter.getViewByPosition(position, R.id.super_player_six_video);
                    // 1 为正在播放
                    if (superPlayerViewList != null && superPlayerViewList.getPlayState() == 1) {
                        superPlayerViewList.onPause();
                        currentPlaybackTime = superPlayerViewList.getCurrentPlaybackTime();
                    }
                    CarFriendBean.DataBean dataBean = dataList.get(position);
                    intent2.putExtra("title", dataBean.getTitle());
                    intent2.putExtra("position", position);
                    intent2.putExtra("videoUrl", dataBean.getVideo());
                    intent2.putExtra("currentPlaybackTime", currentPlaybackTime);
                    intent2.putExtra("article_uuid", dataBean.getArticle_uuid());


                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(getActivity(), ArticleDetailsActivity.class);
                    intent2.putExtra("article_uuid", dataList.get(position).getArticle_uuid());
                    startActivity(intent2);
                }
                break;
            }

            case R.id.iv_share_six_video://分享
                CarFriendBean.DataBean dataBean = dataList.get(position);
                String articlUrl = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
                articleUuidShare = dataBean.getArticle_uuid();
                // Setting the app-wide share source and isSharePostion lets onGetWxShareMessage
                // log a wx share started from this popup.
                MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_FOLLOW;
                isSharePostion = position;
                // Tells onActivityResult to use the popup's handlers for this share.
                shareMethod = 2;
                // The first title image is used as the share image, or "" if there is none.
                if (dataBean.getTitleimg() != null && dataBean.getTitleimg().size() > 0) {
                    String imageUrl = dataBean.getTitleimg().get(0);
                    sharePopWindow = new SharePopWindow(getActivity(), articlUrl, dataBean.getTitle(), dataBean.getContent_intro(), imageUrl);
                } else {
                    sharePopWindow = new SharePopWindow(getActivity(), articlUrl, dataBean.getTitle(), dataBean.getContent_intro(), "");
                }
                sharePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0, true);
                break;


            case R.id.ll_like_six: {
                Log.e(TAG, "onItemChildClick: 点赞");
                CarFriendBean.DataBean bean = dataList.get(position);
                // Updates the row at once, before the request is sent: is_like flips, the count
                // moves by one and the icon changes; e.g. like_num "10" with is_like "0" becomes
                // "1" and shows 11.
                TextView tv_like_num = (TextView) carFriendAdapter.getViewByPosition(position, R.id.tv_like_num_six);
                String str_like_num = bean.getLike_num();
                Log.e(TAG, "like_num: " + str_like_num);
                // Integer.parseInt throws NumberFormatException if the like count string is not a
                // whole number.
                int like_num = Integer.parseInt(str_like_num);

                Drawable drawable;
                if (bean.getIs_like().equals("1")) {
                    bean.setIs_like("0");
                    drawable = getActivity().getResources().getDrawable(R.mipmap.artice_zan_false);
                    like_num = like_num - 1;
                } else {
                    bean.setIs_like("1");
                    drawable = getActivity().getResources().getDrawable(R.mipmap.artice_zan_ture);
                    like_num = like_num + 1;
                }

                tv_like_num.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_like_num.setText(like_num + "");
                bean.setLike_num(like_num + "");

                Working.getArticlelike(getActivity(), REQUEST_ARTICLE_LIKE, bean.getArticle_uuid(), "", this);
                break;
            }

            case R.id.tv_follow://关注ta
                Log.e(TAG, "关注: ");
                // Without login the click is dropped before any dialog or request.
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                loadingDialog.show();
                String userid = dataList.get(position).getUserid();
                Working.getUsersetFollowRequest(getActivity(), REQUEST_SETFOLLOW, userid, this);
                break;

            case R.id.tv_follow_car_follow://关注ta
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                loadingDialog.show();
                // The strip's user id is sent as the follow target, the same request code as the
                // feed's follow button.
                String uuid = followuserData.get(position).getId();
                Working.getUsersetFollowRequest(getActivity(), REQUEST_SETFOLLOW, uuid, this);
                break;

            case R.id.iv_one_big:
            case R.id.iv_one_small:
            case R.id.iv_two_1:
                // The three image click cases give the viewer the full title image list plus the
                // tapped image's index: the first image gives 0, the second 1, the third 2.
                intent.putStringArrayListExtra("paths", dataList.get(position).getTitleimg());
                intent.putExtra("position", 0);
                startActivity(intent);
                break;

            case R.id.iv_two_2:
            case R.id.iv_three_2:
                intent.putStringArrayListExtra("paths", dataList.get(position).getTitleimg());
                intent.putExtra("position", 1);
                startActivity(intent);
                break;

            case R.id.iv_three_1:
                intent.putStringArrayListExtra("paths", dataList.get(position).getTitleimg());
                intent.putExtra("position", 0);
                startActivity(intent);
                break;

            case R.id.iv_three_3:
                intent.putStringArrayListExtra("paths", dataList.get(position).getTitleimg());
                intent.putExtra("position", 2);
                startActivity(intent);
                break;

            case R.id.rl_artice_1_follow: {
                // Each of the three article rows in a user card opens that user's article at the
                // same index, 0 to 2.
                CarFriendFollowBean.DataBean.FollowusersBean.ArticleBeanX articleBeanX = followuserData.get(position).getArticle().get(0);

                String article_uuid = articleBeanX.getArticle_uuid();

                go2ArticleDetails(article_uuid);

                break;
            }
            case R.id.rl_artice_2_follow: {
                CarFriendFollowBean.DataBean.FollowusersBean.ArticleBeanX articleBeanX = followuserData.get(position).getArticle().get(1);

                String article_uuid = articleBeanX.getArticle_uuid();

                go2ArticleDetails(article_uuid);

                break;
            }
            case R.id.rl_artice_3_follow: {
                CarFriendFollowBean.DataBean.FollowusersBean.ArticleBeanX articleBeanX = followuserData.get(position).getArticle().get(2);

                String article_uuid = articleBeanX.getArticle_uuid();

                go2ArticleDetails(article_uuid);
                break;
            }

            case R.id.rl_author:
                Intent intent3 = new Intent(getActivity(), AuthorDetailsActivity.class);
                // Request code 121 shares the refresh handling used by the feed's author avatar.
                intent3.putExtra("authorid", followuserData.get(position).getId());
                startActivityForResult(intent3, 121);
                break;

            default:
                break;
        }
    }

    private void go2ArticleDetails(String article_uuid) {
        Intent intent2 = new Intent(getActivity(), ArticleDetailsActivity.class);
        intent2.putExtra("article_uuid", article_uuid);
        startActivity(intent2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data is ignored entirely, including share results.
        if (data == null) {
            return;
        }

        if (requestCode == 121) {
            // Author pages report a change with isRefershResult; the feed then reloads from the
            // first page.
            if (data.getBooleanExtra("isRefershResult", false)) {
                isRefsh = true;
                initData("");
            }
        }

        // 10103 为QQ分享回调，10104 为QQ空间分享回调
        if (shareMethod == 1) {
            // Player shares route results through the handlers kept by the player share methods;
            // each is used only if that share method set it.
            if (wbShareHandler != null) {
                wbShareHandler.doResultIntent(data, new MyWbShareCallback(getActivity(), articleUuidShare, ""));
            }

            if (tencent != null) {
                if (requestCode == Constants.REQUEST_QQ_SHARE) {
                    // Tencent results are dispatched through the static
                    // Tencent.onActivityResultData, with the listener picked by request code.
                    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(getActivity(), articleUuidShare, ""));
                }
                if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(getActivity(), articleUuidShare, ""));
                }
            }
        } else if (shareMethod == 2) {
            // Popup shares route results through the handlers owned by sharePopWindow.
            if (sharePopWindow != null && sharePopWindow.getWbShareHandler() != null) {
                sharePopWindow.getWbShareHandler().doResultIntent(data, new MyWbShareCallback(getActivity(), articleUuidShare, ""));
            }

            Log.e(TAG, "resultCode: " + resultCode);

            // Without the popup's Tencent instance the QQ result is only logged.
            if (sharePopWindow != null && sharePopWindow.getTencent() != null) {
                if (requestCode == Constants.REQUEST_QQ_SHARE) {
                    sharePopWindow.getTencent();
                    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(getActivity(), articleUuidShare, ""));
                }
                if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                    sharePopWindow.getTencent();
                    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(getActivity(), articleUuidShare, ""));
                }
            } else {
                Log.e(TAG, "sharePopWindow.getTencent()==null: ");
            }
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the first page and replaces the list.
        isRefsh = true;
        initData("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefsh = false;
        // The last item's uuid is the cursor; e.g. with 10 items it is the uuid at index 9, and an
        // empty list asks for the first page but still appends.
        if (dataList.size() > 0) {
            initData(dataList.get(dataList.size() - 1).getArticle_uuid());
        } else {
            initData("");
        }
    }

    //start play interface
    @Override
    public void onStartPlayListener(int position) {
        // Pauses the previously recorded player, if it is still playing, before recording the new
        // one, so starts go through one tracked position.
        SuperPlayerViewList superPlayerViewList = (SuperPlayerViewList) carFriendAdapter.getViewByPosition(position_play, R.id.super_player_six_video);
        if (superPlayerViewList != null && superPlayerViewList.getPlayState() == 1) {
            superPlayerViewList.onPause();
        }
        position_play = position;
    }

    @Override
    public void wbSharePlayer(int position) {
        CarFriendBean.DataBean bean = dataList.get(position);
        articleUuidShare = bean.getArticle_uuid();
        // Marks a player share so that onActivityResult uses wbShareHandler and tencent.
        shareMethod = 1;
        String articleUrl = MyUrl.H5_BASE_URL + "article/web/" + bean.getArticle_uuid();
        ArrayList<String> imgUrls = bean.getTitleimg();
        if (imgUrls != null && imgUrls.size() > 0) {
            String imgUrl = imgUrls.get(0);
            // The returned handler is kept for delivering the Weibo result in onActivityResult.
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), bean.getTitle(), bean.getContent_intro(), articleUrl, imgUrl);
        } else {
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), bean.getTitle(), bean.getContent_intro(), articleUrl, "");
        }
    }

    @Override
    public void wxSharePlayer(int position) {
        // Unlike the Weibo and QQ player shares, the wx and pyq shares set the share source and
        // position so onGetWxShareMessage can log them.
        MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_FOLLOW;
        isSharePostion = position;
        CarFriendBean.DataBean bean = dataList.get(position);
        articleUuidShare = bean.getArticle_uuid();
        shareMethod = 1;
        String articleUrl = MyUrl.H5_BASE_URL + "article/web/" + bean.getArticle_uuid();
        ArrayList<String> imgUrls = bean.getTitleimg();
        if (imgUrls != null && imgUrls.size() > 0) {
            String imgUrl = imgUrls.get(0);
            // The first argument is 0 here and 1 in pyqSharePlayer; the two methods differ only
            // there.
            ShareUtils.wxShareVideo(0, getActivity(), bean.getTitle(), bean.getContent_intro(), articleUrl, imgUrl);
        } else {
            ShareUtils.wxShareVideo(0, getActivity(), bean.getTitle(), bean.getContent_intro(), articleUrl, "");
        }
    }

    @Override
    public void pyqSharePlayer(int position) {
        MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_FOLLOW;
        isSharePostion = position;
        CarFriendBean.DataBean bean = dataList.get(position);
        articleUuidShare = bean.getArticle_uuid();
        shareMethod = 1;
        String articleUrl = MyUrl.H5_BASE_URL + "article/web/" + bean.getArticle_uuid();
        ArrayList<String> imgUrls = bean.getTitleimg();
        if (imgUrls != null && imgUrls.size() > 0) {
            String imgUrl = imgUrls.get(0);
            ShareUtils.wxShareVideo(1, getActivity(), bean.getTitle(), bean.getContent_intro(), articleUrl, imgUrl);
        } else {
            ShareUtils.wxShareVideo(1, getActivity(), bean.getTitle(), bean.getContent_intro(), articleUrl, "");
        }
    }

    @Override
    public void qqSharePlayer(int position) {
        CarFriendBean.DataBean bean = dataList.get(position);
        articleUuidShare = bean.getArticle_uuid();
        shareMethod = 1;
        String articleUrl = MyUrl.H5_BASE_URL + "article/web/" + bean.getArticle_uuid();
        ArrayList<String> imgUrls = bean.getTitleimg();
        if (imgUrls != null && imgUrls.size() > 0) {
            String imgUrl = imgUrls.get(0);
            // The returned Tencent instance enables the QQ branch of onActivityResult for player
            // shares.
            tencent = ShareUtils.qqShareVideo(getActivity(), bean.getTitle(), bean.getContent_intro(), articleUrl, imgUrl);
        } else {
            tencent = ShareUtils.qqShareVideo(getActivity(), bean.getTitle(), bean.getContent_intro(), articleUrl, "");
        }
    }

    @Override
    public void qqkjSharePlayer(int position) {
        CarFriendBean.DataBean bean = dataList.get(position);
        articleUuidShare = bean.getArticle_uuid();
        shareMethod = 1;
        String articleUrl = MyUrl.H5_BASE_URL + "article/web/" + bean.getArticle_uuid();
        ArrayList<String> imgUrls = bean.getTitleimg();
        if (imgUrls != null && imgUrls.size() > 0) {
            String imgUrl = imgUrls.get(0);
            // Same as qqSharePlayer but through qzoneShare; the result is matched by
            // Constants.REQUEST_QZONE_SHARE.
            tencent = ShareUtils.qzoneShare(getActivity(), bean.getTitle(), bean.getContent_intro(), articleUrl, imgUrl);
        } else {
            tencent = ShareUtils.qzoneShare(getActivity(), bean.getTitle(), bean.getContent_intro(), articleUrl, "");
        }
    }

    /**
     * True between onSwithThisFragment and onHideFragment; false until the first resume.
     */
    boolean isNewVisble;

    /**
     * Pauses the player in every visible video row so playback does not go on while the fragment
     * is hidden.
     */
    public void onHideFragment() {
        isNewVisble = false;
        WriteLogSDCardUtils.saveLogToFile("onHideFragment sing=" + this.hashCode());
        if (rv_car_friend != null && rv_car_friend.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv_car_friend.getLayoutManager();
            //获取第一个可见view的位置
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            //获取最后一个可见view的位置
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
            Log.e(TAG, "firstItemPosition: " + firstItemPosition);
            Log.e(TAG, "lastItemPosition: " + lastItemPosition);
            Log.e(TAG, "dataList.size: " + dataList.size());
            // The NO_POSITION guard skips the loop when no row is laid out.
            for (int i = firstItemPosition; i <= lastItemPosition && firstItemPosition != RecyclerView.NO_POSITION; i++) {
                if (dataList != null && dataList.size() > 0 && dataList.get(i).getItemType() == 2) {
                    SuperPlayerViewList superPlayerViewList = (SuperPlayerViewList) carFriendAdapter.getViewByPosition(i, R.id.super_player_six_video);
                    // Items of type 2 are assumed to have a player view in a bound row.
                    superPlayerViewList.onPause();
                }
            }
        }
    }

    public void onSwithThisFragment() {
        isNewVisble = true;
        WriteLogSDCardUtils.saveLogToFile("onSwitchThisFragment sing=" + this.hashCode());
        Log.e("CarFriendAdapter", "onSwitchThisFragment() before");
        // Removing the callback first leaves at most one delayed run pending when this is called
        // repeatedly.
        mHandler.removeCallbacks(autoPlayRunanble);
        mHandler.postDelayed(autoPlayRunanble, 200);
    }

    public void onSwitchThisFragmentFresh() {
        WriteLogSDCardUtils.saveLogToFile("onSwitchThisFragmentFresh sing=" + this.hashCode());
        Log.e("CarFriendAdapter", "onSwitchThisFragmentFresh() before");
        mHandler.removeCallbacks(autoPlayRunanble);
        // Unlike onSwithThisFragment, the runnable is posted through the RecyclerView with no
        // delay after a refresh.
        rv_car_friend.post(autoPlayRunanble);
    }

    /**
     * Main-looper handler for the delayed auto-play runnable.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable autoPlayRunanble = new Runnable() {
        @Override
        public void run() {
            Log.e("CarFriendAdapter", "autoPlayRunanble before");
            // Visibility is checked when the runnable runs, since the fragment may have been
            // hidden during the delay.
            if (isNewVisble && rv_car_friend != null) {
                Log.e("CarFriendAdapter", "autoPlayRunanble after");
                WriteLogSDCardUtils.saveLogToFile("onActiveWhenNoScrolling sing=" + CarFriendFollowFragment.this.hashCode());
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground counts as hiding: visibility is cleared and the visible videos
        // are paused.
        onHideFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume marks the fragment visible and schedules the auto-play runnable again.
        onSwithThisFragment();
    }
}
