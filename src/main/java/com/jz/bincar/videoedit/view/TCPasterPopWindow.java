/*
 * Shows a popup with a four-column grid of static and animated stickers, read from JSON lists in
 * the app's external files folders, which are copied from assets first when either folder is
 * missing. Picking an item creates a PasterView centred on the float layer group and adds it. It
 * then rebuilds the editor's static and animated sticker lists from every view in the group and
 * mirrors each view's state into the shared TCPasterViewInfoManager. Delete, rotate and edit
 * callbacks from the views repeat that rebuild-and-save pair or open the timing activity, whose
 * result comes back over EventBus to change one view's start and end time. Playback callbacks hide
 * the layer while the video plays, and onDestory undoes the EventBus and player registrations made
 * in the constructor.
 */
package com.jz.bincar.videoedit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.R;
import com.jz.bincar.videoedit.activity.TCPosterTimeActivity;
import com.jz.bincar.videoedit.interfaces.IFloatLayerView;
import com.jz.bincar.videoedit.paster.AnimatedPasterConfig;
import com.jz.bincar.videoedit.paster.IPasterPannel;
import com.jz.bincar.videoedit.paster.TCPasterInfo;
import com.jz.bincar.videoedit.paster.TCPasterViewInfo;
import com.jz.bincar.videoedit.paster.TCPasterViewInfoManager;
import com.jz.bincar.videoedit.paster.view.PasterAdapter;
import com.jz.bincar.videoedit.paster.view.PasterView;
import com.jz.bincar.videoedit.paster.view.TCPasterOperationViewFactory;
import com.jz.bincar.videoedit.util.FileUtils;
import com.jz.bincar.videoedit.util.PlayerManagerKit;
import com.jz.bincar.videoedit.util.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as listener for the adapter's item clicks, each sticker view's operation buttons, player
 * state changes and the layer group's item clicks; the constructor wires all of these except the
 * operation buttons, which are wired when each view is created.
 */
public class TCPasterPopWindow extends PopupWindow implements View.OnClickListener, IPasterPannel.OnItemClickListener, IFloatLayerView.IOperationViewClickListener, PlayerManagerKit.OnPlayStateListener,FloatLayerViewGroup.OnItemClickListener {
    public static final String PASTER_FOLDER_NAME = "paster";
    public static final String ANIMATED_PASTER_FOLDER_NAME = "AnimatedPaster";
    /**
     * Set in initView only when the external files directory is available; it ends with a
     * separator so sticker names can be appended directly.
     */
    @Nullable
    private String mAnimatedPasterSDcardFolder;
    @Nullable
    private String mPasterSDcardFolder;
    private Activity context;
    private View mPopView;
    private RecyclerView rv_paster_pop;
    private PasterAdapter mPasterAdapter;
    private FloatLayerViewGroup mFloatLayerViewGroup;
    /**
     * Holds static entries first, then animated ones; adapter positions index into this order.
     */
    private List<TCPasterInfo> pasterInfoList = new ArrayList<>();
    private TXVideoEditer mTXVideoEditer;
    /**
     * Length of the cut range (cutter end minus cutter start); it bounds the default times and the
     * time range given to new stickers.
     */
    private long mDuration;
    /**
     * Recomputed by updateDefaultTime from the current number of layer children.
     */
    private long mDefaultWordStartTime;
    private long mDefaultWordEndTime;
    private final String PASTER_LIST_JSON_FILE_NAME = "pasterList.json";

    public TCPasterPopWindow(Activity context, FloatLayerViewGroup floatLayerViewGroup) {
        super(context);
        this.context = context;
        this.mFloatLayerViewGroup = floatLayerViewGroup;
        // Needed so onRefreshInfo receives results from the timing activity; onDestory unregisters
        // it.
        EventBus.getDefault().register(this);

        floatLayerViewGroup.setOnItemClickListener(this);
        PlayerManagerKit.getInstance().addOnPlayStateLitener(this);

        // initView must come first because setPopupWindow installs mPopView, which initView
        // inflates.
        initView(context);
        setPopupWindow();
    }


    private void initView(Context context) {
        if (context != null) {
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                // For an external directory "/x", this becomes "/x/paster/", so later code can
                // append "name/" and file names to it.
                mPasterSDcardFolder = file + File.separator + PASTER_FOLDER_NAME + File.separator;
                mAnimatedPasterSDcardFolder = file + File.separator + ANIMATED_PASTER_FOLDER_NAME + File.separator;
            }
        }


