/*
 * Compression callbacks: start, success with the resulting file, or error.
 */
package com.QuareTo.integrate.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
