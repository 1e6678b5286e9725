/*
 * Shows a shop product's detail page: an auto-rotating picture banner, price and sales, the store
 * card, a comments list and an embedded web page for the description, plus buttons for chat,
 * collecting, distribution, buying and visiting the store. onCreate builds the views and sends the
 * detail request with code 114. doneSuccess fills every view from the parsed response and keeps it
 * in goodsResDetailBean, which the click handlers, the spec popup and later refreshes all read.
 * Collect toggles use code 115 and EventBus refreshes use code 116. Banner rotation runs through
 * one Handler that re-posts a delayed message while rotation is allowed and no finger is down.
 */
package com.jz.bincar.shop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.TaskBigImgActivity;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.RefreshInfoBean;
import com.jz.bincar.im.IMManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.adapter.GoodsCommentAdapter;
import com.jz.bincar.shop.adapter.ShopHomeBannerAdapter;
import com.jz.bincar.shop.bean.GoodsBean;
import com.jz.bincar.shop.bean.GoodsCommentBean;
import com.jz.bincar.shop.bean.GoodsDetailsBean;
import com.jz.bincar.shop.bean.GoodsResDetailBean;
import com.jz.bincar.shop.bean.GoodsSpeci;
import com.jz.bincar.shop.bean.ShopBannerBean;
import com.jz.bincar.shop.bean.StoreBean;
import com.jz.bincar.shop.interfaces.IBannerViewClickListener;
import com.jz.bincar.shop.utils.RmbUtils;
import com.jz.bincar.shop.view.CommentLayoutManager;
import com.jz.bincar.shop.view.GoodsSpecPopWindow;
import com.jz.bincar.shop.view.HomeIndicatorDrawable;
import com.jz.bincar.shop.view.HomeTurnViewPager;
import com.jz.bincar.shop.view.ShopStarView;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.UIUtil;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * Acts as its own network callback, click listener and comment-item listener, so request results
 * and clicks all land in methods of this one instance.
 */
