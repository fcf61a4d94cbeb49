/*
 * Defaults for automatic photo capture: interval 60, period 3600.
 */
package com.valdador.ihhelmetcontrolmodule.configs;

/**
 * 自动拍照配置
 */

public class AutoPicConfigs {
    public static final int DEFAULT_INTERVAL = 60;
    public static final int DEFAULT_PERIOD = 3600;
}
