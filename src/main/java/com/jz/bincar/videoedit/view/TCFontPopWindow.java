/*
 * Manages bubble-style text overlays on a video being edited, using a popup that shows the
 * available bubble styles in a four-column grid. Tapping a style either adds a new BubbleView to
 * the shared FloatLayerViewGroup or restyles the selected one. mSubtitleInfo decides which:
 * showAtLocation with the extra flag clears it, and a single click on a layer sets it. After each
 * change, addSubtitlesIntoVideo rebuilds the editor's subtitle list from every child view, and
 * saveIntoManager snapshots the same views into TCBubbleViewInfoManager. The constructor registers
 * with EventBus and PlayerManagerKit, so onDestory must be called to undo both.
 */
package com.jz.bincar.videoedit.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.R;
import com.jz.bincar.videoedit.activity.TCPosterTimeActivity;
import com.jz.bincar.videoedit.adapter.BubbleAdapter;
import com.jz.bincar.videoedit.bean.BubbleView;
import com.jz.bincar.videoedit.bean.BubbleViewFactory;
import com.jz.bincar.videoedit.bean.BubbleViewParams;
import com.jz.bincar.videoedit.bean.TCBubbleInfo;
import com.jz.bincar.videoedit.bean.TCBubbleViewInfo;
import com.jz.bincar.videoedit.bean.TCSubtitleInfo;
import com.jz.bincar.videoedit.event.FontTimeEvent;
import com.jz.bincar.videoedit.interfaces.IFloatLayerView;
import com.jz.bincar.videoedit.paster.TCPasterViewInfoManager;
import com.jz.bincar.videoedit.paster.view.PasterView;
import com.jz.bincar.videoedit.util.PlayerManagerKit;
import com.jz.bincar.videoedit.util.TCBubbleManager;
import com.jz.bincar.videoedit.util.TCBubbleViewInfoManager;
import com.jz.bincar.videoedit.util.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditConstants.TXRect;
import com.tencent.ugc.TXVideoEditConstants.TXSubtitle;
import com.tencent.ugc.TXVideoEditer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Module:   TCFontPopWindow
 * <p>
 * 文字
 */
