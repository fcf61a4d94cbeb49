/*
 * Opens an input stream on demand, closes it and reports the source path.
 */
package com.QuareTo.integrate.luban;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamProvider {
    InputStream open() throws IOException;

    void close();

    String getPath();
}
