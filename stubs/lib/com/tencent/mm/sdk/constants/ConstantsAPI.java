package com.tencent.mm.sdk.constants;

// Stand-in for the outside WeChat SDK: the command type constant the app compares with.

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
