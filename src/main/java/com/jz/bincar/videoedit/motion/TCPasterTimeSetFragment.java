/*
 * Shows a time-range slider on the video timeline for one sticker and applies the chosen range to
 * that sticker view and to the video editor. setPasterType must run before the activity is
 * created, because recoverFromManager uses the float layer and the given TCPasterViewInfo. On
 * activity creation the fragment builds the timeline views and creates the slider listener. It
 * then rebuilds saved stickers from TCPasterViewInfoManager into the float layer, attaching a
 * slider to the one whose unique id matches. Each slider change updates that sticker, posts the
 * info object, rebuilds both of the editor's sticker lists and saves every sticker back into the
 * manager.
 */
package com.jz.bincar.videoedit.motion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.videoedit.base.TimeLineView;
import com.jz.bincar.videoedit.paster.TCPasterViewInfo;
import com.jz.bincar.videoedit.paster.TCPasterViewInfoManager;
import com.jz.bincar.videoedit.paster.view.PasterView;
import com.jz.bincar.videoedit.paster.view.TCPasterOperationViewFactory;
import com.jz.bincar.videoedit.timeline.RangeSliderViewContainer;
import com.jz.bincar.videoedit.timeline.VideoProgressController;
import com.jz.bincar.videoedit.util.DateTimeUtil;
import com.jz.bincar.videoedit.util.VideoEditerSDK;
import com.jz.bincar.videoedit.view.FloatLayerViewGroup;
import com.jz.bincar.videoedit.view.PlayControlLayout;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TCPasterTimeSetFragment extends AbsMotionFragment implements View.OnClickListener {
    private TXVideoEditer mTXVideoEditer;
    private TimeLineView mTimeLineView;
    // 包含所有关于预览对图片的编辑
    private FloatLayerViewGroup mFloatLayerViewGroup;

    private int type;
    private final String PASTER_FOLDER_NAME = "paster";
    private final String ANIMATED_PASTER_FOLDER_NAME = "AnimatedPaster";
    private final String PASTER_LIST_JSON_FILE_NAME = "pasterList.json";
    /**
     * Set only when an activity and its external files directory exist. The animated folder is the
     * base path for each animated sticker's frame folder.
     */
    @Nullable
    private String mPasterSDcardFolder;
    @Nullable
    private String mAnimatedPasterSDcardFolder;

    /**
     * Length of the cut clip, used as the slider's total range; for example, a start of 0 and an
     * end of 8000 give 8000.
     */
    private long mDuration;

    private TextView tv_time_tips;

    private VideoProgressController mVideoProgressController;
    private RangeSliderViewContainer.OnDurationChangeListener mOnDurationChangeListener;
    private PlayControlLayout play_control_layout;
    /**
     * The sticker tied to the slider; it stays null if no saved sticker matches pasterViewInfo's
     * id.
     */
    private PasterView curView;
    /**
     * The sticker being edited, as handed in by the caller; its unique id selects which restored
     * view gets the slider.
     */
    private TCPasterViewInfo pasterViewInfo;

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
        // initViews must run first so the controller and tip view exist, and the listener must
        // exist before recoverFromManager attaches it.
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
                mPasterSDcardFolder = sdCardFile + File.separator + PASTER_FOLDER_NAME + File.separator;
                mAnimatedPasterSDcardFolder = sdCardFile + File.separator + ANIMATED_PASTER_FOLDER_NAME + File.separator;
            }
        }

        mTimeLineView = view.findViewById(R.id.timeline_motion_view);
        tv_time_tips = view.findViewById(R.id.tv_time_tips);
        mTimeLineView.initVideoProgressLayout();
        mVideoProgressController = mTimeLineView.getVideoProgressController();
        play_control_layout = view.findViewById(R.id.play_control_layout);
        play_control_layout.updateUIByFragment(PlayControlLayout.TYPE_PASTER);
        mTimeLineView.updateUIByFragment(VideoProgressController.TYPE_PASTER);
    }

    private void initRangeDurationChangeListener() {

        mOnDurationChangeListener = new RangeSliderViewContainer.OnDurationChangeListener() {
            @Override
            public void onDurationChange(final long start, final long end) {

                // The view's times are set first, because addPasterListVideo and saveIntoManager
                // read times from each sticker view.
                if (curView != null) {
                    curView.setStartToEndTime(start, end);
                }
                tv_time_tips.setText("已选取贴纸持续时间" + DateTimeUtil.getTimeSelecttime(end - start) + "s");

                // The caller's object is changed in place and posted itself as the event, so
                // subscribers receive the same instance that setPasterType stored.
                pasterViewInfo.setStartTime(start);
                pasterViewInfo.setEndTime(end);

                EventBus.getDefault().post(pasterViewInfo);
                // The editor is updated before saving, so both reflect the layer's current
                // stickers.
                addPasterListVideo();
                saveIntoManager();
            }
        };
    }

    /**
     * Must be called before the fragment's activity is created.
     */
    public void setPasterType(FloatLayerViewGroup floatLayerViewGroup, int type, TCPasterViewInfo pasterViewInfo) {
        this.type = type;
        this.pasterViewInfo = pasterViewInfo;

        mFloatLayerViewGroup = floatLayerViewGroup;
    }

    /**
     * Sorts every float-layer child, cast to PasterView, into an animated list or a static list; a
     * child of any other type goes into neither list.
     */
    private void addPasterListVideo() {

        List<TXVideoEditConstants.TXAnimatedPaster> animatedPasterList = new ArrayList<>();//动图贴纸列表
        List<TXVideoEditConstants.TXPaster> pasterList = new ArrayList<>();//普通图片贴纸列表
        for (int i = 0; i < mFloatLayerViewGroup.getChildCount(); i++) {
            PasterView pasterView = (PasterView) mFloatLayerViewGroup.getOperationView(i);
            TXVideoEditConstants.TXRect pasterRect = new TXVideoEditConstants.TXRect();
            pasterRect.x = pasterView.getImageX();
            pasterRect.y = pasterView.getImageY();
            pasterRect.width = pasterView.getImageWidth();

            // 将贴纸归类，放入对应列表中
            int viewType = pasterView.getChildType();
            if (viewType == PasterView.TYPE_CHILD_VIEW_ANIMATED_PASTER) {
                TXVideoEditConstants.TXAnimatedPaster animatedPaster = new TXVideoEditConstants.TXAnimatedPaster();
                // Animated stickers are passed as a frame folder rather than a bitmap; the path is
                // the animated base folder, then the sticker name, then a trailing separator.
                animatedPaster.animatedPasterPathFolder = mAnimatedPasterSDcardFolder
                        + pasterView.getPasterName() + File.separator;
                animatedPaster.startTime = pasterView.getStartTime();
                animatedPaster.endTime = pasterView.getEndTime();
                animatedPaster.frame = pasterRect;
                animatedPaster.rotation = pasterView.getImageRotate();

                animatedPasterList.add(animatedPaster);

            } else if (viewType == PasterView.TYPE_CHILD_VIEW_PASTER) {
                TXVideoEditConstants.TXPaster paster = new TXVideoEditConstants.TXPaster();
                // Static stickers pass the already rotated bitmap, so no rotation field is set
                // here.
                paster.pasterImage = pasterView.getRotateBitmap();
                paster.startTime = pasterView.getStartTime();
                paster.endTime = pasterView.getEndTime();
                paster.frame = pasterRect;

                pasterList.add(paster);
            }
        }
        // Both lists are replaced on every call, so a sticker removed from the layer drops out of
        // the editor.
        mTXVideoEditer.setAnimatedPasterList(animatedPasterList);
        mTXVideoEditer.setPasterList(pasterList);
    }

    private void saveIntoManager() {
        TCPasterViewInfoManager tcPasterViewInfoManager = TCPasterViewInfoManager.getInstance();
        // Clearing first makes the manager hold exactly the layer's current stickers.
        tcPasterViewInfoManager.clear();
        for (int i = 0; i < mFloatLayerViewGroup.getChildCount(); i++) {
            PasterView pasterView = (PasterView) mFloatLayerViewGroup.getOperationView(i);
            //将贴纸信息添加到manager中
            TCPasterViewInfo pasterViewInfo = new TCPasterViewInfo();
            pasterViewInfo.setViewCenterX(pasterView.getCenterX());
            pasterViewInfo.setViewCenterY(pasterView.getCenterY());
            pasterViewInfo.setRotation(pasterView.getImageRotate());
            pasterViewInfo.setImageScale(pasterView.getImageScale());
            pasterViewInfo.setPasterPath(pasterView.getPasterPath());
            pasterViewInfo.setIconPath(pasterView.getIconPath());
            pasterViewInfo.setStartTime(pasterView.getStartTime());
            pasterViewInfo.setEndTime(pasterView.getEndTime());
            pasterViewInfo.setName(pasterView.getPasterName());
            pasterViewInfo.setViewType(pasterView.getChildType());
            pasterViewInfo.setUniqueId(pasterView.getUnqueId());
            tcPasterViewInfoManager.add(pasterViewInfo);
        }
    }

    private void recoverFromManager() {
        TCPasterViewInfoManager tcPasterViewInfoManager = TCPasterViewInfoManager.getInstance();
        // Restores each saved sticker from its image file, in manager order.
        for (int i = 0; i < tcPasterViewInfoManager.getSize(); i++) {
            TCPasterViewInfo pasterViewInfo = tcPasterViewInfoManager.get(i);
            Bitmap bitmap = BitmapFactory.decodeFile(pasterViewInfo.getPasterPath());
            // A sticker whose file cannot be decoded is skipped. Because saveIntoManager rebuilds
            // from the layer, that entry also drops out of the manager at the next save.
            if (bitmap != null) {
                PasterView pasterView = TCPasterOperationViewFactory.newOperationView(getActivity());
                pasterView.setUniqueId(pasterViewInfo.getUnqueId());
                pasterView.setImageBitamp(bitmap);
                pasterView.setChildType(pasterViewInfo.getViewType());
                pasterView.setCenterX(pasterViewInfo.getViewCenterX());
                pasterView.setCenterY(pasterViewInfo.getViewCenterY());
                pasterView.setImageRotate(pasterViewInfo.getRotation());
                pasterView.setImageScale(pasterViewInfo.getImageScale());
                pasterView.setPasterPath(pasterViewInfo.getPasterPath());
                pasterView.setIconPath(pasterViewInfo.getIconPath());
                pasterView.setPasterName(pasterViewInfo.getName());
                // Delete and edit controls are hidden, so restored stickers only show here.
                pasterView.showDelete(false);
                pasterView.showEdit(false);
                long startTime = pasterViewInfo.getStartTime();
                long endTime = pasterViewInfo.getEndTime();
                pasterView.setStartToEndTime(startTime, endTime);
                mFloatLayerViewGroup.addOperationView(pasterView);

                // 仅为当前编辑的贴纸显示时间段选择条
                if (this.pasterViewInfo.getUnqueId().equals(pasterViewInfo.getUnqueId())) {
                    curView = pasterView;
                    RangeSliderViewContainer rangeSliderViewContainer = new RangeSliderViewContainer(getActivity());
                    // The slider starts at startTime and spans endTime minus startTime within
                    // mDuration; for example, 2000 and 5000 give a 3000-long range starting at
                    // 2000.
                    rangeSliderViewContainer.init(mVideoProgressController, startTime, endTime - startTime, mDuration);
                    rangeSliderViewContainer.setDurationChangeListener(mOnDurationChangeListener);
                    rangeSliderViewContainer.showEdit();
                    mVideoProgressController.addRangeSliderView(1, rangeSliderViewContainer);
                    tv_time_tips.setText("已选取贴纸持续时间" + DateTimeUtil.getTimeSelecttime((endTime - startTime)) + "s");

                }
            }
        }
    }

}
