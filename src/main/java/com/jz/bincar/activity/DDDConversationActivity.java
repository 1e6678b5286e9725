/*
 * Shows the instant-messaging conversation list using the TIM UI kit's ConversationLayout.
 * onCreate enters IM through IMManager and registers as an unread watcher, and onDestroy leaves
 * IM. Tapping a conversation opens a chat. A long press opens a popup menu built from
 * mConversationPopActions, which initPopMenuAction fills with pin and delete actions that call
 * ConversationLayout. Before each popup the pin label is switched to match the conversation, and
 * each popup closes itself after ten seconds.
 */
package com.jz.bincar.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.im.IMManager;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class DDDConversationActivity extends BaseActivity implements ConversationManagerKit.MessageUnreadWatcher {
    private ConversationLayout mConversationLayout;
    private View mBaseView;
    /**
     * Filled by initPopMenuAction; showItemPopMenu changes the labels in place and uses the list
     * as the popup's data source.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private PopupWindow mConversationPopWindow;
    private ListView mConversationPopList;
    private PopDialogAdapter mConversationPopAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // Paired with exitIM in onDestroy.
        IMManager.getInstance().entranceIM();
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
        findViewById(R.id.rl_bac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView TitleName = (TextView) findViewById(R.id.tv_title);
        TitleName.setTextColor(getResources().getColor(R.color.black));
        TitleName.setText(getString(R.string.me_mnotice));
        // Runs after the title is set up, so the layout exists before initview wires it.
        initview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IMManager.getInstance().exitIM();
    }

    private void initview() {

        mConversationLayout = findViewById(R.id.conversation_layout);
        mBaseView = mConversationLayout;
        //可以通过ConversationLayout中提供的getter获取某一部分自定义，或者使用如下方法初始化默认样式
        mConversationLayout.initDefault();
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                startChatActivity(messageInfo);
            }
        });
        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo messageInfo) {
                startPopShow(view, position, messageInfo);
            }
        });
        initPopMenuAction();
    }

    //长按会话item事件，自定义长按弹框事件在此修改
    private void startPopShow(View itemView, int position, final ConversationInfo conversation) {
        // getX and getY are relative to the item's parent. Half the height is added so the menu
        // opens at the row's middle; this is integer division, so a 121-pixel row adds 60.
        float x = itemView.getX();
        float y = itemView.getY();
        showItemPopMenu(position, conversation, x, y + itemView.getHeight() / 2);
    }

    /**
     * 展示长按弹窗
     *
     * @param position     点击的item位置
     * @param conversation 点击的会话信息
     * @param x
     * @param y
     */
    private void showItemPopMenu(final int position, final ConversationInfo conversation, float x, float y) {
        // With no actions there is no menu to show.
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        View itemPop = LayoutInflater.from(this).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = itemPop.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes the same list given to the adapter below, so each row maps to its
                // action.
                PopMenuAction action = mConversationPopActions.get(pos);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, conversation);
                }
                // The popup closes after any tap, even when the action has no listener.
                mConversationPopWindow.dismiss();
            }
        });

        //根据会话是否置顶切换菜单文字
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            // Labels are compared with the string resources and swapped between chat_top and
            // quit_chat_top. Because the actions are shared, a label stays changed until the next
            // popup sets it again.
            if (conversation.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        // mBaseView is the conversation layout assigned in initview. The popup anchor and the delayed dismiss both depend
        // on it.
        mConversationPopWindow = PopWindowUtil.popupWindow(itemPop, mBaseView, (int) x, (int) y);
        // Stored in a final local so the delayed dismiss closes this popup even if a later long
        // press replaces the field.
        final PopupWindow popWindow = mConversationPopWindow;
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        }, 10 * 1000);
    }

    private void startChatActivity(ConversationInfo conversation) {
        IMManager.getInstance().startChat(this, conversation.getId(), conversation.getTitle());
    }

    @Override
    public void updateUnread(int count) {
    }

    //自定义默认会话数据源
    public void initLoadConversateion(boolean isInIM) {
        if (mConversationLayout != null) {
            if (isInIM || isEmpty(mConversationLayout.getConversationList())) {
                mConversationLayout.loadData();
            }

        }
    }

    private boolean isEmpty(ConversationListLayout mConversationList) {
        // A missing list, a missing adapter or zero items all count as empty.
        return mConversationList == null || mConversationList.getAdapter() == null || mConversationList.getAdapter().getItemCount() == 0;
    }

    /**
     * 设置长按弹窗内容
     */
    private void initPopMenuAction() {
        // Actions are built in a local list and then copied into the field after clear, so the
        // field reference stays the same and repeated calls add no duplicates; pin comes first,
        // then delete.
        List<PopMenuAction> contactPopActions = new ArrayList<>();
        //置顶聊天
        PopMenuAction action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.chat_top));
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // data is the ConversationInfo passed by showItemPopMenu's click handler.
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        contactPopActions.add(action);

        //删除会话
        action = new PopMenuAction();
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        action.setActionName(getResources().getString(R.string.chat_delete));
        contactPopActions.add(action);

        mConversationPopActions.clear();
        mConversationPopActions.addAll(contactPopActions);
    }


}
