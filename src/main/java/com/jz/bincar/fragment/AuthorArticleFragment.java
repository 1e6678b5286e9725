/*
 * Shows one author's posts in a pull-to-refresh list with inline video players, and handles likes,
 * opening detail screens and sharing. lazyLoad, onRefresh and onLoadMore set isRefsh and call
 * loadData, which picks a request by type; the result comes back through doneSuccess, which
 * converts each item, assigns its row type and adds it to dataList, the list the adapter shows.
 * Share clicks record the item in isShaerPostion or articleUuidShare and keep the SDK handler, so
 * that onActivityResult and the EventBus WeChat result handler can log the outcome against the
 * right article. The EventBus registration made in createView is undone in onDestroyView.
 */
package com.jz.bincar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jz.bincar.activity.VideoDetailsActivity;
import com.jz.bincar.adapter.MeArticleAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.bean.ArticleAuthorBean;
import com.jz.bincar.bean.MeArticleBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.AutoPlayTool2;
import com.jz.bincar.utils.MyWbShareCallback;
import com.jz.bincar.utils.ShareQzoneUiListener;
import com.jz.bincar.utils.ShareUiListener;
import com.jz.bincar.utils.ShareUtils;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.LoadingDialog;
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
 * Acts as the network callback, refresh and load-more listener, row click listener and player
 * callback for its own list, so every request made here reports back to doneSuccess, doneFailed or
 * networkError with its request code.
 */
public class AuthorArticleFragment extends BaseLazyFragment implements CallBackInterface, OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, StartPlayInterface, OnRefreshListener {
    private static final String TAG = "AuthorArticleFragment";

    private RecyclerView rv_author;
    private MeArticleAdapter meArticleAdapter;
    /**
     * The adapter is built on this same list instance, so changing it and then calling
     * notifyDataSetChanged updates the rows, and every position used by the click and share
     * callbacks indexes into it.
     */
    ArrayList<MeArticleBean.DataBean.ArticleBean> dataList = new ArrayList<>();

