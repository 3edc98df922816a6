/*
 * Formats a millisecond duration as hours, zero-padded minutes and zero-padded seconds in a
 * Chinese-labelled string.
 */
package com.dalvetix.shopcart;

import java.util.Locale;

/**
 * 描述：时间显示设置
 */

public class timeUI {


    /**
     * Hours are not capped at 24: 3723000 ms gives "1小时 02分 03秒".
     */
    public static String parseTime(Long mills) {
        //time设置小时,分钟，秒
        String time = "%s小时 %s分 %s秒";
        //秒
        long second = (mills / 1000) % 60;
        //分钟
        long min = (mills / 1000 / 60) % 60;
        //小时
        long hours = mills / 1000 / 3600;
        //格式化返回
        return String.format(Locale.CHINA, time,
                "" + hours, min < 10 ? "0" + min : min,
                second < 10 ? "0" + second : second);
    }
}
