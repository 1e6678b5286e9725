/*
 * Shows a pull-to-refresh, paged list of articles or comments with inline video autoplay, detail
 * navigation, likes and sharing to WeChat, QQ, Qzone and Weibo. onCreateView builds the list and
 * requests the first page through the abstract initData, and refresh or load-more gestures call
 * initData again with a paging cursor. Responses with request code 13 are parsed into SixItemBean
 * items, given a layout type, and either replace or extend dataList depending on isRefsh; code 14
 * (a like) triggers a fresh reload. Share methods record the shared item's position or uuid and a
 * per-channel flag, which onActivityResult and the EventBus WeChat handler read to report the
 * share outcome.
 */
package com.jz.bincar.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.ArticleDetailsActivity;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.activity.CommentCollectionZanActivity;
import com.jz.bincar.activity.TaskBigImgActivity;
import com.jz.bincar.activity.VideoDetailsActivity;
import com.jz.bincar.adapter.MultiItemSixAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.bean.SixItemBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.AutoPlayTool2;
import com.jz.bincar.utils.MyWbShareCallback;
import com.jz.bincar.utils.ShareQzoneUiListener;
import com.jz.bincar.utils.ShareUiListener;
import com.jz.bincar.utils.ShareUtils;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.SharePopWindow;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.common.Constants;
import com.tencent.liteav.demo.play.SuperPlayerViewList;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as refresh and load-more listener for the SmartRefreshLayout, child-click listener and
 * play/share callback for the adapter, and receiver of network results, so all list events route
 * back into this one instance.
 */
