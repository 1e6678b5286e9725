/*
 * Shows a time-range slider on the video timeline for one subtitle bubble and applies the chosen
 * range to that bubble and to the video editor. setPasterType must run before the activity is
 * created, because recoverFromManager reads the float layer and fontId. On activity creation the
 * fragment builds the timeline views and creates the slider listener. It then rebuilds every saved
 * bubble from the shared TCBubbleViewInfoManager into the float layer, attaching a slider only to
 * the bubble whose unique id equals fontId. Each slider change updates that bubble, posts a
 * FontTimeEvent, rebuilds the editor's subtitle list from all bubbles and saves them all back into
 * the manager.
 */
package com.jz.bincar.videoedit.motion;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.videoedit.base.TimeLineView;
import com.jz.bincar.videoedit.bean.BubbleView;
import com.jz.bincar.videoedit.bean.BubbleViewFactory;
import com.jz.bincar.videoedit.bean.BubbleViewParams;
import com.jz.bincar.videoedit.bean.TCBubbleViewInfo;
import com.jz.bincar.videoedit.event.FontTimeEvent;
import com.jz.bincar.videoedit.timeline.RangeSliderViewContainer;
import com.jz.bincar.videoedit.timeline.VideoProgressController;
import com.jz.bincar.videoedit.util.DateTimeUtil;
import com.jz.bincar.videoedit.util.TCBubbleManager;
import com.jz.bincar.videoedit.util.TCBubbleViewInfoManager;
import com.jz.bincar.videoedit.util.VideoEditerSDK;
import com.jz.bincar.videoedit.view.FloatLayerViewGroup;
import com.jz.bincar.videoedit.view.PlayControlLayout;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TCFontTimeSetFragment extends AbsMotionFragment implements View.OnClickListener {

    private TXVideoEditer mTXVideoEditer;

    private TimeLineView mTimeLineView;
    // 包含所有关于预览对图片的编辑
    private FloatLayerViewGroup mFloatLayerViewGroup;

    private int type;
    private final String PASTER_FOLDER_NAME = "paster";
    private final String ANIMATED_PASTER_FOLDER_NAME = "AnimatedPaster";
    private final String PASTER_LIST_JSON_FILE_NAME = "pasterList.json";
    /**
     * Set in initViews only when the fragment has an activity and its external files directory is
     * available; otherwise it stays null.
     */
    @Nullable
    private String mPasterSDcardFolder;
    @Nullable
    private String mAnimatedPasterSDcardFolder;

    /**
     * Length of the cut clip, used as the slider's total range; for example, a cutter start of
     * 2000 and end of 12000 give 10000.
     */
    private long mDuration;

    private TextView tv_time_tips;

    private VideoProgressController mVideoProgressController;
    private RangeSliderViewContainer.OnDurationChangeListener mOnDurationChangeListener;
    private PlayControlLayout play_control_layout;
    /**
     * Unique id of the subtitle being edited. It must be non-null whenever the manager holds
     * entries, because recoverFromManager calls equals on it.
     */
    private String fontId;
    /**
     * The bubble tied to the slider; it stays null when no saved bubble matches fontId, and the
     * listener checks for that.
     */
    private BubbleView curView;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_set, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTXVideoEditer = VideoEditerSDK.getInstance().getEditer();
        long startTime = VideoEditerSDK.getInstance().getCutterStartTime();
        long endTime = VideoEditerSDK.getInstance().getCutterEndTime();
        mDuration = endTime - startTime;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews supplies the progress controller and tip text view, and the
        // listener must exist before recoverFromManager hands it to the slider.
        initViews(getView());
        initRangeDurationChangeListener();
        recoverFromManager();
    }

    @Override
    public void onClick(@NonNull View view) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews(@NonNull View view) {
        if (getActivity() != null) {
            File sdCardFile = getActivity().getExternalFilesDir(null);
            if (sdCardFile != null) {
                // Each folder path ends with a separator, so a file or folder name can be appended
                // directly.
                mPasterSDcardFolder = sdCardFile + File.separator + PASTER_FOLDER_NAME + File.separator;
                mAnimatedPasterSDcardFolder = sdCardFile + File.separator + ANIMATED_PASTER_FOLDER_NAME + File.separator;
            }
        }

        mTimeLineView = view.findViewById(R.id.timeline_motion_view);
        tv_time_tips = view.findViewById(R.id.tv_time_tips);
        mTimeLineView.initVideoProgressLayout();
        mVideoProgressController = mTimeLineView.getVideoProgressController();
        play_control_layout = view.findViewById(R.id.play_control_layout);
        play_control_layout.updateUIByFragment(PlayControlLayout.TYPE_SUBTITLE);
        // The play controls and the timeline are both switched to their subtitle layout.
        mTimeLineView.updateUIByFragment(VideoProgressController.TYPE_SUBTITLE);
    }

    private void initRangeDurationChangeListener() {

        mOnDurationChangeListener = new RangeSliderViewContainer.OnDurationChangeListener() {
            @Override
            public void onDurationChange(final long start, final long end) {

                if (curView != null) {
                    // The view's times are updated first, because addSubtitlesIntoVideo and
                    // saveIntoManager read start and end from each bubble view.
                    curView.setStartToEndTime(start, end);
                }
                // Shows the selected length; for example, start 1500 and end 4500 pass 3000 to
                // getTimeSelecttime.
                tv_time_tips.setText("已选取字幕持续时间" + DateTimeUtil.getTimeSelecttime(end - start) + "s");
                FontTimeEvent fontTimeEvent = new FontTimeEvent();
                fontTimeEvent.setStartTime(start);
                fontTimeEvent.setEndTime(end);
                fontTimeEvent.setFontId(fontId);

                EventBus.getDefault().post(fontTimeEvent);
                // The editor list is rebuilt before saving, so both end up matching the float
                // layer's current bubbles.
                addSubtitlesIntoVideo();
                saveIntoManager();
            }
        };
    }

    /**
     * Must be called before the fragment's activity is created; recoverFromManager adds views to
     * this layer and compares ids against fontId.
     */
    public void setPasterType(FloatLayerViewGroup floatLayerViewGroup, int type,String fontId) {
        this.type = type;
        this.fontId = fontId;
        mFloatLayerViewGroup = floatLayerViewGroup;
    }

    /**
     * Builds a new subtitle list from every child of the float layer, casting each one to
     * BubbleView. Each entry carries the rotated bitmap, position, width and time range.
     */
    private void addSubtitlesIntoVideo() {
        List<TXVideoEditConstants.TXSubtitle> subTitleList = new ArrayList<>();
        TXVideoEditConstants.TXSubtitle subtitle;
        for (int i = 0; i < mFloatLayerViewGroup.getChildCount(); i++) {
            BubbleView bubbleView = (BubbleView) mFloatLayerViewGroup.getOperationView(i);

            subtitle = new TXVideoEditConstants.TXSubtitle();
            subtitle.titleImage = bubbleView.getRotateBitmap();
            TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
            txRect.x = bubbleView.getImageX();
            txRect.y = bubbleView.getImageY();
            txRect.width = bubbleView.getImageWidth();
            subtitle.frame = txRect;
            subtitle.startTime = bubbleView.getStartTime();
            subtitle.endTime = bubbleView.getEndTime();
            subTitleList.add(subtitle);

        }
        // Replaces the editor's whole subtitle list; an empty layer yields an empty list.
        mTXVideoEditer.setSubtitleList(subTitleList);
    }

    private void saveIntoManager() {
        TCBubbleViewInfoManager tcBubbleViewInfoManager = TCBubbleViewInfoManager.getInstance();
        // Clearing first makes the manager mirror the layer exactly, with no duplicate entries
        // from earlier saves.
        tcBubbleViewInfoManager.clear();
        for (int i = 0; i < mFloatLayerViewGroup.getChildCount(); i++) {
            BubbleView bubbleView = (BubbleView) mFloatLayerViewGroup.getOperationView(i);
            //将字幕信息添加到manager中
            TCBubbleViewInfo bubbleViewInfo = new TCBubbleViewInfo();
            bubbleViewInfo.setViewCenterX(bubbleView.getCenterX());
            bubbleViewInfo.setViewCenterY(bubbleView.getCenterY());
            bubbleViewInfo.setRotation(bubbleView.getImageRotate());
            bubbleViewInfo.setViewParams(bubbleView.getBubbleParams());
            bubbleViewInfo.setStartTime(bubbleView.getStartTime());
            bubbleViewInfo.setEndTime(bubbleView.getEndTime());
            bubbleViewInfo.setScale(bubbleView.getImageScale());
            bubbleViewInfo.setUniqueId(bubbleView.getUniqueId());
            tcBubbleViewInfoManager.add(bubbleViewInfo);
        }
    }

    /**
     * Re-creates one bubble view per saved entry, in manager order, and adds it to the float
     * layer.
     */
    private void recoverFromManager() {
        BubbleView choiceView;
        TCBubbleViewInfoManager tcBubbleViewInfoManager = TCBubbleViewInfoManager.getInstance();
        for (int i = 0; i < tcBubbleViewInfoManager.size(); i++) {
            TCBubbleViewInfo tcBubbleViewInfo = tcBubbleViewInfoManager.get(i);
            BubbleViewParams bubbleViewParams = tcBubbleViewInfo.getViewParams();

            // The bubble image is reloaded from assets using the path stored in the saved params,
            // then put back into those params before the view is built.
            Bitmap bubbleMap = TCBubbleManager.getInstance(getActivity()).getBitmapFromAssets(bubbleViewParams.wordParamsInfo.getBubbleInfo().getBubblePath());

            bubbleViewParams.bubbleBitmap = bubbleMap;
            choiceView = createDefaultBubbleView(tcBubbleViewInfo.getViewParams());
            // The saved center replaces the default center that createDefaultBubbleView set.
            choiceView.setCenterX(tcBubbleViewInfo.getViewCenterX());
            choiceView.setCenterY(tcBubbleViewInfo.getViewCenterY());
            choiceView.setImageRotate(tcBubbleViewInfo.getRotation());
            choiceView.setImageScale(tcBubbleViewInfo.getScale());
            choiceView.setUniqueId(tcBubbleViewInfo.getUniqueId());

            long startTime = tcBubbleViewInfo.getStartTime();
            long endTime = tcBubbleViewInfo.getEndTime();
            choiceView.setStartToEndTime(startTime, endTime);
            mFloatLayerViewGroup.addOperationView(choiceView);

            // 仅为当前编辑的字幕显示时间段选择条
            if (fontId.equals(tcBubbleViewInfo.getUniqueId())) {
                // The slider starts at startTime and spans endTime minus startTime within
                // mDuration; for example, 1000 and 4000 in a 10000 clip give a 3000-long range
                // starting at 1000.
                curView = choiceView;
                RangeSliderViewContainer rangeSliderViewContainer = new RangeSliderViewContainer(getActivity());
                rangeSliderViewContainer.init(mVideoProgressController, startTime, endTime - startTime, mDuration);
                rangeSliderViewContainer.setDurationChangeListener(mOnDurationChangeListener);
                rangeSliderViewContainer.showEdit();
                mVideoProgressController.addRangeSliderView(1, rangeSliderViewContainer);
                tv_time_tips.setText("已选取字幕持续时间" + DateTimeUtil.getTimeSelecttime((endTime - startTime)) + "s");
            }
        }
    }

    /**
     * Makes a bubble view with the given params, hides its delete control and centers it in the
     * float layer using integer halves; for example, a width of 1081 gives a center x of 540.
     */
    public BubbleView createDefaultBubbleView(BubbleViewParams params) {

        BubbleView editTextView;
        editTextView = BubbleViewFactory.newOperationView(getActivity());
        editTextView.setBubbleParams(params);

        editTextView.showDelete(false);
        editTextView.setCenterX(mFloatLayerViewGroup.getWidth() / 2);
        editTextView.setCenterY(mFloatLayerViewGroup.getHeight() / 2);
        return editTextView;
    }
}
