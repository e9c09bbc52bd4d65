package com.tencent.mm.sdk.modelbase;

// Stand-in for the outside WeChat SDK: an answer handed to IWXAPIEventHandler.onResp.
// errCode 0 is success, -2 is cancelled by the user.

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