    private AutoPlayTool2 autoPlayTool;
    private SharePopWindow sharePopWindow;
    private AuthorDetailsActivity authorDetailsActivity;
    /**
     * True means the next list response replaces dataList, and false means it is appended; each
     * caller sets it just before loadData.
     */
    private boolean isRefsh;
    private LoadingDialog loadingDialog;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * Comes from the arguments. "1" uses the all-works request, "2" and "3" use the typed request
     * with filter "1" or "2", and the value also picks the empty-view text.
     */
    private String type;
    private String authorid;
    private WbShareHandler wbShareHandler;
    private Tencent tencent;
    /**
     * Article uuid of the post shared from a player's Weibo, QQ or QZone button, read by the
     * wbShareHandler and tencent branches of onActivityResult.
     */
    private String articleUuidShare;
    private int isSharePostion;
    /**
     * Position in dataList of the item being shared, set by row share clicks and by the WeChat and
     * Moments player buttons.
     */
    private int isShaerPostion;
    /**
     * Row whose video was started last; it is -1 until the first playback, and onStartPlayListener
     * uses it to pause that row.
     */
    private int position_play = -1;
    /**
     * Set when a WeChat or Moments share starts from this fragment, so only those results are
     * logged here, and cleared after logging.
     */
    boolean isWxShare = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AuthorDetailsActivity, because the cast fails otherwise; doneSuccess
        // pushes the author header into it.
        authorDetailsActivity = (AuthorDetailsActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            authorid = bundle.getString("authorid");
        }

    }

    /**
     * Stores both values as fragment arguments so onCreate can read them back, including after the
     * system recreates the fragment.
     */
    public static AuthorArticleFragment getInstance(String type, String authorid) {
        AuthorArticleFragment articleFragment = new AuthorArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("authorid", authorid);
        articleFragment.setArguments(bundle);
        return articleFragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_author_details,null);
        // Registering here and unregistering in onDestroyView gives each view lifetime exactly one
        // registration.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView: ");
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean wxShareBean) {
        if(isWxShare){
            // The logged article is the one at isShaerPostion, which is set when a share starts
            // from an item click or from the player's WeChat share buttons.
            Working.getUserShareLogRequest(getActivity(), 69, dataList.get(isShaerPostion).getArticle_uuid(), "", wxShareBean.getStatus(), "1", "", "",this);
            // Cleared so that a repeated result event for the same share is not logged twice.
            isWxShare=false;
        }
    }



    @Override
    protected void initView(View view) {
        loadingDialog = new LoadingDialog(getActivity());
        // Not cancelable by the user; it is dismissed in doneSuccess, doneFailed and networkError.
        loadingDialog.setCancelable(false);
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // The fragment itself handles both pull-down refresh and load-more.
        smart_refresh_layout.setOnLoadMoreListener(this);
        smart_refresh_layout.setOnRefreshListener(this);
        rv_author = view.findViewById(R.id.rv_author);
        rv_author.setLayoutManager(new LinearLayoutManager(getActivity()));
        meArticleAdapter = new MeArticleAdapter(getActivity(), dataList);
        meArticleAdapter.setWhereFrom(1);
        // Binding lets getViewByPosition find row child views, which is how the player views are
        // reached for pausing.
        meArticleAdapter.bindToRecyclerView(rv_author);
        meArticleAdapter.setOnItemChildClickListener(this);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_artice, null);
        TextView tv_nodata = inflate.findViewById(R.id.tv_nodata);
        // "2" and "3" get their own empty-list message, and every other type gets a general one.
        if ("2".equals(type)) {
            tv_nodata.setText("暂无文章");
        } else if ("3".equals(type)) {
            tv_nodata.setText("暂无视频");
        } else {
            tv_nodata.setText("暂无作品");
        }
        meArticleAdapter.setEmptyView(inflate);
        rv_author.setAdapter(meArticleAdapter);
        // With this, starting any inline video calls onStartPlayListener, which pauses the video
        // started before it.
        meArticleAdapter.setOnStartPlayInterface(this);
        // Must run after the adapter exists, since it hands the auto-play helper to
        // meArticleAdapter.
        setRvScrollonPause();
    }

    /**
     * 设置recyclerview - 滚动监听、参数和回调、暂停视频播放
     */
    private void setRvScrollonPause() {
        autoPlayTool = new AutoPlayTool2(getActivity(), 60, 1);
        meArticleAdapter.setAutoPlayTool(autoPlayTool);
        rv_author.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement deactivates the helper, and it is reactivated with the
                // current list only once the scroll settles to idle.
                autoPlayTool.onScrolledAndDeactivate();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayTool.onActiveWhenNoScrolling(recyclerView, dataList);
                }
            }

        });
    }

    /**
     * 在fragment切换的时候调用
     */
    public void onSwitchFragment() {
        // Pauses every visible video row, for use when another tab is shown.
        if (rv_author != null && rv_author.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv_author.getLayoutManager();
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            Log.e(TAG, "firstItemPosition: " + firstItemPosition);
            Log.e(TAG, "lastItemPosition: " + lastItemPosition);
            Log.e(TAG, "dataList.size: " + dataList.size());
            for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                // -1 means the layout manager has no visible item, so there is nothing to pause.
                if (i == -1) {
                    return;
                }
                if (dataList != null && dataList.size() > 0) {
                    // Row type 2 is assigned in doneSuccess to posts of type "2"; only those rows
                    // hold a player view.
                    if (dataList.get(i).getItemType() == 2) {
                        SuperPlayerViewList superPlayerViewList = (SuperPlayerViewList) meArticleAdapter.getViewByPosition(i, R.id.super_player_six_video);
                        if (superPlayerViewList != null) {
                            superPlayerViewList.onPause();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // The first lazy load is a refresh with an empty cursor, so it fetches the first page and
        // replaces the list.
        isRefsh=true;
        loadData("");
    }

    /**
     * article_uuid is the paging cursor: "" for the first page, or the last item's uuid when
     * called from onLoadMore. Both requests answer through doneSuccess with code 24 or 25, and a
     * type outside "1" to "4" sends nothing.
     */
    private void loadData(String article_uuid) {
        if (type.equals("1")) {
            Working.getArticleAuthorallRequest(getActivity(), 24, authorid,article_uuid, this);
        } else if (type.equals("2")) {
            Working.getArticleAuthortypeRequest(getActivity(), 25,authorid, "1",article_uuid, this);
        } else if (type.equals("3")) {
            Working.getArticleAuthortypeRequest(getActivity(), 25,authorid, "2", article_uuid,this);
        }else if (type.equals("4")){
        }
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        // Both list requests share one response shape, so they are parsed the same way.
        if (requestCode == 24 || requestCode == 25) {
            Gson gson = new Gson();
            loadingDialog.dismiss();
            ArticleAuthorBean articleAuthorBean = gson.fromJson(response, ArticleAuthorBean.class);

            // The author header is updated from every page, including load-more pages.
            authorDetailsActivity.setAuthorTopUi(articleAuthorBean.getData().getUser());
            List<ArticleAuthorBean.DataBean.ListBean> list = articleAuthorBean.getData().getList();
            // Copies the author into the adapter's user type so that each row can show the
            // author's id, avatar and nickname.
            MeArticleBean.DataBean.UserBean user = new MeArticleBean.DataBean.UserBean();
            user.setId(articleAuthorBean.getData().getUser().getId());
            user.setHeadimg(articleAuthorBean.getData().getUser().getHeadimg());
            user.setNickname(articleAuthorBean.getData().getUser().getNickname());
            meArticleAdapter.setUserData(user);
            // On refresh the old items are dropped before the new page is added; on load-more the
            // page is appended to what is already shown.
            if (isRefsh) {
                dataList.clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            smart_refresh_layout.finishLoadMore(true);
            // An empty or missing page adds nothing, but the adapter is still notified and
            // auto-play still runs.
            if (list != null && list.size() > 0) {
                for (int k = 0; k < list.size(); k++) {
                    ArticleAuthorBean.DataBean.ListBean bean = list.get(k);
                    MeArticleBean.DataBean.ArticleBean articleBean = new MeArticleBean.DataBean.ArticleBean();
                    articleBean.setPassType(7);
                    articleBean.setArticle_uuid(bean.getArticle_uuid());
                    articleBean.setTitle(bean.getTitle());
                    articleBean.setSmallimg(bean.getSmallimg());
                    articleBean.setShort_content(bean.getShort_content());
                    articleBean.setContent_intro(bean.getContent_intro());
                    articleBean.setTitleimg(bean.getTitleimg());
                    articleBean.setCreate_time(bean.getCreate_time());
                    articleBean.setVideo(bean.getVideo());
                    articleBean.setDuration(bean.getDuration());
                    articleBean.setType(bean.getType());
                    articleBean.setTitleimg_is_big(bean.getTitleimg_is_big());
                    articleBean.setComment_num(bean.getComment_num());
                    articleBean.setLike_num(bean.getLike_num());
                    articleBean.setRead_num(bean.getRead_num());
                    articleBean.setIs_like(bean.getIs_like());
                    articleBean.setVideo_size(bean.getVideo_size());
                    // The image count is stored as text by concatenating it with an empty string.
                    articleBean.setTitleimg_num(bean.getTitleimg_num() + "");
                    // Row type rule: type "2" gives 2; otherwise no title images gives 1, one
                    // image gives 3 when titleimg_is_big is "1" and 4 otherwise, two images give
                    // 5, and three or more give 6. For example, a type "1" post with 4 images
                    // becomes row type 6.
                    if (articleBean.getType().equals("2")) {
                        articleBean.setItemType(2);
                    } else {
                        List<String> thumblist = articleBean.getTitleimg();
                        if (thumblist != null && thumblist.size() != 0) {
                            if (thumblist.size() == 1) {
                                if (articleBean.getTitleimg_is_big().equals("1")) {
                                    articleBean.setItemType(3);
                                } else {
                                    articleBean.setItemType(4);
                                }
                            } else if (thumblist.size() == 2) {
                                articleBean.setItemType(5);
                            } else if (thumblist.size() == 3) {
                                articleBean.setItemType(6);
                            } else {
                                articleBean.setItemType(6);
                            }
                        } else {
                            articleBean.setItemType(1);
                        }
                    }
                    dataList.add(articleBean);
                }
            }
            meArticleAdapter.notifyDataSetChanged();
            // Posted so that auto-play runs after the RecyclerView has laid out the new rows.
            rv_author.post(autoPlayRunanble);
        } else if (requestCode == 14) {
            isRefsh = true;
            loadData("");
        }
    }

    private Runnable autoPlayRunanble = new Runnable() {
        @Override
        public void run() {
            Log.e("CarFriendAdapter", "autoPlayRunanble before");
            // The runnable is posted and may run later, so it checks that the RecyclerView is
            // still set.
            if (rv_author != null) {
                Log.e("CarFriendAdapter", "autoPlayRunanble after");
                autoPlayTool.onActiveWhenNoScrolling(rv_author, null);
            }
        }
    };

    @Override
    public void doneFailed(int requestCode, String msgCode, String msg) {
        com.jz.bincar.utils.T.showShort(msgCode);
        loadingDialog.dismiss();
        // Only list requests close the header and footer as failed. A failed like leaves the list untouched.
        if (requestCode == 24 || requestCode == 25) {
            smart_refresh_layout.finishRefresh(false);
            smart_refresh_layout.finishLoadMore(false);
        }
    }

    @Override
    public void networkError(int requestCode) {
        com.jz.bincar.utils.T.showShort(getString(R.string.networkError));
        loadingDialog.dismiss();
        // Same rule as in doneFailed: only a list request closes the refresh header and footer as
        // failed.
        if (requestCode == 24 || requestCode == 25) {
            smart_refresh_layout.finishRefresh(false);
            smart_refresh_layout.finishLoadMore(false);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Paging uses the last item's uuid as the cursor. An empty list falls back to "", which
        // fetches the first page and appends it, since isRefsh stays false.
        isRefsh=false;
        if (this.dataList.size() > 0) {
            MeArticleBean.DataBean.ArticleBean articleBean = dataList.get(dataList.size() - 1);
            loadData(articleBean.getArticle_uuid());
        } else {
            loadData("");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_like_num_six://点赞
                // The like is toggled locally and shown before the request is sent; any value
                // other than "1" becomes "1".
                if (Utils.checkLogin(getActivity())) {
                    if (dataList.get(position).getIs_like().equals("1")) {
                        dataList.get(position).setIs_like("0");
                    } else {
                        dataList.get(position).setIs_like("1");
                    }
                    meArticleAdapter.notifyDataSetChanged();
                    Working.getArticlelike(getActivity(), 14, dataList.get(position).getArticle_uuid(), "", this);
                }
                break;
            case R.id.ll_conent_six://点击文字
            case R.id.text_short_content://点击文字
            case R.id.tv_content://点击文字
                MeArticleBean.DataBean.ArticleBean articleBean = dataList.get(position);
                // Only type "1" opens article details; every other type is treated as a video.
                if (articleBean.getType().equals("1")) {//文章
                    Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                    intent.putExtra("article_uuid", articleBean.getArticle_uuid());
                    startActivity(intent);
                } else {//视频
                    SuperPlayerViewList superPlayer = (SuperPlayerViewList) meArticleAdapter.getViewByPosition(position, R.id.super_player_six_video);
                    // Stays 0 when the row's player is not found or is not in play state 1, so the
                    // details screen starts from the beginning.
                    float currentPlaybackTime = 0;
                    if (superPlayer != null) {
                        if (superPlayer.getPlayState() == 1) {
                            superPlayer.onPause();
                            currentPlaybackTime = superPlayer.getCurrentPlaybackTime();
                            Log.e(TAG, "currentPlaybackTime: " + currentPlaybackTime);
                        }
                    }
                    Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                    intent.putExtra("title", articleBean.getTitle());
                    intent.putExtra("position", position);
                    intent.putExtra("videoUrl", articleBean.getVideo());
                    intent.putExtra("currentPlaybackTime", currentPlaybackTime);
                    intent.putExtra("article_uuid", articleBean.getArticle_uuid());
                    // Started for a result so that Weibo and QQ share results also reach
                    // onActivityResult.
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.iv_share_six_video://分享
            case R.id.rl_share://分享
                // Marks the WeChat share as coming from this screen and records the item, so
                // onGetWxShareMessage logs the result against it.
                MyApplication.SHARE_WX_EVEN=MyApplication.SHARE_WX_AUTHORARTICLE;
                isWxShare=true;
                isShaerPostion = position;
                // The shared link is H5_BASE_URL + "article/web/" + uuid, and the first title
                // image is used as the thumbnail, or "" when there is none.
                String cintentUrl = MyUrl.H5_BASE_URL + "article/web/" + dataList.get(position).getArticle_uuid();
                ArrayList<String> titleimg = dataList.get(position).getTitleimg();
                if (titleimg != null && titleimg.size() != 0) {
                    sharePopWindow = new SharePopWindow(getActivity(), cintentUrl, dataList.get(position).getTitle(), dataList.get(position).getContent_intro(), titleimg.get(0));
                } else {
                    sharePopWindow = new SharePopWindow(getActivity(), cintentUrl, dataList.get(position).getTitle(), dataList.get(position).getContent_intro(), "");
                }
                sharePopWindow.backgroundAlpha(0.5f);
                sharePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0, true);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(sharePopWindow!=null&&sharePopWindow.getWbShareHandler()!=null){
            sharePopWindow.getWbShareHandler().doResultIntent(data, new MyWbShareCallback(getActivity(), dataList.get(isShaerPostion).getArticle_uuid(),"","",""));
        }
        if(sharePopWindow!=null&&sharePopWindow.getTencent()!=null){
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                Tencent tencent = sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(getActivity(), dataList.get(isShaerPostion).getArticle_uuid(),"","",""));
            }
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                Tencent tencent = sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(getActivity(), dataList.get(isShaerPostion).getArticle_uuid(),"","",""));
            }
        }
        if(wbShareHandler!=null){//微博分享
            Log.e(TAG, "微博分享回调 22222222: " );
            wbShareHandler.doResultIntent(data,new MyWbShareCallback(getActivity(),articleUuidShare,"","",""));
        }
        if(tencent!=null){//QQ分享
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                Tencent tencent = this.tencent;
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(getActivity(), articleUuidShare,"","",""));
            }
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                Tencent tencent = this.tencent;
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(getActivity(), articleUuidShare,"","",""));
            }
        }

    }

    @Override
    public void onStartPlayListener(int position) {//播放时暂停上一个正在播放的视频
        // Looks up the row started last and pauses it if it is playing (state 1). On the first
        // playback position_play is still -1.
        SuperPlayerViewList superPlayer = (SuperPlayerViewList) meArticleAdapter.getViewByPosition(position_play, R.id.super_player_six_video);
        if (superPlayer != null) {
            if (superPlayer.getPlayState() == 1) {
                superPlayer.onPause();
            }
        }
        // Recorded only after pausing, so the next call pauses this row.
        position_play = position;
    }

    @Override
    public void wbSharePlayer(int isSharePostion) {
        // Clearing the popup sends this share's Weibo result through wbShareHandler in
        // onActivityResult.
        sharePopWindow=null;
        MeArticleBean.DataBean.ArticleBean bean = dataList.get(isSharePostion);
        articleUuidShare = bean.getArticle_uuid();
        String cintentUrl = MyUrl.H5_BASE_URL+"article/web/" + bean.getArticle_uuid();
        ArrayList<String> titleimg = bean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String shareImgUrl = titleimg.get(0);
            // The returned handler is kept because onActivityResult needs it to pass the Weibo
            // result back.
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(),bean.getTitle(), bean.getContent_intro(), cintentUrl, shareImgUrl);
        } else {
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(),bean.getTitle(), bean.getContent_intro(),cintentUrl, "");
        }
    }

    @Override
    public void wxSharePlayer(int isSharePostion) {
        // WeChat results arrive through EventBus, not onActivityResult, so this sets the marker,
        // the flag and the position that onGetWxShareMessage reads.
        MyApplication.SHARE_WX_EVEN=MyApplication.SHARE_WX_AUTHORARTICLE;
        isWxShare=true;
        sharePopWindow=null;
        isShaerPostion = this.isSharePostion = isSharePostion;
        MeArticleBean.DataBean.ArticleBean bean = dataList.get(isSharePostion);
        articleUuidShare = bean.getArticle_uuid();
        String cintentUrl = MyUrl.H5_BASE_URL+"article/web/" + bean.getArticle_uuid();
        ArrayList<String> titleimg = bean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String shareImgUrl = titleimg.get(0);
            // The first argument is 0 here and 1 in pyqSharePlayer; that is the only difference
            // between the two calls.
            ShareUtils.wxShareVideo(0,getActivity(),bean.getTitle(), bean.getContent_intro(), cintentUrl, shareImgUrl);
        } else {
            ShareUtils.wxShareVideo(0,getActivity(),bean.getTitle(), bean.getContent_intro(), cintentUrl, "");
        }
    }

    @Override
    public void pyqSharePlayer(int isSharePostion) {
        // Same as wxSharePlayer, so Moments results are logged through onGetWxShareMessage in the
        // same way.
        isWxShare=true;
        MyApplication.SHARE_WX_EVEN=MyApplication.SHARE_WX_AUTHORARTICLE;
        sharePopWindow=null;
        isShaerPostion = this.isSharePostion = isSharePostion;
        MeArticleBean.DataBean.ArticleBean bean = dataList.get(isSharePostion);
        articleUuidShare = bean.getArticle_uuid();
        String cintentUrl = MyUrl.H5_BASE_URL+"article/web/" + bean.getArticle_uuid();
        ArrayList<String> titleimg = bean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String shareImgUrl = titleimg.get(0);
            ShareUtils.wxShareVideo(1,getActivity(),bean.getTitle(), bean.getContent_intro(), cintentUrl, shareImgUrl);
        } else {
            ShareUtils.wxShareVideo(1,getActivity(),bean.getTitle(), bean.getContent_intro(), cintentUrl, "");
        }
    }

    @Override
    public void qqSharePlayer(int isSharePostion) {
        sharePopWindow=null;
        MeArticleBean.DataBean.ArticleBean bean = dataList.get(isSharePostion);
        articleUuidShare = bean.getArticle_uuid();
        String cintentUrl = MyUrl.H5_BASE_URL+"article/web/" + bean.getArticle_uuid();
        ArrayList<String> titleimg = bean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String shareImgUrl = titleimg.get(0);
            // The returned Tencent instance is kept, so onActivityResult routes REQUEST_QQ_SHARE
            // to ShareUiListener with articleUuidShare.
            tencent = ShareUtils.qqShareVideo(getActivity(),bean.getTitle(), bean.getContent_intro(), cintentUrl, shareImgUrl);
        } else {
            tencent = ShareUtils.qqShareVideo(getActivity(),bean.getTitle(), bean.getContent_intro(), cintentUrl, "");
        }
    }

    @Override
    public void qqkjSharePlayer(int isSharePostion) {
        sharePopWindow=null;
        MeArticleBean.DataBean.ArticleBean bean = dataList.get(isSharePostion);
        articleUuidShare = bean.getArticle_uuid();
        String cintentUrl = MyUrl.H5_BASE_URL+"article/web/" + bean.getArticle_uuid();
        ArrayList<String> titleimg = bean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String shareImgUrl = titleimg.get(0);
            // Keeping the instance lets onActivityResult route REQUEST_QZONE_SHARE to
            // ShareQzoneUiListener.
            tencent = ShareUtils.qzoneShare(getActivity(),bean.getTitle(), bean.getContent_intro(), cintentUrl, shareImgUrl);
        } else {
            tencent = ShareUtils.qzoneShare(getActivity(),bean.getTitle(), bean.getContent_intro(), cintentUrl, "");
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-down refresh behaves like the first load: the first page, replacing the list.
        isRefsh = true;
        loadData("");
    }

    @Override
    protected void initListener() {

    }
}
