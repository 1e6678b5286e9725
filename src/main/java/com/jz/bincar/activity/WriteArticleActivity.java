/*
 * Provides a screen for writing a new article or editing an existing draft. The screen has a
 * rich-text body, a title, a classification, tags, attached retail goods and an optional publish
 * time. When the intent's isEdit is "1", onCreate requests the draft, and its reply fills every
 * field. The "next" button checks the title and body and passes everything to SelectClassActivity.
 * The draft button uploads each image found in the editor on a background thread. Each upload
 * reply swaps the local path in a working HTML copy for the returned URL, and the last reply
 * triggers the add request. All network replies arrive in doneSuccess and are dispatched by
 * request code. The fields index, max, orginHtml and all_img carry upload state between publish
 * and those callbacks.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.ArticleDraftBean;
import com.jz.bincar.bean.GetArticleclassifyBean;
import com.jz.bincar.manager.GroupManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.activity.FenxiaoGoodsListActivity;
import com.jz.bincar.shop.activity.GoodsDetailActivity;
import com.jz.bincar.shop.adapter.RetailGoodsAdapter;
import com.jz.bincar.shop.bean.GoodsBean;
import com.jz.bincar.shop.bean.RetailGoodsBean;
import com.jz.bincar.utils.SoftKeyBoardListener;
import com.jz.bincar.utils.SoftKeyboardUtils;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.ArticleTagsView;
import com.jz.bincar.view.ClassifyDialog;
import com.jz.bincar.view.VideoPublishTimeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rex.editor.view.RichEditorNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, dialog selection, network results and goods-item
 * child clicks, so each callback branches on a view id or a request code.
 */
public class WriteArticleActivity extends BaseActivity implements View.OnClickListener, ClassifyDialog.OnClassIdFinashListener, CallBackInterface, BaseQuickAdapter.OnItemChildClickListener {

    static WriteArticleActivity instance;

    public static WriteArticleActivity getInstance() {
        return instance;
    }

    String TAG = "WriteArticleActivity";
    private TextView tv_right_text;
    private RichEditorNew richEditor;
    private TextView preview;
    private ImageView iv_arrow;
    private ImageView iv_redo;
    private ImageView iv_undo;
    private ImageView iv_img;
    private ImageView iv_font;
    private TextView tv_finish_pop;
    private TextView tv_title_pop;
    private TextView tv_bold_pop;
    private TextView tv_underline_pop;
    private TextView tv_blockquote_pop;
    private TextView tv_orderedList_pop;
    private TextView tv_unorderedList_pop;
    private TextView tv_split_line_pop;
    private LinearLayout ll_font;
    private PopupWindow fontPopWinow;
    private View view_mask;
    private RelativeLayout rl_classify;
    private EditText et_title;
    /**
     * Stays null until the classification reply (request 21) arrives; the classification click
     * handler treats null or empty as "not loaded yet".
     */
    private List<GetArticleclassifyBean.DataBean> listData;
    /**
     * Set by the classification dialog or by a loaded draft, and sent both to SelectClassActivity
     * and in the add request.
     */
    String classifyid = "";
    String className;
    private ClassifyDialog classifyDialog;
    private TextView tv_classify;
    private RelativeLayout rl_foot;
    /**
     * Collects the uploaded image URLs, each followed by a comma; publishArticle trims the final
     * comma before sending.
     */
    String all_img = "";
    private ArticleTagsView atv_tags;
    /**
     * "1" when the draft button starts publishing, "0" on the next button; publishArticle sends
     * whatever value is current.
     */
    private String is_draft;
    private String article_uuid = "";
    private String isEdit;
    private TextView tv_draft;

