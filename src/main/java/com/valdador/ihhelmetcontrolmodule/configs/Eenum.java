/*
 * Shared enums. SwitchState maps open and closed to 1 and 0 through getValue. IHVersion returns
 * the label string IH1 or IH2 through getValue.
 */
package com.valdador.ihhelmetcontrolmodule.configs;

/**
 * 存公共枚举的包
 */
public class Eenum {
    /**
     * 数字开关的状态信息
     */
    public enum SwitchState {
        /**
         * 开启状态
         */
        OPENEDED(1),
        /**
         * 关闭状态
         */
        CLOSED(0);
        private int value;

        SwitchState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 用于区分IH1、IH2项目的一些共用的标识信息的枚举
     */
    public enum IHVersion {
        /**
         * IH1
         */
        IH1("IH1"),
        /**
         * IH2
         */
        IH2("IH2");

        private String versionStr;

        IHVersion(String str) {
            versionStr = str;
        }

        public String getValue() {
            return versionStr;
        }
    }
}
