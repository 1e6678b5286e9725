/*
 * Shows one category's feed of car-owner articles and videos in a pull-to-refresh list, paging
 * through the server with a pair of article-uuid cursors. Every list request uses request code 22
 * and goes through initData or updata; doneSuccess then either clears or appends rows, depending
 * on isRefsh, and tags each row with a layout type for the adapter. Row clicks open detail
 * screens, toggle likes, follow authors or open a share popup, while the player callbacks share a
 * video directly; both record the article and a shareMethod value so that onActivityResult and the
 * WeChat EventBus handler can report the share result. Visible videos are paused when onPause or
 * onSwitchFragment runs, and auto-play is restarted through AutoPlayTool after a replacing load
 * while the page is visible.
 */
package com.jz.bincar.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.bean.CarFriendBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.manager.HomeNavManager;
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
 * 首页 -->  纯车友基类
 */

public class CarFriendBaseFragment extends BaseLazyFragment implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener, StartPlayInterface {

    String TAG = "CarFriendBaseFragment";
    /**
     * Rows shown by the adapter. The adapter is constructed over this same list, so every click
     * handler indexes it by adapter position, and a refresh empties it with clear() instead of
     * replacing it.
     */
    ArrayList<CarFriendBean.DataBean> dataList = new ArrayList<CarFriendBean.DataBean>();
    private CarFriendAdapter carFriendAdapter;
    /**
     * Category sent with every list request. It is set by getInstance or updata, and when it is
     * empty initView applies the home navigation bean instead.
     */
    private String classifyid;

    private RecyclerView rv_car_friend;
    /**
     * Paging cursors returned by the server with each page and sent back on the next request;
     * clearArticleId resets both to empty for a fresh load.
     */
    private String first_article_uuid;
    private String last_article_uuid;
    /**
     * Request mode sent with the list call: clearArticleId and a load-more on an empty list set
     * "3", pull-to-refresh sets "1", and a load-more on a non-empty list sets "2".
     */
    private String type;
    private SmartRefreshLayout refresh_car_friend;
    /**
     * True when the pending list response should replace the rows and finish the refresh header;
     * false when it should append them and finish the load-more footer.
     */
    private boolean isRefsh;
    private LoadingDialog loadingDialog;
    /**
     * When true, the visible-row loops skip adapter position 0 as a header row.
     */
    private boolean isHasHeader;
    /**
     * Whether this fragment is the page currently shown. onSwitchFragment clears it, and
     * autoPlayRunanble and the end of a refreshed load check it, so late callbacks do not start
     * play on a hidden page.
     */
    boolean isNewVisble;
    private AnimationsContainer.FramesSequenceAnimation animation;
    private ImageView animationImg;
    private RelativeLayout rl_network_error;
    private View view;
    private TextView tv_error;


    /**
     * Creates the fragment with its category stored directly on the field; the first request uses
     * that value once lazyLoad runs.
     */
    public static CarFriendBaseFragment getInstance(String classifyid) {
        CarFriendBaseFragment sf = new CarFriendBaseFragment();
        sf.classifyid = classifyid;
        return sf;
    }

