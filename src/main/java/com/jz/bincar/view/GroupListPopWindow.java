/*
 * A popup list for choosing one group (圈子). On construction it dims the host window and requests
 * the group list through Working.getGroupmyAllRequest with request code 29. doneSuccess then fills
 * dataList with a fixed 广场 entry followed by the server's groups and marks whichever entry's id
 * equals the groupid passed in. Tapping a row makes it the only selected row, and OK hands the
 * selected entry to a SelectGroupInterface and closes. dataList is the same list the adapter
 * displays, so changes show after notifyDataSetChanged.
 */
package com.jz.bincar.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.GroupListAdapter;
import com.jz.bincar.bean.GroupAllListBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import java.util.ArrayList;
import java.util.List;

public class GroupListPopWindow extends PopupWindow implements CallBackInterface, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private final Activity context;
    private View mPopView;
    String TAG = "GroupListPopWindow";
    /**
     * Shared with GroupListAdapter; filled in place, never replaced.
     */
    ArrayList<GroupAllListBean.DataBean> dataList;
    private RecyclerView rv_group_list;
    private GroupListAdapter groupListAdapter;
    /**
     * Id of the group to preselect when the list arrives.
     */
    private final String groupid;

    public GroupListPopWindow(Activity activity, String groupid) {
        super(activity);
        this.context = activity;
        this.groupid = groupid;
        dataList = new ArrayList<>();
        initView(activity);
        setPopupWindow();
    }

    @Override
    public void dismiss() {
        // Undoes the half dim applied in setPopupWindow.
        backgroundAlpha(1f);
        super.dismiss();
    }

    private void initView(Activity context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_group_list_layout, null);
        // Cancel closes without notifying the listener.
        mPopView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        mPopView.findViewById(R.id.tv_ok).setOnClickListener(this);
        //圈子列表
        rv_group_list = mPopView.findViewById(R.id.rv_group_list);
        rv_group_list.setLayoutManager(new LinearLayoutManager(context));
        groupListAdapter = new GroupListAdapter(context, dataList);
        rv_group_list.setAdapter(groupListAdapter);
        groupListAdapter.setOnItemClickListener(this);
        //获取群组列表
        loadGroupAllData("");
    }

    /**
     * 请求群列表
     */

    private void loadGroupAllData(String name) {
        //请求群组列表
        Working.getGroupmyAllRequest(context, 29, "", name, this);
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获取焦点
        this.setOutsideTouchable(true);
        //设置点击外部可消失
        this.setBackgroundDrawable((new ColorDrawable(0x00000000)));// 设置背景透明
        // Dims the Activity as soon as the popup is built, before it is shown; dismiss sets the
        // alpha back to 1.
        backgroundAlpha(0.5f);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);

    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    @Override
    public void doneSuccess(int call, String message) {
        // Other request codes are ignored.
        if (call == 29) {
            Gson gson = new Gson();
            GroupAllListBean listBean = gson.fromJson(message, GroupAllListBean.class);
            List<GroupAllListBean.DataBean> dataBeans = listBean.getData();
            //第一项固定为广场
            GroupAllListBean.DataBean dataBeanFirst = new GroupAllListBean.DataBean();
            dataBeanFirst.setSelect(false);
            dataBeanFirst.setId("");
            dataBeanFirst.setIs_official("0");
            dataBeanFirst.setName("广场");
            dataList.add(dataBeanFirst);
            if (dataBeans != null && dataBeans.size() > 0) {
                dataList.addAll(dataBeans);
            }

            Log.e(TAG, "doneSuccess:groupid "+groupid );
            //选中与groupid相同的圈子
            for (int i = 0; i < dataList.size(); i++) {
                if(dataList.get(i).getId().equals(groupid)){
                    dataList.get(i).setSelect(true);
                }
            }
            // One refresh after all entries and the preselection are in place.
            groupListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doneFailed(int call, String message, String data) {
        if (call == 29) {
            T.showShort(message);
        }

    }

    @Override
    public void networkError(int call) {
        // Shown for any request code, unlike doneFailed.
        T.showShort(context.getString(R.string.networkError));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Leaves exactly the tapped row selected: tapping position 2 clears rows 0, 1 and any
        // later ones.
        for (int i = 0; i < dataList.size(); i++) {
            if (i == position) {
                dataList.get(i).setSelect(true);
            } else {
                dataList.get(i).setSelect(false);
            }
        }
        // Redraws every row, since the previously selected row also changed.
        groupListAdapter.notifyDataSetChanged();

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // Before the list has loaded, dataList is empty and OK only shows a toast.
            if (dataList == null || dataList.size() == 0) {
                T.showShort("请选择圈子");
                return;
            }
            int selectIndex = -1;
            // If several rows are selected the last one wins, since the loop keeps overwriting
            // selectIndex.
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isSelect()) {
                    selectIndex = i;
                }
            }
            if (selectIndex == -1) {
                T.showShort("请选择圈子");
            } else {
                // setOnSelectGroupListener must have been called before a selection is confirmed.
                selectGroupListener.setSelectGroupListener(dataList.get(selectIndex));
                // Dismiss also restores the window alpha.
                dismiss();
            }
        }
    }

    private SelectGroupInterface selectGroupListener;

    public void setOnSelectGroupListener(SelectGroupInterface selectGroupListener) {
        this.selectGroupListener = selectGroupListener;
    }

    public interface SelectGroupInterface {
        void setSelectGroupListener(GroupAllListBean.DataBean dataBean);
    }
}
