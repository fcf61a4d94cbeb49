package com.QuareTo.integrate.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.db.converter.DateConverter;
import com.QuareTo.integrate.db.dao.LocationDao;
import com.QuareTo.integrate.db.dao.OfflineDispatchDao;
import com.QuareTo.integrate.db.entity.OfflineDispatch;
import com.QuareTo.integrate.db.entity.OfflineLocation;
import com.QuareTo.integrate.db.migration.MigrationSet;

/**
 * The app's Room database: the location table (track points that failed to upload) and the
 * offlineDispatch table. The implementation is ZLRoomDatabase_Impl (schema version 1).
 * One instance per process; queries are allowed on the main thread, since the alarm receiver and
 * the settings screen call the DAOs directly.
 */
@Database(entities = {OfflineLocation.class, OfflineDispatch.class}, version = 1, exportSchema = false)
@TypeConverters({DateConverter.class})
public abstract class ZLRoomDatabase extends RoomDatabase {

    // Renaming the file opens a new, empty database. Rows in the old file are no longer read.
    private static final String DB_NAME = "zl_room.db";

    // volatile lets other threads see the fully built instance as soon as it is assigned.
    private static volatile ZLRoomDatabase sInstance;

    public abstract LocationDao getLocationDao();

    public abstract OfflineDispatchDao getOfflineDispatchDao();

    /**
     * Uses the application context from CommonApplication.
     */
    public static ZLRoomDatabase getInstance() {
        return getInstance(CommonApplication.getInstances());
    }

    /**
     * The first call builds the database; later calls return the same instance whatever context
     * they pass.
     */
    public static ZLRoomDatabase getInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (ZLRoomDatabase.class) {
                if (sInstance == null) {
                    // Only the application context is kept, so the singleton never holds on to an
                    // Activity. Raising the version needs a matching migration from MigrationSet,
                    // since no destructive fallback is set; otherwise opening fails.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), ZLRoomDatabase.class, DB_NAME)
                            .addMigrations(MigrationSet.getMigrations())
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
