/*
 * Shows one tab of the user's own articles in a pull-to-refresh list and lets the user open, edit,
 * like or share each item. Subclasses supply initData(uuid), and the load paths here treat request
 * code 15 as a page of articles and code 14 as a like reply, both arriving through doneSuccess.
 * Paging is cursor based: an empty uuid with isRefsh true replaces the list, while load-more
 * passes the last row's uuid and appends. dataList is the same list the adapter and the auto-play
 * tool read, so every change to it must be followed by a notify. Share results come back either
 * through onActivityResult (Weibo, QQ) or through an EventBus WxShareBean (WeChat), so the
 * fragment must be registered with EventBus between onCreateView and onDestroyView.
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
import com.jz.bincar.activity.EditVideoActivity;
import com.jz.bincar.activity.MyArticleActivity;
import com.jz.bincar.activity.VideoDetailsActivity;
import com.jz.bincar.activity.WriteArticleActivity;
import com.jz.bincar.adapter.MeArticleAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.bean.MeArticleBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.promote.event.PromoteEvent;
import com.jz.bincar.utils.AutoPlayTool2;
import com.jz.bincar.utils.MyWbShareCallback;
import com.jz.bincar.utils.ShareQzoneUiListener;
import com.jz.bincar.utils.ShareUiListener;
import com.jz.bincar.utils.ShareUtils;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.LoadingDialog;
import com.jz.bincar.view.NoPassMoreWindow;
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
 * Describe 文章文体基类
 */
public abstract class BaseMeArticleFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, CallBackInterface, NoPassMoreWindow.RefreshInterface, StartPlayInterface {

    /**
     * Finished with finishRefresh or finishLoadMore depending on isRefsh, so the matching spinner
     * stops on success, failure and network error alike.
     */
    private SmartRefreshLayout refresh_atricele;
    private RecyclerView rv_atricele;
    String TAG = "BaseMeArticleFragment";
    private MeArticleAdapter meArticleAdapter;
    /**
     * Same instance handed to MeArticleAdapter, so clear() and addAll() here change the adapter's
     * rows directly; notifyDataSetChanged is still needed to redraw.
     */
    ArrayList<MeArticleBean.DataBean.ArticleBean> dataList = new ArrayList<>();
    /**
     * True while the pending list request is for the first page; doneSuccess then clears the old
     * rows before adding, otherwise it appends.
     */
    private boolean isRefsh;

