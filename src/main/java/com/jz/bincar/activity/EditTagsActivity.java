/*
 * Lets the user build a list of tags for a caller. It starts from the list passed in the intent,
 * adds tags picked from a server-loaded recommended list or typed into an input dialog, and
 * removes tags from the selected list. tagBeans is the single shared state: every add or remove
 * changes it in place, then initSelectTagView redraws the selected view and the counter. Tapping
 * the right title text posts the whole list with the sign value as a TagsEvent on EventBus and
 * closes the screen, so the caller gets the result through an event subscriber rather than an
 * activity result. Recommended tags arrive asynchronously through the CallBackInterface callbacks
 * under request code 148.
 */
package com.jz.bincar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.TagBean;
import com.jz.bincar.live.manager.ResultBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.videoedit.view.WriteTagsDialog;
import com.jz.bincar.view.ArticleTagsView;
import com.jz.bincar.view.EditTagsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import qiu.niorgai.StatusBarCompat;

public class EditTagsActivity extends BaseActivity implements CallBackInterface, View.OnClickListener {


    private TextView tv_title;
    private TextView tv_right_text;
    private EditTagsView etv_recommend_tags;
    private EditTagsView etv_select_tags;

    private WriteTagsDialog dialog;

    private TextView tv_tags_count;

    /**
     * Read from the intent with a default of 0 and passed back untouched in the TagsEvent, so a
     * subscriber can tell which tag list the result belongs to.
     */
    private int sign; //标签类型
    /**
     * Selected tags, edited in place by every add and delete handler; this same instance is handed
     * to the TagsEvent when the user finishes.
     */
    private ArrayList<TagBean> tagBeans;

    /**
     * 启动
     *
     * @param context 源
     * @param list 已选标签
     * @param sign 标签类型
     */
    public static void startActivity(Context context,ArrayList<TagBean> list,int sign) {
        // The extras are read back in onCreate under the same "tags" and "sign" keys; the list
        // travels as a Serializable extra.
        Intent intent = new Intent(context,EditTagsActivity.class);
        intent.putExtra("tags",list);
        intent.putExtra("sign",sign);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_add_tags);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);

        sign = getIntent().getIntExtra("sign",0);
        // A missing "tags" extra gives null, which is replaced by an empty list so the contains,
        // add and remove calls later need no null checks.
        tagBeans = (ArrayList<TagBean>) getIntent().getSerializableExtra("tags");
        if (tagBeans == null)
            tagBeans = new ArrayList<>();
        // initView must run before loadData, because the response handler writes into
        // etv_recommend_tags, which initView looks up.
        initView();
        loadData();
    }

    private void loadData() {
        loadingDialog.show();
        // Code 148 is the one checked in doneSuccess; the loading dialog shown here is dismissed
        // in each of the three callbacks.
        Working.getRecommendTagsRequest(EditTagsActivity.this,148,EditTagsActivity.this);
    }

    /**
     * 实体类
     */
    public class RecommendTagsBean extends ResultBean<List<TagBean>> {

    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加标签");
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        tv_right_text.setText("完成");

        tv_right_text.setOnClickListener(v->{
            ArticleTagsView.TagsEvent event = new ArticleTagsView.TagsEvent();
            event.setSign(sign);
            event.setTags(tagBeans);
            EventBus.getDefault().post(event);
            finish();
        });

        tv_tags_count = findViewById(R.id.tv_tags_count);

        etv_select_tags = findViewById(R.id.etv_select_tags);
        etv_select_tags.setShowAddTag(true);
        etv_select_tags.setEnableDel(true);


        etv_recommend_tags = findViewById(R.id.etv_recommend_tags);
        etv_recommend_tags.setOnTagClickListener(new EditTagsView.onTagClickListener() {
            @Override
            public void onTagClick(TagBean tagBean) {
                // Duplicates, as judged by TagBean equality, are ignored without a message; only a
                // new tag is appended and the selected view redrawn.
                if (tagBeans.contains(tagBean)) {

                } else if (tagBeans.size() < 6) {
                    tagBeans.add(tagBean);

                    initSelectTagView();
                }
            }

            @Override
            public void onDelClick(TagBean tagBean) {

            }
        });


        etv_select_tags.setOnTagClickListener(new EditTagsView.onTagClickListener() {
            @Override
            public void onTagClick(TagBean tagBean) {

                // Only a selected tag whose id equals "-1" opens the input dialog; taps on other
                // selected tags do nothing, and getId must not return null.
                if(tagBean.getId().equals("-1")){
                    showInputTagDialog();
                }

            }

            @Override
            public void onDelClick(TagBean tagBean) {
                // Removal also relies on TagBean equality, and the view is rebuilt from the list
                // afterwards.
                tagBeans.remove(tagBean);

                initSelectTagView();
            }
        });

        // Draws the tags received in the intent straight away, before the recommendation request
        // returns.
        initSelectTagView();
    }

    /**
     * 输入标签
     */
    private void showInputTagDialog() {

        // The dialog and its send listener are built once and reused; later opens only clear the
        // previous text, and the listener keeps writing into the same tagBeans list.
        if (dialog == null) {
            dialog = new WriteTagsDialog(this, R.style.InputDialog);
            dialog.setmOnTextSendListener(content -> {
                // Input is trimmed first, so "   " is rejected as empty and " abc " is stored as
                // "abc".
                content = content.trim();
                if (TextUtils.isEmpty(content)) {
                    T.showShort("标签不能为空");
                } else {

                    TagBean tagBean = TagBean.createTabBean(content);

                    if (tagBeans.contains(tagBean)) {

                    } else if (tagBeans.size() < 6) {
                        tagBeans.add(tagBean);
                        initSelectTagView();
                    }

                }
            });
        } else {
            dialog.clearEdit();
        }
        dialog.show();
    }

    /**
     * 设置选中的标签内容
     */
    private void initSelectTagView() {
        // The counter shows size over a fixed 6, e.g. three selected tags read "3/6".
        tv_tags_count.setText(tagBeans.size()+"/6");
        etv_select_tags.setTagView(tagBeans);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        // Only code 148 is handled, and the loading dialog is dismissed inside that branch.
        if (requestCode == 148) {


            loadingDialog.dismiss();
            Gson gson = new Gson();
            RecommendTagsBean object = gson.fromJson(response, RecommendTagsBean.class);
            // A response with no data leaves the recommended view as it was.
            if(object.getData()!=null){
                List<TagBean> tempList =  (object.getData());
                etv_recommend_tags.setView(tempList);
            }

        }
    }

    @Override
    public void doneFailed(int requestCode, String error, String response) {
        // The server's message, not the raw response, is what the user sees.
        loadingDialog.dismiss();
        T.showShort(error);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort("网络不可用");
    }

    @Override
    public void onClick(View v) {

    }


}
