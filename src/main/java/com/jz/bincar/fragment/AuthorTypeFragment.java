/*
 * Shows one of three author content tabs, chosen by matching the "type" argument against the
 * author_classification string array: entry 0 loads all of the author's works, while entries 1 and
 * 2 load the article list with "1" or "2". Replies come back through handler, where message 0 or 1
 * builds a fresh adapter for the list view and message 2 applies a like-toggle result to one row.
 * Both adapters are given the same handler and the pop-up text view. The inflated view is kept in
 * a field and reused across onCreateView calls.
 */
package com.jz.bincar.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.adapter.AuthorArticleListAdapter;
import com.jz.bincar.adapter.AuthorTypeListAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseFragment;
import com.jz.bincar.bean.AuthorArticleListBean;
import com.jz.bincar.bean.AuthorDetailsBean;
import com.jz.bincar.bean.IsOkBean;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.MyListview;

import java.util.ArrayList;
import java.util.List;

public class AuthorTypeFragment extends BaseFragment {
    private MyListview mylv_author_body;
    private List<AuthorDetailsBean.DataBean.ListBean> wenzhangList=new ArrayList<>();
    private AuthorTypeListAdapter typeListAdapter;
    private String type;
    private View view;
    private String[] stringArray;
    private String authorid;
    private AuthorDetailsBean detailsBean;
    private AuthorArticleListAdapter articleListAdapter;
    private TextView tv_pop_textt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not retained, so the view and lists are rebuilt with the new activity after configuration changes.
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView and initData run only on the first inflation, so a recreated view reuses the
        // cached rows without sending a new request.
        if (view==null) {
            view = inflater.inflate(R.layout.fragment_author_type,container,false);
            initView();
            initData();
        }else {
            // A reused view must be detached from its old parent first, because adding a view that
            // still has a parent throws IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent!=null){
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
         mylv_author_body=(MyListview)view.findViewById(R.id.mylv_author_body);
        tv_pop_textt=(TextView)view.findViewById(R.id.tv_pop_textt);
    }

    private void initData() {
        String userId = ((MyApplication) getActivity().getApplication()).userId;
        type = getArguments().getString("type");
        authorid = getArguments().getString("authorid");
        stringArray = getResources().getStringArray(R.array.author_classification);
        // The type is matched by string equality; a type equal to none of the three entries sends
        // no request and leaves the list empty.
        if(stringArray[0].equals(type)){
            Working.getAuthorall(getContext(),userId,authorid,handler);
        }else if(stringArray[1].equals(type)){
            Working.getAuthorArticleList(getContext(),userId,authorid,"1",handler);
        }else if(stringArray[2].equals(type)){
            Working.getAuthorArticleList(getContext(),userId,authorid,"2",handler);
        }
    }

    // 0: all works of the author, 1: article list, 2: result of a like toggle
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Replies can arrive after the fragment is detached, when getContext returns null and
            // no adapter or Toast could be built.
            if (getContext() == null) {
                return;
            }
            switch (msg.what){
                case 0:
                    detailsBean = (AuthorDetailsBean) msg.obj;
                    // addAll appends, so the list holds the rows from every message 0 received.
                    wenzhangList.addAll(detailsBean.getData().getList());
                    typeListAdapter = new AuthorTypeListAdapter(getContext(), wenzhangList,tv_pop_textt,detailsBean.getData().getUser(),handler);
                    mylv_author_body.setAdapter(typeListAdapter);
                    break;
                case 1:
                    AuthorArticleListBean articleListBean = (AuthorArticleListBean) msg.obj;
                    // This list is only handed to the new adapter, so message 2 for tabs 1 and 2
                    // finds no stored rows to update.
                    List<AuthorArticleListBean.DataBean.ListBean> dataList = articleListBean.getData().getList();
                    AuthorArticleListBean.DataBean.UserBean user = articleListBean.getData().getUser();
                    articleListAdapter = new AuthorArticleListAdapter(getContext(), dataList,tv_pop_textt,user,handler,"1");
                    mylv_author_body.setAdapter(articleListAdapter);
                    break;
                case 2:
                    IsOkBean isOkBean = (IsOkBean) msg.obj;
                    // arg1 is the index of the toggled row in wenzhangList.
                    int arg1 = msg.arg1;
                    if(stringArray[0].equals(type)){
                        // When the reply message equals the fixed success text, the row becomes
                        // liked and its count goes up: "7" becomes "8", and unparseable text falls
                        // back to "1".
                        if("点赞成功".equals(isOkBean.getMessage())){
                            wenzhangList.get(arg1).setIs_like("1");
                            try {
                                int i = Integer.parseInt(wenzhangList.get(arg1).getLike_num()) + 1;
                                wenzhangList.get(arg1).setLike_num(i+"");
                            } catch (Exception e) {
                                wenzhangList.get(arg1).setLike_num("1");
                            }

                        }else{
                            // Any other message counts as an unlike: "8" becomes "7", and
                            // unparseable text falls back to "0".
                            wenzhangList.get(arg1).setIs_like("0");
                            try {
                                int i = Integer.parseInt(wenzhangList.get(arg1).getLike_num()) - 1;
                                wenzhangList.get(arg1).setLike_num(i+"");
                            } catch (Exception e) {
                                wenzhangList.get(arg1).setLike_num("0");
                            }
                        }
                        typeListAdapter.notifyDataSetChanged();
                    }else if(stringArray[1].equals(type)){


                    }else if(stringArray[2].equals(type)){


                    }
                    // The server's message is shown for every tab, including those whose branches
                    // above change nothing.
                    Toast.makeText(getContext(), isOkBean.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
