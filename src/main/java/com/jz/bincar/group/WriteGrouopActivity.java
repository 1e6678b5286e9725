/*
 * Composes a group article from a title, content, up to nine images and a target group, which is
 * either fixed by the launching intent or picked from a popup. Picked images fill both selectList
 * and the grid's dataList, where an entry with itemType 2 at the end acts as the add slot.
 * Publishing checks the text and then either posts at once with request 28 or first uploads each
 * image with request 18. doneSuccess counts finished uploads in index, collects the returned URLs
 * in titleimg, and posts the article once the count matches selectList. A successful post shows
 * the server's message and closes the page.
 */
package com.jz.bincar.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.R;
import com.jz.bincar.activity.TaskBigImgActivity;
import com.jz.bincar.adapter.WriteGrouopAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.GroupAllListBean;
import com.jz.bincar.bean.WriteGrouopBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.NineGridLayoutManager;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.GroupListPopWindow;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子文章发表页面
 */
public class WriteGrouopActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, CallBackInterface, GroupListPopWindow.SelectGroupInterface {
    String TAG = "WriteGrouopActivity";
    private RecyclerView rv_photo;
    private WriteGrouopAdapter writeGrouopAdapter;
    ArrayList<WriteGrouopBean> dataList = new ArrayList<>();
    /**
     * Stays null until the first pick. Image i sits at position i in both this list and dataList,
     * because images fill the leading positions of the grid.
     */
    private List<LocalMedia> selectList;
    /**
     * Counts finished image uploads; the article is posted when it equals selectList.size().
     * Both index and titleimg are reset at the start of each upload attempt.
     */
    int index = 0;
    /**
     * Comes from the intent or from the popup selection, and is sent with the article.
     */
    String groupid = "";
    private ImageView iv_select_head;
    private TextView tv_select_name;
    private RelativeLayout ll_group_list;
    private EditText et_article_title;
    private EditText et_article_content;
    private String article_title;
    private String article_content;
    private TextView tv_publish;
    private String groupName = "";
    /**
     * Built as ",a,b" while upload responses arrive; the leading comma is removed before the post.
     */
    String titleimg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_grouop);
        groupid = getIntent().getStringExtra("groupid");
        groupName = getIntent().getStringExtra("groupName");
        // Used only when a group name was also passed.
        String logo = getIntent().getStringExtra("logo");
        initView();
        initEven();
        if (groupName != null && !groupName.isEmpty()) {
            // This runs after initEven has set the click listener, which makes the view clickable;
            // setting it unclickable afterwards is what sticks, so the preset group cannot be
            // changed.
            ll_group_list.setClickable(false);

            RequestOptions requestOptions = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(10));
            // The logo is cropped to fill, given rounded corners of radius 10, and sized to 90 by
            // 90.
            Glide.with(this).load(logo).apply(requestOptions).override(90, 90).into(iv_select_head);
            tv_select_name.setText(groupName);
        }
    }

    private void initEven() {
        tv_publish.setOnClickListener(this);
        ll_group_list.setOnClickListener(this);
    }


    private void initView() {
        iv_select_head = findViewById(R.id.iv_select_head);
        tv_select_name = findViewById(R.id.tv_select_name);
        ll_group_list = findViewById(R.id.ll_group_list);
        et_article_title = findViewById(R.id.et_article_title);
        et_article_content = findViewById(R.id.et_article_content);
        tv_publish = findViewById(R.id.tv_publish);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            finish();
        });
        rv_photo = findViewById(R.id.rv_photo);
        rv_photo.setLayoutManager(new NineGridLayoutManager(this));
        writeGrouopAdapter = new WriteGrouopAdapter(this, dataList);
        rv_photo.setAdapter(writeGrouopAdapter);
        writeGrouopAdapter.setOnItemChildClickListener(this);
        // The grid starts with the add slot alone.
        addAddItem();
    }

    private void addAddItem() {
        WriteGrouopBean writeGrouopBean = new WriteGrouopBean();
        // itemType 2 marks the add slot; picked images use itemType 1.
        writeGrouopBean.setItemType(2);
        dataList.add(writeGrouopBean);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.iv_del) {
            selectList.remove(position);
            dataList.remove(position);
            // Sizes are equal only when the grid had no add slot, meaning it was full. With 9
            // images both lists drop to 8 and a slot is added back. With 3 images and a slot they
            // become 2 and 3, so nothing is added.
            if (dataList.size() == selectList.size()) {
                addAddItem();
            }
            writeGrouopAdapter.notifyDataSetChanged();
        } else if (viewId == R.id.iv_icon) {
            // The preview gets every selected path together with the tapped position.
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                paths.add(selectList.get(i).getPath());
            }
            Intent intent = new Intent(this, TaskBigImgActivity.class);
            intent.putStringArrayListExtra("paths", paths);
            intent.putExtra("position", position);
            startActivity(intent);
        } else if (viewId == R.id.rl_add) {
            // Up to nine images per pick with compression on, so uploads usually read the
            // compressed file.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片
                    .isCamera(false)// 是否显示拍照按钮
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 4:3 3:2 1:1 可自定义
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .isDragFrame(true)// 是否可拖动裁剪框(固定)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片选择结果回调
                        selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList.size() == 0) {
                            return;
                        }
                        dataList.clear();
                        Log.e(TAG, "onActivityResult: " + selectList.size());
                        for (int i = 0; i < selectList.size(); i++) {
                            WriteGrouopBean writeGrouopBean = new WriteGrouopBean();
                            writeGrouopBean.setPath(selectList.get(i).getPath());
                            writeGrouopBean.setItemType(1);
                            dataList.add(writeGrouopBean);
                        }
                        // The add slot is shown only while fewer than nine images are chosen.
                        if (selectList.size() < 9) {
                            addAddItem();
                        }
                        writeGrouopAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_publish) {
            article_title = et_article_title.getText().toString().trim();
            article_content = et_article_content.getText().toString().trim();
            if (article_title.isEmpty()) {
                T.showShort("请输入标题");
                return;
            }
            // Checked after trimming: a four-character title is rejected and a five-character one
            // passes. Length counts UTF-16 units.
            if (article_title.length() < 5) {
                T.showShort("标题长度不能小于5个字");
                return;
            }
            if (article_content.isEmpty()) {
                T.showShort("请输入内容");
                return;
            }
            loadingDialog.setMessage("正在上传");
            loadingDialog.show();
            // With no images the article is posted at once with an empty image list.
            if (selectList == null || selectList.size() == 0) {
                articleAddRequest("");
                return;
            }
            uploadImage();
        } else if (i == R.id.ll_group_list) {
            GroupListPopWindow groupListPopWindow = new GroupListPopWindow(this, groupid);

            groupListPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            groupListPopWindow.setOnSelectGroupListener(this);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void uploadImage() {
        // Both counters are reset before any thread starts, so a second publish attempt starts the
        // count from zero.
        index = 0;
        titleimg = "";
        for (int i = 0; i < selectList.size(); i++) {
            // Copied into a local variable so the lambda can capture the loop index.
            int position = i;
            new Thread(() -> {
                LocalMedia media = selectList.get(position);
                Bitmap bitmap = null;
                // The compressed file is decoded when there is one, otherwise the cropped path.
                // The bitmap is turned into bytes by Utils and Base64-encoded without line breaks.
                if (media.isCompressed()) {
                    bitmap = BitmapFactory.decodeFile(media.getCompressPath());
                } else {
                    bitmap = BitmapFactory.decodeFile(media.getCutPath());
                }
                String encode = Base64.encodeToString(Utils.bitmapToByte(bitmap), Base64.NO_WRAP);
                uploadAuthImageRequest(encode);
            }).start();
        }
    }

    private void uploadAuthImageRequest(String encode) {
        // The encoded bytes are sent as a JPEG data URI.
        Working.uploadAuthImageRequest(this, 18, "data:image/jpeg;base64," + encode, this);
    }

    private void articleAddRequest(String titles) {
        Working.groupArticleAddRequest(this, 28, groupid, article_title, article_content, titles, this);
    }

    @Override
    public void doneSuccess(int requestConstant, String result) {
        if (requestConstant == 18) {
            // The count rises even when the URL cannot be parsed, so the post still goes out once
            // every upload has answered.
            index++;
            Log.e(TAG, "index: " + index);
            try {
                String data = new JSONObject(result).getJSONObject("data").getString("url");
                // URLs are appended in the order the responses arrive, not the order the images
                // were picked.
                titleimg += "," + data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (index == selectList.size()) {
                // Worked case: three uploads returning a, b and c give ",a,b,c", which becomes
                // "a,b,c".
                titleimg = titleimg.substring(1, titleimg.length());
                articleAddRequest(titleimg);
            }

        } else if (requestConstant == 28) {
            loadingDialog.dismiss();
            try {
                // The message is shown if it parses; the page closes either way.
                T.showShort(new JSONObject(result).getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finish();
        }

    }

    @Override
    public void doneFailed(int requestConstant, String message, String code) {
        Log.e(TAG, "requestConstant: " + requestConstant);
        if (requestConstant == 18) {
            // A failed upload does not increase index, so the article is not posted from this
            // attempt.
            loadingDialog.dismiss();
            T.showShort("图片上传失败，请重新再试");
        } else if (requestConstant == 28) {
            loadingDialog.dismiss();
            T.showShort(message);
        }
    }

    @Override
    public void networkError(int requestConstant) {
        // Handles every request type the same way: it dismisses the dialog and shows the network
        // error string.
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }

    @Override
    public void setSelectGroupListener(GroupAllListBean.DataBean listBean) {
        groupid = listBean.getId();
        // An empty id shows the default group icon; any other id loads the chosen group's logo the
        // same way onCreate does.
        if (groupid.isEmpty()) {
            iv_select_head.setImageResource(R.mipmap.quanzi1);
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(10));
            Glide.with(this).load(listBean.getLogo()).apply(requestOptions).override(90, 90).into(iv_select_head);
        }
        tv_select_name.setText(listBean.getName());
    }
}
