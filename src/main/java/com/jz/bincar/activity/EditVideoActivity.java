/*
 * Edits an existing video article. On open it fetches the draft named by the article_uuid extra
 * under request 48, then fills the title, content, tags, cover, linked goods and the hidden video
 * fields. Picking a new cover decodes the chosen image, shows it, base64-encodes it and uploads it
 * under request 45; the returned URL replaces coverURL and is appended to imgAll. Saving as a
 * draft sends every field straight to the article-add request 46 and closes the screen on success,
 * while publishing forwards the same fields to VideoSelectClassActivity instead. The string fields
 * carry the draft's values between these asynchronous callbacks, so a save made before request 48
 * returns sees their empty defaults.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.ArticleDraftBean;
import com.jz.bincar.manager.GroupManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.bean.RetailGoodsBean;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.ArticleTagsView;
import com.jz.bincar.view.VideoPublishTimeView;
import com.jz.bincar.view.VideoRetailGoodsView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑视频
 */
public class EditVideoActivity extends BaseActivity implements View.OnClickListener, CallBackInterface {

    private EditText et_title;
    private EditText et_content;

    private Button bt_draft;
    private Button bt_publisher;

    /**
     * URL of the current cover; set from the draft's first title image, then replaced by each
     * successful upload.
     */
    private String coverURL = "";
    /**
     * Comma-terminated list of uploaded cover URLs, one entry appended per successful upload, e.g.
     * "u1,u2,"; the cover loaded from the draft is not added here.
     */
    private String imgAll = "";
    /**
     * Starts empty, and startArticleAdd refuses to save or publish while it is still empty, which
     * holds until the draft response sets it.
     */
    private String videoUrl = "";
    private String duration = "";
    /**
     * Null until the draft loads; it is only forwarded on the publish path.
     */
    private String classifyid;
    private String videosize = "";
    private String article_uuid;    // 文章uuid
    private TextView tv_cover;
    private ImageView iv_cover;
    private ArticleTagsView atv_tags;
    private VideoRetailGoodsView v_video_retail_goods;
    private View v_line5;
    private VideoPublishTimeView v_publish_time;

    /**
     * Returns the static reference that onCreate assigns, i.e. the most recently created instance,
     * or null once that instance has been destroyed.
     */
    public static EditVideoActivity getInstance() {
        return instance;
    }