public abstract class BaseMeComentCollectZanFragment extends Fragment implements OnRefreshListener,
        OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, CallBackInterface, StartPlayInterface {

    /**
     * Read after creation: stamped on every parsed item, picks the load-more cursor (1 or 3 use
     * article_uuid, others comment_uuid), picks the like request (2 likes a comment), and is
     * compared with the host's current tab index plus one in the WeChat share handler.
     */
    public int type;

    private SmartRefreshLayout refresh_six;
    private RecyclerView rv_comment_collect_zan;

    String TAG = "BaseMeComentCollectZanFragment";

    /**
     * True means the next page response clears dataList and closes the refresh header; false means
     * it appends and closes the load-more footer; each initData call site sets it first.
     */
    private boolean isRefsh;

    /**
     * Shared with MultiItemSixAdapter, so adapter positions passed to click and share callbacks
     * index directly into this list.
     */
    List<SixItemBean.DataBean> dataList = new ArrayList<>();

    private MultiItemSixAdapter adapter;

    private AutoPlayTool2 autoPlayTool;

    private SharePopWindow sharePopWindow;

    private Tencent tencent;
    private WbShareHandler wbShareHandler;

    public boolean isWxShare = false;
    public boolean isQQShare = false;
    public boolean isWbShare = false;

    /**
     * Last item position reported by the adapter through onStartPlayListener.
     */
    private int position_play;
    private View view;
    public BaseMeComentCollectZanFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_me_comment_collect_zan, container, false);
        // Registered here and unregistered in onDestroyView, so WeChat share events are only
        // received while the view exists.
        EventBus.getDefault().register(this);
        // Must run before initData because the response handlers use refresh_six, adapter and the
        // RecyclerView created there.
        initView();
        // Makes the first response take the refresh path, clearing the list and finishing the
        // header instead of the footer.
        isRefsh = true;
        initData("");
        return view ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    protected abstract void initData(String lastSavedId);

    public void initView() {
        // Relies on the view field assigned in onCreateView, so it cannot be called before
        // inflation.
        rv_comment_collect_zan = view.findViewById(R.id.rv_comment_collect_zan);
        refresh_six = view.findViewById(R.id.refresh_six);
        refresh_six.setRefreshHeader(new ClassicsHeader(getActivity()));
        refresh_six.setRefreshFooter(new ClassicsFooter(getActivity()));
        refresh_six.setOnRefreshListener(this);
        refresh_six.setOnLoadMoreListener(this);

        rv_comment_collect_zan.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiItemSixAdapter(getActivity(), dataList);
        // Local view shadows the fragment's view field; it becomes the adapter's empty view, shown
        // when dataList has no items.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_layout_center, null);
        adapter.setEmptyView(view);
        rv_comment_collect_zan.setAdapter(adapter);
        adapter.setOnStartPlayInterface(this);
        // Binding lets getViewByPosition find row views, which onItemChildClick and
        // onSwitchFragment use to reach inline players.
        adapter.bindToRecyclerView(rv_comment_collect_zan);
        adapter.setOnItemChildClickListener(this);
        setRvScrollonPause();
    }

    /**
     * 设置列表滚动和暂停视频
     */
    private void setRvScrollonPause() {
        // The same tool instance is handed to the adapter so list scrolling and row binding
        // control one shared autoplay state.
        autoPlayTool = new AutoPlayTool2(getActivity(), 60, 1);
        adapter.setAutoPlayTool(autoPlayTool);
        rv_comment_collect_zan.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("AutoPlayTool", "onScrolled");
                // Any scroll movement deactivates the current player; a new one is chosen only
                // once scrolling stops.
                autoPlayTool.onScrolledAndDeactivate();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.e("AutoPlayTool", "onScrollStateChanged");
                    // Only the idle state re-selects a player, so a fling triggers one activation
                    // at its end rather than one per frame.
                    autoPlayTool.onActiveWhenNoScrolling(recyclerView, null);
                }
            }
        });
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        if (requestCode == 13) {/*评论、赞、收藏*/
            Log.e(TAG, "URL_USERCOLLECTION: ");
            Gson gson = new Gson();
            // The list is cleared before the response is checked, so a refresh returning no data
            // leaves an empty list and shows the empty view.
            if (isRefsh) {
                dataList.clear();
                refresh_six.finishRefresh(true);
            } else {
                refresh_six.finishLoadMore(true);
            }
            SixItemBean sixItemBean = gson.fromJson(result, SixItemBean.class);
            List<SixItemBean.DataBean> data = sixItemBean.getData();
            // A null or empty page adds nothing, but the adapter is still notified and autoplay
            // still posted.
            if (data != null && data.size() > 0) {
                Log.e(TAG, "data.size: "+data.size());
                for (int i = 0; i < data.size(); i++) {
                    SixItemBean.DataBean dataBean = data.get(i);
                    dataBean.setItem_class_type(type);
                    String upperUserId = dataBean.getUpper_user_id();
                    Log.e(TAG, "upper_user_id: "+upperUserId);
                    /*设置多种类型数据*/
                    if (upperUserId != null && !upperUserId.equals("null")){/*上级文章类型*/
                        dataBean.setItemType(7);
                    } else {/*顶级文章类型*/
                        // Top-level rows: type "2" gives video layout 2; otherwise image count
                        // decides: one image gives 3 when titleimg_is_big is "1" else 4, two gives
                        // 5, three or more gives 6, none gives 1. Example: four images and type
                        // "1" yields 6.
                        if (dataBean.getType().equals("2")){/*视频*/
                            dataBean.setItemType(2);
                        } else {
                            List<String> titleimgs = dataBean.getTitleimg();
                            if (titleimgs != null && titleimgs.size() != 0){/*有图*/
                                if (titleimgs.size() == 1) {/*大小图*/
                                    if (dataBean.getTitleimg_is_big().equals("1")) {/*大图*/
                                        dataBean.setItemType(3);
                                    } else {/*小图*/
                                        dataBean.setItemType(4);
                                    }
                                } else if (titleimgs.size() == 2) {/*多图*/
                                    dataBean.setItemType(5);
                                } else if (titleimgs.size() == 3) {/*多图*/
                                    dataBean.setItemType(6);
                                } else {/*多图*/
                                    dataBean.setItemType(6);
                                }
                            } else {/*无图*/
                                dataBean.setItemType(1);
                            }
                        }
                    }
                }
                dataList.addAll(data);
            }
            Log.e(TAG, "dataList.size: "+dataList.size());
            adapter.notifyDataSetChanged();
            // Posting defers autoplay until the RecyclerView has laid out the new rows, so the
            // tool can measure visible players.
            rv_comment_collect_zan.post(autoPlayRunanble);
        } else if (requestCode == 14){
            // A like result (code 14) reloads the first page so like counts shown come from the
            // server.
            isRefsh = true;
            initData("");
        }
    }

    private Runnable autoPlayRunanble = new Runnable() {
        @Override
        public void run() {
            Log.e("CarFriendAdapter", "autoPlayRunanble before");
            // Guards against running after the list view is gone, since the post can execute
            // later.
            if (rv_comment_collect_zan != null) {
                Log.e("CarFriendAdapter", "autoPlayRunanble after");
                autoPlayTool.onActiveWhenNoScrolling(rv_comment_collect_zan, null);
            }
        }
    };

    @Override
    public void doneFailed(int requestCode, String error, String errorMsg) {
        // Every failed request shows the error, but only the page request (13) has a header or
        // footer left to close.
        T.showShort(error);
        if (requestCode == 13){
            if (isRefsh) {
                refresh_six.finishRefresh(true);
            } else {
                refresh_six.finishLoadMore(true);
            }
        }
    }

    /**
     * 网络错误
     * @param requestCode
     */
    @Override
    public void networkError(int requestCode) {
        // Same closing rule as doneFailed: the indicator is finished with success true for code 13
        // so it stops spinning.
        T.showShort(getResources().getString(R.string.networkError));
        if (requestCode == 13){
            if (isRefsh) {
                refresh_six.finishRefresh(true);
            } else {
                refresh_six.finishLoadMore(true);
            }
        }
    }

    /**
     * 回调
     * @param position_play
     */
    @Override
    public void onStartPlayListener(int position_play) {
        this.position_play = position_play;
    }

    /**
     * 微博分享
     * @param position
     */
    @Override
    public void wbSharePlayer(int position) {
        // Clearing sharePopWindow makes onActivityResult skip the popup branches and use
        // wbShareHandler with articleUuidShare instead.
        isWbShare = true;
        sharePopWindow = null;
        /*微博分享*/
        SixItemBean.DataBean dataBean = dataList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        // Share link is H5_BASE_URL plus "article/web/" plus the article uuid; the first title
        // image, or an empty string when there is none, is the thumbnail.
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        ArrayList<String> titleimgs = dataBean.getTitleimg();
        if (titleimgs != null && titleimgs.size() > 0){
            String shareImgUrl = titleimgs.get(0);
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), dataBean.getTitle(),
                    dataBean.getContent_intro(), shareUrl, shareImgUrl);
        } else {
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), dataBean.getTitle(),
                    dataBean.getContent_intro(), shareUrl, "");
        }
    }

    /**
     * Position of the item shared through WeChat or the popup, read later by onGetWxShareMessage
     * and the popup branches of onActivityResult to look up its uuid.
     */
    private int isSharePostion;
    /**
     * Article uuid captured by each direct share method, used by the direct Weibo and QQ result
     * callbacks.
     */
    private String articleUuidShare;

    /**
     * 微信分享
     * @param position
     */
    @Override
    public void wxSharePlayer(int position) {
        isWxShare = true;
        // Marks the pending WeChat result as belonging to this screen so onGetWxShareMessage logs
        // it.
        MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_MYCOMMENT;
        sharePopWindow = null;
        /*微信分享*/
        isSharePostion = position;
        Log.e(TAG, "isSharePostion: "+isSharePostion);
        SixItemBean.DataBean dataBean = dataList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        ArrayList<String> titleimgs = dataBean.getTitleimg();
        if (titleimgs != null && titleimgs.size() > 0){
            String shareImgUrl = titleimgs.get(0);
            // Differs from pyqSharePlayer only in the first argument passed to
            // ShareUtils.wxShareVideo.
            ShareUtils.wxShareVideo(0, getActivity(), dataBean.getTitle(),
                    dataBean.getContent_intro(), shareUrl, shareImgUrl);
        } else {
            ShareUtils.wxShareVideo(0, getActivity(), dataBean.getTitle(),
                    dataBean.getContent_intro(), shareUrl, "");
        }

    }

    /**
     * 朋友圈分享
     * @param position
     */
    @Override
    public void pyqSharePlayer(int position) {
        isWxShare = true;
        MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_MYCOMMENT;
        sharePopWindow = null;
        /*微信分享*/
        isSharePostion = position;
        SixItemBean.DataBean dataBean = dataList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        ArrayList<String> titleimgs = dataBean.getTitleimg();
        if (titleimgs != null && titleimgs.size() > 0){
            String shareImgUrl = titleimgs.get(0);
            ShareUtils.wxShareVideo(1, getActivity(), dataBean.getTitle(),
                    dataBean.getContent_intro(), shareUrl, shareImgUrl);
        } else {
            ShareUtils.wxShareVideo(1, getActivity(), dataBean.getTitle(),
                    dataBean.getContent_intro(), shareUrl, "");
        }
    }

    /**
     * qq分享
     * @param position
     */
    @Override
    public void qqSharePlayer(int position) {
        isQQShare = true;
        sharePopWindow = null;
        /*扣扣分享*/
        SixItemBean.DataBean dataBean = dataList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        ArrayList<String> titleimgs = dataBean.getTitleimg();
        if (titleimgs != null && titleimgs.size() > 0){
            String shareImgUrl = titleimgs.get(0);
            // Kept so onActivityResult can tell a direct QQ share is pending and forward its
            // result.
            tencent = ShareUtils.qqShareVideo(getActivity(), dataBean.getTitle(),
                    dataBean.getContent_intro(), shareUrl, shareImgUrl);
        } else {
            tencent = ShareUtils.qqShareVideo(getActivity(), dataBean.getTitle(),
                    dataBean.getContent_intro(), shareUrl, "");
        }
    }

    /**
     * qq空间分享
     * @param position
     */
    @Override
    public void qqkjSharePlayer(int position) {
        isQQShare = true;
        sharePopWindow = null;
        /*qq空间分享*/
        SixItemBean.DataBean dataBean = dataList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        ArrayList<String> titleimgs = dataBean.getTitleimg();
        if (titleimgs != null && titleimgs.size() > 0){
            String shareImgUrl = titleimgs.get(0);
            // Same direct path as qqSharePlayer but through qzoneShare; onActivityResult
            // distinguishes them by request code.
            tencent = ShareUtils.qzoneShare(getActivity(), dataBean.getTitle(),
                    dataBean.getContent_intro(), shareUrl, shareImgUrl);
        } else {
            tencent = ShareUtils.qzoneShare(getActivity(), dataBean.getTitle(),
                    dataBean.getContent_intro(), shareUrl, "");
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        initData("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load more uses the last loaded item's uuid as cursor. Example: type 2 with 20 items
        // sends comment_uuid of index 19; an empty list sends "" but still appends.
        isRefsh = false;
        if (dataList.size() > 0) {
            if (type == 1 || type == 3) {
                initData(dataList.get(dataList.size() - 1).getArticle_uuid());
            } else {
                initData(dataList.get(dataList.size() - 1).getComment_uuid());
            }
        } else {
            initData("");
        }
    }

    /**
     * 适配器列表点击
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Created up front but only the image-viewer cases use it.
        Intent intent = new Intent(getActivity(), TaskBigImgActivity.class);
        switch (view.getId()) {
            case R.id.ll_conent_six:
                String type = dataList.get(position).getType();
                Log.e(TAG, "type: "+type);
                // Type "1" opens the article page; every other type is treated as video and opens
                // the video page.
                if (dataList.get(position).getType().equals("1")){
                    /*图文*/
                    Intent intent1 = new Intent(getActivity(), ArticleDetailsActivity.class);
                    intent1.putExtra("article_uuid", dataList.get(position).getArticle_uuid());
                    startActivity(intent1);
                } else {
                    // Stays 0 unless the inline player is found and playing, so the detail page
                    // starts from the beginning otherwise.
                    float currentPlaybackTime = 0 ;
                    SuperPlayerViewList player_video_view = (SuperPlayerViewList) adapter.getViewByPosition(position,
                            R.id.super_player_six_video);
                    if (player_video_view != null) {
                        /*判断播放器是否正在播放*/
                        if (player_video_view.getPlayState() == 1) {
                            player_video_view.onPause();
                            currentPlaybackTime = player_video_view.getCurrentPlaybackTime();
                        }
                    }

                    Intent intent1 = new Intent(getActivity(), VideoDetailsActivity.class);
                    SixItemBean.DataBean dataBean = dataList.get(position);
                    intent1.putExtra("title", dataBean.getTitle());
                    // Passes the list position along with title, video URL and resume time so the
                    // detail page can continue where the inline player paused.
                    intent1.putExtra("position",position);
                    intent1.putExtra("videoUrl", dataBean.getVideo());
                    intent1.putExtra("currentPlaybackTime",currentPlaybackTime);
                    intent1.putExtra("article_uuid", dataBean.getArticle_uuid());
                    startActivity(intent1);
                }
                break;
            case R.id.tv_like_num_six:/*点赞*/
                // Comment lists like the comment, others like the article; both use request code
                // 14, whose success reloads the list.
                if (this.type == 2) {
                    Working.getCommentlikeRequest(getContext(), 14, dataList.get(position).getComment_uuid(), "", this);
                } else {
                    Working.getArticlelike(getContext(), 14, dataList.get(position).getArticle_uuid(), "", this);
                }
                break;
            case R.id.iv_head_six: /* 头像 */
                Intent intent2 = new Intent(getActivity(), AuthorDetailsActivity.class);
                intent2.putExtra("authorid", dataList.get(position).getUserid());
                startActivity(intent2);
                break;
            // Image taps open the viewer on the full titleimg list at the index matching the
            // tapped thumbnail: 0 here, 1 and 2 below.
            case R.id.iv_one_small:
            case R.id.iv_one_big:
            case R.id.iv_two_1: /* 显示原图 */
            case R.id.iv_three_1:
                intent.putStringArrayListExtra("paths", dataList.get(position).getTitleimg());
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.iv_two_2:
            case R.id.iv_three_2: /* 显示原图 */
                intent.putStringArrayListExtra("paths", dataList.get(position).getTitleimg());
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.iv_three_3: /* 显示原图 */
                intent.putStringArrayListExtra("paths", dataList.get(position).getTitleimg());
                intent.putExtra("position", 2);
                startActivity(intent);
                break;
            case R.id.rl_share:/*分享*/
                // Clearing the direct handlers sends a later onActivityResult through the popup
                // branches, which read isSharePostion.
                tencent = null;
                wbShareHandler = null;
                isWxShare = true;
                MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_MYCOMMENT;
                isSharePostion = position;
                String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + dataList.get(position).getArticle_uuid();
                ArrayList<String> titleimgs = dataList.get(position).getTitleimg();
                if (titleimgs == null || titleimgs.size() == 0) {
                    sharePopWindow = new SharePopWindow(getActivity(), shareUrl,
                            dataList.get(position).getTitle(), dataList.get(position).getContent_intro(), "");
                } else {
                    sharePopWindow = new SharePopWindow(getActivity(), shareUrl,
                            dataList.get(position).getTitle(), dataList.get(position).getContent_intro(), titleimgs.get(0));
                }
                sharePopWindow.backgroundAlpha(0.5f);//0.0-1.0
                // Anchored to the tapped view at the bottom of the window.
                sharePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0,true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: ");
        /*微博分享*/
        if (sharePopWindow != null && sharePopWindow.getWbShareHandler() != null && isWbShare) {
            Log.e(TAG, "微博分享回调 111111: ");
            sharePopWindow.getWbShareHandler().doResultIntent(data, new MyWbShareCallback(getActivity(), dataList.get(isSharePostion).getArticle_uuid(),
                    "", "", ""));
            isWbShare = false;
        }
        /*扣扣分享*/
        if (sharePopWindow != null && sharePopWindow.getTencent() != null && isQQShare) {
            Log.e(TAG, "onActivityResult: QQ分享回调");
            // Only QQ and Qzone share request codes are forwarded, each with its own listener; the
            // flag is cleared even for other codes.
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data,
                        new ShareUiListener(getActivity(), dataList.get(isSharePostion).getArticle_uuid(),
                                "", "", ""));
            }
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data,
                        new ShareQzoneUiListener(getActivity(), dataList.get(isSharePostion).getArticle_uuid(),
                                "", "", ""));
            }
            isQQShare = false;
        }

        /*微博分享*/
        if (wbShareHandler != null && isWbShare) {
            Log.e(TAG, "微博分享回调 22222222: ");
            wbShareHandler.doResultIntent(data, new MyWbShareCallback(getActivity(), articleUuidShare,
                    "", "", ""));
            isWbShare = false;
        }

        /*qq、qq空间分享*/
        if (tencent != null && isQQShare){
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                Tencent.onActivityResultData(requestCode, resultCode, data,
                        new ShareUiListener(getActivity(), articleUuidShare,
                                "", "", ""));
            }
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                Tencent.onActivityResultData(requestCode, resultCode, data,
                        new ShareQzoneUiListener(getActivity(), articleUuidShare,
                                "", "", ""));
            }
            isQQShare = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean wxShareBean) {
        Log.e(TAG, "isSharePostion11111111: "+isSharePostion);
        // Several tab fragments may be registered at once; only the one whose type equals the
        // host's current tab index plus one logs, and the host must be
        // CommentCollectionZanActivity. The log response (code 69) matches neither branch in
        // doneSuccess.
        if (MyApplication.SHARE_WX_EVEN == MyApplication.SHARE_WX_MYCOMMENT &&
                ((CommentCollectionZanActivity)getActivity()).getCurrentTabPostion()+1 == type) {
            /*分享数据分享日志记录*/
            Working.getUserShareLogRequest(getActivity(), 69, dataList.get(isSharePostion).getArticle_uuid(),
                    "", wxShareBean.getStatus(), "1",
                    "", "", this);
        }
    }

    /**
     * 暂停可见的视频
     */
    public void onSwitchFragment() {
        // Pauses inline players in visible video rows (item type 2). Example: visible positions 3
        // to 5 check items 3, 4 and 5; a first position of -1 (no visible item) ends the loop
        // before any item is read.
        if (rv_comment_collect_zan != null){
            if (rv_comment_collect_zan.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layout = ((LinearLayoutManager) rv_comment_collect_zan.getLayoutManager());
                int firstItemPosition = layout.findFirstVisibleItemPosition();
                int lastItemPosition = layout.findLastVisibleItemPosition();
                Log.e(TAG, "firstItemPosition: "+firstItemPosition);
                Log.e(TAG, "lastItemPosition: "+lastItemPosition);
                Log.e(TAG, "dataList.size: "+dataList.size());
                for (int i = firstItemPosition; i <= lastItemPosition && i != -1; i++) {
                    if (dataList != null && dataList.size() > 0) {
                        SixItemBean.DataBean dataBean = dataList.get(i);
                        if (dataBean.getItemType() == 2) {
                            SuperPlayerViewList player_video_view = (SuperPlayerViewList) adapter.getViewByPosition(i,
                                    R.id.super_player_six_video);
                            player_video_view.onPause();
                        }
                    }
                }
            }
        }
    }
}
