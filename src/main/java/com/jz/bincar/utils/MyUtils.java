package com.jz.bincar.utils;

import android.content.Context;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.UUID;

/**
 * Device id, string checks and pull-to-refresh labels.
 */
public class MyUtils {
    private static final String KEY_UUID = "key.uuid";

    /**
     * A random id made on first use and kept in the SP store; sent as MACID.
     */
    public static String getUUID(Context context) {
        String uuid = SPUtil.getString(KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            SPUtil.putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    /** True for a non-blank string that is not the text "null". */
    public static boolean isStringBoolean(String s) {
        return s != null && !TextUtils.isEmpty(s.trim()) && !"null".equals(s.trim());
    }

    /** Pull-down labels for a scroll view. */
    public static void setPullDownLayout(PullToRefreshBase<?> view) {
        setLabels(view);
    }

    /** Pull-down and pull-up labels for a list. */
    public static void setPullDownLayoutListview(PullToRefreshBase<?> view) {
        setLabels(view);
        ILoadingLayout end = view.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉加载更多");
        end.setRefreshingLabel("正在加载...");
        end.setReleaseLabel("松开加载更多");
    }

    private static void setLabels(PullToRefreshBase<?> view) {
        ILoadingLayout start = view.getLoadingLayoutProxy(true, false);
        start.setPullLabel("下拉刷新");
        start.setRefreshingLabel("正在刷新...");
        start.setReleaseLabel("松开刷新");
    }
}
