/*
 * Opens a popup offering camera, album or cancel, which starts the PictureSelector library for a
 * single image and then closes. showAtLocation dims the host Activity's window to half alpha, and
 * every dismiss restores full alpha, so showing and closing must go through these overrides. Both
 * picker paths turn on cropping with a free-style crop and compression. Both return their result
 * to the Activity's onActivityResult under PictureConfig.CHOOSE_REQUEST.
 */
package com.jz.bincar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jz.bincar.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 拍照/相册选择弹窗
 */
public class CameraAlbumNoFixedWindow extends PopupWindow implements View.OnClickListener {
    private View mPopView;
    /**
     * Kept as an Activity because backgroundAlpha needs its Window and PictureSelector is started
     * from it.
     */
    private final Activity context;

    public static final int TYPE_CAMERA = 102;
    public static final int TYPE_ALBUM = 103;

    private TextView tv_camera;
    private TextView tv_album;
    private TextView tv_cancel;


    public CameraAlbumNoFixedWindow(Activity context) {
        super(context);
        this.context = context;
        initView(context);
        setPopupWindow();
    }


    private void initView(Context context) {
        // Inflated with a null parent, so the popup takes its size from the setWidth and setHeight
        // calls in setPopupWindow.
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_camera_album, null);
        tv_camera = mPopView.findViewById(R.id.tv_camera);
        tv_album = mPopView.findViewById(R.id.tv_album);
        tv_cancel = mPopView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_album.setOnClickListener(this);
    }


    private void setPopupWindow() {
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup.
        // PopupWindow does this through dismiss(), so the dim is removed too.
        setFocusable(true);
        setOutsideTouchable(true);

        // A background drawable is set so that outside touches are dispatched and close the popup;
        // the drawable is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.mypopwindow_anim_style); // 设置动画

    }

    @Override
    public void dismiss() {
        // Restores full alpha before the popup itself closes.
        backgroundAlpha(1f);
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Only this show method dims the window. showAsDropDown is not overridden, so a popup
        // shown that way stays undimmed, although dismiss still sets alpha to 1.
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);

    }

    /**
     * Sets the Activity window's alpha to 0.5 while the popup is shown and to 1 after it closes.
     * FLAG_DIM_BEHIND is added on every call and is not cleared in this class.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_album:

                // Album: exactly one image in a four-column grid, with preview, no camera tile, a
                // free-style crop showing frame and grid, 160×160 thumbnails and compression with
                // a minimum size of 100.
                PictureSelector.create(context)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(false)
                        .enableCrop(true)
                        .compress(true)
                        .synOrAsy(true)
                        .glideOverride(160, 160)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .isDragFrame(true)
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                // Dismissed right after the launch; the picked image goes to the Activity, not to
                // this popup.
                dismiss();

                break;
            case R.id.tv_camera:
                // Camera: the same crop and compression options as the album, but without the
                // grid, span and thumbnail settings.
                PictureSelector.create(context)
                        .openCamera(PictureMimeType.ofImage())
                        .previewImage(true)
                        .enableCrop(true)
                        .compress(true)
                        .freeStyleCropEnabled(true)
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
