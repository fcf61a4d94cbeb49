/*
 * Formats a count of seconds as Chinese duration text. Intervals break into hours, minutes and
 * seconds; periods break into days and hours.
 */
package com.valdador.ihhelmetcontrolmodule.util;

public class AutoPicHelper {
    public static String convertIntervalToStr(int intervalValue){
        StringBuilder builder = new StringBuilder();
        int hour = intervalValue / 3600;
        int min = (intervalValue-hour*3600) / 60;
        int sec = intervalValue % 60;
        if(hour != 0){
            builder.append(hour).append("小时");
        }
        // Minutes appear when they are nonzero or when hours are shown. So 3600 gives 1 hour, 0
        // minutes, 0 seconds, while 45 gives only 45 seconds.
        if(min != 0 || ((min == 0) && (hour != 0))){
            builder.append(min).append("分钟");
        }
        builder.append(sec).append("秒");
        return builder.toString();
    }
    public static String convertPeriodToStr(int intervalValue){
        if(intervalValue == -1){
            return "从不停止";
        }
        StringBuilder builder = new StringBuilder();
        // Any remainder under an hour is dropped, so 90000 gives 1 day 1 hour. A value of -1 is
        // handled above as never stopping.
        int day = intervalValue / (24 * 3600);
        int hour = (intervalValue-day*24*3600) / (60 * 60);
        if(day == 0){
            builder.append(hour).append("小时");
        } else {
            builder.append(day).append("天");
            builder.append(hour).append("小时");
        }
        return builder.toString();
    }
}
