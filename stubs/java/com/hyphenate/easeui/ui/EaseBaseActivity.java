package com.hyphenate.easeui.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the EaseUI library's EaseBaseActivity: the base activity of the chat screens.
 */
public class EaseBaseActivity extends AppCompatActivity {
}
