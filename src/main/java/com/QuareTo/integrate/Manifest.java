/*
 * Exposes the app's custom permission name as a constant for code to reference.
 */
package com.QuareTo.integrate;

public final class Manifest {
    public static final class permission {
        public static final String integrate = "getui.permission.GetuiService.com.QuareTo.integrate";
    }
}
