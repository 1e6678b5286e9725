// Stand-in for Android-PullToRefresh (handmark, not served here): the texts of a pull indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Shown while pulling, before the pull is far enough to refresh. */
    void setPullLabel(CharSequence pullLabel);

    /** Shown once letting go would refresh. */
    void setReleaseLabel(CharSequence releaseLabel);

    /** Shown while the refresh runs. */
    void setRefreshingLabel(CharSequence refreshingLabel);
}
