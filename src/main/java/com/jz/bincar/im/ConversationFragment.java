/*
 * Shows the conversation list through the TUIKit ConversationLayout. A tap opens a chat through
 * IMManager.startChat, and a long press opens a pop-up menu with pin and delete actions. The menu
 * actions are built once in initView and reused on every show, with the pin label switched to
 * match the pressed conversation. onCreate and onDestroy call IMManager.entranceIM and exitIM, a
 * page count that logs out of IM when it returns to zero. initLoadConversateion lets the host
 * reload the list when it is forced or when the list is empty.
 */
package com.jz.bincar.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends BaseFragment {
    private View mBaseView;

    private ConversationLayout mConversationLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.conversation_fragment, container, false);
        // initView runs inside onCreateView, so mConversationLayout is null until the view exists,
        // which initLoadConversateion checks for.
        initView();
        return mBaseView;
    }

    private void initView() {
        mConversationLayout = mBaseView.findViewById(R.id.conversation_layout);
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
        initTitleAction();

        initPopMenuAction();

    }

    private void initTitleAction() {
    }

    private void initPopMenuAction() {
        List<PopMenuAction> actions = new ArrayList<>();

        PopMenuAction action = new PopMenuAction();
        // The action's name also identifies it: showItemPopMenu finds the pin action by comparing
        // its name with the chat_top and quit_chat_top strings.
        action.setActionName(getResources().getString(R.string.chat_top));
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // The data is the long-pressed ConversationInfo that showItemPopMenu passes, and
                // the layout decides whether this pins or unpins it.
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        actions.add(action);

        PopMenuAction action2 = new PopMenuAction();
        action2.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        action2.setActionName(getResources().getString(R.string.chat_delete));
        actions.add(action2);

        // Clearing first means a second call replaces the actions instead of adding duplicates.
        mConversationPopActions.clear();
        mConversationPopActions.addAll(actions);
    }

    private PopupWindow mConversationPopWindow;
    /**
     * The pin action is at index 0 and delete at index 1; the menu list uses this same list, so a
     * row index maps straight to an action.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private ListView mConversationPopList;
    private PopDialogAdapter mConversationPopAdapter;

    private void showItemPopMenu(final int position, final ConversationInfo conversationInfo, float x, float y) {

        // With no actions, no menu is shown.
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        // The layout, list, adapter and window are created anew on each long press.
        View pop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = pop.findViewById(R.id.pop_menu_list);

        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // `which` indexes mConversationPopActions directly because the adapter's data
                // source is that same list.
                PopMenuAction action = mConversationPopActions.get(which);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, conversationInfo);
                }
                mConversationPopWindow.dismiss();
            }
        });

        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            // The label is changed on the shared PopMenuAction, so it persists between shows. For
            // example, pressing a pinned conversation renames chat_top to quit_chat_top, and a
            // later press on an unpinned one renames it back.
            if (conversationInfo.isTop()) {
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

        // The float coordinates are cast to int, so fractional pixels are dropped.
        mConversationPopWindow = PopWindowUtil.popupWindow(pop, mBaseView, (int) x, (int) y);
        // The local copy makes the delayed task dismiss this window even if a later long press
        // replaces the field.
        final PopupWindow popWindow = mConversationPopWindow;

        // The menu closes on its own after 10000 ms, that is 10 seconds, if nothing is chosen.
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        }, 10000);
    }

    /**
     * 条目longclick事件
     *
     * @param view
     * @param position
     * @param messageInfo
     */
    private void startPopShow(View view, int position, ConversationInfo messageInfo) {
        float x = view.getX();
        float y = view.getY();

        // getX and getY are relative to the row's parent. The height is halved with integer
        // division before it is added, so y 300 with height 121 gives 360.
        showItemPopMenu(position, messageInfo, x, y + view.getHeight() / 2);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raises IMManager's page count; the matching exitIM in onDestroy lowers it again.
        IMManager.getInstance().entranceIM();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IMManager.getInstance().exitIM();
    }

    private void startChatActivity(ConversationInfo conversationInfo) {
        // The conversation title becomes the chat name in the ChatInfo that startChat builds.
        IMManager.getInstance().startChat(getActivity(), conversationInfo.getId(), conversationInfo.getTitle());
    }


    public void initLoadConversateion(boolean isForceUpdate) {
        // The list loads when forced or when it is empty; with isForceUpdate false and 3 items,
        // nothing is reloaded.
        if (mConversationLayout != null && (isForceUpdate || isEmpty(mConversationLayout.getConversationList()))) {
            mConversationLayout.loadData();
        }
    }

    private boolean isEmpty(ConversationListLayout conversationList) {
        // A missing list or adapter counts as empty, so the list is loaded.
        return (conversationList == null || conversationList.getAdapter() == null || conversationList.getAdapter().getItemCount() == 0);
    }
}
