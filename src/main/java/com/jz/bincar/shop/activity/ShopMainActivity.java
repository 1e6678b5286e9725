/*
 * Shows one store's page: a header with the store's image, name and star score, a search box that
 * hands keywords to GoodsSearchActivity, and a row of product tabs built from the server reply.
 * The store arrives either as a full StoreBean or as just its id. onCreate reads both extras, then
 * initData requests the store home data under request code 119 while a loading dialog is shown.
 * doneSuccess fills the header from the reply when no StoreBean was given, then builds an optional
 * recommend tab followed by one ShopListFragment per category. Each of the three network callbacks
 * closes the loading dialog.
 */
package com.jz.bincar.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.WebViewActivity;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.bean.GoodsBean;
import com.jz.bincar.shop.bean.ShopHomeBean;
import com.jz.bincar.shop.bean.StoreBean;
import com.jz.bincar.shop.fragment.ShopListFragment;
import com.jz.bincar.shop.view.ShopStarView;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ShopMainActivity extends BaseActivity implements View.OnClickListener , CallBackInterface {
    private SlidingTabLayout slidingTabLayout;
    private ViewPager vp_shop_sort;
    private EditText et_key;
    private ImageView iv_shop_iv,iv_go_detail,iv_stroe_pic_bg;
    private TextView tv_shop_name;
    private ShopStarView ssv_shop_score;
    private View v_go_detail;
    /**
     * Null when the activity was opened by id only, until a reply with store info arrives; code
     * that needs the id checks it first and falls back to storeId.
     */
    private StoreBean storeBean;

    /**
     * Titles and fragments are appended in pairs in doneSuccess, so entry i of mTitles names the
     * page at index i of mFragments.
     */
    private List<ShopHomeBean.ClassifyBean> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String storeId;

    public static void startActivity(Context context, StoreBean storeBean) {
        Intent intent = new Intent(context, ShopMainActivity.class);
        intent.putExtra("storeInfo",storeBean);
        context.startActivity(intent);
    }

    /**
     * Opening by id alone leaves the header empty until the home request returns the store info.
     */
    public static void startActivity(Context context, String storeId) {
        Intent intent = new Intent(context, ShopMainActivity.class);
        intent.putExtra("storeId",storeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_home);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.shop_home_bg));
        StatusBarCompat.changeToLightStatusBar(this);
        // Each startActivity overload puts only one of the two extras, so the other reads as null.
        storeBean = (StoreBean) getIntent().getSerializableExtra("storeInfo");
        storeId=getIntent().getStringExtra("storeId");
        initView();
        initData();
    }

    private void initData() {
        loadingDialog.show();
        // Request code 119 is what doneSuccess switches on; the store id comes from storeBean when
        // one was given, otherwise from the storeId extra.
        Working.getShopHomeRequest(this,119,storeBean==null?storeId:storeBean.getId(),"1",this);
    }

    private void initView() {
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tl_sorts);
        vp_shop_sort = (ViewPager) findViewById(R.id.vp_orders);
        ssv_shop_score = (ShopStarView) findViewById(R.id.ssv_shop_score);
        findViewById(R.id.rl_back).setOnClickListener(view -> finish());
        iv_shop_iv = (ImageView)findViewById(R.id.iv_shop_iv);
        iv_stroe_pic_bg = (ImageView)findViewById(R.id.iv_stroe_pic_bg);



        tv_shop_name= (TextView) findViewById(R.id.tv_shop_name);
        iv_go_detail= (ImageView) findViewById(R.id.iv_go_detail);
        v_go_detail = findViewById(R.id.v_go_detail);
        v_go_detail.setOnClickListener(this);
        iv_go_detail.setOnClickListener(this);
        // With a StoreBean the header can be drawn right away; otherwise doneSuccess draws it once
        // the reply supplies the store info.
        if (storeBean!=null){
            initShopBaseInfo();
        }
        et_key= (EditText) findViewById(R.id.et_key);
        et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId,KeyEvent keyEvent) {
                // Only the search action is handled: empty text shows a prompt, otherwise the
                // keyboard is hidden before the search screen opens. Returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (et_key.getText().toString().isEmpty()){
                        T.showShort("请输入搜索内容");
                    }else{
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        doSearch();
                    }
                }
                return false;
            }
        });
    }

    private void initShopBaseInfo() {
        // Needs storeBean to be non-null, and both callers check that first. The head image is
        // sized to 50dp square, center-cropped and given 4dp rounded corners, then loaded again
        // unscaled into the background view.
        int imge_size = (int)this.getResources().getDimension(R.dimen.dp_50);
        Glide.with(this).asBitmap()
                .load(storeBean.getHeadimg())
                .centerCrop()
                .override(imge_size, imge_size)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(this,4f)))
                .into(iv_shop_iv);
        Glide.with(this).asBitmap()
                .load(storeBean.getHeadimg()).into(iv_stroe_pic_bg);
        tv_shop_name.setText(storeBean.getName());
        ssv_shop_score.setScore(storeBean.getScore());
    }

    private void doSearch() {
        String key_word = et_key.getText().toString().trim();
        // Searches within this store, using the same id choice as initData and the trimmed
        // keyword.
        GoodsSearchActivity.startActivity(this,storeBean==null?storeId:storeBean.getId(),key_word);
    }

    @Override
    public void onClick(View view) {
        if (view==iv_go_detail||v_go_detail==view){
            Intent intent=new Intent(this, WebViewActivity.class);
            // Here the storeId fallback also covers a StoreBean whose id is null; for example,
            // opened by id "12" with no info in the reply, the page loads storeshow.php?id=12.
            intent.putExtra("weburl",MyUrl.BASE_WEBURL+"storeshow.php?id="+(storeBean==null||storeBean.getId()==null?storeId:storeBean.getId()));
            startActivity(intent);
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * Without the super call, pages scrolled out of range stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {}
    }


    @Override
    public void doneSuccess(int requestCode, String jsonString) {
        loadingDialog.dismiss();
        // Replies for any other request code are ignored once the dialog is closed.
        switch (requestCode){
            case 119:
                ShopHomeBean shopHomeBean = new Gson().fromJson(jsonString, ShopHomeBean.class);
                if (shopHomeBean!=null&&shopHomeBean.getData()!=null){
                    List<ShopHomeBean.ClassifyBean> classify = shopHomeBean.getData().getClassify();
                    mTitles.clear();
                    // Store info from the reply is used only when none came through the intent, so
                    // a StoreBean from the intent is never replaced.
                    if (shopHomeBean.getData().getInfo()!=null&&storeBean==null){
                        storeBean=shopHomeBean.getData().getInfo();
                        initShopBaseInfo();
                    }
                    // getRecommend_goods() may be missing from the reply; then no recommend tab is
                    // built.
                    List<GoodsBean> recommend_goods = shopHomeBean.getData().getRecommend_goods()==null?null:shopHomeBean.getData().getRecommend_goods().getGoods();
                    // The recommend tab goes first: it gets this reply's goods as initial data
                    // and, through a classify entry built here with id "0", uses "0" as its search
                    // key.
                    if (recommend_goods!=null&&recommend_goods.size()>0){
                        ShopHomeBean.ClassifyBean classifyBean = new ShopHomeBean.ClassifyBean();
                        classifyBean.setId("0");
                        classifyBean.setName("推荐");
                        ShopListFragment shopListFragment = new ShopListFragment();
                        shopListFragment.setInitData(recommend_goods);
                        shopListFragment.setSearchKey(classifyBean.getId());
                        shopListFragment.setCurPage(3);
                        shopListFragment.setStoreId(storeBean==null?storeId:storeBean.getId());
                        mFragments.add(shopListFragment);
                        mTitles.add(classifyBean);
                    }
                    if (classify!=null&&classify.size()>0){
                        // Category fragments start without data and get the category id as their
                        // search key; their titles are added in one batch after the loop in the
                        // same order. For example, recommend goods plus two categories give three
                        // tabs, with recommend at position 0.
                        for (int i = 0; i < classify.size(); i++) {
                            ShopHomeBean.ClassifyBean classifyBean = classify.get(i);
                            ShopListFragment shopListFragment = new ShopListFragment();
                            shopListFragment.setSearchKey(classifyBean.getId());
                            shopListFragment.setCurPage(3);
                            shopListFragment.setStoreId(storeBean==null?storeId:storeBean.getId());
                            mFragments.add(shopListFragment);
                        }
                        mTitles.addAll(classify);
                    }
                    // With no tabs the adapter is never set and the pager stays empty.
                    if (mTitles.size()>0){
                        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                        vp_shop_sort.setAdapter(myPagerAdapter);
                        slidingTabLayout.setViewPager(vp_shop_sort);
                    }
                }
                break;
        }
    }

    @Override
    public void doneFailed(int requestCode, String message, String data) {
        loadingDialog.dismiss();
        switch (requestCode) {
            default: {
                // Every failure shows the message passed in with the failure.
                T.showShort(message);
                break;
            }
        }
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort("网络不可用");
    }
}
