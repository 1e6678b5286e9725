/*
 * One process-wide instance holds the login, the joined Room and the stream players, and every
 * room lives in the static sRooms map shared by all members. login must succeed before enterRoom,
 * because entering, messaging and the enter and exit notices read the user id from mLoginInfo.
 * Messages are sent by walking the joined Room's member list and posting to each other member's
 * listener. Custom fields are kept on the Room object itself, so they last only until its last
 * member leaves. leaveRoom is the single teardown path for exitRoom and for entering a new room.
 */
package com.jz.bincar.live.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jz.bincar.live.liveroom.debug.GenerateTestUserSig;
import com.jz.bincar.live.liveroom.roomutil.commondef.AnchorInfo;
import com.jz.bincar.live.liveroom.roomutil.commondef.AudienceInfo;
import com.jz.bincar.live.liveroom.roomutil.commondef.LoginInfo;
import com.jz.bincar.live.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The audience side of a live room. After login, enterRoom plays the room's stream with the LiteAV
 * live player into the given view and joins the room's message bus; room text and custom messages
 * (chat, joins, likes, danmu, gifts) and custom fields go through that bus to the other members of the
 * room in this process. exitRoom stops the stream and leaves the bus. All callbacks run on the main
 * thread.
 */
public class MLVBLiveRoom {
    /**
     * Returned when there is no login or the userID is empty.
     */
    private static final int ERR_NOT_LOGIN = -1;
    /**
     * Returned by any room call made while mRoom is null, and also by joinAnchor.
     */
    private static final int ERR_NOT_IN_ROOM = -2;
    /**
     * Returned when userSig differs from the one GenerateTestUserSig makes for the userID.
     */
    private static final int ERR_BAD_SIG = -3;
    /**
     * Returned for an empty room id or play URL, or a co-host with no accelerateURL.
     */
    private static final int ERR_ROOM_NOT_EXIST = 10010;
    /**
     * Milliseconds before a pending co-hosting request reports onTimeOut.
     */
    private static final long JOIN_ANCHOR_TIMEOUT = 10000;

    /**
     * Created lazily by sharedInstance under the class lock; the private constructor has no other
     * caller.
     */
    private static MLVBLiveRoom sInstance;
    // The room bus: room id -> the room's members and custom fields.
    private static final Map<String, Room> sRooms = new HashMap<>();

    private final Context mContext;
    /**
     * All callbacks are queued here, so even errors found at once reach the caller only after the
     * method returns.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IMLVBLiveRoomListener mListener;
    /**
     * Null until a successful login; a failed login leaves the earlier account in place.
     */
    private LoginInfo mLoginInfo;
    private String mSelfName;
    private String mSelfAvatar;
    /**
     * Null means "not in a room"; leaveRoom is the only place that clears it.
     */
    private Room mRoom;
    private TXLivePlayer mPlayer;
    /**
     * Co-host players keyed by anchor userID, so there is at most one player per co-host.
     */
    private final Map<String, TXLivePlayer> mRemotePlayers = new HashMap<>();
    /**
     * Remembered so that players created later start with the current mute state.
     */
    private boolean mMuted;
    // The timeout of a pending co-hosting request.
    private Runnable mJoinTimeout;

    private static class Room {
        final String id;
        final List<MLVBLiveRoom> members = new ArrayList<>();
        /**
         * A key that is absent counts as 0 in setCustomInfo.
         */
        final Map<String, Integer> customInfo = new HashMap<>();

        Room(String id) {
            this.id = id;
        }
    }

