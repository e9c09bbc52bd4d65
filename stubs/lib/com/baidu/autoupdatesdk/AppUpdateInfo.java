package com.baidu.autoupdatesdk;

// Stand-in for the outside update-check library (Baidu autoupdate): information on an update.
// The stand-in never finds one, so none is ever made.

public class AppUpdateInfo {
}
