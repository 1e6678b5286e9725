/*
 * Shows either the follow list or the fan list, chosen by the "type" argument, in a
 * pull-to-refresh list. initData starts the matching Working request with the handler as the
 * target. The handler appends each returned batch to followList, which the adapter shares, and
 * then tells the adapter to redraw. The fragment is retained, and onCreateView reuses the one
 * inflated view, so the list and its data survive recreation.
 */
package com.jz.bincar.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.bincar.R;
import com.jz.bincar.adapter.MeFollowFansAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseFragment;
import com.jz.bincar.bean.MeFollowBean;
import com.jz.bincar.utils.MyUtils;
import com.jz.bincar.utils.Working;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe  关注/粉丝
 */

public class MeFollowFansFragment extends BaseFragment {


    private View         view;
    private TextView               mTvPopText;
    private PullToRefreshListView  mPtrlFollowfansBody;
    private String                 type;
    private String userId;
    private List<MeFollowBean.DataBean> followList = new ArrayList<MeFollowBean.DataBean>();
    private MeFollowFansAdapter    fansAdapter;
    private String[]               mFollowfansTypes;
    private int isFollow;
    /**
     * Built with no looper, so it runs on the thread that creates the fragment. Messages are
     * handled only after initData returns, which means fansAdapter already exists when
     * handleMessage uses it.
     */
    private Handler                handler        = new Handler() {
       @Override
        public void handleMessage(@NonNull Message msg) {
            // Only what == 0 carries a MeFollowBean; other messages are ignored.
            if(msg.what == 0){
                MeFollowBean obj = (MeFollowBean) msg.obj;
                // A null data list adds nothing. Batches are appended and the list is never
                // cleared here, so each response adds to what is already shown.
                if(obj.getData() != null){
                    followList.addAll(obj.getData());
                    fansAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so the view field and followList
        // outlive the activity being recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and loaded only once; later calls return the same view.
        if(view == null){
            view = inflater.inflate(R.layout.fragment_follow_fans, container, false);
            initView();
            initData();

        }else{
            // A reused view may still be attached to its old container. Android throws
            // IllegalStateException if a child with a parent is added again, so it is detached
            // first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null){
                parent.removeView(view);
            }
        }
        
        
        
        return view;
    }

    private void initView() {
        mTvPopText = (TextView) view.findViewById(R.id.tv_pop_text);
        mPtrlFollowfansBody = (PullToRefreshListView) view.findViewById(R.id.ptrl_followfans_body);
    }

    private void initData() {
        // Arguments must be set, or getArguments() returns null and this line fails. A missing
        // "type" is not equal to the first array entry, so it takes the fans branch.
        type = getArguments().getString("type");
        userId = ((MyApplication) getActivity().getApplication()).userId;
        mFollowfansTypes = getResources().getStringArray(R.array.my_followfans_types);
        // Matching the first entry of my_followfans_types selects follow, with isFollow 0; any
        // other value selects fans, with isFollow 1, and the adapter receives that flag.
        if(mFollowfansTypes[0].equals(type)){
            Working.getMeFollow(getActivity(),userId,"",handler);
            isFollow = 0;
        }else{
            Working.getMeFans(getActivity(),userId,"",handler);
            isFollow = 1;
        }
        mPtrlFollowfansBody.setMode(PullToRefreshBase.Mode.BOTH);
        MyUtils.setPullDownLayoutListview(mPtrlFollowfansBody);
        fansAdapter = new MeFollowFansAdapter(getActivity(),followList,isFollow);
        mPtrlFollowfansBody.setAdapter(fansAdapter);

        mPtrlFollowfansBody.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Both pull directions only close the refresh indicator after 500 ms; no new
                // request is sent.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrlFollowfansBody.onRefreshComplete();
                    }
                },500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrlFollowfansBody.onRefreshComplete();
                    }
                },500);
            }

        });
    }
    

}
