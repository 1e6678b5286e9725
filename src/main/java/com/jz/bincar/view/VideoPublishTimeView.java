/*
 * Lets the user pick a scheduled publish time with a checkbox and a time label. Checking the box
 * reveals the label. Tapping the label rebuilds a CustomDatePicker limited to the span from now to
 * one year ahead and shows it. A picked timestamp is stored in publish_time and shown in the
 * label. getPublishTime formats that stored value for callers and returns null until a time has
 * been picked. The picker is destroyed when the view detaches or before it is replaced.
 */
package com.jz.bincar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.view.timepick.CustomDatePicker;
import com.jz.bincar.view.timepick.DateFormatUtils;

import java.util.Calendar;

public class VideoPublishTimeView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
    private TextView tv_publish_time;
    private CheckBox cb_publish_time;

    public VideoPublishTimeView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPublishTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPublishTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimerPicker!=null){
            mTimerPicker.onDestroy();
        }
    }
    CustomDatePicker mTimerPicker;

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout.
        View view = View.inflate(context, R.layout.layout_video_publish_time, this);
        cb_publish_time = (CheckBox) view.findViewById(R.id.cb_publish_time);
        tv_publish_time = (TextView) view.findViewById(R.id.tv_publish_time);

        cb_publish_time.setOnCheckedChangeListener(this);
        tv_publish_time.setOnClickListener(this);
    }

    public void  init(boolean isPrivate, String privyPswd){

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            tv_publish_time.setVisibility(VISIBLE);
            // A publish_time of 0 means nothing has been picked yet. When the box is checked
            // again, an earlier pick keeps its formatted text.
            if (publish_time==0) {
                tv_publish_time.setText("选择时间");
            }
        } else {
            tv_publish_time.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_publish_time) {
            //时间选择器
            if (mTimerPicker!=null){
                mTimerPicker.onDestroy();
            }
            initTimerPicker();
            // After a pick, the label holds the formatted time, which is passed back so the picker
            // opens at the previous choice. Otherwise it opens at the current time.
            if (publish_time>0) {
                mTimerPicker.show(tv_publish_time.getText().toString());
            }else {
                mTimerPicker.show(System.currentTimeMillis());
            }
        }
    }

    private long publish_time;
    private void initTimerPicker() {
        Calendar instance = Calendar.getInstance();
        //起始时间
        long beginTimestamp = instance.getTimeInMillis();
        //结束时间
        instance.set(Calendar.YEAR, instance.get(Calendar.YEAR) + 1);
        // The end is the same instant one year later. For example, a start of 10:30 on a given day
        // gives an end of 10:30 on that day next year.
        long endTimestamp = instance.getTimeInMillis();
        String beginTime = DateFormatUtils.long2Str(beginTimestamp, true);
        String endTime = DateFormatUtils.long2Str(endTimestamp, true);
        mTimerPicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // This callback is the only place that sets publish_time. The label text written
                // next is what onClick later hands back to the picker.
                publish_time = timestamp;
                tv_publish_time.setText(DateFormatUtils.long2Str(timestamp, true));
            }
        }, beginTime, endTime);
        mTimerPicker.setCancelable(true);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        //不允许循环滚动
        mTimerPicker.setScrollLoop(false);
        //允许滚动动画
        mTimerPicker.setCanShowAnim(true);
    }

    /**
     * Unchecking the box or calling reload does not reset publish_time, so a time picked earlier
     * is still returned afterwards.
     */
    public String getPublishTime(){
        if (publish_time>0)
        return DateFormatUtils.long2Str(publish_time,"yyyy-MM-dd HH:mm:ss");
        return null;
    }

    public void reload() {
        tv_publish_time.setVisibility(GONE);
        // If the box was checked, unchecking it also fires onCheckedChanged, which hides the label
        // a second time.
        cb_publish_time.setChecked(false);
    }
}
