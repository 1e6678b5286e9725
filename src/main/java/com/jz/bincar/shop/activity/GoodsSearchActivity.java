/*
 * Shows goods search results by hosting one ShopListFragment in rl_home_body, set up from the
 * launching intent before it is added. The startActivity helpers write the search key and,
 * optionally, a store id. initView reads them back under the same keys, picks a title and page
 * mode from whether a store id is present, and gives the fragment the key. Later searches typed
 * into et_key skip the intent and go straight to that same fragment through doSearch, so
 * listFragment must be the instance that was added.
 */
package com.jz.bincar.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.shop.fragment.ShopListFragment;
import com.jz.bincar.utils.T;

import qiu.niorgai.StatusBarCompat;

public class GoodsSearchActivity extends com.jz.bincar.base.BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ShopListFragment listFragment;
    private EditText et_key;

    /**
     * Starts a search over all goods; with no storeId extra, initView picks the general title and
     * page 1.
     */
    public static void startActivity(Activity ctx, String key) {
        Intent in = new Intent(ctx, GoodsSearchActivity.class);
        in.putExtra("serach_key", key);
        ctx.startActivity(in);
    }

    /**
     * Starts a search limited to one store; a non-empty storeId makes initView use page 4 and pass
     * the id to the fragment.
     */
    public static void startActivity(Activity ctx, String storeId, String key) {
        Intent in = new Intent(ctx, GoodsSearchActivity.class);
        in.putExtra("serach_key", key);
        in.putExtra("storeId", storeId);
        ctx.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        // A null or empty value means a search over all goods; see the title branch below.
        String storeId=getIntent().getStringExtra("storeId");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        et_key = findViewById(R.id.et_key);
        et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false leaves the
                // editor's default handling of every action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty text shows a toast and runs no search; text of only spaces is not
                    // empty here and is searched.
                    if (et_key.getText().toString().isEmpty()) {
                        T.showShort("请输入搜索内容");
                    } else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        //在 ActionSearch的动作下，收起输入法
                        doSearch();
                    }
                }
                return false;
            }
        });


        // All setters run before the transaction adds it, so the fragment already holds its page,
        // store id and key when it is attached.
        listFragment = new ShopListFragment();
        String serachKey = getIntent().getStringExtra("serach_key");
        // An empty key leaves the box blank, but the key, even null, is still handed to the
        // fragment below.
        if(TextUtils.isEmpty(serachKey)) {

        } else {
            et_key.setText(serachKey);
        }
        if(TextUtils.isEmpty(storeId)){
            tv_title.setText("搜索结果");
            listFragment.setCurPage(1);
        }else {
            tv_title.setText("店内搜索");
            listFragment.setCurPage(4);
            listFragment.setStoreId(storeId);
        }

        listFragment.setSearchKey(serachKey);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.rl_home_body, listFragment, "ShopGoodsSearch");
        // Lets the add go through even after state was saved, at the risk that the addition is not
        // kept across a restore.
        trans.commitAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Sends the box's current text to the fragment already on screen instead of building a new
     * one.
     */
    private void doSearch() {
        listFragment.doSearch(et_key.getText().toString());
    }
}
