/*
 * Wraps one IDanmakuView. setDanmakuView prepares and starts it, addDanmu builds each line as a
 * span, and pause, resume and destroy follow the screen's lifecycle. Calls made before a view is
 * set, or after destroy until a new one is set, do nothing because the reference is null.
 */
package com.jz.bincar.live.common.widget.danmaku;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.jz.bincar.R;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Drives the room's danmaku view: readies it, adds one scrolling line per danmu ("name: text", the
 * name coloured), and pauses, resumes and releases it with the screen.
 */
public class TCDanmuMgr {
    private final Context mContext;
    private IDanmakuView mDanmakuView;

    public TCDanmuMgr(Context context) {
        mContext = context;
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
        // Prepare runs before start. Passing a null view throws here, since the view is used
        // straight away.
        mDanmakuView.prepare();
        mDanmakuView.start();
    }

    public void addDanmu(String avatar, String name, String msg) {
        if (mDanmakuView == null || TextUtils.isEmpty(msg)) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(name)) {
            // The colour covers the name and the ": " after it. For example, "Ann" and "hi" give
            // "Ann: hi" with the first five characters coloured. Without a name the line is just
            // the message.
            text.append(name).append(": ");
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.live_chat_name)),
                    0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.append(msg);
        mDanmakuView.addDanmaku(text);
    }

    public void pause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void resume() {
        // Resume only acts on a prepared, paused view, so calling it twice or without an earlier
        // pause does nothing.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    public void destroy() {
        if (mDanmakuView != null) {
            // Dropping the reference after release turns later calls into no-ops.
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }
}
