/*
 * A bottom popup for editing the draft's background music, with a music tab (add a track, or trim
 * its start on a range slider) and a volume tab (background music and original sound seek bars).
 * It reads a MusicInfo from DraftEditer, writes every edit straight into that object and reports
 * it through MusicChangeListener. Start and end times are saved when the popup is shown or given
 * new music info, so the cancel button can restore them. Showing with a mask dims the host
 * activity window, and dismiss restores it.
 */
package com.jz.bincar.videoedit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.videoedit.bean.MusicInfo;
import com.jz.bincar.videoedit.bgm.SelectBgmActivity;
import com.jz.bincar.videoedit.bgm.view.IEditMusicPannel;
import com.jz.bincar.videoedit.util.DraftEditer;
import com.jz.bincar.videoedit.util.VideoEditerSDK;
import com.tencent.liteav.demo.play.utils.TCTimeUtils;

public class MotionPopWindow extends PopupWindow implements View.OnClickListener, RangeSlider.OnRangeChangeListener {
    /**
     * Held as an Activity because the popup changes that activity's window attributes and starts
     * the music picker from it.
     */
    private final Activity context;
    private View    mPopView;
    /**
     * setCompoundDrawables draws using each drawable's existing bounds, so both tab indicators get
     * their intrinsic size set here.
     */
    private Drawable redPoint;
    private Drawable noSelectPoint;
    private TextView tv_music,tv_volume,tv_starttime,tv_music_del,tv_starttime2,tv_endtime2,tv_bgm_name;
    private LinearLayout ll_add_bgm,ll_volume;
    private RelativeLayout ll_edit_music;
    private ImageView iv_cancel,iv_ok;
    private RangeSlider bgm_range_slider;
    private DraftEditer mDraftEditer;
    private MusicInfo musicInfo;
    private SeekBarIndicated seekBar_bgm_volume;
    private SeekBarIndicated seekBar_voice_volume;
    /**
     * 0 selects the music tab and 1 the volume tab; onClick switches it and initTabView redraws.
     */
    private int tab = 0;
    /**
     * Copied from musicInfo.duration in initVolumeView; onKeyUp scales slider percentages by it.
     */
    private long  mBgmDuration;
    /**
     * -1 means no snapshot has been taken yet, and cancel does nothing while oldStarttime is still
     * -1.
     */
    private long oldStarttime = -1L,oldEndtime = -1L;
    private IEditMusicPannel.MusicChangeListener   mMusicChangeListener;

    public MotionPopWindow(Activity context, IEditMusicPannel.MusicChangeListener musicChangeListener) {
        super(context);
        this.context = context;
        mMusicChangeListener = musicChangeListener;
        redPoint = context.getResources().getDrawable(R.drawable.bg_circle_soild_red);
        redPoint.setBounds(0, 0, redPoint.getIntrinsicWidth(), redPoint.getIntrinsicHeight());
        noSelectPoint = context.getResources().getDrawable(R.drawable.bg_bgm_tab_translate);
        noSelectPoint.setBounds(0, 0, noSelectPoint.getIntrinsicWidth(), noSelectPoint.getIntrinsicHeight());
        initView(context);
        setPopupWindow();
    }

    private void initView(Context context) {
        mDraftEditer = DraftEditer.getInstance();
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_video_music, null);
        tv_music = mPopView.findViewById(R.id.tv_music);
        tv_volume = mPopView.findViewById(R.id.tv_volume);
        tv_starttime = mPopView.findViewById(R.id.tv_starttime);
        tv_music_del = mPopView.findViewById(R.id.tv_music_del);
        tv_music_del.setOnClickListener(this);
        bgm_range_slider = mPopView.findViewById(R.id.bgm_range_slider);
        bgm_range_slider.setRangeChangeListener(this);
        tv_starttime2 = mPopView.findViewById(R.id.tv_starttime2);
        tv_endtime2 = mPopView.findViewById(R.id.tv_endtime2);
        iv_cancel = mPopView.findViewById(R.id.iv_cancel);
        tv_bgm_name = mPopView.findViewById(R.id.tv_bgm_name);
        iv_ok = mPopView.findViewById(R.id.iv_ok);
        iv_cancel.setOnClickListener(this);
        iv_ok.setOnClickListener(this);

