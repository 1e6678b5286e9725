/*
 * Shows the time effects in a horizontal list built from ICONS and the videoedit_time_effects
 * names, which must stay the same length and order. A tap stores its position as the time effect
 * in VideoEditerSDK, and updateView reads that value back. The highlighted item and the tip
 * therefore follow the shared value.
 */
package com.jz.bincar.videoedit.time;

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
import com.jz.bincar.videoedit.motion.AbsMotionFragment;
import com.jz.bincar.videoedit.util.VideoEditerSDK;

import java.util.Arrays;
import java.util.List;

/**
 * Time effects (none, reverse, repeat, slow motion); one at a time, kept in VideoEditerSDK.
 */
public class TCTimeFragment extends AbsMotionFragment {
    private static final List<Integer> ICONS = Arrays.asList(R.drawable.videoedit_effect_none,
            R.drawable.videoedit_effect_1, R.drawable.videoedit_effect_2, R.drawable.videoedit_effect_3);

    private StaticTimeAdapter mAdapter;
    private TextView mTip;
    /**
     * Kept as a field because updateView uses it to label the chosen effect.
     */
    private List<String> mNames;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_effect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNames = Arrays.asList(getResources().getStringArray(R.array.videoedit_time_effects));
        mTip = view.findViewById(R.id.tv_effect_tip);
        RecyclerView recyclerView = view.findViewById(R.id.rv_effect);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mAdapter = new StaticTimeAdapter(getActivity(), ICONS, mNames);
        mAdapter.setOnItemClickListener((v, position) -> {
            // The position itself is the effect number, with 0 for none.
            VideoEditerSDK.getInstance().setTimeEffect(position);
            updateView();
        });
        recyclerView.setAdapter(mAdapter);
        updateView();
    }

    /** Shows the chosen time effect. */
    public void updateView() {
        // Does nothing before onViewCreated has built the adapter.
        if (mAdapter == null) {
            return;
        }
        int effect = VideoEditerSDK.getInstance().getTimeEffect();
        mAdapter.setCurrentSelectedPos(effect);
        // The stored effect must lie within the names list, since it indexes it directly; e.g.
        // effect 2 shows the third name.
        mTip.setText(mNames.get(effect));
    }
}
