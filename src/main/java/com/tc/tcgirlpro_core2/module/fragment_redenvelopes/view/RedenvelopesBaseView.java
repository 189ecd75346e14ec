package com.tc.tcgirlpro_core2.module.fragment_redenvelopes.view;

import com.gardavan.ui.NetCallback;

//view回调接口
public interface RedenvelopesBaseView extends NetCallback {


}
