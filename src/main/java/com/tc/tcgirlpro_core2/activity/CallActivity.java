package com.tc.tcgirlpro_core2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.util.VoiceCallManager;

/**
 * The call screen of the actions COM_TC_VOICECALL_ID and COM_TC_VIDEOCALL_ID: its callers name the other user in
 * agora_account_id, and it starts the app's voice call to that user (microphone, then the server's gate, whose
 * dialogs show over this screen, then the dial page). Video calls take the same way.
 */
public class CallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VoiceCallManager.getInstance().requestVoiceCall(this, getIntent().getStringExtra("agora_account_id"));
    }
}
