/*
 * Runs a search screen with three parts: a grid of discovery keywords, a flow layout of the user's
 * history keywords shown as tags, and a tabbed ViewPager of result fragments. Typing, tapping a
 * tag or grid item, and changing tabs each post a SearchEventBean with the current text and a tab
 * index to the default EventBus. Request 52 loads both keyword lists at startup, and request 53
 * deletes history. The shared CallBackInterface methods tell the two requests apart by that code,
 * and isDeleteAll and tagInfoDel record which deletion is pending. The default panel
 * ctl_search_moren shows while the text is blank and is hidden whenever toSearchTab posts a
 * search.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.SearchDiscoveryAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.SearchHistoryBean;
import com.jz.bincar.bean.eventbean.SearchEventBean;
import com.jz.bincar.fragment.SearchAllFragment;
import com.jz.bincar.fragment.SearchGroupFragment;
import com.jz.bincar.fragment.SearchLiveFragment;
import com.jz.bincar.fragment.SearchUserFragment;
import com.jz.bincar.manager.GroupManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.MyUtils;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.SoftKeyboardUtils;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.flowlayout.FlowLayout;
import com.jz.bincar.view.flowlayout.TagInfo;
import com.jz.bincar.view.flowlayout.listener.OnTagClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import qiu.niorgai.StatusBarCompat;

public class SearchActivity extends BaseActivity implements View.OnClickListener, CallBackInterface, OnTagClickListener, OnTabSelectListener, AdapterView.OnItemClickListener {
    private GridView mGvSearchDiscoveryBody;
    private TextView mTvSearchCancel;
    private LinearLayout mLlSearchTitle;
    private ImageView mIvSearchIcon;
    private EditText mEtSearchText;
    private ImageView mIvSearchDelete;
    private TextView mTvSearchHistory;
    private TextView mTvSearchDiscovery;
    private ImageView mIvSearchEye;
    private ImageView mIvSearchLine;
    private ImageView mIvSearchLaiji;
    private TextView mTvSearchHistorySuccess;
    private TextView mTvSearchHistoryDelete;
    private LinearLayout mLlSearchTypsBody;
    private ViewPager mVpSearchBody;
    String TAG = "SearchActivity";
    /**
     * Index of the last selected page, starting at 0. onPageSelected and onTabSelect update it,
     * and the text watcher and search key read it.
     */
    private int positionSelect;
    private TextView tv_empty_layout;
    private FlowLayout fl_bottum_history;
    /**
     * History tags built by initTag and handed to fl_bottum_history. After a delete succeeds,
     * doneSuccess checks whether this list is empty to choose between the empty view and the tags.
     */
    private List<TagInfo> myTagInfos = new ArrayList<>();
    /**
     * Discovery keywords behind the grid; stays null until request 52 succeeds.
     */
    private List<SearchHistoryBean.DataBean.AllKeywordBean> all_keyword;
    /**
     * The user's own history keywords; stays null until request 52 succeeds.
     */
    private List<SearchHistoryBean.DataBean.AllKeywordBean> user_keyword;
    private SearchDiscoveryAdapter discoveryAdapter;
    private TextView tv_search_eye_gone;
    private String[] typesArray;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private SlidingTabLayout slidingTabLayout;
    private ConstraintLayout ctl_search_moren;
    /**
     * Tag whose single delete request is in flight, removed from the layout when request 53
     * succeeds.
     */
    private TagInfo tagInfoDel;
    /**
     * Tells the success handler for request 53 whether to clear every tag or only tagInfoDel; each
     * delete action sets it before sending.
     */
    boolean isDeleteAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.red));
        //绑定view
        initView();
        //类似数据加载
        initData();


        // Needs initView to have run first, because it touches views bound there.
        initEye();

    }

    /**
     * Restores the discovery grid visibility from the stored "key.isEye" flag, which defaults to
     * true. INVISIBLE keeps the grid's space in the layout while the hint text is shown.
     */
    private void initEye() {
        boolean isEye = SPUtil.getBoolean("key.isEye", true);
        if (isEye) {
            tv_search_eye_gone.setVisibility(View.GONE);
            mGvSearchDiscoveryBody.setVisibility(View.VISIBLE);
        } else {
            tv_search_eye_gone.setVisibility(View.VISIBLE);
            mGvSearchDiscoveryBody.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 绑定view
     */
    private void initView() {
        mLlSearchTitle = (LinearLayout) findViewById(R.id.ll_search_title);
        mIvSearchIcon = (ImageView) findViewById(R.id.iv_search_icon);
        mEtSearchText = (EditText) findViewById(R.id.et_search_text);
        mIvSearchDelete = (ImageView) findViewById(R.id.iv_search_delete);
        mTvSearchCancel = (TextView) findViewById(R.id.tv_search_cancel);
        mTvSearchDiscovery = (TextView) findViewById(R.id.tv_search_discovery);
        mIvSearchEye = (ImageView) findViewById(R.id.iv_search_eye);
        mGvSearchDiscoveryBody = (GridView) findViewById(R.id.gv_search_discovery_body);
        mGvSearchDiscoveryBody.setOnItemClickListener(this);
        mIvSearchLine = (ImageView) findViewById(R.id.iv_search_line);
        mTvSearchHistory = (TextView) findViewById(R.id.tv_search_history);
        mIvSearchLaiji = (ImageView) findViewById(R.id.iv_search_laiji);
        mTvSearchHistorySuccess = (TextView) findViewById(R.id.tv_search_history_success);
        mTvSearchHistoryDelete = (TextView) findViewById(R.id.tv_search_history_delete);
        fl_bottum_history = (FlowLayout) findViewById(R.id.fl_bottum_history);
        tv_search_eye_gone = (TextView) findViewById(R.id.tv_search_eye_gone);
        mLlSearchTypsBody = (LinearLayout) findViewById(R.id.ll_search_typs_body);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        mVpSearchBody = (ViewPager) findViewById(R.id.vp_search_body);
        ctl_search_moren = (ConstraintLayout) findViewById(R.id.ctl_search_moren);

        tv_empty_layout = (TextView) findViewById(R.id.tv_empty_layout);


        mIvSearchDelete.setOnClickListener(this);
        mTvSearchCancel.setOnClickListener(this);
        mIvSearchEye.setOnClickListener(this);
        mIvSearchLaiji.setOnClickListener(this);
        mTvSearchHistorySuccess.setOnClickListener(this);
        mTvSearchHistoryDelete.setOnClickListener(this);

    }

    /**
     * Reads the index from the tab strip, not from positionSelect.
     */
    public int getCurrentTabPostion() {
        return slidingTabLayout.getCurrentTab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only to the fragment on the current tab. That index must exist in
        // mFragments, which holds five or six pages.
        Fragment fragment = mFragments.get(slidingTabLayout.getCurrentTab());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 类似数据加载
     */
    private void initData() {
        //数据填充
        mFragments.add(SearchAllFragment.getInstance("0"));
        // Pages 0 to 2 are SearchAllFragment instances created with arguments "0", "1" and "2",
        // followed by the user page and the live page.
        mFragments.add(SearchAllFragment.getInstance("1"));
        mFragments.add(SearchAllFragment.getInstance("2"));
        mFragments.add(SearchUserFragment.getInstance());
        mFragments.add(SearchLiveFragment.getInstance());


        // The group page is added only when GroupManager reports a group, so the pager has five
        // pages or six.
        if (GroupManager.isHasGroup()) {
            mFragments.add(SearchGroupFragment.getInstance());
        }


        //获取类型
        typesArray = getResources().getStringArray(R.array.search_types);
        //数据适配
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        mVpSearchBody.setAdapter(adapter);
        mVpSearchBody.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //离开上一页时通知该页
                Fragment fragment = mFragments.get(positionSelect);
                // positionSelect still holds the old page at this point. The page being left gets
                // onSwitchFragment before the field is overwritten, so these two steps must stay
                // in this order.
                if (fragment instanceof SearchAllFragment) {
                    SearchAllFragment searchAllFragment = (SearchAllFragment) fragment;
                    searchAllFragment.onSwitchFragment();
                }


                positionSelect = position;

                // Posts on every page change, even when the text is blank. The text is sent
                // untrimmed, unlike getSearchText.
                SearchEventBean searchEventBean = new SearchEventBean();
                searchEventBean.setSearchText(mEtSearchText.getText().toString());
                searchEventBean.setType(position);

                EventBus.getDefault().post(searchEventBean);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Binds the tab strip only after the pager has its adapter, so the tabs take their titles
        // from getPageTitle.
        slidingTabLayout.setViewPager(mVpSearchBody);

        // Its answer, or a failure, comes back to this activity's callbacks under code 52.
        Working.getSearchFindFoverRequest(this, 52, this);
        mEtSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the keyboard's search action by returning true. Other actions
                // return false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftKeyboardUtils.hideSoftKeyboard(SearchActivity.this);
                    String trim = mEtSearchText.getText().toString().trim();
                    // When MyUtils.isStringBoolean accepts the trimmed text, it searches on the
                    // current page; otherwise it shows the default panel again.
                    if (MyUtils.isStringBoolean(trim)) {
                        toSearchTab(positionSelect);


                    } else {
                        ctl_search_moren.setVisibility(View.VISIBLE);

                    }
                    return true;
                }
                return false;
            }
        });
        mEtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including setText calls from this class, so each keystroke
                // with non-blank text posts a new search for positionSelect. Clearing the text
                // brings back the default panel.
                if (mEtSearchText.getText().toString().trim().isEmpty()) {
                    ctl_search_moren.setVisibility(View.VISIBLE);

                } else {
                    toSearchTab(positionSelect);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Tab taps arrive in onTabSelect.
        slidingTabLayout.setOnTabSelectListener(this);


    }

    /**
     * Moves to tab i with animation, then posts a search for i with the current untrimmed text.
     */
    public void switchTab(int i) {
        slidingTabLayout.setCurrentTab(i, true);

        //搜索
        SearchEventBean searchEventBean = new SearchEventBean();
        searchEventBean.setType(i);
        searchEventBean.setSearchText(mEtSearchText.getText().toString());
        EventBus.getDefault().post(searchEventBean);


    }

    /**
     * The parameter hides the field of the same name, so callers choose the type; onTagClick and
     * onItemClick pass 0.
     */
    protected void toSearchTab(int positionSelect) {
        Log.e(TAG, "toSearchTab: ");
        ctl_search_moren.setVisibility(View.GONE);
        SearchEventBean searchEventBean = new SearchEventBean();
        searchEventBean.setType(positionSelect);
        searchEventBean.setSearchText(mEtSearchText.getText().toString());
        EventBus.getDefault().post(searchEventBean);
    }

    /**
     * Trimmed, unlike the text put into posted events.
     */
    public String getSearchText() {
        return mEtSearchText.getText().toString().trim();
    }


    /**
     * Appends type-0 tags for the user's keywords and registers this activity for tag clicks and
     * deletes. With no keywords it hides the edit icon and shows the empty view.
     */
    private void initTag() {
        if (user_keyword != null && user_keyword.size() > 0) {
            mIvSearchLaiji.setVisibility(View.VISIBLE);
            myTagInfos.addAll(addTags(0));
            fl_bottum_history.setTags(myTagInfos);
            fl_bottum_history.setOnTagClickListener(this);
            tv_empty_layout.setVisibility(View.GONE);
        } else {
            mIvSearchLaiji.setVisibility(View.GONE);
            tv_empty_layout.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Sends request 53. Callers pass isAll "1" with empty ids to delete all history, or an empty
     * isAll with one tag id to delete a single keyword.
     */
    private void searchHistoryDel(String isAll, String ids) {

        Working.getSearchHistoryDelRequest(this, 53, isAll, ids, SearchActivity.this);
    }

    /**
     * Builds one TagInfo per user keyword, copying its keyword and id and storing oldPosition as
     * the type. For example, two keywords give two tags of type 0. It returns an empty list when
     * user_keyword is null or empty.
     */
    public List<TagInfo> addTags(int oldPosition) {
        List<TagInfo> tagLists = new ArrayList<>();
        if (user_keyword != null && user_keyword.size() > 0) {
            for (int i = 0; i < user_keyword.size(); i++) {
                TagInfo tagInfo = new TagInfo();
                tagInfo.type = oldPosition;
                tagInfo.tagName = user_keyword.get(i).getKeyword();
                tagInfo.tagId = user_keyword.get(i).getId();
                tagLists.add(tagInfo);
            }
        }
        return tagLists;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_delete:
                // setText("") fires the text watcher, which shows the default panel.
                mEtSearchText.setText("");
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.iv_search_eye:
                // Flips the stored flag and the grid visibility together, so initEye restores the
                // same state next time.
                boolean isEye = SPUtil.getBoolean("key.isEye", true);

                if (isEye) {
                    SPUtil.putBoolean("key.isEye", false);
                    tv_search_eye_gone.setVisibility(View.VISIBLE);
                    mGvSearchDiscoveryBody.setVisibility(View.INVISIBLE);
                } else {
                    SPUtil.putBoolean("key.isEye", true);
                    tv_search_eye_gone.setVisibility(View.GONE);
                    mGvSearchDiscoveryBody.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_search_laiji:
                // Edit mode opens only when there are tags to edit.
                if (myTagInfos == null || myTagInfos.isEmpty()) {
                    break;
                }
                mIvSearchLaiji.setVisibility(View.GONE);
                mTvSearchHistorySuccess.setVisibility(View.VISIBLE);
                mTvSearchHistoryDelete.setVisibility(View.VISIBLE);
                initTagDrag();
                //进入编辑状态
                break;
            // Leaves edit mode at once, before request 53 returns. Tags are cleared only when the
            // request succeeds.
            case R.id.tv_search_history_delete:

                mIvSearchLaiji.setVisibility(View.VISIBLE);
                mTvSearchHistorySuccess.setVisibility(View.GONE);
                mTvSearchHistoryDelete.setVisibility(View.GONE);

                //全部删除
                isDeleteAll = true;
                // This dialog is dismissed in each code-53 callback: success, failure and network
                // error.
                loadingDialog.show();
                searchHistoryDel("1", "");
                break;
            // Leaves edit mode without deleting anything.
            case R.id.tv_search_history_success:
                mIvSearchLaiji.setVisibility(View.VISIBLE);
                mTvSearchHistorySuccess.setVisibility(View.GONE);
                mTvSearchHistoryDelete.setVisibility(View.GONE);
                initTagDefault();
                //取消编辑
                break;
        }

    }

    /**
     * Lets the history tags be dragged and puts them in edit mode, which is where onTagDelete can
     * come from.
     */
    private void initTagDrag() {

        fl_bottum_history.enableDragAndDrop();

        fl_bottum_history.setIsEdit(true);

    }

    /**
     * Returns the tags to their normal, non-edit state.
     */
    private void initTagDefault() {

        fl_bottum_history.setDefault();

        fl_bottum_history.setIsEdit(false);

    }

    @Override
    public void doneSuccess(int requestCode, String data) {

        // Request 52 parses the JSON with Gson into SearchHistoryBean and fills the grid and tags
        // from its two keyword lists.
        if (requestCode == 52) {
            Gson gson = new Gson();
            SearchHistoryBean searchHistoryBean = gson.fromJson(data, SearchHistoryBean.class);


            all_keyword = searchHistoryBean.getData().getAll_keyword();
            user_keyword = searchHistoryBean.getData().getUser_keyword();

            // The adapter uses all_keyword, so grid positions match indexes in that list, which
            // onItemClick relies on.
            discoveryAdapter = new SearchDiscoveryAdapter(this, all_keyword);
            mGvSearchDiscoveryBody.setAdapter(discoveryAdapter);

            initTag();


        } else if (requestCode == 53) {


            // Request 53 removes tags from the layout only after the server call succeeds; which
            // tags depends on isDeleteAll.
            loadingDialog.dismiss();

            if (isDeleteAll) {
                fl_bottum_history.deleteAllTag();

            } else {
                //删除单个标签
                fl_bottum_history.deleteTag(tagInfoDel);
            }
            // Once no tags remain, it leaves edit mode and shows the empty view.
            if ((myTagInfos == null || myTagInfos.isEmpty()) ){
                mTvSearchHistorySuccess.setVisibility(View.GONE);
                mTvSearchHistoryDelete.setVisibility(View.GONE);
                mIvSearchLaiji.setVisibility(View.VISIBLE);
                tv_empty_layout.setVisibility(View.VISIBLE);



            } else {

                tv_empty_layout.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void doneFailed(int requestCode, String message, String errCode) {
        // Only deletion failures are reported. If request 52 fails, the grid and history are left
        // unfilled.
        if (requestCode == 53) {
            loadingDialog.dismiss();
            T.showShort(message);

        }
    }

    @Override
    public void networkError(int requestCode) {
        // As in doneFailed, only request 53 dismisses the dialog and shows a message.
        if (requestCode == 53) {
            loadingDialog.dismiss();
            T.showShort(getString(R.string.networkError));
        }
    }

    /**
     * fl_bottum_history 标签点击
     *
     * @param tagInfo
     */
    @Override
    public void onTagClick(TagInfo tagInfo) {
        // setText fires the text watcher, which already posts a search for positionSelect.
        // toSearchTab(0) then posts again with type 0. For example, tapping tag "x" while on page
        // 3 posts type 3 and then type 0. The cursor is placed after the text.
        mEtSearchText.setText(tagInfo.tagName);
        mEtSearchText.setSelection(tagInfo.tagName.length());
        //搜索
        toSearchTab(0);

    }

    @Override
    public void onTagDelete(TagInfo tagInfo) {
        // Records the mode and the tag before the request, because doneSuccess reads both when
        // code 53 returns.
        isDeleteAll = false;
        //删除操作
        loadingDialog.show();
        tagInfoDel = tagInfo;
        searchHistoryDel("", tagInfo.tagId);


    }

    @Override
    public void onTabSelect(int position) {
        // Updates positionSelect and posts a search for the tapped tab. Unlike onPageSelected, it
        // does not call onSwitchFragment on the page being left.
        Log.e(TAG, "onTabSelect: " + position);
        positionSelect = position;
        SearchEventBean searchEventBean = new SearchEventBean();
        searchEventBean.setSearchText(mEtSearchText.getText().toString());
        searchEventBean.setType(position);

        EventBus.getDefault().post(searchEventBean);
    }

    @Override
    public void onTabReselect(int position) {
    }


    /**
     * Serves pages straight from mFragments and takes titles from typesArray by the same index.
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
            return typesArray[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }


        /**
         * Leaving out the superclass call keeps each fragment in place when its page scrolls far
         * off screen, so its state survives tab switches.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //不销毁页面，保留fragment
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String keyword = all_keyword.get(position).getKeyword();
        mEtSearchText.setText(keyword);
        mEtSearchText.setSelection(keyword.length());
        toSearchTab(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //退出
        int currentTabPostion = getCurrentTabPostion();
        Fragment fragment = mFragments.get(currentTabPostion);
        if (fragment instanceof SearchAllFragment) {
            SearchAllFragment searchAllFragment = (SearchAllFragment) fragment;
            searchAllFragment.onSwitchFragment();
        }

    }



}
