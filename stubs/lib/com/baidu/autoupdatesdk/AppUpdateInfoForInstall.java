package com.baidu.autoupdatesdk;

// Stand-in for the outside update-check library (Baidu autoupdate): an update ready to install.
// The stand-in never finds one, so none is ever made.

public class AppUpdateInfoForInstall {
    private String installPath;

    public String getInstallPath() {
        return installPath;
    }
}
