/*
 * Checks TaskBigImgActivity both when opened from an author page and when opened directly with a
 * list of image addresses. The first test reads the intent the avatar tap starts and compares its
 * only path with the store's headimg, after {host} is replaced by the test backend's base address.
 * It then opens that intent, waits for the photo to load and taps it to close the viewer. The
 * second starts at position 2 of three paths and checks the pager and the one-based indicator.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;

import org.junit.Test;

import java.util.ArrayList;

/** The big-image viewer: the author's avatar from the author page is shown; a tap closes it. */
public class TaskBigImgActivityTest extends AppTest {

    @Test
    public void authorAvatarIsShownAndTapCloses() {
        AuthorDetailsActivity author = open(AuthorDetailsActivity.class, new Intent().putExtra("authorid", "2"));
        // This waits only for the author's title to load; its result is not asserted, and the
        // avatar tap relies on that load.
        Pump.until(() -> ((TextView) author.findViewById(R.id.tv_title)).length() > 0);
        author.findViewById(R.id.iv_head_author).performClick();
        Intent start = shadowOf(author).getNextStartedActivity();
        assertEquals(TaskBigImgActivity.class.getName(), start.getComponent().getClassName());
        ArrayList<String> paths = start.getStringArrayListExtra("paths");
        // The store keeps avatar addresses with a {host} placeholder, which the app must resolve
        // to the running backend's base address.
        assertEquals(store().find("users", "userid", "2").get("headimg").getAsString()
                .replace("{host}", server.BackendServer.start().base()), paths.get(0));

        TaskBigImgActivity big = open(TaskBigImgActivity.class, start);
        // A single path gives the indicator "1/1".
        assertEquals("1/1", ((TextView) big.findViewById(R.id.tv_indicator)).getText().toString());
        ViewPager pager = big.findViewById(R.id.vp_big_img);
        ImageView photo = pager.getChildAt(0).findViewById(R.id.iv_photo);
        // The photo counts as shown once the image view has a drawable.
        assertTrue(Pump.until(() -> photo.getDrawable() != null));
        photo.performClick();
        assertTrue(big.isFinishing());
    }

    @Test
    public void startsAtTheTappedImage() {
        ArrayList<String> paths = new ArrayList<>();
        for (String n : new String[]{"a", "b", "c"}) {
            paths.add(server.BackendServer.start().base() + "/img/" + n + ".png");
        }
        // The position extra is zero-based, so 2 selects "c", the third of three paths.
        TaskBigImgActivity big = open(TaskBigImgActivity.class, new Intent().putStringArrayListExtra("paths", paths).putExtra("position", 2));
        ViewPager pager = big.findViewById(R.id.vp_big_img);
        assertEquals(2, pager.getCurrentItem());
        // The indicator adds one to the pager index: index 2 shows "3/3", and index 0 below shows
        // "1/3".
        assertEquals("3/3", ((TextView) big.findViewById(R.id.tv_indicator)).getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/3", ((TextView) big.findViewById(R.id.tv_indicator)).getText().toString());
    }
}
