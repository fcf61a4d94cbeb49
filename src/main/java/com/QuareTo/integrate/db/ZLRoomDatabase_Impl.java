/*
 * Sets up Room's storage for two SQLite tables, `location` and `offlineDispatch`, and hands out
 * the two DAOs that work on them. createOpenHelper wraps a RoomOpenHelper delegate (schema version
 * 1) in the open-helper factory from the Room configuration. That delegate creates, drops and
 * validates the tables and, on open, stores the connection and starts the invalidation tracker
 * that createInvalidationTracker built over the same two table names. clearAllTables empties both
 * tables in one transaction. The DAO getters create each DAO once, lazily, under the lock of this
 * database object.
 */
package com.QuareTo.integrate.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.QuareTo.integrate.db.dao.LocationDao;
import com.QuareTo.integrate.db.dao.LocationDao_Impl;
import com.QuareTo.integrate.db.dao.OfflineDispatchDao;
import com.QuareTo.integrate.db.dao.OfflineDispatchDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ZLRoomDatabase_Impl extends ZLRoomDatabase {
  // Written at most once, inside the synchronized block of getLocationDao; volatile makes the
  // unlocked first read see a fully built instance that another thread stored.
  private volatile LocationDao _locationDao;

  // Lazily created DAO for `offlineDispatch`, published the same way as _locationDao through
  // getOfflineDispatchDao.
  private volatile OfflineDispatchDao _offlineDispatchDao;

  // Room calls this while initialising the database. The returned helper opens the file and sends
  // every create, upgrade and open event through the RoomOpenHelper callback built below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1. RoomOpenHelper checks the identity hash stored in
    // room_master_table against the first hash passed after this delegate, and it also accepts the
    // second hash as a legacy value; on a mismatch it refuses to open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `id` is an AUTOINCREMENT integer key, so the caller normally leaves it unset and SQLite
        // assigns it. Every other column, coordinates included, is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dispatchId` TEXT, `serverBP` TEXT, `longitude` TEXT, `latitude` TEXT, `time` TEXT)");
        // Unlike `location`, the key here is a TEXT `id` that SQLite does not generate, so each
        // insert must supply a non-null id. Apart from `id`, only servMileage, isInSbenddat,
        // remainingSeconds and isResponse are NOT NULL, and an insert that leaves any of them null
        // fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offlineDispatch` (`id` TEXT NOT NULL, `orgid` TEXT, `bindid` TEXT, `createdate` TEXT, `createuser` TEXT, `updatedate` TEXT, `updateuser` TEXT, `processdefid` TEXT, `isend` INTEGER, `servType` TEXT, `servNo` TEXT, `woNo` TEXT, `woSouce` TEXT, `content` TEXT, `woStatus` TEXT, `trafficType` TEXT, `processMode` TEXT, `isSolved` TEXT, `unsolvedReason` TEXT, `cancelReason` TEXT, `vin` TEXT, `srvOrg` TEXT, `srvOrgDesc` TEXT, `srvBp` TEXT, `srvBpDesc` TEXT, `srvBpTel` TEXT, `customerBp` TEXT, `customerDesc` TEXT, `contractBp` TEXT, `contractDesc` TEXT, `contractTel` TEXT, `zgcIfsb` TEXT, `solveType` TEXT, `cklc` TEXT, `hdlc` TEXT, `longitude` TEXT, `latitude` TEXT, `pathtime` TEXT, `localTime` TEXT, `pathtimeAudit` TEXT, `localtimeAudit` TEXT, `timeRefe` TEXT, `timePath` TEXT, `letter` TEXT, `overtime` INTEGER, `worktime` INTEGER, `isAbnormalPlace` TEXT, `isAbnormalTime` TEXT, `isAbnormalLocale` TEXT, `isAbnormalConfirm` TEXT, `isDressingStandard` TEXT, `productRegion` TEXT, `productCity` TEXT, `productDistrict` TEXT, `serviceDesc` TEXT, `attachment` TEXT, `servBindid` TEXT, `servMileage` REAL NOT NULL, `reviewer` TEXT, `isConfirm` TEXT, `servSource` TEXT, `isInitiativeIn` TEXT, `srvBpDescPath` TEXT, `pNo` TEXT, `appointmentTime` TEXT, `responseTime` TEXT, `arrivalTime` TEXT, `estimatedArrivalDate` TEXT, `estimatedArrivalTime` TEXT, `appointmentRemind` TEXT, `reminderDate` TEXT, `reminderTime` TEXT, `endTime` TEXT, `isActive` TEXT, `returnTime` TEXT, `setoutTime` TEXT, `approveRemark` TEXT, `isAbnormal` TEXT, `isAbnormalArrivePos` TEXT, `isAbnormalLocalPos` TEXT, `isAbnormalReturnPos` TEXT, `appointmentReason` TEXT, `srvOrgDeptid` TEXT, `sybDeptid` TEXT, `productDiv` TEXT, `productVer` TEXT, `debugDate` TEXT, `sbenddat` TEXT, `isInSbenddat` INTEGER NOT NULL, `albpMark` TEXT, `bpGrade` TEXT, `remainingSeconds` INTEGER NOT NULL, `appointmentDate` TEXT, `servLocation` TEXT, `bizBp` TEXT, `bizName` TEXT, `bizTel` TEXT, `isResponse` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room keeps its bookkeeping table next to the entity tables; it is not part of the entity
        // schema checked in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in the fixed row 42 with INSERT OR REPLACE, so running this
        // again overwrites rather than duplicates. The stored value must equal the identity hash
        // passed to RoomOpenHelper, or the next open reports a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1898199517841256382357fb2c305b2a')");
      }

      // Used when Room falls back to a destructive migration. It drops only the two entity tables
      // and leaves room_master_table for Room to rewrite.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `location`");
        _db.execSQL("DROP TABLE IF EXISTS `offlineDispatch`");
        // mCallbacks stays null when no callbacks were added to the builder; otherwise each
        // callback is told of the destructive migration in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a newly created file, so callbacks see the empty tables
      // already in place.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection on the database object before anything else runs, so code
        // reached from the tracker or the callbacks can use it.
        mDatabase = _db;
        // Installs the invalidation tracker on this connection before the user callbacks run, so
        // writes made in those callbacks already reach observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes Room's FTS content-sync triggers before migrations run; the schema here declares
      // no FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected shape of each table and compares it with the live schema read through
      // TableInfo.read. It returns at the first table that differs, so a mismatch in `location`
      // hides any mismatch in `offlineDispatch`. RoomOpenHelper turns a false result into an error
      // that carries the Expected/Found text.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity of 6 equals the number of columns in `location`.
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(6);
        // The arguments are the column name, the type affinity, whether it is NOT NULL, its
        // 1-based position in the primary key (0 means not part of the key), the default value
        // (none) and how the column was created.
        _columnsLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("dispatchId", new TableInfo.Column("dispatchId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("serverBP", new TableInfo.Column("serverBP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `location` is expected to have no foreign keys and no indices, so adding either to the
        // table without changing these sets makes validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocation = new TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final TableInfo _existingLocation = TableInfo.read(_db, "location");
        // TableInfo equality compares the table name, columns, foreign keys and indices, so a
        // renamed column or a changed nullability here counts as a mismatch.
        if (! _infoLocation.equals(_existingLocation)) {
          // The failure text names the entity class mapped to the table and prints both
          // descriptions in full, which is the first place to look when a schema change breaks
          // opening.
          return new RoomOpenHelper.ValidationResult(false, "location(com.QuareTo.integrate.db.entity.OfflineLocation).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        // The capacity of 98 equals the number of columns declared for `offlineDispatch`, every
        // one of which is listed below in the same order as in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsOfflineDispatch = new HashMap<String, TableInfo.Column>(98);
        // Position 1 in the key with notNull true matches `id TEXT NOT NULL` and `PRIMARY KEY(id)`
        // in the CREATE statement.
        _columnsOfflineDispatch.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("orgid", new TableInfo.Column("orgid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("bindid", new TableInfo.Column("bindid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("createdate", new TableInfo.Column("createdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("createuser", new TableInfo.Column("createuser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("updatedate", new TableInfo.Column("updatedate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("updateuser", new TableInfo.Column("updateuser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("processdefid", new TableInfo.Column("processdefid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // INTEGER but nullable, like overtime and worktime further down; only four non-key columns
        // in this table are NOT NULL.
        _columnsOfflineDispatch.put("isend", new TableInfo.Column("isend", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("servType", new TableInfo.Column("servType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("servNo", new TableInfo.Column("servNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("woNo", new TableInfo.Column("woNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("woSouce", new TableInfo.Column("woSouce", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("woStatus", new TableInfo.Column("woStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("trafficType", new TableInfo.Column("trafficType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("processMode", new TableInfo.Column("processMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isSolved", new TableInfo.Column("isSolved", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("unsolvedReason", new TableInfo.Column("unsolvedReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("cancelReason", new TableInfo.Column("cancelReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("vin", new TableInfo.Column("vin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("srvOrg", new TableInfo.Column("srvOrg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("srvOrgDesc", new TableInfo.Column("srvOrgDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("srvBp", new TableInfo.Column("srvBp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("srvBpDesc", new TableInfo.Column("srvBpDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("srvBpTel", new TableInfo.Column("srvBpTel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("customerBp", new TableInfo.Column("customerBp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("customerDesc", new TableInfo.Column("customerDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("contractBp", new TableInfo.Column("contractBp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("contractDesc", new TableInfo.Column("contractDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("contractTel", new TableInfo.Column("contractTel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("zgcIfsb", new TableInfo.Column("zgcIfsb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("solveType", new TableInfo.Column("solveType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("cklc", new TableInfo.Column("cklc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("hdlc", new TableInfo.Column("hdlc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("pathtime", new TableInfo.Column("pathtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("localTime", new TableInfo.Column("localTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("pathtimeAudit", new TableInfo.Column("pathtimeAudit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("localtimeAudit", new TableInfo.Column("localtimeAudit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("timeRefe", new TableInfo.Column("timeRefe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("timePath", new TableInfo.Column("timePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("letter", new TableInfo.Column("letter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("overtime", new TableInfo.Column("overtime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("worktime", new TableInfo.Column("worktime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isAbnormalPlace", new TableInfo.Column("isAbnormalPlace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isAbnormalTime", new TableInfo.Column("isAbnormalTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isAbnormalLocale", new TableInfo.Column("isAbnormalLocale", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isAbnormalConfirm", new TableInfo.Column("isAbnormalConfirm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isDressingStandard", new TableInfo.Column("isDressingStandard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("productRegion", new TableInfo.Column("productRegion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("productCity", new TableInfo.Column("productCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("productDistrict", new TableInfo.Column("productDistrict", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("serviceDesc", new TableInfo.Column("serviceDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("servBindid", new TableInfo.Column("servBindid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // One of the four non-key NOT NULL columns, and the only REAL column in the table; its
        // affinity and nullability must both match the live table.
        _columnsOfflineDispatch.put("servMileage", new TableInfo.Column("servMileage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("reviewer", new TableInfo.Column("reviewer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isConfirm", new TableInfo.Column("isConfirm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("servSource", new TableInfo.Column("servSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isInitiativeIn", new TableInfo.Column("isInitiativeIn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("srvBpDescPath", new TableInfo.Column("srvBpDescPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("pNo", new TableInfo.Column("pNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("appointmentTime", new TableInfo.Column("appointmentTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("responseTime", new TableInfo.Column("responseTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("arrivalTime", new TableInfo.Column("arrivalTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("estimatedArrivalDate", new TableInfo.Column("estimatedArrivalDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("estimatedArrivalTime", new TableInfo.Column("estimatedArrivalTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("appointmentRemind", new TableInfo.Column("appointmentRemind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("reminderDate", new TableInfo.Column("reminderDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("reminderTime", new TableInfo.Column("reminderTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isActive", new TableInfo.Column("isActive", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("returnTime", new TableInfo.Column("returnTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("setoutTime", new TableInfo.Column("setoutTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("approveRemark", new TableInfo.Column("approveRemark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isAbnormal", new TableInfo.Column("isAbnormal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isAbnormalArrivePos", new TableInfo.Column("isAbnormalArrivePos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isAbnormalLocalPos", new TableInfo.Column("isAbnormalLocalPos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isAbnormalReturnPos", new TableInfo.Column("isAbnormalReturnPos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("appointmentReason", new TableInfo.Column("appointmentReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("srvOrgDeptid", new TableInfo.Column("srvOrgDeptid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("sybDeptid", new TableInfo.Column("sybDeptid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("productDiv", new TableInfo.Column("productDiv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("productVer", new TableInfo.Column("productVer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("debugDate", new TableInfo.Column("debugDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("sbenddat", new TableInfo.Column("sbenddat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // NOT NULL INTEGER, matching the CREATE statement; remainingSeconds and isResponse follow
        // the same pattern.
        _columnsOfflineDispatch.put("isInSbenddat", new TableInfo.Column("isInSbenddat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("albpMark", new TableInfo.Column("albpMark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("bpGrade", new TableInfo.Column("bpGrade", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("remainingSeconds", new TableInfo.Column("remainingSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("appointmentDate", new TableInfo.Column("appointmentDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("servLocation", new TableInfo.Column("servLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("bizBp", new TableInfo.Column("bizBp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("bizName", new TableInfo.Column("bizName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("bizTel", new TableInfo.Column("bizTel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineDispatch.put("isResponse", new TableInfo.Column("isResponse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Like `location`, `offlineDispatch` is expected to have no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineDispatch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineDispatch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineDispatch = new TableInfo("offlineDispatch", _columnsOfflineDispatch, _foreignKeysOfflineDispatch, _indicesOfflineDispatch);
        // The live `offlineDispatch` table is only read once `location` has already matched.
        final TableInfo _existingOfflineDispatch = TableInfo.read(_db, "offlineDispatch");
        if (! _infoOfflineDispatch.equals(_existingOfflineDispatch)) {
          return new RoomOpenHelper.ValidationResult(false, "offlineDispatch(com.QuareTo.integrate.db.entity.OfflineDispatch).\n"
                  + " Expected:\n" + _infoOfflineDispatch + "\n"
                  + " Found:\n" + _existingOfflineDispatch);
        }
        // Both tables matched, so no message is needed and opening continues.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Intentionally empty: onPreMigrate only removes FTS triggers, and with no FTS tables there
      // is nothing to recreate after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "1898199517841256382357fb2c305b2a", "f396038ba69a0be0123a38a7669e35f7");
    // Passes the Context and file name from the Room configuration to the helper; in the framework
    // SQLite helper a null name means an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is the one set in the Room configuration, so the concrete SQLite implementation
    // is chosen by the builder rather than here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // There are no FTS shadow tables and no views, so both maps are empty. The tracker watches
  // exactly the two entity tables, named as in the SQL, and a misspelt name here would leave
  // observers of that table without notifications.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "location","offlineDispatch");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM below can block.
    super.assertNotMainThread();
    // Opening the writable database here may trigger creation or migration first if the database
    // was not yet open.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or, if a statement
      // throws, neither is changed.
      super.beginTransaction();
      // Deleting rows does not reset the AUTOINCREMENT counter in sqlite_sequence: if the last
      // `location` id was 57, the next insert after clearing gets 58, not 1.
      _db.execSQL("DELETE FROM `location`");
      _db.execSQL("DELETE FROM `offlineDispatch`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so a failed delete still ends the transaction and rolls it back instead of
      // leaving it open.
      super.endTransaction();
      // Runs a full WAL checkpoint and closes the cursor at once, so deleted pages are written
      // back to the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; when clearAllTables is itself called inside an
      // outer transaction, the connection is still in one here and the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the common path is one volatile read with no lock, and the DAO
  // is built at most once per database instance.
  @Override
  public LocationDao getLocationDao() {
    if (_locationDao != null) {
      return _locationDao;
    } else {
      // Locks on the database object itself, the same monitor getOfflineDispatchDao uses, so
      // concurrent first calls to either getter run one at a time.
      synchronized(this) {
        // Checks again inside the lock because another thread may have created the DAO while this
        // one waited; without this check two instances could be built.
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }

  // Same lazy scheme as getLocationDao: an unlocked volatile read first, then a checked creation
  // under the lock on this database object.
  @Override
  public OfflineDispatchDao getOfflineDispatchDao() {
    if (_offlineDispatchDao != null) {
      return _offlineDispatchDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so a thread that lost the race returns the DAO another thread
        // already stored.
        if(_offlineDispatchDao == null) {
          _offlineDispatchDao = new OfflineDispatchDao_Impl(this);
        }
        return _offlineDispatchDao;
      }
    }
  }
}
