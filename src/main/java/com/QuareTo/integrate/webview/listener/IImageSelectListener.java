/*
 * Single-method callback that hands a list of path strings to its implementer.
 */
package com.QuareTo.integrate.webview.listener;

import java.util.List;

public interface IImageSelectListener {
    void onImageSelect(List<String> paths);
}
