/*
 * Request body with integer operation type, order index and flagCommon, plus user and directory
 * ids.
 */
package com.QuareTo.integrate.bean;

public class HomeEditRequest {
    public int operationType;
    public String userId;
    public String directoryId;
    public int orderIndex;
    public int flagCommon;
}
