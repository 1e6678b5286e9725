/*
 * Lets the user pick one top-level category and one or more sub-categories for a video, then
 * publishes the video. The video's details arrive as intent extras and are passed unchanged to the
 * add-article request; only the category fields are computed here. Request 21 loads the category
 * tree into two four-column grids. The top grid decides which child list the bottom grid shows,
 * and a dialog lets the user add new categories at either level. Publishing (request 46) sends
 * known ids in classifyid and new names in new_yiji/new_erji. On success it closes the upstream
 * screens and returns a result.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.ErjiSelectClassAdapter;
import com.jz.bincar.adapter.SelectClassAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.GetArticleclassifyBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AppAlertWhiteDialog;
import com.jz.bincar.view.CreatClassDiaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles both the publish button and the create dialog's OK button, and one
 * onItemClick serves both grids.
 */
public class VideoSelectClassActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    String TAG = "SelectClassActivity";

    private RecyclerView rv_one;

    private RecyclerView rv_two;

    private TextView tv_right_text;

    private TextView tv_class_name;

    /**
     * Top-level list shown in rv_one and shared by reference with selectClassAdapter, so it is
     * changed in place and then followed by notifyDataSetChanged. Item type 1 is a server
     * category, 2 is one the user typed, and 3 is the trailing add button, which every insert
     * keeps last.
     */
    ArrayList<GetArticleclassifyBean.DataBean> classList = new ArrayList<>();

    /**
     * Child list of the selected top-level category, normally the same object that category holds,
     * so selection flags set through it are read back on publish. After insertTwoAddBtn its last
     * element is the add button.
     */
    private List<GetArticleclassifyBean.DataBean.RrjiBean> erjiList;

    private CreatClassDiaLog creatClassDiaLog;

    private ErjiSelectClassAdapter erjiSelectClassAdapter;

    private SelectClassAdapter selectClassAdapter;

    /**
     * Set before the create dialog opens: 0 makes the entered name a new top-level category, 1
     * makes it a child of the current one.
     */
    int addClass;

    /**
     * Arrives as a comma-separated id list used only for preselection, then is rebuilt on publish
     * as the ids to send.
     */
    String classifyid = "";
    String new_yiji = "";
    String new_erji = "";

    String title;
    String content;
    String videoUrl;
    String round;
    String coverURL;
    String is_draft = "0";
    String imgAll;
    String article_uuid = "";
    String video_size;
    String articleTags;
    String goodsId;
    String goodscustomtitle;
    private String publishTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);
        // getStringExtra returns null for a missing extra, so any of these fields, including
        // is_draft's "0" default, can end up null and be forwarded as such.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        videoUrl = getIntent().getStringExtra("videoUrl");
        round = getIntent().getStringExtra("round");
        coverURL = getIntent().getStringExtra("coverURL");
        is_draft = getIntent().getStringExtra("is_draft");
        imgAll = getIntent().getStringExtra("imgAll");
        article_uuid = getIntent().getStringExtra("article_uuid");
        classifyid = getIntent().getStringExtra("classifyid");
        video_size = getIntent().getStringExtra("video_size");
        articleTags = getIntent().getStringExtra("articleTag");
        goodsId = getIntent().getStringExtra("goodsId");
        goodscustomtitle = getIntent().getStringExtra("goodscustomtitle");
        publishTime = getIntent().getStringExtra("publishTime");

        // initView must come first so the adapters exist before the load callback fills them.
        initView();
        initdata();
    }

    private void initView() {

        creatClassDiaLog = new CreatClassDiaLog(this);
        creatClassDiaLog.setCancelable(false);
        // Routes the dialog's OK button to this activity's onClick, case bt_ok_class.
        creatClassDiaLog.setBtn_ok(this);

        tv_class_name = (TextView) findViewById(R.id.tv_class_name);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        tv_right_text = (TextView) findViewById(R.id.tv_right_text);

        tv_title.setText("选择分类");

        tv_right_text.setTextColor(getResources().getColor(R.color.red));

        tv_right_text.setText("发布");

        tv_right_text.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rv_one = (RecyclerView) findViewById(R.id.rv_one);

        rv_two = (RecyclerView) findViewById(R.id.rv_two);

        selectClassAdapter = new SelectClassAdapter(classList);

        selectClassAdapter.setOnItemClickListener(this);

        rv_one.setLayoutManager(new GridLayoutManager(this, 4));

        rv_one.setAdapter(selectClassAdapter);

        // Starts with no data; doneSuccess or a top-level tap supplies the list through
        // setNewData.
        erjiSelectClassAdapter = new ErjiSelectClassAdapter(null);

        erjiSelectClassAdapter.setOnItemClickListener(this);

        rv_two.setLayoutManager(new GridLayoutManager(this, 4));

        rv_two.setAdapter(erjiSelectClassAdapter);

    }

    private void initdata() {
        loadingDialog.show();
        // Request code 21 sends the reply to the first branch of doneSuccess, and the loading
        // dialog stays up until a callback dismisses it.
        Working.getArticleclassifyRequest(this, 21, "", this);
    }


    @Override
    public void doneSuccess(int requestCode, String result) {
        if (requestCode == 21) {
            loadingDialog.dismiss();

            classList.clear();

            Gson gson = new Gson();

            GetArticleclassifyBean getArticleclassifyBean = gson.fromJson(result, GetArticleclassifyBean.class);

            // Only categories with show == 1 are kept and marked type 1, so hidden ones are never
            // displayed or preselected.
            for (int i = 0; i < getArticleclassifyBean.getData().getClassify().size(); i++) {
                if (getArticleclassifyBean.getData().getClassify().get(i).getShow() == 1) {
                    getArticleclassifyBean.getData().getClassify().get(i).setItemType(1);
                    classList.add(getArticleclassifyBean.getData().getClassify().get(i));
                }
            }

            if (classList != null && classList.size()>0){
                int indexSelect = 0;
                // The preselected top level is the last category whose id appears among the
                // incoming ids, defaulting to index 0. For example, classifyid "7,30" with
                // categories [3,7,9] gives index 1, and no match selects the first category.
                if (classifyid != null && !classifyid.isEmpty()){
                    String[] split = classifyid.split(",");
                    for (int i = 0; i < classList.size(); i++) {
                        for (int j = 0; j < split.length; j++) {
                            if (split[j].equals(classList.get(i).getId())){
                                indexSelect = i;
                            }
                        }
                    }
                }
                Log.e(TAG, "indexSelect: "+indexSelect);
                classList.get(indexSelect).setSelect(true);
                tv_class_name.setText(classList.get(indexSelect).getName() + "子分类");
                erjiList = classList.get(indexSelect).getErji();
                // Children are marked type 1, and any whose id is in classifyid start ticked, so
                // an article that is being edited reopens with its earlier sub-categories
                // selected.
                for (int i = 0; erjiList != null && i < erjiList.size(); i++) {
                    erjiList.get(i).setItemType(1);
                    if (classifyid != null && !classifyid.isEmpty()){
                        String[] split = classifyid.split(",");
                        for (int j = 0; j < split.length; j++) {
                            if (split[j].equals(erjiList.get(i).getId())){
                                erjiList.get(i).setSelect(true);
                            }
                        }
                    }
                }
                // The add button must be in erjiList before setNewData so the bottom grid shows
                // it.
                insertTwoAddBtn();
                erjiSelectClassAdapter.setNewData(erjiList);
            }

            // Appended after preselection, so the index search above only sees real categories. If
            // nothing came back, the list holds only this button.
            insertOneAddBtn();

            selectClassAdapter.notifyDataSetChanged();

        }else if (requestCode == 46) {
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);

                T.showShort(jsonObject.getString("message"));
                if (SendVideoActivity.getInstance() != null) {
                    SendVideoActivity.getInstance().finish();
                }
                if (EditVideoActivity.getInstance() != null) {
                    EditVideoActivity.getInstance().finish();
                }

                Intent intent = new Intent();

                intent.putExtra("result", "fabuchenggong");

                setResult(99999, intent);

                finish();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }

    /**
     * Makes erjiList end with exactly one type-3 add entry. A null list is replaced by a new list
     * holding only the button. An existing list gets a button only if it has none yet, so
     * selecting the same category again does not stack buttons.
     */
    private void insertTwoAddBtn() {

        if (erjiList == null) {
            erjiList = new ArrayList<>();
            GetArticleclassifyBean.DataBean.RrjiBean rrjiBean = new GetArticleclassifyBean.DataBean.RrjiBean();
            rrjiBean.setItemType(3);
            rrjiBean.setName("+新增");
            erjiList.add(rrjiBean);
            for (int i = 0; i < classList.size(); i++) {
                if (classList.get(i).isSelect())
                    classList.get(i).setErji(erjiList);
            }
        } else {
            int insertIndex = -1;
            for (int i = 0; i < erjiList.size(); i++) {
                if (erjiList.get(i).getItemType() == 3)
                    insertIndex = i;
            }
            if (insertIndex == -1) {
                GetArticleclassifyBean.DataBean.RrjiBean rrjiBean = new GetArticleclassifyBean.DataBean.RrjiBean();
                rrjiBean.setItemType(3);
                rrjiBean.setName("+新增");
                erjiList.add(rrjiBean);
            }
        }
    }

    private void insertOneAddBtn() {

        GetArticleclassifyBean.DataBean dataBean = new GetArticleclassifyBean.DataBean();

        dataBean.setItemType(3);

        dataBean.setName("+新增");

        // Gives the button entry a non-null child list.
        dataBean.setErji(new ArrayList<>());

        classList.add(dataBean);

        selectClassAdapter.notifyDataSetChanged();

    }

    @Override
    public void doneFailed(int requestCode, String error, String response) {
        // Covers both the load and the publish request, and shows the server's error text rather
        // than the raw response.
        loadingDialog.dismiss();
        T.showShort(error);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getResources().getString(R.string.networkError));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The two grids are told apart by the adapter's exact class.
        if (adapter.getClass() == SelectClassAdapter.class) {

            if (classList.get(position).getItemType() == 3) {
                addClass = 0;
                creatClassDiaLog.show();
            } else {
                // The top level is single-choice. Switching category also clears that category's
                // child ticks, so a category revisited later shows its children unticked.
                for (int i = 0; i < classList.size(); i++) {
                    if (i == position) {
                        classList.get(i).setSelect(true);
                    } else {
                        classList.get(i).setSelect(false);
                    }
                }
                tv_class_name.setText(classList.get(position).getName() + "子分类");
                erjiList = classList.get(position).getErji();
                if (erjiList != null && erjiList.size() > 0) {
                    for (int i = 0; i < erjiList.size(); i++) {
                        erjiList.get(i).setSelect(false);
                    }
                }
                insertTwoAddBtn();
                erjiSelectClassAdapter.setNewData(erjiList);
                selectClassAdapter.notifyDataSetChanged();
            }
        } else if (adapter.getClass() == ErjiSelectClassAdapter.class) {

            // Children toggle independently, so any number of them can be selected at once.
            if (erjiList.get(position).getItemType() == 3) {
                addClass = 1;
                creatClassDiaLog.show();
            } else {
                GetArticleclassifyBean.DataBean.RrjiBean rrjiBean = erjiList.get(position);

                if (rrjiBean.isSelect()) {
                    rrjiBean.setSelect(false);
                } else {
                    rrjiBean.setSelect(true);
                }

                erjiSelectClassAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok_class:
                EditText editname = creatClassDiaLog.getEditname();
                String trim = editname.getText().toString().trim();
                // An empty name shows a prompt and leaves the dialog open.
                if (trim.isEmpty()) {
                    T.showShort("请输入分类名称");
                    return;
                }
                editname.setText("");
                creatClassDiaLog.dismiss();
                // The new top-level category goes just before the add button (index size - 1) as
                // type 2 and becomes the only selection. Its fresh child list is also erjiList, so
                // children added next land inside it.
                if (addClass == 0) {
                    for (int i = 0; i < classList.size(); i++) {
                        classList.get(i).setSelect(false);
                    }
                    erjiList = new ArrayList<>();
                    GetArticleclassifyBean.DataBean dataBean = new GetArticleclassifyBean.DataBean();
                    dataBean.setItemType(2);
                    dataBean.setName(trim);
                    dataBean.setSelect(true);
                    dataBean.setErji(erjiList);
                    classList.add(classList.size() - 1, dataBean);
                    tv_class_name.setText(trim + "子分类");
                    insertTwoAddBtn();
                    erjiSelectClassAdapter.setNewData(erjiList);
                    selectClassAdapter.notifyDataSetChanged();
                } else {
                    // The new child goes just before the add button, which insertTwoAddBtn placed
                    // last. Unlike a tapped child, it starts unselected and must be ticked to be
                    // sent.
                    GetArticleclassifyBean.DataBean.RrjiBean rrjiBean = new GetArticleclassifyBean.DataBean.RrjiBean();
                    rrjiBean.setItemType(2);
                    rrjiBean.setName(trim);
                    erjiList.add(erjiList.size() - 1, rrjiBean);
                    erjiSelectClassAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.tv_right_text:
                // Publishing needs at least one ticked child in the visible list and a selected
                // top level; for the top level, the last selected index wins.
                int indexTwo = -1;
                for (int i = 0; erjiList != null && i < erjiList.size(); i++) {
                    if (erjiList.get(i).isSelect())
                        indexTwo = i;
                }

                if (indexTwo == -1) {
                    T.showShort("请选择二级分类");
                    return;
                }

                int indexOne = -1;
                for (int i = 0; i < classList.size(); i++) {
                    if (classList.get(i).isSelect())
                        indexOne = i;
                }

                if (indexOne == -1) {
                    T.showShort("请选择一级分类");
                    return;
                }
                // Cleared first so that repeated publish taps do not append to earlier values.
                classifyid = "";
                new_yiji = "";
                new_erji = "";
                GetArticleclassifyBean.DataBean dataBean = classList.get(indexOne);
                List<GetArticleclassifyBean.DataBean.RrjiBean> erji = dataBean.getErji();
                // A server category sends its id plus the ids of its ticked server children in
                // classifyid, and ticked new children by name in new_erji. A new top-level
                // category sends its name in new_yiji and only its new children, the only kind it
                // can hold. For example, server category 4 with ticked child 11 and ticked new
                // child "abc" gives "4,11" and "abc".
                if (dataBean.getItemType() == 1) {
                    String yiji = dataBean.getId();
                    classifyid += yiji + ",";
                    for (int j = 0; j < erji.size(); j++) {
                        if (erji.get(j).getItemType() == 1 && erji.get(j).isSelect()) {
                            classifyid += erji.get(j).getId() + ",";
                        } else if (erji.get(j).getItemType() == 2 && erji.get(j).isSelect()) {
                            new_erji += erji.get(j).getName() + ",";
                        }
                    }
                } else {
                    new_yiji = dataBean.getName();
                    for (int j = 0; j < erji.size(); j++) {
                        if (erji.get(j).getItemType() == 2 && erji.get(j).isSelect()) {
                            new_erji += erji.get(j).getName() + ",";
                        }
                    }
                }

                /*去除,*/
                if (!classifyid.isEmpty()) {
                    // Drops the trailing separator, so "4,11," becomes "4,11". new_erji is trimmed
                    // the same way below.
                    classifyid = classifyid.substring(0, classifyid.length() - 1);
                }

                if (!new_erji.isEmpty()) {
                    new_erji = new_erji.substring(0, new_erji.length() - 1);
                }

                Log.e(TAG, "classifyid: " + classifyid);
                Log.e(TAG, "new_yiji: " + new_yiji);
                Log.e(TAG, "new_erji: " + new_erji);

                // The confirmation is built on every tap but only shown when something new is
                // being created. Its text warns that such videos appear only after the new
                // category is approved.
                AppAlertWhiteDialog appAlertWhiteDialog = new AppAlertWhiteDialog(this);
                appAlertWhiteDialog.setCancelable(false);
                appAlertWhiteDialog.setMessage("新增分类的视频要等分类审核通过后才能显示，确认发布？");
                appAlertWhiteDialog.setBtn_ok(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        appAlertWhiteDialog.dismiss();
                        loadingDialog.show();
                        // This is the same request as the direct path below, sent only after the
                        // user confirms.
                        Working.getArticleAddRequest(VideoSelectClassActivity.this, 46, title, content, videoUrl, round, coverURL, "2", goodsId, articleTags, goodscustomtitle, classifyid, is_draft, article_uuid, imgAll, new_yiji, new_erji, video_size,publishTime, VideoSelectClassActivity.this);
                    }
                }, "发布");

                appAlertWhiteDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        appAlertWhiteDialog.dismiss();
                    }
                }, "取消");
                // With only existing categories the request goes out at once without confirmation,
                // and its reply, code 46, is handled in doneSuccess.
                if (new_yiji.isEmpty() && new_erji.isEmpty()) {
                    loadingDialog.show();
                    Working.getArticleAddRequest(this, 46, title, content, videoUrl, round, coverURL, "2", goodsId, articleTags, goodscustomtitle, classifyid, is_draft, article_uuid, imgAll, new_yiji, new_erji, video_size,publishTime, this);
                } else {
                    appAlertWhiteDialog.show();
                }
                break;
        }
    }
}