    private MLVBLiveRoom(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold a
        // screen.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MLVBLiveRoom(context);
        }
        return sInstance;
    }

    /** Checks the account (a user id and the userSig made for it) and keeps it for the rooms. */
    public void login(LoginInfo loginInfo, IMLVBLiveRoomListener.LoginCallback callback) {
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.userID)) {
            post(() -> {
                if (callback != null) {
                    callback.onError(ERR_NOT_LOGIN, "userID 为空");
                }
            });
            return;
        }
        // A null userSig makes equals false, so it fails here with ERR_BAD_SIG.
        if (!GenerateTestUserSig.genTestUserSig(loginInfo.userID).equals(loginInfo.userSig)) {
            post(() -> {
                if (callback != null) {
                    callback.onError(ERR_BAD_SIG, "userSig 校验失败");
                }
            });
            return;
        }
        mLoginInfo = loginInfo;
        // An empty userName falls back to the userID for messages and notices.
        mSelfName = TextUtils.isEmpty(loginInfo.userName) ? loginInfo.userID : loginInfo.userName;
        mSelfAvatar = loginInfo.userAvatar;
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /**
     * Changes only the messages and notices sent afterwards; no member is told of the change.
     */
    public void setSelfProfile(String userName, String avatarURL) {
        mSelfName = userName;
        mSelfAvatar = avatarURL;
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        mListener = listener;
    }

    /** Plays the room's stream into view and joins the room; a room left open before is left first. */
    public void enterRoom(String roomID, String playUrl, TXCloudVideoView view,
                         IMLVBLiveRoomListener.EnterRoomCallback callback) {
        if (mLoginInfo == null) {
            post(() -> callback.onError(ERR_NOT_LOGIN, "请先登录"));
            return;
        }
        if (TextUtils.isEmpty(roomID) || TextUtils.isEmpty(playUrl)) {
            post(() -> callback.onError(ERR_ROOM_NOT_EXIST, "直播不存在"));
            return;
        }
        // Re-entering first stops the old streams and tells the old room's members that this one
        // left.
        if (mRoom != null) {
            leaveRoom();
        }
        mPlayer = new TXLivePlayer(mContext);
        mPlayer.setPlayerView(view);
        mPlayer.setMute(mMuted);
        mPlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                onStreamEvent(event, param);
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        // On failure the new player is dropped and no room is joined, but any earlier room has
        // already been left.
        int ret = mPlayer.startPlay(playUrl, playTypeOf(playUrl));
        if (ret != 0) {
            mPlayer.setPlayListener(null);
            mPlayer = null;
            post(() -> callback.onError(ret, "播放地址无效: " + playUrl));
            return;
        }

        Room room = sRooms.get(roomID);
        if (room == null) {
            room = new Room(roomID);
            sRooms.put(roomID, room);
        }
        final AudienceInfo self = selfInfo();
        // Iterates a copy and notifies before adding this instance, so the newcomer does not get
        // its own enter notice.
        for (MLVBLiveRoom member : new ArrayList<>(room.members)) {
            member.post(() -> {
                if (member.mListener != null) {
                    member.mListener.onAudienceEnter(self);
                }
            });
        }
        room.members.add(this);
        mRoom = room;
        post(callback::onSuccess);
    }

    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        if (mRoom == null) {
            post(() -> {
                if (callback != null) {
                    callback.onError(ERR_NOT_IN_ROOM, "不在直播间中");
                }
            });
            return;
        }
        leaveRoom();
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        if (mRoom == null) {
            post(() -> {
                if (callback != null) {
                    callback.onError(ERR_NOT_IN_ROOM, "不在直播间中");
                }
            });
            return;
        }
        // Captures the sender's fields now, so a later setSelfProfile does not change messages
        // already queued.
        final String roomID = mRoom.id;
        final String userID = mLoginInfo.userID;
        final String name = mSelfName;
        final String avatar = mSelfAvatar;
        for (MLVBLiveRoom member : othersInRoom()) {
            member.post(() -> {
                if (member.mListener != null) {
                    member.mListener.onRecvRoomTextMsg(roomID, userID, name, avatar, message);
                }
            });
        }
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        if (mRoom == null) {
            post(() -> {
                if (callback != null) {
                    callback.onError(ERR_NOT_IN_ROOM, "不在直播间中");
                }
            });
            return;
        }
        final String roomID = mRoom.id;
        final String userID = mLoginInfo.userID;
        final String name = mSelfName;
        final String avatar = mSelfAvatar;
        for (MLVBLiveRoom member : othersInRoom()) {
            member.post(() -> {
                if (member.mListener != null) {
                    member.mListener.onRecvRoomCustomMsg(roomID, userID, name, avatar, cmd, message);
                }
            });
        }
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /** Sets, increases or decreases a custom field of the room (such as its "praise" count). */
    public void setCustomInfo(MLVBCommonDef.CustomFieldOp op, String key, int value,
                              IMLVBLiveRoomListener.SetCustomInfoCallback callback) {
        if (mRoom == null) {
            post(() -> {
                if (callback != null) {
                    callback.onError(ERR_NOT_IN_ROOM, "不在直播间中");
                }
            });
            return;
        }
        // Example: "praise" absent, INC 1 gives 1; then DEC 3 gives -2; SET 5 gives 5. Nothing
        // clamps the result.
        Integer old = mRoom.customInfo.get(key);
        int current = old == null ? 0 : old;
        switch (op) {
            case INC:
                current += value;
                break;
            case DEC:
                current -= value;
                break;
            // Covers SET, which overwrites the old value.
            default:
                current = value;
                break;
        }
        mRoom.customInfo.put(key, current);
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /**
     * Applies to the main stream and every co-host stream now, and through mMuted to those started
     * later.
     */
    public void muteAllRemoteAudio(boolean mute) {
        mMuted = mute;
        if (mPlayer != null) {
            mPlayer.setMute(mute);
        }
        for (TXLivePlayer player : mRemotePlayers.values()) {
            player.setMute(mute);
        }
    }

    /** Plays a co-host's stream into view; onBegin comes with its first picture. */
    public void startRemoteView(AnchorInfo anchorInfo, TXCloudVideoView view, IMLVBLiveRoomListener.PlayCallback callback) {
        if (anchorInfo == null || TextUtils.isEmpty(anchorInfo.accelerateURL)) {
            post(() -> callback.onError(ERR_ROOM_NOT_EXIST, "连麦地址为空"));
            return;
        }
        // Stops and removes any player already running for this userID before creating its
        // replacement.
        stopRemoteView(anchorInfo);
        TXLivePlayer player = new TXLivePlayer(mContext);
        player.setPlayerView(view);
        player.setMute(mMuted);
        player.setPlayListener(new ITXLivePlayListener() {
            private boolean mBegun;

            @Override
            public void onPlayEvent(int event, Bundle param) {
                // mBegun makes onBegin fire only for the first of the begin or first I-frame
                // events.
                if (!mBegun && (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN
                        || event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME)) {
                    mBegun = true;
                    callback.onBegin();
                } else if (event < 0) {
                    callback.onError(event, param == null ? "" : param.getString(TXLiveConstants.EVT_DESCRIPTION, ""));
                }
                callback.onEvent(event, param);
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        // Stored before startPlay, so that the failure path's stopRemoteView can find and stop it.
        mRemotePlayers.put(anchorInfo.userID, player);
        int ret = player.startPlay(anchorInfo.accelerateURL, playTypeOf(anchorInfo.accelerateURL));
        if (ret != 0) {
            stopRemoteView(anchorInfo);
            post(() -> callback.onError(ret, "播放地址无效"));
        }
    }

    public void stopRemoteView(AnchorInfo anchorInfo) {
        if (anchorInfo == null) {
            return;
        }
        TXLivePlayer player = mRemotePlayers.remove(anchorInfo.userID);
        if (player != null) {
            // The listener is detached before stopping, so events arriving late do not reach the
            // callback.
            player.setPlayListener(null);
            player.stopPlay(true);
        }
    }

    /**
     * Asks the anchor to co-host. The anchor side is not part of this app, so no answer comes and the
     * request times out after 10 s.
     */
    public void requestJoinAnchor(String reason, IMLVBLiveRoomListener.RequestJoinAnchorCallback callback) {
        if (mRoom == null) {
            post(() -> callback.onError(ERR_NOT_IN_ROOM, "不在直播间中"));
            return;
        }
        // Only one request can be pending; the earlier callback loses its timeout and hears
        // nothing more.
        if (mJoinTimeout != null) {
            mHandler.removeCallbacks(mJoinTimeout);
        }
        mJoinTimeout = () -> {
            // The field is cleared before the callback, so leaveRoom does not try to remove a
            // Runnable that already ran.
            mJoinTimeout = null;
            callback.onTimeOut();
        };
        mHandler.postDelayed(mJoinTimeout, JOIN_ANCHOR_TIMEOUT);
    }

    /** Starts co-hosting once the anchor has accepted; no anchor here accepts, so it fails. */
    public void joinAnchor(IMLVBLiveRoomListener.JoinAnchorCallback callback) {
        post(() -> callback.onError(ERR_NOT_IN_ROOM, "主播未同意连麦"));
    }

    /**
     * Reports success at once and changes no state.
     */
    public void quitJoinAnchor(IMLVBLiveRoomListener.QuitAnchorCallback callback) {
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    // The camera calls of co-hosting: this host has no camera to open, preview or filter.
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void setCameraMuteImage(Bitmap bitmap) {
    }

    public void setBeautyStyle(int style, int beautyLevel, int whiteningLevel, int ruddinessLevel) {
    }

    public void switchCamera() {
    }

    private void onStreamEvent(int event, Bundle param) {
        // Reads the listener once, so a setListener call made between the null check and the
        // dispatch cannot swap it.
        IMLVBLiveRoomListener listener = mListener;
        if (listener == null) {
            return;
        }
        String description = param == null ? "" : param.getString(TXLiveConstants.EVT_DESCRIPTION, "");
        if (event < 0) {
            listener.onError(event, "[LivePlayer] 拉流失败 " + description, param);
        } else {
            listener.onDebugLog("[LivePlayer] event " + event + " " + description);
        }
    }

    /**
     * Callers check that mRoom is non-null first. Order: cancel the pending timeout, stop all
     * players, then leave the room.
     */
    private void leaveRoom() {
        if (mJoinTimeout != null) {
            mHandler.removeCallbacks(mJoinTimeout);
            mJoinTimeout = null;
        }
        if (mPlayer != null) {
            mPlayer.setPlayListener(null);
            mPlayer.stopPlay(true);
            mPlayer = null;
        }
        for (TXLivePlayer player : mRemotePlayers.values()) {
            player.setPlayListener(null);
            player.stopPlay(true);
        }
        mRemotePlayers.clear();
        Room room = mRoom;
        mRoom = null;
        room.members.remove(this);
        // The last member out drops the Room, together with its custom fields, from sRooms.
        if (room.members.isEmpty()) {
            sRooms.remove(room.id);
        }
        final AudienceInfo self = selfInfo();
        // Runs after this instance is removed, so the remaining members are told and the leaving
        // one is not.
        for (MLVBLiveRoom member : new ArrayList<>(room.members)) {
            member.post(() -> {
                if (member.mListener != null) {
                    member.mListener.onAudienceExit(self);
                }
            });
        }
    }

    private List<MLVBLiveRoom> othersInRoom() {
        // Copies the list so that removing this instance leaves the Room's own list untouched;
        // mRoom must be non-null.
        List<MLVBLiveRoom> others = new ArrayList<>(mRoom.members);
        others.remove(this);
        return others;
    }

    private AudienceInfo selfInfo() {
        // Needs a prior login, because it reads mLoginInfo.userID.
        return new AudienceInfo(mLoginInfo.userID, mSelfName, mSelfAvatar);
    }

    private static int playTypeOf(String url) {
        String lower = url.toLowerCase();
        if (lower.startsWith("rtmp://")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        }
        return TXLivePlayer.PLAY_TYPE_LIVE_FLV;
    }

    /**
     * Always queues, even on the main thread, so results never run inside the calling method.
     */
    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
