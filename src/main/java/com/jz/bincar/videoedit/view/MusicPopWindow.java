/*
 * Bottom popup for the video editor's background music: one tab picks or trims a track, the other
 * sets the music and original-sound volumes. Each control writes into the MusicInfo held in
 * musicInfo and reports the change through the MusicChangeListener, while delete clears the track
 * in DraftEditer and the editor SDK directly. initTabView reloads musicInfo from DraftEditer and
 * chooses panels by tab and by whether a path is set; setMusicInfoUpdateVIew pushes a chosen
 * track's data into the views. Start and end times are recorded when the popup is shown so cancel
 * can restore them, and showing with a dimmed background relies on dismiss to restore the window
 * alpha.
 */
package com.jz.bincar.videoedit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MusicPopWindow extends PopupWindow implements View.OnClickListener, RangeSlider.OnRangeChangeListener {
    private View mPopView;
    private final Activity context;
    private Drawable redPoint;
    private Drawable noSelectPoint;
    private TextView tv_music;
    private TextView tv_volume;
    private LinearLayout ll_add_bgm;
    private LinearLayout ll_volume;
    /**
     * 0 selects the music tab, 1 the volume tab; only onClick changes it, and only when switching
     * to the other tab.
     */
    private int tab = 0;
    private RelativeLayout ll_edit_music;
    private TextView tv_starttime;
    private RangeSlider bgm_range_slider;
    private TextView tv_starttime2;
    private TextView tv_endtime2;
    private ImageView iv_cancel;
    private ImageView iv_ok;
    private SeekBarIndicated seekBar_bgm_volume;
    private SeekBarIndicated seekBar_voice_volume;
    private TextView tv_bgm_name;
    /**
     * Track length taken from musicInfo.duration in initVolumeView; it stays 0 until then, and
     * while it is 0 setCutRange leaves the slider alone.
     */
    private long mBgmDuration;
    private DraftEditer mDraftEditer;
    private IEditMusicPannel.MusicChangeListener mMusicChangeListener;
    private MusicInfo musicInfo;
    private TextView tv_music_del;
    private LinearLayout ll_bgm_seekbar;
    /**
     * -1 means no times have been recorded, so iv_cancel does nothing until showAtLocation(...,
     * isBg) or setMusicInfoUpdateVIew stores them.
     */
    private long oldStarttime = -1;
    private long oldEndtime = -1;

    public MusicPopWindow(final Activity context, IEditMusicPannel.MusicChangeListener musicChangeListener) {
        super(context);
        this.context = context;
        mMusicChangeListener = musicChangeListener;
        redPoint = context.getResources().getDrawable(R.drawable.bg_circle_soild_red);
        // Bounds must be set here because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws a drawable at the bounds it already has.
        redPoint.setBounds(0, 0, redPoint.getIntrinsicWidth(), redPoint.getIntrinsicHeight());
        noSelectPoint = context.getResources().getDrawable(R.drawable.bg_bgm_tab_translate);
        noSelectPoint.setBounds(0, 0, noSelectPoint.getIntrinsicWidth(), noSelectPoint.getIntrinsicHeight());
        initView(context);
        setPopupWindow();
    }

    private void initView(Context context) {
        mDraftEditer = DraftEditer.getInstance();
        // Both volumes start at half when the popup is built, which matches the voice seek bar's
        // starting value of 50 set below.
        mDraftEditer.setVideoVolume(0.5f);
        VideoEditerSDK.getInstance().getEditer().setBGMVolume(0.5f);
        LayoutInflater inflater = LayoutInflater.from(context);
        mPopView = inflater.inflate(R.layout.pop_video_music, null);
        tv_music = (TextView) mPopView.findViewById(R.id.tv_music);
        tv_volume = (TextView) mPopView.findViewById(R.id.tv_volume);
        tv_starttime = (TextView) mPopView.findViewById(R.id.tv_starttime);
        tv_music_del = (TextView) mPopView.findViewById(R.id.tv_music_del);
        tv_music_del.setOnClickListener(this);
        bgm_range_slider = (RangeSlider) mPopView.findViewById(R.id.bgm_range_slider);
        bgm_range_slider.setRangeChangeListener(this);
        tv_starttime2 = (TextView) mPopView.findViewById(R.id.tv_starttime2);
        tv_endtime2 = (TextView) mPopView.findViewById(R.id.tv_endtime2);
        iv_cancel = (ImageView) mPopView.findViewById(R.id.iv_cancel);
        tv_bgm_name = (TextView) mPopView.findViewById(R.id.tv_bgm_name);
        ll_bgm_seekbar = (LinearLayout) mPopView.findViewById(R.id.ll_bgm_seekbar);
        iv_ok = (ImageView) mPopView.findViewById(R.id.iv_ok);
        iv_cancel.setOnClickListener(this);
        iv_ok.setOnClickListener(this);

        //原音与音乐进度变化
        seekBar_bgm_volume = (SeekBarIndicated) mPopView.findViewById(R.id.seekBar_bgm_volume);
        seekBar_voice_volume = (SeekBarIndicated) mPopView.findViewById(R.id.seekBar_voice_volume);
        seekBar_voice_volume.setValue(50);

        seekBar_bgm_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is 0 to 100 and is stored in bgmVolume as a 0-1 fraction (e.g. 40 becomes
                // 0.4), which the listener receives and initVolumeView multiplies by 100 again.
                float volume = musicInfo.bgmVolume = progress / 100f;
                if (mMusicChangeListener != null) {
                    mMusicChangeListener.onMusicVolumChanged(volume);
                }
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
                // Same conversion as the music bar: progress 0 to 100 becomes a 0-1 fraction,
                // stored as the original sound's volume.
                float volume = musicInfo.videoVolume = progress / 100f;
                if (mMusicChangeListener != null) {
                    mMusicChangeListener.onMicVolumeChanged(volume);
                }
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
        ll_add_bgm = (LinearLayout) mPopView.findViewById(R.id.ll_add_bgm);
        ll_volume = (LinearLayout) mPopView.findViewById(R.id.ll_volume);
        ll_edit_music = (RelativeLayout) mPopView.findViewById(R.id.ll_edit_music);

        ll_add_bgm.setOnClickListener(this);

        tv_bgm_name.setOnClickListener(this);
        // Loads musicInfo, which the seek bar listeners above write into, and shows the panels for
        // the starting tab.
        initTabView();
    }

    private void initTabView() {
        // Reloads from the draft on every call, so after a delete it replaces the nulled musicInfo
        // with whatever the draft now holds.
        musicInfo = mDraftEditer.loadMusicInfo();
        if (tab == 0) {
            tv_music.setTextColor(context.getResources().getColor(R.color.white));
            tv_volume.setTextColor(context.getResources().getColor(R.color.font_gray));
            tv_music.setCompoundDrawables(null, null, null, redPoint);
            tv_volume.setCompoundDrawables(null, null, null, noSelectPoint);
            // Music tab: an empty path shows the add-music panel, otherwise the trim panel.
            if (TextUtils.isEmpty(musicInfo.path)) {
                ll_add_bgm.setVisibility(View.VISIBLE);
                ll_volume.setVisibility(View.GONE);
                ll_edit_music.setVisibility(View.GONE);
            } else {
                ll_add_bgm.setVisibility(View.GONE);
                ll_volume.setVisibility(View.GONE);
                ll_edit_music.setVisibility(View.VISIBLE);
            }
        } else {
            tv_volume.setTextColor(context.getResources().getColor(R.color.white));
            tv_music.setTextColor(context.getResources().getColor(R.color.font_gray));
            tv_volume.setCompoundDrawables(null, null, null, redPoint);
            tv_music.setCompoundDrawables(null, null, null, noSelectPoint);
            // Volume tab: the music volume row is hidden when no track is set, which leaves only
            // the original-sound control.
            if (TextUtils.isEmpty(musicInfo.path)) {
                ll_add_bgm.setVisibility(View.GONE);
                ll_volume.setVisibility(View.VISIBLE);
                ll_edit_music.setVisibility(View.GONE);
                ll_bgm_seekbar.setVisibility(View.GONE);
            } else {
                ll_add_bgm.setVisibility(View.GONE);
                ll_volume.setVisibility(View.VISIBLE);
                ll_edit_music.setVisibility(View.GONE);
                ll_bgm_seekbar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高

        this.setFocusable(true);// 设置弹出窗体可获取焦点
        this.setOutsideTouchable(true);// 点击窗体外部时关闭
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable cd = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(cd);// 设置背景色透明
        this.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹出退出的动画
    }

    @Override
    public void dismiss() {
        backgroundAlpha(1.0f);//在dismiss中恢复透明度
        super.dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y, boolean isBg) {
        // Records the current trim so that iv_cancel can go back to it after the slider has been
        // moved.
        if (musicInfo != null) {
            oldStarttime = musicInfo.startTime;
            oldEndtime = musicInfo.endTime;
        }
        if (isBg) {
            backgroundAlpha(0.5f);
        }
        showAtLocation(parent, gravity, x, y);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param f
     */
    public void backgroundAlpha(float f) {
        // Changes the alpha of the host Activity's whole window, not of the popup: 0.5 dims it and
        // 1.0 restores it.
        WindowManager.LayoutParams lp = context.getWindow()
                .getAttributes();
        lp.alpha = f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_music) {
            if (tab == 1) {
                tab = 0;
                initTabView();
            }
        } else if (view.getId() == R.id.tv_volume) {
            if (tab == 0) {
                tab = 1;
                initTabView();
            }
        } else if (view.getId() == R.id.ll_add_bgm || view.getId() == R.id.tv_bgm_name) {
            // Opens the track picker and passes it the current video duration.
            long duration = VideoEditerSDK.getInstance().getVideoDuration();
            SelectBgmActivity.startActivity(context, duration);
        } else if (view.getId() == R.id.iv_cancel) {
            if (mMusicChangeListener != null) {
                // Puts the recorded times back into musicInfo, the labels and the listener; the
                // popup stays open.
                if (oldStarttime != -1) {
                    musicInfo.startTime = oldStarttime;
                    musicInfo.endTime = oldEndtime;
                    updateTimeView();
                    mMusicChangeListener.onMusicTimeChanged(oldStarttime, oldEndtime);
                }
            }
        } else if (view.getId() == R.id.iv_ok) {
            // Keeps the changes already sent through the listener; dismiss also removes the
            // dimming.
            dismiss();
        } else if (view.getId() == R.id.tv_music_del) {
            // Clears the track in both the draft and the live editor, then initTabView reloads
            // musicInfo from the draft.
            mDraftEditer.setBgmPath(null);
            VideoEditerSDK.getInstance().getEditer().setBGM(null);
            musicInfo = null;
            initTabView();
        }
    }

    /**
     * Applies a newly chosen track: it records fresh times for cancel, then refreshes the tabs,
     * the volumes and the slider.
     */
    public void setMusicInfoUpdateVIew(MusicInfo info) {
        musicInfo = info;
        oldStarttime = musicInfo.startTime;
        oldEndtime = musicInfo.endTime;
        // initTabView reloads musicInfo from DraftEditer, so initVolumeView reads the draft's
        // copy, while setCutRange below uses the times in info.
        initTabView();
        initVolumeView();
        // Must run after initVolumeView, which sets the mBgmDuration that the percent conversion
        // divides by.
        setCutRange(info.startTime, info.endTime);
        this.update();
    }

    /**
     * Turns times into slider percentages of mBgmDuration. For example, with a duration of 120000,
     * start 30000 and end 90000 give 25 and 75. A time of -1 or a duration of 0 leaves the slider
     * untouched.
     */
    private void setCutRange(long startTime, long endTime) {
        if (startTime != -1 && endTime != -1) {
            if (bgm_range_slider != null && mBgmDuration != 0) {
                bgm_range_slider.setCutRange((int) (startTime * 100 / mBgmDuration), (int) (endTime * 100 / mBgmDuration));
            }
        }
    }

    private void initVolumeView() {
        seekBar_bgm_volume.setValue(((int) (musicInfo.bgmVolume * 100)));
        seekBar_voice_volume.setValue(((int) (musicInfo.videoVolume * 100)));
        // This value is used by both slider conversions, setCutRange and onKeyUp.
        mBgmDuration = musicInfo.duration;
        tv_bgm_name.setText(musicInfo.name);
        updateTimeView();
    }

    /**
     * The end label shows the full track length, not musicInfo.endTime; the start time appears in
     * both the sentence label and the range label.
     */
    public void updateTimeView() {
        String times = TCTimeUtils.duration(musicInfo.startTime);
        tv_starttime.setText("当前从" + times + "开始");
        tv_starttime2.setText(times);
        tv_endtime2.setText(TCTimeUtils.duration(musicInfo.duration));
    }

    /**
     * Only the release of a slider thumb is acted on; the press, drag and progress callbacks are
     * left empty.
     */
    @Override
    public void onKeyDown(int type) {

    }

    @Override
    public void onKeyMove(int type, int start, int end) {

    }

    @Override
    public void onKeyUp(int type, int start, int end) {
        // Reverses setCutRange: 25 percent of 120000 gives 30000. The int percent is promoted to
        // long by mBgmDuration, so the product cannot overflow int, and the division truncates.
        long starttime = start * mBgmDuration / 100;
        long endtime = end * mBgmDuration / 100;
        musicInfo.startTime = starttime;
        musicInfo.endTime = endtime;
        updateTimeView();
        // The listener gets the new times on every release; cancel can later send the recorded
        // times instead.
        if (mMusicChangeListener != null) {
            mMusicChangeListener.onMusicTimeChanged(starttime, endtime);
        }
    }

    @Override
    public void onProgressMove(float position) {

    }
}
