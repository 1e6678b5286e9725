/*
 * Covers private letters and the notice screens end to end against store(): the conversation list,
 * sending from the chat screen, letters from strangers, and comment, like and system notices with
 * their unread counts. rows reads the rv_news_list adapter data of any screen, and layout measures
 * a list so its rows exist as views. actAs lets another user act through the app's own Working
 * requests before the test signs in as the receiver, so each letter or notice is already in the
 * store when the receiver's screen loads. Waits use Pump.until because every list and count fills
 * from replies.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.ChatMessage;
import com.jz.bincar.bean.DDDCOmmentMsgBean;
import com.jz.bincar.bean.DDDNoticeLikeBean;
import com.jz.bincar.bean.DDDNoticeSystemBean;
import com.jz.bincar.bean.NewsListBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Private letters (list, chat, strangers) and the comment / like / system notices. */
public class NewsListActivityTest extends AppTest {
    /**
     * Unchecked cast: the caller names the row type. A screen without rv_news_list gives an empty
     * list instead of throwing.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_news_list);
        return list == null ? new ArrayList<>() : ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** Lays a list out so its rows exist as views (Robolectric draws no frames by itself). */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Signed in as the given user, the app sends one request and waits for its reply. */
    private static void actAs(String phone, java.util.function.Consumer<CallBackInterface> request) {
        signIn(phone);
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read, since captured locals must be effectively final.
        boolean[] done = new boolean[1];
        request.accept(new CallBackInterface() {
            @Override
            public void doneSuccess(int requestId, String result) {
                done[0] = true;
            }

            @Override
            public void doneFailed(int requestId, String error, String result) {
                // Failure and network errors throw an AssertionError inside the callback instead
                // of setting the flag.
                throw new AssertionError(error);
            }

            @Override
            public void networkError(int requestId) {
                throw new AssertionError("network");
            }
        });
        assertTrue(Pump.until(() -> done[0]));
    }

    @Test
    public void aLetterSentFromTheChatShowsInTheList() {
        signIn("13800000003");
        NewsListActivity news = open(NewsListActivity.class, new Intent());
        // User 3's first conversation must be with user 1, showing the content held in the store.
        assertTrue(Pump.until(() -> !rows(news).isEmpty()));
        NewsListBean.DataBean.UserBean first = (NewsListBean.DataBean.UserBean) rows(news).get(0);
        assertEquals("1", first.getOther_userid());
        assertEquals("欢迎来到车友圈", first.getContent());

        RecyclerView list = news.findViewById(R.id.rv_news_list);
        // The list has no header here, so the first row is adapter position 0, and the assert
        // guards that assumption before the click.
        int row = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        assertEquals(0, row);
        layout(list).findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent chatIntent = shadowOf(news).getNextStartedActivity();
        assertEquals("1", chatIntent.getStringExtra("other_userid"));

        ChatActivity chat = open(ChatActivity.class, chatIntent);
        assertTrue(Pump.until(() -> "老司机阿强".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString())));
        // Sending with an empty box only shows a toast. A letter is stored only after content has
        // been typed.
        chat.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入您发送的消息", ShadowToast.getTextOfLatestToast());

        ((EditText) chat.findViewById(R.id.et_content)).setText("周末一起去跑山吗");
        chat.findViewById(R.id.tv_send).performClick();
        // The letter must be stored from user 3 to user 1, and the last chat row's status must
        // reach SENT.
        assertTrue(Pump.until(() -> store().find("letters", "content", "周末一起去跑山吗") != null));
        JsonObject letter = store().find("letters", "content", "周末一起去跑山吗");
        assertEquals("3", letter.get("from_userid").getAsString());
        assertEquals("1", letter.get("to_userid").getAsString());
        RecyclerView chatList = chat.findViewById(R.id.rv_chat_list);
        List<ChatMessage> messages = ((BaseQuickAdapter<ChatMessage, ?>) chatList.getAdapter()).getData();
        assertTrue(Pump.until(() -> messages.get(messages.size() - 1).getSentStatus() == ChatMessage.MsgSendStatus.SENT));