    /**
     * Set when a classification tap had to fetch the list first, so the reply for request 21 can
     * open the dialog.
     */
    private boolean isShowClassifyDialog = false;
    private VideoPublishTimeView v_publish_time;
    private RelativeLayout rl_retail_goods;
    private RecyclerView rv_goods;
    private RetailGoodsAdapter retailGoodsAdapter;
    /**
     * Kept in step with the adapter's data; additions skip items the list already contains, and
     * removals update both.
     */
    private List<RetailGoodsBean> selectGoodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_article);
        // The static instance lets other screens reach this activity while it exists. It is
        // cleared in onDestroy when the activity ends.
        instance = this;
        // Only the value "1" switches the screen into edit mode.
        isEdit = getIntent().getStringExtra("isEdit");
        article_uuid = getIntent().getStringExtra("article_uuid");
        // Only requests the existing draft when editing; the classification list is fetched lazily
        // on the first classification tap.
        loadArticleClassify();

        findViewBottom();
        initView();
        // Must run after initView, because it attaches listeners to views that initView looks up.
        initEven();

    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so an older instance ending late does not erase a
        // newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void loadArticleClassify() {
        // When editing an existing article, load its draft
        if ("1".equals(isEdit)) {
            // The reply comes back to doneSuccess with request code 48 and fills the title,
            // classification, tags, goods and body.
            Working.articleDraftRequest(this, 48, article_uuid, this);
        }
    }

    private void initEven() {
        iv_redo.setOnClickListener(this);
        iv_undo.setOnClickListener(this);
        iv_img.setOnClickListener(this);
        iv_font.setOnClickListener(this);
        rl_classify.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
        tv_draft.setOnClickListener(this);

    }

    private void initView() {
        tv_draft = findViewById(R.id.tv_draft);
        rl_classify = findViewById(R.id.rl_classify);
        et_title = findViewById(R.id.et_title);
        view_mask = findViewById(R.id.view_Mask);
        // The mask gets a listener whose branch does nothing, so taps on it are taken by the mask
        // instead of the views beneath it.
        view_mask.setOnClickListener(this);
        ll_font = findViewById(R.id.ll_font);
        atv_tags = findViewById(R.id.atv_tags);
        atv_tags.setArticle(true);
        ((TextView) findViewById(R.id.tv_title)).setText("写文章");
        tv_right_text = findViewById(R.id.tv_right_text);
        tv_right_text.setText("下一步");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tv_classify = findViewById(R.id.tv_classify);
        richEditor = findViewById(R.id.richEditor);
        richEditor.setHint("请输入内容");
        richEditor.setEditorFontSize(16);
        richEditor.setEditorFontColor(getResources().getColor(R.color.color333));
        richEditor.setPadding(10, 10, 10, 10);
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(this);
        iv_redo = findViewById(R.id.iv_redo);
        iv_undo = findViewById(R.id.iv_undo);
        iv_img = findViewById(R.id.iv_img);
        iv_font = findViewById(R.id.iv_font);
        rl_foot = findViewById(R.id.rl_foot);
        // The formatting footer starts hidden and is shown only while the editor has focus, by the
        // focus listener below.
        rl_foot.setVisibility(View.GONE);
        //电商开启判断
        ImageView iv_goods = findViewById(R.id.iv_goods);
        // The goods button appears and responds only when the mall feature is enabled; otherwise
        // goods can still come from a loaded draft.
        if (GroupManager.isMallEnalbe()) {
            iv_goods.setVisibility(View.VISIBLE);
            iv_goods.setOnClickListener(this);
        } else {
            iv_goods.setVisibility(View.GONE);

        }
        v_publish_time = findViewById(R.id.v_publish_time);
        if (GroupManager.isTimePublish()) {
            v_publish_time.setVisibility(View.VISIBLE);
        } else {
            v_publish_time.setVisibility(View.GONE);
        }
        richEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rl_foot.setVisibility(View.VISIBLE);
                } else {
                    rl_foot.setVisibility(View.GONE);
                }
            }
        });
        rl_retail_goods = findViewById(R.id.rl_retail_goods);
        rv_goods = findViewById(R.id.rv_goods);
        // Starts with no data; items arrive one by one through addRetailGoods.
        retailGoodsAdapter = new RetailGoodsAdapter(this, null);
        retailGoodsAdapter.setOnItemChildClickListener(this);
        rv_goods.setAdapter(retailGoodsAdapter);
        rv_goods.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // The keyboard listener only flips the arrow icon between up and down; the arrow click
        // itself toggles the keyboard.
        onKeyBoardListener();
    }

    private void onKeyBoardListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("软键盘", "键盘显示 高度" + height);
                iv_arrow.setImageResource(R.mipmap.car_send_down);

            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("软键盘", "键盘隐藏 高度" + height);
                iv_arrow.setImageResource(R.mipmap.car_send_up);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
                SoftKeyboardUtils.showORhideSoftKeyboard(this);
                break;
            case R.id.iv_goods:
                selectRetialGoods();
                break;
            case R.id.iv_redo:
                richEditor.redo();
                break;
            case R.id.iv_undo:
                richEditor.undo();
                break;
            case R.id.tv_draft:
                is_draft = "1";
                startPublish();
                break;
            case R.id.tv_right_text:
                //去选择
                is_draft = "0";
                // Login is checked before any validation, so a logged-out user gets no title or
                // content message.
                if (!Utils.checkLogin(this)) {
                    break;
                }

                String titleText = et_title.getText().toString();
                // Titles shorter than five characters are rejected; length counts UTF-16 units, so
                // "hello" passes and "abcd" does not.
                if (titleText.length() < 5) {
                    T.showShort("标题最少5个字");
                    break;
                }
                String orginHtml = richEditor.getHtml();
                // Only this path rejects an empty body; the draft path checks the title alone.
                if (orginHtml == null || orginHtml.isEmpty()) {
                    T.showShort("内容不能为空");
                    break;
                }
                ArrayList<String> allSrcAndHref = richEditor.getAllSrcAndHref();
                Intent intent = new Intent(this, SelectClassActivity.class);
                intent.putExtra("title", titleText);
                intent.putExtra("orginHtml", orginHtml);
                intent.putExtra("article_uuid", article_uuid);
                intent.putExtra("classifyid", classifyid);
                // Null when no goods are attached, so the receiving screen gets a null extra in
                // that case.
                intent.putExtra("retailGoodsId", getSelectGoodsId());
                intent.putExtra("articleTags", atv_tags.getTags());
                // The publish time comes from the view, whether or not the view is visible.
                intent.putExtra("publishTime", v_publish_time.getPublishTime());
                intent.putStringArrayListExtra("allSrcAndHref", allSrcAndHref);
                startActivity(intent);
                break;
            case R.id.iv_img:
                openPicture();
                break;
            case R.id.view_Mask:
                break;
            case R.id.iv_font:
                showBottonView();
                break;
            case R.id.tv_finish_pop:
                view_mask.setVisibility(View.GONE);
                ll_font.setVisibility(View.GONE);
                view_mask.setVisibility(View.GONE);
                break;
            case R.id.tv_title_pop:
                // Size 5 is the setting the "title" style applies to the selected text.
                richEditor.setFontSize(5);
                ll_font.setVisibility(View.GONE);
                view_mask.setVisibility(View.GONE);
                break;
            case R.id.tv_bold_pop:
                richEditor.setBold();
                ll_font.setVisibility(View.GONE);
                view_mask.setVisibility(View.GONE);
                break;
            case R.id.tv_underline_pop:
                richEditor.setUnderline();
                ll_font.setVisibility(View.GONE);
                view_mask.setVisibility(View.GONE);
                break;
            case R.id.tv_blockquote_pop:
                richEditor.setBlockquote();
                ll_font.setVisibility(View.GONE);
                view_mask.setVisibility(View.GONE);
                break;
            case R.id.tv_orderedList_pop:
                richEditor.setNumbers();
                ll_font.setVisibility(View.GONE);
                view_mask.setVisibility(View.GONE);
                break;
            case R.id.tv_unorderedList_pop:
                richEditor.setBullets();
                ll_font.setVisibility(View.GONE);
                view_mask.setVisibility(View.GONE);
                break;
            case R.id.tv_split_line_pop:
                richEditor.setSpace();
                view_mask.setVisibility(View.GONE);
                ll_font.setVisibility(View.GONE);
                break;
            // If the classification list has not been loaded yet, a load is requested and the
            // dialog is flagged to open when it arrives. Otherwise the dialog opens with the
            // current selection.
            case R.id.rl_classify:
                if (listData == null || listData.size() == 0) {
                    isShowClassifyDialog = true;
                    Working.getArticleclassifyRequest(this, 21, "", this);
                } else {
                    classifyDialog = new ClassifyDialog(this, classifyid, listData);
                    classifyDialog.setCancelable(false);
                    classifyDialog.setOnClassIdFinashListener(this);
                    classifyDialog.show();
                }

                break;


        }
    }

    private void selectRetialGoods() {
        // Request code 1001 is matched in onActivityResult to read the chosen goods.
        FenxiaoGoodsListActivity.startSelectActivity(this, 1001);
    }

    private void startPublish() {
        // Same login and title checks as the next button, but no body check, so a draft with an
        // empty body proceeds.
        if (!Utils.checkLogin(this)) {
            return;
        }
        String titleText = et_title.getText().toString();
        if (titleText.length() < 5) {
            T.showShort("标题最少5个字");
            return;
        }

        // The dialog stays up until publishArticle or a failure callback dismisses it.
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                publish();
            }
        }).start();

    }

    private void openPicture() {
        // Opens the gallery for one to three images, each cropped and compressed; the result
        // returns under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(3)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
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
    }

    private void showBottonView() {
        view_mask.setVisibility(View.VISIBLE);
        ll_font.setVisibility(View.VISIBLE);
    }

    private void findViewBottom() {

        tv_finish_pop = findViewById(R.id.tv_finish_pop);
        tv_title_pop = findViewById(R.id.tv_title_pop);
        tv_bold_pop = findViewById(R.id.tv_bold_pop);
        tv_underline_pop = findViewById(R.id.tv_underline_pop);
        tv_blockquote_pop = findViewById(R.id.tv_blockquote_pop);
        tv_orderedList_pop = findViewById(R.id.tv_orderedList_pop);
        tv_unorderedList_pop = findViewById(R.id.tv_unorderedList_pop);
        tv_split_line_pop = findViewById(R.id.tv_split_line_pop);

        tv_finish_pop.setOnClickListener(this);
        tv_title_pop.setOnClickListener(this);
        tv_bold_pop.setOnClickListener(this);
        tv_underline_pop.setOnClickListener(this);
        tv_blockquote_pop.setOnClickListener(this);
        tv_orderedList_pop.setOnClickListener(this);
        tv_unorderedList_pop.setOnClickListener(this);
        tv_split_line_pop.setOnClickListener(this);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as on cancel, ends handling before either request code is checked.
        if (data == null) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() == 0) {
                return;
            }
            for (int i = 0; i < selectList.size(); i++) {
                // Uses the cropped file path since cropping is enabled, and inserts the images in
                // the order the picker returned them.
                String path = selectList.get(i).getCutPath();
                richEditor.insertImage(path);
            }

        } else if (requestCode == 1001) {
            //商品选择回调
            if (data != null) {
                // The chosen goods are wrapped in a one-item list so addRetailGoods can apply its
                // duplicate check and refresh visibility.
                GoodsBean goodsBean = (GoodsBean) data.getSerializableExtra("goodsInfo");
                RetailGoodsBean bean = new RetailGoodsBean();
                bean.setId(goodsBean.getId());
                bean.setShowimg(goodsBean.getShowimg());
                List<RetailGoodsBean> data1 = new ArrayList<>();
                data1.add(bean);
                addRetailGoods(data1);
            }
        }

    }


    @Override
    public void setOnClassIdFinashListener(String classifyid, String classifyName) {
        Log.e(TAG, "classifyid: " + classifyid);
        Log.e(TAG, "className: " + classifyName);
        // The stored id is passed to the next ClassifyDialog so it opens with this choice.
        this.classifyid = classifyid;
        className = classifyName;
        tv_classify.setText(className);

    }

    /**
     * Counts successful image uploads; publishArticle fires when it reaches max.
     */
    private int index = 0;
    /**
     * Working copy of the body HTML; each upload reply replaces a local path inside it with its
     * URL.
     */
    private String orginHtml = "";

    /**
     * Runs on the background thread started by startPublish. index, orginHtml and all_img are
     * reset on every call.
     */
    private void publish() {
        index = 0;
        all_img = "";
        orginHtml = richEditor.getHtml();
        List<String> allSrcAndHref;
        allSrcAndHref = richEditor.getAllSrcAndHref();
        if (allSrcAndHref != null && allSrcAndHref.size() != 0) {
            // max is set before any request is sent so each reply can compare its count against
            // the total.
            max = allSrcAndHref.size();
            for (int i = 0; i < allSrcAndHref.size(); i++) {
                String path = allSrcAndHref.get(i);
                String base64 = Utils.path2Base64(path);
                // The path is sent along with the base64 data, and the reply's "key" is matched
                // against the HTML to find the text to replace.
                Working.uploadArticleImageRequest(this, 45, base64, path, this);
            }
        } else {
            // With no images there is nothing to wait for, so the add request is sent at once.
            publishArticle();
        }

    }

    private int max = 0;

    @Override
    public void doneSuccess(int requestCode, String successInfo) {
        // Example with two images: the first reply raises index to 1 of 2 and waits; the second
        // raises it to 2, and publishArticle is called once. A failed upload goes to doneFailed
        // instead, so index stays below max and the add request is not sent.
        if (requestCode == 45) {
            try {
                JSONObject object = new JSONObject(successInfo);
                String imgStrUrl = object.getJSONObject("data").getString("url");
                String path = object.getJSONObject("data").getString("key");
                all_img += imgStrUrl + ",";
                // Every occurrence of the key is replaced, so an image inserted twice needs only
                // one upload reply to be fully rewritten.
                orginHtml = orginHtml.replace(path, imgStrUrl);
                index++;
                if (index >= max) {
                    Log.e("rex", "上传结束：" + index + "/" + max);
                    publishArticle();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 46) {
            // The add reply's message is shown and the screen closes.
            loadingDialog.dismiss();
            try {
                JSONObject object = new JSONObject(successInfo);
                String message = object.getString("message");
                T.showShort(message);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 48) {
            Gson gson = new Gson();
            ArticleDraftBean articleDraftBean = gson.fromJson(successInfo, ArticleDraftBean.class);
            ArticleDraftBean.DataBean data = articleDraftBean.getData();

            et_title.setText(data.getTitle());
            // Places the cursor after the loaded title.
            et_title.setSelection(data.getTitle().length());
            classifyid = data.getClassifyid();
            atv_tags.init(data.getTags());
            // Draft goods go through the same duplicate check as goods picked by hand.
            addRetailGoods(data.getRetail_goods());
            richEditor.setHtml(data.getContent());
        } else if (requestCode == 21) {
            // If the tap that fetched the list is pending, onClick is called again; now the list
            // is non-empty, so the dialog opens. An empty reply leaves the flag set.
            listData = new Gson().fromJson(successInfo, GetArticleclassifyBean.class).getData().getClassify();
            if (isShowClassifyDialog && listData != null && listData.size() > 0) {
                isShowClassifyDialog = false;
                onClick(rl_classify);
            }
        }


    }

    private void publishArticle() {
        // Dismissed before the request is sent, so the add request runs with no loading dialog
        // shown.
        loadingDialog.dismiss();
        Log.e(TAG, "publishArticle: " + orginHtml);
        String title = et_title.getText().toString();
        // Removes the last comma, so "u1,u2," becomes "u1,u2"; the length check skips the empty
        // string when no image was uploaded.
        if (all_img.length() > 1) {
            all_img = all_img.substring(0, all_img.length() - 1);
        }
        // The reply returns as request 46, which shows the server message and closes the screen.
        Working.getArticleAddRequest(this, 46, title,
                orginHtml, "", "", "", "1", getSelectGoodsId(), atv_tags.getTags(), null, classifyid, is_draft,
                article_uuid, all_img, "", "", "", null, this);

    }

    /**
     * Joins goods ids with commas, for example ids 7 and 9 give "7,9"; an empty selection yields
     * null, not an empty string.
     */
    public String getSelectGoodsId() {
        if (selectGoodsList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (RetailGoodsBean bean : selectGoodsList) {
                sb.append(bean.getId());
                sb.append(",");
            }
            // Drops the comma added after the last id.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } else {
            return null;
        }
    }

    @Override
    public void doneFailed(int requestCode, String errorInfo, String errorMessage) {
        // Handles failures of every request code the same way: the loading dialog closes and the
        // error text is shown.
        loadingDialog.dismiss();
        T.showShort(errorInfo);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }


    public void addRetailGoods(List<RetailGoodsBean> bean) {

        // Null or empty input adds nothing, but the visibility refresh below still runs.
        if (bean != null && bean.size() > 0) {
            for (RetailGoodsBean member : bean) {
                // Duplicates are detected with List.contains, which relies on RetailGoodsBean's
                // equals.
                if (!selectGoodsList.contains(member)) {
                    selectGoodsList.add(member);
                    retailGoodsAdapter.addData(member);
                }
            }
        }
        // Shows the goods strip only while at least one item is selected.
        showRetailGoodsView();
    }

    public void showRetailGoodsView() {
        if (selectGoodsList.size() > 0) {
            rl_retail_goods.setVisibility(View.VISIBLE);
        } else {
            rl_retail_goods.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read before any removal, so the same bean can be removed from
        // selectGoodsList afterwards.
        RetailGoodsBean bean = (RetailGoodsBean) adapter.getData().get(position);
        if (view.getId() == R.id.ll_goods_item) {
            GoodsDetailActivity.startActivity(this, bean.getId());
        } else if (view.getId() == R.id.rl_close) {
            // Removes the item from both the adapter and selectGoodsList, then hides the strip if
            // it is now empty.
            adapter.remove(position);
            selectGoodsList.remove(bean);
            showRetailGoodsView();
        }
    }
}
