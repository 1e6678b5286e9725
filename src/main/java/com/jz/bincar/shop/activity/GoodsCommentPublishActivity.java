/*
 * Lets the user rate and review one ordered product: it loads the product for the order passed in
 * the Intent, shows its picture, name, price and quantity, and collects a 1–5 star score, review
 * text and up to six gallery photos. Submitting sends the review directly when there are no
 * photos. Otherwise every photo is uploaded first, the returned URLs are joined with commas, and
 * the joined string goes into the review request. Network replies all arrive through
 * doneSuccess/doneFailed and are told apart by request code: 134 loads the product, 144 uploads
 * one image and 135 submits the review.
 */
package com.jz.bincar.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.TaskBigImgActivity;
import com.jz.bincar.adapter.WriteGrouopAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.WriteGrouopBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.bean.CommentGoodsListBean;
import com.jz.bincar.shop.bean.GoodsCommentReqBean;
import com.jz.bincar.shop.utils.RmbUtils;
import com.jz.bincar.utils.NineGridLayoutManager;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * 发表商品评论 页面
 */
public class GoodsCommentPublishActivity extends BaseActivity implements CallBackInterface, View.OnClickListener , BaseQuickAdapter.OnItemChildClickListener {
    private LinearLayout ll_stars;
    private ImageView iv_star_1, iv_star_2, iv_star_3, iv_star_4, iv_star_5;
    private Button bt_submit;
    private EditText et_complaint_content;
    private RecyclerView rv_photo;
    /**
     * Photos picked so far, kept in pick order; stays null until the first gallery result, so
     * every reader checks for null first.
     */
    private List<LocalMedia> selectList;
    /**
     * Grid items: one image item (type 1) per entry of selectList at the same index, then a
     * trailing add tile (type 2) while fewer than six photos are picked.
     */
    ArrayList<WriteGrouopBean> dataList = new ArrayList<>();
    private WriteGrouopAdapter writeGrouopAdapter;

    private TextView tv_right;

    /**
     * Star rating from 0 to 5; it is sent as "0" if no star was ever tapped.
     */
    private int score = 0;

    /**
     * Index 0 is the unlit star image; index n is the image for the n-th lit star, as used by
     * updateStarView.
     */
    private int[] stars = {R.mipmap.goods_comment_0, R.mipmap.goods_comment_1, R.mipmap.goods_comment_2, R.mipmap.goods_comment_3, R.mipmap.goods_comment_4, R.mipmap.goods_comment_5};

    private String content;

    private ImageView iv_goods_icon;

    private TextView tv_goods_name;

    private TextView tv_goods_price;

    private TextView tv_goods_num;
    /**
     * Filled by the 134 reply; submitGoodsComment reads its id, so the product load must finish
     * before a review can be sent.
     */
    private CommentGoodsListBean.CommentGoodsBean goodsBean;

    private String orderNo;

    /**
     * Opening point for callers; the order number travels as the "orderNo" extra that onCreate
     * reads back.
     */
    public static void startActivity(Context context,String orderNo){
        Intent intent = new Intent(context,GoodsCommentPublishActivity.class);
        intent.putExtra("orderNo",orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);

        // orderNo has to be read before initData, because the product request is built from it.
        orderNo = getIntent().getStringExtra("orderNo");
        // The layout is set before initView, since initView looks up its views.
        setContentView(R.layout.activity_publish_goods_comment);
        initView();
        initData();
    }

    private void initData() {
        loadingDialog.show();
        // Request code 134 routes the reply to the product-loading branch of doneSuccess.
        Working.getCommentInfoByOrderRequest(this,134,orderNo,this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("发表评论");
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        tv_right = findViewById(R.id.tv_right_text);
        tv_right.setText("发布");
        tv_right.setTextColor(getResources().getColor(R.color.red));
        tv_right.setOnClickListener(this);


        iv_goods_icon = findViewById(R.id.iv_goods_icon);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_price = findViewById(R.id.tv_goods_price);
        tv_goods_num = findViewById(R.id.tv_goods_num);



        iv_star_1 = (ImageView) findViewById(R.id.iv_star_1);
        iv_star_1.setOnClickListener(this);
        iv_star_2 = (ImageView) findViewById(R.id.iv_star_2);
        iv_star_2.setOnClickListener(this);
        iv_star_3 = (ImageView) findViewById(R.id.iv_star_3);
        iv_star_3.setOnClickListener(this);
        iv_star_4 = (ImageView) findViewById(R.id.iv_star_4);
        iv_star_4.setOnClickListener(this);
        iv_star_5 = (ImageView) findViewById(R.id.iv_star_5);
        iv_star_5.setOnClickListener(this);

        ll_stars = (LinearLayout) findViewById(R.id.ll_stars);
        et_complaint_content = (EditText) findViewById(R.id.et_complaint_content);
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);

        rv_photo.setLayoutManager(new NineGridLayoutManager(this));

        writeGrouopAdapter = new WriteGrouopAdapter(this, dataList);
        rv_photo.setAdapter(writeGrouopAdapter);
        writeGrouopAdapter.setOnItemChildClickListener(this);

        // Seeds the grid with only the add tile, so the user has something to tap before any photo
        // is picked.
        addAddItem();

    }


