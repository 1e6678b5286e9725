/*
 * Shows a paged list of group articles, fetched from the index request when type is "1" or from
 * the square request otherwise. Only the index reply also carries recommended groups, which fill
 * the horizontal strip. Search, the two sort buttons, pull-to-refresh and load-more all go through
 * loadGroupData under request code 27. Each caller sets isRefresh before sending, and when the
 * reply arrives that flag decides whether the article list is replaced or appended and which
 * refresh animation is finished. curPage tracks the last page loaded. Load-more sends the last
 * article's uuid along with the next page number.
 */
package com.jz.bincar.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.GroupRecommendAdapter;
import com.jz.bincar.adapter.GroupTabHeatadapter;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.bean.GroupindexBean;
import com.jz.bincar.bean.GroupindexBean.DataBean.ArticleBean;
import com.jz.bincar.bean.GroupindexBean.DataBean.GroupBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.LoadingDialog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupTabFragment extends BaseLazyFragment implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    String TAG = "GroupTabFragment";
    private LoadingDialog loadingDialog;
    private SmartRefreshLayout smart_refresh;
    private RecyclerView rv_heat, rv_recommend;
    /**
     * Backing list of groupRecommendAdapter, shared by reference. It is changed in place and then
     * the adapter is notified.
     */
    ArrayList<GroupBean> topList = new ArrayList<>();
    /**
     * Backing list of groupTabHeatadapter. onItemChildClick and onLoadMore index into it, so it
     * must match what the adapter shows.
     */
    ArrayList<ArticleBean> heatDateList = new ArrayList<>();
    /**
     * Read in the callbacks, not at send time, so it must be set before loadGroupData is called.
     * true replaces the list; false appends to it.
     */
    boolean isRefresh = true;
    private FloatingActionButton fb_write;
    private GroupTabHeatadapter groupTabHeatadapter;
    private GroupRecommendAdapter groupRecommendAdapter;
    /**
     * Page number of the last page loaded. It is reset to 1 for a first-page request, and
     * load-more asks for curPage + 1.
     */
    private int curPage;
    private LinearLayout ll_recommend_group;
    private Button bt_heat, bt_newest;
    private EditText et_key;
    /**
     * Any type other than exactly "1", including "", goes to the square request. type is set
     * through getInstance and kept in arguments, so it is restored if the system recreates the fragment.
     */
    private String type;//1 getGroupindexRequest, otherwise getGroupSquareRequest
    /**
     * "1" is set by the newest button and "2" by the heat button. It is sent with every request
     * and kept across refreshes.
     */
    String sort = "1";
    /**
     * Colours the active sort button red: "2" marks heat, and any other value marks newest.
     */
    private void setSortSelect(){
        if (sort.equals("2")){
            bt_heat.setTextColor(getResources().getColor(R.color.red));
            bt_newest.setTextColor(getResources().getColor(R.color.color666));
        }else{
            bt_heat.setTextColor(getResources().getColor(R.color.color666));
            bt_newest.setTextColor(getResources().getColor(R.color.red));
        }
    }
    /**
     * Sets type on the field right away and also stores it in the arguments, which createView
     * reads back.
     */
    public static GroupTabFragment getInstance(String type){
        GroupTabFragment f1 = new GroupTabFragment();
        f1.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        f1.setArguments(args);
        return f1;
    }
    @Override
    public void setInitialSavedState(@Nullable Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores type from the arguments so that initView and loadGroupData see it.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        return LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_group_tab_layout, null);
    }

    @Override
    protected void initView(View rootView) {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        /**
         * 推荐圈子
         */
        ll_recommend_group = (LinearLayout) rootView.findViewById(R.id.ll_recommend_group);
        // The strip starts visible only for the index type. setGroupTopRecommned may hide it again
        // once a reply arrives.
        if ("1".equals(type)){
            ll_recommend_group.setVisibility(View.VISIBLE);
        }else{
            ll_recommend_group.setVisibility(View.GONE);
        }
        fb_write = (FloatingActionButton) rootView.findViewById(R.id.fb_write);
        bt_newest = (Button) rootView.findViewById(R.id.bt_newest);
        bt_heat = (Button) rootView.findViewById(R.id.bt_heat);
        et_key = (EditText) rootView.findViewById(R.id.et_key);
        smart_refresh = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh);
        smart_refresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_refresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh.setOnRefreshListener(this);
        smart_refresh.setOnLoadMoreListener(this);
        rv_recommend = (RecyclerView) rootView.findViewById(R.id.rv_recommend);
        rv_recommend.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        groupRecommendAdapter = new GroupRecommendAdapter(getActivity(), topList);
        groupRecommendAdapter.setOnItemClickListener(this);
        // The same listener handles child clicks from both adapters and tells them apart by view
        // id, so those ids must differ between the two item layouts.
        groupRecommendAdapter.setOnItemChildClickListener(this);
        rv_recommend.setAdapter(groupRecommendAdapter);


        /**
         * 热点文章列表
         */
        rv_heat = (RecyclerView) rootView.findViewById(R.id.rv_heat);
        rv_heat.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupTabHeatadapter = new GroupTabHeatadapter(getActivity(), heatDateList);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_artice, null);
        // The adapter shows this view whenever heatDateList is empty, for example after a refresh
        // that returns no articles.
        groupTabHeatadapter.setEmptyView(emptyView);
        rv_heat.setAdapter(groupTabHeatadapter);
        groupTabHeatadapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initListener() {
        bt_newest.setOnClickListener(this);
        bt_heat.setOnClickListener(this);
        fb_write.setOnClickListener(this);
        et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false lets the editor's default
                // handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This checks the untrimmed text, so input made only of spaces passes this
                    // check and doSearch then sends an empty key.
                    if (et_key.getText().toString().isEmpty()) {
                        T.showShort("请输入搜索内容");
                    } else {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        doSearch();
                    }
                }
                return false;
            }
        });
    }

    private void doSearch() {
        loadingDialog.show();
        isRefresh = true;
        // The key is used for this request only. onRefresh and onLoadMore send an empty key, while
        // the sort buttons read the field again.
        String key = et_key.getText().toString().trim();
        loadGroupData(sort, key,"");
    }

    @Override
    protected void lazyLoad() {
        // Marks the current sort and loads the first page with no key.
        setSortSelect();
        loadGroupData(sort, "","");
    }


    public void loadGroupData(String sort, String key, String article_uuid) {
        String page;
        // An empty uuid means a first-page request, so curPage is reset now. Otherwise the next
        // page is asked for: with curPage 2, the int sum is worked out before the string join,
        // giving "3" rather than "21".
        if (TextUtils.isEmpty(article_uuid)) {
            curPage = 1;
            page = "1";
        } else {
            page = curPage + 1 + "";
        }
        // Both endpoints share request code 27, so doneSuccess tells the two replies apart by
        // type, not by code.
        if (type.equals("1")){
            Working.getGroupindexRequest(getActivity(), 27, sort, page, key, article_uuid, this);
        }else{
            Working.getGroupSquareRequest(getActivity(), 27, sort, page, key, article_uuid, this);
        }
    }

    @Override
    public void doneSuccess(int request, String response) {
        loadingDialog.dismiss();
        if (request == 27) {
            // This pairs with loadGroupData: after a load-more that sent page "3", curPage becomes
            // 3. It is incremented even when the page holds no articles. A failed request leaves
            // curPage unchanged, so a retry asks for the same page.
            if (isRefresh) {
                curPage = 1;
                smart_refresh.finishRefresh(true);
            } else {
                curPage++;
                smart_refresh.finishLoadMore(true);
            }

            Gson gson = new Gson();
            if (type.equals("1")){
                GroupindexBean groupindexBean = gson.fromJson(response, GroupindexBean.class);
                // The recommend strip is updated before the articles. Articles from this endpoint
                // are tagged with group type 4.
                setGroupTopRecommned(groupindexBean);
                List<ArticleBean> heatList = groupindexBean.getData().getArticle();
                setGroupHeatData(heatList,4);
            }else{
                ArrayList<ArticleBean> list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The square reply is a plain array under data and is parsed by hand into
                    // ArticleBean.
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject1 = data.getJSONObject(i);
                        ArticleBean articleBean = new ArticleBean();
                        // getString throws if any one field is missing. The whole page is then
                        // dropped in the catch below, and setGroupHeatData is not called, so even
                        // a refresh leaves the old list on screen.
                        String article_uuid = jsonObject1.getString("article_uuid");
                        String useride = jsonObject1.getString("userid");
                        String title = jsonObject1.getString("title");
                        String titleimg = jsonObject1.getString("titleimg");
                        String create_time = jsonObject1.getString("create_time");
                        String user_nickname = jsonObject1.getString("user_nickname");
                        String user_headimg = jsonObject1.getString("user_headimg");
                        String comment_num = jsonObject1.getString("comment_num");
                        articleBean.setArticle_uuid(article_uuid);
                        articleBean.setUserid(useride);
                        articleBean.setComment_num(comment_num);
                        articleBean.setTitle(title);
                        articleBean.setTitleimg(titleimg);
                        articleBean.setCreate_time(create_time);
                        Log.e(TAG, "user_headimg: "+user_headimg );
                        Log.e(TAG, "user_nickname: "+user_nickname );
                        articleBean.setUser_headimg(user_headimg);
                        articleBean.setUser_nickname(user_nickname);
                        list.add(articleBean);
                    }
                    // Articles from the square endpoint are tagged with group type 3.
                    setGroupHeatData(list,3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The int parameter type shadows the String field of the same name inside this method. On
     * refresh the list is cleared even when heatList is null or empty, which leaves the empty view
     * showing.
     */
    private void setGroupHeatData(List<ArticleBean> heatList,int type) {
        if (isRefresh) {
            heatDateList.clear();
        }
        if (heatList != null && heatList.size() > 0) {
            for (int i = 0; i < heatList.size(); i++) {
                heatList.get(i).setGroupType(type);
                String titleimg = heatList.get(i).getTitleimg();
                // Item type 1 is used for articles with no title image and 2 for those with one,
                // so the adapter can pick the layout.
                if (titleimg.isEmpty()) {
                    Log.e(TAG, "titleimg: " + titleimg);
                    heatList.get(i).setItemTpye(1);
                } else {
                    Log.e(TAG, "titleimg: " + titleimg);
                    heatList.get(i).setItemTpye(2);
                }
            }
            Log.e(TAG, "heatdate:size  " + heatList.size());
            heatDateList.addAll(heatList);
        }
        // Runs on every call, so a cleared list is shown as empty at once.
        groupTabHeatadapter.notifyDataSetChanged();
    }

    private void setGroupTopRecommned(GroupindexBean groupindexBean) {
        // When is_has_group is 1 the strip is hidden and topList is left as it was.
        if (groupindexBean.getData().getIs_has_group() == 1) {
            //已经加入圈子不显示推荐圈子列表
            ll_recommend_group.setVisibility(View.GONE);
        } else {
            //否
            ll_recommend_group.setVisibility(View.VISIBLE);
            topList.clear();
            List<GroupBean> groupList = groupindexBean.getData().getGroup();
            if (groupList != null && groupList.size() > 0) {
                for (int i = 0; i < groupList.size(); i++) {
                    groupList.get(i).setItemType(1);
                }
                topList.addAll(groupList);
            }
            // A blank item of type 2 is always added at the end, even when there are no groups.
            // For example, three groups give four items.
            GroupBean groupBean = new GroupBean();
            groupBean.setItemType(2);
            topList.add(groupBean);

            groupRecommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doneFailed(int request, String response, String timestamp) {
        T.showShort(response);
        loadingDialog.dismiss();
        if (request == 27) {
            // The refresh or load-more animation is closed with a failure flag, matching whichever
            // kind of request was sent. curPage is not changed.
            if (isRefresh) {
                smart_refresh.finishRefresh(false);
            } else {
                smart_refresh.finishLoadMore(false);
            }
        }
    }

    @Override
    public void networkError(int request) {
        T.showShort(getString(R.string.networkError));
        loadingDialog.dismiss();
        if (request == 27) {
            // Same handling as doneFailed, but with the shared network-error text in place of the
            // server's response.
            if (isRefresh) {
                smart_refresh.finishRefresh(false);
            } else {
                smart_refresh.finishLoadMore(false);
            }
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        switch (view.getId()) {
            case R.id.rl_more_group:
                Intent intent = new Intent(getActivity(), FindGroupActivity.class);
                startActivity(intent);
                break;
            // position indexes heatDateList, because rl_content belongs to the article adapter.
            case R.id.rl_content:
                Intent intent1 = new Intent(getActivity(), GroupArticleDetailsActivity.class);
                intent1.putExtra("article_uuid",heatDateList.get(position).getArticle_uuid());
                startActivity(intent1);
                break;

            default:
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always reloads page 1 with no key, so it drops any search keyword.
        isRefresh = true;
        loadGroupData(sort, "","");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // The last article's uuid is sent so the server can continue after it. With an empty list
        // the request goes out as a first page, but isRefresh stays false, so the reply is
        // appended.
        if (heatDateList != null && heatDateList.size() > 0) {//传回最后一个数据的id，加载后面的数据
            Log.e(TAG, "onLoadMore: " + heatDateList.size());
            loadGroupData(sort, "", heatDateList.get(heatDateList.size() - 1).getArticle_uuid());
        } else {
            loadGroupData(sort, "", "");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_newest:
                // Both sort buttons reload page 1 but keep the current keyword, unlike
                // pull-to-refresh.
                loadingDialog.show();
                isRefresh = true;
                String newest_key = et_key.getText().toString().trim();
                sort = "1";
                setSortSelect();
                loadGroupData(sort, newest_key,"");
                break;
            case R.id.bt_heat:
                loadingDialog.show();
                isRefresh = true;
                String key = et_key.getText().toString().trim();
                 sort = "2";
                setSortSelect();
                loadGroupData(sort, key,"");
                break;
            case R.id.fb_write:
                startActivity(new Intent(getActivity(), WriteGrouopActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Only the recommend adapter has this item listener, so position indexes topList.
        String id = topList.get(position).getId();

        Intent intent = new Intent(getActivity(),GroupDetailActivity.class);
        intent.putExtra("groupId",id);
        startActivity(intent);
    }
}