public class GoodsDetailActivity extends BaseActivity implements CallBackInterface, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    TextView tv_title;
    private GoodsBean goodsBean;
    private HomeTurnViewPager bannerPager;
    private HomeIndicatorDrawable bannerPageIndicator;
    private ShopHomeBannerAdapter bannerAdapter;
    /**
     * Index of the banner page last selected, kept in sync by the page-change listener; it starts
     * at 0 so the indicator shows the first page before any data arrives.
     */
    private int curPosition = 0;

    private RecyclerView recycler_comments_view;
    private TextView tv_goods_attr, tv_goods_name, tv_price, tv_oldprice, tv_shop_name, tv_saveout, tv_freight, tv_go_shop, tv_comments_all, tv_goods_collect, tv_retail;
    private RelativeLayout rl_select_attr, viewPagperRL;
    private LinearLayout ll_kefu, ll_collect, ll_fenxiao;

    private GoodsCommentAdapter commentAdapter;
    private String goodsId;
    private ImageView iv_shop_iv;
    private WebView web_view;

    private GoodsResDetailBean goodsResDetailBean;
    private TextView tv_goto_buy, tv_goods_comments;

    /**
     * True from a finger going down on the banner until it goes up or is cancelled; while it is
     * set, startTurnViewPaper posts nothing and the handler does not advance the page.
     */
    private boolean isTouchDown = false;

    /**
     * Set by showTurnPager to true only when there are at least two pictures, so a single picture
     * never auto-rotates.
     */
    private boolean isCanTurn;//是否可切换
    CommentLayoutManager layoutManager;
    private ShopStarView ssv_shop_score;

    /**
     * Copies goodsid into id when it is present, because loadGoodsDetails, addGoodsCollect and
     * onRefreshInfo read getId() from the bean; the whole bean travels as a serializable extra.
     */
    public static void startActivity(Context context, GoodsBean goodsBean) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        if (!TextUtils.isEmpty(goodsBean.getGoodsid())) {
            goodsBean.setId(goodsBean.getGoodsid());
        }
        intent.putExtra("GoodsBean", goodsBean);
        context.startActivity(intent);
    }

    /**
     * Opens the page by id alone; goodsBean then stays null and this GoodsId extra is used for
     * every request.
     */
    public static void startActivity(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("GoodsId", goodsId);
        context.startActivity(intent);
    }

    /**
     * Same as the id-only variant but also passes retail_userid, which is later forwarded to
     * OrderCreateActivity when buying.
     */
    public static void startActivity(Context context, String goodsId, String retail_userid) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("GoodsId", goodsId);
        intent.putExtra("retail_userid", retail_userid);
        context.startActivity(intent);
    }

    /**
     * Every delivered message advances the banner one page and schedules the next, forming a
     * 5-second loop. Message.obtain() leaves what at 0, so stopTurnViewPaper's removeMessages(0)
     * cancels the pending step. If a finger is down, the loop ends until the touch listener
     * restarts it.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (!isTouchDown) {
                bannerPager.selectedNextPager();
                Log.e("SearchHeadLinearLayout", "轮播图");
                startTurnViewPaper();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        // Paired with unregister in onDestroy; while registered, onRefreshInfo re-requests the
        // collect and distribution state.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_shop_goods_detail);
        initView();
        initListener();
        // Dismissed again in doneSuccess, doneFailed or networkError when request 114 returns.
        loadingDialog.show();
        loadGoodsDetails();
    }

    /**
     * Created lazily on the first spec popup and reused afterwards, so its selection listener is
     * attached only once.
     */
    private GoodsSpecPopWindow mPopupWindow;

    /**
     * Reads whichever launch extras were passed, sizes the banner square to the screen width, and
     * wires banner, touch and comment-list behaviour. Text from a passed GoodsBean is shown at
     * once and later overwritten by the 114 response.
     */
    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("商品详情");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        goodsBean = (GoodsBean) getIntent().getSerializableExtra("GoodsBean");
        goodsId = getIntent().getStringExtra("GoodsId");
        retail_userid = getIntent().getStringExtra("retail_userid");
        int grid_width = UIUtil.getScreenWidth(this);
        viewPagperRL = findViewById(R.id.viewpager_container);
        // The cast requires the banner container's parent to be a LinearLayout; width and height
        // both become the screen width, so a 1080 px wide screen gives a 1080×1080 banner.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPagperRL.getLayoutParams();
        params.width = grid_width;
        params.height = grid_width;
        viewPagperRL.setLayoutParams(params);

        bannerPageIndicator = findViewById(R.id.activity_pageindicator);
        bannerPager = findViewById(R.id.activity_page);
        bannerAdapter = new ShopHomeBannerAdapter(this);
        bannerPager.setAdapter(bannerAdapter);
        // Opens the full-size viewer on the tapped picture, passing the same picture list the
        // banner was built from.
        bannerAdapter.setListener(new IBannerViewClickListener() {
            @Override
            public boolean onItemOnclick(View view, Object item, int position) {
                Intent intent = new Intent(GoodsDetailActivity.this, TaskBigImgActivity.class);
                intent.putStringArrayListExtra("paths", goodsResDetailBean.getInfo().getPictures());
                intent.putExtra("position", position);
                startActivity(intent);
                return true;
            }
        });
        // Keeps three pages on either side alive so swiping between nearby pictures does not
        // rebuild them.
        bannerPager.setOffscreenPageLimit(3);
        bannerPageIndicator.setPage(curPosition);

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                bannerPageIndicator.setPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The pager reports start and stop itself; start always removes any pending message before
        // posting, so at most one rotation message is queued.
        bannerPager.setListener(new HomeTurnViewPager.onAutoTurnListener() {
            @Override
            public void start() {
                stopTurnViewPaper();
                startTurnViewPaper();
            }

            @Override
            public void stop() {
                stopTurnViewPaper();
            }
        });

        // Returning false leaves the event to the pager so swiping still works; the listener only
        // pauses rotation on down and restarts it on up or cancel.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouchDown = true;
                        stopTurnViewPaper();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isTouchDown = false;
                        stopTurnViewPaper();
                        startTurnViewPaper();
                        break;
                }
                return false;
            }
        });

        ll_kefu = findViewById(R.id.ll_kefu);
        tv_goto_buy = findViewById(R.id.tv_goto_buy);
        tv_price = findViewById(R.id.tv_price);
        tv_oldprice = findViewById(R.id.tv_oldprice);
        tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//给旧价格设置删除线
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_freight = findViewById(R.id.tv_freight);

        tv_saveout = findViewById(R.id.tv_saveout);
        rl_select_attr = findViewById(R.id.rl_select_attr);
        tv_goods_attr = findViewById(R.id.tv_goods_attr);
        tv_goods_attr.setText("选择属性");
        ll_collect = findViewById(R.id.ll_collect);
        ll_fenxiao = findViewById(R.id.ll_fenxiao);
        tv_goods_comments = findViewById(R.id.tv_goods_comments);
        tv_comments_all = findViewById(R.id.tv_comments_all);
        recycler_comments_view = findViewById(R.id.recycler_comments_view);
        tv_goods_collect = findViewById(R.id.tv_goods_collect);
        web_view = findViewById(R.id.web_view);
        iv_shop_iv = findViewById(R.id.iv_shop_iv);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_go_shop = findViewById(R.id.tv_go_shop);
        tv_retail = findViewById(R.id.tv_retail);
        ssv_shop_score = findViewById(R.id.ssv_shop_score);

        commentAdapter = new GoodsCommentAdapter(this);
        // Its completion callback is used in doneSuccess to hold back the description page until
        // the comments have been laid out.
        layoutManager = new CommentLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_comments_view.setLayoutManager(layoutManager);
        commentAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_layout_comment, null));
        commentAdapter.setOnItemChildClickListener(this);
        commentAdapter.bindToRecyclerView(recycler_comments_view);
        // Turned off so the list scrolls with the outer page instead of on its own.
        recycler_comments_view.setNestedScrollingEnabled(false);
        recycler_comments_view.setAdapter(commentAdapter);


        // Shows the data passed in by the list screen right away so the page is not blank while
        // the details load.
        if (goodsBean != null) {
            tv_saveout.setText("已售 " + goodsBean.getSales());
            tv_goods_name.setText(goodsBean.getTitle());
            tv_price.setText(RmbUtils.getRmbString(goodsBean.getPrice()));
        }
        initWebview();
    }

    private void initListener() {
        ll_kefu.setOnClickListener(this);
        tv_goto_buy.setOnClickListener(this);
        rl_select_attr.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_fenxiao.setOnClickListener(this);
        tv_comments_all.setOnClickListener(this);
        tv_go_shop.setOnClickListener(this);
    }


    /**
     * Chosen spec, set by the popup or, for a product whose only spec has type "2", by
     * doneSuccess; it is handed to the popup, order creation and the distribution request.
     */
    private GoodsSpeci curGoodsSpec;
    /**
     * Quantity last chosen in the popup, starting at 1 and fed back to the popup each time it
     * reopens.
     */
    private int curSelectNum = 1;
    /**
     * Set when the single type "2" spec is preselected, the case in which the selector row is
     * hidden.
     */
    private boolean isNoSpeci = false;
    /**
     * Distributor user id from the launch intent, null unless the three-argument startActivity was
     * used; passed through to order creation.
     */
    private String retail_userid;

    /**
     * Dispatches on the request code: 114 fills the whole page from a fresh detail response, 115
     * flips the local collect flag after a collect call succeeded, and 116 copies only the collect
     * and distribution flags from a refreshed response into the data already loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void doneSuccess(int requestCode, String result) {


        if (requestCode == 114) {//联网获取商品详情
            loadingDialog.dismiss();
            GoodsResDetailBean bean = new Gson().fromJson(result, GoodsResDetailBean.class);
            if (bean.getData() != null && bean.getData().getInfo() != null) {
                goodsResDetailBean = bean.getData();
                GoodsDetailsBean info = goodsResDetailBean.getInfo();
                if (info != null) {
                    showTurnPager(info.getPictures());
                }
                tv_price.setText(RmbUtils.getRmbString(info.getPrice()));

                String original_price = info.getOriginal_price();
                // The literal text "null" is treated like a missing original price, so the
                // struck-through price is hidden rather than showing that word.
                if (!TextUtils.isEmpty(original_price) && !"null".equals(original_price)) {
                    tv_oldprice.setVisibility(View.VISIBLE);
                    tv_oldprice.setText(RmbUtils.getRmbStringMiddleLine(original_price));//设置中划线效果
                } else {
                    tv_oldprice.setVisibility(View.GONE);
                }
                tv_goods_name.setText(info.getTitle());
                // is_free_freight "1" shows free shipping; any other value shows the paid-shipping
                // text.
                tv_freight.setText(info.getIs_free_freight().equals("1") ? "包邮" : "不包邮");
                tv_saveout.setText("已售 " + info.getSales());
                tv_goods_comments.setText("商品评价 (" + goodsResDetailBean.getComment_num() + ")");
                // Any collect value other than "0" counts as collected, both for the selected
                // state and for the label.
                ll_collect.setSelected(!info.getIs_collect().equals("0"));
                tv_goods_collect.setText(info.getIs_collect().equals("0") ? "收藏" : "已收藏");

                List<GoodsCommentBean> comment_list = goodsResDetailBean.getComment();
                // 评论列表布局完成后再加载商品详情网页
                layoutManager.setCompleteListener(() -> recycler_comments_view.post(() -> {
                    web_view.loadUrl(info.getContent_url());
                    // Clearing the listener makes the page load only once, even if the list lays
                    // out again later.
                    layoutManager.setCompleteListener(null);
                }));
                // Setting the data triggers the layout that fires the listener registered just
                // above, so the listener has to be in place first.
                commentAdapter.setNewData(comment_list);

                StoreBean store = goodsResDetailBean.getStore();
                // The store avatar is decoded at 50dp square, centre-cropped and given 4dp rounded
                // corners.
                int shopSize = (int) getResources().getDimension(R.dimen.dp_50);

                Glide.with(this).asBitmap()
                        .load(store.getHeadimg()).centerCrop().override(shopSize, shopSize).transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(this, 4.0F))).into(iv_shop_iv);
                tv_shop_name.setText(store.getName());
                ssv_shop_score.setScore(store.getScore());
                List<GoodsSpeci> speci = goodsResDetailBean.getSpeci();
                // A single spec of type "2" leaves nothing to choose, so it is preselected and the
                // selector row is hidden; every other case shows the row.
                if (speci != null && speci.size() == 1 && "2".equals(speci.get(0).getType())) {
                    isNoSpeci = true;
                    curGoodsSpec = speci.get(0);
                    rl_select_attr.setVisibility(View.GONE);
                } else {
                    rl_select_attr.setVisibility(View.VISIBLE);
                }
            }


        } else if (requestCode == 115) {//收藏接口
            loadingDialog.dismiss();

            if (goodsResDetailBean == null) {
                return;
            }
            // The response body is not parsed here; the local flag is simply inverted, "0"
            // becoming "1" and anything else becoming "0", with a matching toast.
            if (goodsResDetailBean.getInfo().getIs_collect().equals("0")) {
                goodsResDetailBean.getInfo().setIs_collect("1");
                T.showShort("收藏成功");
            } else {
                goodsResDetailBean.getInfo().setIs_collect("0");
                T.showShort("取消收藏");
            }
            ll_collect.setSelected(!goodsResDetailBean.getInfo().getIs_collect().equals("0"));
            tv_goods_collect.setText(goodsResDetailBean.getInfo().getIs_collect().equals("0") ? "收藏" : "已收藏");
        } else if (requestCode == 116) {
            loadingDialog.dismiss();
            GoodsResDetailBean bean = new Gson().fromJson(result, GoodsResDetailBean.class);
            if (bean.getData() != null && goodsResDetailBean != null) {
                GoodsResDetailBean data = bean.getData();
                // Only the collect and distribution flags are taken from the refresh, so spec,
                // store and comments keep the values from the first load.
                goodsResDetailBean.getInfo().setIs_collect(data.getInfo().getIs_collect());
                goodsResDetailBean.getInfo().setIs_retail(data.getInfo().getIs_retail());
                GoodsDetailsBean info = goodsResDetailBean.getInfo();
                ll_collect.setSelected(!info.getIs_collect().equals("0"));
                tv_goods_collect.setText(info.getIs_collect().equals("0") ? "收藏" : "已收藏");
            }
        }

    }


    /**
     * Fits the description page's width to the screen, enables JavaScript and zoom, skips the
     * cache, and exposes this activity to page script as "App" so the page can call resize.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebview() {
        // 设置 WebView 属性，能够执行 JavaScript 脚本
        WebSettings webSettings = web_view.getSettings();
        // 设置自适应屏幕，两者合用
        webSettings.setLoadWithOverviewMode(true); // 缩放屏幕
        webSettings.setUseWideViewPort(true); // 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true); //支持js
        web_view.setVerticalScrollBarEnabled(false); //垂直不显示
        web_view.setVerticalScrollbarOverlay(false);
        web_view.setHorizontalScrollBarEnabled(false);// 水平不显示
        web_view.setHorizontalScrollbarOverlay(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_view.addJavascriptInterface(this, "App");

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }


    //自适应屏幕
    @JavascriptInterface
    public void resize(final float height) {
        // Page script calls this on a background thread, hence the hop to the UI thread. The
        // height is multiplied by the display density: 500 at density 3 gives a 1500 px tall
        // container spanning the full screen width.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout viewRL = findViewById(R.id.rl_webview);
                // New LinearLayout params replace the old ones, so the container's parent must be
                // a LinearLayout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                        (int) (height * getResources().getDisplayMetrics().density));
                viewRL.setLayoutParams(params);
            }
        });
    }


    /**
     * Stops any pending rotation, wraps each picture URL in a banner bean, and resets the pager,
     * indicator and position to the first picture. Rotation restarts only for two or more
     * pictures; a null or empty list leaves the banner unchanged with rotation stopped.
     */
    private void showTurnPager(ArrayList<String> list) {
        stopTurnViewPaper();

        if (list != null && list.size() > 0) {
            List<ShopBannerBean> temList = new ArrayList<>();
            for (String str : list) {
                ShopBannerBean bean = new ShopBannerBean();
                bean.setImg(str);
                temList.add(bean);
            }
            bannerAdapter.setData(temList);
            bannerPager.getAdsPagerAdapter().notifyDataSetChanged();
            bannerPageIndicator.setPageNumber(temList.size());
            bannerPager.setCurrentItem(0, false);
            isCanTurn = temList.size() > 1;
            startTurnViewPaper();
        }
    }


    @Override
    public void doneFailed(int requestCode, String errorMsg, String result) {
        // For the detail request the error body is parsed for code "222", which shows the
        // shelf-off screen instead of a toast; a body that is not JSON or has no code is logged
        // and falls back to the toast.
        if (requestCode == 114) {//商品详情获取失败
            loadingDialog.dismiss();
            //222	商品已下架
            boolean isShelfOff = false;
            try {
                if ("222".equals(new JSONObject(result).getString("code"))) {
                    isShelfOff = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isShelfOff) {
                showShelfOffView();
            } else
                T.showShort(errorMsg);
        } else if (requestCode == 115) {
            T.showShort(errorMsg);
            loadingDialog.dismiss();
        }else if(requestCode==116){
            loadingDialog.dismiss();
            T.showShort(errorMsg);
        }

    }

    private void showShelfOffView() {
        // A ViewStub inflates only once, which matches the single detail request that can lead
        // here.
        ViewStub vsShelfOff = findViewById(R.id.vs_shelf_off);
        View view = vsShelfOff.inflate();//加载
        view.setVisibility(View.VISIBLE);

        view.findViewById(R.id.tv_shelf_back).setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Shared by all three requests: it shows the same toast and dismisses the dialog whatever the
     * code.
     */
    @Override
    public void networkError(int requestCode) {
        T.showShort("网络连接失败");
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if ((v == ll_fenxiao || v == tv_comments_all || v == tv_go_shop || v == tv_goto_buy || v == rl_select_attr) && goodsResDetailBean == null) {
            T.showShort("数据异常，请稍后再试");
            return;
        }
        if (v == ll_kefu) {
            // Chat needs the loaded store's service id, so it is refused with a toast until the
            // 114 response has arrived.
            if (goodsResDetailBean == null || goodsResDetailBean.getStore() == null) {
                T.showShort("数据异常，请稍后再试");
                return;
            }
            IMManager.getInstance().startChat(this, goodsResDetailBean.getStore().getService_id(), goodsResDetailBean.getStore().getService_nickname());
        } else if (v == tv_goto_buy) {
            // Type 1 opens the popup in buy mode, so confirming goes straight to order creation;
            // type 0 from the attribute row only records the choice.
            showSepcPopupWindow(1);
        } else if (v == rl_select_attr) {
            showSepcPopupWindow(0);
        } else if (v == ll_collect) {//收藏
            if (Utils.checkLogin(this)) {
                addGoodsCollect();
            }
        } else if (v == ll_fenxiao) {//分销
            if (Utils.checkLogin(this)) {
                // is_retail "0" opens the distribution request form with the current spec; any
                // other value opens the state page for the existing retailid.
                if (goodsResDetailBean.getInfo().getIs_retail().equals("0")) {
                    FenxiaoRequestActivity.startActivity(this, goodsResDetailBean, curGoodsSpec);
                } else {
                    FenxiaoStateActivity.startActivity(this, goodsResDetailBean.getInfo().getRetailid());
                }
            }
        } else if (v == tv_comments_all) {
            GoodsCommentActivity.startActivity(this, goodsResDetailBean.getInfo().getId());
        } else if (v == tv_go_shop) {//进入商店
            ShopMainActivity.startActivity(this, goodsResDetailBean.getStore());

        }
    }

    /**
     * The listener uses the click type reported by the popup, not this argument. It updates the
     * price and attribute text and, for type 1, opens order creation with the chosen spec,
     * quantity, product info, store name and retail_userid.
     */
    private void showSepcPopupWindow(int clickType) {//0 弹窗不购买 1  弹窗直接购买
        if (mPopupWindow == null) {
            mPopupWindow = new GoodsSpecPopWindow(this);
            mPopupWindow.setOnTagClickListener(new GoodsSpecPopWindow.onSelectSpecClickListener() {
                @Override
                public void onSelectClick(int clickType, GoodsSpeci speci, int num) {
                    curGoodsSpec = speci;
                    curSelectNum = num;
                    tv_price.setText(RmbUtils.getRmbString(curGoodsSpec.getPrice()));
                    tv_goods_attr.setText(speci.getSpeci());
                    if (clickType == 1) {
                        OrderCreateActivity.startActivity(GoodsDetailActivity.this, curSelectNum, curGoodsSpec, goodsResDetailBean.getInfo(), goodsResDetailBean.getStore().getName(), retail_userid);
                    }
                }
            });

        }
        // Passes the current mode, data and previous choice on every open, so reopening restores
        // the last spec and quantity.
        mPopupWindow.setData(clickType, goodsResDetailBean, curGoodsSpec, curSelectNum);
        mPopupWindow.showAtLocation(findViewById(R.id.rl_root), Gravity.BOTTOM, 0, 0, true);
    }


    private void loadGoodsDetails() {
        // Uses the bean's id when launched with a GoodsBean, otherwise the GoodsId extra; the
        // result comes back to doneSuccess or doneFailed with code 114.
        Working.getGoodsDetailsRequest(this, 114, goodsBean == null ? goodsId : goodsBean.getId(), this);
    }

    private void addGoodsCollect() {
        loadingDialog.show();
        // Same id choice as loadGoodsDetails; the server toggles the state and the reply arrives
        // as code 115.
        Working.addOrDelCollectRequest(this, 115, goodsBean == null ? goodsId : goodsBean.getId(), this);

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    private void startTurnViewPaper() {
        // Posts only when rotation is allowed and no finger is down; callers remove any pending
        // message first, so messages never pile up.
        if (isCanTurn&&!isTouchDown) {
            handler.sendMessageDelayed(Message.obtain(), 5000);
        }
    }

    private void stopTurnViewPaper() {
        handler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts rotation on return to the foreground, after onPause removed the pending step.
        stopTurnViewPaper();
        startTurnViewPaper();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTurnViewPaper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(RefreshInfoBean refresh) {//刷新
        loadingDialog.show();
        Working.getGoodsDetailsRequest(this, 116, goodsBean == null ? goodsId : goodsBean.getId(), this);
    }
}
