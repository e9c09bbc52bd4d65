package com.tencent.mm.sdk.modelbase;

// Stand-in for the outside WeChat SDK: a request sent through IWXAPI.sendReq.

public abstract class BaseReq {
    public abstract int getType();
}
