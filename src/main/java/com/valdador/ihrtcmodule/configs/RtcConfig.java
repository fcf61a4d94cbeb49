/*
 * Holds integer constants for RTC user roles, Tencent IM roles, an invite status and video pull
 * strategies. Each group is tied to an IntDef annotation so lint can check int parameters and
 * fields against the listed values.
 */
package com.valdador.ihrtcmodule.configs;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RtcConfig {
    /**
     * rtc  agent  管理员
     * */
    public static final int USER_ROLE_ENGINEER=1;
    public static final int USER_ROLE_ADMIN=2;
    public static final int USER_ROLE_TECHNICIAN=3;
    public static final int USER_ROLE_HELMET=4;
    public static final int USER_ROLE_NOT_HELMET_ENGINEER=5;

    /**
     * tx IM  agent  管理员
     * */
    public static final int TX_USER_ROLE_ANCHOR =  20;
    public static final int TX_USER_ROLE_AUDIENCE =  21;

    /**
     * SOURCE retention means these annotations are dropped at compile time and check nothing at
     * runtime.
     */
    @IntDef({USER_ROLE_ENGINEER,USER_ROLE_ADMIN,USER_ROLE_TECHNICIAN,USER_ROLE_HELMET,USER_ROLE_NOT_HELMET_ENGINEER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserRole {
    }
    @IntDef({TX_USER_ROLE_ANCHOR,TX_USER_ROLE_AUDIENCE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TxUserRole {
    }

    /**
     * INVITE_OVER is the only value RtcConstant allows so far.
     */
    public static final int INVITE_OVER = 1;
    @IntDef({INVITE_OVER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RtcConstant {

    }

    /**
     * 视频约束策略:自动推流
     * 1表示自动拉取，2表示手动拉取
     * */
    public static final int VIDEO_STRATEGY_ALL=1;
    /**
     * 1表示自动拉取，2表示手动拉取
     * */
    public static final int VIDEO_STRATEGY_MANUAL=2;
    @IntDef({VIDEO_STRATEGY_ALL,VIDEO_STRATEGY_MANUAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoStrategyManual {

    }
}
