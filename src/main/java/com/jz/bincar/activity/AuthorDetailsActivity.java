/*
 * Shows one author's profile page: header stats, a follow button, the author's circle list and a
 * tabbed pager of the author's content, all keyed by the authorid extra. Header fields are filled
 * through setAuthorTopUi, which also stores the user bean and follow state that later taps rely
 * on. Follow, blacklist and follow-then-message requests go out through Working with action codes
 * 5, 74 and 89. Their replies come back to doneSuccess, doneFailed or networkError on this same
 * object. Leaving by either back path hands is_follow and isRefershResult to the caller with
 * result code 121.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.jz.bincar.R;
import com.jz.bincar.adapter.GroupNameAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.ArticleAuthorBean;
import com.jz.bincar.bean.CarFriendBean;
import com.jz.bincar.fragment.AuthorArticleFragment;
import com.jz.bincar.fragment.AuthorGroupFragment;
import com.jz.bincar.group.GroupDetailActivity;
import com.jz.bincar.live.manager.GoLiveRoomManager;
import com.jz.bincar.manager.GroupManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.fragment.PersonalFxGoodsListFragment;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AppAlertFollowDialog;
import com.jz.bincar.view.ReportBlackPopWindow;
import com.jz.bincar.view.ReportPopwindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作者详情
 */
public class AuthorDetailsActivity extends BaseActivity implements CallBackInterface, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, ViewPager.OnPageChangeListener {
    String TAG = "AuthorDetailsActivity";

    private ImageView iv_head_author;
    private TextView tv_title;
    private TextView tv_article_num;
    private TextView tv_follow_num;
    private TextView tv_fans_num;
    private TextView tv_like_num;
    private TextView tv_is_follow;


    private SlidingTabLayout tl_author;
    private ViewPager vp_author;

    /**
     * Pages in tab order. The pager adapter takes its count from this list and its titles from
     * mTitles by the same index, so the two must stay aligned.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private String[] mTitles = null;
    private ImageView iv_report;
    private RelativeLayout rl_is_live;
    private GoLiveRoomManager goLiveRoomManager;
    /**
     * Set by setAuthorTopUi and null until then, so avatar taps do nothing before header data
     * arrives.
     */
    private ArticleAuthorBean.DataBean.UserBean userBean;

    private String authorid;
    private RecyclerView rv_group_name;
    private GroupNameAdapter groupNameAdapter;
    private List<ArticleAuthorBean.DataBean.UserBean.GroupNameBean> groupNameList;
    private ImageView iv_right_image;
    private TextView tv_auth_info;
    private ImageView iv_auth;
    /**
     * Follow state, where "1" means following. It is updated by setAuthorTopUi and by the follow
     * replies, and returned to the caller on exit. It is null until one of those runs, which is
     * why the message button compares with "1".equals.
     */
    private String is_follow;
    /**
     * Set true after a follow request succeeds (action 5 or 89), so the result intent tells the
     * caller its data may have changed.
     */
    boolean isRefershResult = false;

