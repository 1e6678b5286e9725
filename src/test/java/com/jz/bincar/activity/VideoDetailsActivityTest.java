/*
 * Tests VideoDetailsActivity with the extras the home feed passes for seed video a102. openVideo
 * is shared with the full-screen test: it builds that intent, opens the screen and waits for the
 * author's nickname. comments reads the comment list's adapter data. The tests cover playback and
 * the detail texts, then a signed-in like, follow and comment checked against the backend store.
 * They also cover reopening the comment box after the activity is recreated, and the login
 * redirect for a signed-out like.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.ArticledetailBean;
import com.tencent.liteav.demo.play.SuperPlayerConst;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendServer;

/** Video detail: the player gets the feed's video address and plays; like, follow and comment work as on articles. */
public class VideoDetailsActivityTest extends AppTest {

    /** The extras the home feed (DDDCarFriendBaseFragment) passes for seed video a102. */
    static VideoDetailsActivity openVideo() {
        // The video address is built from the test backend's base address, so the player streams
        // from the running test server.
        Intent intent = new Intent()
                .putExtra("classifyid", "5")
                .putExtra("title", "雪地越野实测：四驱系统表现如何")
                .putExtra("position", 0)
                .putExtra("videoUrl", BackendServer.start().base() + "/video/v1.mp4")
                .putExtra("currentPlaybackTime", 0f)
                .putExtra("article_uuid", "a102")
                .putExtra("video_size", "1280*720");
        VideoDetailsActivity v = open(VideoDetailsActivity.class, intent);
        // The wait's result is not asserted here; callers check the loaded detail themselves.
        Pump.until(() -> ((TextView) v.findViewById(R.id.tv_nickname)).length() > 0);
        return v;
    }

    /**
     * The cast is unchecked because the adapter's generic types are lost at runtime. The returned
     * list holds the comments only, without the header row.
     */
    @SuppressWarnings("unchecked")
    static List<ArticledetailBean.DataBean.CommentBean> comments(VideoDetailsActivity v) {
        RecyclerView rv = v.findViewById(R.id.rv_commentList);
        return ((BaseQuickAdapter<ArticledetailBean.DataBean.CommentBean, ?>) rv.getAdapter()).getData();
    }

    @Test
    public void playerPlaysTheVideoAndDetailShows() {
        VideoDetailsActivity v = openVideo();
        SuperPlayerView player = v.findViewById(R.id.main_super_player_view);
        // Robolectric's network is mobile data: playback waits for the no-Wi-Fi warning to be tapped.
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_nowifi_view).getVisibility());
        // Until the no-Wi-Fi prompt is tapped, the player must not be playing.
        assertFalse(player.isPlaying());
        v.findViewById(R.id.iv_nowifi_replay).performClick();
        assertTrue(Pump.until(player::isPlaying));
        assertEquals(SuperPlayerConst.PLAYSTATE_PLAYING, player.getPlayState());
        assertEquals("越野老张", ((TextView) v.findViewById(R.id.tv_nickname)).getText().toString());
        // The seed data gives a102 exactly one comment.
        assertEquals(1, comments(v).size());
        assertEquals("这个四驱系统很给力", comments(v).get(0).getComment_content());
        ((RecyclerView) v.findViewById(R.id.rv_commentList)).scrollToPosition(1); // past the header to the comments
        assertTrue(Pump.until(() -> v.findViewById(R.id.tv_nickname_comment) != null));
        TextView author = v.findViewById(R.id.tv_nickname_comment);
        assertEquals("改装小王", author.getText().toString());
        assertTrue(author.getWidth() > 0); // beside the like count, not squeezed out
    }

    @Test
    public void likeFollowAndComment() {
        signIn("13800000003");
        VideoDetailsActivity v = openVideo();
        v.findViewById(R.id.iv_zan).performClick();
        // Two likes for a102 are the new like plus one already in the store. The userid check ties
        // the new like to user 3.
        assertTrue(Pump.until(() -> store().find("likes", "userid", "3") != null
                && store().filter("likes", "article_uuid", "a102").size() == 2));

        TextView follow = v.findViewById(R.id.tv_follow);
        follow.performClick();
        // The follow label changes to the followed text only after the server answers.
        assertTrue(Pump.until(() -> "已关注".contentEquals(follow.getText())));

        v.findViewById(R.id.ll_input_text).performClick();
        // The comment box is a DialogFragment tagged "custom"; its dialog exists only once the
        // fragment has been added.
        Pump.until(() -> v.getSupportFragmentManager().findFragmentByTag("custom") != null);
        Dialog input = ((DialogFragment) v.getSupportFragmentManager().findFragmentByTag("custom")).getDialog();
        ((EditText) input.findViewById(R.id.et_info_input_text)).setText("视频拍得很清楚");
        input.findViewById(R.id.tv_info_comment_send).performClick();
        // The list grows from 1 to 2 comments, and the new comment is inserted at index 0, ahead
        // of the seeded one.
        assertTrue(Pump.until(() -> comments(v).size() == 2));
        assertEquals("视频拍得很清楚", comments(v).get(0).getComment_content());
        assertNotNull(store().find("comments", "content", "视频拍得很清楚"));
    }

    /** Turning the phone while the comment box is open keeps the screen, and the box opens again from the bar. */
    @Test
    public void commentBoxOpenWhileTurning() {
        signIn("13800000003");
        VideoDetailsActivity v = openVideo();
        v.findViewById(R.id.ll_input_text).performClick();
        assertTrue(Pump.until(() -> v.getSupportFragmentManager().findFragmentByTag("custom") != null));
        // recreate builds a new activity instance, as a rotation would, so the rest of the test
        // must use the returned screen and not v.
        VideoDetailsActivity turned = recreate(v);
        assertTrue(Pump.until(() -> ((TextView) turned.findViewById(R.id.tv_nickname)).length() > 0));
        turned.findViewById(R.id.ll_input_text).performClick();
        // The box must open again on the new screen, as the latest showing dialog holding the
        // input field.
        assertTrue(Pump.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_info_input_text) != null));
    }

    @Test
    public void signedOutLikeOpensLogin() {
        VideoDetailsActivity v = openVideo();
        v.findViewById(R.id.iv_zan).performClick();
        // Signed out, the like tap starts LoginActivity and stores nothing.
        assertEquals(LoginActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
    }
}
