/*
 * Shows either a three-page first-run guide or a splash image, asks for the storage, camera and
 * phone-state permissions, and then opens MainActivity. onCreate reads deep-link query parameters
 * and a "shopMsg" extra into fields, and directToHome later forwards them to MainActivity. The
 * "isFrist" preference picks the route. On a first run the guide and a consent dialog are shown,
 * and the guide's button leads on. Otherwise a permission grant schedules a 2-second jump, and an
 * ad image loaded by request 153 swaps that jump for a 3-second countdown with a skip label. One
 * Handler carries every delayed jump, so each path that jumps early or swaps the timer clears its
 * callbacks first.
 */
package com.jz.bincar.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.im.IMManager;
import com.jz.bincar.live.manager.ResultBean;
import com.jz.bincar.manager.AppStatusManager;
import com.jz.bincar.manager.LoginAfterManager;
import com.jz.bincar.manager.NotifyMsg;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.PermissionsChecker;
import com.jz.bincar.utils.RuntimeRationale;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AlertFristDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements View.OnClickListener, CallBackInterface {
    String TAG = "SplashActivity";
    private ImageView iv_splash;
    private RelativeLayout rl_guide;
    private TextView tv_jump;
    private Handler handler = new Handler();
    /**
     * Passed to the system settings screen and matched in onActivityResult, where the permissions
     * are checked again after the user comes back.
     */
    private static final int REQUEST_CODE_SETTING = 1;
    private PermissionsChecker checker; // 权限检测器
    /**
     * This one set is requested at start, requested again after a plain denial, and checked after
     * the return from settings.
     */
    private final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    private ViewPager viewPager;
    private ImageView point1;
    private ImageView point2;
    private ImageView point3;
    private Button bt_next;
    private View view1;
    private View view2;
    private View view3;
    /**
     * Guide pages in display order. GuideAdapter indexes this list by page position, so its order
     * must match the three dots and the cases in onPageSelected.
     */
    private List<View> mList = new ArrayList<View>(); // 界面列表
    /**
     * Deep-link values stay null when the link lacks them. They are passed on to MainActivity
     * unchanged.
     */
    private String article_uuid;
    private String type;
    private String video_url;
    private String goodsId;
    private String roomId;
    private String fenxiaoUserId;
    private NotifyMsg notifyMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs ahead of super.onCreate, so the status is already set while the base class
        // initialises.
        AppStatusManager.getInstance().setAppStatus(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //5.0以上全屏并将状态栏背景色设置成纯透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //让布局显示到状态栏下
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @TargetApi(20)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,//将top设置为0
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            // Asks for an insets pass now, so the listener above applies to the current window and
            // not only to a later layout.
            ViewCompat.requestApplyInsets(decorView);
            //将状态栏背景色设置为全透明
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
        // The views must exist before the permission callbacks or the ad callback reach iv_splash,
        // tv_jump or the timers.
        initView();
        checker = new PermissionsChecker(this);
        requestPermission(PERMISSIONS);
        Intent intent = getIntent();
        //获取跳转url的参数

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                article_uuid = data.getQueryParameter("article_uuid");
                type = data.getQueryParameter("type");
                video_url = data.getQueryParameter("video_url");
                goodsId = data.getQueryParameter("goodsid");
                roomId = data.getQueryParameter("roomId");
                fenxiaoUserId = data.getQueryParameter("fenxiaoid");
                Log.e(TAG, "article_uuid:" + article_uuid);
                Log.e(TAG, "type:" + type);
            }
        }
        // The extra is removed once it is read, so later reads of getIntent() no longer see it.
        // The field keeps the only copy, which directToHome hands on.
        notifyMsg = intent.getParcelableExtra("shopMsg");
        if (notifyMsg != null) {
            intent.removeExtra("shopMsg");
        }
        // The reply arrives in doneSuccess under code 153. A failed request or a network error
        // changes nothing, so the default image and the 2-second jump stay.
        Working.requestStartPage(153, this);
    }

    /**
     * A consent dialog that cannot be cancelled. Declining ends the process with System.exit(0),
     * and agreeing only dismisses it. isFrist is written only in directToHome, so the dialog shows
     * on every launch until one jump to MainActivity has happened.
     */
    private AlertFristDialog alertFristDialog;

    private void initView() {
        alertFristDialog = new AlertFristDialog(this);
        alertFristDialog.setCancelable(false);
        alertFristDialog.setTitle("温馨提示");
        alertFristDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
            }
        }, "暂不使用");
        alertFristDialog.setBtn_ok(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertFristDialog.dismiss();
            }
        }, "同意");
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        rl_guide = (RelativeLayout) findViewById(R.id.rl_guide);
        tv_jump = (TextView) findViewById(R.id.tv_jump);
        tv_jump.setOnClickListener(this);
        // With no stored value the default is true, so a fresh install gets the guide.
        boolean isFrist = SPUtil.getBoolean("isFrist", true);
        if (isFrist) {
            iv_splash.setVisibility(View.GONE);
            rl_guide.setVisibility(View.VISIBLE);
            alertFristDialog.show();
        } else {
            iv_splash.setVisibility(View.VISIBLE);
            rl_guide.setVisibility(View.GONE);
        }
        //初始化控件
        viewPager = findViewById(R.id.mViewPager);
        point1 = findViewById(R.id.point1);
        point2 = findViewById(R.id.point2);
        point3 = findViewById(R.id.point3);
        bt_next = findViewById(R.id.bt_next);
        // The pager starts on page 0, so the first dot is lit. Until onPageSelected fires, bt_next
        // keeps whatever visibility the layout gives it.
        setPointImg(true, false, false);
        //三个界面各用一个布局，所以要加载三个View
        view1 = View.inflate(this, R.layout.pager_item_one, null);
        view2 = View.inflate(this, R.layout.pager_item_two, null);
        view3 = View.inflate(this, R.layout.pager_item_three, null);
        //下一步按钮的点击事件
        bt_next.setOnClickListener(this);
        //把三个View放到集合中
        mList.add(view1);
        mList.add(view2);
        mList.add(view3);
        viewPager.setAdapter(new GuideAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // bt_next is shown only on page 2, the last of the three views in mList. A new
                // page needs both a view and a case here.
                switch (position) {
                    case 0:
                        setPointImg(true, false, false);
                        bt_next.setVisibility(View.GONE);
                        break;
                    case 1:
                        setPointImg(false, true, false);
                        bt_next.setVisibility(View.GONE);
                        break;
                    case 2:
                        setPointImg(false, false, true);
                        bt_next.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                directToHome();
                break;
            case R.id.tv_jump:
                // Pending jumps are cleared first, so the countdown or the 2-second jump cannot
                // start MainActivity a second time after a skip.
                handler.removeCallbacksAndMessages(null);
                directToHome();
                break;
        }
    }

    @Override
    public void doneSuccess(int requestCode, String version) {
        switch (requestCode) {
            case 153://广告图
                // The JSON body is parsed as StartPageBean, and getData() yields the payload with
                // img, url and type. If data is null or img is empty, the splash keeps its default
                // image and timer.
                StartPageBean startPageBean = new Gson().fromJson(version, StartPageBean.class);
                StartPageBean data = startPageBean.getData();
                if (data != null) {
                    String img = data.getImg();
                    if (!TextUtils.isEmpty(img)) {
                        Glide.with(this)
                                .asBitmap()
                                .load(img)
                                .placeholder(R.drawable.car_splash)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        showADPic(data);
                                        return false;
                                    }
                                }).into(iv_splash);
                    }
                }
                break;
        }
    }

    private void showADPic(StartPageBean adBean) {
        // The image can finish loading after the activity has started finishing, and then nothing
        // must be scheduled.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // On a first run iv_splash is GONE, so an ad never starts a countdown while the guide is
        // showing.
        if (iv_splash.getVisibility() != View.VISIBLE) {
            return;
        }
        // Replaces any pending 2-second jump with the countdown. waitSecond 3 shows "3跳过", then 2
        // and 1, and at 0 directToHome runs about 3 seconds later.
        handler.removeCallbacksAndMessages(null);
        tv_jump.setVisibility(View.VISIBLE);
        waitSecond = 3;
        handsecond3ToHome();
        // A click acts only when the url is non-empty and the type is "1". Logged-out users have
        // adBean stored in LoginAfterManager and get LoginActivity. Logged-in users get
        // WebViewActivity with "&invite_code=" appended, but only when an invite code is stored.
        // finish() runs in both cases, and MainActivity is not opened from here.
        if (!TextUtils.isEmpty(adBean.getUrl())) {
            iv_splash.setOnClickListener(view -> {
                if ("1".equals(adBean.getType())) {
                    handler.removeCallbacksAndMessages(null);
                    if (!Utils.isLogin()) {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        LoginAfterManager.getInstance().setStartBiz(adBean);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(SplashActivity.this, WebViewActivity.class);
                        String inviteCode = SPUtil.getString(SpKey.KEY_INVITECODE);
                        if (!TextUtils.isEmpty(inviteCode)) {
                            intent1.putExtra("weburl", adBean.getUrl() + "&invite_code=" + inviteCode);
                            startActivity(intent1);
                        }
                    }
                    finish();
                }
            });
        }
    }


    /**
     * Serves the fixed views from mList. Each view is its own page key, which is why
     * isViewFromObject compares identity. Views are added and removed on demand but never inflated
     * again.
     */
    class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(mList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Sets each dot on or off on its own. Callers pass exactly one true to mark the current page.
     */
    private void setPointImg(boolean isCheck1, boolean isCheck2, boolean isCheck3) {
        if (isCheck1) {
            point1.setBackgroundResource(R.drawable.point_on);
        } else {
            point1.setBackgroundResource(R.drawable.point_off);
        }
        if (isCheck2) {
            point2.setBackgroundResource(R.drawable.point_on);
        } else {
            point2.setBackgroundResource(R.drawable.point_off);
        }
        if (isCheck3) {
            point3.setBackgroundResource(R.drawable.point_on);
        } else {
            point3.setBackgroundResource(R.drawable.point_off);
        }

    }

    /**
     * 申请权限
     *
     * @param permissions
     */
    private void requestPermission(String... permissions) {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // After a grant, only returning users get the 2-second jump. First-run
                        // users go on through the guide instead.
                        boolean isFrist = SPUtil.getBoolean("isFrist", true);
                        if (!isFrist) {
                            handToHome();
                        }

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e(TAG, "onDenied: ");
                        // A permanent denial leads to the settings dialog. Any other denial asks
                        // again at once, and this repeats until the permissions are granted or
                        // permanently denied.
                        if (AndPermission.hasAlwaysDeniedPermission(SplashActivity.this, permissions)) {
                            showSettingDialog(SplashActivity.this, permissions);
                        } else {
                            requestPermission(PERMISSIONS);
                        }
                    }


                })
                .start();
    }


    /**
     * The dialog cannot be cancelled. "设置" opens the app's system settings, and "关闭app" finishes
     * this activity.
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        Log.e(TAG, "showSettingDialog: ");
        new AlertDialog.Builder(context).setCancelable(false)
                .setTitle("提示")
                .setMessage("您拒绝了我们必要的一些权限，请在设置中授权！否则无法运行！")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission();
                    }
                })
                .setNegativeButton("关闭app", (dialog, which) -> {
                    finish();
                }).show();
    }

    private void setPermission() {
        // The user's return from the settings screen comes back through onActivityResult with
        // REQUEST_CODE_SETTING.
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);

    }

    private void handToHome() {
        // A fixed 2000 ms wait before MainActivity. showADPic and the skip button cancel it by
        // clearing the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                directToHome();
            }
        }, 2000);
    }

    /**
     * Seconds left, as shown on tv_jump. showADPic resets it to 3 before each countdown.
     */
    int waitSecond = 3;

    /**
     * Each call writes the label and posts one tick. The tick decrements the count and calls this
     * method again until the count reaches 0 and directToHome runs.
     */
    private void handsecond3ToHome() {
        tv_jump.setText(waitSecond + "跳过");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                waitSecond--;
                if (waitSecond <= 0) {
                    directToHome();
                } else {
                    handsecond3ToHome();
                }
            }
        }, 1000);
    }

    private void directToHome() {
        Log.e(TAG, "directToHome");
        // Clearing the flag here is what ends the guide and the consent dialog for later launches.
        SPUtil.putBoolean("isFrist", false);
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("article_uuid", article_uuid);
        intent.putExtra("type", type);
        intent.putExtra("video_url", video_url);
        // The goods id is sent under the key "goodId", not "goodsid" as in the link.
        intent.putExtra("goodId", goodsId);
        intent.putExtra("fenxiaoUserId", fenxiaoUserId);
        intent.putExtra("roomId", roomId);
        // The field is cleared before the message is sent, so if directToHome runs twice the shop
        // message goes to MainActivity at most once. The second call sends null.
        NotifyMsg temp_notifyMsg = notifyMsg;
        notifyMsg = null;
        intent.putExtra("shopMsg", temp_notifyMsg);
        startActivity(intent);
        finish();
    }


    @Override
    public void doneFailed(int requestCode, String response, String message) {
    }

    @Override
    public void networkError(int requestCode) {
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown or jump, so none fires after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode: " + requestCode);
        Log.e(TAG, "resultCode: " + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_SETTING:
                // When all permissions are granted after settings, the IM file path is set up and
                // returning users jump at once, with no 2-second delay. Otherwise the request
                // starts over.
                if (AndPermission.hasPermissions(this, PERMISSIONS)) {
                    Log.e(TAG, "授权成功: ");
                    IMManager.initFilePath();
                    boolean isFrist = SPUtil.getBoolean("isFrist", true);
                    if (!isFrist) {
                        directToHome();
                    }
                } else {
                    requestPermission(PERMISSIONS);
                }
                break;
        }
    }

    /**
     * Acts as both the Gson envelope and, through the ResultBean type parameter, the payload that
     * getData() returns.
     */
    public class StartPageBean extends ResultBean<StartPageBean> {

        /**
         * Only type "1" makes the ad image clickable in showADPic.
         */
        private String type;
        private String id;
        private String img;
        private String url;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
