package com.jz.bincar.im;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jz.bincar.R;

/**
 * The 1:1 chat screen: hosts ChatFragment, handing it the "chatInfo" extra that IMManager.startChat
 * puts in the intent.
 */
public class IMChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity);
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            Bundle args = new Bundle();
            args.putSerializable("chatInfo", getIntent().getSerializableExtra("chatInfo"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.empty_view, fragment).commit();
        }
    }

    /** The title bar's back button. */
    public void backclick() {
        finish();
    }
}