    /**
     * Selects the tab this instance shows (0 published, 1 self-maintained, 2 rejected per the
     * inline comments) and is compared with the host activity's current tab position.
     */
    public int articType = 0;
    public View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Must be assigned before initView, which looks up all child views through this field.
        view = inflater.inflate(R.layout.fragment_me_article, container, false);
        // Paired with the unregister in onDestroyView, so a recreated view registers again without
        // a duplicate registration.
        EventBus.getDefault().register(this);
        initView();
        // The empty uuid asks for the first page, replacing any rows kept from an earlier view.
        isRefsh = true;
        initData("");

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean wxShareBean) {

        Log.e(TAG, "onGetWxShareMessage: ");
        // The host must be MyArticleActivity for this cast and the tab lookup below.
        MyArticleActivity activity = (MyArticleActivity) getActivity();
        Log.e(TAG, "activity.getCurrentTabPostion(): " + activity.getCurrentTabPostion());

        // Every registered fragment of the activity receives the same event; only the one whose
        // articType equals the visible tab logs it, and only when the global flag says the share
        // started from this list. Example: tab 1 visible, so the articType 0 and 2 instances
        // ignore it.
        if (MyApplication.SHARE_WX_EVEN == MyApplication.SHARE_WX_MYARTICLE && activity.getCurrentTabPostion() == articType) {

            // Uses isSharePostion set by the share button or by wxSharePlayer/pyqSharePlayer;
            // doneSuccess ignores the reply because only codes 14 and 15 are handled there.
            Working.getUserShareLogRequest(getActivity(), 69, dataList.get(isSharePostion).getArticle_uuid(), "", wxShareBean.getStatus(), "1", "", "", this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty string asks for the first page; any other value is the uuid of the last loaded
     * article, used as the paging cursor.
     */
    public abstract void initData(String uuid);

    private LoadingDialog loadingDialog;

    public void initView() {

        // Not cancelable by the user; this class only dismisses it, on a successful code 15 reply.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        refresh_atricele = view.findViewById(R.id.refresh_atricele);
        rv_atricele = view.findViewById(R.id.rv_atricele);
        rv_atricele.setLayoutManager(new LinearLayoutManager(getActivity()));
        refresh_atricele.setRefreshHeader(new ClassicsHeader(getActivity()));
        refresh_atricele.setRefreshFooter(new ClassicsFooter(getActivity()));
        refresh_atricele.setOnRefreshListener(this);
        refresh_atricele.setOnLoadMoreListener(this);

        meArticleAdapter = new MeArticleAdapter(getActivity(), dataList);
        meArticleAdapter.setOnItemChildClickListener(this);
        meArticleAdapter.setOnStartPlayInterface(this);
        // Shown by the adapter whenever dataList has no rows.
        meArticleAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_artice, null));
        //bindToRecyclerView 提供setNewData的刷新机制
        rv_atricele.setAdapter(meArticleAdapter);
        // getViewByPosition, used to find inline players in the click, play and tab-switch
        // handlers, looks views up in the bound RecyclerView.
        meArticleAdapter.bindToRecyclerView(rv_atricele);

        //长视频微视
        setRvScrollonPause();
    }

    private void setRvScrollonPause() {
        // The adapter gets the same tool so rows and scroll handling drive one auto-play state.
        autoPlayTool = new AutoPlayTool2(getActivity(), 60, 1);
        meArticleAdapter.setAutoPlayTool(autoPlayTool);
        // Any scroll movement turns auto-play off; once scrolling comes to rest the tool
        // re-evaluates the visible rows against dataList.
        rv_atricele.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //一旦发生了滚动，将自动播放关闭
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

    private AutoPlayTool2 autoPlayTool;
    /**
     * Posted after each page is applied so the auto-play check runs after the RecyclerView has
     * laid out the new rows; it passes null instead of dataList.
     */
    private Runnable autoPlayRunanble = new Runnable() {

        @Override
        public void run() {
            Log.e("CarFriendAdapter", "autoPlayRunanble before");
            if (rv_atricele != null) {
                Log.e("CarFriendAdapter", "autoPlayRunanble after");
                autoPlayTool.onActiveWhenNoScrolling(rv_atricele, null);
            }
        }
    };

    @Override
    public void doneSuccess(int requestCode, String result) {

        // Code 15 is the article page reply.
        if (requestCode == 15) {
            loadingDialog.dismiss();
            // A first-page reply drops the old rows so the list is replaced; a load-more reply
            // keeps them and appends.
            if (isRefsh) {
                dataList.clear();
                refresh_atricele.finishRefresh(true);
            } else {
                refresh_atricele.finishLoadMore(true);
            }
            // The user block is pushed to the adapter on every page, even when the article list is
            // empty.
            MeArticleBean meArticleBean = new Gson().fromJson(result, MeArticleBean.class);

            List<MeArticleBean.DataBean.ArticleBean> articleBeans = meArticleBean.getData().getArticle();
            meArticleAdapter.setUserData(meArticleBean.getData().getUser());
            meArticleAdapter.setArticType(articType);
            if (articleBeans != null && articleBeans.size() > 0) {
                for (int i = 0; i < articleBeans.size(); i++) {

                    MeArticleBean.DataBean.ArticleBean articleBean = articleBeans.get(i);
                    // Tags each row with a pass type from the tab: 0 gives 7, 1 gives 9, 2 gives
                    // 8.
                    if (articType == 0) { //已发布
                        articleBean.setPassType(7);
                    } else if (articType == 1) { //自维护
                        articleBean.setPassType(9);
                    } else if (articType == 2) { //审核驳回
                        articleBean.setPassType(8);
                    }
                    // Layout choice: type "2" is a video row (2); otherwise by cover count, none
                    // 1, one big ("1") 3, one small 4, two 5, three or more 6. Example: four
                    // covers fall to the else branch and get 6.
                    if (articleBean.getType().equals("2")) {
                        articleBean.setItemType(2); // 视频
                    } else {
                        // 图文分类
                        List<String> titleimg = articleBean.getTitleimg();
                        if (titleimg == null || titleimg.size() == 0) {
                            articleBean.setItemType(1);
                        } else {
                            if (titleimg.size() == 1) {

                                if (articleBean.getTitleimg_is_big().equals("1")) {
                                    articleBean.setItemType(3);

                                } else {
                                    articleBean.setItemType(4);

                                }
                            } else if (titleimg.size() == 2) {
                                articleBean.setItemType(5);
                            } else if (titleimg.size() == 3) {
                                articleBean.setItemType(6);
                            } else {
                                articleBean.setItemType(6);
                            }
                        }
                    }

                }
                // Rows are appended only after all of them are tagged, so the adapter never sees
                // an untagged item.
                dataList.addAll(articleBeans);
            }
            meArticleAdapter.notifyDataSetChanged();

            // Runs the auto-play check once the redraw has been laid out.
            rv_atricele.post(autoPlayRunanble);

        } else if (requestCode == 14) {
            // Code 14 is the like reply; the first page is reloaded so the optimistically toggled
            // like state is replaced by server data.
            isRefsh = true;
            initData("");
        }
    }

    @Override
    public void doneFailed(int requestCode, String reason, String extraInfo) {
        // The reason is shown for any request code; only list requests need their spinner stopped.
        T.showShort(reason);
        if (requestCode == 15) {
            if (isRefsh) {
                refresh_atricele.finishRefresh(true);
            } else {
                refresh_atricele.finishLoadMore(true);
            }
        }
    }

    @Override
    public void networkError(int requestCode) {

        // Same handling as doneFailed, with a fixed network error text.
        T.showShort(getResources().getString(R.string.networkError));
        if (requestCode == 15) {
            if (isRefsh) {
                refresh_atricele.finishRefresh(true);
            } else {
                refresh_atricele.finishLoadMore(true);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down always restarts from the first page.
        isRefsh = true;
        initData("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Cursor is the last row's uuid; with an empty list it falls back to the first page, but
        // isRefsh stays false so finishLoadMore is the one called.
        isRefsh = false;
        if (dataList.size() > 0) {
            String article_uuid = dataList.get(dataList.size() - 1).getArticle_uuid();
            initData(article_uuid);
        } else {
            initData("");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Dispatches on the clicked child view's id, not on the row.
        switch (view.getId()) {
            case R.id.iv_head_more: // 更多
                String type = dataList.get(position).getType();
                String article_uuid = dataList.get(position).getArticle_uuid();
                // The window gets this fragment as its refresh listener, so its actions end in
                // refreshListener reloading the first page.
                NoPassMoreWindow window = new NoPassMoreWindow(getActivity(), type, article_uuid, dataList.get(position));
                window.setRefreshListener(BaseMeArticleFragment.this);
                window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.text_short_content:  //文章点击
            case R.id.ll_conent_six: {  //视频点击

                // Rejected items open an editor (video or article with isEdit "1"),
                // self-maintained items do nothing, and the other tab opens the detail screen.
                if (articType == 2) {
                    if (dataList.get(position).getType().equals("2")) {
                        Intent intent = new Intent(getActivity(), EditVideoActivity.class);
                        intent.putExtra("article_uuid", dataList.get(position).getArticle_uuid());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), WriteArticleActivity.class);
                        intent.putExtra("isEdit", "1");
                        intent.putExtra("article_uuid", dataList.get(position).getArticle_uuid());
                        startActivity(intent);
                    }
                } else if (articType == 1) {

                } else {
                    if (dataList.get(position).getType().equals("2")) {
                        float currentPlaybackTime = 0;
                        // If the row's inline player reports play state 1 it is paused and its
                        // time handed to the detail screen; otherwise the time stays 0.
                        SuperPlayerViewList spv = (SuperPlayerViewList) adapter.getViewByPosition(position, R.id.super_player_six_video);
                        if (spv != null && spv.getPlayState() == 1) {
                            spv.onPause();
                            currentPlaybackTime = spv.getCurrentPlaybackTime();
                        }

                        Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                        intent.putExtra("title", dataList.get(position).getTitle());
                        intent.putExtra("position", position);
                        intent.putExtra("videoUrl", dataList.get(position).getVideo());
                        intent.putExtra("currentPlaybackTime", currentPlaybackTime);
                        intent.putExtra("article_uuid", dataList.get(position).getArticle_uuid());

                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                        intent.putExtra("article_uuid", dataList.get(position).getArticle_uuid());
                        startActivity(intent);
                    }
                }


                break;
            }
            case R.id.tv_like_num_six: {    //是否喜欢
                // Toggles "1"/"0" locally and redraws before the request, so the UI changes at
                // once; the code 14 reply then reloads the list.
                if (dataList.get(position).getIs_like().equals("1")) {
                    dataList.get(position).setIs_like("0");
                } else {
                    dataList.get(position).setIs_like("1");
                }
                meArticleAdapter.notifyDataSetChanged();
                Working.getArticlelike(getContext(), 14, dataList.get(position).getArticle_uuid(), "", this);
                break;
            }
            case R.id.iv_share_six_video: { //分享  视频
                Log.e(TAG, "onItemChildClick: 视频");
                // Clearing the direct-share handlers makes onActivityResult route the result
                // through the popup's handlers for this row instead of a stale earlier share.
                tencent = null;
                wbShareHandler = null;
                isSharePostion = position;
                // Marks the share as coming from this list so onGetWxShareMessage accepts the
                // WeChat result.
                MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_MYARTICLE;
                // Share link is the H5 base plus "article/web/" plus the uuid; the first cover
                // image is the thumbnail, or "" when there is none.
                String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + dataList.get(position).getArticle_uuid();
                ArrayList<String> titleimg = dataList.get(position).getTitleimg();
                if (titleimg != null && titleimg.size() != 0) {
                    sharePopWindow = new SharePopWindow(getActivity(), shareUrl, dataList.get(position).getTitle(), dataList.get(position).getContent_intro(), titleimg.get(0));
                } else {
                    sharePopWindow = new SharePopWindow(getActivity(), shareUrl, dataList.get(position).getTitle(), dataList.get(position).getContent_intro(), "");
                }
                sharePopWindow.backgroundAlpha(0.5f);
                sharePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0, true);

                break;
            }
            default:
                break;
        }
    }

    /*分享*/
    private SharePopWindow sharePopWindow;
    /**
     * Direct-share path fields: set by the player share methods, which null sharePopWindow; the
     * popup path nulls these two.
     */
    private Tencent tencent;
    private WbShareHandler wbShareHandler;
    /**
     * Row whose uuid the popup path and WeChat results are logged against.
     */
    private int isSharePostion;
    /**
     * Uuid used by the direct-share path in onActivityResult.
     */
    private String articleUuidShare;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Popup path: results for Weibo, QQ and Qzone are all logged against the row at
        // isSharePostion.
        if (sharePopWindow != null && sharePopWindow.getWbShareHandler() != null) {
            sharePopWindow.getWbShareHandler().doResultIntent(data, new MyWbShareCallback(getActivity(), dataList.get(isSharePostion).getArticle_uuid(), "", "", ""));
        }
        if (sharePopWindow != null && sharePopWindow.getTencent() != null) {

            // QQ 分享回调
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                Tencent tencent1 = sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(getActivity(), dataList.get(isSharePostion).getArticle_uuid(), "", "", ""));
            }
            // QQ 空间分享回调
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                Tencent tencent1 = sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(getActivity(), dataList.get(isSharePostion).getArticle_uuid(), "", "", ""));
            }
        }

        // Direct path: results are logged against articleUuidShare rather than a list position.
        if (wbShareHandler != null) {
            wbShareHandler.doResultIntent(data, new MyWbShareCallback(getActivity(), articleUuidShare, "", "", ""));
        }
        if (tencent != null) {

            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(getActivity(), articleUuidShare, "", "", ""));
            }
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                Tencent tencent1 = tencent;
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(getActivity(), articleUuidShare, "", "", ""));
            }
        }
    }

    /**
     * Starts at -1, meaning no row has started inline playback yet.
     */
    private int position_play = -1;

    @Override
    public void onStartPlayListener(int position_play) {

        // Pauses the previously started row before recording the new one, so starting a video here
        // stops the older inline player.
        SuperPlayerViewList spv = (SuperPlayerViewList) meArticleAdapter.getViewByPosition(this.position_play, R.id.super_player_six_video);
        if (spv != null && spv.getPlayState() == 1) {
            spv.onPause();
        }
        this.position_play = position_play;
    }

    @Override
    public void wbSharePlayer(int postion) {

        // Nulling the popup leaves the returned Weibo handler as the only one onActivityResult
        // uses for this share.
        sharePopWindow = null;
        MeArticleBean.DataBean.ArticleBean item = dataList.get(postion);

        articleUuidShare = item.getArticle_uuid();
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + item.getArticle_uuid();
        ArrayList<String> titleimg = item.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String shareImage = titleimg.get(0);
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), item.getTitle(), item.getContent_intro(), shareUrl, shareImage);
        } else {
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), item.getTitle(), item.getContent_intro(), shareUrl, "");
        }
    }

    @Override
    public void wxSharePlayer(int postion) {

        // Sets the global flag and isSharePostion so the WeChat result event is logged for this
        // row; the first argument 0 selects the chat target per the comment below.
        MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_MYARTICLE;
        sharePopWindow = null;
        isSharePostion = postion;
        MeArticleBean.DataBean.ArticleBean item = dataList.get(postion);
        articleUuidShare = item.getArticle_uuid();
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + item.getArticle_uuid();
        ArrayList<String> titleimg = item.getTitleimg();
        // 0：微信会话
        if (titleimg != null && titleimg.size() > 0) {
            String shareImage = titleimg.get(0);
            ShareUtils.wxShareVideo(0, getActivity(), item.getTitle(), item.getContent_intro(), shareUrl, shareImage);
        } else {
            ShareUtils.wxShareVideo(0, getActivity(), item.getTitle(), item.getContent_intro(), shareUrl, "");
        }
    }

    @Override
    public void pyqSharePlayer(int postion) {

        // Same as wxSharePlayer except the first argument 1 selects Moments.
        MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_MYARTICLE;
        sharePopWindow = null;
        isSharePostion = postion;
        MeArticleBean.DataBean.ArticleBean item = dataList.get(postion);
        articleUuidShare = item.getArticle_uuid();
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + item.getArticle_uuid();
        ArrayList<String> titleimg = item.getTitleimg();
        // 1：朋友圈
        if (titleimg != null && titleimg.size() > 0) {
            String shareImage = titleimg.get(0);
            ShareUtils.wxShareVideo(1, getActivity(), item.getTitle(), item.getContent_intro(), shareUrl, shareImage);
        } else {
            ShareUtils.wxShareVideo(1, getActivity(), item.getTitle(), item.getContent_intro(), shareUrl, "");
        }
    }

    @Override
    public void qqSharePlayer(int postion) {
        // The returned Tencent object is kept so onActivityResult handles the QQ result through
        // the direct path.
        sharePopWindow = null;
        MeArticleBean.DataBean.ArticleBean item = dataList.get(postion);
        articleUuidShare = item.getArticle_uuid();
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + item.getArticle_uuid();
        ArrayList<String> titleimg = item.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String shareImage = titleimg.get(0);
            tencent = ShareUtils.qqShareVideo(getActivity(), item.getTitle(), item.getContent_intro(), shareUrl, shareImage);
        } else {
            tencent = ShareUtils.qqShareVideo(getActivity(), item.getTitle(), item.getContent_intro(), shareUrl, "");
        }
    }

    @Override
    public void qqkjSharePlayer(int postion) {
        // Same as qqSharePlayer but through the Qzone share, whose result matches
        // REQUEST_QZONE_SHARE.
        sharePopWindow = null;
        MeArticleBean.DataBean.ArticleBean item = dataList.get(postion);
        articleUuidShare = item.getArticle_uuid();
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + item.getArticle_uuid();
        ArrayList<String> titleimg = item.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String shareImage = titleimg.get(0);
            tencent = ShareUtils.qzoneShare(getActivity(), item.getTitle(), item.getContent_intro(), shareUrl, shareImage);
        } else {
            tencent = ShareUtils.qzoneShare(getActivity(), item.getTitle(), item.getContent_intro(), shareUrl, "");
        }
    }

    // 删除刷新
    @Override
    public void refreshListener() {
        // Called back by NoPassMoreWindow; reloads the first page so removed or changed rows
        // disappear.
        isRefsh = true;
        initData("");

    }

    // 推广刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPromoteSuccessEvent(PromoteEvent event) {
        // Only the published tab tracks promotion; the first row with the matching uuid is flagged
        // and the loop stops.
        if (this.articType == 0) {   //已发布
            for (MeArticleBean.DataBean.ArticleBean articleBean : dataList) {
                if (articleBean.getArticle_uuid().equals(event.getArticleId())) {
                    articleBean.setIs_push("1");
                    break;
                }
            }
        }
    }

    // 切换到别的Fragment 暂停播放
    public void onSwitchFragment() {

        // Pauses every inline video currently on screen.
        if (rv_atricele != null && rv_atricele.getLayoutManager() instanceof LinearLayoutManager) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) rv_atricele.getLayoutManager();

            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
            Log.e(TAG, "firstItemPosition: " + firstItemPosition);
            Log.e(TAG, "lastItemPosition: " + lastItemPosition);
            Log.e(TAG, "dataList.size: " + dataList.size());
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the i != -1
            // test then skips the loop.
            for (int i = firstItemPosition; i <= lastItemPosition && i != -1; i++) {
                if (dataList != null && dataList.size() > 0) {

                    // Only video rows (itemType 2) hold a player view to pause.
                    if (dataList.get(i).getItemType() == 2) {

                        SuperPlayerViewList playerViewList = (SuperPlayerViewList) meArticleAdapter.getViewByPosition(i, R.id.super_player_six_video);
                        playerViewList.onPause();
                    }
                }
            }

        }

    }
}
