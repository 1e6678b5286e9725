// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): the process-wide, in-memory IM store.
// It keeps every user's conversations and messages (no server), shows the logged-in user's, and tells the
// unread watchers that user's total unread count whenever something changes. Used from the main thread.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConversationManagerKit {

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    /** Told when the store or the logged-in user changes (the chat and conversation views redraw). */
    public interface OnChangeListener {
        void onChanged();
    }

    private static final ConversationManagerKit sInstance = new ConversationManagerKit();

    // owner user id -> (other user id -> conversation)
    private final Map<String, Map<String, ConversationInfo>> mConversations = new HashMap<>();
    // owner + "\n" + other user id -> messages, oldest first
    private final Map<String, List<MessageInfo>> mMessages = new HashMap<>();
    private final List<MessageUnreadWatcher> mUnreadWatchers = new ArrayList<>();
    private final List<OnChangeListener> mChangeListeners = new ArrayList<>();

    public static ConversationManagerKit getInstance() {
        return sInstance;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (watcher != null && !mUnreadWatchers.contains(watcher)) {
            mUnreadWatchers.add(watcher);
        }
    }

    /** Drops the unread watchers; the stored conversations stay. */
    public void destroyConversation() {
        mUnreadWatchers.clear();
    }

    public void addChangeListener(OnChangeListener listener) {
        if (!mChangeListeners.contains(listener)) {
            mChangeListeners.add(listener);
        }
    }

    public void removeChangeListener(OnChangeListener listener) {
        mChangeListeners.remove(listener);
    }

    /** The logged-in user's conversations: pinned first, then newest first. Empty when nobody is logged in. */
    public List<ConversationInfo> getConversationList() {
        List<ConversationInfo> list = new ArrayList<>(ownerConversations(TUIKitImpl.getLoginUser()).values());
        Collections.sort(list, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
        });
        return list;
    }

    /** The logged-in user's messages with peer, oldest first. */
    public List<MessageInfo> getMessages(String peer) {
        return new ArrayList<>(messages(TUIKitImpl.getLoginUser(), peer));
    }

    /** Appends a message to owner's chat with peer; a message from peer counts as unread. */
    public void addMessage(String owner, String peer, String peerName, MessageInfo info) {
        messages(owner, peer).add(info);
        ConversationInfo conversation = conversation(owner, peer);
        if (!TextUtils.isEmpty(peerName)) {
            conversation.setTitle(peerName);
        }
        conversation.setLastMessage(info);
        if (!info.isSelf()) {
            conversation.setUnRead(conversation.getUnRead() + 1);
        }
    }

    /**
     * The logged-in user has read the chat with peer: clears its unread count and marks the user's
     * messages in peer's copy as read. Returns the time of the last message read, or 0 when nothing was unread.
     */
    public long markRead(String peer) {
        String owner = TUIKitImpl.getLoginUser();
        ConversationInfo conversation = ownerConversations(owner).get(peer);
        if (conversation == null || conversation.getUnRead() == 0) {
            return 0;
        }
        conversation.setUnRead(0);
        for (MessageInfo info : messages(peer, owner)) {
            if (info.isSelf()) {
                info.setPeerRead(true);
            }
        }
        notifyChanged();
        return conversation.getLastMessageTime();
    }

    public void deleteMessage(String peer, MessageInfo info) {
        String owner = TUIKitImpl.getLoginUser();
        List<MessageInfo> list = messages(owner, peer);
        if (!list.remove(info)) {
            return;
        }
        ConversationInfo conversation = ownerConversations(owner).get(peer);
        if (conversation != null) {
            conversation.setLastMessage(list.isEmpty() ? null : list.get(list.size() - 1));
        }
        notifyChanged();
    }

    /** Pins the conversation, or unpins it when it is pinned. */
    public void setConversationTop(ConversationInfo info) {
        info.setTop(!info.isTop());
        notifyChanged();
    }

    /** Removes the conversation and its messages from the logged-in user's side. */
    public void deleteConversation(ConversationInfo info) {
        String owner = TUIKitImpl.getLoginUser();
        ownerConversations(owner).remove(info.getId());
        mMessages.remove(owner + "\n" + info.getId());
        notifyChanged();
    }

    public int getUnreadTotal() {
        int total = 0;
        for (ConversationInfo info : ownerConversations(TUIKitImpl.getLoginUser()).values()) {
            total += info.getUnRead();
        }
        return total;
    }

    public void notifyChanged() {
        for (OnChangeListener listener : new ArrayList<>(mChangeListeners)) {
            listener.onChanged();
        }
        int total = getUnreadTotal();
        for (MessageUnreadWatcher watcher : new ArrayList<>(mUnreadWatchers)) {
            watcher.updateUnread(total);
        }
    }

    private Map<String, ConversationInfo> ownerConversations(String owner) {
        if (owner == null) {
            return Collections.emptyMap();
        }
        Map<String, ConversationInfo> map = mConversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            mConversations.put(owner, map);
        }
        return map;
    }

    private ConversationInfo conversation(String owner, String peer) {
        Map<String, ConversationInfo> map = ownerConversations(owner);
        ConversationInfo info = map.get(peer);
        if (info == null) {
            info = new ConversationInfo(peer);
            map.put(peer, info);
        }
        return info;
    }

    private List<MessageInfo> messages(String owner, String peer) {
        String key = owner + "\n" + peer;
        List<MessageInfo> list = mMessages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            if (owner != null && peer != null) {
                mMessages.put(key, list);
            }
        }
        return list;
    }
}
