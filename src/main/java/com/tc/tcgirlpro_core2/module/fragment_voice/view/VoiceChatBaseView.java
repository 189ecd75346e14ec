/*
 * Groups the voice-chat views under NetCallback's network callbacks, adding none.
 */
package com.tc.tcgirlpro_core2.module.fragment_voice.view;

import com.gardavan.ui.NetCallback;

public interface VoiceChatBaseView extends NetCallback {
}
