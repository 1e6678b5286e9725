/*
 * Runs the video picker on a media store holding a generated 6000 ms video and a 16-byte file that
 * is not a video. With nothing picked, next only shows a toast. After both are picked, the
 * numbering follows the order of picking, and next refuses to join them: a toast, no started
 * screen and no loading dialog left showing.
 */
package com.jz.bincar.videoedit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.SendVideoActivityTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The video picker: a selection is needed, and videos the editor cannot read are not joined. */
public class TCVideoPickerActivityTest extends AppTest {

    @After
    public void closeScreens() {
        SendVideoActivityTest.closeAll();
    }

    @Test
    public void selectionIsNumberedAndUnreadableVideosAreNotJoined() throws Exception {
        File good = SendVideoActivityTest.video("good.mp4", 6000);
        // Sixteen zero bytes sit next to the real video so both appear in the picker, but the
        // editor cannot read this one.
        File broken = new File(good.getParentFile(), "broken.mp4");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[16]);
        }
        SendVideoActivityTest.mediaStoreHolds(good, broken);
        TCVideoPickerActivity picker = SendVideoActivityTest.show(TCVideoPickerActivity.class, new Intent());
        RecyclerView grid = picker.findViewById(R.id.rv_video);
        // The grid is filled from the media store after the screen opens; two rows mean both files
        // are listed.
        assertTrue(Pump.until(() -> grid.getChildCount() == 2));

        picker.findViewById(R.id.tv_next).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.videoedit_pick_none),
                ShadowToast.getTextOfLatestToast());

        // The broken video (row 1) is picked first and the good one (row 0) second, so the numbers
        // show the picking order rather than the row order.
        grid.getChildAt(1).findViewById(R.id.iv_thumb).performClick();
        grid.getChildAt(0).findViewById(R.id.iv_thumb).performClick();
        // The badge text may update after the click; the assertions that follow do the checking.
        Pump.until(() -> "2".equals(number(grid, 0)));
        assertEquals("1", number(grid, 1));
        assertEquals("2", number(grid, 0));
        picker.findViewById(R.id.tv_next).performClick();
        // Joining fails on the unreadable file, so the picker shows this toast and starts no
        // screen.
        assertEquals("本机型暂不支持此视频格式", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        // The loading dialog shown while joining must be dismissed again after the failure.
        assertFalse(picker.loadingDialog.isShowing());
    }

    /**
     * The picked order number shown on the thumbnail of row i.
     */
    private static String number(RecyclerView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_select_num)).getText().toString();
    }
}
