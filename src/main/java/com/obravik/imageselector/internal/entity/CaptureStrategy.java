package com.obravik.imageselector.internal.entity;

import java.io.Serializable;

/**
 * Where a captured photo goes: isPublic puts it in the shared Pictures folder (else the app's own
 * Pictures folder), and authority is the FileProvider that hands the file to the camera app.
 */
public class CaptureStrategy implements Serializable {
    private static final long serialVersionUID = 1L;

    public final boolean isPublic;
    public final String authority;

    /**
     * authority must name a FileProvider whose paths include the chosen Pictures folder, or
     * FileProvider.getUriForFile throws when a capture starts.
     */
    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
