/*
 * Creates a BubbleView for a context, with no params set.
 */
package com.jz.bincar.videoedit.bean;

import android.content.Context;

public class BubbleViewFactory {

    public static BubbleView newOperationView(Context context) {
        return new BubbleView(context);
    }
}
