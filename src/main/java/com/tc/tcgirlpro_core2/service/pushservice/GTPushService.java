package com.tc.tcgirlpro_core2.service.pushservice;

import com.igexin.sdk.PushService;

/**
 * The push SDK's service, named to PushManager.initialize.
 */
public class GTPushService extends PushService {
}
