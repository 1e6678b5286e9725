/*
 * Shows and edits a group's basic profile: avatar, name, introduction and whether joining needs
 * approval. onCreate reads the groupid extra and sends a load request (57), and doneSuccess parses
 * the reply into the views. Each edit sets the shared typeEdit field, then groupEditRequest sends
 * request 58 with only that field's value filled in. When 58 succeeds, doneSuccess reads typeEdit
 * again and updates only the matching view from the kept bitmap, editText or is_apply. Because one
 * typeEdit field serves every edit, the view update follows whichever edit was started last.
 */
package com.jz.bincar.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.CameraAlbumPopWindow;
import com.jz.bincar.view.EditTextPopWindow;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

public class GroupBeasInfoActivity extends BaseActivity implements View.OnClickListener, CallBackInterface, EditTextPopWindow.NickEditSuccessInterface {
    String TAG = "GroupBeasInfoActivity";
    private RelativeLayout rl_group_head;
    private RelativeLayout rl_name_group;
    private RelativeLayout rl_intor_group;
    private RelativeLayout rl_apply;
    private ImageView iv_group_head;
    private TextView tv_name_group;
    private TextView tv_intro_group;
    private TextView tv_apply_group;
    /**
     * Decoded avatar picked in onActivityResult; kept so doneSuccess can show it once the server
     * confirms the upload.
     */
    Bitmap bitmap;
    private CameraAlbumPopWindow cameraAlbumPopWindow;
    private EditTextPopWindow editTextPopWindow;
    private PopupWindow applyPopupWindow;
    private TextView tv_no_apply_pop;
    private TextView tv_apply_pop;
    private TextView tv_cancel_pop;
    private String groupid;
    /**
     * Which field the pending edit targets: "name", "intro", "picture_source" or "is_apply". It is
     * set before each request and read again when the reply arrives.
     */
    private String typeEdit;
    /**
     * Text submitted from the edit popup; it is shown only after the server accepts it.
     */
    private String editText;
    /**
     * Approval value sent in the last edit. "0" is shown as no review needed and any other value
     * as admin review.
     */
    private String is_apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_beas_info);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        // groupid is passed unchanged to every request, so the caller must supply this extra.
        groupid = getIntent().getStringExtra("groupid");
        initView();
        initEven();
        initData();
    }

    private void initData() {
        // 57 tags the load request so that doneSuccess and the failure callbacks can tell it apart
        // from edits, which use 58.
        Working.getGroupInfoRequest(this, 57, groupid, this);
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("基本资料");
        findViewById(R.id.iv_back).setOnClickListener((View.OnClickListener) v -> finish());
        rl_group_head = findViewById(R.id.rl_group_head);
        iv_group_head = findViewById(R.id.iv_group_head);
        tv_name_group = findViewById(R.id.tv_name_group);
        tv_intro_group = findViewById(R.id.tv_intro_group);
        tv_apply_group = findViewById(R.id.tv_apply_group);
        rl_name_group = findViewById(R.id.rl_name_group);
        rl_intor_group = findViewById(R.id.rl_intor_group);
        rl_apply = findViewById(R.id.rl_apply);
        //设置昵称，简介的popupWindow
        editTextPopWindow = new EditTextPopWindow(this);
        editTextPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        editTextPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup reports submitted text through nickEditSuccessListener, which then sends the
        // name or intro edit.
        editTextPopWindow.setNickEditSuccessListener(this);
    }

    private void initEven() {
        rl_group_head.setOnClickListener(this);
        rl_name_group.setOnClickListener(this);
        rl_intor_group.setOnClickListener(this);
        rl_apply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Also receives clicks from the three options inside the approval popup, because
        // showApplyPopWindow registers this activity as their listener.
        switch (v.getId()) {
            //群头像编辑
            case R.id.rl_group_head:
                //选择图片
                cameraAlbumPopWindow = new CameraAlbumPopWindow(this);
                cameraAlbumPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            //图宗群名片编辑
            case R.id.rl_name_group:
                //编辑名字
                typeEdit = "name";
                // The same popup serves both name and intro; the typeEdit value set just before
                // showing it decides which field the text goes to.
                editTextPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            //简介编辑
            case R.id.rl_intor_group:
                typeEdit = "intro";
                editTextPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            //入群申请编辑
            case R.id.rl_apply:
                showApplyPopWindow(v);
                break;
            case R.id.tv_no_apply:
                // The popup closes first and then the value is sent; the label changes only when
                // the request succeeds.
                applyPopupWindow.dismiss();
                is_apply = "0";
                typeEdit = "is_apply";
                groupEditRequest(typeEdit, "", "", "", is_apply);
                break;
            case R.id.tv_apply:
                applyPopupWindow.dismiss();
                is_apply = "1";
                typeEdit = "is_apply";
                groupEditRequest(typeEdit, "", "", "", is_apply);
                break;
            case R.id.tv_cancel:
                applyPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 申请是否
     *
     * @param view
     */
    private void showApplyPopWindow(View view) {

        // A fresh layout and window are built on every tap, so the option views and
        // applyPopupWindow refer to the latest popup.
        View popViewApply = LayoutInflater.from(this).inflate(R.layout.group_apply_layout, null);
        tv_no_apply_pop = popViewApply.findViewById(R.id.tv_no_apply);
        tv_apply_pop = popViewApply.findViewById(R.id.tv_apply);
        tv_cancel_pop = popViewApply.findViewById(R.id.tv_cancel);
        tv_no_apply_pop.setOnClickListener(this);
        tv_apply_pop.setOnClickListener(this);
        tv_cancel_pop.setOnClickListener(this);
        applyPopupWindow = new PopupWindow(popViewApply, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        applyPopupWindow.setOutsideTouchable(true);
        applyPopupWindow.setTouchable(true);
        // The transparent background together with outside touchability lets a tap outside the
        // window close it.
        applyPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        applyPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //显示在view的底部
        applyPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims the activity to half opacity while the popup is open; the dismiss listener restores
        // full opacity however the popup closes, including an outside tap.
        Utils.backgroundAlpha(GroupBeasInfoActivity.this, 0.5f);
        applyPopupWindow.setOnDismissListener(() -> Utils.backgroundAlpha(GroupBeasInfoActivity.this, 1.0f));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection ends here without sending a request.
                    if (selectList.size() == 0)
                        return;
                    LocalMedia localMedia = selectList.get(0);
                    // Prefers the compressed file and falls back to the crop output.
                    if (localMedia.isCompressed()) {
                        bitmap = BitmapFactory.decodeFile(localMedia.getCompressPath());
                    } else {
                        bitmap = BitmapFactory.decodeFile(localMedia.getCutPath());
                    }
                    // NO_WRAP keeps the Base64 on one line so it can be joined into a data URI.
                    // For the bytes "AAA" it yields "QUFB", which is sent as
                    // "data:image/jpeg;base64,QUFB".
                    String encodeHead = Base64.encodeToString(Utils.bitmapToByte(bitmap), Base64.NO_WRAP);
                    typeEdit = "picture_source";
                    groupEditRequest(typeEdit, "", "data:image/jpeg;base64," + encodeHead, "", "");
                    break;
            }
        }
    }

    /**
     * 圈子编辑请求
     *
     * @param typeEdit
     * @param name
     * @param logo
     * @param intor
     */
    private void groupEditRequest(String typeEdit, String name, String logo, String intor, String is_apply) {
        // The loading dialog is shown only for edits, and every 58 callback dismisses it.
        loadingDialog.show();
        // All four value arguments are sent each time; callers fill only the one matching typeEdit
        // and pass empty strings for the rest.
        Working.getGroupEditRequest(this, 58, groupid, typeEdit, name, logo, intor, is_apply, this);
    }


    @Override
    public void doneSuccess(int workId, String backData) {
        // Edit succeeded: only the view for the field that was sent is updated, and the profile is
        // not reloaded.
        if (workId == 58) {
            loadingDialog.dismiss();
            if (typeEdit.equals("picture_source")) {
                // Shows the local bitmap instead of refetching it, cropped to fill the view and
                // rounded with a 10-pixel corner radius.
                Glide.with(this)
                        .load(bitmap)
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10)))
                        .into(iv_group_head);
            } else if (typeEdit.equals("name")) {
                tv_name_group.setText(editText);
            } else if (typeEdit.equals("intro")) {
                tv_intro_group.setText(editText);
            } else if (typeEdit.equals("is_apply")) {
                if (is_apply.equals("0")) {
                    tv_apply_group.setText("无需审核");
                } else {
                    tv_apply_group.setText("管理员审核");
                }
            }
        } else if (workId == 57) {
            try {
                // The load reply's data object must hold name, logo, intro and is_apply. All four
                // are read before any view is set, so a missing key throws JSONException, which is
                // logged and leaves every view unchanged.
                JSONObject jsonObject = new JSONObject(backData);
                JSONObject data = jsonObject.getJSONObject("data");
                String name = data.getString("name");
                String logo = data.getString("logo");
                String intor = data.getString("intro");
                // This local shadows the is_apply field, so loading does not change the value the
                // last edit stored.
                String is_apply = data.getString("is_apply");
                Glide.with(this)
                        .load(logo)
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10)))
                        .into(iv_group_head);
                tv_name_group.setText(name);
                tv_intro_group.setText(intor);
                // Any value other than "0" is shown as admin review.
                if (is_apply.equals("0")) {
                    tv_apply_group.setText("无需审核");
                } else {
                    tv_apply_group.setText("管理员审核");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doneFailed(int workId, String error, String response) {

        T.showShort(error);
        // Only edit requests show the dialog, so only they dismiss it here; a failed load just
        // shows the error.
        if (workId == 58) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void networkError(int workId) {

        T.showShort(getString(R.string.networkError));
        if (workId == 58) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 编辑成功
     *
     * @param editContent
     */
    @Override
    public void nickEditSuccessListener(String editContent) {
        // Closes the popup before the request is sent.
        editTextPopWindow.dismiss();
        // Kept for doneSuccess, which shows it only after the server confirms the edit.
        editText = editContent;
        // Name text goes in the name argument and intro text in the intro argument; any other
        // typeEdit sends nothing.
        if (typeEdit.equals("name")) {
            groupEditRequest(typeEdit, editContent, "", "", "");
        } else if (typeEdit.equals("intro")) {
            groupEditRequest(typeEdit, "", "", editContent, "");
        }
    }
}
