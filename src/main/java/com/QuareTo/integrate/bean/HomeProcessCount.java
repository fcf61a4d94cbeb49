/*
 * A BaseResult with a list of process types, each pairing a type string with its to-do count, also
 * kept as a string.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

public class HomeProcessCount extends BaseResult {
    private static final long serialVersionUID = -6053322881821139534L;

    public List<ProcessType> processTypes;

    public static class ProcessType {
        public String todoNum;
        public String processType;
    }
}
