/*
 * Room DAO for the `offlineDispatch` table, whose rows are keyed by a string id. It covers entity
 * insert, update and delete, clearing the table, and lookups filtered by servType or id. With
 * Room's default insert conflict strategy, inserting an id that already exists throws.
 */
package com.QuareTo.integrate.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.QuareTo.integrate.db.entity.OfflineDispatch;

import java.util.List;

@Dao
public interface OfflineDispatchDao {
    // 插入一条派工单
    @Insert
    void insertOfflineDispatch(OfflineDispatch offlineDispatch);

    // 插入多条派工单。若要插入多个，传入参数需要为数组或集合
    @Insert()
    void insertOfflineDispatches(List<OfflineDispatch> offlineDispatches);

    // 删除一条派工单
    @Delete
    void deleteOfflineDispatch(OfflineDispatch offlineDispatch);

    // 修改一条派工单
    @Update
    void updateOfflineDispatch(OfflineDispatch offlineDispatch);

    // 清空表中的派工单
    @Query("DELETE FROM offlineDispatch")
    void deleteAll();

    // 查询所有派工单
    @Query("SELECT * FROM offlineDispatch")
    List<OfflineDispatch> getAllOfflineDispatches();

    // 统计指定服务类型的派工单数量
    @Query("SELECT count(*) FROM offlineDispatch where servType = :servType")
    int countOfflineDispatchByServeType(String servType);

    /**
     * Returns every row whose servType equals the argument. A null argument compares with `=`, so
     * it matches nothing.
     */
    @Query("SELECT * FROM offlineDispatch where servType = :servType")
    List<OfflineDispatch> getOfflineDispatchByServeType(String servType);

    /**
     * Returns the single row with this id, or null when no row matches.
     */
    @Query("SELECT * FROM offlineDispatch where id = :id")
    OfflineDispatch getOfflineById(String id);

    /**
     * Deletes by id string alone, which differs from the entity overload above that matches on the
     * entity's primary key.
     */
    @Query("DELETE FROM offlineDispatch WHERE id = :id")
    void deleteOfflineDispatch(String id);
}
