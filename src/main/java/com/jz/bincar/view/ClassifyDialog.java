/*
 * Lets the user pick one or more article categories from a list and returns the choice as
 * comma-joined ids and names. The constructor marks the entries whose id appears in selectClassId,
 * which is comma-separated, and changes the caller's beans in place. Item taps toggle each entry's
 * select flag and redraw the list. OK collects the marked entries in list order and passes them to
 * the listener set through setOnClassIdFinashListener. The dialog closes after OK only when at
 * least one category is selected.
 */
package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.R;
import com.jz.bincar.adapter.ClassifyDialogAdapter;
import com.jz.bincar.bean.GetArticleclassifyBean;
import com.jz.bincar.utils.T;

import java.util.List;

/**
 * 自定义一个全局dialog
 */

public class ClassifyDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private Button bt_ok;
    private RecyclerView rv_classify;
    /**
     * Stored as given and shared with the adapter, so select flags set here stay on the caller's
     * beans after the dialog closes.
     */
    private final List<GetArticleclassifyBean.DataBean> dataList;
    private ClassifyDialogAdapter classifyDialogAdapter;
    private String selectClassId; // 编辑文章时编辑当前选择的分类id
    private final Context context;

    public ClassifyDialog(@NonNull Context context, String selectClassId, List<GetArticleclassifyBean.DataBean> dataList) {
        super(context);
        this.context = context;
        this.dataList = dataList;
        this.selectClassId = selectClassId;
        init();
    }

    private boolean cancelable = true;

    private void init() {
        View contentView = View.inflate(getContext(), R.layout.layout_classify_dialog, null);
        setContentView(contentView);
        // While cancelable is true, a tap on the content view outside the list and the button
        // closes the dialog without reporting anything.
        contentView.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        rv_classify = (RecyclerView) contentView.findViewById(R.id.rv_classify);
        // For example, "3,7" marks the beans with id 3 and 7; ids missing from the list are
        // ignored. Marks are only added here, never cleared, so beans that were already selected
        // stay selected.
        String[] split = selectClassId.split(",");
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            for (int j = 0; j < dataList.size(); j++) {
                if (dataList.get(j).getId().equals(s)) {
                    dataList.get(j).setSelect(true);
                }
            }
        }
        rv_classify.setLayoutManager(new LinearLayoutManager(getContext()));
        classifyDialogAdapter = new ClassifyDialogAdapter(getContext(), dataList);
        classifyDialogAdapter.setOnItemClickListener(this);
        rv_classify.setAdapter(classifyDialogAdapter);
        // 将动画的style设置到window上
        getWindow().setWindowAnimations(R.style.DialogInAnimation);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Multi-select: each tap flips only this entry, with no limit on how many entries are
        // selected.
        if (dataList.get(position).isSelect()) {
            dataList.get(position).setSelect(false);
        } else {
            dataList.get(position).setSelect(true);
        }


        // Redraws every row so the adapter shows the new flag.
        classifyDialogAdapter.notifyDataSetChanged();

    }

    public void setOnClassIdFinashListener(OnClassIdFinashListener onClassIdFinashListener) {
        onItemClickListener = onClassIdFinashListener;
    }

    private OnClassIdFinashListener onItemClickListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:

                String ids = "";
                String names = "";
                // For example, selected ids 2 and 5 named A and B give "2,5" and "A,B" after the
                // trailing comma is cut. The order follows the list, not the order of taps.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isSelect()) {
                        ids += dataList.get(i).getId() + ",";
                        names += dataList.get(i).getName() + ",";
                    }
                }
                // ids is empty only when nothing is selected, because each selected entry adds at
                // least a comma.
                if (ids.isEmpty()) {
                    T.showShort("请选择分类");
                } else {

                    if (ids.endsWith(",")) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    if (names.endsWith(",")) {
                        names = names.substring(0, names.length() - 1);
                    }

                    // The listener must be set before OK is tapped with a selection. The dialog
                    // dismisses only after the listener returns.
                    onItemClickListener.setOnClassIdFinashListener(ids, names);
                    dismiss();
                }

                break;

        }
    }


    public interface OnClassIdFinashListener {
        void setOnClassIdFinashListener(String ids, String names);
    }
}
