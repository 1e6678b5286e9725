/*
 * Covers publishing a post to circle 1 from the writing screen. write opens the screen with the
 * extras the circle page passes, fills in the title and content, taps publish, and returns the
 * activity. Each test then checks the toast, whether the screen finished, and the articles in the
 * store.
 */
package com.jz.bincar.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WriteGrouopActivityTest extends AppTest {

    private static WriteGrouopActivity write(String title, String content) {
        // The logo extra is an empty string, and no test here checks it.
        WriteGrouopActivity act = open(WriteGrouopActivity.class, new Intent().putExtra("groupid", "1")
                .putExtra("groupName", "越野俱乐部").putExtra("logo", ""));
        ((EditText) act.findViewById(R.id.et_article_title)).setText(title);
        ((EditText) act.findViewById(R.id.et_article_content)).setText(content);
        act.findViewById(R.id.tv_publish).performClick();
        return act;
    }

    /** A member's text post is stored in the circle and the screen closes. */
    @Test
    public void memberPublishesATextPost() {
        signIn("13800000001");
        WriteGrouopActivity act = write("周六早上集合出发", "地点在北门停车场");
        // The screen finishing marks a successful publish; the stored post carries circle 1 and
        // author id 1.
        assertTrue(Pump.until(act::isFinishing));
        JsonObject post = store().find("articles", "title", "周六早上集合出发");
        assertEquals("1", post.get("groupid").getAsString());
        assertEquals("1", post.get("userid").getAsString());
        assertEquals("地点在北门停车场", post.get("content").getAsString());
    }

    /** Short titles are refused on the screen; a non-member's post is refused by the server. */
    @Test
    public void shortTitleAndNonMemberAreRefused() {
        signIn("13800000003");
        write("太短", "内容");
        // A two-character title is refused on the screen itself, with the toast stating the
        // five-character minimum.
        assertEquals("标题长度不能小于5个字", ShadowToast.getTextOfLatestToast());

        WriteGrouopActivity act = write("我也想一起去玩", "可以带上我吗");
        // Account 3 is not in circle 1, so the refusal arrives as a toast, the screen stays open,
        // and no article is stored.
        assertTrue(Pump.until(() -> "加入圈子后才能发帖".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!act.isFinishing());
        assertEquals(null, store().find("articles", "title", "我也想一起去玩"));
    }
}
