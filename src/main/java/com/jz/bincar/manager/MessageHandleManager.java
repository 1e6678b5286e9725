/*
 * Turns incoming chat messages into alerts from two sources: push custom messages through
 * addJGMessage, and IM callbacks through notifyMsg, which arrive because the constructor registers
 * this singleton with C2CChatManagerKit. Both paths go through checkNotifycation, which keeps the
 * latest message time for each sender and receiver in the local database. It approves only a newer
 * message addressed to the logged-in user from someone other than the current chat partner.
 * Approved messages go to notification, which shows an in-app toast view when the latest activity
 * has focus and a system notification otherwise.
 */
package com.jz.bincar.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CustomMessage;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.MsgDeliverActivity;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.dao.MsgNotifyInfoDao;
import com.jz.bincar.im.IMManager;
import com.jz.bincar.shop.message.MsgNotifyInfo;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.WriteLogSDCardUtils;
import com.jz.bincar.videoedit.util.BackgroundTasks;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageHandleManager implements ChatManagerKit.IReadMsgCallback {

    /**
     * Created when the class loads, which also registers the read and notify callbacks.
     */
    private static MessageHandleManager mInatance = new MessageHandleManager();

    private MessageHandleManager(){
        C2CChatManagerKit.getInstance().setCallbak(this);
    }

    public static MessageHandleManager getInstance(){
        return mInatance;
    }

    /**
     * Last id handed out; getNotifyId increments before use, so the first pair gets 1002.
     */
    private int notifyId = 1001;

    /**
     * Keyed by "from_to" account strings and kept only in memory, so ids start over when the
     * process restarts.
     */
    private Map<String,Integer> notifyIdmap = new HashMap<>();

    //接收到当前正在聊天的人的消息，不用notify
    public String curChatUserId;

    /**
     * Messages from this user raise no alert until the value changes.
     */
    public void setCurChatUserId(String uid){
        curChatUserId = uid;
    }

    public void addJGMessage(CustomMessage message) {
        // Without the extra JSON there is nothing to parse.
        if(message.extra==null){
            return;
        }
        Gson gson = new Gson();
        WriteLogSDCardUtils.saveLogToFile("JIGUANG CustomMessage="+message.toString());
        // message.extra carries sender, receiver, time and type as JSON; the visible text comes
        // from message.message.
        NotifyMsg notifyMsg  = gson.fromJson(message.extra,NotifyMsg.class);
        if(notifyMsg==null){
            return;
        }
        // Pushes for another account, pushes from the open chat and pushes not newer than the
        // stored time stop here.
        if(!checkNotifycation(notifyMsg.getFrom_account(),notifyMsg.getTo_account(),notifyMsg.getMsgtime())){
            return;
        }
        // Only text messages show their body; any other type shows a generic line.
        if(notifyMsg.getType().equals("TIMTextElem")){
            notifyMsg.setContent(message.message);
        }else{
            notifyMsg.setContent("您收到一条新消息");
        }
        notification(notifyMsg);
    }

    //给通知数据库存数据
    private synchronized boolean checkNotifycation(String fromUser,String toAccout,long msgTime){
        boolean shouldNotify = false;
        //非登录状态
        if(!Utils.isLogin() || !Utils.getLoginUserId().equals(toAccout)){
            return false;
        }
        MsgNotifyInfoDao mInfoDao = DbManager.getInstance().getMsgNotifyDao();
        //判断当前是否正在和这个人聊天，聊天消息不走notify
        if(fromUser.equals(curChatUserId)){
            return false;
        }
        // Rows match on sender and logged-in user; if several exist, only the last is compared and
        // updated.
        List<MsgNotifyInfo> list = mInfoDao.queryBuilder().where(MsgNotifyInfoDao.Properties.FromUser.eq(fromUser),
                MsgNotifyInfoDao.Properties.To_account.eq(Utils.getLoginUserId())).list();
        if(list!=null && list.size()>0){
            MsgNotifyInfo item = list.get(list.size()-1);
            // Example: stored time 100, incoming 120 sets the row to 120 and alerts; incoming 100
            // or 90 changes nothing and gives no alert, so one message seen by both push and IM
            // alerts only once.
            if(item.getMsgTime()<msgTime){
                //如果本地缓存的聊天时间小于最近一条聊天的时间
                item.setMsgTime(msgTime);
                mInfoDao.update(item);
                shouldNotify = true;
            }
        }else{
            // The first message from this sender creates the row and always alerts.
            MsgNotifyInfo item = new MsgNotifyInfo();
            item.setTo_account(Utils.getLoginUserId());
            item.setFromUser(fromUser);
            item.setMsgTime(msgTime);
            shouldNotify = true;
            mInfoDao.insert(item);
        }
        return shouldNotify;
    }


    //主动去获取对方的消息 阅读了这条消息，更新本地聊天时候
    @Override
    public void readMsg(String fromUser,long msgTime) {
        if (!Utils.isLogin()) {
            return;
        }
        // Records the read time the same way checkNotifycation does, so a later push or IM event
        // with this time or an older one gives no alert; it never shows anything itself.
        MsgNotifyInfoDao mInfoDao = DbManager.getInstance().getMsgNotifyDao();
        List<MsgNotifyInfo> list = mInfoDao.queryBuilder().where(MsgNotifyInfoDao.Properties.FromUser.eq(fromUser),
                MsgNotifyInfoDao.Properties.To_account.eq(Utils.getLoginUserId())).list();
        if(list!=null && list.size()>0){
            MsgNotifyInfo item = list.get(list.size()-1);
            if(item.getMsgTime()<msgTime){
                item.setMsgTime(msgTime);
                mInfoDao.update(item);
            }
            return;
        }
        MsgNotifyInfo msgNotifyInfo = new MsgNotifyInfo();
        msgNotifyInfo.setTo_account(Utils.getLoginUserId());
        msgNotifyInfo.setFromUser(fromUser);
        msgNotifyInfo.setMsgTime(msgTime);
        mInfoDao.insert(msgNotifyInfo);
    }

    //腾讯消息过了。如果需要通过系统展示
    @Override
    public void notifyMsg(final MessageInfo info, String fromUser, long msgTime) {
        WriteLogSDCardUtils.saveLogToFile("IM "+"fromUser="+fromUser+" msgTime="+msgTime);
        // The receiver passed is the logged-in user, so only the time and current-chat checks can
        // reject here.
        if(!checkNotifycation(fromUser,Utils.getLoginUserId(),msgTime)){
            return;
        }
        final  NotifyMsg notifyMsg = new NotifyMsg();
        V2TIMMessage msg = info.getTimMessage();
        String nickName;
        // The display name falls back from name card to friend remark to nickname, and finally to
        // the sender ID.
        if(!TextUtils.isEmpty(msg.getNameCard())){
            nickName = msg.getNameCard();
        }else if(!TextUtils.isEmpty(msg.getFriendRemark())){
            nickName = msg.getFriendRemark();
        }else if(!TextUtils.isEmpty(msg.getNickName())){
            nickName = msg.getNickName();
        }else{
            nickName = msg.getSender();
        }
        // Without a face URL the head image stays unset and the toast shows the default head
        // picture.
        if(!TextUtils.isEmpty(msg.getFaceUrl())){
            notifyMsg.setUser_headimg(msg.getFaceUrl());
        }
        notifyMsg.setFrom_account(fromUser);
        notifyMsg.setMsgtime(msgTime);
        if(info.getMsgType() == 0){
            notifyMsg.setContent(msg.getTextElem().getText());
        }else{
            notifyMsg.setContent("您收到一条新消息");
        }
        notifyMsg.setTo_account(Utils.getLoginUserId());
        notifyMsg.setUser_nickname(nickName);
        notification(notifyMsg);
    }

    //取消消息通知
    public void  cancelNotify(String fromUser){
        // Uses the same "from_to" key as getNotifyId; a sender with no notification in this
        // process has no id, so nothing is cancelled.
        String key = fromUser+"_"+Utils.getLoginUserId();
        if(notifyIdmap.containsKey(key)){
            int id = notifyIdmap.get(key);
            NotificationManager mNotificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(id);
        }
    }



    private void notification(final NotifyMsg notifyMsg){
        WriteLogSDCardUtils.saveLogToFile("NotifyMsg ="+notifyMsg.toString());
        //判断当前进程是否在前台
        //如果当前进程在前台，以半透明的form 显示
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = null;
                try{
                    activity = ActivityLifecycleHelper.getLatestActivity();
                }catch (Exception e){

                }
                // If the lookup fails or the activity lacks window focus, the system notification
                // is used.
                if(activity!=null && activity.hasWindowFocus()){
                    showToastNotifycation(notifyMsg);
                }else{
                    showNotifycation(notifyMsg);
                }
            }
        });
    }

    private void showNotifycation(NotifyMsg notifyMsg){
        NotificationManager mNotificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        Context context = MyApplication.getContext();
        Intent intent = new Intent(context, MsgDeliverActivity.class);
        intent.putExtra("shopMsg",notifyMsg);
        // The notification id is the request code, so each sender/receiver pair has its own
        // PendingIntent whose extras are replaced by that pair's latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getNotifyId(notifyMsg), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = null;
            // Creating a channel that already exists is allowed; Android keeps the user's settings
            // for it.
            channel = new NotificationChannel("客服消息", "客服消息", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
            // Each setDefaults call replaces the previous value, so this builder ends with sound
            // only, while the pre-8.0 builder below ends with DEFAULT_ALL.
            notification = new Notification.Builder(MyApplication.getContext())
                    .setChannelId("客服消息")
                    .setContentTitle(notifyMsg.getUser_nickname())
                    .setContentIntent(pendingIntent)
                    .setContentText(notifyMsg.getContent())
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.yulelogo)
                    .build();
        } else {
            //小于 android 8.0
            mNotificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyApplication.getContext())
                    .setSmallIcon(R.mipmap.yulelogo)//  小图标
                    .setContentTitle(notifyMsg.getUser_nickname())// 标题
                    .setAutoCancel(true)// 设置可以清除
                    .setContentText(notifyMsg.getContent())
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setContentIntent(pendingIntent);
            notification = mBuilder.build();
        }
        // The same id serves as the PendingIntent request code, so a new message from the same
        // pair replaces the earlier notification instead of adding another.
        mNotificationManager.notify(getNotifyId(notifyMsg), notification);
    }

    /**
     * Example: with notifyId at 1001, key "a_b" gets 1002 and is stored; a new key "c_b" gets
     * 1003; "a_b" again returns 1002.
     */
    private int getNotifyId(NotifyMsg notifyMsg){
        String key = notifyMsg.getFrom_account()+"_"+notifyMsg.getTo_account();
        if(notifyIdmap.containsKey(key)){
            return notifyIdmap.get(key);
        }else{
            notifyId++;
            notifyIdmap.put(key,notifyId);
            return notifyId;
        }
    }

    private void showToastNotifycation(final NotifyMsg notifyMsg){
        // Inflated with the application context and no parent view.
        View  v = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_notifycation_layout,null);
        ImageView imageView = (ImageView) v.findViewById(R.id.icon);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView content = (TextView) v.findViewById(R.id.content);
        title.setText(notifyMsg.getUser_nickname());
        content.setText(notifyMsg.getContent());
        // Loads a circular avatar, with the default head picture shown while loading and on error.
        Glide.with(MyApplication.getContext()).load(notifyMsg.getUser_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head).into(imageView);
        NotificationToast.show(123,v, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is looked up at tap time, not when the toast was shown.
                Activity activity = null;
                try {
                    activity = ActivityLifecycleHelper.getLatestActivity();
                } catch (Exception e) {

                }
                IMManager.getInstance().startChat(activity,notifyMsg.getFrom_account(),notifyMsg.getUser_nickname());
            }
        });
    }
}
