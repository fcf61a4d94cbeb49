/*
 * Checks under Robolectric that an offline location row makes a full round trip through the app's
 * Room database. One row is inserted with fixed strings and a millisecond date, then all rows are
 * read back and the id, latitude and exact time are compared.
 */
package com.QuareTo.integrate;

import static org.junit.Assert.assertEquals;

import com.QuareTo.integrate.db.ZLRoomDatabase;
import com.QuareTo.integrate.db.dao.LocationDao;
import com.QuareTo.integrate.db.entity.OfflineLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /** Room builds the database from the checked-in ZLRoomDatabase_Impl and its LocationDao_Impl. */
    @Test
    public void aLocationRowIsWrittenAndReadBack() {
        LocationDao dao = ZLRoomDatabase.getInstance().getLocationDao();
        OfflineLocation location = new OfflineLocation();
        location.dispatchId = "D1";
        location.longitude = "116.397";
        location.latitude = "39.908";
        location.time = new Date(1700000000000L);
        dao.insertLocation(location);

        List<OfflineLocation> rows = dao.getAllLocations();
        // Exactly one row must come back, so a row left over from elsewhere in the same database
        // would fail this.
        assertEquals(1, rows.size());
        assertEquals("D1", rows.get(0).dispatchId);
        assertEquals("39.908", rows.get(0).latitude);
        // The raw millisecond count is compared, so however the Date is stored in the table, it
        // must not be rounded on the way in or out.
        assertEquals(1700000000000L, rows.get(0).time.getTime());
    }
}
