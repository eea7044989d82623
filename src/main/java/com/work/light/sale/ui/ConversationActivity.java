package com.work.light.sale.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.work.light.sale.R;
import com.work.light.sale.tim.conversation.ConversationFragment;

public class ConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // Status bar painted with title_bg_2. Content laid out below it through fitsSystemWindows.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.title_bg_2).init();
        // Adds the conversation fragment into fragment_container on the first onCreate; a re-created
        // screen gets back the one it had.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, ConversationFragment.instance()).commit();
        }
    }

}
