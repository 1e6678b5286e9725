package com.jz.bincar.live.audience;

/**
 * Limits how often an action may fire: at most {@code counts} times in any {@code seconds}-second
 * window. Used to throttle like messages.
 */
public class TCFrequeControl {
    private int mCounts;
    private long mWindowMs;
    private long[] mTimes = new long[0];
    private int mNext;

    public void init(int counts, int seconds) {
        mCounts = counts;
        mWindowMs = seconds * 1000L;
        mTimes = new long[counts];
        mNext = 0;
    }

    /** True, and the trigger is counted, when fewer than counts triggers fell in the last window. */
    public boolean canTrigger() {
        if (mCounts <= 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        // mTimes is a ring of the last mCounts trigger times; mNext points at the oldest.
        long oldest = mTimes[mNext];
        if (oldest != 0 && now - oldest < mWindowMs) {
            return false;
        }
        mTimes[mNext] = now;
        mNext = (mNext + 1) % mCounts;
        return true;
    }
}
