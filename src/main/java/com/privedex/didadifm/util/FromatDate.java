/*
 * Date and duration helpers. They format seconds-since-epoch text with a chosen pattern, spell a
 * second count as days, hours, minutes and seconds, and compare a stored date string with today.
 * Each call builds its own SimpleDateFormat in the default locale and time zone.
 */
package com.privedex.didadifm.util;

import android.text.TextUtils;

import com.privedex.didadifm.constant.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FromatDate {

    public static final String yyyyMMddC = "yyyy年MM月dd日";  //返回日期格式

    public static final String MMddC = "MM月dd日";  //返回日期格式

    public static final String yyyyMMddHHmmE = "yyyy-MM-dd HH:mm";  //返回日期格式

    public static final String yyyyMMddHHmmssE = "yyyy-MM-dd HH:mm:ss";  //返回日期格式 当前格式

    public static String LongToDate(String LongTime, String fromat) {
        String strTime;
        try {
            long millis = Long.parseLong(LongTime) * 1000; // 如果不转成long型，别出现乘数超过最大值而溢出的问题
            strTime = new SimpleDateFormat(fromat).format(new Date(millis));
        } catch (Exception e) {
            // Reached when the input is not a number or the pattern is invalid. It reslices text
            // shaped like yyyy-MM-dd into the yyyyMMddC form, ignoring the requested pattern, and
            // needs at least 8 characters.
            try {
                strTime = LongTime.substring(0, 4) + "年" + LongTime.substring(5, 7) + "月" +
                        LongTime.substring(8, LongTime.length()) + "日";
            } catch (Exception ex) {
                strTime = "1970年1月1日";
            }
        }
        return strTime;
    }

    /**
     * @return 返回 "99天99小时99分钟59秒"
     */
    public static String FromDate(int pushTime) {
        // Example: 90061 gives 1天1小时1分钟1秒 (86400 + 3600 + 60 + 1). Negative input yields negative
        // parts, because int division truncates toward zero.
        String tempTime = pushTime / 86400 + "天";
        pushTime = pushTime - pushTime / 86400 * 24 * 60 * 60;
        tempTime += pushTime / 3600 + "小时";
        pushTime = pushTime - pushTime / 3600 * 60 * 60;
        tempTime += pushTime / 60 + "分钟";
        pushTime = pushTime - pushTime / 60 * 60;
        tempTime += pushTime + "秒";
        return tempTime;
    }

    //保存的城市日期不为空且不是今天时返回true
    public static boolean isNewDay() {
        if (!TextUtils.isEmpty(Constant.cityDate)) {
            SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            if (!Constant.cityDate.equals(dateFormater.format(date))) {
                return true;
            }
        }
        return false;
    }


    //返回"yyyy-MM-dd"
    public static String getDate() {
        // Today in the default time zone, in the form isNewDay compares against.
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dateFormater.format(date);
    }

}
