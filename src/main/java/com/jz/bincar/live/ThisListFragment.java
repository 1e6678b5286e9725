/*
 * Shows the reward ranking for the live room named by live_uuid, plus a separate row filled from
 * the user entry that comes in the same response. One request is sent when the view is created,
 * with no paging or refresh; doneSuccess parses the JSON with Gson, replaces the adapter's rows
 * and fills the avatar, name and amount views. When the list has no rows, an empty layout with a
 * prompt is shown instead. Tapping a row opens AuthorDetailsActivity for that user.
 */
package com.jz.bincar.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.adapter.LiveRewardAdapter;
import com.jz.bincar.bean.LiveRewardBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.LoadingDialog;

import java.util.List;

public class ThisListFragment extends Fragment implements CallBackInterface, BaseQuickAdapter.OnItemClickListener {

    String TAG = "ThisListFragment";
    private View view;
    private RecyclerView rv_this_list;
    private LoadingDialog loadingDialog;
    private String live_uuid;
    private LiveRewardAdapter liveRewardAdapter;
    private TextView tv_name_inself;
    private ImageView iv_head_inself;
    private TextView tv_num_inself;

    /**
     * live_uuid is also passed as an argument Bundle, so a fragment the system recreates through
     * the default constructor still has it.
     */
    public static ThisListFragment getInstance(String live_uuid) {
        ThisListFragment thisListFragment = new ThisListFragment();
        thisListFragment.live_uuid = live_uuid;
        Bundle args = new Bundle();
        args.putString("live_uuid", live_uuid);
        thisListFragment.setArguments(args);
        return thisListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments win over the field set in getInstance, because only the Bundle survives when
        // the system recreates the fragment.
        if (getArguments() != null) {
            live_uuid = getArguments().getString("live_uuid");
        }
        view = inflater.inflate(R.layout.fragment_this_list, container, false);
        // initView must run before initData, because the response handlers write into the views
        // and the adapter it creates.
        initView();
        initData();
        return view;
    }

    private void initView() {
        iv_head_inself = (ImageView) view.findViewById(R.id.iv_head_inself);
        tv_name_inself = (TextView) view.findViewById(R.id.tv_name_inself);
        tv_num_inself = (TextView) view.findViewById(R.id.tv_num_inself);
        rv_this_list = (RecyclerView) view.findViewById(R.id.rv_this_list);
        rv_this_list.setLayoutManager(new LinearLayoutManager(getContext()));
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        // The adapter starts with no rows; data arrives later through setNewData.
        liveRewardAdapter = new LiveRewardAdapter(getActivity(), null);
        rv_this_list.setAdapter(liveRewardAdapter);

        /**
         * 空布局
         */
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_layout_center, null);
        TextView tv_empty_layout = emptyView.findViewById(R.id.tv_empty_layout);
        tv_empty_layout.setText("快来打赏主播吧～");

        liveRewardAdapter.setOnItemClickListener(this);
        // The adapter shows this layout whenever it holds no rows, both before the response
        // arrives and when the response list is empty.
        liveRewardAdapter.setEmptyView(emptyView);
    }

    public void initData() {
        Log.e(TAG, "initData: " + live_uuid);
        // The same 100 is checked in doneSuccess before the response is used.
        Working.getLiveRewardListRequest(getActivity(), 100, live_uuid, this);
    }

    @Override
    public void doneSuccess(int requestCode, String json) {
        loadingDialog.dismiss();
        // A reply that arrives after the user has left the screen has no views to fill.
        if (requestCode == 100 && isAdded()) {
            LiveRewardBean liveRewardBean = new Gson().fromJson(json, LiveRewardBean.class);
            List<LiveRewardBean.DataBean.ListBean> list = liveRewardBean.getData().getList();
            // setNewData replaces all rows rather than appending, so a repeated call shows only
            // the latest list.
            liveRewardAdapter.setNewData(list);
            LiveRewardBean.DataBean.UserBean userBean = liveRewardBean.getData().getUser();
            // The avatar is loaded into the separate row with a circular crop.
            Glide.with(getActivity())
                    .load(userBean.getHeadimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_head_inself);
            tv_name_inself.setText(userBean.getNickname());
            // An amount that is null or empty is shown as "0".
            tv_num_inself.setText(TextUtils.isEmpty(userBean.getMoney()) ? "0" : userBean.getMoney());
        }
    }

    @Override
    public void doneFailed(int requestCode, String message, String json) {
        loadingDialog.dismiss();
        com.jz.bincar.utils.T.showShort(message);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        // getString needs an attached fragment, so the network-error message is shown only while
        // the fragment is added.
        if (isAdded()) {
            com.jz.bincar.utils.T.showShort(getString(R.string.networkError));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data, and the userid is passed under the key
        // "authorid".
        String userid = liveRewardAdapter.getData().get(position).getUserid();
        Intent intent = new Intent(getActivity(), AuthorDetailsActivity.class);
        intent.putExtra("authorid", userid);
        startActivity(intent);
    }
}
