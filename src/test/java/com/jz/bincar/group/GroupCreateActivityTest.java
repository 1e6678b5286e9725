/*
 * Drives the circle-creation screen from start to end. It fills the name and intro, checks that
 * submitting without a logo only shows a toast, and hands a picked image back through the picker's
 * activity result. It then checks the new circle and its creator's membership in the store. The
 * private status helper scans group_users for a circle and user pair and returns that row's status
 * string, or null when no row matches.
 */
package com.jz.bincar.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GroupCreateActivityTest extends AppTest {

    /** A circle needs a logo; with one picked, name and intro it is created with the user as its owner. */
    @Test
    public void createCircleWithLogo() throws Exception {
        signIn("13800000003");
        GroupCreateActivity act = open(GroupCreateActivity.class);
        ((EditText) act.findViewById(R.id.et_group_name)).setText("自驾游小队");
        ((EditText) act.findViewById(R.id.et_group_message)).setText("周末一起出发");
        // Submitting before a logo is picked must stop at the toast, with no circle created yet.
        act.findViewById(R.id.tv_right_text).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.iv_head_group).performClick();
        // The logo tap is expected to start the picker, and its intent is kept so the result can
        // be delivered back to it.
        Intent pick = shadowOf(act).getNextStartedActivity();
        File img = File.createTempFile("logo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            // A real 20x20 JPEG is written, so the path in the picker result points to a readable
            // image.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(img.getPath());
        // The media is marked compressed with its compress path set to the same file, so either
        // path the screen reads leads to this image.
        media.setCompressed(true);
        media.setCompressPath(img.getPath());
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));

        act.findViewById(R.id.tv_review).performClick();
        act.findViewById(R.id.tv_right_text).performClick();
        // The screen finishing is the sign that the creation was accepted.
        assertTrue(Pump.until(act::isFinishing));
        JsonObject g = store().find("groups", "name", "自驾游小队");
        assertNotNull(g);
        assertEquals("1", g.get("is_apply").getAsString());
        // The test expects the account signed in with 13800000003 to be user 3, and the creator's
        // membership row to carry status "4".
        assertEquals("4", status(g.get("id").getAsString(), "3"));
    }

    /**
     * Only the first matching row in list order counts, so with duplicate rows the later ones are
     * ignored.
     */
    private static String status(String groupid, String userid) {
        for (JsonObject m : store().list("group_users")) {
            if (m.get("groupid").getAsString().equals(groupid) && m.get("userid").getAsString().equals(userid)) {
                return m.get("status").getAsString();
            }
        }
        return null;
    }
}
