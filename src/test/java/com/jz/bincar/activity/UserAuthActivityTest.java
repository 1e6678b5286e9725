/*
 * Walks UserAuthActivity through its submit checks into AuthResultActivity. The form is filled
 * step by step, so each missing field yields its own toast. The photo then comes back through the
 * picture selector's result path. A successful submit sets auth state 1 and the real name on user
 * 3 in the backend store, and starts the result screen, whose state label is checked. The second
 * test sets a refused state directly on the store and checks the reason and the link back to the
 * form.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Real-name auth: the form with an ID photo is submitted, and the result screen shows the review state. */
public class UserAuthActivityTest extends AppTest {
    /** What the picture selector hands back for one picked photo. */
    private static Intent pickedPhoto() throws IOException {
        // A real 40 × 30 JPEG at quality 90 is written into the cache folder, so the screen's
        // image loading has an actual file to decode.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sfz.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // The path and the cut path point at the same file, so the screen finds the image
        // whichever of the two it reads.
        media.setCutPath(file.getPath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        // The photo is wrapped as a one-item LocalMedia list under extra_result_media, the extra
        // the screen reads from the picker's result intent.
        return new Intent().putParcelableArrayListExtra("extra_result_media", list);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command and the screenshots run
    public void anApplicationWithAnIdPhotoIsUnderReview() throws IOException {
        signIn("13800000003");
        UserAuthActivity auth = open(UserAuthActivity.class, new Intent());
        ((EditText) auth.findViewById(R.id.et_name)).setText("李明");
        // With only the name filled in, the first refusal is about the ID number.
        auth.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.et_code)).setText("110101199001011234");
        ((EditText) auth.findViewById(R.id.et_messge)).setText("汽车博主");
        // With the name, ID number and description filled in, the photo is the one thing still
        // missing.
        auth.findViewById(R.id.bt_submit).performClick();
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());

        // Tapping the first photo slot opens a popup; its album entry starts the picture selector
        // for a result.
        auth.findViewById(R.id.iv_sfz_1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(auth).getNextStartedActivityForResult();
        // Request code 188 is the one the screen started the picker with; the result below is
        // delivered under it.
        assertEquals(188, picker.requestCode);
        // This delivers the picked photo to the screen as an OK result for that request.
        shadowOf(auth).receiveResult(picker.intent, Activity.RESULT_OK, pickedPhoto());
        // The watermark over the first slot appears once the photo has been accepted into the
        // form.
        assertTrue(Pump.until(() -> auth.findViewById(R.id.iv_watermark_1).getVisibility() == View.VISIBLE, 60000));

        auth.findViewById(R.id.bt_submit).performClick();
        assertTrue(Pump.until(auth::isFinishing, 60000));
        // The submit sets is_auth to "1", the state the result screen then shows as under review.
        assertEquals("1", store().find("users", "userid", "3").get("is_auth").getAsString());
        assertEquals("李明", store().find("users", "userid", "3").get("realname").getAsString());
        Intent result = shadowOf(auth).getNextStartedActivity();
        assertEquals(AuthResultActivity.class.getName(), result.getComponent().getClassName());

        AuthResultActivity state = open(AuthResultActivity.class, result);
        assertTrue(Pump.until(() -> "认证审核中".equals(((TextView) state.findViewById(R.id.tv_auth_state)).getText().toString()), 60000));
    }

    @Test
    public void aRefusedApplicationShowsTheReasonAndOffersToApplyAgain() {
        signIn("13800000003");
        // State "3" with a refusal reason makes the result screen show the reason after its prefix
        // and show the apply-again button.
        store().find("users", "userid", "3").addProperty("is_auth", "3");
        store().find("users", "userid", "3").addProperty("auth_refuse_reason", "照片不清晰");
        AuthResultActivity state = open(AuthResultActivity.class, new Intent());
        TextView tips = state.findViewById(R.id.tv_auth_tips);
        assertTrue(Pump.until(() -> "未通过原因：照片不清晰".equals(tips.getText().toString()), 60000));
        assertEquals(View.VISIBLE, state.findViewById(R.id.tv_auth_again).getVisibility());
        state.findViewById(R.id.tv_auth_again).performClick();
        assertEquals(UserAuthActivity.class.getName(), shadowOf(state).getNextStartedActivity().getComponent().getClassName());
    }
}
