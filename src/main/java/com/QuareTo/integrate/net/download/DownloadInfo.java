package com.QuareTo.integrate.net.download;

/**
 * One download's state, as the download setting names it.
 */
public class DownloadInfo {

    /** How a download treats a file that is already there. */
    public enum Mode {
        /** continue from where the saved part ends */
        APPEND,
        /** start again from the beginning */
        REPLACE
    }
}
