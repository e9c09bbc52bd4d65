package com.baidu.autoupdatesdk;

// Stand-in for the outside update-check library (Baidu autoupdate): called when uiUpdateAction
// is done.

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