        mTXVideoEditer = VideoEditerSDK.getInstance().getEditer();
        long startTime = VideoEditerSDK.getInstance().getCutterStartTime();
        long endTime = VideoEditerSDK.getInstance().getCutterEndTime();
        mDuration = endTime - startTime;
        // Must follow the mDuration assignment, since the clamping reads it.
        updateDefaultTime();

        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_video_paster, null);
        rv_paster_pop = mPopView.findViewById(R.id.rv_paster_pop);

        // Both folders are set together, so a non-empty static path means the animated path is
        // also set; the copy helper re-checks each folder and copies only the missing one.
        if (!TextUtils.isEmpty(mPasterSDcardFolder)) {
            boolean pasterExist = new File(mPasterSDcardFolder).exists();
            boolean animatedPasterExist = new File(mAnimatedPasterSDcardFolder).exists();
            if (!pasterExist || !animatedPasterExist) {
                // Copy paster files from assets to sdcard
                copyPasterFilesToSdcard();
            }
        }

        // Both lists use the same file name, each read from its own folder.
        List<TCPasterInfo> pasterList = getPasterInfoList(PasterView.TYPE_CHILD_VIEW_PASTER, mPasterSDcardFolder, PASTER_LIST_JSON_FILE_NAME);
        List<TCPasterInfo> animatedPasterList = getPasterInfoList(PasterView.TYPE_CHILD_VIEW_ANIMATED_PASTER, mAnimatedPasterSDcardFolder, PASTER_LIST_JSON_FILE_NAME);
        pasterInfoList.addAll(pasterList);
        pasterInfoList.addAll(animatedPasterList);

        mPasterAdapter = new PasterAdapter(pasterInfoList);
        mPasterAdapter.setOnItemClickListener(this);
        // Four columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        rv_paster_pop.setLayoutManager(layoutManager);
        rv_paster_pop.setAdapter(mPasterAdapter);
    }


    private void copyPasterFilesToSdcard() {
        // Copy paster files from assets to sdcard
        if (!TextUtils.isEmpty(mPasterSDcardFolder)) {
            File file = new File(mPasterSDcardFolder);
            if (!file.exists()) {
                FileUtils.copyFilesFromAssets(context, PASTER_FOLDER_NAME, mPasterSDcardFolder);
            }
        }

        // Copy animated paster files from assets to sdcard
        if (!TextUtils.isEmpty(mAnimatedPasterSDcardFolder)) {
            File file = new File(mAnimatedPasterSDcardFolder);
            if (!file.exists()) {
                FileUtils.copyFilesFromAssets(context, ANIMATED_PASTER_FOLDER_NAME, mAnimatedPasterSDcardFolder);
            }
        }
    }

    /**
     * Staggers default times by one second per existing child and clamps them to the cut. Example:
     * with 3 children, start 3000 and end 5000; if mDuration is 4000, end becomes 4000; if
     * mDuration is 2500, start exceeds it, so start becomes 500 and end 2500.
     */
    private void updateDefaultTime() {
        mDefaultWordStartTime = (mFloatLayerViewGroup != null ? mFloatLayerViewGroup.getChildCount() : 0) * 1000;
        mDefaultWordEndTime = mDefaultWordStartTime + 2 * 1000;
        if (mDefaultWordStartTime > mDuration) {
            mDefaultWordStartTime = mDuration - (2 * 1000);
            mDefaultWordEndTime = mDuration;
        } else if (mDefaultWordEndTime > mDuration) {
            mDefaultWordEndTime = mDuration;
        }
    }

    private void setPopupWindow() {
//        초기화/  contentView에 contentView를 설정  /  pop의 가로 너비를 설정   /  높이를 설정     /      외부 영역 터치 가능 여부 / 아웃 사이드 터치 가능 처리 / 백그라운드-시꺼먼 영역 설정
        ColorDrawable dw = new ColorDrawable(0);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(dw);

//        애니메이션(입구-바깥-)
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * Restores full window alpha on every dismissal, including outside touches, undoing any dim
     * set by showAtLocation.
     */
    public void dismiss() {
        backgroundAlpha(1f);
        super.dismiss();
    }

    /**
     * With the flag set, dims the activity window to half alpha before showing; dismiss undoes it.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, boolean backgroundAlpha) {
        if (backgroundAlpha)
            backgroundAlpha(0.5f);
        showAtLocation(parent, gravity, x, y);
    }

    /**
     * Changes the alpha of the whole host activity window, not only the popup; FLAG_DIM_BEHIND is
     * added each call.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onItemClick(TCPasterInfo pasterInfo, int position) {
        // 贴纸
        PlayerManagerKit.getInstance().pausePlay();
        // Pausing and refreshing one frame keeps a still frame under the layer while the new
        // sticker is placed.
        mTXVideoEditer.refreshOneFrame();
        mFloatLayerViewGroup.setAlpha(1f);
        Bitmap bitmap = null;
        String pasterPath = null;
        // Animated stickers preview their keyframe image; static ones use a single image named
        // after the sticker.
        if (pasterInfo.getPasterType() == PasterView.TYPE_CHILD_VIEW_ANIMATED_PASTER) {
            // 动态贴纸
            String folderPath = mAnimatedPasterSDcardFolder + pasterInfo.getName() + File.separator;
            AnimatedPasterConfig animatedPasterConfig = getAnimatedPasterParamFromPath(folderPath);
            if (animatedPasterConfig == null) return;
            // keyframe is 1-based: a keyframe of 3 picks frameArray index 2, so the preview file
            // is "<animated folder><name>/<picture>.png".
            String pictureName = animatedPasterConfig.frameArray.get(animatedPasterConfig.keyframe - 1).pictureName;
            if (!TextUtils.isEmpty(mAnimatedPasterSDcardFolder)) {
                pasterPath = mAnimatedPasterSDcardFolder +
                        pasterInfo.getName() + File.separator +
                        pictureName + ".png";
                bitmap = BitmapFactory.decodeFile(pasterPath);
            }
        } else if (pasterInfo.getPasterType() == PasterView.TYPE_CHILD_VIEW_PASTER) {
            //静态贴纸
            if (!TextUtils.isEmpty(mPasterSDcardFolder)) {
                // The static image path is "<paster folder><name>/<name>.png".
                pasterPath = mPasterSDcardFolder +
                        pasterInfo.getName() + File.separator +
                        pasterInfo.getName() + ".png";
                bitmap = BitmapFactory.decodeFile(pasterPath);
            }
        }
        // 重置
        updateDefaultTime();
        PasterView tcPasterOperationView = TCPasterOperationViewFactory.newOperationView(context);
        tcPasterOperationView.setUniqueId(UUID.randomUUID().toString());
        tcPasterOperationView.setPasterPath(pasterPath);

        tcPasterOperationView.setChildType(pasterInfo.getPasterType());
        tcPasterOperationView.setIconPath(pasterInfo.getIconPath());

        // Places the new sticker at the centre of the layer group, in the group's own coordinates.
        int x = mFloatLayerViewGroup.getWidth() / 2;
        int y = mFloatLayerViewGroup.getHeight() / 2;
        tcPasterOperationView.setCenterX(x);
        tcPasterOperationView.setCenterY(y);

        PlayerManagerKit.getInstance().getCurrentTime();
        // 设置贴纸时间需要从0开始
        tcPasterOperationView.setStartToEndTime(0, mDuration);

        tcPasterOperationView.setIOperationViewClickListener(this);
        tcPasterOperationView.setPasterName(pasterInfo.getName());
        tcPasterOperationView.showDelete(true);
        tcPasterOperationView.showEdit(true);

        // The view must be in the group before addPasterListVideo and saveIntoManager, which walk
        // the group's children.
        mFloatLayerViewGroup.addOperationView(tcPasterOperationView);
        TCPasterViewInfoManager.getInstance().execAction();
        // The bitmap stays null when decoding fails or the folder path was empty; the view is
        // added either way.
        if (bitmap != null) {
            tcPasterOperationView.setImageBitamp(bitmap);
        }

        // Pushes all stickers to the editor, mirrors them into the manager, then closes the popup.
        addPasterListVideo();
        saveIntoManager();
        dismiss();
    }

    /**
     * Expects {"pasterList":[{"name":...,"icon":...}]}. Icon paths are prefixed with the folder,
     * and every entry gets the given type. An empty list comes back when the folder or file
     * content is empty; on a JSON error, the entries parsed before it are kept.
     */
    private List<TCPasterInfo> getPasterInfoList(int type, String parentFolder, String jsonFileName) {

        List<TCPasterInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(parentFolder)) {
            return list;
        }
        String listFileName = parentFolder + jsonFileName;
        String jsonString = FileUtils.getJsonFromFile(listFileName);
        if (TextUtils.isEmpty(jsonString)) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("pasterList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                TCPasterInfo pasterInfo = new TCPasterInfo();
                pasterInfo.setName(object.getString("name"));
                pasterInfo.setIconPath(parentFolder + object.getString("icon"));
                pasterInfo.setPasterType(type);
                list.add(pasterInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Nullable
    private AnimatedPasterConfig getAnimatedPasterParamFromPath(String folderPath) {
        String jsonPath = folderPath + "config.json";
        String jsonString = FileUtils.getJsonFromFile(jsonPath);
        if (TextUtils.isEmpty(jsonString)) return null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject == null) return null;

        AnimatedPasterConfig configParam = new AnimatedPasterConfig();
        try {
            configParam.name = jsonObject.getString("name");
            configParam.count = jsonObject.getInt("count");
            configParam.period = jsonObject.getInt("period");
            configParam.width = jsonObject.getInt("width");
            configParam.height = jsonObject.getInt("height");
            configParam.keyframe = jsonObject.getInt("keyframe");

            JSONArray frameArrayJsonContent = jsonObject.getJSONArray("frameArray");
            for (int i = 0; i < configParam.count; i++) {
                JSONObject frameObject = frameArrayJsonContent.getJSONObject(i);
                AnimatedPasterConfig.PasterPicture pasterPicture = new AnimatedPasterConfig.PasterPicture();
                pasterPicture.pictureName = frameObject.getString("picture");
                configParam.frameArray.add(pasterPicture);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return configParam;
    }

    /**
     * Rebuilds both editor lists from scratch on each call, replacing the editor's previous lists,
     * so every sticker in the group is resent. Every child is cast to PasterView, so the group
     * must hold only those. The rect carries x, y and width. Static stickers carry their rotation
     * baked into the bitmap, while animated ones pass a rotation value and a folder path the
     * editor reads frames from.
     */
    private void addPasterListVideo() {
        List<TXVideoEditConstants.TXAnimatedPaster> animatedPasters = new ArrayList<>();
        List<TXVideoEditConstants.TXPaster> pasters = new ArrayList<>();
        for (int i = 0; i < mFloatLayerViewGroup.getChildCount(); i++) {
            PasterView view = (PasterView) mFloatLayerViewGroup.getOperationView(i);
            TXVideoEditConstants.TXRect rect = new TXVideoEditConstants.TXRect();
            rect.x = view.getImageX();
            rect.y = view.getImageY();
            rect.width = view.getImageWidth();
            int childViewType = view.getChildType();
            if (childViewType == PasterView.TYPE_CHILD_VIEW_ANIMATED_PASTER) {
                TXVideoEditConstants.TXAnimatedPaster pasterDynamic = new TXVideoEditConstants.TXAnimatedPaster();
                pasterDynamic.animatedPasterPathFolder = mAnimatedPasterSDcardFolder + view.getPasterName() + File.separator;
                pasterDynamic.startTime = view.getStartTime();
                pasterDynamic.endTime = view.getEndTime();
                pasterDynamic.frame = rect;
                pasterDynamic.rotation = view.getImageRotate();
                animatedPasters.add(pasterDynamic);
            } else if (childViewType == PasterView.TYPE_CHILD_VIEW_PASTER) {
                TXVideoEditConstants.TXPaster txPaster = new TXVideoEditConstants.TXPaster();
                txPaster.pasterImage = view.getRotateBitmap();
                txPaster.startTime = view.getStartTime();
                txPaster.endTime = view.getEndTime();
                txPaster.frame = rect;
                pasters.add(txPaster);
            }
        }
        mTXVideoEditer.setAnimatedPasterList(animatedPasters);
        mTXVideoEditer.setPasterList(pasters);
    }

    /**
     * Clears and re-adds, so the manager always mirrors the group's current children in child
     * order.
     */
    private void saveIntoManager() {
        TCPasterViewInfoManager operationViewManager = TCPasterViewInfoManager.getInstance();
        operationViewManager.clear();
        for (int i = 0; i < mFloatLayerViewGroup.getChildCount(); i++) {
            PasterView view = (PasterView) mFloatLayerViewGroup.getOperationView(i);
            TCPasterViewInfo info = new TCPasterViewInfo();
            info.setUniqueId(view.getUnqueId());
            info.setViewCenterX(view.getCenterX());
            info.setViewCenterY(view.getCenterY());
            info.setRotation(view.getImageRotate());
            info.setImageScale(view.getImageScale());
            info.setPasterPath(view.getPasterPath());
            info.setIconPath(view.getIconPath());
            info.setStartTime(view.getStartTime());
            info.setEndTime(view.getEndTime());
            info.setName(view.getPasterName());
            info.setViewType(view.getChildType());
            operationViewManager.add(info);
        }
    }

    @Override
    public void onDeleteClick() {
        deletePaster();
        TCPasterViewInfoManager.getInstance().removePlay();
    }

    @Override
    public void onEditClick() {
        if (mFloatLayerViewGroup.getSelectedViewIndex() < 0) {
            return;
        }
        PasterView view = (PasterView) mFloatLayerViewGroup.getSelectedLayerOperationView();
        TCPasterViewInfo pasterViewInfo = new TCPasterViewInfo();
        pasterViewInfo.setUniqueId(view.getUnqueId());
        pasterViewInfo.setViewCenterX(view.getCenterX());
        pasterViewInfo.setViewCenterY(view.getCenterY());
        pasterViewInfo.setRotation(view.getImageRotate());
        pasterViewInfo.setImageScale(view.getImageScale());
        pasterViewInfo.setPasterPath(view.getPasterPath());
        pasterViewInfo.setIconPath(view.getIconPath());
        pasterViewInfo.setStartTime(view.getStartTime());
        pasterViewInfo.setEndTime(view.getEndTime());
        pasterViewInfo.setName(view.getPasterName());
        pasterViewInfo.setViewType(view.getChildType());

        TCPasterViewInfoManager.getInstance().removePlay();
        TCPosterTimeActivity.startPasterActivity(context, TCPosterTimeActivity.TYPE_PASTER, pasterViewInfo);
    }

    @Override
    public void onRotateClick() {
        addPasterListVideo();
        saveIntoManager();
        TCPasterViewInfoManager.getInstance().execAction();
    }

    @Override
    public void onTouchEvent() {
        PlayerManagerKit.getInstance().pausePlay();
        TCPasterViewInfoManager.getInstance().removeRunnable();
    }


    /**
     * Nothing happens without a selection. A null selected view skips removal, but the editor and
     * manager are still resynced.
     */
    private void deletePaster() {
        if (mFloatLayerViewGroup.getSelectedViewIndex() < 0) {
            return;
        }
        PasterView floatLayerOperationView = (PasterView) mFloatLayerViewGroup.getSelectedLayerOperationView();
        if (floatLayerOperationView != null) {
            mFloatLayerViewGroup.removeOperationView(floatLayerOperationView);
        }
        addPasterListVideo();
        saveIntoManager();
    }

    @Override
    public void onLayerOperationViewItemDoubleClick(FloatLayerView floatLayerView, int viewIndex, int viewType) {

    }

    @Override
    public void onPlayStatePause() {

    }

    @Override
    public void onPlayStateStart() {
        // Hides the layer during playback; the editor draws the stickers into the video instead.
        mFloatLayerViewGroup.setAlpha(0f);
    }

    @Override
    public void onPlayStateResume() {
        // Besides hiding the layer, resuming also hides the operation controls.
        mFloatLayerViewGroup.setAlpha(0f);
        mFloatLayerViewGroup.hideOperationView();
    }

    @Override
    public void onPlayStateStop() {

    }

    /**
     * Must be called by the owner when done, since the constructor's registrations are not undone
     * anywhere else.
     */
    public void onDestory() {
        PlayerManagerKit.getInstance().removeOnPlayStateListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLayerOperationViewItemClick(FloatLayerView floatLayerView, int viewIndex, int viewType) {
        // Tapping a sticker shows the layer again over a paused, refreshed frame.
        mFloatLayerViewGroup.setAlpha(1f);
        PlayerManagerKit.getInstance().pausePlay();
        mFloatLayerViewGroup.setVisibility(View.VISIBLE);
        mTXVideoEditer.refreshOneFrame();
        TCPasterViewInfoManager.getInstance().execAction();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(TCPasterViewInfo info) {
        for (int i = 0; i < mFloatLayerViewGroup.getChildCount(); i++) {
            PasterView view = (PasterView) mFloatLayerViewGroup.getOperationView(i);
            if (info.getUnqueId().equals(view.getUnqueId())) {
                view.setStartToEndTime(info.getStartTime(), info.getEndTime());
                break;
            }
        }
    }


}
