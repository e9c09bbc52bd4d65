package com.baidu.autoupdatesdk;

// Stand-in for the outside update-check library (Baidu autoupdate): the answer to cpUpdateCheck.

public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
