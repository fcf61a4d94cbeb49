/*
 * Room DAO for the `location` table, which stores OfflineLocation rows. It offers single and batch
 * inserts, update and delete by entity, clearing the whole table, and reading every row. Each call
 * runs synchronously on the calling thread.
 */
package com.QuareTo.integrate.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.QuareTo.integrate.db.entity.OfflineLocation;

import java.util.List;

@Dao
public interface LocationDao {
    // 插入一条位置记录
    @Insert
    void insertLocation(OfflineLocation location);

    // 插入多条位置记录。若要插入多个，传入参数需要为数组或集合
    @Insert()
    void insertLocations(List<OfflineLocation> locations);

    // 删除一条位置记录
    @Delete
    void deleteLocation(OfflineLocation location);

    // 更新一条位置记录
    @Update
    void updateLocation(OfflineLocation location);

    // 清空表中的位置记录
    @Query("DELETE FROM location")
    void deleteAll();

    // 查询所有位置记录
    @Query("SELECT * FROM location")
    List<OfflineLocation> getAllLocations();
}
