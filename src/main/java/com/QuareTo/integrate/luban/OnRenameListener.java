/*
 * Maps a file path to a new name string.
 */
package com.QuareTo.integrate.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
