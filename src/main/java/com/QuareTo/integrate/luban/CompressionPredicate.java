/*
 * Boolean test applied to a file path.
 */
package com.QuareTo.integrate.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