    /**
     * Appends an add tile (item type 2); callers make sure it ends up as the last grid item.
     */
    private void addAddItem() {
        WriteGrouopBean bean = new WriteGrouopBean();
        bean.setItemType(2);
        dataList.add(bean);
    }

    /**
     * Sends the review, with an empty image string when no photo is picked. Blank or
     * whitespace-only text stops it before the loading dialog is shown.
     */
    public void submitComplaint() {
        content = et_complaint_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            T.showShort( "内容不能为空");
            return;
        }
        if (goodsBean == null) {
            T.showShort("商品信息加载中，请稍后再试");
            initData();
            return;
        }
        loadingDialog.setMessage("正在上传");
        loadingDialog.show();
        //先上传图片，再上传意见详情
        if(selectList==null||selectList.size()==0){
            submitGoodsComment("");
        }else {
            uploadImage();
        }
    }


    /**
     * The bottom button and the title-bar "发布" text both submit. Tapping the star that matches the
     * current score does nothing, so the star images are not redrawn for no change.
     */
    @Override
    public void onClick(View v) {
        if (bt_submit == v||tv_right==v) {
            submitComplaint();
        }else if(v==iv_star_1){
            if(score==1)
                return;
            updateStarView(1);
        }else if(v==iv_star_2){
            if(score==2)
                return;
            updateStarView(2);
        }else if(v==iv_star_3){
            if(score==3)
                return;
            updateStarView(3);
        }else if(v==iv_star_4){
            if(score==4)
                return;
            updateStarView(4);
        }else if(v==iv_star_5){
            if(score==5)
                return;
            updateStarView(5);
        }
    }



    /**
     * Lights the first score children of ll_stars and dims the rest, which requires ll_stars to
     * hold the five star ImageViews as its first children. Example: score 3 gives children 0–2
     * stars[1]..stars[3] and children 3–4 stars[0].
     */
    public void updateStarView(int score){
        this.score = score;
        for (int i = 0;i<5;i++){
            ImageView imageView = (ImageView) ll_stars.getChildAt(i);
            if(score>i){
                imageView.setImageResource(stars[i+1]);
            }else {
                imageView.setImageResource(stars[0]);
            }
        }
    }

    @Override
    public void doneSuccess(int requestCode, String json) {
        if (requestCode != 144) {
            loadingDialog.dismiss();
        }
        // Each upload reply adds ",url" to titleimg and bumps index. When index reaches the photo
        // count, the leading comma is cut off: replies "a" then "b" build ",a,b", which becomes
        // "a,b". URLs are joined in the order the replies arrive.
        if(requestCode==144){
            index++;//图片上传成功
            try {
                String url = new JSONObject(json).getJSONObject("data").getString("url");
                titleimg = titleimg+","+url;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(index==selectList.size()){
                //图片上传完毕
                titleimg = titleimg.substring(1,titleimg.length());
                submitGoodsComment(titleimg);
            }

        }else if(requestCode==135){
            String msg = null;
            try {
                msg = new JSONObject(json).getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            T.showShort(TextUtils.isEmpty(msg)?"评价成功":msg);
            finish();
        }else if(requestCode==134){
            // Only the first entry of the returned data list is shown and reviewed.
            CommentGoodsListBean bean = new Gson().fromJson(json,CommentGoodsListBean.class);
            updateView(bean.getData().get(0));
        }
    }

    /**
     * Keeps the bean for submitGoodsComment and fills the header views; the picture is
     * center-cropped with 4dp rounded corners.
     */
    private void updateView(CommentGoodsListBean.CommentGoodsBean goodsBean) {
        this.goodsBean = goodsBean;
        Glide.with(this).load(goodsBean.getPicture())
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(this,4.0F)))
                .into(iv_goods_icon);
        tv_goods_name.setText(goodsBean.getGoodstitle());
        tv_goods_num.setText("×"+goodsBean.getNum());
        tv_goods_price.setText(RmbUtils.getRmbString(goodsBean.getPrice()));
    }

    /**
     * Every failure hides the loading dialog. A failed image upload shows a fixed retry hint; the
     * other known codes show the server message.
     */
    @Override
    public void doneFailed(int requestCode, String msg, String json) {
        loadingDialog.dismiss();

        if(requestCode==144){
            T.showShort( "图片上传失败，请重新再试");
        }else if(requestCode==28){
            T.showShort( msg);
        }else if(requestCode==134){
            T.showShort( msg);
        }else if(requestCode==135){
            T.showShort( msg);
        }

    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort( getString(R.string.networkError));
    }




    /**
     * Tells how many more photos fit under the limit of six. Example: 4 already picked gives 2,
     * and null gives 6.
     */
    public int getMaxSelectNum() {
        if(selectList!=null){
            return 6-selectList.size();
        }
        return 6;

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int vid = view.getId();
        // Opens the multi-select image gallery, capped at the remaining slots. The result returns
        // to onActivityResult with request code 188.
        if (vid == R.id.rl_add) {
            // 进入相册
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(getMaxSelectNum())// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(false)// 是否显示拍照按钮
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .withAspectRatio(1,1)// 比例 16:9 3:2 3:4 1:1 可自定义
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .isDragFrame(true)// 是否可拖动裁剪框(固定)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188);//结果回调onActivityResult code
        }else if(vid==R.id.iv_del){
            // Removes the entry at the same index from both lists, which depends on image items
            // sitting first in dataList in selectList order. If the list was full (six photos, no
            // add tile), the last item is now an image, so an add tile is appended again.
            selectList.remove(position);
            dataList.remove(position);
            if(dataList.get(dataList.size()-1).getItemType()!=2){
                addAddItem();
            }
            writeGrouopAdapter.notifyDataSetChanged();
        }else if(vid==R.id.iv_icon){
            // Passes the original paths of all picked photos, plus the tapped index, to the
            // full-screen viewer.
            List<String> paths = new ArrayList<>();
            for (int i = 0;i<selectList.size();i++){
                LocalMedia localMedia = selectList.get(i);
                String url = localMedia.getPath();
                paths.add(url);
            }
            Intent intent = new Intent(this, TaskBigImgActivity.class);
            intent.putStringArrayListExtra("paths", (ArrayList<String>) paths);
            intent.putExtra("position",position);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // New picks are added after earlier ones. The grid is then rebuilt from scratch:
                // one image item per photo, plus an add tile when fewer than six are picked.
                case 188:
                    // 图片选择结果回调
                    if(selectList==null){
                        selectList = PictureSelector.obtainMultipleResult(data);
                    }else {
                        selectList.addAll(PictureSelector.obtainMultipleResult(data));
                    }

                    // 例如 LocalMedia 里面返回五种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 4.media.getOriginalPath()); media.isOriginal());为true时此字段才有值
                    // 5.如果同时开启裁剪和压缩，则取压缩路径为准因为是先开启裁剪后压缩

                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    if (selectList.size()==0) {
                        return;
                    }
                    dataList.clear();


                    for (int i = 0; i < selectList.size(); i++) {
                        WriteGrouopBean bean = new WriteGrouopBean();
                        bean.setPath(selectList.get(i).getPath());
                        bean.setItemType(1);
                        dataList.add(bean);

                    }
                    if (selectList.size() < 6) {
                        addAddItem();
                    }
                    writeGrouopAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }




    /**
     * Both fields are filled in by the 144 branch of doneSuccess while uploads are in progress.
     */
    int index = 0;//已上传成功的图片数量
    String titleimg = "";
    /**
     * Starts one background thread per photo. Each thread decodes the compressed file when
     * compression ran, otherwise the cut path, then Base64-encodes the bytes with flag 2 (NO_WRAP,
     * so the text has no line breaks) and sends the upload request.
     */
    private void uploadImage() {
        index = 0;
        titleimg = "";
        for (int i=0;i<selectList.size();i++){
            final int position = i;
            new Thread(()->{
                LocalMedia localMedia = selectList.get(position);
                Bitmap bitmap;
                if (localMedia.isCompressed()) {//进行了压缩
                    bitmap = BitmapFactory.decodeFile(localMedia.getCompressPath());
                } else {
                    bitmap = BitmapFactory.decodeFile(localMedia.getCutPath());
                }
                byte[] bytes = Utils.bitmapToByte(bitmap);
                String base64 = Base64.encodeToString(bytes, 2);
                uploadAuthImageRequest(base64);
            }).start();
        }

    }


    private void uploadAuthImageRequest(String base64) {
        // The server is sent a JPEG data URI; each reply comes back as request code 144.
        String imageCode = "data:image/jpeg;base64," + base64;
        Working.uploadGoodsImageRequest(this,144,imageCode,this);
    }


    /**
     * Builds one comment for the single loaded product, with the text, the comma-joined image URLs
     * and the score as a string, under this order number. The reply is routed by request code 135.
     */
    private void submitGoodsComment(String titleimg) {
        loadingDialog.show();
        GoodsCommentReqBean bean = new GoodsCommentReqBean();
        bean.setOrdernumber(orderNo);
        List<GoodsCommentReqBean.GoodsComentInnerBean> goodsCommentInnerBeanList = new ArrayList<>();
        GoodsCommentReqBean.GoodsComentInnerBean goodsCommentInnerBean = new GoodsCommentReqBean().new GoodsComentInnerBean();
        goodsCommentInnerBean.setContent(content);
        goodsCommentInnerBean.setGoodsid(goodsBean.getId());
        goodsCommentInnerBean.setImg(titleimg);
        goodsCommentInnerBean.setScore(""+score);
        goodsCommentInnerBeanList.add(goodsCommentInnerBean);
        bean.setComment(goodsCommentInnerBeanList);
        Working.submitCommentRequest(this,135,bean,this);
    }

}
