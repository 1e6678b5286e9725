// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): list adapter of popup-menu actions,
// one text row per action, built in code.
package com.tencent.qcloud.tim.uikit.component.action;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a list of PopMenuAction into padded black-on-white TextView rows and reuses any TextView
 * passed back as convertView. setDataSource keeps the given list itself and refreshes the rows.
 */
public class PopDialogAdapter extends BaseAdapter {
    private List<PopMenuAction> mDataSource = new ArrayList<>();

    public void setDataSource(List<PopMenuAction> dataSource) {
        mDataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public PopMenuAction getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            text = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            text.setPadding(pad * 2, pad, pad * 2, pad);
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(Color.WHITE);
        }
        text.setText(getItem(position).getActionName());
        return text;
    }
}