    public static EditVideoActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);

        instance = this;

        article_uuid = getIntent().getStringExtra("article_uuid");

        initView();

        loadingDialog.show();
        // The draft response under code 48 fills the views, so initView has to run first.
        Working.articleDraftRequest(EditVideoActivity.this, 48, article_uuid, this);

    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("编辑信息");

        bt_draft = (Button) findViewById(R.id.bt_draft);
        bt_publisher = (Button) findViewById(R.id.bt_publisher);

        bt_draft.setOnClickListener(EditVideoActivity.this);
        bt_publisher.setOnClickListener(EditVideoActivity.this);

        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_cover = findViewById(R.id.tv_cover);
        tv_cover.setOnClickListener(EditVideoActivity.this);

        iv_cover = findViewById(R.id.iv_cover);
        atv_tags = findViewById(R.id.atv_tags);

        v_video_retail_goods = findViewById(R.id.v_video_retail_goods);
        View v_line4 = findViewById(R.id.v_line4);
        // The goods row and its divider are shown only when GroupManager reports the mall enabled;
        // otherwise they are GONE and take no space.
        if (GroupManager.isMallEnalbe()) {
            v_video_retail_goods.setVisibility(View.VISIBLE);
            v_line4.setVisibility(View.VISIBLE);
        } else {
            v_video_retail_goods.setVisibility(View.GONE);
            v_line4.setVisibility(View.GONE);
        }
        v_line5 = findViewById(R.id.v_line5);
        v_publish_time = findViewById(R.id.v_publish_time);
        // The publish-time picker and its divider follow the same rule under the timed-publish
        // switch.
        if (GroupManager.isTimePublish()) {
            v_line5.setVisibility(View.VISIBLE);
            v_publish_time.setVisibility(View.VISIBLE);
        } else {
            v_line5.setVisibility(View.GONE);
            v_publish_time.setVisibility(View.GONE);
        }

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // "1" marks a draft save and "0" a publish; startArticleAdd branches on this string.
            case R.id.bt_draft:
                startArticleAdd("1");
                break;

            case R.id.bt_publisher:
                startArticleAdd("0");
                break;

            case R.id.tv_cover:
                // Opens a single-image gallery with camera, cropping and compression; the picked
                // file comes back in onActivityResult under request code 188.
                PictureSelector.create(EditVideoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(188);
                break;
        }
    }


    protected void startArticleAdd(String isDraft) {
        // Both texts are trimmed before checking, so a title of spaces counts as empty.
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();

            // Checks run in order (empty title, title shorter than 5 characters, no video URL) and
            // each shows a toast and returns before any request; e.g. "abcd" has 4 characters and
            // is rejected.
            if (title.isEmpty()) {
                T.showShort("请输入标题");
                return;
            }

            if (title.length() < 5) {
                T.showShort("请输入5-100个字");
                return;
            }

            if (videoUrl.isEmpty()) {
                T.showShort("视频地址为空");
                return;
            }

            if (imgAll.length() > 1) {
                imgAll = imgAll.substring(0, imgAll.length());
            }

            // A draft goes straight to the server under code 46 with the current fields, including
            // the comma-terminated imgAll and the draft's article_uuid.
            if(isDraft.equals("1")){

                loadingDialog.show();
                Working.getArticleAddRequest(EditVideoActivity.this, 46, title, content,videoUrl, ""+duration, coverURL, "2",
                        v_video_retail_goods.getGoodsId(), atv_tags.getTags(), v_video_retail_goods.getCustomGoodsTitle(), "", isDraft, article_uuid, imgAll, "", "",videosize,null, this);
            }else {
                // Publishing sends no request here; the fields go to VideoSelectClassActivity,
                // with duration under the key "round" and videosize under "video_size", so the
                // receiver must use these keys.
                Intent intent = new Intent(EditVideoActivity.this, VideoSelectClassActivity.class);

                intent.putExtra("title", title);
                intent.putExtra("content", content);
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("round", duration);
                intent.putExtra("coverURL", coverURL);
                intent.putExtra("is_draft", isDraft);
                intent.putExtra("imgAll", imgAll);
                intent.putExtra("classifyid", classifyid);
                intent.putExtra("article_uuid", article_uuid);
                intent.putExtra("articleTag", atv_tags.getTags());
                intent.putExtra("video_size", videosize);
                intent.putExtra("goodsId", v_video_retail_goods.getGoodsId());
                intent.putExtra("goodscustomtitle", v_video_retail_goods.getCustomGoodsTitle());
                intent.putExtra("publishTime", v_publish_time.getPublishTime());
                startActivity(intent);
            }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for picker request 188 is handled, and an empty selection
        // returns before anything is decoded.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() == 0) {
                return;

            }

            LocalMedia localMedia = selectList.get(0);
            Bitmap bitmap;
            // Uses the compressed file when the picker compressed the image, otherwise the cropped
            // file.
            if (localMedia.isCompressed()) {
                bitmap = BitmapFactory.decodeFile(localMedia.getCompressPath());
            } else {
                bitmap = BitmapFactory.decodeFile(localMedia.getCutPath());
            }

            Glide.with(EditVideoActivity.this).load(bitmap).into(iv_cover);

            // NO_WRAP keeps the base64 free of line breaks; the text is then prefixed with a JPEG
            // data-URI header and uploaded under code 45.
            String file = Base64.encodeToString(Utils.bitmapToByte(bitmap), Base64.NO_WRAP);
            loadingDialog.show();
            Working.uploadArticleImageRequest(EditVideoActivity.this, 45, "data:image/jpeg;base64," + file, "", this);
        }
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        // A successful upload makes data.url the new cover and appends it to imgAll; a JSON error
        // is only logged and leaves the previous cover in place.
        if (requestCode == 45) {
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject data = jsonObject.getJSONObject("data");
                coverURL = data.getString("url");
                imgAll += coverURL + ",";

                String message = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 46) {
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response);
                T.showShort(jsonObject.getString("message"));
                EditVideoActivity.this.finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 48) {
            // Restores the draft: the first title image becomes the cover, and the video fields
            // are stored for the later save or publish.
            loadingDialog.dismiss();
            Gson gson = new Gson();
            ArticleDraftBean object = gson.fromJson(response, ArticleDraftBean.class);

            ArticleDraftBean.DataBean data = object.getData();
            coverURL = data.getTitleimg().get(0);
            videoUrl = data.getVideo();
            duration = data.getDuration();
            videosize = data.getVideo_size();
            classifyid = data.getClassifyid();
            String title = data.getTitle();
            String content = data.getContent();

            et_title.setText(title);
            et_content.setText(content);
            // Puts the cursor after the last character of the restored title.
            et_title.setSelection(title.length());
            atv_tags.init(data.getTags());
            List<RetailGoodsBean> retail_goods = data.getRetail_goods();
            // Only the first linked goods item is shown, together with the draft's custom goods
            // title.
            if (retail_goods != null && retail_goods.size() > 0) {
                RetailGoodsBean goodsBean = retail_goods.get(0);
                v_video_retail_goods.init(goodsBean.getId(), goodsBean.getTitle(), data.getGoods_title());
            }
            Glide.with(EditVideoActivity.this).load(coverURL).into(iv_cover);
        }
    }

    @Override
    public void doneFailed(int requestCode, String error, String response) {
        // Every failure dismisses the loading dialog and shows the server's message to the user.
        loadingDialog.dismiss();
        T.showShort(error);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        // Network errors show a fixed string resource instead of a server message.
        T.showShort(getString(R.string.networkError));
    }


}
