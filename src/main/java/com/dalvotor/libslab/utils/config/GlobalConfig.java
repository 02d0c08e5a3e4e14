/*
 * Holds compile-time settings shared across the library, currently just the debug switch.
 */
package com.dalvotor.libslab.utils.config;

public interface GlobalConfig {
    /**
     * Debug开关，当App Stroe发布时请关闭
     */
    boolean isDebug = false;
}
