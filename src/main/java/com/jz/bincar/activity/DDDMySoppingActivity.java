/*
 * Shows a screen whose title is set in black to the R.string.me_shop text and which the rl_bac
 * view closes; it loads no data and keeps no state.
 */
package com.jz.bincar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;

public class DDDMySoppingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysopping);
        // Tapping this view only finishes the activity.
        findViewById(R.id.rl_bac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.black));
        tv_title.setText(getString(R.string.me_shop));

    }
}
