/*
 * Extends ItemTouchHelper only to keep the callback passed to the constructor, so getCallback can
 * hand it back later.
 */
package com.jz.bincar.videoedit.view.swipemenu.touch;

import androidx.recyclerview.widget.ItemTouchHelper;

public class CompatItemTouchHelper extends ItemTouchHelper {

    private Callback mTouchCallback;

    public CompatItemTouchHelper(Callback callback) {
        super(callback);
        mTouchCallback = callback;
    }

    public Callback getCallback() {
        return mTouchCallback;
    }

}
