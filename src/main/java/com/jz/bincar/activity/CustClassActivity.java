/*
 * Lets the user choose and reorder a two-level set of article categories, then saves the choice.
 * onCreate requests the user's categories with request code 98. doneSuccess turns the reply into
 * level-0 items that hold level-1 sub-items and gives them to the adapter. Long press sets
 * moveType before the ItemTouchHelper drag starts: a level-0 row moves whole rows, while a child's
 * rl_child view limits moves to that parent's children. Check toggles keep parent and child
 * is_check in step. Save sends the checked ids as JSON with code 99, and the activity then returns
 * result 1188 and finishes.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.CustClassAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.CustClass0Item;
import com.jz.bincar.bean.CustClass1Item;
import com.jz.bincar.bean.CustClassBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustClassActivity extends BaseActivity implements View.OnClickListener, CallBackInterface, BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemChildLongClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private static final String TAG = "CustClassActivity";
    private CustClassAdapter custClassAdapter;
    private RecyclerView rv_cust;
    private Vibrator vibrator;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Flat list built by generateData and handed to the adapter. onMove swaps inside it, onClick
     * walks it to build the save payload, and the click handlers index it with adapter positions.
     */
    private ArrayList<MultiItemEntity> listData;
    /**
     * Inclusive adapter-position range of the dragged child's siblings, filled in by
     * onItemChildLongClick and checked in onMove.
     */
    private int startLevel1MovePosition;
    private int endLevel1MovePosition;
    private int moveType = 1; //1整体 2 挪动的是一级的
    /**
     * Adapter position of the level-0 parent of the child being dragged; onMove subtracts it to
     * turn flat positions into sub-item indices.
     */
    private int parentMovePosition;  //二级挪动的职责单独每次挪动一个
    private TextView tv_right_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_class);
        initView();
        initData();
    }

    private void initData() {
        // The dialog is dismissed in doneSuccess, doneFailed or networkError, whichever answers
        // request 98.
        loadingDialog.show();
        Working.getArticleClassifyByuserRequest(this, 98, this);
    }

    private void initView() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title); //获取标题
        tv_right_text = (TextView) findViewById(R.id.tv_right_text); //获取右边文字
        tv_right_text.setText("保存");
        tv_right_text.setOnClickListener(this);
        tv_title.setText("自定义分类");
        rv_cust = (RecyclerView) findViewById(R.id.rv_cust);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        //初始化适配器
        custClassAdapter = new CustClassAdapter(null);
        //初始化RecycleView
        rv_cust.setLayoutManager(new LinearLayoutManager(this));
        rv_cust.setAdapter(custClassAdapter);
        //设置监听
        custClassAdapter.setOnItemLongClickListener(this);
        custClassAdapter.setOnItemChildLongClickListener(this);
        custClassAdapter.setOnItemChildClickListener(this);
        //设置拖拽功能
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // With the LinearLayoutManager set above, the else branch applies: vertical drag
                // only, and swipe flags of 0 turn swiping off.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {    //判断布局管理器是哪一个，选择不同的拖动方式
                    //网格布局时，可实现四个方向的拖动
                    final int drag_flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipe_flags = 0;
                    return makeMovementFlags(drag_flags, swipe_flags);
                } else {
                    final int drag_flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipe_flags = 0;
                    return makeMovementFlags(drag_flags, swipe_flags);
                }
            }

            /**
             * recyclerview滑动过程中
             * @param recyclerView
             * @param viewHolder
             * @param target
             * @return
             */
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                Log.e(TAG, "fromPosition: " + fromPosition);
                Log.e(TAG, "toPosition: " + toPosition);
                // Whole-row mode moves the item by successive neighbour swaps so listData matches
                // notifyItemMoved; from 2 to 5 swaps (2,3), (3,4), (4,5).
                if (moveType == 1) {
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(listData, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(listData, i, i - 1);
                        }
                    }
                    custClassAdapter.notifyItemMoved(fromPosition, toPosition);
                } else {  // 当前挪动的是在一级数组里面子数组里面
                    // Child mode swaps both the parent's subItems and listData, because the save
                    // payload reads child order from subItems.
                    MultiItemEntity entity = custClassAdapter.getData().get(parentMovePosition);
                    List<CustClass1Item> subItems = ((CustClass0Item) entity).getSubItems();
                    // If either end falls outside the sibling range, nothing is swapped or
                    // notified, so a child cannot leave its parent.
                    if (fromPosition <= endLevel1MovePosition && fromPosition >= startLevel1MovePosition) { //开始和结束都必须在第一级范围内部
                        if (toPosition <= endLevel1MovePosition && toPosition >= startLevel1MovePosition) {
                            if (fromPosition < toPosition) {
                                for (int i = fromPosition; i < toPosition; i++) {
                                    Log.e(TAG, "i: " + i);
                                    // Flat index minus parent position minus 1 gives the index
                                    // inside subItems; with the parent at 3, i = 5 gives 1.
                                    int realPostion = i - parentMovePosition - 1;
                                    Log.e(TAG, "realPostion++++: " + realPostion);
                                    Collections.swap(subItems, realPostion, realPostion + 1);
                                    Collections.swap(listData, i, i + 1);
                                }
                            } else {
                                for (int i = fromPosition; i > toPosition; i--) {
                                    int realPostion = i - parentMovePosition - 1;
                                    Log.e(TAG, "realPostion---: " + realPostion);
                                    // Moving up swaps each child with the one before it, mirroring
                                    // the listData swap on the next line.
                                    Collections.swap(subItems, realPostion, realPostion - 1);
                                    Collections.swap(listData, i, i - 1);
                                    Log.e(TAG, "i---: " + i);
                                }
                            }
                            custClassAdapter.notifyItemMoved(fromPosition, toPosition);
                        }
                    }
                }
                // Returns true even when a child move was ignored.
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return super.isLongPressDragEnabled();
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            }
        };
        // Attaching the helper makes a long press start a drag, since isLongPressDragEnabled keeps
        // the default.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rv_cust);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_text:

                try {
                    JSONObject jsonObject = new JSONObject();
                    // "yiji" lists checked level-0 ids in list order, and "erji" holds one array
                    // per checked level-0 item at the same index with its checked child ids.
                    // Checked A (a1 checked, a2 not), unchecked B and checked C with none give
                    // yiji [A, C] and erji [[a1], []].
                    JSONArray erji_list = new JSONArray();
                    JSONArray yiji_list = new JSONArray();
                    jsonObject.put("erji", erji_list);
                    jsonObject.put("yiji", yiji_list);
                    for (int i = 0; i < listData.size(); i++) {
                        MultiItemEntity entity = listData.get(i);
                        // Only level-0 entries are read; children come from getSubItems, so child
                        // rows in listData are not counted twice.
                        if (entity.getItemType() == CustClassAdapter.TYPE_LEVEL_0) {
                            CustClass0Item custClass0Item = (CustClass0Item) entity;
                            if (custClass0Item.getIs_check().equals("1")) {
                                yiji_list.put(custClass0Item.getId());
                                List<CustClass1Item> subItems = custClass0Item.getSubItems();
                                JSONArray erji_list2 = new JSONArray();
                                for (int j = 0; j < subItems.size(); j++) {
                                    CustClass1Item custClass1Item = subItems.get(j);
                                    if (custClass1Item.getIs_check().equals("1")) {
                                        erji_list2.put(custClass1Item.getId());
                                    }
                                }
                                erji_list.put(erji_list2);
                            }
                        }
                    }
                    // With no level-0 item checked, a toast is shown and no request is sent.
                    if (yiji_list.length() == 0) {
                        T.showShort("请选择分类");
                        return;
                    }
                    loadingDialog.show();
                    // Code 99 routes the reply to the save branch of doneSuccess.
                    Working.getArticleClassifyTouserRequest(this, 99, jsonObject.toString(), this);
                    Log.e(TAG, "onClick: " + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds one CustClass0Item per DataBean and adds its ErjiBean entries as sub-items; the
     * returned list holds level-0 entries only.
     */
    private ArrayList<MultiItemEntity> generateData(List<CustClassBean.DataBean> data) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CustClassBean.DataBean dataBean = data.get(i);
            CustClass0Item lv0 = new CustClass0Item(dataBean.getId(), dataBean.getName(), dataBean.getIs_check());
            List<CustClassBean.DataBean.ErjiBean> erji = dataBean.getErji();
            for (int j = 0; j < erji.size(); j++) {
                CustClassBean.DataBean.ErjiBean erjiBean = erji.get(j);
                lv0.addSubItem(new CustClass1Item(erjiBean.getId(), erjiBean.getName(), erjiBean.getIs_check()));
            }
            res.add(lv0);
        }
        return res;
    }

    @Override
    public void doneSuccess(int msgCode, String result) {
        loadingDialog.dismiss();
        if (msgCode == 98) {
            CustClassBean custClassBean = new Gson().fromJson(result, CustClassBean.class);
            // Replaces listData, so drag and click handlers from here on work on the freshly
            // loaded list.
            listData = generateData(custClassBean.getData());
            custClassAdapter.setNewData(listData);
        } else if (msgCode == 99) { //执行保存
            try {
                JSONObject jsonObject = new JSONObject(result);
                T.showShort(jsonObject.getString("message"));
                Intent intent = new Intent();
                intent.putExtra("state", "1");
                setResult(1188, intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doneFailed(int msgCode, String error, String response) {
        // Serves both request codes: dismisses the dialog and shows the error text.
        loadingDialog.dismiss();
        T.showShort(error);
    }

    @Override
    public void networkError(int msgCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }

    /**
     * 如果长按的是一级的话
     *
     * @param adapter
     * @param view
     * @param position
     * @return
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Long press on a level-0 row sets whole-row mode and calls collapse on each index holding
        // a level-0 entry before the drag begins.
        vibrator.vibrate(70);
        moveType = 1; //整体移动
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getItemType() == CustClassAdapter.TYPE_LEVEL_0) {
                Log.e(TAG, "onItemLongClick: " + i);
                adapter.collapse(i);
            }
        }
        // Returning false lets the event go on, so the ItemTouchHelper long-press drag still
        // starts.
        return false;
    }

    /**
     * @param adapter
     * @param view
     * @param position
     * @return false:既触发长按也触发点击  true,只触发长按
     */
    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.rl_child:
                // Only the rl_child view switches to child mode; other views leave moveType as it
                // was.
                moveType = 2; //一级内部挪动
                Log.e(TAG, "onItemChildLongClick: ll_child");
                vibrator.vibrate(70);
                MultiItemEntity entity = listData.get(position);
                if (entity.getItemType() == CustClassAdapter.TYPE_LEVEL_1) {
                    // Range from the parent: with the parent at 3 and 4 children, start is 4 and
                    // end is 7.
                    parentMovePosition = adapter.getParentPosition((CustClass1Item) entity);
                    List<CustClass1Item> subItems = ((CustClass0Item) adapter.getData().get(parentMovePosition)).getSubItems();
                    startLevel1MovePosition = parentMovePosition + 1;
                    endLevel1MovePosition = parentMovePosition + subItems.size();
                    Log.e(TAG, "startPosition: " + startLevel1MovePosition);
                    Log.e(TAG, "endPosition: " + endLevel1MovePosition);
                }
                break;
        }
        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity multiItemEntity = listData.get(position);
        switch (view.getId()) {
            case R.id.iv_select_lv0:
                // Toggling a parent writes the same value to all its children, so a checked parent
                // starts with every child checked.
                CustClass0Item custClass0Item = (CustClass0Item) multiItemEntity;
                List<CustClass1Item> subItems = custClass0Item.getSubItems();
                if (custClass0Item.getIs_check().equals("1")) {
                    custClass0Item.setIs_check("0");
                    for (int i = 0; i < subItems.size(); i++) {
                        CustClass1Item custClass1Item = subItems.get(i);
                        custClass1Item.setIs_check("0");
                    }
                } else {
                    custClass0Item.setIs_check("1");
                    for (int i = 0; i < subItems.size(); i++) {
                        CustClass1Item custClass1Item = subItems.get(i);
                        custClass1Item.setIs_check("1");
                    }
                }
                custClassAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_select_lv1:
                // Toggling a child then recomputes the parent: "1" if any child is checked, else
                // "0". is_hava_clicked keeps the last checked index, and only -1 matters.
                CustClass1Item custClass1Item = (CustClass1Item) multiItemEntity;
                if (custClass1Item.getIs_check().equals("1")) {
                    custClass1Item.setIs_check("0");
                } else {
                    custClass1Item.setIs_check("1");
                }
                int parentPosition = adapter.getParentPosition(custClass1Item);
                MultiItemEntity parent1 = (MultiItemEntity) adapter.getData().get(parentPosition);
                CustClass0Item custClass0Item2 = (CustClass0Item) parent1;
                List<CustClass1Item> subItems1 = custClass0Item2.getSubItems();
                int is_hava_clicked = -1;
                for (int i = 0; i < subItems1.size(); i++) {
                    CustClass1Item sub1Item = subItems1.get(i);
                    if (sub1Item.getIs_check().equals("1")) {
                        is_hava_clicked = i;
                    }
                }
                if (is_hava_clicked == -1) {
                    custClass0Item2.setIs_check("0");
                } else {
                    custClass0Item2.setIs_check("1");
                }
                // A full refresh redraws the parent row as well as the toggled child.
                custClassAdapter.notifyDataSetChanged();
                break;
        }
    }
}
