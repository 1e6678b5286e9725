/*
 * Keeps the chosen moment in a single Calendar, mSelectedTime, that every wheel writes to and
 * reads from. Each wheel change sets one field. updatePickers then clamps the selection into
 * [begin, end] and recomputes each wheel's bounds, so the month, day, hour and minute wheels only
 * offer values inside the range for the larger units chosen. If the constructor rejects its
 * inputs, the dialog is never built and the public methods do nothing. onDestroy dismisses the
 * dialog and disables all of them.
 */
package com.jz.bincar.view.timepick;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.jz.bincar.R;

import java.util.Calendar;

/**
 * Bottom dialog with year / month / day (and, when precise time is on, hour / minute) wheels,
 * limited to the range between the begin and end texts ("yyyy-MM-dd HH:mm"). Confirm hands the
 * chosen moment to the callback as epoch milliseconds.
 */
public class CustomDatePicker implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    /**
     * Receives epoch milliseconds with seconds and milliseconds zeroed.
     */
    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context mContext;
    private final Callback mCallback;
    private final Calendar mBeginTime = Calendar.getInstance();
    private final Calendar mEndTime = Calendar.getInstance();
    private final Calendar mSelectedTime = Calendar.getInstance();
    /**
     * True only after the constructor's checks pass and the views exist; onDestroy clears it.
     */
    private boolean mCanDialogShow;
    private boolean mCanShowPreciseTime;
    private boolean mScrollLoop = true;
    private Dialog mPickerDialog;
    private NumberPicker mDpvYear, mDpvMonth, mDpvDay, mDpvHour, mDpvMinute;

    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        mContext = context;
        mCallback = callback;
        long begin = DateFormatUtils.str2Long(beginDateStr, true);
        long end = DateFormatUtils.str2Long(endDateStr, true);
        // An early return leaves the dialog null and the flag false, so show and the setters do
        // nothing; begin must be strictly before end, and a parse result of 0 or less counts as
        // failure.
        if (context == null || callback == null || begin <= 0 || begin >= end) {
            return;
        }
        mBeginTime.setTimeInMillis(begin);
        mEndTime.setTimeInMillis(end);
        initView();
        mCanDialogShow = true;
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.DatePickerDialogStyle);
        // The no-title feature has to be requested before setContentView.
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.dialog_date_picker);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPickerDialog.findViewById(R.id.tv_picker_cancel).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.tv_picker_confirm).setOnClickListener(this);
        mDpvYear = mPickerDialog.findViewById(R.id.np_year);
        mDpvMonth = mPickerDialog.findViewById(R.id.np_month);
        mDpvDay = mPickerDialog.findViewById(R.id.np_day);
        mDpvHour = mPickerDialog.findViewById(R.id.np_hour);
        mDpvMinute = mPickerDialog.findViewById(R.id.np_minute);
        for (NumberPicker picker : new NumberPicker[]{mDpvYear, mDpvMonth, mDpvDay, mDpvHour, mDpvMinute}) {
            // Blocking descendant focus keeps the wheel's text field from taking focus and opening
            // the keyboard.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(this);
        }
        // The hour and minute wheels start hidden.
        setCanShowPreciseTime(false);
    }

    @Override
    public void onClick(View v) {
        if (!canShow()) {
            return;
        }
        // Cancel and confirm both close the dialog; only confirm reports the time.
        if (v.getId() == R.id.tv_picker_confirm && mCallback != null) {
            mCallback.onTimeSelected(mSelectedTime.getTimeInMillis());
        }
        mPickerDialog.dismiss();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == mDpvYear) {
            // The day is reset to 1 before the year or month changes, so a lenient Calendar cannot
            // roll over: on 31 January, setting February would otherwise give 3 March in a
            // non-leap year.
            mSelectedTime.set(Calendar.DAY_OF_MONTH, 1);
            mSelectedTime.set(Calendar.YEAR, newVal);
        } else if (picker == mDpvMonth) {
            mSelectedTime.set(Calendar.DAY_OF_MONTH, 1);
            mSelectedTime.set(Calendar.MONTH, newVal - 1);
        } else if (picker == mDpvDay) {
            mSelectedTime.set(Calendar.DAY_OF_MONTH, newVal);
        } else if (picker == mDpvHour) {
            mSelectedTime.set(Calendar.HOUR_OF_DAY, newVal);
        } else if (picker == mDpvMinute) {
            mSelectedTime.set(Calendar.MINUTE, newVal);
        }
        if (picker == mDpvYear || picker == mDpvMonth) {
            // Keep the old day where the new month has it.
            int day = Math.min(mDpvDay.getValue(), mSelectedTime.getActualMaximum(Calendar.DAY_OF_MONTH));
            mSelectedTime.set(Calendar.DAY_OF_MONTH, day);
        }
        updatePickers();
    }

    private boolean canShow() {
        return mCanDialogShow && mPickerDialog != null;
    }

    /**
     * Opens at the given "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd") text.
     */
    public void show(String dateStr) {
        if (!canShow() || dateStr == null) {
            return;
        }
        // If parsing with the current precision fails, the other parse mode is tried before giving
        // up.
        long time = DateFormatUtils.str2Long(dateStr, mCanShowPreciseTime);
        if (time <= 0) {
            time = DateFormatUtils.str2Long(dateStr, !mCanShowPreciseTime);
        }
        show(time);
    }

    public void show(long timestamp) {
        if (!canShow()) {
            return;
        }
        mSelectedTime.setTimeInMillis(timestamp);
        // The wheels cannot show seconds, so they are zeroed; otherwise confirm would return the
        // seconds carried in from the timestamp.
        mSelectedTime.set(Calendar.SECOND, 0);
        mSelectedTime.set(Calendar.MILLISECOND, 0);
        updatePickers();
        mPickerDialog.show();
    }

    /**
     * Clamps the selection to the range, then sets each wheel's bounds and value from it.
     */
    private void updatePickers() {
        // A selection outside the range snaps to the nearer limit.
        if (mSelectedTime.before(mBeginTime)) {
            mSelectedTime.setTimeInMillis(mBeginTime.getTimeInMillis());
        } else if (mSelectedTime.after(mEndTime)) {
            mSelectedTime.setTimeInMillis(mEndTime.getTimeInMillis());
        }
        int year = mSelectedTime.get(Calendar.YEAR);
        int month = mSelectedTime.get(Calendar.MONTH) + 1;
        int day = mSelectedTime.get(Calendar.DAY_OF_MONTH);
        int hour = mSelectedTime.get(Calendar.HOUR_OF_DAY);

        // The flags build on each other, so a limit narrows a wheel only when every larger unit
        // sits on that limit: with begin 2020-03-15 10:30 and selection 2020-03-20, the day wheel
        // starts at 15 but the hour wheel spans 0 to 23.
        boolean beginYear = year == mBeginTime.get(Calendar.YEAR);
        boolean endYear = year == mEndTime.get(Calendar.YEAR);
        boolean beginMonth = beginYear && month == mBeginTime.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == mEndTime.get(Calendar.MONTH) + 1;
        boolean beginDay = beginMonth && day == mBeginTime.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == mEndTime.get(Calendar.DAY_OF_MONTH);
        boolean beginHour = beginDay && hour == mBeginTime.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == mEndTime.get(Calendar.HOUR_OF_DAY);

        setRange(mDpvYear, mBeginTime.get(Calendar.YEAR), mEndTime.get(Calendar.YEAR), year);
        setRange(mDpvMonth, beginYear ? mBeginTime.get(Calendar.MONTH) + 1 : 1,
                endYear ? mEndTime.get(Calendar.MONTH) + 1 : 12, month);
        setRange(mDpvDay, beginMonth ? mBeginTime.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? mEndTime.get(Calendar.DAY_OF_MONTH) : mSelectedTime.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        setRange(mDpvHour, beginDay ? mBeginTime.get(Calendar.HOUR_OF_DAY) : 0,
                endDay ? mEndTime.get(Calendar.HOUR_OF_DAY) : 23, hour);
        setRange(mDpvMinute, beginHour ? mBeginTime.get(Calendar.MINUTE) : 0,
                endHour ? mEndTime.get(Calendar.MINUTE) : 59, mSelectedTime.get(Calendar.MINUTE));
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // Shrinking the range first keeps min <= max while both bounds move.
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        // For example, going from 1..12 to 5..8 passes through min 1 and max 8, then min 5.
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // The value is set after both bounds, so it is not clamped to the old range.
        picker.setValue(value);
        // Wrapping is applied on every update, so setScrollLoop takes effect at the next wheel
        // change or show.
        picker.setWrapSelectorWheel(mScrollLoop);
    }

    public void setCancelable(boolean cancelable) {
        if (!canShow()) {
            return;
        }
        mPickerDialog.setCancelable(cancelable);
    }

    /**
     * Shows the hour and minute wheels as well as the date.
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        // Checks only the dialog, not canShow, so this works right after initView, before the flag
        // is set.
        if (mPickerDialog == null) {
            return;
        }
        mCanShowPreciseTime = canShowPreciseTime;
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        mDpvHour.setVisibility(visibility);
        mDpvMinute.setVisibility(visibility);
        // The separator between the date and the time hides with the time wheels.
        mPickerDialog.findViewById(R.id.tv_picker_time_sep).setVisibility(visibility);
    }

    public void setScrollLoop(boolean canLoop) {
        mScrollLoop = canLoop;
    }

    /**
     * Slide-in/out animation of the dialog window.
     */
    public void setCanShowAnim(boolean canShowAnim) {
        if (!canShow()) {
            return;
        }
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            // Passing 0 turns the window animation off.
            window.setWindowAnimations(canShowAnim ? R.style.DatePickerAnimation : 0);
        }
    }

    public void onDestroy() {
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            // Nulling the dialog makes canShow false for good; the object is not meant to be shown
            // again.
            mPickerDialog = null;
        }
        mCanDialogShow = false;
    }
}
