// Stand-in for the WeChat open SDK's result: errCode 0 done, -1 error, -2 cancelled by the user.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
}
