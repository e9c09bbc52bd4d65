package com.privedex.didadifm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 文件名：SPUtil.java
 * <p>
 * 功能：设置和获取SharedPreferences的类，
 * <p>
 * 当文件不存在的时候，创建一个。
 */
public class SPUtil {

    /**
     * Reassigned on every call, so it only ever holds the last file opened.
     */
    public static SharedPreferences sp;

    /**
     * 保存int值
     *
     * @param path    文件名
     * @param KeyName 键
     * @param value   int值
     */
    public static void setIntSP(Context mConText, String path, String KeyName,
                                int value) {
        // Every setter here uses commit(), which writes synchronously and blocks the calling
        // thread. Its boolean result is ignored, so a failed write goes unnoticed.
        sp = mConText.getSharedPreferences(path, Context.MODE_PRIVATE);
        sp.edit().putInt(KeyName, value).commit();
    }

    /**
     * 保存boolean值
     *
     * @param path    文件名
     * @param KeyName 键
     * @param value   boolean值
     */
    public static void setBooleanSP(Context mConText, String path,
                                    String KeyName, boolean value) {
        sp = mConText.getSharedPreferences(path, Context.MODE_PRIVATE);
        sp.edit().putBoolean(KeyName, value).commit();
    }

    /**
     * 保存float值
     *
     * @param path    文件名
     * @param KeyName 键
     * @param value   float值
     */
    public static void setFloatSP(Context mConText, String path,
                                  String KeyName, float value) {
        sp = mConText.getSharedPreferences(path, Context.MODE_PRIVATE);
        sp.edit().putFloat(KeyName, value).commit();
    }

    /**
     * 保存long值
     *
     * @param path    文件名
     * @param KeyName 键
     * @param value   long值
     */
    public static void setLongSP(Context mConText, String path,
                                 String KeyName, long value) {
        sp = mConText.getSharedPreferences(path, Context.MODE_PRIVATE);
        sp.edit().putLong(KeyName, value).commit();
    }

    /**
     * 保存String值
     *
     * @param path    文件名
     * @param KeyName 键
     * @param value   String值
     */
    public static void setStringP(Context mConText, String path,
                                  String KeyName, String value) {
        sp = mConText.getSharedPreferences(path, Context.MODE_PRIVATE);
        sp.edit().putString(KeyName, value).commit();
    }

    /**
     * 获取keyName的值
     *
     * @param path    文件名
     * @param KeyName 键
     * @return int
     */
    public static int getIntSP(Context mConText, String path,
                               String KeyName) {
        sp = mConText.getSharedPreferences(path, Context.MODE_PRIVATE);
        // A missing key returns 0, the same as a stored 0. Reading a key stored under another type
        // throws ClassCastException, as with every getter here.
        return sp.getInt(KeyName, 0);
    }

    /**
     * 获取keyName的值
     *
     * @param path    文件名
     * @param KeyName 键
     * @return boolean
     */
    public static boolean getBooleanSP(Context mConText, String path,
                                       String KeyName) {
        sp = mConText.getSharedPreferences(path, Context.MODE_PRIVATE);
        // A missing key returns false, the same as a stored false.
        return sp.getBoolean(KeyName, false);
    }

    /**
     * 获取keyName的值
     *
     * @param path    文件名
     * @param KeyName 键
     * @return float
     */
    public static float getFloatSP(Context mConText, String path,
                                   String KeyName) {

        sp = mConText.getSharedPreferences(path, Context.MODE_PRIVATE);
        return sp.getFloat(KeyName, 0);
    }

    /**
     * 获取keyName的值
     *
     * @param path    文件名
     * @param KeyName 键
     * @return long
     */
    public static long getLongSP(Context mConText, String path,
                                 String KeyName) {
        sp = mConText.getSharedPreferences(path, Context.MODE_PRIVATE);
        return sp.getLong(KeyName, 0);
    }

    /**
     * 获取keyName的值
     *
     * @param path    文件名
     * @param KeyName 键
     * @return String
     */
    public static String getStringP(Context mConText, String path,
                                    String KeyName) {

        sp = mConText.getSharedPreferences(path, Context.MODE_PRIVATE);
        // A missing key returns an empty string rather than null.
        return sp.getString(KeyName, "");
    }


    /**
     * 删除xml文件中的某一项
     *
     * @param path    文件名
     * @param KeyName 键
     */
    public static void removeSP(Context mConText, String path, String KeyName) {
        sp = mConText.getSharedPreferences(path, Context.MODE_PRIVATE);
        // Removing an absent key leaves the file unchanged.
        sp.edit().remove(KeyName).commit();
    }

}
