/*
 * Shows a one-to-one text conversation with the user whose id arrives as the "other_userid" intent
 * extra, and keeps it current by polling. The first load (request 81) fills the title, the follow
 * label and the first page. After that, a two-second poll (request 83) appends whatever list comes
 * back, and a pull-down (request 85) puts older messages above the existing ones. Sending adds a
 * local message in SENDING state at once, then marks it SENT or FAILED when request 82 answers,
 * finding it again by its random uuid. All server answers come back through doneSuccess,
 * doneFailed and networkError, told apart by their integer request code.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.R;
import com.jz.bincar.adapter.ChatAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.ChatMessage;
import com.jz.bincar.bean.EvenClearNum;
import com.jz.bincar.bean.MsgType;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements CallBackInterface, View.OnClickListener, OnRefreshListener
        , BaseQuickAdapter.OnItemChildClickListener {

    private static final String TAG = "IMChatActivity";
    private InputMethodManager mInputManager;
    private RecyclerView rv_chat_list;
    private SmartRefreshLayout smart_refresh_layout;
    private TextView tv_title, tv_right_text, tv_send;
    private EditText et_content;
    private ChatAdapter chatAdapter;
    /**
     * Starts true and is set false by onRefresh; the request-81 callbacks call finishRefresh only
     * once it is false.
     */
    boolean isRefresh = true;
    /**
     * Null if the intent has no such extra; it is passed to every request and to the EvenClearNum
     * event.
     */
    private String other_userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        other_userid = getIntent().getStringExtra("other_userid");
        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
        isRefresh = true;
        // The loading dialog is dismissed by every request-81 callback, whether success, failure
        // or network error.
        loadingDialog.show();
        initData("", "");
        initEven();
        // Polling starts two seconds after creation and keeps rescheduling itself until onDestroy
        // removes it.
        handler.postDelayed(runnable, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the runnable would keep reposting itself and sending requests after the
        // screen is gone.
        handler.removeCallbacks(runnable);
    }

    private void initEven() {
        tv_send.setOnClickListener(this);
    }

    private void initData(String msgid, String show_time) {
        Working.getLetterOneUserRequest(this, 81, other_userid, msgid, show_time, this);
    }

    /**
     * Created while the activity is constructed on the main thread, so the polling runnable and
     * its adapter updates run on that thread.
     */
    Handler handler = new Handler();

    private void loadNewMsg() {
        // Sent with an empty id and show_time "1"; the answer goes to the request-83 branch, which
        // appends it to the end of the list.
        Working.getLetterOneUserRequest(this, 83, other_userid, "", "1", this);
    }

    // 每 2 秒轮询一次新消息
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadNewMsg();
            // Reposts itself right after sending, so a request goes out every two seconds whether
            // or not the earlier ones have answered.
            handler.postDelayed(this, 2000);
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key are consumed so the default back handling
        // never runs; only ACTION_UP posts the event and finishes, so one press acts once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                EventBus.getDefault().post(new EvenClearNum(other_userid));
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void initView() {
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setOnRefreshListener(this);
        tv_send = findViewById(R.id.tv_send);
        et_content = findViewById(R.id.et_content);
        tv_title = findViewById(R.id.tv_title);
        tv_right_text = findViewById(R.id.tv_right_text);
        tv_right_text.setOnClickListener(this);
        // The toolbar back button does the same as the hardware back key, so the event is posted
        // whichever way the user leaves.
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            EventBus.getDefault().post(new EvenClearNum(other_userid));
            finish();
        });
        rv_chat_list = findViewById(R.id.rv_chat_list);
        rv_chat_list.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatAdapter(this, new ArrayList<>());
        chatAdapter.setOnItemChildClickListener(this);
        rv_chat_list.setAdapter(chatAdapter);
        rv_chat_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below lets the same touch still scroll the list after the
                // keyboard is hidden.
                hideSoftInput();
                et_content.clearFocus();
                return false;
            }
        });
        rv_chat_list.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The list got shorter, as when the keyboard opens (for example bottom 1800
                // becoming 1100). The scroll is posted so that it runs after this layout pass.
                if (bottom < oldBottom) {
                    rv_chat_list.post(new Runnable() {
                        @Override
                        public void run() {
                            // Guards the empty list, where the last index would be -1.
                            if (chatAdapter.getItemCount() > 0) {
                                rv_chat_list.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                            }
                        }
                    });
                }
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button colour changes here; onClick checks the trimmed text again
                // before sending.
                if (!et_content.getText().toString().trim().isEmpty()) {
                    tv_send.setBackgroundResource(R.drawable.message_send_bule_bg);
                } else {
                    tv_send.setBackgroundResource(R.drawable.message_send_gray_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void hideSoftInput() {
        this.mInputManager.hideSoftInputFromWindow(this.et_content.getWindowToken(), 0);
    }


    /**
     * Set when the "not following you" hint is added, so the next sent message is forced to show
     * its time; cleared once used.
     */
    private boolean isFirstShowtime = false;

    @Override
    public void doneSuccess(int requestCode, String result) {
        if (requestCode == 81) {
            loadingDialog.dismiss();
            if (!isRefresh) {
                smart_refresh_layout.finishRefresh(true);//传入false表示刷新失败
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing key throws JSONException, which skips the rest of this branch,
                // including updataMsg and the scroll.
                String nickname = jsonObject.getJSONObject("data").getJSONObject("user").getString("nickname");
                String is_follow = jsonObject.getJSONObject("data").getJSONObject("user").getString("is_follow");
                String is_follow_me = jsonObject.getJSONObject("data").getJSONObject("user").getString("is_follow_me");
                tv_title.setText(nickname);
                // "1" gives the grey "已关注" label; any other value gives the red "关注" label.
                if (is_follow.equals("1")) {
                    tv_right_text.setText("已关注");
                    tv_right_text.setTextColor(getResources().getColor(R.color.colorGray3));
                } else {
                    tv_right_text.setText("关注");
                    tv_right_text.setTextColor(getResources().getColor(R.color.red));
                }
                // The hint is added before updataMsg appends the page, so it sits above the first
                // page's messages.
                if (!is_follow_me.equals("1")) {
                    ChatMessage chatMessage = getHintSendMessage("对方没有关注你，你只能发送3条消息，对方关注或者回复才能正常聊天");
                    isFirstShowtime = true;
                    chatAdapter.addData(chatMessage);
                }
                updataMsg(result);
                rv_chat_list.scrollToPosition(chatAdapter.getItemCount() - 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 83) {
            updataMsg(result);
            // Only scrolls when the list cannot scroll further down, so a reader who has scrolled
            // up stays where they were.
            if (!rv_chat_list.canScrollVertically(1)) {
                rv_chat_list.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        } else if (requestCode == 5) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String is_follow = jsonObject.getJSONObject("data").getString("is_follow");
                if (is_follow.equals("1")) {
                    tv_right_text.setText("已关注");
                    tv_right_text.setTextColor(getResources().getColor(R.color.colorGray3));
                } else {
                    tv_right_text.setText("关注");
                    tv_right_text.setTextColor(getResources().getColor(R.color.red));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 85) {
            // The header is finished before parsing, so it stops even when the JSON is bad.
            smart_refresh_layout.finishRefresh(true);//传入false表示刷新失败
            List<ChatMessage> chatMessages = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    String msgId = jobj.getString("id");
                    String from_userid = jobj.getString("from_userid");
                    String to_userid = jobj.getString("to_userid");
                    String content = jobj.getString("content");
                    String create_time = jobj.getString("create_time");
                    String is_myself = jobj.getString("is_myself");
                    String headimg = jobj.getString("headimg");
                    String show_time = jobj.getString("show_time");
                    String is_show_time = jobj.getString("is_show_time");
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setMsgId(msgId);
                    chatMessage.setFrom_userid(from_userid);
                    chatMessage.setTo_userid(to_userid);
                    chatMessage.setContent(content);
                    chatMessage.setCreate_time(create_time);
                    chatMessage.setIs_myself(is_myself);
                    chatMessage.setMsgType(MsgType.TEXT);
                    chatMessage.setHeadimg(headimg);
                    chatMessage.setSentStatus(ChatMessage.MsgSendStatus.SENT);
                    chatMessage.setShow_time(show_time);
                    chatMessage.setIs_show_time(is_show_time);
                    chatMessages.add(chatMessage);
                }
                // Inserting the page back to front at index 0 keeps its order. For example, page
                // [a,b,c] over existing [x] goes c, then b, then a, giving [a,b,c,x].
                for (int i = chatMessages.size() - 1; i >= 0; i--) {
                    chatAdapter.addData(0, chatMessages.get(i));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends data.list in server order. If one item lacks a key, the exception stops the loop,
     * but the items already added stay in the adapter.
     */
    private void updataMsg(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
            Log.e(TAG, "jsonArray .leng : " + jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                String msgId = jobj.getString("id");
                String from_userid = jobj.getString("from_userid");
                String to_userid = jobj.getString("to_userid");
                String content = jobj.getString("content");
                String create_time = jobj.getString("create_time");
                String is_myself = jobj.getString("is_myself");
                String headimg = jobj.getString("headimg");
                String show_time = jobj.getString("show_time");
                String is_show_time = jobj.getString("is_show_time");
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMsgId(msgId);
                chatMessage.setFrom_userid(from_userid);
                chatMessage.setTo_userid(to_userid);
                chatMessage.setContent(content);
                chatMessage.setCreate_time(create_time);
                chatMessage.setIs_myself(is_myself);
                chatMessage.setHeadimg(headimg);
                chatMessage.setSentStatus(ChatMessage.MsgSendStatus.SENT);
                chatMessage.setShow_time(show_time);
                chatMessage.setMsgType(MsgType.TEXT);
                chatMessage.setIs_show_time(is_show_time);
                chatAdapter.addData(chatMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doneFailed(int requestCode, String result, String exceptionMessage) {
        // Failures of requests 83, 5 and any other codes are not handled here; request 85 finishes
        // the header as failed.
        if (requestCode == 81) {
            loadingDialog.dismiss();
            if (!isRefresh) {
                smart_refresh_layout.finishRefresh(true);//传入false表示刷新失败
            }
        } else if (requestCode == 85) {
            smart_refresh_layout.finishRefresh(false);
        }
    }

    @Override
    public void networkError(int requestCode) {
        // Same handling as doneFailed, for transport errors.
        if (requestCode == 81) {
            loadingDialog.dismiss();
            if (!isRefresh) {
                smart_refresh_layout.finishRefresh(true);//传入false表示刷新失败
            }
        } else if (requestCode == 85) {
            smart_refresh_layout.finishRefresh(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                String textMsg = et_content.getText().toString().trim();
                if (textMsg.isEmpty()) {
                    T.showShort("请输入您发送的消息");
                    return;
                }
                sendTextMsg(textMsg);
                // Clearing the text fires the TextWatcher, which turns the send button grey again.
                et_content.setText("");
                break;
            case R.id.tv_right_text:
                // The label is not changed here; it changes only when the answer's is_follow
                // arrives in doneSuccess.
                Working.getUsersetFollowRequest(this, 5, other_userid, this);
                break;
        }
    }

    /**
     * 发送文本消息
     *
     * @param textMsg 要发送的文本消息
     */
    private void sendTextMsg(final String textMsg) {
        final ChatMessage mMessgae = getBaseSendMessage(textMsg);
        // The time flag is "0" for the first item; otherwise isShowTime compares the last item's
        // create_time with now.
        if (chatAdapter.getData().size() == 0) {
            mMessgae.setIs_show_time("0");
        } else {
            String s1 = chatAdapter.getData().get(chatAdapter.getItemCount() - 1).getCreate_time();
            String s = isShowTime(s1);
            mMessgae.setIs_show_time(s);
        }
        // Overrides the computed flag once after the hint was shown.
        if (isFirstShowtime) {
            mMessgae.setIs_show_time("1");
            isFirstShowtime = false;
        }
        // Added before the request so it appears at once in SENDING state; the callbacks below
        // update this same object.
        chatAdapter.addData(mMessgae);
        Working.getLetterSendRequest(this, 82, mMessgae, new CallBackInterface() {
            @Override
            public void doneSuccess(int requestCode, String result) {
                mMessgae.setSentStatus(ChatMessage.MsgSendStatus.SENT);
                updateMsg(mMessgae);
            }

            @Override
            public void doneFailed(int requestCode, String result, String exceptionMessage) {
                mMessgae.setSentStatus(ChatMessage.MsgSendStatus.FAILED);
                updateMsg(mMessgae);
                // On failure the server's result text is shown as a hint row under the failed
                // message.
                ChatMessage chatMessageHint = getHintSendMessage(result);
                chatAdapter.addData(chatMessageHint);
                rv_chat_list.scrollToPosition(chatAdapter.getItemCount() - 1);
            }

            @Override
            public void networkError(int requestCode) {
                mMessgae.setSentStatus(ChatMessage.MsgSendStatus.FAILED);
                updateMsg(mMessgae);
                ChatMessage chatMessageHint = getHintSendMessage(getString(R.string.networkError));
                chatAdapter.addData(chatMessageHint);
                rv_chat_list.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Scrolls to the end, then redraws the row whose uuid matches. Messages loaded from the server
     * get no uuid here, so only locally built items can match.
     */
    private void updateMsg(ChatMessage msg) {
        rv_chat_list.scrollToPosition(chatAdapter.getItemCount() - 1);
        msg.setSentStatus(msg.getSentStatus());
        int position = 0;
        for (int i = 0; i < chatAdapter.getData().size(); i++) {
            ChatMessage chatMessage = chatAdapter.getData().get(i);
            if (msg.getUuid().equals(chatMessage.getUuid())) {
                position = i;
            }
        }
        chatAdapter.notifyItemChanged(position);
    }

    /**
     * The sender id and avatar come from SPUtil. create_time uses the full pattern that isShowTime
     * parses, show_time holds only HH:mm, and the uuid is how updateMsg finds this item later.
     */
    private ChatMessage getBaseSendMessage(String content) {
        String mUserId = SPUtil.getString(SpKey.KEY_USERID);
        String mHeadimg = SPUtil.getString(SpKey.KEY_HEADIMG);
        String create_time = getStringDate();
        ChatMessage bean = new ChatMessage();
        bean.setUuid(UUID.randomUUID() + "");
        bean.setFrom_userid(mUserId);
        bean.setTo_userid(other_userid);
        bean.setContent(content);
        bean.setCreate_time(create_time);
        bean.setIs_myself("1");
        bean.setHeadimg(mHeadimg);
        bean.setShow_time(getshowDate());
        bean.setMsgType(MsgType.TEXT);
        bean.setSentStatus(ChatMessage.MsgSendStatus.SENDING);
        return bean;
    }

    /**
     * Hint rows carry no sender or message id; they are created already SENT with type HINT, and
     * show_time holds the full timestamp.
     */
    private ChatMessage getHintSendMessage(String content) {
        String create_time = getStringDate();
        ChatMessage bean = new ChatMessage();
        bean.setUuid(UUID.randomUUID() + "");
        bean.setContent(content);
        bean.setCreate_time(create_time);
        bean.setShow_time(create_time);
        bean.setMsgType(MsgType.HINT);
        bean.setSentStatus(ChatMessage.MsgSendStatus.SENT);
        return bean;
    }

    private ChatMessage getTimeSendMessage(String content) {
        String create_time = getStringDate();
        ChatMessage bean = new ChatMessage();
        bean.setUuid(UUID.randomUUID() + "");
        bean.setContent(content);
        bean.setCreate_time(create_time);
        bean.setShow_time(create_time);
        bean.setMsgType(MsgType.TIME);
        bean.setSentStatus(ChatMessage.MsgSendStatus.SENT);
        return bean;
    }

    /**
     * A new formatter is built on each call, in the default time zone; its pattern matches
     * isShowTime, so its output parses back there.
     */
    public static String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;

    }

    public static String getshowDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // From now on, request-81 callbacks will also finish the refresh header.
        isRefresh = false;
        if (chatAdapter.getData().size() != 0) {
            // If no item is a TEXT message, position stays 0 and the first item's id is sent.
            int position = 0;

            //找到第一个文本消息
            for (int i = 0; i < chatAdapter.getData().size(); i++) {
                ChatMessage chatMessage = chatAdapter.getData().get(i);
                if (chatMessage.getMsgType() == MsgType.TEXT) {
                    position = i;
                    break;
                }
            }
            ChatMessage chatMessage = chatAdapter.getData().get(position);
            // The oldest text message id goes out as msgid, and the request-85 answer is put above
            // it.
            Working.getLetterOneUserRequest(this, 85, other_userid, chatMessage.getMsgId(), "", this);
        } else {
            Working.getLetterOneUserRequest(this, 85, other_userid, "", "", this);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // The tapped row's from_userid is passed as "authorid"; hint rows have no from_userid
            // set.
            case R.id.chat_item_header:
                //点击用户头像
                String from_userid = chatAdapter.getData().get(position).getFrom_userid();
                Intent intent = new Intent(this, AuthorDetailsActivity.class);
                intent.putExtra("authorid", from_userid);
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns "1" when the last message is more than four minutes old, otherwise "0". The current
     * time is formatted and parsed back so that both dates lose their milliseconds, and integer
     * division floors the minutes. For example, 10:00:00 against now 10:05:30 gives 5, so "1";
     * 10:04:59 gives 4, so "0". A ParseException also gives "0".
     */
    private String isShowTime(String s1) {
        String strTime = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(strTime);
        String s2 = formatter.format(new Date(System.currentTimeMillis()));
        Date d1;
        try {
            d1 = formatter.parse(s2);
            Date d2 = formatter.parse(s1);
            long diff = d1.getTime() - d2.getTime();
            long minutes = diff / (1000 * 60);
            Log.e(TAG, "minutes: " + minutes);
            if (minutes > 4) {
                return "1";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "0";
    }
}
