package com.jz.bincar.interfac;

/**
 * Callbacks from feed adapters to their screen: a video item started playing, or one of the
 * share buttons on an item (Weibo, WeChat, Moments, QQ, Qzone) was tapped.
 */
public interface StartPlayInterface {
    void onStartPlayListener(int position);

    void wbSharePlayer(int position);

    void wxSharePlayer(int position);

    void pyqSharePlayer(int position);

    void qqSharePlayer(int position);

    void qqkjSharePlayer(int position);
}
