// Stand-in for DanmakuFlameMaster's IDanmakuView (not served here): the view contract the live room
// uses to show scrolling comments (danmaku). Implemented by master.flame.danmaku.ui.widget.DanmakuView.
package master.flame.danmaku.controller;

public interface IDanmakuView {

    void setVisibility(int visibility);

    /** Readies the view; items added before start() wait until it runs. */
    void prepare();

    boolean isPrepared();

    void start();

    void pause();

    void resume();

    boolean isPaused();

    /** Stops drawing and drops every item. */
    void release();

    /** Adds one comment; it enters at the right edge and scrolls left. Spans (ImageSpan etc.) are drawn. */
    void addDanmaku(CharSequence text);
}