    private ImageView iv_invite;
    private AutoPlayTool autoPlayTool;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so share and follow events keep arriving
        // while the view is destroyed and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView finds every child through this.view rather than through
        // its own parameter.
        view = inflater.inflate(R.layout.layout_base_carfriend_fragment, container, false);
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
        // Leaving the screen pauses any visible video and clears the visible flag.
        onSwitchFragment();

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Log.e(TAG, "onDestroy: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView: ");
    }

    @Override
    protected void initView(View view) {
        rl_network_error = this.view.findViewById(R.id.rl_network_error);
        animationImg = this.view.findViewById(R.id.animationImg);
        // The frame animation serves as the loading indicator, and the list stays hidden until the
        // first list response or failure arrives.
        animationImg.setVisibility(View.VISIBLE);
        animation = AnimationsContainer.getInstance().createProgressDialogAnim(animationImg);
        animation.start();
        tv_error = this.view.findViewById(R.id.tv_error);
        tv_error.setVisibility(View.GONE);

        loadingDialog = new LoadingDialog(getActivity());
        // Shown only for follow requests and dismissed by all three network callbacks.
        loadingDialog.setCancelable(false);
        rv_car_friend = this.view.findViewById(R.id.rv_car_friend);
        refresh_car_friend = this.view.findViewById(R.id.refresh_car_friend);
        refresh_car_friend.setVisibility(View.GONE);
        refresh_car_friend.setRefreshHeader(new ClassicsHeader(getActivity()));
        refresh_car_friend.setRefreshFooter(new ClassicsFooter(getActivity()));
        rv_car_friend.setLayoutManager(new LinearLayoutManager(getActivity()));
        carFriendAdapter = new CarFriendAdapter(getActivity(), dataList);
        carFriendAdapter.setOnStartPlayInterface(this);

        rv_car_friend.setAdapter(carFriendAdapter);

        // Shown by the adapter whenever the row list is empty.
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_artice, null);
        carFriendAdapter.setEmptyView(view1);
        carFriendAdapter.bindToRecyclerView(rv_car_friend);

        iv_invite = this.view.findViewById(R.id.iv_invite);

        // Only a fragment without a category takes the navigation bean, and only when the manager
        // already holds one.
        if (TextUtils.isEmpty(classifyid)) {
            if (HomeNavManager.getInstance().getNavBean() != null) {
                updataNavView(HomeNavManager.getInstance().getNavBean());

            }

        }

        // Must run after the adapter exists, because it hands the AutoPlayTool to the adapter.
        setRvScrollonPause();
    }


    @Override
    protected void initListener() {
        refresh_car_friend.setOnRefreshListener(this);
        refresh_car_friend.setOnLoadMoreListener(this);
        carFriendAdapter.setOnItemChildClickListener(this);
    }


    @Override
    protected void lazyLoad() {
        // A first load: rows are replaced, the cursors are cleared and the request mode becomes
        // "3".
        isRefsh = true;
        clearArticleId();
        initData();
    }


    /**
     * 切换fragment 时暂停正在播放的视频
     */
    public void onSwitchFragment() {
        // Cleared first so that a pending autoPlayRunanble, or a refresh that completes later,
        // does not resume play on this hidden page.
        isNewVisble = false;
        WriteLogSDCardUtils.saveLogToFile("onSwitchFragment sing=" + this.hashCode());
        if (rv_car_friend != null && rv_car_friend.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) rv_car_friend.getLayoutManager();
            // 屏幕中最后一个可见子项的position
            int first = manager.findFirstVisibleItemPosition();
            int end = manager.findLastVisibleItemPosition();
            Log.e(TAG, "firstItemPosition: " + first);
            Log.e(TAG, "lastItemPosition: " + end);
            Log.e(TAG, "dataList.size: " + dataList.size());
            // Walks every visible adapter position and pauses the player of each video row (item
            // type 2); a first position of -1 means nothing is laid out, so the loop is skipped.
            // Example: with visible positions 3 to 5 and row 4 a video, only row 4 is paused.
            while (first <= end && first != -1) {
                if (isHasHeader) {
                    // With a header, this inner loop covers the whole visible range at once and
                    // leaves first past end, so the outer loop ends after the continue; position 0
                    // is skipped.
                    for (; first <= end; first++) {
                        if (dataList != null && dataList.size() > 0 && first - 1 >= 0) {
                            if (dataList.get(first).getItemType() == 2) {
                                SuperPlayerViewList superPlayerViewList = (SuperPlayerViewList) carFriendAdapter.getViewByPosition(first, R.id.super_player_six_video);
                                superPlayerViewList.onPause();
                            }
                        }
                    }
                    continue;
                }
                if (dataList != null && dataList.size() > 0) {
                    if (dataList.get(first).getItemType() == 2) {
                        SuperPlayerViewList superPlayerViewList = (SuperPlayerViewList) carFriendAdapter.getViewByPosition(first, R.id.super_player_six_video);
                        superPlayerViewList.onPause();
                    }
                }
                first++;
            }
        }
    }

    /**
     * 切换到这个fragment
     */
    public void onSwitchThisFragment() {
        // Marks the page visible and schedules auto-play 200 ms later. Removing any pending run
        // first means rapid switching leaves only one run scheduled.
        isNewVisble = true;
        WriteLogSDCardUtils.saveLogToFile("onSwitchThisFragment sing=" + this.hashCode());
        Log.e("CarFriendAdapter", "onSwitchThisFragment() before");
        mHandler.removeCallbacks(autoPlayRunanble);
        mHandler.postDelayed(autoPlayRunanble, 200);
    }

    private Runnable autoPlayRunanble = new Runnable() {
        @Override
        public void run() {
            Log.e("CarFriendAdapter", "autoPlayRunanble before");

            // Checks the flag again at run time, because onSwitchFragment may have hidden the page
            // during the delay.
            if (isNewVisble) {
                if (rv_car_friend == null) {
                    return;
                }
                Log.e("CarFriendAdapter", "autoPlayRunanble after");
                WriteLogSDCardUtils.saveLogToFile("onActiveWhenNoScrolling sing=" + CarFriendBaseFragment.this.hashCode());
            }
        }
    };

    public void onSwitchThisFragmentFresh() {
        WriteLogSDCardUtils.saveLogToFile("onSwitchThisFragmentFresh sing=" + this.hashCode());
        Log.e("CarFriendAdapter", "onSwitchThisFragmentFresh() before");
        // Drops any delayed auto-play so it does not run alongside this path. Posting to the
        // RecyclerView lets the new rows be laid out before AutoPlayTool looks for a row to
        // activate.
        mHandler.removeCallbacks(autoPlayRunanble);
        rv_car_friend.post(new Runnable() {
            @Override
            public void run() {
                autoPlayTool.onActiveWhenFresh(rv_car_friend);
            }
        });
    }

    /**
     * Main-thread handler used for the delayed auto-play runnable, so that removeCallbacks can
     * cancel it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void initData() {

        // Request code 22 routes the reply to the list branches of doneSuccess, doneFailed and
        // networkError; classifyid, type and both cursors must be set before this call.
        Working.getArticlelistRequest(getActivity(), 22, classifyid, type, first_article_uuid, last_article_uuid, this);

    }


    @Override
    public void doneSuccess(int requestCode, String result) {
        if (requestCode == 22) {
            //list
            animation.stop();
            tv_error.setVisibility(View.GONE);
            animationImg.setVisibility(View.GONE);
            refresh_car_friend.setVisibility(View.VISIBLE);
            loadingDialog.dismiss();
            if (isRefsh) {
                //如果播放视频刷新的时候需要把视频重置
                resetPlayerVisible();
                dataList.clear();
                refresh_car_friend.finishRefresh(true);
            } else {
                refresh_car_friend.finishLoadMore(true);
            }

            Gson gson = new Gson();
            CarFriendBean carFriendBean = gson.fromJson(result, CarFriendBean.class);
            // The new cursors are stored first, so the next load-more continues from this page.
            first_article_uuid = carFriendBean.getData().getFirst_article_uuid();
            last_article_uuid = carFriendBean.getData().getLast_article_uuid();
            // This local list shadows the field. It holds only the page just received, which is
            // tagged and then appended through the adapter.
            List<CarFriendBean.DataBean> dataList = carFriendBean.getData().getArticle();
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    CarFriendBean.DataBean dataBean = dataList.get(i);
                    // Chooses the adapter layout for each row. Type "2" is a video row (2);
                    // otherwise the number of title images decides: none gives 1, one gives 3 when
                    // titleimg_is_big is "1" and 4 otherwise, two gives 5, and three or more give
                    // 6. Example: an article with four images gets 6.
                    if (dataBean.getType().equals("2")) {
                        dataBean.setItemType(2);
                    } else {
                        List<String> titleimg = dataBean.getTitleimg();
                        if (titleimg == null || titleimg.size() == 0) {
                            dataBean.setItemType(1);
                        } else if (titleimg.size() == 1) {

                            if (dataBean.getTitleimg_is_big().equals("1")) {
                                dataBean.setItemType(3);
                            } else {
                                dataBean.setItemType(4);
                            }
                        } else if (titleimg.size() == 2) {
                            dataBean.setItemType(5);
                        } else if (titleimg.size() == 3) {
                            dataBean.setItemType(6);
                        } else {
                            // 默认多张图
                            dataBean.setItemType(6);
                        }

                    }
                }

                carFriendAdapter.addData(dataList);
            }
            // Only a replacing load on the visible page restarts auto-play; appended pages leave
            // the current player alone.
            if (isRefsh && isNewVisble) {
                onSwitchThisFragmentFresh();
            }
        } else if (requestCode == 5) {
            //关注 or 取消关注
            loadingDialog.dismiss();
            isRefsh = true;
        }
    }

    /**
     * Resets every visible video row whose player is playing, using the same visible-range walk as
     * onSwitchFragment; with a header, position 0 is skipped.
     */
    private void resetPlayerVisible() {
        if (rv_car_friend.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) rv_car_friend.getLayoutManager();
            // 屏幕中最后一个可见子项的position
            int first = manager.findFirstVisibleItemPosition();
            int end = manager.findLastVisibleItemPosition();
            if (isHasHeader) {
                for (int i = first; i <= end; i++) {
                    if (dataList != null && dataList.size() > 0 && i - 1 >= 0) {
                        if (dataList.get(i).getItemType() == 2) {
                            SuperPlayerViewList superPlayerViewList = (SuperPlayerViewList) carFriendAdapter.getViewByPosition(i, R.id.super_player_six_video);
                            if (superPlayerViewList.isPlaying()) {
                                superPlayerViewList.resetPlayer();
                            }

                        }
                    }
                }
            } else {
                for (int i = first; i <= end; i++) {
                    if (dataList != null && dataList.size() > 0) {
                        if (dataList.get(i).getItemType() == 2) {
                            SuperPlayerViewList superPlayerViewList = (SuperPlayerViewList) carFriendAdapter.getViewByPosition(i, R.id.super_player_six_video);
                            if (superPlayerViewList.isPlaying()) {
                                superPlayerViewList.resetPlayer();
                            }

                        }
                    }
                }
            }
        }
    }

    private void setRvScrollonPause() {
        // 实例化自动播放工具类
        autoPlayTool = new AutoPlayTool(getActivity(), 60, 1);
        // 设置自动播放工具类，给Adapter使用
        carFriendAdapter.setAutoPlayTool(autoPlayTool);
        rv_car_friend.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step deactivates the active player through the tool; scroll-state
                // changes add nothing beyond the default behaviour.
                autoPlayTool.onScrolledAndDeactivate();

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }


    @Override
    public void doneFailed(int requestCode, String result, String errorCode) {
        // Any failure dismisses the dialog and shows the server's message as a toast.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        T.showShort(result);
        // For a list failure, the loading view is replaced by the list, and the header or footer
        // is finished according to isRefsh so it stops spinning; existing rows and cursors are
        // kept.
        if (requestCode == 22) {
            animation.stop();
            animationImg.setVisibility(View.GONE);
            refresh_car_friend.setVisibility(View.VISIBLE);

            //list
            if (isRefsh) {
                refresh_car_friend.finishRefresh(true);
            } else {
                refresh_car_friend.finishLoadMore(true);
            }


        }
    }

    @Override
    public void networkError(int requestCode) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        // Same handling as doneFailed, but with a fixed network-error string instead of the server
        // message.
        T.showShort(getString(R.string.networkError));
        if (requestCode == 22) {
            animation.stop();
            animationImg.setVisibility(View.GONE);
            refresh_car_friend.setVisibility(View.VISIBLE);
            //list
            if (isRefsh) {
                refresh_car_friend.finishRefresh(true);
            } else {
                refresh_car_friend.finishLoadMore(true);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), TaskBigImgActivity.class);
        switch (view.getId()) {
            case R.id.text_short_content:
            case R.id.ll_car_friend_bottom:
            case R.id.tv_content:
            case R.id.ll_conent_six:
                // Text and body clicks open a video row in the video detail screen and any other
                // row in the article detail screen.
                if (dataList.get(position).getItemType() == 2) {
                    SuperPlayerViewList super_player_view = (SuperPlayerViewList) adapter.getViewByPosition(position, R.id.super_player_six_video);
                    float currentPlaybackTime = 0;
                    if (super_player_view != null) {
                        // Play state 1 is the state treated as playing elsewhere in this class.
                        // Only then is the current playback time passed on; otherwise 0 is sent.
                        if (super_player_view.getPlayState() == 1) {
                            currentPlaybackTime = super_player_view.getCurrentPlaybackTime();

                        }
                        // 播放视频
                        intent = new Intent(getActivity(), VideoDetailsActivity.class);
                        CarFriendBean.DataBean dataBean = dataList.get(position);
                        intent.putExtra("title", dataBean.getTitle());
                        intent.putExtra("position", position);
                        intent.putExtra("videoUrl", dataBean.getVideo());
                        intent.putExtra("currentPlaybackTime", currentPlaybackTime);
                        intent.putExtra("article_uuid", dataBean.getArticle_uuid());
                        String video_size = dataBean.getVideo_size();
                        Log.e(TAG, "video_size: " + video_size);
                        // video_size is split on a literal asterisk: for "1280*720", split[0] is
                        // "1280" and split[1] is "720". A value without an asterisk makes split[1]
                        // throw before the screen is started.
                        String[] split = video_size.split("\\*");
                        Log.e(TAG, "split: " + split[0]);
                        Log.e(TAG, "split1: " + split[1]);
                        float v = Float.parseFloat(split[0]);
                        float v2 = Float.parseFloat(split[1]);


                        intent.putExtra("video_size", video_size);
                        startActivity(intent);

                        // The inline player is reset 500 ms after startActivity returns.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                super_player_view.resetPlayer();
                            }
                        }, 500);

                    }
                } else {

                    intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                    intent.putExtra("article_uuid", dataList.get(position).getArticle_uuid());
                    startActivity(intent);

                }
                break;
            case R.id.tv_follow:
                // Following needs a logged-in user; when Utils.checkLogin returns false the click
                // ends with no request.
                if (!Utils.checkLogin(getActivity()))
                    return;
                loadingDialog.show();

                String authorid = dataList.get(position).getUserid();
                // The code 5 reply dismisses the dialog in doneSuccess and sets the next list load
                // to replace rows.
                Working.getUsersetFollowRequest(getActivity(), 5, authorid, this);
                break;
            case R.id.iv_share_six_video:
            case R.id.rl_share:
                Log.e(TAG, "onItemChildClick: 分享");
                CarFriendBean.DataBean itemBean = dataList.get(position);
                //分享文章
                String articleShareUrl = MyUrl.H5_BASE_URL + "article/web/" + itemBean.getArticle_uuid();
                articleUuidShare = itemBean.getArticle_uuid();
                // The hash code marks this fragment as the one whose WeChat share result gets
                // logged, and shareMethod 2 makes onActivityResult use the popup's handlers. The
                // cover is the first title image, or an empty string when there is none.
                MyApplication.SHARE_WX_EVEN = CarFriendBaseFragment.this.hashCode();
                shareMethod = 2;
                if (itemBean.getTitleimg() != null && itemBean.getTitleimg().size() > 0) {
                    String imgageUrl = itemBean.getTitleimg().get(0);
                    sharePopWindow = new SharePopWindow(getActivity(), articleShareUrl, itemBean.getTitle(), itemBean.getContent_intro(), imgageUrl);
                } else {
                    sharePopWindow = new SharePopWindow(getActivity(), articleShareUrl, itemBean.getTitle(), itemBean.getContent_intro(), "");
                }
                sharePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0, true);
                break;
            case R.id.iv_head_six:
                Intent intent2 = new Intent(getActivity(), AuthorDetailsActivity.class);
                intent2.putExtra("authorid", dataList.get(position).getUserid());
                // Opened for a result with code 121; onActivityResult acts only on share request
                // codes and returns early on null data.
                startActivityForResult(intent2, 121);
                break;
            case R.id.ll_like_six:
                Log.e(TAG, "onItemChildClick: 点赞");
                CarFriendBean.DataBean dataBean = dataList.get(position);
                TextView tv_like_num_six = (TextView) carFriendAdapter.getViewByPosition(position, R.id.tv_like_num_six);
                // The like is toggled locally at once: the flag flips, the count moves by one and
                // the icon changes before the request is sent. Example: like_num "12" with is_like
                // "0" becomes "13" with "1". like_num must parse as an int.
                int like_num = Integer.parseInt(dataBean.getLike_num());
                Drawable drawable = null;
                if (dataBean.getIs_like().equals("1")) {
                    //已经点赞了
                    dataBean.setIs_like("0");
                    like_num--;
                    drawable = getActivity().getResources().getDrawable(R.mipmap.artice_zan_false);
                } else {
                    //没有点赞
                    dataBean.setIs_like("1");
                    like_num++;
                    drawable = getActivity().getResources().getDrawable(R.mipmap.artice_zan_ture);
                }
                tv_like_num_six.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                tv_like_num_six.setText(like_num + "");
                dataBean.setLike_num(like_num + "");
                // The code 14 reply has no branch in doneSuccess, so the local change stays as set
                // whatever the server returns.
                Working.getArticlelike(getActivity(), 14, dataBean.getArticle_uuid(), "", this);

                break;
        }

    }


    /**
     * Share state written by whichever share path ran last and read by onActivityResult and
     * onGetWxShareMessage. It holds the article uuid to report, the SDK handles that receive
     * results, and shareMethod, which is -1 until a share starts, 1 for a player share and 2 for a
     * popup share.
     */
    private String articleUuidShare;
    private SharePopWindow sharePopWindow;
    private WbShareHandler wbShareHandler;
    private Tencent tencent;
    private int shareMethod = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored.
        if (data == null) {
            return;
        }
        // Weibo and QQ results go to the handlers saved by the player share methods; the QQ branch
        // picks its listener by request code, QQ share or Qzone share.
        if (shareMethod == 1) {
            //本条目的分享
            if (wbShareHandler != null) {
                wbShareHandler.doResultIntent(data, new MyWbShareCallback(getActivity(), articleUuidShare, ""));
            }

            if (tencent != null) {
                if (requestCode == Constants.REQUEST_QQ_SHARE) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(getActivity(), articleUuidShare, ""));
                }
                if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(getActivity(), articleUuidShare, ""));
                }
            } else {
                Log.e(TAG, "sharePopWindow.getTencent()==null: ");
            }


        } else if (shareMethod == 2) {
            //分享其他文章分享
            if (sharePopWindow != null && sharePopWindow.getWbShareHandler() != null) {
                sharePopWindow.getWbShareHandler().doResultIntent(data, new MyWbShareCallback(getActivity(), articleUuidShare, ""));
            }
            Log.e(TAG, "resultCode: " + resultCode);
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
        // When offline, the error banner shows for one second, but the refresh request is still
        // sent, and its failure finishes the header.
        if (!Utils.isNetworkAvailable()) {
            rl_network_error.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> {
                rl_network_error.setVisibility(View.GONE);
            }, 1000);

        }
        isRefsh = true;
        // Request mode "1", sent with the cursors from the last page.
        type = "1";
        initData();

    }

    /**
     * Switches the category and reloads from the start with replacing rows. The steps match
     * lazyLoad, except that the request is made directly.
     */
    public void updata(String classifyid) {
        Log.e(TAG, "updata: ");
        this.classifyid = classifyid;
        isRefsh = true;
        clearArticleId();
        Working.getArticlelistRequest(getActivity(),
                22,
                classifyid, type, first_article_uuid, last_article_uuid, this);
    }

    /**
     * Empty cursors with mode "3" mark a first-page request; lazyLoad and updata use this.
     */
    private void clearArticleId() {
        first_article_uuid = "";
        last_article_uuid = "";
        type = "3";
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Hides the network-error banner after a second, in case a refresh showed it.
        new Handler().postDelayed(() -> {
            rl_network_error.setVisibility(View.GONE);
        }, 1000);
        isRefsh = false;

        // An empty list has no cursors to continue from, so load-more then asks for mode "3" as on
        // a first load, while still appending rather than replacing.
        if (dataList.size() > 0) {
            type = "2";
            initData();
        } else {
            type = "3";
            initData();
        }
    }

    /**
     * 播放视频
     */

    private int position_play = -1;

    @Override
    public void onStartPlayListener(int postion) {
        // Before a new row plays, the row started previously is paused if its player is still
        // playing; the null check covers a position with no bound view.
        SuperPlayerViewList super_player_view = (SuperPlayerViewList) carFriendAdapter.getViewByPosition(position_play, R.id.super_player_six_video);
        if (super_player_view != null) {
            if (super_player_view.getPlayState() == 1) {  //播放状态在播放的时候
                super_player_view.onPause();
            }
        }
        position_play = postion;
    }

    /**
     * The player share callbacks set shareMethod 1 and the uuid, build the article web URL and use
     * the first title image as the cover, or an empty string. The Weibo and QQ variants keep the
     * returned handler or Tencent instance for onActivityResult.
     */
    @Override
    public void wbSharePlayer(int position) {
        CarFriendBean.DataBean dataBean = dataList.get(position);
        ArrayList<String> titleimg = dataBean.getTitleimg();
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();

        shareMethod = 1;
        articleUuidShare = dataBean.getArticle_uuid();
        if (titleimg != null && titleimg.size() > 0) {
            String videoPic = titleimg.get(0);
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), shareUrl, videoPic);
        } else {
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), shareUrl, "");
        }
    }

    @Override
    public void wxSharePlayer(int position) {
        // The WeChat variants mark this fragment through SHARE_WX_EVEN, since their result arrives
        // as a WxShareBean event rather than through onActivityResult; the first argument is 0
        // here and 1 in pyqSharePlayer.
        MyApplication.SHARE_WX_EVEN = this.hashCode();
        CarFriendBean.DataBean dataBean = dataList.get(position);
        shareMethod = 1;
        articleUuidShare = dataBean.getArticle_uuid();
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        ArrayList<String> titleimg = dataBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String videoPic = titleimg.get(0);
            ShareUtils.wxShareVideo(0, getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), shareUrl, videoPic);
        } else {
            ShareUtils.wxShareVideo(0, getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), shareUrl, "");
        }
    }

    @Override
    public void pyqSharePlayer(int position) {
        MyApplication.SHARE_WX_EVEN = this.hashCode();
        CarFriendBean.DataBean dataBean = dataList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        shareMethod = 1;
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        ArrayList<String> titleimg = dataBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String videoPic = titleimg.get(0);
            ShareUtils.wxShareVideo(1, getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), shareUrl, videoPic);
        } else {
            ShareUtils.wxShareVideo(1, getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), shareUrl, "");
        }
    }

    @Override
    public void qqSharePlayer(int position) {
        CarFriendBean.DataBean dataBean = dataList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        shareMethod = 1;
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        ArrayList<String> titleimg = dataBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String videoPic = titleimg.get(0);
            tencent = ShareUtils.qqShareVideo(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), shareUrl, videoPic);
        } else {
            tencent = ShareUtils.qqShareVideo(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), shareUrl, "");
        }
    }

    @Override
    public void qqkjSharePlayer(int position) {

        CarFriendBean.DataBean dataBean = dataList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        shareMethod = 1;
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        ArrayList<String> titleimg = dataBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String videoPic = titleimg.get(0);
            tencent = ShareUtils.qzoneShare(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), shareUrl, videoPic);
        } else {
            tencent = ShareUtils.qzoneShare(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), shareUrl, "");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean wxShareBean) {
        Log.e(TAG, "onGetWxShareMessage: ");
        // Several instances of this fragment may be subscribed. Only the one whose hash code was
        // stored when the share started logs it, with code 69 and the event's status.
        if (MyApplication.SHARE_WX_EVEN == this.hashCode()) {

            Working.getUserShareLogRequest(getActivity(), 69, articleUuidShare, "", wxShareBean.getStatus(), "1", this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followChanged(CarFriendBean.DataBean dataBean) {
        // Copies the follow state to every row by the same author, since one author can have
        // several rows, then redraws the whole list; an empty list is skipped.
        if (!dataList.isEmpty()) {
            for (CarFriendBean.DataBean data : dataList) {
                if (dataBean.getUserid().equals(data.getUserid())) {
                    data.setIs_follow(dataBean.getIs_follow());

                }
            }
            carFriendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the home navigation bean when the fragment has no category; the body is empty.
     */
    private void updataNavView(HomeNavManager.NavBean navBean) {


    }

}