    private ReportBlackPopWindow reportBlackPopWindow;
    private TextView tv_group_label;
    /**
     * Time in milliseconds of the last accepted follow tap. It starts at 0, so the first tap
     * always passes the 500 ms check.
     */
    private long lastTime;
    /**
     * True while a follow request with action 5 is in flight. Each reply path for action 5 clears
     * it so the button can be tapped again.
     */
    private boolean isLoadding;
    /**
     * Index of the page shown before the current selection. It starts at 0 because the pager opens
     * on its first page.
     */
    private int oldPostion = 0;
    private int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_details);
        // Read before initView because every page fragment is built with this author id.
        authorid = getIntent().getStringExtra("authorid");
        position = getIntent().getIntExtra("position", 0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returns the same result as the toolbar back arrow: code 121 with the follow state
            // and refresh flag, then finishes. Returning false keeps the key from reaching the
            // superclass handler.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("is_follow", is_follow);
                intent.putExtra("isRefershResult", isRefershResult);
                setResult(121, intent);
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event); //继续执行父类其他点击事件
    }

    private void initView() {

        iv_right_image = findViewById(R.id.iv_right_image);
        iv_right_image.setImageResource(R.mipmap.sx);
        iv_right_image.setOnClickListener(this);
        iv_auth = findViewById(R.id.iv_auth);

        // The three article pages always come first with types "1", "2" and "3", matching the
        // titles 全部, 文章 and 视频 at indexes 0 to 2 in every branch below.
        mFragments.add(AuthorArticleFragment.getInstance("1", authorid));
        mFragments.add(AuthorArticleFragment.getInstance("2", authorid));
        mFragments.add(AuthorArticleFragment.getInstance("3", authorid));
        //是否 开启好物和圈子
        if (GroupManager.isMallEnalbe() && GroupManager.isHasGroup()) {
            // When both features are on, the circle page is added before the showcase page, so
            // index 3 is 圈子 and index 4 is 橱窗. Each branch adds as many pages as titles beyond the
            // first three, giving 5, 4, 4 or 3 pages in total.
            mTitles = new String[]{"全部", "文章", "视频", "圈子", "橱窗"};
            mFragments.add(AuthorGroupFragment.getInstance(authorid));
            mFragments.add(PersonalFxGoodsListFragment.getInstance("4", authorid));
        } else if (GroupManager.isMallEnalbe() && !GroupManager.isHasGroup()) {
            mTitles = new String[]{"全部", "文章", "视频", "橱窗"};
            mFragments.add(PersonalFxGoodsListFragment.getInstance("4", authorid));
        } else if (!GroupManager.isMallEnalbe() && GroupManager.isHasGroup()) {
            mTitles = new String[]{"全部", "文章", "视频", "圈子"};
            mFragments.add(AuthorGroupFragment.getInstance(authorid));
        } else {
            mTitles = new String[]{"全部", "文章", "视频"};
        }


        // The toolbar arrow repeats the back-key behaviour, so both exits hand the same result to
        // the caller.
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("is_follow", is_follow);
            intent.putExtra("isRefershResult", isRefershResult);
            AuthorDetailsActivity.this.setResult(121, intent);
            AuthorDetailsActivity.this.finish();
        });

        rv_group_name = findViewById(R.id.rv_group_name);
        rv_group_name.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tv_auth_info = findViewById(R.id.tv_auth_info);
        tv_group_label = findViewById(R.id.tv_group_label);
        // Starts empty, and setAuthorTopUi fills it later with the author's circles. Item taps go
        // to onItemClick on this activity.
        groupNameAdapter = new GroupNameAdapter(null);
        groupNameAdapter.setOnItemClickListener(this);
        rv_group_name.setAdapter(groupNameAdapter);

        // The circle row and its label follow the same group flag that decides whether the 圈子 tab
        // exists.
        if (GroupManager.isHasGroup()){
            rv_group_name.setVisibility(View.VISIBLE);
            tv_group_label.setVisibility(View.VISIBLE);
        }else{
            rv_group_name.setVisibility(View.GONE);
            tv_group_label.setVisibility(View.GONE);
        }


        tv_title = findViewById(R.id.tv_title);
        tv_is_follow = findViewById(R.id.tv_is_follow);
        tv_is_follow.setOnClickListener(this);
        tv_article_num = findViewById(R.id.tv_article_num);
        tv_follow_num = findViewById(R.id.tv_follow_num);
        tv_fans_num = findViewById(R.id.tv_fans_num);
        tv_like_num = findViewById(R.id.tv_like_num);
        iv_head_author = findViewById(R.id.iv_head_author);
        rl_is_live = findViewById(R.id.rl_is_live);
        iv_head_author.setOnClickListener(this);
        tl_author = findViewById(R.id.tl_author);
        vp_author = findViewById(R.id.vp_author);
        // The adapter is set before tl_author.setViewPager because the tab layout reads its tabs
        // from the pager's adapter.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp_author.setAdapter(myPagerAdapter);
        tl_author.setViewPager(vp_author);
        // Page changes go to onPageSelected so the page being left can be paused.
        vp_author.addOnPageChangeListener(this);
        iv_report = findViewById(R.id.iv_report);
        iv_report.setOnClickListener(this);

    }


    /**
     * Fills the header from a loaded user bean and keeps the bean for the avatar tap. The verified
     * badge shows only when is_auth is "1", and the live badge follows isOnlive.
     */
    public void setAuthorTopUi(ArticleAuthorBean.DataBean.UserBean bean) {
        userBean = bean;
        if (bean.getIs_auth().equals("1")) {
            iv_auth.setVisibility(View.VISIBLE);
        } else {
            iv_auth.setVisibility(View.GONE);

        }

        tv_title.setText(bean.getNickname());
        tv_article_num.setText(bean.getArticle());
        tv_follow_num.setText(bean.getFollow());
        tv_fans_num.setText(bean.getFans());
        // The like count is turned into text by concatenation, while the other counts are passed
        // as they are.
        tv_like_num.setText(bean.getLike() + "");

        //作者认证信息
        if (bean.getAuth_intro() == null || bean.getAuth_intro().isEmpty()) {
            tv_auth_info.setText("暂无认证");
        } else {
            tv_auth_info.setText(bean.getAuth_intro());
        }

        if (bean.isOnlive()) {
            rl_is_live.setVisibility(View.VISIBLE);
        } else {
            rl_is_live.setVisibility(View.GONE);
        }

        // A null or empty circle list still goes to the adapter, and the label then reads 暂无圈子.
        groupNameList = bean.getGroup_name();
        if (groupNameList == null || groupNameList.size() == 0) {
            tv_group_label.setText("圈子: 暂无圈子");
        } else {
            tv_group_label.setText("圈子:");
        }
        groupNameAdapter.setNewData(groupNameList);
        // Glide crops the avatar to a circle and shows the default head while loading and on
        // error.
        Glide.with(this).load(bean.getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head).into(iv_head_author);

        // "1" shows the grey outlined 已关注 style. Any other value shows the red 关注 button.
        is_follow = bean.getIs_follow();
        if (is_follow.equals("1")) {
            tv_is_follow.setBackgroundResource(R.drawable.shape_gray_stroke);
            tv_is_follow.setText("已关注");
            tv_is_follow.setTextColor(getResources().getColor(R.color.colorGray4));
        } else {
            tv_is_follow.setBackgroundResource(R.drawable.cricle_5_red);
            tv_is_follow.setText("关注");
            tv_is_follow.setTextColor(Color.WHITE);

        }
    }


    @Override
    public void doneSuccess(int action, String responseInfo) {
        if (action == 5) {
            // Cleared before parsing so the follow button works again even if the reply below
            // fails to parse.
            isLoadding = false;
            Log.e(TAG, "doneSuccess: URL_USERSETFOLLOW");
            isRefershResult = true;
            Log.e(TAG, "isRefershResult: " + isRefershResult);

            loadingDialog.dismiss();

            try {
                // The reply is read as a top-level message, shown as a toast, and a data object
                // whose is_follow string becomes the new state. A JSONException is printed and the
                // button restyling below is skipped.
                JSONObject jsonObject = new JSONObject(responseInfo);

                JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                is_follow = jsonObject1.getString("is_follow");
                T.showShort(jsonObject.getString("message"));


                if (is_follow.equals("1")) {
                    tv_is_follow.setBackgroundResource(R.drawable.shape_gray_stroke);
                    tv_is_follow.setText("已关注");
                    tv_is_follow.setTextColor(getResources().getColor(R.color.colorGray4));
                    // The new follow state is posted with the author's id so other screens can
                    // update, using the authorid the follow request was sent for.
                    CarFriendBean.DataBean dataBean = new CarFriendBean.DataBean();
                    dataBean.setUserid(authorid);
                    dataBean.setIs_follow(is_follow);
                    EventBus.getDefault().post(dataBean);

                } else {
                    tv_is_follow.setBackgroundResource(R.drawable.cricle_5_red);
                    tv_is_follow.setText("关注");
                    tv_is_follow.setTextColor(Color.WHITE);
                    // The unfollow branch posts the same event type, so listeners receive both
                    // states.
                    CarFriendBean.DataBean dataBean = new CarFriendBean.DataBean();
                    dataBean.setIs_follow(is_follow);
                    dataBean.setUserid(authorid);
                    EventBus.getDefault().post(dataBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action == 74) {
            // The blacklist reply only shows the server message, and the page state is left as it
            // was.
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(responseInfo);
                T.showShort(jsonObject.getString("message"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action == 89) {
            // Updates the button like action 5 but posts no follow event. Starting ChatActivity
            // sits outside the try block, so chat opens with authorid even if the reply could not
            // be parsed.
            isRefershResult = true;
            Log.e(TAG, "isRefershResult: " + isRefershResult);

            loadingDialog.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(responseInfo);

                JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                is_follow = jsonObject1.getString("is_follow");
                T.showShort(jsonObject.getString("message"));


                if (is_follow.equals("1")) {
                    tv_is_follow.setBackgroundResource(R.drawable.shape_gray_stroke);
                    tv_is_follow.setText("已关注");
                    tv_is_follow.setTextColor(getResources().getColor(R.color.colorGray4));
                } else {
                    tv_is_follow.setBackgroundResource(R.drawable.cricle_5_red);
                    tv_is_follow.setText("关注");
                    tv_is_follow.setTextColor(Color.WHITE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadingDialog.dismiss();

            //跳转到私信聊天
            Intent intent=new Intent(this,ChatActivity.class);
            intent.putExtra("other_userid", authorid);
            startActivity(intent);

        }
    }

    @Override
    public void doneFailed(int action, String resonseCode, String responseInfo) {
        // The response code is shown as a toast for any action. For action 5 the in-flight flag is
        // also cleared so the follow button works again.
        loadingDialog.dismiss();
        T.showShort(resonseCode);
        if (action == 5) {
            isLoadding = false;

        }

    }

    @Override
    public void networkError(int action) {
        // Like doneFailed, this frees the follow button for action 5 and closes the loading dialog
        // for every action.
        if (action == 5) {
            isLoadding = false;

        }
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The follow tap passes three gates: the user is logged in, no request is in flight,
            // and at least 500 ms have passed since the last accepted tap. For taps at 10000 ms
            // and 10300 ms, the gap of 300 is under 500, so the second tap returns without a
            // request. The server's reply, handled in doneSuccess, sets the new state.
            case R.id.tv_is_follow:
                if (!Utils.checkLogin(this)) {
                    return;
                }
                if (isLoadding) {
                    return;
                }

                if (System.currentTimeMillis() - lastTime < 500) {
                    return;
                }

                lastTime = System.currentTimeMillis();

                isLoadding = true;

                Working.getUsersetFollowRequest(this, 5, authorid, this);


                break;
            case R.id.iv_head_author:
                // If the author is live, the avatar tap enters the live room, creating the manager
                // once and reusing it. Otherwise it opens the image viewer with the avatar as its
                // only image at index 0.
                if (userBean != null) {
                    if (userBean.isOnlive()) {
                        if (goLiveRoomManager == null) {
                            goLiveRoomManager = new GoLiveRoomManager(this);
                        }
                        goLiveRoomManager.goIntoLiveRoom(userBean.getId());
                    } else {
                        Intent intent = new Intent(this, TaskBigImgActivity.class);

                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(userBean.getHeadimg());
                        intent.putStringArrayListExtra("paths", paths);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                }


                break;
            case R.id.iv_report:
                if (!Utils.checkLogin(this)) {
                    return;
                }

                // Both listeners are this activity, so taps on the popup's report and blacklist
                // items come back into this onClick as tv_report_pop and tv_black_pop. Those cases
                // use the popup created here.
                reportBlackPopWindow = new ReportBlackPopWindow(this);
                reportBlackPopWindow.setBlackListener(this);
                reportBlackPopWindow.setReportListener(this);
                reportBlackPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

                break;
            case R.id.tv_report_pop:
                reportBlackPopWindow.dismiss();
                // Opens the report popup with type "1" and the author id, anchored to the window's
                // decor view at the bottom.
                new ReportPopwindow(this, "1", authorid, "", "").showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);


                break;
            case R.id.tv_black_pop:
                reportBlackPopWindow.dismiss();
                loadingDialog.show();
                // The blacklist request's reply is handled under action 74 in doneSuccess.
                Working.getUserSetBlackListRequest(this, 74, authorid, this);

                break;
            case R.id.iv_right_image:
                // Followers go straight to chat. Others get a dialog saying only followed users
                // can be messaged, and its confirm button sends a follow request with action 89,
                // so doneSuccess opens chat once the follow succeeds.
                if ("1".equals(is_follow)) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("other_userid", authorid);
                    startActivity(intent);
                } else {

                    AppAlertFollowDialog appAlertWhiteDialog = new AppAlertFollowDialog(this);
                    appAlertWhiteDialog.setCancelable(false);
                    appAlertWhiteDialog.setMessage("只能给关注的用户发私信");
                    appAlertWhiteDialog.setBtn_ok(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            appAlertWhiteDialog.dismiss();
                            loadingDialog.show();
                            Working.getUsersetFollowRequest(AuthorDetailsActivity.this, 89, authorid, AuthorDetailsActivity.this);

                        }
                    }, "关注TA");

                    appAlertWhiteDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            appAlertWhiteDialog.dismiss();
                        }
                    }, "取消");
                    appAlertWhiteDialog.show();
                }
                break;

        }
    }

    /**
     * Serves pages and titles from the shared mFragments list and mTitles array by the same index.
     */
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * Left empty without calling super, so pages are not detached when they scroll out of the
         * offscreen range and keep their views.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The live room manager exists only if an avatar tap entered a live room, so it is
        // released only then.
        if (goLiveRoomManager != null) {
            goLiveRoomManager.destory();
        }
        Log.e(TAG, "onDestroyonDestroy");

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The tab layout is bound to the pager, so its current tab is also the index into
        // mFragments. Only article pages get onSwitchFragment, and other page types are left
        // alone.
        int currentTab = tl_author.getCurrentTab();
        Fragment fragment = mFragments.get(currentTab);
        if (fragment instanceof AuthorArticleFragment) {
            ((AuthorArticleFragment) fragment).onSwitchFragment();
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //群组id
        String groupId = groupNameList.get(position).getId();
        //跳转到群组详情
        Intent intent = new Intent(this, GroupDetailActivity.class);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int currentTab) {
        //        切换item之前将 旧fragment生命周期一并 暂停
        Fragment fragment = mFragments.get(oldPostion);
        if (fragment instanceof AuthorArticleFragment) {
            ((AuthorArticleFragment) fragment).onSwitchFragment();
        }
        // Stored so that the next selection pauses the page being left, not the newly selected
        // one.
        oldPostion = currentTab;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever request started it, is forwarded to the fragment of the tab
        // currently shown.
        int currentTab = tl_author.getCurrentTab();
        Fragment fragment = mFragments.get(currentTab);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
