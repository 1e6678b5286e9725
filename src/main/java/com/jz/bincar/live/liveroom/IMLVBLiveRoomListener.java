/*
 * Contract between MLVBLiveRoom and its UI: the outer methods are room-wide events for the one
 * listener given to setListener, and the nested interfaces carry the one-shot result of a single
 * call. MLVBLiveRoom checks for a null listener before each room event it dispatches.
 */
package com.jz.bincar.live.liveroom;

import android.os.Bundle;

import com.jz.bincar.live.liveroom.roomutil.commondef.AnchorInfo;
import com.jz.bincar.live.liveroom.roomutil.commondef.AudienceInfo;

/**
 * Room events that MLVBLiveRoom reports to the screen watching the room, and the result callbacks of
 * its calls. Callbacks run on the main thread.
 */
public interface IMLVBLiveRoomListener {

    /**
     * MLVBLiveRoom passes a negative player event code here, with a message of "[LivePlayer]" plus
     * the event description and the player's bundle as extraInfo.
     */
    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    /**
     * Receives each non-negative player event as text.
     */
    void onDebugLog(String log);

    /** The room was closed by its anchor. */
    void onRoomDestroy(String roomID);

    void onAnchorEnter(AnchorInfo anchorInfo);

    void onAnchorExit(AnchorInfo anchorInfo);

    /**
     * Sent to the members already in the room when another one enters; the entering one gets no
     * notice about itself.
     */
    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);

    /** The anchor ended this viewer's co-hosting. */
    void onKickoutJoinAnchor();

    void onRequestRoomPK(AnchorInfo anchorInfo);

    void onQuitRoomPK(AnchorInfo anchorInfo);

    /**
     * The sender never receives its own message; userName is the sender's display name at send
     * time.
     */
    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    interface LoginCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface ExitRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * onTimeOut fires 10 s after requestJoinAnchor; a newer request or leaving the room cancels
     * it, and then no method is called.
     */
    interface RequestJoinAnchorCallback {
        void onAccept();

        void onReject(String reason);

        void onTimeOut();

        void onError(int errCode, String errInfo);
    }

    interface JoinAnchorCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface QuitAnchorCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * onBegin comes once, at the first begin or first I-frame event; onEvent follows for every
     * event including that one, and onError for negative ones.
     */
    interface PlayCallback {
        void onBegin();

        void onError(int errCode, String errInfo);

        void onEvent(int event, Bundle param);
    }

    interface SendRoomTextMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomCustomMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SetCustomInfoCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }
}
