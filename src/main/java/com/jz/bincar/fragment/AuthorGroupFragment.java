/*
 * Shows a paged list of one author's groups that loads on first display and grows through
 * pull-to-refresh and load-more. lazyLoad and onRefresh ask for the first page with an empty last
 * id, while onLoadMore passes the id of the last row held, so paging is keyed by item id and not
 * by page number. The shared isRefresh flag tells the network callbacks whether to replace or
 * extend dataList and which refresh-layout animation to finish. Tapping a group row opens its
 * detail screen.
 */
package com.jz.bincar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.adapter.AuthorgroupAdapter;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.bean.AuthorGroupBean;
import com.jz.bincar.group.GroupDetailActivity;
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

public class AuthorGroupFragment extends BaseLazyFragment implements OnLoadMoreListener, CallBackInterface, OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView rv_author;
    private AuthorgroupAdapter authorgroupAdapter;
    private String authorid;
    /**
     * Handed to the adapter in initView; the callbacks change this list in place and then call
     * notifyDataSetChanged to redraw.
     */
    List<AuthorGroupBean.DataBean.ListBean> dataList=new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * True while the pending reply should replace the list (first load or pull-to-refresh), false
     * when it should be appended (load-more).
     */
    private boolean isRefresh;
    /**
     * The cast throws ClassCastException if the fragment is hosted by any other activity type.
     */
    AuthorDetailsActivity authorDetailsActivity;
    /**
     * The author id is kept in arguments as well as in the field, so a fragment the system
     * recreates from saved state still has its authorid.
     */
    public static AuthorGroupFragment   getInstance(String authorid){
        AuthorGroupFragment fragment=new AuthorGroupFragment();
        fragment.authorid=authorid;
        Bundle args=new Bundle();
        args.putString("authorid",authorid);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the id back from arguments covers the case where the fragment was recreated
        // without going through getInstance.
        if(getArguments()!=null){
            authorid=getArguments().getString("authorid");
        }
        authorDetailsActivity=(AuthorDetailsActivity)getActivity();
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_author_details,null);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View view) {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        smart_refresh_layout = (SmartRefreshLayout)view.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_refresh_layout.setOnLoadMoreListener(this);
        smart_refresh_layout.setOnRefreshListener(this);
        rv_author=(RecyclerView)view.findViewById(R.id.rv_author);
        rv_author.setLayoutManager(new LinearLayoutManager(getActivity()));
        authorgroupAdapter = new AuthorgroupAdapter(getActivity(),dataList);
        // Shown whenever dataList is empty, for example when the first page comes back with no
        // list.
        authorgroupAdapter.setEmptyView(R.layout.item_empty_layout_center,rv_author);
        authorgroupAdapter.setOnItemChildClickListener(this);
        rv_author.setAdapter(authorgroupAdapter);
    }

    @Override
    protected void lazyLoad() {
        // Marks the first load as a refresh so its reply goes through the clear-and-finishRefresh
        // path.
        isRefresh = true;
        loadData("");
    }
    private void loadData(String lastId){
        // 66 is the request code that every callback checks before handling the reply; an empty
        // lastId asks for the first page.
        Working.getArticleAuthorGroupRequest(getActivity(),66,authorid,lastId,this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // With no rows there is no last id, so load-more falls back to a first-page request; with
        // three rows it sends the third row's id.
        if(dataList.size() == 0){
            loadData( "");
        }else {
            loadData( dataList.get(dataList.size()-1).getId());
        }
    }



    @Override
    public void doneSuccess(int requestCode, String result) {
        if(requestCode==66){
            loadingDialog.dismiss();
            // The list is cleared only once a reply arrives, so old rows stay visible during the
            // refresh and after a failure.
            if(isRefresh){
                dataList.clear();
                smart_refresh_layout.finishRefresh(true);
            }else{
                smart_refresh_layout.finishLoadMore(true);
            }
            Gson gson = new Gson();
            AuthorGroupBean authorGroupBean = gson.fromJson(result, AuthorGroupBean.class);
            List<AuthorGroupBean.DataBean.ListBean> list= authorGroupBean.getData().getList();
            // A null or empty page leaves dataList unchanged, so a load-more at the end adds
            // nothing but still redraws.
            if (list!=null&&list.size()>0) {
                dataList.addAll(list);
            }
            authorgroupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doneFailed(int requestCode, String msg, String reason) {
        loadingDialog.dismiss();
        T.showShort(msg);
        // Both failure callbacks finish whichever animation is running, otherwise the header or
        // footer would keep spinning.
        if(requestCode==66){
            if(isRefresh){
                smart_refresh_layout.finishRefresh(true);
            }else{
                smart_refresh_layout.finishLoadMore(true);
            }
        }
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
        if(requestCode==66){
            if(isRefresh){
                smart_refresh_layout.finishRefresh(true);
            }else{
                smart_refresh_layout.finishLoadMore(true);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        loadData( "");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.ll_group_root:
                    // The tapped position is used directly as an index into dataList, and the
                    // row's id goes to the detail screen as the "groupId" extra.
                    String id=dataList.get(position).getId();
                Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
                intent.putExtra("groupId",id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
