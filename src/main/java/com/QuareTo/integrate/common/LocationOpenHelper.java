/*
 * Keeps three local tables in one SQLite database: location fixes, device status records keyed by
 * main frame code, and offline dispatch orders. Writes go through execSQL with bound parameters,
 * mostly inside one transaction per call. Each read builds a SELECT, walks the cursor and copies
 * every column by name into a new bean, so every result list is freshly built. The offline order
 * table keeps two status columns: dispatchStatus, which updateOffLine changes, and
 * undispatchStatus, which is set once on insert from the same value.
 */
package com.QuareTo.integrate.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.QuareTo.integrate.bean.LocationPosition;
import com.QuareTo.integrate.bean.OffDevice;
import com.QuareTo.integrate.bean.OffLineBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class LocationOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade with the old and new numbers the
     * next time an existing database is opened.
     */
    private static final int SCHEMA_VERSION = 6;
    /**
     * File name of the database in the app's database directory; changing it opens a new, empty
     * database instead of the existing one.
     */
    private static final String DATABASE_NAME = "lunchlist.db";

    public LocationOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, SCHEMA_VERSION);
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, so it must already hold the latest
        // schema, including undispatchStatus, which onUpgrade adds only to existing version 5
        // files.
        db.execSQL("CREATE TABLE location (_id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, serverBP TEXT, longitude TEXT, latitude TEXT, orderId TEXT,error TEXT);");
        // No primary key or uniqueness here, so inserting the same mainFrameCode twice keeps both
        // rows and countDevice returns both.
        db.execSQL("CREATE TABLE deviceRecordList (mainFrameCode TEXT, deviceStatus TEXT);");
        db.execSQL("CREATE TABLE offLineList (carPlate TEXT, customerName TEXT, deviceModle TEXT, dispatchId TEXT, dispatchStartTime TEXT, dispatchStatus TEXT, linkMobile TEXT, linkman TEXT, mainFrameCode TEXT, mainFrameType TEXT, serviceContent TEXT, serviceId TEXT, verifyTime TEXT,serviceType TEXT,undispatchStatus TEXT);");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from 5 to 6 is handled; any other old and new version pair passes through
        // with no schema change.
        if (oldVersion == 5 && newVersion == 6) {
            db.execSQL("ALTER TABLE offLineList ADD undispatchStatus TEXT;");
        }
    }

    /**
     * Inserts every bean in one transaction, so the whole batch is committed together at
     * setTransactionSuccessful and endTransaction. Values go through String.valueOf, which turns a
     * null reference into the text "null"; a bean with no dispatchStatus is stored as "null", and
     * both countOffLine(null) and countOffLine("null") match it, since that query applies the same
     * conversion.
     */
    public void insertoffLine(ArrayList<OffLineBean> offLineBeanList) {
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        int size = offLineBeanList.size();
        for(int i=0; i<size; i++) {
            // undispatchStatus is filled with dispatchStatus
            db.execSQL("insert into offLineList (carPlate , customerName, deviceModle, dispatchId, dispatchStartTime, dispatchStatus, linkMobile, linkman," +
                    " mainFrameCode, mainFrameType, serviceContent, serviceId, verifyTime,serviceType,undispatchStatus) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[] {String.valueOf(offLineBeanList.get(i).carPlate), String.valueOf(offLineBeanList.get(i).customerName), String.valueOf(offLineBeanList.get(i).deviceModle),
                    String.valueOf(offLineBeanList.get(i).dispatchId), String.valueOf(offLineBeanList.get(i).dispatchStartTime), String.valueOf(offLineBeanList.get(i).dispatchStatus),
                    String.valueOf(offLineBeanList.get(i).linkMobile), String.valueOf(offLineBeanList.get(i).linkman), String.valueOf(offLineBeanList.get(i).mainFrameCode),
                    String.valueOf(offLineBeanList.get(i).mainFrameType), String.valueOf(offLineBeanList.get(i).serviceContent),
                    String.valueOf(offLineBeanList.get(i).serviceId), String.valueOf(offLineBeanList.get(i).verifyTime), String.valueOf(offLineBeanList.get(i).serviceType), String.valueOf(offLineBeanList.get(i).dispatchStatus)});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns every offline order row; an empty table gives an empty list, never null.
     */
    public ArrayList<OffLineBean> getAlloffLine() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("* ");
        sb.append("FROM offLineList");
        Cursor cursor = getReadableDatabase().rawQuery(sb.toString(), null);
        ArrayList<OffLineBean> mList = new ArrayList<>();
        while (cursor.moveToNext()) {
            OffLineBean mBeaned = new OffLineBean();
            mBeaned.setCarPlate(cursor.getString(cursor.getColumnIndex("carPlate")));
            mBeaned.setCustomerName(cursor.getString(cursor.getColumnIndex("customerName")));
            mBeaned.setDeviceModle(cursor.getString(cursor.getColumnIndex("deviceModle")));
            mBeaned.setDispatchId(cursor.getString(cursor.getColumnIndex("dispatchId")));
            mBeaned.setDispatchStartTime(cursor.getString(cursor.getColumnIndex("dispatchStartTime")));
            mBeaned.setDispatchStatus(cursor.getString(cursor.getColumnIndex("dispatchStatus")));
            mBeaned.setLinkMobile(cursor.getString(cursor.getColumnIndex("linkMobile")));
            mBeaned.setLinkman(cursor.getString(cursor.getColumnIndex("linkman")));
            mBeaned.setMainFrameCode(cursor.getString(cursor.getColumnIndex("mainFrameCode")));
            mBeaned.setMainFrameType(cursor.getString(cursor.getColumnIndex("mainFrameType")));
            mBeaned.setServiceContent(cursor.getString(cursor.getColumnIndex("serviceContent")));
            mBeaned.setServiceId(cursor.getString(cursor.getColumnIndex("serviceId")));
            mBeaned.setVerifyTime(cursor.getString(cursor.getColumnIndex("verifyTime")));
            mBeaned.setServiceType(cursor.getString(cursor.getColumnIndex("serviceType")));
            mBeaned.setUndispatchStatus(cursor.getString(cursor.getColumnIndex("undispatchStatus")));
            mList.add(mBeaned);
        }
        return mList;
    }

    /**
     * Clears every offline order row; an exception from the database is caught and not passed on,
     * so the caller sees no failure.
     */
    public void deleteoffLine() {
        try {
            getWritableDatabase().execSQL("delete from offLineList");
        } catch (Exception e) {

        }
    }

    /**
     * Deletes all rows whose dispatchId matches, so duplicates inserted under the same id go
     * together; a null id is bound as the text "null".
     */
    public void deleteOffLine(String dispatchId) {
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();

        db.execSQL("delete from offLineList where dispatchId=?", new Object[] {String.valueOf(dispatchId)});

        db.setTransactionSuccessful();
        db.endTransaction();
    }


    /**
     * Returns the matching rows rather than a number; the list's size is the count. The argument
     * is compared with dispatchStatus, the current value, not with undispatchStatus.
     */
    public ArrayList<OffLineBean> countOffLine(String dispatchStatus) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("* ");
        sb.append("FROM offLineList ");
        sb.append("where dispatchStatus=?");
        Cursor cursor = getReadableDatabase().rawQuery(sb.toString(), new String[] {String.valueOf(dispatchStatus)});
        ArrayList<OffLineBean> mList = new ArrayList<>();
        while (cursor.moveToNext()) {
            OffLineBean mBeaned = new OffLineBean();
            mBeaned.setCarPlate(cursor.getString(cursor.getColumnIndex("carPlate")));
            mBeaned.setCustomerName(cursor.getString(cursor.getColumnIndex("customerName")));
            mBeaned.setDeviceModle(cursor.getString(cursor.getColumnIndex("deviceModle")));
            mBeaned.setDispatchId(cursor.getString(cursor.getColumnIndex("dispatchId")));
            mBeaned.setDispatchStartTime(cursor.getString(cursor.getColumnIndex("dispatchStartTime")));
            mBeaned.setDispatchStatus(cursor.getString(cursor.getColumnIndex("dispatchStatus")));
            mBeaned.setLinkMobile(cursor.getString(cursor.getColumnIndex("linkMobile")));
            mBeaned.setLinkman(cursor.getString(cursor.getColumnIndex("linkman")));
            mBeaned.setMainFrameCode(cursor.getString(cursor.getColumnIndex("mainFrameCode")));
            mBeaned.setMainFrameType(cursor.getString(cursor.getColumnIndex("mainFrameType")));
            mBeaned.setServiceContent(cursor.getString(cursor.getColumnIndex("serviceContent")));
            mBeaned.setServiceId(cursor.getString(cursor.getColumnIndex("serviceId")));
            mBeaned.setVerifyTime(cursor.getString(cursor.getColumnIndex("verifyTime")));
            mBeaned.setServiceType(cursor.getString(cursor.getColumnIndex("serviceType")));
            mBeaned.setUndispatchStatus(cursor.getString(cursor.getColumnIndex("undispatchStatus")));
            mList.add(mBeaned);
        }
        return mList;
    }


    /**
     * Returns a list because dispatchId is not unique in this table; zero, one or several rows can
     * match.
     */
    public ArrayList<OffLineBean> findOffLine(String dispatchId) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("* ");
        sb.append("FROM offLineList ");
        sb.append("where dispatchId=?");
        Cursor cursor = getReadableDatabase().rawQuery(sb.toString(), new String[] {String.valueOf(dispatchId)});
        ArrayList<OffLineBean> mList = new ArrayList<>();
        while (cursor.moveToNext()) {
            OffLineBean mBeaned = new OffLineBean();
            mBeaned.setCarPlate(cursor.getString(cursor.getColumnIndex("carPlate")));
            mBeaned.setCustomerName(cursor.getString(cursor.getColumnIndex("customerName")));
            mBeaned.setDeviceModle(cursor.getString(cursor.getColumnIndex("deviceModle")));
            mBeaned.setDispatchId(cursor.getString(cursor.getColumnIndex("dispatchId")));
            mBeaned.setDispatchStartTime(cursor.getString(cursor.getColumnIndex("dispatchStartTime")));
            mBeaned.setDispatchStatus(cursor.getString(cursor.getColumnIndex("dispatchStatus")));
            mBeaned.setLinkMobile(cursor.getString(cursor.getColumnIndex("linkMobile")));
            mBeaned.setLinkman(cursor.getString(cursor.getColumnIndex("linkman")));
            mBeaned.setMainFrameCode(cursor.getString(cursor.getColumnIndex("mainFrameCode")));
            mBeaned.setMainFrameType(cursor.getString(cursor.getColumnIndex("mainFrameType")));
            mBeaned.setServiceContent(cursor.getString(cursor.getColumnIndex("serviceContent")));
            mBeaned.setServiceId(cursor.getString(cursor.getColumnIndex("serviceId")));
            mBeaned.setVerifyTime(cursor.getString(cursor.getColumnIndex("verifyTime")));
            mBeaned.setServiceType(cursor.getString(cursor.getColumnIndex("serviceType")));
            mBeaned.setUndispatchStatus(cursor.getString(cursor.getColumnIndex("undispatchStatus")));
            mList.add(mBeaned);
        }
        return mList;
    }


    /**
     * Changes only dispatchStatus. For example, a row inserted with status "2" holds "2" in both
     * columns; after updateOffLine(id, "3"), dispatchStatus is "3" while undispatchStatus still
     * holds "2", so the status from insert time stays readable.
     */
    public void updateOffLine(String dispatchId,String dispatchStatus) {
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();

        db.execSQL("update offLineList set dispatchStatus= ? where dispatchId=?", new Object[] {String.valueOf(dispatchStatus), String.valueOf(dispatchId)});

        db.setTransactionSuccessful();
        db.endTransaction();
    }


    /**
     * Prefixes each of /, [, ], %, &, _, ( and ) with a slash and doubles single quotes. The slash
     * is doubled first; done later, it would double the slashes just added. Example: "a_b(1)'s"
     * becomes "a/_b/(1/)''s". In SQLite, a LIKE pattern declared with ESCAPE '/' treats each
     * character prefixed this way literally.
     */
    public String sqliteEscape(String keyWord) {
        keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("'", "''");
        keyWord = keyWord.replace("[", "/[");
        keyWord = keyWord.replace("]", "/]");
        keyWord = keyWord.replace("%", "/%");
        keyWord = keyWord.replace("&", "/&");
        keyWord = keyWord.replace("_", "/_");
        keyWord = keyWord.replace("(", "/(");
        keyWord = keyWord.replace(")", "/)");
        return keyWord;
    }

    public JSONArray jsonArrayEscape(JSONArray jsonArray) {
        int size = jsonArray.length();

        JSONArray jsonArray2 = new JSONArray();

        for(int i=0; i<size; i++) {
            try {
                jsonArray.getJSONObject(i).getString("mainFrameCode");
                jsonArray.getJSONObject(i).getString("deviceStatus");
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }

        }

        return jsonArray2;
    }

    /**
     * Inserts one deviceRecordList row per array element in one transaction. An element that is
     * not a JSON object, or lacks mainFrameCode or deviceStatus, throws JSONException, which is
     * printed and skips just that element; the remaining rows are still committed.
     */
    public void insertDevice(JSONArray jsonArray) {
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();

        int size = jsonArray.length();
        for(int i=0; i<size; i++) {
            try {
                db.execSQL("insert into deviceRecordList (mainFrameCode , deviceStatus) values (?,?)",
                        new Object[] {jsonArray.getJSONObject(i).getString("mainFrameCode"),
                        jsonArray.getJSONObject(i).getString("deviceStatus")});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns every record stored for the given main frame code; a null code is bound as the text
     * "null" and matches only rows holding that text.
     */
    public ArrayList<OffDevice> countDevice(String mainFrameCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("* ");
        sb.append("FROM deviceRecordList ");
        sb.append("where mainFrameCode=?");
        Cursor cursor = getReadableDatabase().rawQuery(sb.toString(), new String[] {String.valueOf(mainFrameCode)});
        ArrayList<OffDevice> mList = new ArrayList<>();
        while (cursor.moveToNext()) {
            OffDevice mBeaned = new OffDevice();
            mBeaned.setMainFrameCode(cursor.getString(cursor.getColumnIndex("mainFrameCode")));
            mBeaned.setDeviceStatus(cursor.getString(cursor.getColumnIndex("deviceStatus")));
            mList.add(mBeaned);
        }
        return mList;
    }

    /**
     * Selects only the two columns the beans need, so getColumnIndex finds both; an empty table
     * gives an empty list.
     */
    public ArrayList<OffDevice> getAllDevice() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("mainFrameCode, ");
        sb.append("deviceStatus ");
        sb.append("FROM deviceRecordList");
        Cursor cursor = getReadableDatabase().rawQuery(sb.toString(), null);
        ArrayList<OffDevice> mList = new ArrayList<>();
        while (cursor.moveToNext()) {
            OffDevice mBeaned = new OffDevice();
            mBeaned.setMainFrameCode(cursor.getString(cursor.getColumnIndex("mainFrameCode")));
            mBeaned.setDeviceStatus(cursor.getString(cursor.getColumnIndex("deviceStatus")));
            mList.add(mBeaned);
        }
        return mList;
    }

    /**
     * Clears the device table; a database exception is caught and dropped.
     */
    public void deleteDevice() {
        try {
            getWritableDatabase().execSQL("delete from deviceRecordList");
        } catch (Exception e) {

        }
    }




    /**
     * Reads every location row into beans; _id is selected but not copied, so the returned beans
     * carry no row id that update could use.
     */
    public ArrayList<LocationPosition> getAll(String mLocName, String mLocTypeCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("_id, ");
        sb.append("time, ");
        sb.append("serverBP, ");
        sb.append("longitude, ");
        sb.append("latitude, ");
        sb.append("orderId, ");
        sb.append("error ");
        sb.append("FROM location");
        Cursor cursor = getReadableDatabase().rawQuery(sb.toString(), null);
        ArrayList<LocationPosition> mList = new ArrayList<>();
        while (cursor.moveToNext()) {
            LocationPosition mBeaned = new LocationPosition();
            mBeaned.setTime(cursor.getString(cursor.getColumnIndex("time")));
            mBeaned.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            mBeaned.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            mBeaned.setServerBP(cursor.getString(cursor.getColumnIndex("serverBP")));
            mBeaned.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
            mBeaned.setError(cursor.getString(cursor.getColumnIndex("error")));
            mList.add(mBeaned);
        }
        return mList;
    }

    /**
     * Appends one location row, with _id assigned by AUTOINCREMENT, so an id from a deleted row is
     * never reused. As in insertoffLine, null arguments are stored as the text "null".
     */
    public void insert(String time,String serverBP,String longitude,String latitude,String orderId,String error) {
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        db.execSQL("insert into location (time , serverBP,longitude,latitude,orderId,error) values (?,?,?,?,?,?)",
                new Object[] {String.valueOf(time), String.valueOf(serverBP), String.valueOf(longitude), String.valueOf(latitude), String.valueOf(orderId), String.valueOf(error)});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Overwrites all six data columns of the row whose _id equals id; SQLite column names ignore
     * case, so "_ID" matches _id. Here ContentValues stores a null as SQL NULL, unlike insert, and
     * an id with no row changes nothing.
     */
    public void update(String id,String time,String serverBP,String longitude,String latitude,String orderId,String error) {
        ContentValues values = new ContentValues();
        String[] place_ids = new String[] {id};
        values.put("time", time);
        values.put("serverBP", serverBP);
        values.put("longitude",longitude);
        values.put("latitude",latitude);
        values.put("orderId",orderId);
        values.put("error",error);

        SQLiteDatabase db = getWritableDatabase();
        db.update("location", values, "_ID=?", place_ids);
    }

    /**
     * Clears the location table; because of AUTOINCREMENT, new ids keep rising after this rather
     * than starting again at 1.
     */
    public void delete() {
        try {
            getWritableDatabase().execSQL("delete from location");
        } catch (Exception e) {

        }
    }



    /**
     * These accessors read by position from a cursor the caller supplies. Over a location cursor
     * in table order, as getAll selects, position 1 is time, 2 serverBP, 3 longitude, 4 latitude
     * and 5 orderId.
     */
    public String getName(Cursor cursor) {
        return (cursor.getString(1));
    }

    public String getAddress(Cursor cursor) {
        return (cursor.getString(2));
    }

    public String getType(Cursor cursor) {
        return (cursor.getString(3));
    }

    public String getNotes(Cursor cursor) {
        return (cursor.getString(4));
    }

    public String getPhone(Cursor cursor) {
        return (cursor.getString(5));
    }

}
