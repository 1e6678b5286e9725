/*
 * Lists motion effects in a horizontal StaticTimeAdapter built from ICONS and the
 * videoedit_motion_effects names, so the two must stay the same length and order. A tap changes
 * the effect list held by VideoEditerSDK, and updateView then reads that list back. The highlight
 * and the count shown therefore come from the shared state, not from the tap.
 */
package com.jz.bincar.videoedit.motion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.R;
import com.jz.bincar.videoedit.filter.StaticTimeAdapter;
import com.jz.bincar.videoedit.util.VideoEditerSDK;

import java.util.Arrays;
import java.util.List;

/**
 * Motion (special) effects: tapping one adds it to the video's effects, "none" removes them all.
 * The choices are kept in VideoEditerSDK until the effects screen applies or cancels them.
 */
public class TCMotionFragment extends AbsMotionFragment {
    /**
     * Position 0 is the clear-all entry; positions 1 to 4 are passed to addMotionEffect as the
     * effect number.
     */
    private static final List<Integer> ICONS = Arrays.asList(R.drawable.videoedit_effect_none,
            R.drawable.videoedit_effect_1, R.drawable.videoedit_effect_2, R.drawable.videoedit_effect_3,
            R.drawable.videoedit_effect_4);

    private StaticTimeAdapter mAdapter;
    private TextView mTip;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_effect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> names = Arrays.asList(getResources().getStringArray(R.array.videoedit_motion_effects));
        mTip = view.findViewById(R.id.tv_effect_tip);
        RecyclerView recyclerView = view.findViewById(R.id.rv_effect);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mAdapter = new StaticTimeAdapter(getActivity(), ICONS, names);
        mAdapter.setOnItemClickListener((v, position) -> {
            if (position == 0) {
                // Calls undoMotionEffect repeatedly until it returns false.
                while (VideoEditerSDK.getInstance().undoMotionEffect()) {
                    // removes every effect
                }
            } else {
                VideoEditerSDK.getInstance().addMotionEffect(position);
            }
            updateView();
        });
        recyclerView.setAdapter(mAdapter);
        updateView();
    }

    /** Shows the last effect added as selected and how many there are. */
    public void updateView() {
        // updateView can be called from outside before the view exists; it does nothing until
        // onViewCreated has built the adapter.
        if (mAdapter == null) {
            return;
        }
        List<Integer> effects = VideoEditerSDK.getInstance().getMotionEffects();
        // The stored effects are the positions that were added, so the newest one maps straight to
        // its list item. For example, effects [2, 4] select item 4, and no effects select item 0.
        mAdapter.setCurrentSelectedPos(effects.isEmpty() ? 0 : effects.get(effects.size() - 1));
        mTip.setText(getString(R.string.videoedit_motion_count, effects.size()));
    }
}
