/*
 * Lets the user set the display time of one sticker or subtitle while the shared player previews
 * the video. onCreate picks the paster or font time fragment by the type extra. It gives that
 * fragment the transparent float layer plus either the sticker info or the font id. The shared
 * PlayerManagerKit player is started on create, paused on pause and stopped on destroy, and the
 * tick button only closes the screen.
 */
package com.jz.bincar.videoedit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.videoedit.interfaces.VideoPlayLayout;
import com.jz.bincar.videoedit.motion.TCFontTimeSetFragment;
import com.jz.bincar.videoedit.motion.TCPasterTimeSetFragment;
import com.jz.bincar.videoedit.paster.TCPasterViewInfo;
import com.jz.bincar.videoedit.util.PlayerManagerKit;
import com.jz.bincar.videoedit.view.FloatLayerViewGroup;

/**
 * Sets when one sticker (type 5) or subtitle (type 6) shows in the video, over the playing preview.
 * The float layer holds the rebuilt items only so the fragment can hand them to the editer again;
 * the editer draws them in the preview, so the layer itself stays transparent.
 */
public class TCPosterTimeActivity extends BaseActivity {
    /**
     * Type values carried in the intent; any value other than TYPE_PASTER opens the font fragment.
     */
    public static final int TYPE_PASTER = 5;
    public static final int TYPE_FONT = 6;
    private static final String KEY_TYPE = "type";
    private static final String KEY_FONT_ID = "font_id";
    private static final String KEY_PASTER_INFO = "paster_info";

    private VideoPlayLayout mVideoPlayLayout;

    /**
     * For subtitles: the type and the font id go in the intent.
     */
    public static void startPasterActivity(Context context, int type, String fontId) {
        Intent intent = new Intent(context, TCPosterTimeActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_FONT_ID, fontId);
        context.startActivity(intent);
    }

    /**
     * For stickers: the info is read back with getSerializableExtra in onCreate.
     */
    public static void startPasterActivity(Context context, int type, TCPasterViewInfo info) {
        Intent intent = new Intent(context, TCPosterTimeActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_PASTER_INFO, info);
        context.startActivity(intent);
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        // requestWindowFeature only works before content is set, and setContentView runs later, in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_time);
        mVideoPlayLayout = findViewById(R.id.video_play_layout);
        FloatLayerViewGroup floatLayer = findViewById(R.id.float_layer);
        floatLayer.setAlpha(0f);
        findViewById(R.id.iv_ok).setOnClickListener(v -> finish());

        // Always a fresh fragment: a restored one would miss the float layer it is given here.
        int type = getIntent().getIntExtra(KEY_TYPE, TYPE_FONT);
        // A missing type extra falls back to TYPE_FONT, so this branch runs only when TYPE_PASTER
        // was passed.
        if (type == TYPE_PASTER) {
            TCPasterTimeSetFragment fragment = new TCPasterTimeSetFragment();
            fragment.setPasterType(floatLayer, type,
                    (TCPasterViewInfo) getIntent().getSerializableExtra(KEY_PASTER_INFO));
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
        } else {
            TCFontTimeSetFragment fragment = new TCFontTimeSetFragment();
            fragment.setPasterType(floatLayer, type, getIntent().getStringExtra(KEY_FONT_ID));
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
        }
        // The player layout is set up before playback starts on the shared player.
        mVideoPlayLayout.initPlayerLayout();
        PlayerManagerKit.getInstance().startPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the preview while the screen is not in the foreground.
        PlayerManagerKit.getInstance().pausePlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player when this screen is destroyed.
        PlayerManagerKit.getInstance().stopPlay();
    }
}
