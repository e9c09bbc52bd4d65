package cn.sharesdk.framework;

// Stand-in for the outside share library (ShareSDK): nothing to set up, no social network exists
// here.

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