        seekBar_bgm_volume = mPopView.findViewById(R.id.seekBar_bgm_volume);
        seekBar_voice_volume = mPopView.findViewById(R.id.seekBar_voice_volume);
        seekBar_bgm_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar progress (0-100) is stored as a 0-1 fraction, matching
                // initVolumeView, which multiplies bgmVolume by 100. The listener is given
                // progress / 100.
                musicInfo.bgmVolume = progress/100f;
                if(mMusicChangeListener != null) mMusicChangeListener.onMusicVolumChanged(progress/100f);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_voice_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same 0–1 scaling as the music bar, applied to the video's original sound.
                musicInfo.videoVolume = progress/100f;
                if(mMusicChangeListener != null) mMusicChangeListener.onMicVolumeChanged(progress/100f);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        tv_music.setOnClickListener(this);
        tv_volume.setOnClickListener(this);
        ll_add_bgm = mPopView.findViewById(R.id.ll_add_bgm);
        ll_volume = mPopView.findViewById(R.id.ll_volume);
        ll_edit_music = mPopView.findViewById(R.id.ll_edit_music);
        ll_add_bgm.setOnClickListener(this);
        initTabView();
    }

    private void initTabView(){
        // Each tab redraw reloads the music info from the draft and replaces the current musicInfo
        // reference.
        musicInfo = mDraftEditer.loadMusicInfo();
        if(tab == 0){
            tv_music.setTextColor(context.getResources().getColor(R.color.white));
            tv_volume.setTextColor(context.getResources().getColor(R.color.font_gray));
            tv_music.setCompoundDrawables(null,null,null,redPoint);
            tv_volume.setCompoundDrawables(null,null,null,noSelectPoint);
            // With no track path, both tabs show only the add-music entry; with a track, the music
            // tab shows the trim panel and the volume tab shows the seek bars.
            if(TextUtils.isEmpty(musicInfo.path)){
                ll_add_bgm.setVisibility(View.VISIBLE);
                ll_volume.setVisibility(View.GONE);
                ll_edit_music.setVisibility(View.GONE);
            }else{
                ll_add_bgm.setVisibility(View.GONE);
                ll_volume.setVisibility(View.GONE);
                ll_edit_music.setVisibility(View.VISIBLE);
            }
        }else{
            tv_volume.setTextColor(context.getResources().getColor(R.color.white));
            tv_music.setTextColor(context.getResources().getColor(R.color.font_gray));
            tv_volume.setCompoundDrawables(null,null,null,redPoint);
            tv_music.setCompoundDrawables(null,null,null,noSelectPoint);
            if(TextUtils.isEmpty(musicInfo.path)){
                ll_add_bgm.setVisibility(View.VISIBLE);
                ll_volume.setVisibility(View.GONE);
                ll_edit_music.setVisibility(View.GONE);
            }else{
                ll_add_bgm.setVisibility(View.GONE);
                ll_volume.setVisibility(View.VISIBLE);
                ll_edit_music.setVisibility(View.GONE);
            }

        }
    }

    private void setPopupWindow() {
        setContentView(mPopView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a tap outside the popup close it; the
        // transparent background drawable goes with that setup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void dismiss() {
        // Window alpha is reset before closing, so every close that goes through dismiss() removes
        // the dim.
        backgroundAlpha(1.0f);
        super.dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y,boolean showMask) {

        // Snapshot of the current trim, restored when cancel is pressed.
        if(musicInfo != null){
            oldStarttime = musicInfo.startTime;
            oldEndtime = musicInfo.endTime;
        }

        // 0.5 dims the activity behind the popup; dismiss sets the alpha back to 1.0.
        if(showMask) backgroundAlpha(0.5f);
        showAtLocation(parent,gravity,x,y);
    }

    public void backgroundAlpha(float bgAlpha) {
        // The alpha is applied to the host activity's own window attributes, not to the popup.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_music){
            if(tab == 1){
                tab = 0;
                initTabView();
            }

        }else if(v.getId() == R.id.tv_volume){
            if(tab == 0){
                tab = 1;
                initTabView();
            }
        }else if(v.getId() == R.id.ll_add_bgm){
            // The video's duration is passed to the music picker.
            long duration = VideoEditerSDK.getInstance().getVideoDuration();
            SelectBgmActivity.startActivity(context,duration);
        }else if(v.getId() == R.id.iv_cancel){
            // Cancel puts the saved start and end back, redraws the labels and notifies the
            // listener, but leaves the popup open and does not change the volumes.
            if(mMusicChangeListener != null && oldStarttime != -1L){
                musicInfo.startTime = oldStarttime;
                musicInfo.endTime = oldEndtime;
                updateTimeView();
                mMusicChangeListener.onMusicTimeChanged(oldStarttime,oldEndtime);
            }
        }else if(v.getId() == R.id.iv_ok){
            dismiss();
        }
    }

    /**
     * Takes new music info, for example after a track is picked, and treats its times as the new
     * cancel snapshot. It then redraws the tabs, seek bars and labels, and calls update() to
     * refresh the shown popup.
     */
    public void setMusicInfoUpdateVIew(MusicInfo info){
        musicInfo = info;
        oldStarttime = musicInfo.startTime;
        oldEndtime = musicInfo.endTime;
        initTabView();
        initVolumeView();
        update();
    }

    private void initVolumeView(){
        // Volumes are stored as 0–1 fractions and shown as 0–100, so 0.6 sets the bar to 60.
        seekBar_bgm_volume.setValue((int)(musicInfo.bgmVolume*100));
        seekBar_voice_volume.setValue((int)(musicInfo.videoVolume*100));
        mBgmDuration = musicInfo.duration;
        tv_bgm_name.setText(musicInfo.name);
        updateTimeView();
    }

    public void updateTimeView(){
        // The start label shows the trimmed start time, while the end label shows the track's full
        // duration, not endTime.
        String start = TCTimeUtils.duration(musicInfo.startTime);
        String end = TCTimeUtils.duration(musicInfo.duration);
        tv_starttime.setText("当前从"+start+"开始");
        tv_starttime2.setText(start);
        tv_endtime2.setText(end);
    }

    @Override
    public void onProgressMove(float avg) {


    }

    @Override
    public void onKeyDown(int keyIndex) {

    }

    @Override
    public void onKeyMove(int keyIndex, int startTime, int endTime) {

    }



    @Override
    public void onKeyUp(int keyIndex, int startTime, int endTime) {
        // slider positions are percentages of the bgm duration
        long startT = mBgmDuration*startTime/100;
        long endT = mBgmDuration*endTime/100;
        musicInfo.startTime = startT;
        musicInfo.endTime = endT;
        updateTimeView();

        if(mMusicChangeListener != null){
            mMusicChangeListener.onMusicTimeChanged(startT,endT);
        }

    }

}
