/*
 * Room row for the `location` table. Each row holds one longitude/latitude pair as text, tied to a
 * dispatch and a serverBP, with a time.
 */
package com.QuareTo.integrate.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

@Entity(tableName = "location")
public class OfflineLocation implements Serializable {
    /**
     * Leave id at 0 on new rows so the insert assigns it.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;// 设置主键id为自增长

    public String dispatchId;
    public String serverBP;
    public String longitude;
    public String latitude;
    public Date time;
}
