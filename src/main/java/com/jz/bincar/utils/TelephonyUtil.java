/*
 * Keeps one process-wide call-state listener registered with the telephony service. It forwards
 * ringing, off-hook and idle changes to whichever OnTelephoneListener is set at that moment.
 * initPhoneListener registers at most once, and uninitPhoneListener unregisters and drops the
 * callback. The callback can be set before or after registering.
 */
package com.jz.bincar.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jz.bincar.application.MyApplication;

/**
 * Reports call state changes (ringing, in call, idle) so video pages can mute during a call.
 */
public class TelephonyUtil {
    private static final String TAG = "TelephonyUtil";
    private static final TelephonyUtil mInstance = new TelephonyUtil();

    private OnTelephoneListener mListener;
    /**
     * Non-null only while registered; it also guards against registering twice.
     */
    private PhoneStateListener mPhoneStateListener;

    public interface OnTelephoneListener {
        void onRinging();

        void onOffhook();

        void onIdle();
    }

    public static TelephonyUtil getInstance() {
        return mInstance;
    }

    public void setOnTelephoneListener(OnTelephoneListener listener) {
        mListener = listener;
    }

    public void initPhoneListener() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null || mPhoneStateListener != null) {
            return;
        }
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                // Read at each state change, so a listener set after initPhoneListener still gets
                // later events, and events arriving with no listener are dropped.
                if (mListener == null) {
                    return;
                }
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        mListener.onRinging();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        mListener.onOffhook();
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        mListener.onIdle();
                        break;
                    default:
                        break;
                }
            }
        };
        try {
            tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE no call state is reported.
            Log.w(TAG, "call state not available", e);
            // Cleared so that a later initPhoneListener call can try to register again.
            mPhoneStateListener = null;
        }
    }

    public void uninitPhoneListener() {
        TelephonyManager tm = getTelephonyManager();
        if (tm != null && mPhoneStateListener != null) {
            tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Both are cleared even when no telephony manager is available, so a following init starts
        // fresh and no old callback is kept.
        mPhoneStateListener = null;
        mListener = null;
    }

    private TelephonyManager getTelephonyManager() {
        // Uses the application context, so registration does not depend on any activity's
        // lifetime.
        return (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
