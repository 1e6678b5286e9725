// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): the voice-message player. The
// stand-in chat sends and shows text only, so no voice message is ever playing and stopPlay has nothing to stop.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {
    private static final AudioPlayer sInstance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return sInstance;
    }

    public void stopPlay() {
    }
}
