/*
 * Runs a real-name verification screen that collects a name, ID number, message and photos of both
 * ID card sides. Tapping a card image records the side in type and opens the
 * CameraAlbumNoFixedWindow popup. The picked image returns through onActivityResult and is
 * decoded, re-encoded as JPEG, and uploaded as a Base64 data URI with request code 18. doneSuccess
 * stores the returned URL for that side and shows it. Submit validates the fields, joins the
 * uploaded URLs and sends request code 19, whose success opens AuthResultActivity and closes this
 * screen.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.CameraAlbumNoFixedWindow;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//实名认证
public class UserAuthActivity extends BaseActivity implements View.OnClickListener, CallBackInterface {

    private EditText et_name, et_code, et_messge;
    private ImageView iv_sfz_1, iv_sfz_2;
    private Button bt_submit;

    private CameraAlbumNoFixedWindow cameraAlbumPopWindow;
    private boolean type;//false为front正面、true为back背面
    String TAG = "UserAuthActivity";
    /**
     * Server URLs of the uploaded front and back images. Each is null until its side's upload
     * succeeds and is passed to the submit request as it stands.
     */
    String  fontimg, backimg;

    /**
     * Uploaded URLs, joined into the comma-separated src on submit. Only its size is checked, so
     * one uploaded side is enough to pass validation.
     */
    ArrayList<String> imgList = new ArrayList<>();

    private ImageView iv_watermark_1, iv_watermark_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_auth);

        initView();
        initEven();
    }

    private void initEven() {
        iv_sfz_1.setOnClickListener(this);
        iv_sfz_2.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    private void initView() {
        cameraAlbumPopWindow = new CameraAlbumNoFixedWindow(this);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("实名认证");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        iv_sfz_1 = findViewById(R.id.iv_sfz_1);
        iv_sfz_2 = findViewById(R.id.iv_sfz_2);
        et_name = findViewById(R.id.et_name);
        et_code = findViewById(R.id.et_code);
        et_messge = findViewById(R.id.et_messge);
        bt_submit = findViewById(R.id.bt_submit);

        iv_watermark_1 = findViewById(R.id.iv_watermark_1);
        iv_watermark_2 = findViewById(R.id.iv_watermark_2);
    }

    @Override
    public void onClick(View view) {
        // Both card images share one popup; only the type flag set here tells the later upload
        // result which side it belongs to.
        switch (view.getId()) {
            case R.id.iv_sfz_1:
                type = false;
                cameraAlbumPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_sfz_2:
                type = true;
                cameraAlbumPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.bt_submit:
                String name = et_name.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String messge = et_messge.getText().toString().trim();
                // Checks run in field order and stop at the first empty value, so only one message
                // is shown per tap.
                if (name.isEmpty()) {
                    T.showShort("请输入真实姓名");
                    return;
                }
                if (code.isEmpty()) {
                    T.showShort("请输入身份证号");
                    return;
                }
                if (messge.isEmpty()) {
                    T.showShort("请输入认证信息");
                    return;
                }


                // Requires at least one uploaded photo, not both; fontimg or backimg is sent as it
                // stands either way.
                if (imgList.size() < 1) {
                    T.showShort("请上传身份证照片");
                    return;
                }

                // Joins with a trailing comma and then drops the last character, e.g. ["u1","u2"]
                // gives "u1,u2," and then "u1,u2". The size check above means the string is never
                // empty here.
                String src = "";
                for (int i = 0; i < imgList.size(); i++) {
                    src = src + imgList.get(i) + ",";
                }
                src = src.substring(0, src.length() - 1);
                loadingDialog.show();
                Working.getUserauthRequest(this, 19, name, code, fontimg, backimg, messge, src, this);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 188 is handled; cancelled picks and other request
        // codes are ignored.
        if (resultCode == RESULT_OK) {
            // 图片选择器返回结果
            if (requestCode == 188) {
                uploadImage(data);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void uploadImage(@Nullable Intent data) {
        // Only the first selected item is used, and an empty selection returns before anything is
        // uploaded.
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        Log.e(TAG, "uploadImage: " + selectList.size());
        if (selectList.size() == 0) {
            return;
        }
        LocalMedia media = selectList.get(0);
        Bitmap bitmap;
        // Prefers the compressed file and otherwise reads the cropped file.
        if (media.isCompressed()) {
            bitmap = BitmapFactory.decodeFile(media.getCompressPath());
        } else {
            bitmap = BitmapFactory.decodeFile(media.getCutPath());
        }
        // The bitmap is always re-encoded as JPEG, whatever its source format, which matches the
        // image/jpeg prefix added before upload.
        byte[] bis = bitmapToByte(bitmap);
        // NO_WRAP keeps the Base64 text on one line, so it forms a single data URI once the prefix
        // is added.
        String encodeToStr = Base64.encodeToString(bis, Base64.NO_WRAP);
        uploadAuthImageRequest(encodeToStr);
    }

    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 is the maximum JPEG quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bis = bos.toByteArray();
        return bis;
    }

    private void uploadAuthImageRequest(String encodeToStr) {
        // The dialog is dismissed by doneSuccess for code 18, by doneFailed or by networkError.
        loadingDialog.show();
        encodeToStr = "data:image/jpeg;base64," + encodeToStr;
        Working.uploadAuthImageRequest(this, 18, encodeToStr, this);
    }

    @Override
    public void doneSuccess(int code, String json) {
        if (code == 18) {
            try {
                // Expects a response shaped as {"data":{"url":...}}. A parse failure is only
                // printed, and the dialog is still dismissed after the catch.
                JSONObject jsonObject1 = new JSONObject(json);
                JSONObject jsonObject = jsonObject1.getJSONObject("data");
                String src = jsonObject.getString("url");

                // type was set by the tap that opened the picker, so this result goes to whichever
                // side was tapped last. A second upload for the same side replaces fontimg or
                // backimg and its previous URL in imgList.
                if (type) {
                    imgList.remove(backimg);
                    backimg = src;
                    iv_watermark_2.setVisibility(View.VISIBLE);
                    // The custom target sets the bitmap directly and switches to CENTER_CROP only
                    // once the load succeeds; while loading or on error, the default card artwork
                    // stays.
                    Glide.with(this).asBitmap().load(src).placeholder(R.mipmap.car_sfz_2).error(R.mipmap.car_sfz_2).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            iv_sfz_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            iv_sfz_2.setImageBitmap(resource);
                        }
                    });
                } else {
                    iv_watermark_1.setVisibility(View.VISIBLE);
                    imgList.remove(fontimg);
                    fontimg = src;
                    Glide.with(this).asBitmap().load(src).placeholder(R.mipmap.car_sfz_1).error(R.mipmap.car_sfz_1).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            iv_sfz_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            iv_sfz_1.setImageBitmap(resource);
                        }
                    });
                }
                // The side's previous URL was removed above, so imgList holds at most one URL per
                // side.
                imgList.add(src);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after the try and catch, so the dialog closes even when the response could not
            // be parsed.
            loadingDialog.dismiss();
        } else if (code == 19) {
            // Code 19 is the submit request, and its success leaves this screen for
            // AuthResultActivity.
            loadingDialog.dismiss();
            startActivity(new Intent(this, AuthResultActivity.class));
            finish();
        }
    }

    @Override
    public void doneFailed(int code, String msg, String json) {
        // Handles failures of both the upload and the submit request. Stored URLs are left as they
        // are, so the user can retry.
        loadingDialog.dismiss();
        T.showShort(msg);
    }

    @Override
    public void networkError(int code) {
        loadingDialog.dismiss();
        T.showShort(getResources().getString(R.string.networkError));
    }

    /**
     * 图片加水印的通用方法
     *
     * @param src         原图片
     * @param content     水印内容
     * @param textSize    文字大小
     * @param color       文字颜色
     * @param x           水平边距
     * @param y           距底部的边距
     * @param startLeft   true则文字对齐原图左边；false对齐原图右边
     * @param recyleState 是否回收原图
     * @return 返回带水印的新图
     */
    public static Bitmap addTextWatermark(Bitmap src, String content,
                                          int textSize, int color, float x, float y,
                                          boolean startLeft, boolean recyleState) {
        // 如果原图为空，或者内容为空则返回null
        if (isEmptyBitmap(src) || content == null) {
            return null;
        }
        // 复制原图，生成可修改的bitmap
        Bitmap newBitmap = src.copy(src.getConfig(), true);

        // 加载指定的画笔
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 在新图上绘制
        Canvas mCanvas = new Canvas(newBitmap);

        mPaint.setColor(color);
        mPaint.setTextSize(textSize);

        // 测量文字边界
        Rect bounds = new Rect();
        mPaint.getTextBounds(content, 0, content.length(), bounds);

        // 设置文字的起始坐标: startLeft 决定文字左对齐，还是在右对齐
        if (startLeft) {
            // The baseline is chosen so the text's bottom edge sits y pixels above the image
            // bottom. For example, with height 1000, bounds top -30, bottom 8 (height 38) and y
            // 20, the baseline is 1000-38+30-20=972, so the text ends at 980.
            mCanvas.drawText(content, x, src.getHeight() - bounds.height() - bounds.top - y, mPaint);
        } else {
            // Places the text's right edge x pixels from the right. For example, with width 800, x
            // 10, bounds left 2 and width 100, drawing starts at 688, so the glyphs span 690 to
            // 790.
            mCanvas.drawText(content, src.getWidth() - x - bounds.width() - bounds.left,
                    src.getHeight() - bounds.height() - bounds.top - y, mPaint);
        }

        // 是否回收原图？
        if (recyleState) {
            // Recycling src is allowed here because newBitmap is a separate copy, so the returned
            // image stays usable.
            if (!src.isRecycled()) {
                src.recycle();
            }
        }

        return newBitmap;
    }

    /**
     * 判断图片的大小是否为空
     */
    public static boolean isEmptyBitmap(Bitmap src) {
        // A bitmap with zero width or height also counts as empty, so addTextWatermark returns
        // null for it instead of drawing.
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }
}
