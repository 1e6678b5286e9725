// Stand-in for the Tencent LiteAV SDK (its served build needs ARM-only native code): the live player's
// listener; events are TXLiveConstants.PLAY_EVT_* / PLAY_ERR_*, called on the main looper.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