public class TCFontPopWindow extends PopupWindow
        implements View.OnClickListener, IFloatLayerView.IOperationViewClickListener,
        PlayerManagerKit.OnPlayStateListener, FloatLayerViewGroup.OnItemClickListener, BubbleAdapter.OnItemClickListener
        , TCFontTextMsgDialog.OnTextSendListener {

    /**
     * Kept as an Activity, not a plain Context, because its window, window manager and the
     * time-editing screen launch all need it.
     */
    private final Activity context;
    private View mPopView;
    private RecyclerView rv_paster_pop;
    private BubbleAdapter mBubbleAdapter;
    private FloatLayerViewGroup mTCBubbleViewGroup;
    /**
     * Text style and bubble of the overlay being worked on. When null, the next grid tap creates a
     * new bubble instead of restyling the selected one.
     */
    private TCSubtitleInfo mSubtitleInfo;
    private List<TCBubbleInfo> bubbleInfos;
    private TCFontTextMsgDialog mInputTextMsgDialog;
    private TXVideoEditer mTXVideoEditer;
    /**
     * Start and end of the default display window, in milliseconds, recomputed by
     * updateDefaultTime from the current child count.
     */
    private long mDefaultWordStartTime;
    private long mDefaultWordEndTime;
    /**
     * Length of the trimmed clip in milliseconds (cutter end minus cutter start). New bubbles span
     * 0 to this value.
     */
    private long mDuration;
    /**
     * Bubble centre Y saved before a double-click lifts the bubble, so the input dialog's dismiss
     * listener can put it back.
     */
    private float preCenterY;

    /**
     * The group is configured before initView runs, because updateDefaultTime reads its child
     * count while mDuration is being set up.
     */
    public TCFontPopWindow(Activity context, FloatLayerViewGroup mTCBubbleViewGroup) {
        super(context);
        this.context = context;
        this.mTCBubbleViewGroup = mTCBubbleViewGroup;
        this.mTCBubbleViewGroup.enableDoubleChildClick(true);
        this.mTCBubbleViewGroup.setOnItemClickListener(this);
        EventBus.getDefault().register(this);
        PlayerManagerKit.getInstance().addOnPlayStateLitener(this);
        initView(context);
        setPopupWindow();
    }

    private void initView(Context context) {
        // The dialog is built once and reused. Its text and colour callbacks come back to
        // onTextSend and onTextColor.
        mInputTextMsgDialog = new TCFontTextMsgDialog(context, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        mInputTextMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Without a selected layer there is nothing to restore, so the cast and lookups
                // below are skipped.
                if (mTCBubbleViewGroup.getSelectedViewIndex() < 0) return;
                BubbleView view = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
                BubbleViewParams params = view.getBubbleParams();
                // Undoes the temporary one-third-height lift applied in
                // onLayerOperationViewItemDoubleClick.
                view.setTempCenterY(preCenterY);
                // The bitmap is reloaded from the asset path of the current bubble style before
                // the params are reapplied. Every edit path in this class repeats this reload.
                params.bubbleBitmap = TCBubbleManager.getInstance(context).getBitmapFromAssets(params.wordParamsInfo.getBubbleInfo().getBubblePath());
                view.setBubbleParams(params);
                addSubtitlesIntoVideo();
                saveIntoManager();
                TCPasterViewInfoManager.getInstance().execAction();
            }
        });
        mTXVideoEditer = VideoEditerSDK.getInstance().getEditer();
        long startTime = VideoEditerSDK.getInstance().getCutterStartTime();
        long endTime = VideoEditerSDK.getInstance().getCutterEndTime();
        // For example, a cutter range of 1000 to 16000 gives a duration of 15000.
        mDuration = endTime - startTime;
        updateDefaultTime();
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_video_font, null);
        rv_paster_pop = (RecyclerView) mPopView.findViewById(R.id.rv_paster_pop);
        bubbleInfos = TCBubbleManager.getInstance(context).loadBubbles();
        mBubbleAdapter = new BubbleAdapter(bubbleInfos);
        mBubbleAdapter.setOnItemClickListener(this);
        // Shows four bubble styles per row, scrolling vertically. A cell's position is the index
        // into bubbleInfos that onItemClick receives.
        GridLayoutManager gridlayoutManager = new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false);
        rv_paster_pop.setLayoutManager(gridlayoutManager);
        rv_paster_pop.setAdapter(mBubbleAdapter);
    }

    /**
     * Reads a whole asset as text. Lines are appended without separators, so line breaks are
     * dropped.
     */
    private String getConfigByPath(String fileName) throws IOException {
        BufferedInputStream inputStream = getInputStreamFromAsset(fileName);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line);
        }
        // Both streams are closed only on the normal path. An IOException thrown from readLine
        // leaves them open.
        inputStream.close();
        bufferedReader.close();
        return stringBuilder.toString();
    }

    private BufferedInputStream getInputStreamFromAsset(String fileName) throws IOException {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = assetManager.open(fileName);
        return new BufferedInputStream(inputStream);
    }

    /**
     * Example with a duration of 15000: two children give 6000 to 8000. Six children give 18000,
     * which is past the end, so the window becomes 13000 to 15000. Five children give a start of
     * exactly 15000, which is not greater than the duration, so only the end is clamped, giving
     * 15000 to 15000.
     */
    private void updateDefaultTime() {
        int wordCount = 0;
        if (mTCBubbleViewGroup != null) {
            wordCount = mTCBubbleViewGroup.getChildCount();
        }
        // 按已有气泡数每个错开3s作为默认起始时间，默认持续2s
        mDefaultWordStartTime = wordCount * 3000;
        mDefaultWordEndTime = mDefaultWordStartTime + 2000;
        if (mDefaultWordStartTime > mDuration) {
            mDefaultWordStartTime = mDuration - 2000;
            mDefaultWordEndTime = mDuration;
        } else if (mDefaultWordEndTime > mDuration) {
            mDefaultWordEndTime = mDuration;
        }
    }

    private void setPopupWindow() {
        this.setContentView(this.mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        // Without focus, the popup leaves key input with the activity. Touching outside it can
        // dismiss it because of the next line.
        this.setFocusable(false);// 设置弹出窗口不可获取焦点
        this.setOutsideTouchable(true);// 设置弹出窗口外可点击
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));// 设置弹出窗口的背景
        this.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹出窗口的动画
    }

    @Override
    public void dismiss() {
        // Restores full opacity before hiding, undoing any dimming applied by showAtLocation with
        // bUpdate set.
        backgroundAlpha(1.0f);
        super.dismiss();
        // Stops whatever playback TCPasterViewInfoManager started for previewing overlays.
        TCPasterViewInfoManager.getInstance().removePlay();
    }

    public void showAtLocation(View parent, int gravity, int x, int y, boolean bUpdate) {
        // Clearing the current style means the next grid tap adds a new bubble rather than editing
        // the last clicked one.
        mSubtitleInfo = null;
        if (bUpdate) {
            backgroundAlpha(0.5f);
        }
        showAtLocation(parent, gravity, x, y);
    }

    // 设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole host activity window. 0.5f dims it and 1.0f returns it to
        // normal.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onDeleteClick() {
        // deleteBubble already resyncs the editor subtitles and the manager snapshot, so only the
        // preview playback is stopped here.
        deleteBubble();
        TCPasterViewInfoManager.getInstance().removePlay();
    }

    @Override
    public void onEditClick() {
        // Ignored when no layer is selected, which also avoids a null cast result below.
        if (mTCBubbleViewGroup.getSelectedViewIndex() < 0) return;
        BubbleView view = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
        TCPasterViewInfoManager.getInstance().removePlay();
        // The bubble's unique id is passed along. onRefreshInfo later matches a FontTimeEvent's
        // font id against view ids to apply new start and end times.
        TCPosterTimeActivity.startPasterActivity(context, TCPosterTimeActivity.TYPE_FONT, view.getUniqueId());
    }

    @Override
    public void onRotateClick() {
        // A rotate or scale gesture changes the rendered image and its geometry, so both the
        // editor list and the snapshot are rebuilt.
        addSubtitlesIntoVideo();
        saveIntoManager();
        TCPasterViewInfoManager.getInstance().execAction();
    }

    @Override
    public void onTouchEvent() {
        // Any touch on an overlay stops playback and cancels the manager's pending runnable, so
        // the view isn't hidden or moved mid-gesture.
        PlayerManagerKit.getInstance().pausePlay();
        TCPasterViewInfoManager.getInstance().removeRunnable();
    }

    @Override
    public void onPlayStateStart() {
        // The overlay group becomes fully transparent while the video plays. The subtitle images
        // have already been handed to the editor by addSubtitlesIntoVideo.
        mTCBubbleViewGroup.setAlpha(0.0f);
    }

    @Override
    public void onPlayStatePause() {
    }

    @Override
    public void onPlayStateResume() {
        mTCBubbleViewGroup.setAlpha(0.0f);
        // Also hides the edit handles of the selected layer on resume.
        mTCBubbleViewGroup.hideOperationView();
    }

    @Override
    public void onPlayStateStop() {
    }

    public void onDestory() {
        // Balances the two registrations made in the constructor. Skipping this call leaves this
        // window subscribed after its screen is gone.
        PlayerManagerKit.getInstance().removeOnPlayStateListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLayerOperationViewItemClick(FloatLayerView view, int oldPosition, int newPosition) {
        mTCBubbleViewGroup.setAlpha(1.0f);
        PlayerManagerKit.getInstance().pausePlay();
        // Remembers the clicked bubble's style object, so a following grid tap restyles this
        // bubble instead of adding one.
        mSubtitleInfo = ((BubbleView) view).getBubbleParams().wordParamsInfo;
        mTCBubbleViewGroup.setVisibility(View.VISIBLE);
        // Redraws the current frame while paused so the preview matches the edited state.
        mTXVideoEditer.refreshOneFrame();
        TCPasterViewInfoManager.getInstance().execAction();
    }

    @Override
    public void onLayerOperationViewItemDoubleClick(FloatLayerView outView,
                                                    int oldPosition, int newPosition) {
        mTCBubbleViewGroup.setAlpha(1.0f);
        PlayerManagerKit.getInstance().pausePlay();
        TCPasterViewInfoManager.getInstance().removeRunnable();
        BubbleView bubbleView = (BubbleView) outView;
        BubbleViewParams params = bubbleView.getBubbleParams();
        preCenterY = bubbleView.getCenterY();
        // Uses integer division. With a group height of 900 and a centre Y of 600, the bubble is
        // drawn at 300 while the dialog is open, and preCenterY keeps 600.
        if (preCenterY > mTCBubbleViewGroup.getHeight() / 3) {
            int tempCenterY = mTCBubbleViewGroup.getHeight() / 3;
            bubbleView.setTempCenterY(tempCenterY);
        }
        params.bubbleBitmap = TCBubbleManager.getInstance(context).getBitmapFromAssets(params.wordParamsInfo.getBubbleInfo().getBubblePath());
        bubbleView.setBubbleParams(params);
        addSubtitlesIntoVideo();
        saveIntoManager();
        // The input dialog opens prefilled with the bubble's current text. Its dismiss listener
        // undoes the temporary lift.
        showInputMsgDialog(bubbleView.getBubbleParams().text);
    }

    private void showInputMsgDialog(String text) {
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        // Makes the dialog as wide as the default display and asks for the soft keyboard to appear
        // with it.
        lp.width = display.getWidth(); //设置宽度
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.setMsg(text);
        mInputTextMsgDialog.show();
    }

    @Override
    public void onItemClick(View view, int postion) {
        PlayerManagerKit.getInstance().pausePlay();
        mTCBubbleViewGroup.setAlpha(1.0f);
        mTXVideoEditer.refreshOneFrame();
        if (mSubtitleInfo == null) {
            mSubtitleInfo = new TCSubtitleInfo();
            mSubtitleInfo.setBubbleInfo(bubbleInfos.get(postion));
            // The first bubble style gets white text and all others get black. This applies only
            // when a new bubble is created.
            if (postion == 0)
                mSubtitleInfo.setTextColor(context.getResources().getColor(R.color.white));
            else
                mSubtitleInfo.setTextColor(context.getResources().getColor(R.color.black));
            onBubbleSubtitleCallback(mSubtitleInfo, true);
        } else {
            mSubtitleInfo.setBubbleInfo(bubbleInfos.get(postion));
            onBubbleSubtitleCallback(mSubtitleInfo, false);
        }
    }

    /**
     * When bAdd is true, a new centred bubble is added with the placeholder text, and the default
     * times are recomputed for the new child count. Otherwise the style is applied to the selected
     * bubble, if one is selected. Both paths end by resyncing the editor and the snapshot.
     */
    public void onBubbleSubtitleCallback(TCSubtitleInfo info, boolean bAdd) {
        if (bAdd) {
            BubbleViewParams params = BubbleViewParams.createDefaultParams("双击修改文字");
            BubbleView bubbleView = createDefaultBubbleView(params);
            mTCBubbleViewGroup.addOperationView(bubbleView);
            params.wordParamsInfo = info;
            params.bubbleBitmap = TCBubbleManager.getInstance(context).getBitmapFromAssets(params.wordParamsInfo.getBubbleInfo().getBubblePath());
            bubbleView.setBubbleParams(params);
            params.text = "双击修改文字";
            updateDefaultTime();
        } else {
            BubbleView editBubbleView = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
            if (editBubbleView != null) {
                BubbleViewParams params = editBubbleView.getBubbleParams();
                params.wordParamsInfo = info;
                params.bubbleBitmap = TCBubbleManager.getInstance(context).getBitmapFromAssets(params.wordParamsInfo.getBubbleInfo().getBubblePath());
                editBubbleView.setBubbleParams(params);
            }
        }
        addSubtitlesIntoVideo();
        saveIntoManager();
    }

    private void addSubtitlesIntoVideo() {
        // Rebuilds the complete list from every child in order on each call. The editor's subtitle
        // list is therefore replaced, never appended to.
        List<TXSubtitle> subtitles = new ArrayList<TXSubtitle>();
        for (int i = 0; i < mTCBubbleViewGroup.getChildCount(); i++) {
            BubbleView bubbleView = (BubbleView) mTCBubbleViewGroup.getOperationView(i);
            TXSubtitle subtitle = new TXSubtitle();
            subtitle.titleImage = bubbleView.getRotateBitmap();
            TXRect txRect = new TXRect();
            txRect.x = bubbleView.getImageX();
            txRect.y = bubbleView.getImageY();
            // Only x, y and width are set on the rectangle. Each subtitle uses the view's rotated
            // bitmap and its own start and end times.
            txRect.width = bubbleView.getImageWidth();
            subtitle.frame = txRect;
            subtitle.startTime = bubbleView.getStartTime();
            subtitle.endTime = bubbleView.getEndTime();
            subtitles.add(subtitle);
        }
        mTXVideoEditer.setSubtitleList(subtitles);
    }

    private void saveIntoManager() {
        TCBubbleViewInfoManager manager = TCBubbleViewInfoManager.getInstance();
        // Cleared first, so the manager always mirrors exactly the current children, including
        // after a deletion.
        manager.clear();
        for (int i = 0; i < mTCBubbleViewGroup.getChildCount(); i++) {
            BubbleView bubbleView = (BubbleView) mTCBubbleViewGroup.getOperationView(i);
            TCBubbleViewInfo info = new TCBubbleViewInfo();
            info.setUniqueId(bubbleView.getUniqueId());
            info.setViewCenterX(bubbleView.getCenterX());
            info.setViewCenterY(bubbleView.getCenterY());
            info.setRotation(bubbleView.getImageRotate());
            info.setViewParams(bubbleView.getBubbleParams());
            info.setStartTime(bubbleView.getStartTime());
            info.setEndTime(bubbleView.getEndTime());
            info.setScale(bubbleView.getImageScale());
            manager.add(info);
        }
    }

    /**
     * Rebuilds views from the manager snapshot. Each view gets a fresh UUID from
     * createDefaultBubbleView, and then the saved position, rotation, scale and times are applied.
     */
    private void recoverFromManager() {
        TCBubbleViewInfoManager manager = TCBubbleViewInfoManager.getInstance();
        for (int i = 0; i < manager.size(); i++) {
            TCBubbleViewInfo info = manager.get(i);
            BubbleViewParams params = info.getViewParams();
            params.bubbleBitmap = TCBubbleManager.getInstance(context).getBitmapFromAssets(params.wordParamsInfo.getBubbleInfo().getBubblePath());
            // This returns the same params object whose bitmap was just reloaded on the line
            // above.
            BubbleViewParams viewParams = info.getViewParams();
            BubbleView bubbleView = createDefaultBubbleView(viewParams);
            bubbleView.setCenterX(info.getViewCenterX());
            bubbleView.setCenterY(info.getViewCenterY());
            bubbleView.setImageRotate(info.getRotation());
            bubbleView.setImageScale(info.getScale());
            bubbleView.setStartToEndTime(info.getStartTime(), info.getEndTime());
            mTCBubbleViewGroup.addOperationView(bubbleView);
        }
    }

    private void deleteBubble() {
        // No selected layer means nothing is removed and no resync happens.
        if (mTCBubbleViewGroup.getSelectedViewIndex() < 0) return;
        BubbleView editBubbleView = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
        if (editBubbleView != null)
            mTCBubbleViewGroup.removeOperationView(editBubbleView);
        // After a deletion, the remaining children are pushed to the editor and the snapshot is
        // rebuilt without the removed view.
        addSubtitlesIntoVideo();
        saveIntoManager();
    }

    public BubbleView createDefaultBubbleView(BubbleViewParams params) {
        BubbleView bubbleView = BubbleViewFactory.newOperationView(context);
        // A random UUID identifies the view in the manager snapshot and in the time-editing
        // screen.
        bubbleView.setUniqueId(UUID.randomUUID().toString());
        bubbleView.setBubbleParams(params);
        bubbleView.showDelete(true);
        // Centred using the group's current size. If the group has not been laid out yet, both
        // centres are 0.
        bubbleView.setCenterX(mTCBubbleViewGroup.getWidth() / 2);
        bubbleView.setCenterY(mTCBubbleViewGroup.getHeight() / 2);
        PlayerManagerKit.getInstance().getCurrentTime();
        // 默认显示在整个视频时长内
        bubbleView.setStartToEndTime(0, mDuration);
        // Routes delete, edit, rotate and touch callbacks from this view back to this popup.
        bubbleView.setIOperationViewClickListener(this);
        return bubbleView;
    }

    @Override
    public void onTextSend(String msg) {
        // The text goes to whichever layer is selected when the dialog sends it. With none
        // selected, the text is dropped.
        BubbleView editBubbleView = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
        mTCBubbleViewGroup.getSelectedViewIndex();
        if (editBubbleView == null) {
            return;
        }
        BubbleViewParams params = editBubbleView.getBubbleParams();
        params.text = msg;
        params.bubbleBitmap = TCBubbleManager.getInstance(context).getBitmapFromAssets(params.wordParamsInfo.getBubbleInfo().getBubblePath());
        editBubbleView.setBubbleParams(params);
        addSubtitlesIntoVideo();
        saveIntoManager();
    }

    @Override
    public void onTextColor(int color) {
        // mSubtitleInfo is the same object a single click took from the selected bubble, so
        // setting the colour also changes that bubble's style directly.
        mSubtitleInfo.setTextColor(color);
        BubbleView editBubbleView = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
        if (editBubbleView != null) {
            BubbleViewParams params = editBubbleView.getBubbleParams();
            params.wordParamsInfo = mSubtitleInfo;
            params.bubbleBitmap = TCBubbleManager.getInstance(context).getBitmapFromAssets(params.wordParamsInfo.getBubbleInfo().getBubblePath());
            editBubbleView.setBubbleParams(params);
        }
        addSubtitlesIntoVideo();
        saveIntoManager();
    }


    /**
     * Runs on the main thread because it changes views. It applies the new times to the first
     * child whose id matches the event and then stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(FontTimeEvent event) {
        for (int i = 0; i < mTCBubbleViewGroup.getChildCount(); i++) {
            PasterView pasterView = (PasterView) mTCBubbleViewGroup.getOperationView(i);
            if (event.getFontId().equals(pasterView.getUnqueId())) {
                pasterView.setStartToEndTime(event.getStartTime(), event.getEndTime());
                break;
            }
        }
    }

}
