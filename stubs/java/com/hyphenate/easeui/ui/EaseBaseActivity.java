/*
 * Stand-in for the EaseUI library's EaseBaseActivity: the base activity of the chat screens.
 */
package com.hyphenate.easeui.ui;

import android.support.v7.app.AppCompatActivity;

public class EaseBaseActivity extends AppCompatActivity {
}