        // A fresh list screen must show the new letter as the latest content of the first
        // conversation.
        NewsListActivity again = open(NewsListActivity.class, new Intent());
        assertTrue(Pump.until(() -> !rows(again).isEmpty()
                && "周末一起去跑山吗".equals(((NewsListBean.DataBean.UserBean) rows(again).get(0)).getContent())));
    }

    /** A letter from someone the user does not follow goes under the strangers header, and StrangeMsgActivity lists it. */
    @Test
    public void aStrangersLetterGoesToTheStrangerList() {
        // User 4 sends a letter to user 3 directly through Working, with request id 82, before
        // user 3 signs in.
        actAs("13800000004", cb -> {
            ChatMessage m = new ChatMessage();
            m.setTo_userid("3");
            m.setContent("收二手轮胎吗");
            Working.getLetterSendRequest(RuntimeEnvironment.getApplication(), 82, m, cb);
        });
        signIn("13800000003");
        NewsListActivity news = open(NewsListActivity.class, new Intent());
        TextView[] header = new TextView[1];
        // Each poll lays the list out again before searching for the stranger header, because its
        // view is found only once the list has been laid out.
        assertTrue(Pump.until(() -> {
            layout(news.findViewById(R.id.rv_news_list));
            header[0] = news.findViewById(R.id.tv_stranger_message);
            return header[0] != null && "收二手轮胎吗".equals(header[0].getText().toString());
        }));
        // Tapping the stranger header opens StrangeMsgActivity, whose first row must be user 4.
        news.findViewById(R.id.rl_stranger_root).performClick();
        Intent strange = shadowOf(news).getNextStartedActivity();
        assertEquals(StrangeMsgActivity.class.getName(), strange.getComponent().getClassName());
        StrangeMsgActivity strangers = open(StrangeMsgActivity.class, strange);
        assertTrue(Pump.until(() -> !rows(strangers).isEmpty()));
        assertEquals("4", ((NewsListBean.DataBean.UserBean) rows(strangers).get(0)).getOther_userid());
    }

    /** Another user's comment and like on my article show as counts, then in the comment and like notice lists. */
    @Test
    public void anotherUsersCommentAndLikeBecomeNotices() {
        // User 2 comments on a101 and likes a104, and user 1 then receives both as notices.
        actAs("13800000002", cb -> Working.getCommentAddRequest(RuntimeEnvironment.getApplication(), 1,
                "实拍很清楚", "a101", "", "", "0", cb));
        actAs("13800000002", cb -> Working.getArticlelike(RuntimeEnvironment.getApplication(), 2, "a104", "0", cb));

        signIn("13800000001");
        NewsListActivity news = open(NewsListActivity.class, new Intent());
        // The unread counts read 1 in tv_news_num1 for the comment and 1 in tv_news_num2 for the
        // like.
        assertTrue(Pump.until(() -> "1".equals(((TextView) news.findViewById(R.id.tv_news_num1)).getText().toString())));
        assertEquals("1", ((TextView) news.findViewById(R.id.tv_news_num2)).getText().toString());

        news.findViewById(R.id.rl_msg1).performClick();
        // Each notice screen is opened from the intent the list started, so it gets whatever
        // extras the list passes. The comment row must name user 2 by nickname.
        DDDCommentMsgActivity comments = open(DDDCommentMsgActivity.class, shadowOf(news).getNextStartedActivity());
        assertTrue(Pump.until(() -> !rows(comments).isEmpty()));
        DDDCOmmentMsgBean.DataBean c = (DDDCOmmentMsgBean.DataBean) rows(comments).get(0);
        assertEquals("实拍很清楚", c.getComment_content());
        assertEquals("改装小王", c.getOther_nickname());

        // The same list screen is used again. The intent for the comment screen was already
        // consumed by getNextStartedActivity, so this call returns the like screen's intent.
        news.findViewById(R.id.rl_msg2).performClick();
        DDDNoticelikeMsgActivity likes = open(DDDNoticelikeMsgActivity.class, shadowOf(news).getNextStartedActivity());
        assertTrue(Pump.until(() -> !rows(likes).isEmpty()));
        DDDNoticeLikeBean.DataBean l = (DDDNoticeLikeBean.DataBean) rows(likes).get(0);
        assertEquals("2", l.getOther_userid());
        assertEquals("a104", l.getArticle_uuid());
    }

    @Test
    public void systemNoticesAreListed() {
        // User 3 has one unread system notice in the store. It is counted in tv_news_num3 and
        // listed first on the system screen.
        signIn("13800000003");
        NewsListActivity news = open(NewsListActivity.class, new Intent());
        assertTrue(Pump.until(() -> "1".equals(((TextView) news.findViewById(R.id.tv_news_num3)).getText().toString())));
        news.findViewById(R.id.rl_msg3).performClick();
        DDDNoticesystemMsgActivity system = open(DDDNoticesystemMsgActivity.class, shadowOf(news).getNextStartedActivity());
        assertTrue(Pump.until(() -> !rows(system).isEmpty()));
        assertEquals("欢迎加入滨果车友圈", ((DDDNoticeSystemBean.DataBean) rows(system).get(0)).getMsg());
    }
}
