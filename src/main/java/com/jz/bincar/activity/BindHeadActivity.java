/*
 * Collects an avatar and a nickname and sends them, with the phone and code passed in, through
 * Working.getLoginRequest. The avatar comes back from the picture selector in onActivityResult. It
 * is re-encoded as a JPEG data URI in picture_source and previewed with Glide, cropped to a
 * circle. On success the returned user id, token and invite code are saved, a RefreshInfoBean is
 * posted, and leave() hands control back to LoginAfterManager. The back button and the back key
 * take the same leave() path without submitting.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.constant.RequestConstant;
import com.jz.bincar.bean.RefreshInfoBean;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.manager.LoginAfterManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.CameraAlbumPopWindow;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * A new phone user picks an avatar and a nickname. They go with the phone and SMS code from the
 * login screen (extras phoneNum, codeNum) to login.php, which fills in the new account.
 */
public class BindHeadActivity extends BaseActivity implements View.OnClickListener, CallBackInterface {


    private ImageView iv_bind_head;
    private EditText et_bind_nickname;
    private TextView tv_bind_submit;
    /**
     * Both are read once in onCreate from the starting intent and passed unchanged to the login
     * request; they are null if the caller left them out.
     */
    private String phoneNum;
    private String codeNum;
    /**
     * The chosen avatar as a data URI, or empty while none is chosen.
     */
    private String picture_source = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_head);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        phoneNum = getIntent().getStringExtra("phoneNum");
        codeNum = getIntent().getStringExtra("codeNum");
        initView();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        tv_title.setText(getString(R.string.bind_head_title));
        iv_back.setImageResource(R.mipmap.black_back);
        iv_back.setOnClickListener(this);
        iv_bind_head = findViewById(R.id.iv_bind_head);
        et_bind_nickname = findViewById(R.id.et_bind_nickname);
        tv_bind_submit = findViewById(R.id.tv_bind_submit);
        iv_bind_head.setOnClickListener(this);
        tv_bind_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                leave();
                break;
            case R.id.iv_bind_head:
                // The popup offers the ways to pick a picture; a chosen image is read back in
                // onActivityResult under PictureConfig.CHOOSE_REQUEST.
                new CameraAlbumPopWindow(this).showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_bind_submit:
                String nickname = et_bind_nickname.getText().toString().trim();
                // The nickname is required but the avatar is not; an empty picture_source is sent
                // when none was chosen.
                if (nickname.isEmpty()) {
                    T.showShort(getString(R.string.bind_head_nickname_empty));
                    return;
                }
                loadingDialog.show();
                Working.getLoginRequest(this, RequestConstant.URL_LOGIN, phoneNum, codeNum, nickname, picture_source, this);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed through leave(), so the default finish does
        // not skip the held-back login action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The account already exists, so leaving only skips the profile; the post-login action the
     * login screen held back runs now.
     */
    private void leave() {
        LoginAfterManager.getInstance().setIntercepter(false);
        LoginAfterManager.getInstance().dealLoginAfter();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request leaves the current avatar unchanged.
        if (resultCode != RESULT_OK || requestCode != PictureConfig.CHOOSE_REQUEST) {
            return;
        }
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList == null || selectList.isEmpty()) {
            return;
        }
        LocalMedia media = selectList.get(0);
        // Uses the compressed file if there is one and otherwise the cropped file.
        String path = media.isCompressed() ? media.getCompressPath() : media.getCutPath();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A file that cannot be decoded leaves the earlier avatar choice in place.
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Whatever the source format, the upload is always a JPEG at quality 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP keeps the Base64 text on one line, so the data URI has no line breaks inside it.
        picture_source = "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        // The preview is drawn from the same decoded bitmap that was encoded for upload.
        Glide.with(this).load(bitmap).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_bind_head);
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        loadingDialog.dismiss();
        if (requestCode != RequestConstant.URL_LOGIN) {
            return;
        }
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");
            // getString throws if userid or token is missing, which skips the later puts.
            // invite_code is optional and becomes an empty string when absent.
            SPUtil.putString(SpKey.KEY_USERID, data.getString("userid"));
            SPUtil.putString(SpKey.KEY_TOKEN, data.getString("token"));
            SPUtil.putString(SpKey.KEY_INVITECODE, data.optString("invite_code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted even when parsing failed, so listeners refresh from whatever was stored.
        EventBus.getDefault().post(new RefreshInfoBean());
        // The screen closes through leave(), which runs the held-back login action.
        leave();
    }

    @Override
    public void doneFailed(int requestCode, String message, String response) {
        loadingDialog.dismiss();
        T.showShort(message);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }
}
