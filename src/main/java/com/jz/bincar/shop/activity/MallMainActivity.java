/*
 * Hosts the mall's three tabs (home, messages and me) as fragments in rl_home_body. Each fragment
 * is tagged with its tab number as text so it can be found again rather than recreated.
 * initFragment adds the home fragment and a hidden conversation fragment at the start.
 * selectFragment then hides the current fragment and shows or creates the chosen one, while
 * selectTab updates the tab bar and title. The message tab opens only after an app login check and
 * a successful IM login; the IM login also runs at start and on each RefreshInfoBean event to
 * reload conversations, and ConversationManagerKit feeds the unread badge through updateUnread.
 */
package com.jz.bincar.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.RefreshInfoBean;
import com.jz.bincar.im.ConversationFragment;
import com.jz.bincar.im.IMManager;
import com.jz.bincar.shop.fragment.MallHomeFragment;
import com.jz.bincar.shop.fragment.ShopMeFragment;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qiu.niorgai.StatusBarCompat;

/**
 * 滨车商城
 */
public class MallMainActivity extends BaseActivity implements View.OnClickListener, ConversationManagerKit.MessageUnreadWatcher {
    private LinearLayout ll_main_shop;

    private LinearLayout ll_main_me;
    private RelativeLayout ll_message_shop;
    /**
     * The visible fragment; selectFragment hides it before showing the next, so it must always
     * point at what is on screen.
     */
    private Fragment curFragment;
    /**
     * Starts at -1, so the first selectFragment call for any tab is not skipped as a repeat.
     * initFragment shows home without setting it, so tapping home first still runs a full switch.
     */
    private int curTab = -1;
    /**
     * Tab numbers double as fragment tags through string joining; tab_msg gives the tag "2" that
     * the IM callbacks look up.
     */
    private static final int tab_shop = 0;
    private static final int tab_me = 1;
    private static final int tab_msg = 2;
    private TextView tv_title;
    private View iv_title_line;
    private View title_bar;
    private TextView msg_total_unread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(com.jz.bincar.R.layout.activity_shop_main);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        initView();
        //如果在登陆状态，就试图登陆下IM
        if (Utils.isLogin()) {
            // Runs only when logged in; after IM login succeeds, the conversation fragment under
            // tag "2" added by initFragment is reloaded. Errors are ignored.
            IMManager.getInstance().login(new IUIKitCallBack() {

                @Override
                public void onSuccess(Object data) {
                    ConversationFragment tabMsgFragment = (ConversationFragment)getSupportFragmentManager().findFragmentByTag("2");
                    if (tabMsgFragment != null)
                        tabMsgFragment.initLoadConversateion(false);

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });

        }
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_main_shop = (LinearLayout) findViewById(com.jz.bincar.R.id.ll_main_shop);
        ll_main_shop.setOnClickListener(this);
        ll_main_me = (LinearLayout) findViewById(com.jz.bincar.R.id.ll_main_me);
        ll_main_me.setOnClickListener(this);
        ll_message_shop = (RelativeLayout) findViewById(R.id.ll_message_shop);
        ll_message_shop.setOnClickListener(this);
        iv_title_line = findViewById(R.id.iv_title_line);
        title_bar = findViewById(R.id.title_bar);
        msg_total_unread = (TextView) findViewById(R.id.msg_total_unread);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        //添加、显示第一个Fragment
        initFragment();

        //第一次进入Conversation界面时 需初始化FileUtil
        FileUtil.initPath();
        // Registers this activity for unread counts, which arrive in updateUnread.
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
    }

    private void initFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // Reuses fragments already in the manager, for example after recreation, instead of adding
        // a second one under the same tag.
        Fragment fragment = manager.findFragmentByTag(tab_shop + "");
        FragmentTransaction trans = manager.beginTransaction();
        if (fragment == null) {
            fragment = createFramgnt(tab_shop);
            trans.add(com.jz.bincar.R.id.rl_home_body, fragment, tab_shop + "");
        } else {
            trans.show(fragment);
        }
        curFragment = fragment;


