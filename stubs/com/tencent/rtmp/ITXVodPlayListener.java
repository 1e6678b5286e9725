// Stand-in for the Tencent LiteAV SDK (its served build needs ARM-only native code): the VOD player's
// listener; events are TXLiveConstants.PLAY_EVT_* / PLAY_ERR_*, called on the main looper.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
