/*
 * Collects a new group's avatar, name, introduction and approval setting and submits them together
 * as one create request (26). The avatar comes from a single-image pick with a square crop;
 * onActivityResult decodes it, previews it as a circle and stores it as Base64 JPEG in encodeHead.
 * The two review buttons switch is_apply between "0" and "1" and repaint through setReviewUi. Save
 * checks the avatar, name and introduction in that order and stops at the first one missing. A
 * successful reply shows the server's message and closes the screen.
 */
package com.jz.bincar.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建圈子
 */
public class GroupCreateActivity extends BaseActivity implements View.OnClickListener, CallBackInterface {

    private TextView tv_title;
    private TextView tv_right_text;
    private ImageView iv_head_group;
    /**
     * Base64 of the chosen avatar without the data-URI prefix; it stays null until an image is
     * picked, and saving is blocked until then.
     */
    private String encodeHead;
    private TextView tv_no_review;
    private TextView tv_review;
    private EditText et_group_name;
    private EditText et_group_message;
    /**
     * Approval setting sent on create; "0" (no review) is the default, so that button starts
     * highlighted.
     */
    String is_apply = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);

        initView();
        initEven();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("创建圈子");
        findViewById(R.id.iv_back).setOnClickListener((View.OnClickListener) v -> finish());
        tv_right_text = findViewById(R.id.tv_right_text);
        tv_right_text.setText("保存");
        tv_right_text.setOnClickListener(this);

        iv_head_group = findViewById(R.id.iv_head_group);
        tv_no_review = findViewById(R.id.tv_no_review);
        tv_review = findViewById(R.id.tv_review);
        et_group_name = findViewById(R.id.et_group_name);
        et_group_message = findViewById(R.id.et_group_message);
        setReviewUi();
    }

    private void setReviewUi() {
        // Gives the chosen option a red outline and red text and resets the other option to a gray
        // fill with dark text, so exactly one looks selected.
        if (is_apply.equals("0")) {
            tv_no_review.setBackgroundResource(R.drawable.shape_red_stroke);
            tv_no_review.setTextColor(getResources().getColor(R.color.red));
            tv_review.setBackgroundResource(R.drawable.shape_gray_solid);
            tv_review.setTextColor(getResources().getColor(R.color.color333));
        } else {
            tv_review.setBackgroundResource(R.drawable.shape_red_stroke);
            tv_review.setTextColor(getResources().getColor(R.color.red));
            tv_no_review.setBackgroundResource(R.drawable.shape_gray_solid);
            tv_no_review.setTextColor(getResources().getColor(R.color.color333));
        }
    }

    private void initEven() {
        iv_head_group.setOnClickListener(this);
        tv_no_review.setOnClickListener(this);
        tv_review.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_group:

                // Picks a single gallery image with no camera option, crops it to a fixed 1:1
                // frame and compresses it. The result returns to onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(this)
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
                        .freeStyleCropEnabled(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .withAspectRatio(1, 1)
                        .isDragFrame(true)
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);

                break;

            case R.id.tv_no_review:
                is_apply = "0";
                setReviewUi();
                break;
            case R.id.tv_review:
                is_apply = "1";
                setReviewUi();
                break;
            case R.id.tv_right_text:  //保存
                // The checks run in the order avatar, name, introduction, and only the first
                // failure is reported. A name or introduction made only of spaces trims to empty
                // and counts as missing.
                if (encodeHead == null || encodeHead.isEmpty()) {
                    T.showShort("请上传头像");
                } else {
                    String group_name = et_group_name.getText().toString().trim();
                    if (group_name.isEmpty()) {
                        T.showShort("请输入圈子名称");
                    } else {
                        String group_message = et_group_message.getText().toString().trim();
                        if (group_message.isEmpty()) {
                            T.showShort("请输入圈子简介");
                        } else {
                            loadingDialog.show();
                            // The avatar is sent as a data URI: the "data:image/jpeg;base64,"
                            // prefix is added here to the stored Base64.
                            Working.getGroupCreateRequest(this, 26, group_name, "data:image/jpeg;base64," + encodeHead, group_message, is_apply, this);
                        }
                    }
                }
                break;

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // A cancelled or empty pick keeps the previous avatar.
                    if (selectList.size() == 0)
                        return;
                    LocalMedia localMedia = selectList.get(0);
                    Bitmap bitmap;
                    // Uses the compressed file when compression ran and otherwise the crop output.
                    if (localMedia.isCompressed()) {
                        bitmap = BitmapFactory.decodeFile(localMedia.getCompressPath());
                    } else {
                        bitmap = BitmapFactory.decodeFile(localMedia.getCutPath());
                    }
                    // Only the on-screen preview is circle-cropped; the upload uses the decoded
                    // bitmap as it is.
                    Glide.with(this)
                            .load(bitmap)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(iv_head_group);
                    // NO_WRAP avoids line breaks so the string can be concatenated into a data
                    // URI.
                    encodeHead = Base64.encodeToString(bitmapToByte(bitmap), Base64.NO_WRAP);
                    break;
            }
        }
    }

    //bitmap转byte[]
    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes the bitmap as JPEG at quality 100, matching the image/jpeg type named in the
        // data URI.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    @Override
    public void doneSuccess(int workId, String backData) {
        if (workId == 26) {
            // The dialog closes before parsing, so a reply without "message" leaves the screen
            // open and shows no toast.
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(backData);
                String msg = jsonObject.getString("message");
                T.showShort(msg);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doneFailed(int workId, String error, String response) {
        // Both failure paths close the dialog and show a toast, and the form keeps its contents so
        // the user can retry.
        loadingDialog.dismiss();
        T.showShort(error);
    }

    @Override
    public void networkError(int workId) {
        loadingDialog.dismiss();
        T.showShort(getResources().getString(R.string.networkError));
    }
}