        // The conversation fragment is added hidden at start, so the IM callbacks can find it by
        // tag "2" before the message tab is ever opened.
        fragment = manager.findFragmentByTag(tab_msg + "");
        if (fragment == null) {
            fragment = createFramgnt(tab_msg);
            trans.add(com.jz.bincar.R.id.rl_home_body, fragment, tab_msg + "");
        }
        trans.hide(fragment);
        trans.commitAllowingStateLoss();

    }


    private void selectFragment(int index) {

        // Tapping the tab already shown does nothing.
        if (index == curTab) {
            return;
        }
        selectTab(index);
        FragmentManager manager = getSupportFragmentManager();

        Fragment fragment = manager.findFragmentByTag("" + index);
        FragmentTransaction trans = manager.beginTransaction();

        if (curFragment != null) {
            trans.hide(curFragment);
        }
        // Fragments are created on first selection, so the me fragment is built only when that tab
        // is first chosen.
        if (fragment == null) {
            fragment = createFramgnt(index);
            trans.add(com.jz.bincar.R.id.rl_home_body, fragment, "" + index);
        } else {
            trans.show(fragment);
        }

        curTab = index;
        curFragment = fragment;
        trans.commitAllowingStateLoss();

    }

    /**
     * The home tab hides the title bar and its line; the me and message tabs show them with their
     * own title.
     */
    private void selectTab(int index) {
        if (index == tab_me) {
            ll_main_shop.setSelected(false);
            ll_main_me.setSelected(true);
            ll_message_shop.setSelected(false);
            tv_title.setText("我的");
            iv_title_line.setVisibility(View.VISIBLE);
            title_bar.setVisibility(View.VISIBLE);

        } else if (index == tab_shop) {
            ll_main_shop.setSelected(true);
            ll_main_me.setSelected(false);
            ll_message_shop.setSelected(false);
            tv_title.setText("滨果商城");
            iv_title_line.setVisibility(View.GONE);
            title_bar.setVisibility(View.GONE);


        } else if (index == tab_msg) {
            ll_main_shop.setSelected(false);
            ll_main_me.setSelected(false);
            ll_message_shop.setSelected(true);
            tv_title.setText("消息");
            iv_title_line.setVisibility(View.VISIBLE);
            title_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any type other than home or messages, tab_me included, yields the me fragment.
     */
    private Fragment createFramgnt(int type) {
        if (type == tab_shop) {
            return new MallHomeFragment();
        } else if (tab_msg == type) {
            return new ConversationFragment();
        } else {
            return new ShopMeFragment();
        }

    }


    @Override
    public void onClick(View v) {
        if (v == ll_main_shop) {
            selectFragment(tab_shop);
        } else if (v == ll_main_me) {
            selectFragment(tab_me);
        } else if (v == ll_message_shop) {

            // Utils.checkLogin guards the tab. Only after IM login succeeds is the tab switched
            // and its conversations reloaded; an IM error shows the code and message in a toast.
            if (Utils.checkLogin(this)) {
                IMManager.getInstance().login(new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        selectFragment(tab_msg);
                        ConversationFragment tabMsgFragment = (ConversationFragment)getSupportFragmentManager().findFragmentByTag("2");
                        tabMsgFragment.initLoadConversateion(false);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        T.showShort("errCode =" + errCode + " errMsg=" + errMsg);

                    }
                });
            }

        }

    }

    @Override
    public void updateUnread(int count) {
        // The badge is hidden at zero or below and shown otherwise; counts above 100 read "99+",
        // so 150 shows as "99+".
        if (count > 0) {
            msg_total_unread.setVisibility(View.VISIBLE);
        } else {
            msg_total_unread.setVisibility(View.GONE);
        }
        String unReadStr = String.valueOf(count);
        if (count > 100) {
            unReadStr = "99+";
        }
        msg_total_unread.setText(unReadStr);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the conversation manager and unregisters from EventBus, matching the
        // registration in onCreate.
        ConversationManagerKit.getInstance().destroyConversation();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each RefreshInfoBean; logs in to IM again and reloads
     * conversations with true, where the other callers pass false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(RefreshInfoBean info) {
        IMManager.getInstance().login(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ConversationFragment tabMsgFragment = (ConversationFragment)getSupportFragmentManager().findFragmentByTag("2");
                tabMsgFragment.initLoadConversateion(true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

}
