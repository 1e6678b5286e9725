/*
 * Creates each new sticker view as a PasterView with default settings.
 */
package com.jz.bincar.videoedit.paster.view;

import android.content.Context;

public class TCPasterOperationViewFactory {

    public static PasterView newOperationView(Context context) {
        return new PasterView(context);
    }
}
