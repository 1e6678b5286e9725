/*
 * Lets the user pick a first-level category and one or more second-level categories for an article
 * passed in through the intent, create new categories locally, and then publish the article. On
 * start it requests the category tree (request code 21), keeps the shown first-level entries, and
 * preselects those whose ids appear in the comma-separated classifyid extra. It also appends a
 * "+新增" add button (itemType 3) to each grid. The publish button collects the chosen ids and the
 * new names, and asks for confirmation when any new name is present. It then uploads every local
 * image (code 45), swapping each returned key for its url in the HTML, and sends the article (code
 * 46) once the number of answered uploads reaches the image count. Item types mean 1 for server
 * entries, 2 for locally created entries and 3 for add buttons.
 */
package com.jz.bincar.activity;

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
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.GetArticleclassifyBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AppAlertWhiteDialog;
import com.jz.bincar.view.CreatClassDiaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the network callback for all three request codes, as the item-click listener for both
 * grids, and as the click listener for the dialog's OK button and the publish text.
 */
public class SelectClassActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    String TAG="SelectClassActivity";
    private TextView tv_right_text;
    private ArrayList<String> allSrcAndHref;
    private SelectClassAdapter selectClassAdapter;
    private RecyclerView rv_one, rv_two;
    private TextView tv_class_name;
    /**
     * First-level entries shown in the top grid. After loading, its last element is the add
     * button, which the insert at index size()-1 in onClick depends on.
     */
    ArrayList<GetArticleclassifyBean.DataBean> classList = new ArrayList<>();
    private ErjiSelectClassAdapter erjiSelectClassAdapter;
    /**
     * Sub-list of the currently selected first-level entry, taken from its getErji(). When that is
     * null, insertTwoAddBtn builds a list and stores it back on the selected entry.
     */
    private List<GetArticleclassifyBean.DataBean.RrjiBean> erjiList;
    private CreatClassDiaLog creatClassDiaLog;
    /**
     * 0 when the create dialog was opened from the top grid and 1 when opened from the second
     * grid. onClick reads it to decide which list receives the typed name.
     */
    int addClass;
    /**
     * Comma-joined urls returned by image uploads. publishArticle trims the trailing comma.
     */
    String all_img="";
    /**
     * On entry it holds the intent's ids, used only for preselection. On publish it is rebuilt
     * from the chosen server ids, e.g. "12,34".
     */
    String classifyid="";
    /**
     * Names of locally created categories, sent with the article instead of ids.
     */
    String new_yiji= "";
    String new_erji="";
    String is_draft="0";
    String articleTags;
    String article_uuid="";
    private String goodsRetailId;
    private String title;
    private String orginHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);
        // Article data from the previous screen. All of it is forwarded unchanged except
        // orginHtml, whose image keys are replaced by uploaded urls.
        title = getIntent().getStringExtra("title");
        orginHtml = getIntent().getStringExtra("orginHtml");
        allSrcAndHref = getIntent().getStringArrayListExtra("allSrcAndHref");
        article_uuid = getIntent().getStringExtra("article_uuid");
        classifyid = getIntent().getStringExtra("classifyid");
        goodsRetailId = getIntent().getStringExtra("retailGoodsId");
        articleTags = getIntent().getStringExtra("articleTags");
        publishTime = getIntent().getStringExtra("publishTime");
        // Views and adapters are built before the request fires, so the adapters exist when the
        // response arrives.
        initView();
        initdata();
    }

    private void initView() {
        creatClassDiaLog=new CreatClassDiaLog(this);
        // Not cancelable, so the dialog closes only through its buttons. Its OK button routes to
        // onClick with id bt_ok_class.
        creatClassDiaLog.setCancelable(false);
        creatClassDiaLog.setBtn_ok(this);
        tv_class_name =  findViewById(R.id.tv_class_name);
        TextView tv_title =  findViewById(R.id.tv_title);
        tv_right_text =  findViewById(R.id.tv_right_text);
        tv_title.setText("选择分类");
        tv_right_text.setTextColor(getResources().getColor(R.color.red));
        tv_right_text.setText("发布");
        tv_right_text.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        rv_one= findViewById(R.id.rv_one);
        rv_two= findViewById(R.id.rv_two);
        selectClassAdapter=new SelectClassAdapter(classList);
        selectClassAdapter.setOnItemClickListener(this);
        rv_one.setLayoutManager(new GridLayoutManager(this, 4));
        rv_one.setAdapter(selectClassAdapter);
        // The second grid starts empty until a first-level entry is selected.
        erjiSelectClassAdapter=new ErjiSelectClassAdapter(null);
        erjiSelectClassAdapter.setOnItemClickListener(this);
        rv_two.setLayoutManager(new GridLayoutManager(this, 4));
        rv_two.setAdapter(erjiSelectClassAdapter);
    }

    private void initdata() {
        Working.getArticleclassifyRequest(this, 21,"",this);
    }

    @Override
    public void doneSuccess(int what, String response) {
        if (what == 21) {
            classList.clear();
                Gson gson=new Gson();
                GetArticleclassifyBean getArticleclassifyBean = gson.fromJson(response, GetArticleclassifyBean.class);
                // Only entries with show == 1 are kept, each marked as server data (itemType 1).
                for (int i = 0; i < getArticleclassifyBean.getData().getClassify().size(); i++) {
                    if (getArticleclassifyBean.getData().getClassify().get(i).getShow() == 1) {
                        getArticleclassifyBean.getData().getClassify().get(i).setItemType(1);
                        classList.add(getArticleclassifyBean.getData().getClassify().get(i));
                    }
                }
                Log.e(TAG, "doneSuccess: "+classList.size());
            // This block does not run when no class has show == 1. In that case erjiList stays
            // null, and tapping "发布" before picking a class only asks for a sub-class.
            if (classList != null && classList.size()>0) {
                // Defaults to 0, so the first shown entry is selected when no id matches. When
                // several match, the later entry wins. For example, classifyid "5,9" with entry
                // ids [3,5,7] gives selectID 1.
                int selectID=0;
                if(classifyid!=null&& !classifyid.isEmpty()){
                    String[] strings  = classifyid.split(",");
                    for (int i = 0; i < classList.size(); i++) {
                        for (int j = 0; j < strings.length; j++) {
                            if(strings[j].equals(classList.get(i).getId())){
                                selectID=i;
                            }
                        }
                    }
                }
                classList.get(selectID).setSelect(true);
                tv_class_name.setText(classList.get(selectID).getName()+"子分类");
                erjiList=classList.get(selectID).getErji();
                // Marks each sub-entry as server data and selects those whose id also appears in
                // classifyid, so several sub-entries can start selected.
                for (int i = 0; i < erjiList.size(); i++) {
                    erjiList.get(i).setItemType(1);
                    if(classifyid!=null&& !classifyid.isEmpty()){
                        String[] strings  = classifyid.split(",");
                        for (int j = 0; j < strings.length; j++) {
                            if(strings[j].equals(erjiList.get(i).getId())){
                                Log.e(TAG, "contains erjiList.get(i).getId(): "+erjiList.get(i).getId());
                                erjiList.get(i).setSelect(true);
                            }
                        }
                    }
                }
                // The add button is appended after the selection marking, so it ends up as the
                // last element.
                insertTwoAddBtn();
                erjiSelectClassAdapter.setNewData(erjiList);
            }
            // Appended after preselection, so selectID never points at the add button. With no
            // shown entries the grid holds only this button.
            insertOneAddBtn();
            selectClassAdapter.notifyDataSetChanged();
        }
        // One response arrives per image upload, in any order.
        if (what==45){
            try {
                JSONObject jsonObject=new JSONObject(response);
                // key names the placeholder for this image in orginHtml. replace swaps every
                // occurrence of it for the returned url.
                String url = jsonObject.getJSONObject("data").getString("url");
                String key = jsonObject.getJSONObject("data").getString("key");
                all_img+=url+",";
                orginHtml=orginHtml.replace(key,url);
                                    ///////////////////////////更新上传下标
                indexHtml++;
                                    /////////////////////当下标等于上传总数就调用上传图文接口
                if (indexHtml>=maxHtml){
                    Log.e("rex", "上传结束："+indexHtml+"/"+maxHtml);
                    publishArticle();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (what==46){
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject=new JSONObject(response);
                T.showShort(jsonObject.getString("message"));
                // It closes the writing screen, if still alive, and this one after a successful
                // publish.
                if (WriteArticleActivity.getInstance() != null) {
                    WriteArticleActivity.getInstance().finish();
                }
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Makes the current sub-list end with an add button. A null list becomes a new list containing
     * only the button, and that list is attached to every selected first-level entry. An existing
     * list gets a button only if none has itemType 3, so reselecting an entry adds no duplicates.
     */
    private void insertTwoAddBtn() {
        if (erjiList == null) {
            erjiList = new ArrayList<>();
            GetArticleclassifyBean.DataBean.RrjiBean rrjiBean = new GetArticleclassifyBean.DataBean.RrjiBean();
            rrjiBean.setItemType(3);
            rrjiBean.setName("+新增");
            erjiList.add(rrjiBean);
            for (int i = 0; i < classList.size(); i++) {
                if (classList.get(i).isSelect()) {
                    classList.get(i).setErji(erjiList);
                }
            }
        } else {
            int id=-1;
            for (int i = 0; i < erjiList.size(); i++) {
                if (erjiList.get(i).getItemType() == 3) {
                    id=i;
                }
            }
            if(id==-1){
                GetArticleclassifyBean.DataBean.RrjiBean rrjiBean = new GetArticleclassifyBean.DataBean.RrjiBean();
                rrjiBean.setItemType(3);
                rrjiBean.setName("+新增");
                erjiList.add(rrjiBean);
            }
        }
    }

    /**
     * Appends unconditionally. It is called once per category response, after the list has been
     * refilled.
     */
    private void insertOneAddBtn() {
        GetArticleclassifyBean.DataBean dataBean = new GetArticleclassifyBean.DataBean();
        dataBean.setItemType(3);
        dataBean.setName("+新增");
        dataBean.setErji(new ArrayList<>());
        classList.add(dataBean);
        selectClassAdapter.notifyDataSetChanged();
    }

    @Override
    public void doneFailed(int what, String message, String jsonCode) {
        loadingDialog.dismiss();
        T.showShort(message);

    }

    @Override
    public void networkError(int what) {
        loadingDialog.dismiss();
        T.showShort(getResources().getString(R.string.networkError));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The two grids are told apart by the adapter's exact class.
        if (adapter.getClass() == SelectClassAdapter.class) {
            if (classList.get(position).getItemType() == 3) {
                addClass=0;
                creatClassDiaLog.show();
            } else {
                // The top grid is single-select: every entry but the tapped one is cleared.
                for (int i = 0; i < classList.size(); i++) {
                    if (i == position) {
                        classList.get(i).setSelect(true);
                    } else {
                        classList.get(i).setSelect(false);
                    }
                }
                tv_class_name.setText(classList.get(position).getName() + "子分类");
                erjiList = classList.get(position).getErji();
                // Clears earlier sub-selections of this entry, so returning to it starts with
                // nothing selected.
                if(erjiList!=null&&erjiList.size()>0){
                    for (int i = 0; i < erjiList.size(); i++) {
                        erjiList.get(i).setSelect(false);
                    }
                }
                insertTwoAddBtn();
                erjiSelectClassAdapter.setNewData(erjiList);
                selectClassAdapter.notifyDataSetChanged();
            }
        } else if (adapter.getClass() == ErjiSelectClassAdapter.class) {
            if (erjiList.get(position).getItemType() == 3) {
                addClass=1;
                creatClassDiaLog.show();
            } else {
                // The second grid is multi-select: each tap toggles one entry.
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ok_class:
                EditText editName = creatClassDiaLog.getEditname();
                String name = editName.getText().toString().trim();
                // An empty name keeps the dialog open.
                if(name.isEmpty()){
                    T.showShort("请输入分类名称");
                    return;
                }
                // Cleared so the next use of the dialog starts blank.
                editName.setText("");
                creatClassDiaLog.dismiss();
                if(addClass==0){
                    for (int i = 0; i < classList.size(); i++) {
                        classList.get(i).setSelect(false);
                    }
                    // A new first-level entry gets a fresh sub-list. insertTwoAddBtn then gives it
                    // its add button.
                    erjiList=new ArrayList<>();
                    GetArticleclassifyBean.DataBean dataBean=new GetArticleclassifyBean.DataBean();
                    dataBean.setItemType(2);
                    dataBean.setName(name);
                    dataBean.setSelect(true);
                    dataBean.setErji(erjiList);
                    // Inserted just before the trailing add button. With 5 elements the new entry
                    // lands at index 4 and the button moves to index 5.
                    classList.add(classList.size()-1,dataBean);
                    tv_class_name.setText(name + "子分类");
                    insertTwoAddBtn();
                    erjiSelectClassAdapter.setNewData(erjiList);
                    selectClassAdapter.notifyDataSetChanged();
                }else{
                    GetArticleclassifyBean.DataBean.RrjiBean dataBean=new GetArticleclassifyBean.DataBean.RrjiBean();
                    dataBean.setItemType(2);
                    dataBean.setName(name);
                    // Same placement in the sub-list, whose last element is its add button.
                    erjiList.add(erjiList.size()-1,dataBean);
                    erjiSelectClassAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_right_text:
                int zc=-1;        ////////////////////二级分类选择
                // At least one selected sub-entry is required. The null check covers the case
                // where no first-level entry was ever loaded.
                for (int i = 0; erjiList != null && i < erjiList.size(); i++) {
                    if (erjiList.get(i).isSelect()) {
                        zc = i;
                    }
                }
                if(zc==-1){
                    T.showShort("请选择二级分类");
                    return;
                }
                int zc_yiji=-1;             ////////////////////////一级分类选择
                for (int i = 0; i < classList.size(); i++) {
                    if (classList.get(i).isSelect()) {
                        zc_yiji = i;
                    }
                }
                if(zc_yiji==-1){
                    T.showShort("请选择一级分类");
                    return;
                }
                // Cancelling the confirm dialog dismisses this indicator again.
                loadingDialog.show();
                classifyid="";
                new_yiji="";
                new_erji="";
                GetArticleclassifyBean.DataBean dataBean=classList.get(zc_yiji);
                List<GetArticleclassifyBean.DataBean.RrjiBean> erji = dataBean.getErji();
                // For a server entry, its id and the selected server sub ids go into classifyid,
                // and selected new sub-entries go in by name. For a new entry only names are sent,
                // since its sub-list holds only new entries and the add button.
                if(dataBean.getItemType()==1){
                    String id_yiji = dataBean.getId();
                    classifyid+=id_yiji+",";
                    for (int j = 0; j < erji.size(); j++) {           ///////////////判断数据类型1真实数据 2临时数据
                        if (erji.get(j).getItemType() ==1&&erji.get(j).isSelect()) {
                            classifyid+=erji.get(j).getId()+",";
                        }else  if (erji.get(j).getItemType() ==2&&erji.get(j).isSelect()) {
                            new_erji+=erji.get(j).getName()+",";
                        }
                    }
                }else{
                        new_yiji=dataBean.getName();
                    for (int j = 0; j < erji.size(); j++) {           ///////////////判断数据类型1真实数据 2临时数据
                        if (erji.get(j).getItemType() ==2&&erji.get(j).isSelect()) {
                            new_erji+=erji.get(j).getName()+",";
                        }
                    }
                }
                // Trims the trailing comma, e.g. "12,34," becomes "12,34".
                if(!classifyid.isEmpty()){
                    classifyid=classifyid.substring(0,classifyid.length()-1);
                }
                if(!new_erji.isEmpty()){
                    new_erji=new_erji.substring(0,new_erji.length()-1);
                }
                Log.e(TAG, "classifyid: "+classifyid );
                Log.e(TAG, "new_yiji: "+new_yiji );
                Log.e(TAG, "new_erji: "+new_erji );
                AppAlertWhiteDialog appAlertWhiteDialog=new AppAlertWhiteDialog(this);
                appAlertWhiteDialog.setCancelable(false);
                appAlertWhiteDialog.setMessage("新增分类的文章要等分类审核通过后才能显示，确认发布？");
                appAlertWhiteDialog.setBtn_ok(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appAlertWhiteDialog.dismiss();
                        publish();
                    }
                },"发布");
                appAlertWhiteDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appAlertWhiteDialog.dismiss();
                        loadingDialog.dismiss();
                    }
                },"取消");
                // Confirmation is asked only when a new name is being sent. Otherwise publishing
                // starts directly.
                if(!new_yiji.isEmpty()||!new_erji.isEmpty()){
                    appAlertWhiteDialog.show();
                }else {
                    publish();
                }
                break;
        }
    }
    private void publish(){
        loadingDialog.show();
        // The counter and the url list are reset so that a second publish attempt counts its
        // uploads from zero.
        indexHtml = 0;
        all_img = "";
        // Each image path is encoded to base64 and uploaded as its own request. doneSuccess counts
        // the responses.
        if(allSrcAndHref!=null&&allSrcAndHref.size()!=0){ ///////////文章中的图片大于0
            // maxHtml is set before any request fires, so a fast response compares against the
            // right total.
            maxHtml=allSrcAndHref.size();        //////////设置总共上传个数
            for (int i = 0; i < allSrcAndHref.size(); i++) {
                String path = allSrcAndHref.get(i);
                String base64 = Utils.path2Base64(path);
                Working.uploadArticleImageRequest(this, 45,base64,path,this); /////通过这个方法上传
            }
        }else {
            publishArticle();
        }
    }
    private int indexHtml;        ///////////////////操作图片上传动作的下标
    private int maxHtml;       ///////////////图片总数
    /**
     * Sends the title, updated HTML, chosen ids, new category names, joined urls and pass-through
     * extras with request code 46.
     */
    private void publishArticle() {
        loadingDialog.dismiss();
        // With length > 1 as the guard, an empty string stays empty and a non-empty one loses its
        // trailing comma.
        if(all_img.length()>1) all_img=all_img.substring(0,all_img.length()-1);

        Working.getArticleAddRequest(MyApplication.getContext(),46, title,
                orginHtml, "", "", "", 1+"", goodsRetailId, articleTags, null, classifyid, is_draft, article_uuid, all_img
                ,new_yiji, new_erji,"",publishTime, this);
    }

    /**
     * Read from the intent and passed through unchanged to the add request.
     */
    private String publishTime;


}
