/*
 * Maps OfflineDispatch objects to and from rows of the offlineDispatch table using fixed SQL and
 * bind parameters numbered by position. The constructor builds five statement holders, all tied to
 * the same RoomDatabase: one insertion adapter, a delete-by-entity adapter, an update adapter, and
 * two shared DELETE statements. Each write method reuses one of these holders inside its own
 * begin, setTransactionSuccessful and endTransaction block, so a failure rolls back that call's
 * writes. Each read method takes a fresh query from Room's pool, opens a cursor, and copies its
 * columns, looked up by name, into new OfflineDispatch objects. Every method runs synchronously on
 * the calling thread.
 */
package com.QuareTo.integrate.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.QuareTo.integrate.db.entity.OfflineDispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of OfflineDispatchDao. The 98 columns are bound and read in the order of the
 * offlineDispatch CREATE statement in ZLRoomDatabase_Impl; keep the SQL and the bind indexes
 * aligned if a column is added. Every value goes in as a bind parameter.
 */
public final class OfflineDispatchDao_Impl implements OfflineDispatchDao {
  /**
   * Every statement and query in this class runs against this database, and its transaction calls
   * wrap each write below. All five holders created in the constructor are bound to this same
   * instance, so one DAO object never mixes databases.
   */
  private final RoomDatabase __db;
  /**
   * Holds the 98-column INSERT. Both insert(entity) and insert(list) reuse one compiled statement
   * and rebind it for each row. Because every index from 1 to 98 is bound on every call, whether
   * to a value or to NULL, a value from an earlier row can never carry over into the next. A new
   * column must likewise be bound on every path.
   */
  private final EntityInsertionAdapter<OfflineDispatch> __insertionAdapterOfOfflineDispatch;
  /**
   * Deletes one row chosen only by id. The other 97 fields of the object passed in are ignored, so
   * a stale or partly filled object still removes the row whose id matches.
   */
  private final EntityDeletionOrUpdateAdapter<OfflineDispatch> __deletionAdapterOfOfflineDispatch;
  /**
   * Rewrites all 98 columns of the row whose id matches. A field left null or at its Java default
   * overwrites what the row held. For example, an object with only id and woStatus set writes NULL
   * into orgid, vin and every other nullable text column of that row.
   */
  private final EntityDeletionOrUpdateAdapter<OfflineDispatch> __updateAdapterOfOfflineDispatch;
  /**
   * Shared statement for the unconditional wipe of the table. deleteAll acquires it and releases
   * it around each run, so repeated calls reuse one compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  /**
   * Shared statement for the delete by id string. It is the counterpart of the entity-based
   * delete, for callers that hold only the id and not a full object.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOfflineDispatch;

  /**
   * Only builds the adapters and statement holders; no SQL runs here. Each holder compiles its
   * query the first time it is acquired, so building this DAO costs no database access. Because
   * every holder keeps the database passed in, that database has to be open before any method
   * below is called.
   */
  public OfflineDispatchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter: createQuery supplies the INSERT text and bind copies one entity onto its
    // 98 placeholders. For each entity handed to insert, the adapter binds it and then executes
    // the statement.
    this.__insertionAdapterOfOfflineDispatch = new EntityInsertionAdapter<OfflineDispatch>(__db) {
      @Override
      public String createQuery() {
        // The id is supplied by the caller (no autoincrement), so it is bound like any other
        // column; an id that already exists aborts the insert.
        return "INSERT OR ABORT INTO `offlineDispatch` (`id`,`orgid`,`bindid`,`createdate`,`createuser`,`updatedate`,`updateuser`,`processdefid`,`isend`,`servType`,`servNo`,`woNo`,`woSouce`,`content`,`woStatus`,`trafficType`,`processMode`,`isSolved`,`unsolvedReason`,`cancelReason`,`vin`,`srvOrg`,`srvOrgDesc`,`srvBp`,`srvBpDesc`,`srvBpTel`,`customerBp`,`customerDesc`,`contractBp`,`contractDesc`,`contractTel`,`zgcIfsb`,`solveType`,`cklc`,`hdlc`,`longitude`,`latitude`,`pathtime`,`localTime`,`pathtimeAudit`,`localtimeAudit`,`timeRefe`,`timePath`,`letter`,`overtime`,`worktime`,`isAbnormalPlace`,`isAbnormalTime`,`isAbnormalLocale`,`isAbnormalConfirm`,`isDressingStandard`,`productRegion`,`productCity`,`productDistrict`,`serviceDesc`,`attachment`,`servBindid`,`servMileage`,`reviewer`,`isConfirm`,`servSource`,`isInitiativeIn`,`srvBpDescPath`,`pNo`,`appointmentTime`,`responseTime`,`arrivalTime`,`estimatedArrivalDate`,`estimatedArrivalTime`,`appointmentRemind`,`reminderDate`,`reminderTime`,`endTime`,`isActive`,`returnTime`,`setoutTime`,`approveRemark`,`isAbnormal`,`isAbnormalArrivePos`,`isAbnormalLocalPos`,`isAbnormalReturnPos`,`appointmentReason`,`srvOrgDeptid`,`sybDeptid`,`productDiv`,`productVer`,`debugDate`,`sbenddat`,`isInSbenddat`,`albpMark`,`bpGrade`,`remainingSeconds`,`appointmentDate`,`servLocation`,`bizBp`,`bizName`,`bizTel`,`isResponse`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter numbers match the column list in createQuery one to one. orgid is the second
      // name listed and is bound at 2, and isResponse, the 98th, is bound at 98. Inserting a
      // column in the middle of the list shifts every later index, both here and in the update
      // adapter.
      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineDispatch value) {
        // Boolean fields are stored as 0/1; boxed Short and Integer fields bind SQL NULL when
        // null.
        if (value.id == null) {
          // A null id reaches the database as NULL. Whether the table accepts such a row depends
          // on its CREATE statement and not on this code. A null id also can never be found again
          // by the id lookups below, because `id = NULL` is never true.
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        // Text fields all follow this same pattern: a null field binds NULL and any other value is
        // passed as its exact string. Nothing is trimmed or converted, so an empty string is
        // stored as an empty string, not as NULL.
        if (value.orgid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.orgid);
        }
        if (value.bindid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.bindid);
        }
        if (value.createdate == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.createdate);
        }
        if (value.createuser == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.createuser);
        }
        if (value.updatedate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.updatedate);
        }
        if (value.updateuser == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.updateuser);
        }
        if (value.processdefid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.processdefid);
        }
        if (value.isend == null) {
          stmt.bindNull(9);
        } else {
          // The Short is widened to long for bindLong. An isend of 1 is therefore stored as the
          // integer 1, and the read methods turn it back into a Short with getShort.
          stmt.bindLong(9, value.isend);
        }
        if (value.servType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.servType);
        }
        if (value.servNo == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.servNo);
        }
        if (value.woNo == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.woNo);
        }
        if (value.woSouce == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.woSouce);
        }
        if (value.content == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.content);
        }
        if (value.woStatus == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.woStatus);
        }
        if (value.trafficType == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.trafficType);
        }
        // processMode, like woStatus and trafficType before it, is stored as free text. The
        // database applies no check on the allowed values, so any string the caller sets is kept.
        if (value.processMode == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.processMode);
        }
        if (value.isSolved == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.isSolved);
        }
        if (value.unsolvedReason == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.unsolvedReason);
        }
        if (value.cancelReason == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.cancelReason);
        }
        if (value.vin == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.vin);
        }
        if (value.srvOrg == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.srvOrg);
        }
        if (value.srvOrgDesc == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.srvOrgDesc);
        }
        if (value.srvBp == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.srvBp);
        }
        if (value.srvBpDesc == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.srvBpDesc);
        }
        if (value.srvBpTel == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.srvBpTel);
        }
        if (value.customerBp == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.customerBp);
        }
        if (value.customerDesc == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.customerDesc);
        }
        if (value.contractBp == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.contractBp);
        }
        if (value.contractDesc == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.contractDesc);
        }
        if (value.contractTel == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.contractTel);
        }
        if (value.zgcIfsb == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.zgcIfsb);
        }
        if (value.solveType == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.solveType);
        }
        if (value.cklc == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.cklc);
        }
        if (value.hdlc == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.hdlc);
        }
        if (value.longitude == null) {
          stmt.bindNull(36);
        } else {
          // longitude and latitude are bound as text, not as REAL. A value such as "120.5" keeps
          // its exact characters, and no rounding or numeric comparison happens in SQL.
          stmt.bindString(36, value.longitude);
        }
        if (value.latitude == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.latitude);
        }
        if (value.pathtime == null) {
          stmt.bindNull(38);
        } else {
          // pathtime and the other time fields of this entity are plain strings bound with
          // bindString. They do not pass through DateConverter, so their format is whatever the
          // caller stored, and a blank or odd value is saved as is.
          stmt.bindString(38, value.pathtime);
        }
        if (value.localTime == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.localTime);
        }
        if (value.pathtimeAudit == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.pathtimeAudit);
        }
        if (value.localtimeAudit == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.localtimeAudit);
        }
        if (value.timeRefe == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.timeRefe);
        }
        if (value.timePath == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.timePath);
        }
        if (value.letter == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.letter);
        }
        if (value.overtime == null) {
          stmt.bindNull(45);
        } else {
          // overtime and worktime are boxed integers. Null binds NULL and a number such as 45
          // binds the integer 45, so the read methods can tell an unset value apart from zero.
          stmt.bindLong(45, value.overtime);
        }
        if (value.worktime == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.worktime);
        }
        if (value.isAbnormalPlace == null) {
          stmt.bindNull(47);
        } else {
          // The isAbnormal... fields are text, not booleans, unlike isInSbenddat and isResponse.
          // Their values go in as the caller's strings, and no 0/1 mapping is applied to them.
          stmt.bindString(47, value.isAbnormalPlace);
        }
        if (value.isAbnormalTime == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.isAbnormalTime);
        }
        if (value.isAbnormalLocale == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.isAbnormalLocale);
        }
        if (value.isAbnormalConfirm == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.isAbnormalConfirm);
        }
        if (value.isDressingStandard == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.isDressingStandard);
        }
        if (value.productRegion == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.productRegion);
        }
        if (value.productCity == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.productCity);
        }
        if (value.productDistrict == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.productDistrict);
        }
        if (value.serviceDesc == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.serviceDesc);
        }
        if (value.attachment == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.attachment);
        }
        if (value.servBindid == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.servBindid);
        }
        // Unlike the boxed fields, servMileage has no null branch. It is bound as a REAL on every
        // insert, so 12.5 is stored as 12.5, and this column never receives NULL from this
        // adapter.
        stmt.bindDouble(58, value.servMileage);
        if (value.reviewer == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.reviewer);
        }
        if (value.isConfirm == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.isConfirm);
        }
        if (value.servSource == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.servSource);
        }
        if (value.isInitiativeIn == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.isInitiativeIn);
        }
        if (value.srvBpDescPath == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.srvBpDescPath);
        }
        if (value.pNo == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.pNo);
        }
        if (value.appointmentTime == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.appointmentTime);
        }
        if (value.responseTime == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, value.responseTime);
        }
        if (value.arrivalTime == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.arrivalTime);
        }
        if (value.estimatedArrivalDate == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.estimatedArrivalDate);
        }
        if (value.estimatedArrivalTime == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.estimatedArrivalTime);
        }
        if (value.appointmentRemind == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.appointmentRemind);
        }
        if (value.reminderDate == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, value.reminderDate);
        }
        if (value.reminderTime == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.reminderTime);
        }
        if (value.endTime == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.endTime);
        }
        if (value.isActive == null) {
          stmt.bindNull(74);
        } else {
          // isActive is another flag kept as a string. Only the two boolean fields further down
          // are stored as 0 or 1.
          stmt.bindString(74, value.isActive);
        }
        if (value.returnTime == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, value.returnTime);
        }
        if (value.setoutTime == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindString(76, value.setoutTime);
        }
        if (value.approveRemark == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.approveRemark);
        }
        if (value.isAbnormal == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, value.isAbnormal);
        }
        if (value.isAbnormalArrivePos == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, value.isAbnormalArrivePos);
        }
        if (value.isAbnormalLocalPos == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, value.isAbnormalLocalPos);
        }
        if (value.isAbnormalReturnPos == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, value.isAbnormalReturnPos);
        }
        if (value.appointmentReason == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, value.appointmentReason);
        }
        if (value.srvOrgDeptid == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindString(83, value.srvOrgDeptid);
        }
        if (value.sybDeptid == null) {
          stmt.bindNull(84);
        } else {
          stmt.bindString(84, value.sybDeptid);
        }
        if (value.productDiv == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindString(85, value.productDiv);
        }
        if (value.productVer == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindString(86, value.productVer);
        }
        if (value.debugDate == null) {
          stmt.bindNull(87);
        } else {
          stmt.bindString(87, value.debugDate);
        }
        if (value.sbenddat == null) {
          stmt.bindNull(88);
        } else {
          // sbenddat is the text field; isInSbenddat, bound next, is the separate boolean. The two
          // are stored independently, and neither is derived from the other here.
          stmt.bindString(88, value.sbenddat);
        }
        final int _tmp;
        // The boolean becomes 0 or 1 first because SQLite has no boolean type. true stores 1 and
        // false stores 0, and the read methods treat any nonzero value as true.
        _tmp = value.isInSbenddat ? 1 : 0;
        stmt.bindLong(89, _tmp);
        if (value.albpMark == null) {
          stmt.bindNull(90);
        } else {
          stmt.bindString(90, value.albpMark);
        }
        if (value.bpGrade == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindString(91, value.bpGrade);
        }
        // remainingSeconds is bound as a long with no null branch. A value such as 3600 is stored
        // as the integer 3600, and the column never gets NULL from this adapter.
        stmt.bindLong(92, value.remainingSeconds);
        if (value.appointmentDate == null) {
          stmt.bindNull(93);
        } else {
          stmt.bindString(93, value.appointmentDate);
        }
        if (value.servLocation == null) {
          stmt.bindNull(94);
        } else {
          stmt.bindString(94, value.servLocation);
        }
        if (value.bizBp == null) {
          stmt.bindNull(95);
        } else {
          stmt.bindString(95, value.bizBp);
        }
        if (value.bizName == null) {
          stmt.bindNull(96);
        } else {
          stmt.bindString(96, value.bizName);
        }
        if (value.bizTel == null) {
          stmt.bindNull(97);
        } else {
          stmt.bindString(97, value.bizTel);
        }
        final int _tmp_1;
        _tmp_1 = value.isResponse ? 1 : 0;
        // isResponse is the last column, so index 98 must equal the number of ? placeholders in
        // the INSERT. A mismatch shows up as a bind error when the statement runs.
        stmt.bindLong(98, _tmp_1);
      }
    };
    // Deletion adapter for the entity-based delete. Its handle method binds the id, runs the
    // DELETE, and returns how many rows were removed.
    this.__deletionAdapterOfOfflineDispatch = new EntityDeletionOrUpdateAdapter<OfflineDispatch>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses only id, so the id of the object passed in is the only thing that
        // decides which row is removed.
        return "DELETE FROM `offlineDispatch` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineDispatch value) {
        // A null id binds NULL. Since `id = NULL` is never true in SQL, deleting an object without
        // an id removes no rows and raises no error.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    // Update adapter built on the same base class as the delete adapter. Its handle method binds
    // all 99 parameters and runs the UPDATE.
    this.__updateAdapterOfOfflineDispatch = new EntityDeletionOrUpdateAdapter<OfflineDispatch>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as parameter 1 to set it and parameter 99 to match it, so only
        // the other columns of the row with that id are rewritten.
        return "UPDATE OR ABORT `offlineDispatch` SET `id` = ?,`orgid` = ?,`bindid` = ?,`createdate` = ?,`createuser` = ?,`updatedate` = ?,`updateuser` = ?,`processdefid` = ?,`isend` = ?,`servType` = ?,`servNo` = ?,`woNo` = ?,`woSouce` = ?,`content` = ?,`woStatus` = ?,`trafficType` = ?,`processMode` = ?,`isSolved` = ?,`unsolvedReason` = ?,`cancelReason` = ?,`vin` = ?,`srvOrg` = ?,`srvOrgDesc` = ?,`srvBp` = ?,`srvBpDesc` = ?,`srvBpTel` = ?,`customerBp` = ?,`customerDesc` = ?,`contractBp` = ?,`contractDesc` = ?,`contractTel` = ?,`zgcIfsb` = ?,`solveType` = ?,`cklc` = ?,`hdlc` = ?,`longitude` = ?,`latitude` = ?,`pathtime` = ?,`localTime` = ?,`pathtimeAudit` = ?,`localtimeAudit` = ?,`timeRefe` = ?,`timePath` = ?,`letter` = ?,`overtime` = ?,`worktime` = ?,`isAbnormalPlace` = ?,`isAbnormalTime` = ?,`isAbnormalLocale` = ?,`isAbnormalConfirm` = ?,`isDressingStandard` = ?,`productRegion` = ?,`productCity` = ?,`productDistrict` = ?,`serviceDesc` = ?,`attachment` = ?,`servBindid` = ?,`servMileage` = ?,`reviewer` = ?,`isConfirm` = ?,`servSource` = ?,`isInitiativeIn` = ?,`srvBpDescPath` = ?,`pNo` = ?,`appointmentTime` = ?,`responseTime` = ?,`arrivalTime` = ?,`estimatedArrivalDate` = ?,`estimatedArrivalTime` = ?,`appointmentRemind` = ?,`reminderDate` = ?,`reminderTime` = ?,`endTime` = ?,`isActive` = ?,`returnTime` = ?,`setoutTime` = ?,`approveRemark` = ?,`isAbnormal` = ?,`isAbnormalArrivePos` = ?,`isAbnormalLocalPos` = ?,`isAbnormalReturnPos` = ?,`appointmentReason` = ?,`srvOrgDeptid` = ?,`sybDeptid` = ?,`productDiv` = ?,`productVer` = ?,`debugDate` = ?,`sbenddat` = ?,`isInSbenddat` = ?,`albpMark` = ?,`bpGrade` = ?,`remainingSeconds` = ?,`appointmentDate` = ?,`servLocation` = ?,`bizBp` = ?,`bizName` = ?,`bizTel` = ?,`isResponse` = ? WHERE `id` = ?";
      }

      // This bind repeats the insert adapter's bindings at the same indexes 1 to 98. A column
      // added to one adapter has to be added to the other at the same index, or the UPDATE would
      // write values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineDispatch value) {
        // Parameter 1 writes the id back onto itself. The WHERE uses the same value, so this
        // adapter can never change a row's id. An object with id "A" updates row "A" and leaves
        // its id as "A".
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.orgid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.orgid);
        }
        if (value.bindid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.bindid);
        }
        if (value.createdate == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.createdate);
        }
        if (value.createuser == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.createuser);
        }
        if (value.updatedate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.updatedate);
        }
        if (value.updateuser == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.updateuser);
        }
        if (value.processdefid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.processdefid);
        }
        if (value.isend == null) {
          stmt.bindNull(9);
        } else {
          // The boxed Short is widened as on insert. A null isend clears the stored value to NULL
          // in the existing row.
          stmt.bindLong(9, value.isend);
        }
        if (value.servType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.servType);
        }
        if (value.servNo == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.servNo);
        }
        if (value.woNo == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.woNo);
        }
        if (value.woSouce == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.woSouce);
        }
        if (value.content == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.content);
        }
        if (value.woStatus == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.woStatus);
        }
        if (value.trafficType == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.trafficType);
        }
        if (value.processMode == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.processMode);
        }
        if (value.isSolved == null) {
          stmt.bindNull(18);
        } else {
          // isSolved is rewritten like every other text column. Updating from an object that left
          // it null erases the stored text rather than keeping it.
          stmt.bindString(18, value.isSolved);
        }
        if (value.unsolvedReason == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.unsolvedReason);
        }
        if (value.cancelReason == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.cancelReason);
        }
        if (value.vin == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.vin);
        }
        if (value.srvOrg == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.srvOrg);
        }
        if (value.srvOrgDesc == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.srvOrgDesc);
        }
        if (value.srvBp == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.srvBp);
        }
        if (value.srvBpDesc == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.srvBpDesc);
        }
        if (value.srvBpTel == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.srvBpTel);
        }
        if (value.customerBp == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.customerBp);
        }
        if (value.customerDesc == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.customerDesc);
        }
        if (value.contractBp == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.contractBp);
        }
        if (value.contractDesc == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.contractDesc);
        }
        if (value.contractTel == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.contractTel);
        }
        if (value.zgcIfsb == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.zgcIfsb);
        }
        if (value.solveType == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.solveType);
        }
        if (value.cklc == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.cklc);
        }
        if (value.hdlc == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.hdlc);
        }
        if (value.longitude == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.longitude);
        }
        if (value.latitude == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.latitude);
        }
        if (value.pathtime == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.pathtime);
        }
        if (value.localTime == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.localTime);
        }
        if (value.pathtimeAudit == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.pathtimeAudit);
        }
        if (value.localtimeAudit == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.localtimeAudit);
        }
        if (value.timeRefe == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.timeRefe);
        }
        if (value.timePath == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.timePath);
        }
        if (value.letter == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.letter);
        }
        if (value.overtime == null) {
          stmt.bindNull(45);
        } else {
          // A null overtime overwrites a stored number with NULL. An update from an object whose
          // overtime was never loaded therefore erases the value.
          stmt.bindLong(45, value.overtime);
        }
        if (value.worktime == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.worktime);
        }
        if (value.isAbnormalPlace == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.isAbnormalPlace);
        }
        if (value.isAbnormalTime == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.isAbnormalTime);
        }
        if (value.isAbnormalLocale == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.isAbnormalLocale);
        }
        if (value.isAbnormalConfirm == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.isAbnormalConfirm);
        }
        if (value.isDressingStandard == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.isDressingStandard);
        }
        if (value.productRegion == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.productRegion);
        }
        if (value.productCity == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.productCity);
        }
        if (value.productDistrict == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.productDistrict);
        }
        if (value.serviceDesc == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.serviceDesc);
        }
        if (value.attachment == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.attachment);
        }
        if (value.servBindid == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.servBindid);
        }
        // As on insert, servMileage is always written. Updating from an object that never set it
        // replaces the stored mileage with the object's current value.
        stmt.bindDouble(58, value.servMileage);
        if (value.reviewer == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.reviewer);
        }
        if (value.isConfirm == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.isConfirm);
        }
        if (value.servSource == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.servSource);
        }
        if (value.isInitiativeIn == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.isInitiativeIn);
        }
        if (value.srvBpDescPath == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.srvBpDescPath);
        }
        if (value.pNo == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.pNo);
        }
        if (value.appointmentTime == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.appointmentTime);
        }
        if (value.responseTime == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, value.responseTime);
        }
        if (value.arrivalTime == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.arrivalTime);
        }
        if (value.estimatedArrivalDate == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.estimatedArrivalDate);
        }
        if (value.estimatedArrivalTime == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.estimatedArrivalTime);
        }
        if (value.appointmentRemind == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.appointmentRemind);
        }
        if (value.reminderDate == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, value.reminderDate);
        }
        if (value.reminderTime == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.reminderTime);
        }
        if (value.endTime == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.endTime);
        }
        if (value.isActive == null) {
          stmt.bindNull(74);
        } else {
          // isActive stays a text column on update too. The stored string is replaced with the
          // object's string, or with NULL when the field is null.
          stmt.bindString(74, value.isActive);
        }
        if (value.returnTime == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, value.returnTime);
        }
        if (value.setoutTime == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindString(76, value.setoutTime);
        }
        if (value.approveRemark == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.approveRemark);
        }
        if (value.isAbnormal == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, value.isAbnormal);
        }
        if (value.isAbnormalArrivePos == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, value.isAbnormalArrivePos);
        }
        if (value.isAbnormalLocalPos == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, value.isAbnormalLocalPos);
        }
        if (value.isAbnormalReturnPos == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, value.isAbnormalReturnPos);
        }
        if (value.appointmentReason == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, value.appointmentReason);
        }
        if (value.srvOrgDeptid == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindString(83, value.srvOrgDeptid);
        }
        if (value.sybDeptid == null) {
          stmt.bindNull(84);
        } else {
          stmt.bindString(84, value.sybDeptid);
        }
        if (value.productDiv == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindString(85, value.productDiv);
        }
        if (value.productVer == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindString(86, value.productVer);
        }
        if (value.debugDate == null) {
          stmt.bindNull(87);
        } else {
          stmt.bindString(87, value.debugDate);
        }
        if (value.sbenddat == null) {
          stmt.bindNull(88);
        } else {
          stmt.bindString(88, value.sbenddat);
        }
        final int _tmp;
        _tmp = value.isInSbenddat ? 1 : 0;
        // isInSbenddat false writes 0 over whatever the row held. A boolean column has no "leave
        // unchanged" state in this update.
        stmt.bindLong(89, _tmp);
        if (value.albpMark == null) {
          stmt.bindNull(90);
        } else {
          stmt.bindString(90, value.albpMark);
        }
        if (value.bpGrade == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindString(91, value.bpGrade);
        }
        // remainingSeconds is written as is on every update. For example, a 0 from a freshly built
        // object replaces a stored 3600.
        stmt.bindLong(92, value.remainingSeconds);
        if (value.appointmentDate == null) {
          stmt.bindNull(93);
        } else {
          stmt.bindString(93, value.appointmentDate);
        }
        if (value.servLocation == null) {
          stmt.bindNull(94);
        } else {
          stmt.bindString(94, value.servLocation);
        }
        if (value.bizBp == null) {
          stmt.bindNull(95);
        } else {
          stmt.bindString(95, value.bizBp);
        }
        if (value.bizName == null) {
          stmt.bindNull(96);
        } else {
          stmt.bindString(96, value.bizName);
        }
        if (value.bizTel == null) {
          stmt.bindNull(97);
        } else {
          stmt.bindString(97, value.bizTel);
        }
        final int _tmp_1;
        _tmp_1 = value.isResponse ? 1 : 0;
        // After this line parameters 1 to 98 are set. The block below fills the 99th, the WHERE
        // key, which must be bound before handle executes the UPDATE.
        stmt.bindLong(98, _tmp_1);
        // Parameter 99 is the WHERE id. If no row has this id, nothing is updated and no error is
        // raised.
        if (value.id == null) {
          // A null id makes the WHERE compare against NULL, which never matches. The update then
          // changes nothing, just as it does for an unknown id.
          stmt.bindNull(99);
        } else {
          stmt.bindString(99, value.id);
        }
      }
    };
    // Compiled once and reused. deleteAll acquires it, runs it and releases it, so the next call
    // gets the same compiled statement back.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of offlineDispatch is removed, whatever its
        // servType or other values.
        final String _query = "DELETE FROM offlineDispatch";
        return _query;
      }
    };
    // Same pattern as deleteAll, but with one ? for the id, which deleteOfflineDispatch(String)
    // binds before each run.
    this.__preparedStmtOfDeleteOfflineDispatch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the adapter's query, the names here are not backquoted. Both forms name the same
        // table and column.
        final String _query = "DELETE FROM offlineDispatch WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one row in its own transaction. On a duplicate id, the INSERT OR ABORT throws out of
   * insert, setTransactionSuccessful is skipped, and endTransaction rolls back. The exception
   * reaches the caller and the table is left unchanged.
   */
  @Override
  public void insertOfflineDispatch(final OfflineDispatch offlineDispatch) {
    // Room's check that this blocking call is not made from inside a suspending (coroutine)
    // transaction on this thread. It throws instead of running the write.
    __db.assertNotSuspendingTransaction();
    // If the caller already holds a transaction, this one nests inside it. The insert then becomes
    // permanent only when the outer transaction commits.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineDispatch.insert(offlineDispatch);
      // Reached only when insert returned normally. Marking success here, inside the try, is what
      // lets endTransaction commit instead of rolling back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both paths: it commits after setTransactionSuccessful and rolls back after an
      // exception, so the transaction never stays open past this call.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the rows in list order, reusing the one compiled INSERT for each row. An empty list
   * runs no inserts and commits an empty transaction.
   */
  @Override
  public void insertOfflineDispatches(final List<OfflineDispatch> offlineDispatches) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction. If one row fails, none of the rows are
      // committed.
      __insertionAdapterOfOfflineDispatch.insert(offlineDispatches);
      // Skipped if any row aborts. For example, a list of 10 whose 7th id already exists leaves
      // all 10 rows out, not just the last 4.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by the object's id through the deletion adapter. A missing row is not an error, and
   * handle's count of deleted rows is not passed on, so the caller cannot tell a deleted row from
   * an absent one.
   */
  @Override
  public void deleteOfflineDispatch(final OfflineDispatch offlineDispatch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle acquires the adapter's DELETE, binds the id, runs it and releases it again, all
      // inside the transaction opened above.
      __deletionAdapterOfOfflineDispatch.handle(offlineDispatch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the matching row inside a transaction. An UPDATE OR ABORT that breaks a constraint
   * throws and rolls back, while an id with no row simply changes nothing.
   */
  @Override
  public void updateOfflineDispatch(final OfflineDispatch offlineDispatch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all 99 parameters and executes the UPDATE. Its returned row count is dropped,
      // so an update of an unknown id looks the same as a successful one.
      __updateAdapterOfOfflineDispatch.handle(offlineDispatch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the whole table in one transaction. A failure partway leaves all rows in place.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only in finally, after
    // endTransaction. It goes back to the holder whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed. The value is discarded, so
      // deleteAll gives no sign of how many rows there were.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * This overload takes the id string directly instead of an entity. A null id binds NULL, which
   * matches no row, so the call then deletes nothing.
   */
  @Override
  public void deleteOfflineDispatch(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOfflineDispatch.acquire();
    // Index 1 is the only ? in this DELETE.
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // The id is bound before beginTransaction, so only the execute step runs inside the
      // transaction.
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction on every path, so the shared statement can be handed out
      // again. Without the release, later calls would each build a new statement instead of
      // reusing this one.
      __preparedStmtOfDeleteOfflineDispatch.release(_stmt);
    }
  }

  /**
   * Loads every row of the table into a new list. Nothing is filtered or sorted, and with no ORDER
   * BY the row order is whatever SQLite returns.
   */
  @Override
  public List<OfflineDispatch> getAllOfflineDispatches() {
    // Each column is aliased to its own name so the name lookups below find it. The list holds the
    // same 98 columns, in the same order, as the INSERT.
    final String _sql = "SELECT `offlineDispatch`.`id` AS `id`, `offlineDispatch`.`orgid` AS `orgid`, `offlineDispatch`.`bindid` AS `bindid`, `offlineDispatch`.`createdate` AS `createdate`, `offlineDispatch`.`createuser` AS `createuser`, `offlineDispatch`.`updatedate` AS `updatedate`, `offlineDispatch`.`updateuser` AS `updateuser`, `offlineDispatch`.`processdefid` AS `processdefid`, `offlineDispatch`.`isend` AS `isend`, `offlineDispatch`.`servType` AS `servType`, `offlineDispatch`.`servNo` AS `servNo`, `offlineDispatch`.`woNo` AS `woNo`, `offlineDispatch`.`woSouce` AS `woSouce`, `offlineDispatch`.`content` AS `content`, `offlineDispatch`.`woStatus` AS `woStatus`, `offlineDispatch`.`trafficType` AS `trafficType`, `offlineDispatch`.`processMode` AS `processMode`, `offlineDispatch`.`isSolved` AS `isSolved`, `offlineDispatch`.`unsolvedReason` AS `unsolvedReason`, `offlineDispatch`.`cancelReason` AS `cancelReason`, `offlineDispatch`.`vin` AS `vin`, `offlineDispatch`.`srvOrg` AS `srvOrg`, `offlineDispatch`.`srvOrgDesc` AS `srvOrgDesc`, `offlineDispatch`.`srvBp` AS `srvBp`, `offlineDispatch`.`srvBpDesc` AS `srvBpDesc`, `offlineDispatch`.`srvBpTel` AS `srvBpTel`, `offlineDispatch`.`customerBp` AS `customerBp`, `offlineDispatch`.`customerDesc` AS `customerDesc`, `offlineDispatch`.`contractBp` AS `contractBp`, `offlineDispatch`.`contractDesc` AS `contractDesc`, `offlineDispatch`.`contractTel` AS `contractTel`, `offlineDispatch`.`zgcIfsb` AS `zgcIfsb`, `offlineDispatch`.`solveType` AS `solveType`, `offlineDispatch`.`cklc` AS `cklc`, `offlineDispatch`.`hdlc` AS `hdlc`, `offlineDispatch`.`longitude` AS `longitude`, `offlineDispatch`.`latitude` AS `latitude`, `offlineDispatch`.`pathtime` AS `pathtime`, `offlineDispatch`.`localTime` AS `localTime`, `offlineDispatch`.`pathtimeAudit` AS `pathtimeAudit`, `offlineDispatch`.`localtimeAudit` AS `localtimeAudit`, `offlineDispatch`.`timeRefe` AS `timeRefe`, `offlineDispatch`.`timePath` AS `timePath`, `offlineDispatch`.`letter` AS `letter`, `offlineDispatch`.`overtime` AS `overtime`, `offlineDispatch`.`worktime` AS `worktime`, `offlineDispatch`.`isAbnormalPlace` AS `isAbnormalPlace`, `offlineDispatch`.`isAbnormalTime` AS `isAbnormalTime`, `offlineDispatch`.`isAbnormalLocale` AS `isAbnormalLocale`, `offlineDispatch`.`isAbnormalConfirm` AS `isAbnormalConfirm`, `offlineDispatch`.`isDressingStandard` AS `isDressingStandard`, `offlineDispatch`.`productRegion` AS `productRegion`, `offlineDispatch`.`productCity` AS `productCity`, `offlineDispatch`.`productDistrict` AS `productDistrict`, `offlineDispatch`.`serviceDesc` AS `serviceDesc`, `offlineDispatch`.`attachment` AS `attachment`, `offlineDispatch`.`servBindid` AS `servBindid`, `offlineDispatch`.`servMileage` AS `servMileage`, `offlineDispatch`.`reviewer` AS `reviewer`, `offlineDispatch`.`isConfirm` AS `isConfirm`, `offlineDispatch`.`servSource` AS `servSource`, `offlineDispatch`.`isInitiativeIn` AS `isInitiativeIn`, `offlineDispatch`.`srvBpDescPath` AS `srvBpDescPath`, `offlineDispatch`.`pNo` AS `pNo`, `offlineDispatch`.`appointmentTime` AS `appointmentTime`, `offlineDispatch`.`responseTime` AS `responseTime`, `offlineDispatch`.`arrivalTime` AS `arrivalTime`, `offlineDispatch`.`estimatedArrivalDate` AS `estimatedArrivalDate`, `offlineDispatch`.`estimatedArrivalTime` AS `estimatedArrivalTime`, `offlineDispatch`.`appointmentRemind` AS `appointmentRemind`, `offlineDispatch`.`reminderDate` AS `reminderDate`, `offlineDispatch`.`reminderTime` AS `reminderTime`, `offlineDispatch`.`endTime` AS `endTime`, `offlineDispatch`.`isActive` AS `isActive`, `offlineDispatch`.`returnTime` AS `returnTime`, `offlineDispatch`.`setoutTime` AS `setoutTime`, `offlineDispatch`.`approveRemark` AS `approveRemark`, `offlineDispatch`.`isAbnormal` AS `isAbnormal`, `offlineDispatch`.`isAbnormalArrivePos` AS `isAbnormalArrivePos`, `offlineDispatch`.`isAbnormalLocalPos` AS `isAbnormalLocalPos`, `offlineDispatch`.`isAbnormalReturnPos` AS `isAbnormalReturnPos`, `offlineDispatch`.`appointmentReason` AS `appointmentReason`, `offlineDispatch`.`srvOrgDeptid` AS `srvOrgDeptid`, `offlineDispatch`.`sybDeptid` AS `sybDeptid`, `offlineDispatch`.`productDiv` AS `productDiv`, `offlineDispatch`.`productVer` AS `productVer`, `offlineDispatch`.`debugDate` AS `debugDate`, `offlineDispatch`.`sbenddat` AS `sbenddat`, `offlineDispatch`.`isInSbenddat` AS `isInSbenddat`, `offlineDispatch`.`albpMark` AS `albpMark`, `offlineDispatch`.`bpGrade` AS `bpGrade`, `offlineDispatch`.`remainingSeconds` AS `remainingSeconds`, `offlineDispatch`.`appointmentDate` AS `appointmentDate`, `offlineDispatch`.`servLocation` AS `servLocation`, `offlineDispatch`.`bizBp` AS `bizBp`, `offlineDispatch`.`bizName` AS `bizName`, `offlineDispatch`.`bizTel` AS `bizTel`, `offlineDispatch`.`isResponse` AS `isResponse` FROM offlineDispatch";
    // The second argument is the number of bind arguments; this query has none. The query object
    // comes from Room's pool and goes back through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same coroutine-transaction check as the write methods. It runs after the query object is
    // built and before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    // false returns the cursor as is, without first copying it into memory, and null means the
    // query cannot be cancelled. The cursor has to be closed, which the finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // here, before any row is read, instead of filling objects with wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgid = CursorUtil.getColumnIndexOrThrow(_cursor, "orgid");
      final int _cursorIndexOfBindid = CursorUtil.getColumnIndexOrThrow(_cursor, "bindid");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfCreateuser = CursorUtil.getColumnIndexOrThrow(_cursor, "createuser");
      final int _cursorIndexOfUpdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedate");
      final int _cursorIndexOfUpdateuser = CursorUtil.getColumnIndexOrThrow(_cursor, "updateuser");
      final int _cursorIndexOfProcessdefid = CursorUtil.getColumnIndexOrThrow(_cursor, "processdefid");
      final int _cursorIndexOfIsend = CursorUtil.getColumnIndexOrThrow(_cursor, "isend");
      final int _cursorIndexOfServType = CursorUtil.getColumnIndexOrThrow(_cursor, "servType");
      final int _cursorIndexOfServNo = CursorUtil.getColumnIndexOrThrow(_cursor, "servNo");
      final int _cursorIndexOfWoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "woNo");
      final int _cursorIndexOfWoSouce = CursorUtil.getColumnIndexOrThrow(_cursor, "woSouce");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfWoStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "woStatus");
      final int _cursorIndexOfTrafficType = CursorUtil.getColumnIndexOrThrow(_cursor, "trafficType");
      final int _cursorIndexOfProcessMode = CursorUtil.getColumnIndexOrThrow(_cursor, "processMode");
      final int _cursorIndexOfIsSolved = CursorUtil.getColumnIndexOrThrow(_cursor, "isSolved");
      final int _cursorIndexOfUnsolvedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "unsolvedReason");
      final int _cursorIndexOfCancelReason = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelReason");
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfSrvOrg = CursorUtil.getColumnIndexOrThrow(_cursor, "srvOrg");
      final int _cursorIndexOfSrvOrgDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "srvOrgDesc");
      final int _cursorIndexOfSrvBp = CursorUtil.getColumnIndexOrThrow(_cursor, "srvBp");
      final int _cursorIndexOfSrvBpDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "srvBpDesc");
      final int _cursorIndexOfSrvBpTel = CursorUtil.getColumnIndexOrThrow(_cursor, "srvBpTel");
      final int _cursorIndexOfCustomerBp = CursorUtil.getColumnIndexOrThrow(_cursor, "customerBp");
      final int _cursorIndexOfCustomerDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDesc");
      final int _cursorIndexOfContractBp = CursorUtil.getColumnIndexOrThrow(_cursor, "contractBp");
      final int _cursorIndexOfContractDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "contractDesc");
      final int _cursorIndexOfContractTel = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTel");
      final int _cursorIndexOfZgcIfsb = CursorUtil.getColumnIndexOrThrow(_cursor, "zgcIfsb");
      final int _cursorIndexOfSolveType = CursorUtil.getColumnIndexOrThrow(_cursor, "solveType");
      final int _cursorIndexOfCklc = CursorUtil.getColumnIndexOrThrow(_cursor, "cklc");
      final int _cursorIndexOfHdlc = CursorUtil.getColumnIndexOrThrow(_cursor, "hdlc");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfPathtime = CursorUtil.getColumnIndexOrThrow(_cursor, "pathtime");
      final int _cursorIndexOfLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localTime");
      final int _cursorIndexOfPathtimeAudit = CursorUtil.getColumnIndexOrThrow(_cursor, "pathtimeAudit");
      final int _cursorIndexOfLocaltimeAudit = CursorUtil.getColumnIndexOrThrow(_cursor, "localtimeAudit");
      final int _cursorIndexOfTimeRefe = CursorUtil.getColumnIndexOrThrow(_cursor, "timeRefe");
      final int _cursorIndexOfTimePath = CursorUtil.getColumnIndexOrThrow(_cursor, "timePath");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      final int _cursorIndexOfOvertime = CursorUtil.getColumnIndexOrThrow(_cursor, "overtime");
      final int _cursorIndexOfWorktime = CursorUtil.getColumnIndexOrThrow(_cursor, "worktime");
      final int _cursorIndexOfIsAbnormalPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalPlace");
      final int _cursorIndexOfIsAbnormalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalTime");
      final int _cursorIndexOfIsAbnormalLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalLocale");
      final int _cursorIndexOfIsAbnormalConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalConfirm");
      final int _cursorIndexOfIsDressingStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "isDressingStandard");
      final int _cursorIndexOfProductRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "productRegion");
      final int _cursorIndexOfProductCity = CursorUtil.getColumnIndexOrThrow(_cursor, "productCity");
      final int _cursorIndexOfProductDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "productDistrict");
      final int _cursorIndexOfServiceDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceDesc");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
      final int _cursorIndexOfServBindid = CursorUtil.getColumnIndexOrThrow(_cursor, "servBindid");
      final int _cursorIndexOfServMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "servMileage");
      final int _cursorIndexOfReviewer = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewer");
      final int _cursorIndexOfIsConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirm");
      final int _cursorIndexOfServSource = CursorUtil.getColumnIndexOrThrow(_cursor, "servSource");
      final int _cursorIndexOfIsInitiativeIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isInitiativeIn");
      final int _cursorIndexOfSrvBpDescPath = CursorUtil.getColumnIndexOrThrow(_cursor, "srvBpDescPath");
      final int _cursorIndexOfPNo = CursorUtil.getColumnIndexOrThrow(_cursor, "pNo");
      final int _cursorIndexOfAppointmentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentTime");
      final int _cursorIndexOfResponseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "responseTime");
      final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
      final int _cursorIndexOfEstimatedArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedArrivalDate");
      final int _cursorIndexOfEstimatedArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedArrivalTime");
      final int _cursorIndexOfAppointmentRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentRemind");
      final int _cursorIndexOfReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDate");
      final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfReturnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "returnTime");
      final int _cursorIndexOfSetoutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "setoutTime");
      final int _cursorIndexOfApproveRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "approveRemark");
      final int _cursorIndexOfIsAbnormal = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormal");
      final int _cursorIndexOfIsAbnormalArrivePos = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalArrivePos");
      final int _cursorIndexOfIsAbnormalLocalPos = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalLocalPos");
      final int _cursorIndexOfIsAbnormalReturnPos = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalReturnPos");
      final int _cursorIndexOfAppointmentReason = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentReason");
      final int _cursorIndexOfSrvOrgDeptid = CursorUtil.getColumnIndexOrThrow(_cursor, "srvOrgDeptid");
      final int _cursorIndexOfSybDeptid = CursorUtil.getColumnIndexOrThrow(_cursor, "sybDeptid");
      final int _cursorIndexOfProductDiv = CursorUtil.getColumnIndexOrThrow(_cursor, "productDiv");
      final int _cursorIndexOfProductVer = CursorUtil.getColumnIndexOrThrow(_cursor, "productVer");
      final int _cursorIndexOfDebugDate = CursorUtil.getColumnIndexOrThrow(_cursor, "debugDate");
      final int _cursorIndexOfSbenddat = CursorUtil.getColumnIndexOrThrow(_cursor, "sbenddat");
      final int _cursorIndexOfIsInSbenddat = CursorUtil.getColumnIndexOrThrow(_cursor, "isInSbenddat");
      final int _cursorIndexOfAlbpMark = CursorUtil.getColumnIndexOrThrow(_cursor, "albpMark");
      final int _cursorIndexOfBpGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "bpGrade");
      final int _cursorIndexOfRemainingSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingSeconds");
      final int _cursorIndexOfAppointmentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentDate");
      final int _cursorIndexOfServLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "servLocation");
      final int _cursorIndexOfBizBp = CursorUtil.getColumnIndexOrThrow(_cursor, "bizBp");
      final int _cursorIndexOfBizName = CursorUtil.getColumnIndexOrThrow(_cursor, "bizName");
      final int _cursorIndexOfBizTel = CursorUtil.getColumnIndexOrThrow(_cursor, "bizTel");
      final int _cursorIndexOfIsResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "isResponse");
      // The list is sized to the row count up front. An empty table gives an empty list, never
      // null.
      final List<OfflineDispatch> _result = new ArrayList<OfflineDispatch>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final OfflineDispatch _item;
        // Each row gets a fresh object. Fields are assigned directly, so every mapped column
        // overwrites whatever default the constructor set.
        _item = new OfflineDispatch();
        // getString returns null for a NULL column, so text fields bound as NULL on insert come
        // back as null here.
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.orgid = _cursor.getString(_cursorIndexOfOrgid);
        _item.bindid = _cursor.getString(_cursorIndexOfBindid);
        _item.createdate = _cursor.getString(_cursorIndexOfCreatedate);
        _item.createuser = _cursor.getString(_cursorIndexOfCreateuser);
        _item.updatedate = _cursor.getString(_cursorIndexOfUpdatedate);
        _item.updateuser = _cursor.getString(_cursorIndexOfUpdateuser);
        _item.processdefid = _cursor.getString(_cursorIndexOfProcessdefid);
        // isend is a boxed Short. A NULL column stays null instead of becoming 0, so a null
        // written by insert reads back as the same null.
        if (_cursor.isNull(_cursorIndexOfIsend)) {
          _item.isend = null;
        } else {
          // getShort narrows the stored integer back to a Short. Since insert bound a Short, the
          // value fits, e.g. 1 comes back as 1.
          _item.isend = _cursor.getShort(_cursorIndexOfIsend);
        }
        _item.servType = _cursor.getString(_cursorIndexOfServType);
        _item.servNo = _cursor.getString(_cursorIndexOfServNo);
        _item.woNo = _cursor.getString(_cursorIndexOfWoNo);
        _item.woSouce = _cursor.getString(_cursorIndexOfWoSouce);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.woStatus = _cursor.getString(_cursorIndexOfWoStatus);
        _item.trafficType = _cursor.getString(_cursorIndexOfTrafficType);
        _item.processMode = _cursor.getString(_cursorIndexOfProcessMode);
        _item.isSolved = _cursor.getString(_cursorIndexOfIsSolved);
        _item.unsolvedReason = _cursor.getString(_cursorIndexOfUnsolvedReason);
        _item.cancelReason = _cursor.getString(_cursorIndexOfCancelReason);
        _item.vin = _cursor.getString(_cursorIndexOfVin);
        _item.srvOrg = _cursor.getString(_cursorIndexOfSrvOrg);
        _item.srvOrgDesc = _cursor.getString(_cursorIndexOfSrvOrgDesc);
        _item.srvBp = _cursor.getString(_cursorIndexOfSrvBp);
        _item.srvBpDesc = _cursor.getString(_cursorIndexOfSrvBpDesc);
        _item.srvBpTel = _cursor.getString(_cursorIndexOfSrvBpTel);
        _item.customerBp = _cursor.getString(_cursorIndexOfCustomerBp);
        _item.customerDesc = _cursor.getString(_cursorIndexOfCustomerDesc);
        _item.contractBp = _cursor.getString(_cursorIndexOfContractBp);
        _item.contractDesc = _cursor.getString(_cursorIndexOfContractDesc);
        _item.contractTel = _cursor.getString(_cursorIndexOfContractTel);
        _item.zgcIfsb = _cursor.getString(_cursorIndexOfZgcIfsb);
        _item.solveType = _cursor.getString(_cursorIndexOfSolveType);
        _item.cklc = _cursor.getString(_cursorIndexOfCklc);
        _item.hdlc = _cursor.getString(_cursorIndexOfHdlc);
        _item.longitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.latitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.pathtime = _cursor.getString(_cursorIndexOfPathtime);
        _item.localTime = _cursor.getString(_cursorIndexOfLocalTime);
        _item.pathtimeAudit = _cursor.getString(_cursorIndexOfPathtimeAudit);
        _item.localtimeAudit = _cursor.getString(_cursorIndexOfLocaltimeAudit);
        _item.timeRefe = _cursor.getString(_cursorIndexOfTimeRefe);
        _item.timePath = _cursor.getString(_cursorIndexOfTimePath);
        _item.letter = _cursor.getString(_cursorIndexOfLetter);
        // Same null check for overtime and worktime. Without it, getInt would turn NULL into 0 and
        // an unset value would read as zero.
        if (_cursor.isNull(_cursorIndexOfOvertime)) {
          _item.overtime = null;
        } else {
          _item.overtime = _cursor.getInt(_cursorIndexOfOvertime);
        }
        if (_cursor.isNull(_cursorIndexOfWorktime)) {
          _item.worktime = null;
        } else {
          _item.worktime = _cursor.getInt(_cursorIndexOfWorktime);
        }
        _item.isAbnormalPlace = _cursor.getString(_cursorIndexOfIsAbnormalPlace);
        _item.isAbnormalTime = _cursor.getString(_cursorIndexOfIsAbnormalTime);
        _item.isAbnormalLocale = _cursor.getString(_cursorIndexOfIsAbnormalLocale);
        _item.isAbnormalConfirm = _cursor.getString(_cursorIndexOfIsAbnormalConfirm);
        _item.isDressingStandard = _cursor.getString(_cursorIndexOfIsDressingStandard);
        _item.productRegion = _cursor.getString(_cursorIndexOfProductRegion);
        _item.productCity = _cursor.getString(_cursorIndexOfProductCity);
        _item.productDistrict = _cursor.getString(_cursorIndexOfProductDistrict);
        _item.serviceDesc = _cursor.getString(_cursorIndexOfServiceDesc);
        _item.attachment = _cursor.getString(_cursorIndexOfAttachment);
        _item.servBindid = _cursor.getString(_cursorIndexOfServBindid);
        // servMileage has no null check, so a NULL column reads as 0.0 through getDouble.
        _item.servMileage = _cursor.getDouble(_cursorIndexOfServMileage);
        _item.reviewer = _cursor.getString(_cursorIndexOfReviewer);
        _item.isConfirm = _cursor.getString(_cursorIndexOfIsConfirm);
        _item.servSource = _cursor.getString(_cursorIndexOfServSource);
        _item.isInitiativeIn = _cursor.getString(_cursorIndexOfIsInitiativeIn);
        _item.srvBpDescPath = _cursor.getString(_cursorIndexOfSrvBpDescPath);
        _item.pNo = _cursor.getString(_cursorIndexOfPNo);
        _item.appointmentTime = _cursor.getString(_cursorIndexOfAppointmentTime);
        _item.responseTime = _cursor.getString(_cursorIndexOfResponseTime);
        _item.arrivalTime = _cursor.getString(_cursorIndexOfArrivalTime);
        _item.estimatedArrivalDate = _cursor.getString(_cursorIndexOfEstimatedArrivalDate);
        _item.estimatedArrivalTime = _cursor.getString(_cursorIndexOfEstimatedArrivalTime);
        _item.appointmentRemind = _cursor.getString(_cursorIndexOfAppointmentRemind);
        _item.reminderDate = _cursor.getString(_cursorIndexOfReminderDate);
        _item.reminderTime = _cursor.getString(_cursorIndexOfReminderTime);
        _item.endTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.isActive = _cursor.getString(_cursorIndexOfIsActive);
        _item.returnTime = _cursor.getString(_cursorIndexOfReturnTime);
        _item.setoutTime = _cursor.getString(_cursorIndexOfSetoutTime);
        _item.approveRemark = _cursor.getString(_cursorIndexOfApproveRemark);
        _item.isAbnormal = _cursor.getString(_cursorIndexOfIsAbnormal);
        _item.isAbnormalArrivePos = _cursor.getString(_cursorIndexOfIsAbnormalArrivePos);
        _item.isAbnormalLocalPos = _cursor.getString(_cursorIndexOfIsAbnormalLocalPos);
        _item.isAbnormalReturnPos = _cursor.getString(_cursorIndexOfIsAbnormalReturnPos);
        _item.appointmentReason = _cursor.getString(_cursorIndexOfAppointmentReason);
        _item.srvOrgDeptid = _cursor.getString(_cursorIndexOfSrvOrgDeptid);
        _item.sybDeptid = _cursor.getString(_cursorIndexOfSybDeptid);
        _item.productDiv = _cursor.getString(_cursorIndexOfProductDiv);
        _item.productVer = _cursor.getString(_cursorIndexOfProductVer);
        _item.debugDate = _cursor.getString(_cursorIndexOfDebugDate);
        _item.sbenddat = _cursor.getString(_cursorIndexOfSbenddat);
        final int _tmp;
        // The 0/1 column is read as an int, and any nonzero value counts as true. For example, 1
        // gives true, while 0 or NULL gives false.
        _tmp = _cursor.getInt(_cursorIndexOfIsInSbenddat);
        _item.isInSbenddat = _tmp != 0;
        _item.albpMark = _cursor.getString(_cursorIndexOfAlbpMark);
        _item.bpGrade = _cursor.getString(_cursorIndexOfBpGrade);
        // Read as a long to match the bindLong on insert, so 3600 round-trips unchanged.
        _item.remainingSeconds = _cursor.getLong(_cursorIndexOfRemainingSeconds);
        _item.appointmentDate = _cursor.getString(_cursorIndexOfAppointmentDate);
        _item.servLocation = _cursor.getString(_cursorIndexOfServLocation);
        _item.bizBp = _cursor.getString(_cursorIndexOfBizBp);
        _item.bizName = _cursor.getString(_cursorIndexOfBizName);
        _item.bizTel = _cursor.getString(_cursorIndexOfBizTel);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsResponse);
        // Same 0/1 mapping as isInSbenddat: a stored 1 gives true and a stored 0 gives false.
        _item.isResponse = _tmp_1 != 0;
        _result.add(_item);
      }
      // Returned before the finally block runs; the cursor is still closed and the query released
      // after the list is built.
      return _result;
    } finally {
      // Closing the cursor frees its memory. It runs even when a column lookup throws.
      _cursor.close();
      // Returns the query object to Room's pool; it must not be used after this.
      _statement.release();
    }
  }

  /**
   * Counts rows whose servType exactly equals the argument. With three rows of servType "A" and
   * one of "B", this returns 3 for "A", 1 for "B", and 0 for null, because `servType = NULL` never
   * holds.
   */
  @Override
  public int countOfflineDispatchByServeType(final String servType) {
    final String _sql = "SELECT count(*) FROM offlineDispatch where servType = ?";
    // One bind argument: the servType compared in the WHERE. The pooled query is released in
    // finally as in the list reads.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (servType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, servType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // count(*) always gives one row; the 0 branch only guards an empty cursor.
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the count(*) value, the only column this query returns.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same row mapping as getAllOfflineDispatches, limited to rows whose servType equals
   * the argument. No match, or a null argument, gives an empty list.
   */
  @Override
  public List<OfflineDispatch> getOfflineDispatchByServeType(final String servType) {
    // Same column list and aliases as the full read, plus the servType filter. The comparison is
    // an exact equality on the stored text.
    final String _sql = "SELECT `offlineDispatch`.`id` AS `id`, `offlineDispatch`.`orgid` AS `orgid`, `offlineDispatch`.`bindid` AS `bindid`, `offlineDispatch`.`createdate` AS `createdate`, `offlineDispatch`.`createuser` AS `createuser`, `offlineDispatch`.`updatedate` AS `updatedate`, `offlineDispatch`.`updateuser` AS `updateuser`, `offlineDispatch`.`processdefid` AS `processdefid`, `offlineDispatch`.`isend` AS `isend`, `offlineDispatch`.`servType` AS `servType`, `offlineDispatch`.`servNo` AS `servNo`, `offlineDispatch`.`woNo` AS `woNo`, `offlineDispatch`.`woSouce` AS `woSouce`, `offlineDispatch`.`content` AS `content`, `offlineDispatch`.`woStatus` AS `woStatus`, `offlineDispatch`.`trafficType` AS `trafficType`, `offlineDispatch`.`processMode` AS `processMode`, `offlineDispatch`.`isSolved` AS `isSolved`, `offlineDispatch`.`unsolvedReason` AS `unsolvedReason`, `offlineDispatch`.`cancelReason` AS `cancelReason`, `offlineDispatch`.`vin` AS `vin`, `offlineDispatch`.`srvOrg` AS `srvOrg`, `offlineDispatch`.`srvOrgDesc` AS `srvOrgDesc`, `offlineDispatch`.`srvBp` AS `srvBp`, `offlineDispatch`.`srvBpDesc` AS `srvBpDesc`, `offlineDispatch`.`srvBpTel` AS `srvBpTel`, `offlineDispatch`.`customerBp` AS `customerBp`, `offlineDispatch`.`customerDesc` AS `customerDesc`, `offlineDispatch`.`contractBp` AS `contractBp`, `offlineDispatch`.`contractDesc` AS `contractDesc`, `offlineDispatch`.`contractTel` AS `contractTel`, `offlineDispatch`.`zgcIfsb` AS `zgcIfsb`, `offlineDispatch`.`solveType` AS `solveType`, `offlineDispatch`.`cklc` AS `cklc`, `offlineDispatch`.`hdlc` AS `hdlc`, `offlineDispatch`.`longitude` AS `longitude`, `offlineDispatch`.`latitude` AS `latitude`, `offlineDispatch`.`pathtime` AS `pathtime`, `offlineDispatch`.`localTime` AS `localTime`, `offlineDispatch`.`pathtimeAudit` AS `pathtimeAudit`, `offlineDispatch`.`localtimeAudit` AS `localtimeAudit`, `offlineDispatch`.`timeRefe` AS `timeRefe`, `offlineDispatch`.`timePath` AS `timePath`, `offlineDispatch`.`letter` AS `letter`, `offlineDispatch`.`overtime` AS `overtime`, `offlineDispatch`.`worktime` AS `worktime`, `offlineDispatch`.`isAbnormalPlace` AS `isAbnormalPlace`, `offlineDispatch`.`isAbnormalTime` AS `isAbnormalTime`, `offlineDispatch`.`isAbnormalLocale` AS `isAbnormalLocale`, `offlineDispatch`.`isAbnormalConfirm` AS `isAbnormalConfirm`, `offlineDispatch`.`isDressingStandard` AS `isDressingStandard`, `offlineDispatch`.`productRegion` AS `productRegion`, `offlineDispatch`.`productCity` AS `productCity`, `offlineDispatch`.`productDistrict` AS `productDistrict`, `offlineDispatch`.`serviceDesc` AS `serviceDesc`, `offlineDispatch`.`attachment` AS `attachment`, `offlineDispatch`.`servBindid` AS `servBindid`, `offlineDispatch`.`servMileage` AS `servMileage`, `offlineDispatch`.`reviewer` AS `reviewer`, `offlineDispatch`.`isConfirm` AS `isConfirm`, `offlineDispatch`.`servSource` AS `servSource`, `offlineDispatch`.`isInitiativeIn` AS `isInitiativeIn`, `offlineDispatch`.`srvBpDescPath` AS `srvBpDescPath`, `offlineDispatch`.`pNo` AS `pNo`, `offlineDispatch`.`appointmentTime` AS `appointmentTime`, `offlineDispatch`.`responseTime` AS `responseTime`, `offlineDispatch`.`arrivalTime` AS `arrivalTime`, `offlineDispatch`.`estimatedArrivalDate` AS `estimatedArrivalDate`, `offlineDispatch`.`estimatedArrivalTime` AS `estimatedArrivalTime`, `offlineDispatch`.`appointmentRemind` AS `appointmentRemind`, `offlineDispatch`.`reminderDate` AS `reminderDate`, `offlineDispatch`.`reminderTime` AS `reminderTime`, `offlineDispatch`.`endTime` AS `endTime`, `offlineDispatch`.`isActive` AS `isActive`, `offlineDispatch`.`returnTime` AS `returnTime`, `offlineDispatch`.`setoutTime` AS `setoutTime`, `offlineDispatch`.`approveRemark` AS `approveRemark`, `offlineDispatch`.`isAbnormal` AS `isAbnormal`, `offlineDispatch`.`isAbnormalArrivePos` AS `isAbnormalArrivePos`, `offlineDispatch`.`isAbnormalLocalPos` AS `isAbnormalLocalPos`, `offlineDispatch`.`isAbnormalReturnPos` AS `isAbnormalReturnPos`, `offlineDispatch`.`appointmentReason` AS `appointmentReason`, `offlineDispatch`.`srvOrgDeptid` AS `srvOrgDeptid`, `offlineDispatch`.`sybDeptid` AS `sybDeptid`, `offlineDispatch`.`productDiv` AS `productDiv`, `offlineDispatch`.`productVer` AS `productVer`, `offlineDispatch`.`debugDate` AS `debugDate`, `offlineDispatch`.`sbenddat` AS `sbenddat`, `offlineDispatch`.`isInSbenddat` AS `isInSbenddat`, `offlineDispatch`.`albpMark` AS `albpMark`, `offlineDispatch`.`bpGrade` AS `bpGrade`, `offlineDispatch`.`remainingSeconds` AS `remainingSeconds`, `offlineDispatch`.`appointmentDate` AS `appointmentDate`, `offlineDispatch`.`servLocation` AS `servLocation`, `offlineDispatch`.`bizBp` AS `bizBp`, `offlineDispatch`.`bizName` AS `bizName`, `offlineDispatch`.`bizTel` AS `bizTel`, `offlineDispatch`.`isResponse` AS `isResponse` FROM offlineDispatch where servType = ?";
    // One argument this time, for the servType placeholder. The pooled query object is released in
    // finally, as in the full read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null binds NULL, which `=` never matches. The result is then an empty list, not the rows
    // whose servType is missing.
    if (servType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, servType);
    }
    __db.assertNotSuspendingTransaction();
    // Same uncopied cursor as the full read, closed in finally after mapping or on an exception.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are found by alias, as in the full read, so the mapping does not depend on
      // the order of the SELECT list.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgid = CursorUtil.getColumnIndexOrThrow(_cursor, "orgid");
      final int _cursorIndexOfBindid = CursorUtil.getColumnIndexOrThrow(_cursor, "bindid");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfCreateuser = CursorUtil.getColumnIndexOrThrow(_cursor, "createuser");
      final int _cursorIndexOfUpdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedate");
      final int _cursorIndexOfUpdateuser = CursorUtil.getColumnIndexOrThrow(_cursor, "updateuser");
      final int _cursorIndexOfProcessdefid = CursorUtil.getColumnIndexOrThrow(_cursor, "processdefid");
      final int _cursorIndexOfIsend = CursorUtil.getColumnIndexOrThrow(_cursor, "isend");
      final int _cursorIndexOfServType = CursorUtil.getColumnIndexOrThrow(_cursor, "servType");
      final int _cursorIndexOfServNo = CursorUtil.getColumnIndexOrThrow(_cursor, "servNo");
      final int _cursorIndexOfWoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "woNo");
      final int _cursorIndexOfWoSouce = CursorUtil.getColumnIndexOrThrow(_cursor, "woSouce");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfWoStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "woStatus");
      final int _cursorIndexOfTrafficType = CursorUtil.getColumnIndexOrThrow(_cursor, "trafficType");
      final int _cursorIndexOfProcessMode = CursorUtil.getColumnIndexOrThrow(_cursor, "processMode");
      final int _cursorIndexOfIsSolved = CursorUtil.getColumnIndexOrThrow(_cursor, "isSolved");
      final int _cursorIndexOfUnsolvedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "unsolvedReason");
      final int _cursorIndexOfCancelReason = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelReason");
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfSrvOrg = CursorUtil.getColumnIndexOrThrow(_cursor, "srvOrg");
      final int _cursorIndexOfSrvOrgDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "srvOrgDesc");
      final int _cursorIndexOfSrvBp = CursorUtil.getColumnIndexOrThrow(_cursor, "srvBp");
      final int _cursorIndexOfSrvBpDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "srvBpDesc");
      final int _cursorIndexOfSrvBpTel = CursorUtil.getColumnIndexOrThrow(_cursor, "srvBpTel");
      final int _cursorIndexOfCustomerBp = CursorUtil.getColumnIndexOrThrow(_cursor, "customerBp");
      final int _cursorIndexOfCustomerDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDesc");
      final int _cursorIndexOfContractBp = CursorUtil.getColumnIndexOrThrow(_cursor, "contractBp");
      final int _cursorIndexOfContractDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "contractDesc");
      final int _cursorIndexOfContractTel = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTel");
      final int _cursorIndexOfZgcIfsb = CursorUtil.getColumnIndexOrThrow(_cursor, "zgcIfsb");
      final int _cursorIndexOfSolveType = CursorUtil.getColumnIndexOrThrow(_cursor, "solveType");
      final int _cursorIndexOfCklc = CursorUtil.getColumnIndexOrThrow(_cursor, "cklc");
      final int _cursorIndexOfHdlc = CursorUtil.getColumnIndexOrThrow(_cursor, "hdlc");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfPathtime = CursorUtil.getColumnIndexOrThrow(_cursor, "pathtime");
      final int _cursorIndexOfLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localTime");
      final int _cursorIndexOfPathtimeAudit = CursorUtil.getColumnIndexOrThrow(_cursor, "pathtimeAudit");
      final int _cursorIndexOfLocaltimeAudit = CursorUtil.getColumnIndexOrThrow(_cursor, "localtimeAudit");
      final int _cursorIndexOfTimeRefe = CursorUtil.getColumnIndexOrThrow(_cursor, "timeRefe");
      final int _cursorIndexOfTimePath = CursorUtil.getColumnIndexOrThrow(_cursor, "timePath");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      final int _cursorIndexOfOvertime = CursorUtil.getColumnIndexOrThrow(_cursor, "overtime");
      final int _cursorIndexOfWorktime = CursorUtil.getColumnIndexOrThrow(_cursor, "worktime");
      final int _cursorIndexOfIsAbnormalPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalPlace");
      final int _cursorIndexOfIsAbnormalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalTime");
      final int _cursorIndexOfIsAbnormalLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalLocale");
      final int _cursorIndexOfIsAbnormalConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalConfirm");
      final int _cursorIndexOfIsDressingStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "isDressingStandard");
      final int _cursorIndexOfProductRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "productRegion");
      final int _cursorIndexOfProductCity = CursorUtil.getColumnIndexOrThrow(_cursor, "productCity");
      final int _cursorIndexOfProductDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "productDistrict");
      final int _cursorIndexOfServiceDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceDesc");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
      final int _cursorIndexOfServBindid = CursorUtil.getColumnIndexOrThrow(_cursor, "servBindid");
      final int _cursorIndexOfServMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "servMileage");
      final int _cursorIndexOfReviewer = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewer");
      final int _cursorIndexOfIsConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirm");
      final int _cursorIndexOfServSource = CursorUtil.getColumnIndexOrThrow(_cursor, "servSource");
      final int _cursorIndexOfIsInitiativeIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isInitiativeIn");
      final int _cursorIndexOfSrvBpDescPath = CursorUtil.getColumnIndexOrThrow(_cursor, "srvBpDescPath");
      final int _cursorIndexOfPNo = CursorUtil.getColumnIndexOrThrow(_cursor, "pNo");
      final int _cursorIndexOfAppointmentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentTime");
      final int _cursorIndexOfResponseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "responseTime");
      final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
      final int _cursorIndexOfEstimatedArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedArrivalDate");
      final int _cursorIndexOfEstimatedArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedArrivalTime");
      final int _cursorIndexOfAppointmentRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentRemind");
      final int _cursorIndexOfReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDate");
      final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfReturnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "returnTime");
      final int _cursorIndexOfSetoutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "setoutTime");
      final int _cursorIndexOfApproveRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "approveRemark");
      final int _cursorIndexOfIsAbnormal = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormal");
      final int _cursorIndexOfIsAbnormalArrivePos = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalArrivePos");
      final int _cursorIndexOfIsAbnormalLocalPos = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalLocalPos");
      final int _cursorIndexOfIsAbnormalReturnPos = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalReturnPos");
      final int _cursorIndexOfAppointmentReason = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentReason");
      final int _cursorIndexOfSrvOrgDeptid = CursorUtil.getColumnIndexOrThrow(_cursor, "srvOrgDeptid");
      final int _cursorIndexOfSybDeptid = CursorUtil.getColumnIndexOrThrow(_cursor, "sybDeptid");
      final int _cursorIndexOfProductDiv = CursorUtil.getColumnIndexOrThrow(_cursor, "productDiv");
      final int _cursorIndexOfProductVer = CursorUtil.getColumnIndexOrThrow(_cursor, "productVer");
      final int _cursorIndexOfDebugDate = CursorUtil.getColumnIndexOrThrow(_cursor, "debugDate");
      final int _cursorIndexOfSbenddat = CursorUtil.getColumnIndexOrThrow(_cursor, "sbenddat");
      final int _cursorIndexOfIsInSbenddat = CursorUtil.getColumnIndexOrThrow(_cursor, "isInSbenddat");
      final int _cursorIndexOfAlbpMark = CursorUtil.getColumnIndexOrThrow(_cursor, "albpMark");
      final int _cursorIndexOfBpGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "bpGrade");
      final int _cursorIndexOfRemainingSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingSeconds");
      final int _cursorIndexOfAppointmentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentDate");
      final int _cursorIndexOfServLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "servLocation");
      final int _cursorIndexOfBizBp = CursorUtil.getColumnIndexOrThrow(_cursor, "bizBp");
      final int _cursorIndexOfBizName = CursorUtil.getColumnIndexOrThrow(_cursor, "bizName");
      final int _cursorIndexOfBizTel = CursorUtil.getColumnIndexOrThrow(_cursor, "bizTel");
      final int _cursorIndexOfIsResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "isResponse");
      // Sized to the number of matching rows. For example, two rows with the requested servType
      // give a list of size 2.
      final List<OfflineDispatch> _result = new ArrayList<OfflineDispatch>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineDispatch _item;
        _item = new OfflineDispatch();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.orgid = _cursor.getString(_cursorIndexOfOrgid);
        _item.bindid = _cursor.getString(_cursorIndexOfBindid);
        _item.createdate = _cursor.getString(_cursorIndexOfCreatedate);
        _item.createuser = _cursor.getString(_cursorIndexOfCreateuser);
        _item.updatedate = _cursor.getString(_cursorIndexOfUpdatedate);
        _item.updateuser = _cursor.getString(_cursorIndexOfUpdateuser);
        _item.processdefid = _cursor.getString(_cursorIndexOfProcessdefid);
        // Boxed fields keep NULL as null here, exactly as in the full read, so both read paths
        // give the same object for the same row.
        if (_cursor.isNull(_cursorIndexOfIsend)) {
          _item.isend = null;
        } else {
          _item.isend = _cursor.getShort(_cursorIndexOfIsend);
        }
        _item.servType = _cursor.getString(_cursorIndexOfServType);
        _item.servNo = _cursor.getString(_cursorIndexOfServNo);
        _item.woNo = _cursor.getString(_cursorIndexOfWoNo);
        _item.woSouce = _cursor.getString(_cursorIndexOfWoSouce);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.woStatus = _cursor.getString(_cursorIndexOfWoStatus);
        _item.trafficType = _cursor.getString(_cursorIndexOfTrafficType);
        _item.processMode = _cursor.getString(_cursorIndexOfProcessMode);
        _item.isSolved = _cursor.getString(_cursorIndexOfIsSolved);
        _item.unsolvedReason = _cursor.getString(_cursorIndexOfUnsolvedReason);
        _item.cancelReason = _cursor.getString(_cursorIndexOfCancelReason);
        _item.vin = _cursor.getString(_cursorIndexOfVin);
        _item.srvOrg = _cursor.getString(_cursorIndexOfSrvOrg);
        _item.srvOrgDesc = _cursor.getString(_cursorIndexOfSrvOrgDesc);
        _item.srvBp = _cursor.getString(_cursorIndexOfSrvBp);
        _item.srvBpDesc = _cursor.getString(_cursorIndexOfSrvBpDesc);
        _item.srvBpTel = _cursor.getString(_cursorIndexOfSrvBpTel);
        _item.customerBp = _cursor.getString(_cursorIndexOfCustomerBp);
        _item.customerDesc = _cursor.getString(_cursorIndexOfCustomerDesc);
        _item.contractBp = _cursor.getString(_cursorIndexOfContractBp);
        _item.contractDesc = _cursor.getString(_cursorIndexOfContractDesc);
        _item.contractTel = _cursor.getString(_cursorIndexOfContractTel);
        _item.zgcIfsb = _cursor.getString(_cursorIndexOfZgcIfsb);
        _item.solveType = _cursor.getString(_cursorIndexOfSolveType);
        _item.cklc = _cursor.getString(_cursorIndexOfCklc);
        _item.hdlc = _cursor.getString(_cursorIndexOfHdlc);
        _item.longitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.latitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.pathtime = _cursor.getString(_cursorIndexOfPathtime);
        _item.localTime = _cursor.getString(_cursorIndexOfLocalTime);
        _item.pathtimeAudit = _cursor.getString(_cursorIndexOfPathtimeAudit);
        _item.localtimeAudit = _cursor.getString(_cursorIndexOfLocaltimeAudit);
        _item.timeRefe = _cursor.getString(_cursorIndexOfTimeRefe);
        _item.timePath = _cursor.getString(_cursorIndexOfTimePath);
        _item.letter = _cursor.getString(_cursorIndexOfLetter);
        if (_cursor.isNull(_cursorIndexOfOvertime)) {
          _item.overtime = null;
        } else {
          // overtime reads back as the stored integer, e.g. 45, only when the column is not NULL.
          // Otherwise the field stays null.
          _item.overtime = _cursor.getInt(_cursorIndexOfOvertime);
        }
        if (_cursor.isNull(_cursorIndexOfWorktime)) {
          _item.worktime = null;
        } else {
          _item.worktime = _cursor.getInt(_cursorIndexOfWorktime);
        }
        _item.isAbnormalPlace = _cursor.getString(_cursorIndexOfIsAbnormalPlace);
        _item.isAbnormalTime = _cursor.getString(_cursorIndexOfIsAbnormalTime);
        _item.isAbnormalLocale = _cursor.getString(_cursorIndexOfIsAbnormalLocale);
        _item.isAbnormalConfirm = _cursor.getString(_cursorIndexOfIsAbnormalConfirm);
        _item.isDressingStandard = _cursor.getString(_cursorIndexOfIsDressingStandard);
        _item.productRegion = _cursor.getString(_cursorIndexOfProductRegion);
        _item.productCity = _cursor.getString(_cursorIndexOfProductCity);
        _item.productDistrict = _cursor.getString(_cursorIndexOfProductDistrict);
        _item.serviceDesc = _cursor.getString(_cursorIndexOfServiceDesc);
        _item.attachment = _cursor.getString(_cursorIndexOfAttachment);
        _item.servBindid = _cursor.getString(_cursorIndexOfServBindid);
        // As in the full read, a NULL mileage becomes 0.0.
        _item.servMileage = _cursor.getDouble(_cursorIndexOfServMileage);
        _item.reviewer = _cursor.getString(_cursorIndexOfReviewer);
        _item.isConfirm = _cursor.getString(_cursorIndexOfIsConfirm);
        _item.servSource = _cursor.getString(_cursorIndexOfServSource);
        _item.isInitiativeIn = _cursor.getString(_cursorIndexOfIsInitiativeIn);
        _item.srvBpDescPath = _cursor.getString(_cursorIndexOfSrvBpDescPath);
        _item.pNo = _cursor.getString(_cursorIndexOfPNo);
        _item.appointmentTime = _cursor.getString(_cursorIndexOfAppointmentTime);
        _item.responseTime = _cursor.getString(_cursorIndexOfResponseTime);
        _item.arrivalTime = _cursor.getString(_cursorIndexOfArrivalTime);
        _item.estimatedArrivalDate = _cursor.getString(_cursorIndexOfEstimatedArrivalDate);
        _item.estimatedArrivalTime = _cursor.getString(_cursorIndexOfEstimatedArrivalTime);
        _item.appointmentRemind = _cursor.getString(_cursorIndexOfAppointmentRemind);
        _item.reminderDate = _cursor.getString(_cursorIndexOfReminderDate);
        _item.reminderTime = _cursor.getString(_cursorIndexOfReminderTime);
        _item.endTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.isActive = _cursor.getString(_cursorIndexOfIsActive);
        _item.returnTime = _cursor.getString(_cursorIndexOfReturnTime);
        _item.setoutTime = _cursor.getString(_cursorIndexOfSetoutTime);
        _item.approveRemark = _cursor.getString(_cursorIndexOfApproveRemark);
        _item.isAbnormal = _cursor.getString(_cursorIndexOfIsAbnormal);
        _item.isAbnormalArrivePos = _cursor.getString(_cursorIndexOfIsAbnormalArrivePos);
        _item.isAbnormalLocalPos = _cursor.getString(_cursorIndexOfIsAbnormalLocalPos);
        _item.isAbnormalReturnPos = _cursor.getString(_cursorIndexOfIsAbnormalReturnPos);
        _item.appointmentReason = _cursor.getString(_cursorIndexOfAppointmentReason);
        _item.srvOrgDeptid = _cursor.getString(_cursorIndexOfSrvOrgDeptid);
        _item.sybDeptid = _cursor.getString(_cursorIndexOfSybDeptid);
        _item.productDiv = _cursor.getString(_cursorIndexOfProductDiv);
        _item.productVer = _cursor.getString(_cursorIndexOfProductVer);
        _item.debugDate = _cursor.getString(_cursorIndexOfDebugDate);
        _item.sbenddat = _cursor.getString(_cursorIndexOfSbenddat);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInSbenddat);
        // Nonzero means true, turning the 0/1 written by the insert and update adapters back into
        // a boolean.
        _item.isInSbenddat = _tmp != 0;
        _item.albpMark = _cursor.getString(_cursorIndexOfAlbpMark);
        _item.bpGrade = _cursor.getString(_cursorIndexOfBpGrade);
        // Long read matching the long bind, so the stored seconds come back unchanged.
        _item.remainingSeconds = _cursor.getLong(_cursorIndexOfRemainingSeconds);
        _item.appointmentDate = _cursor.getString(_cursorIndexOfAppointmentDate);
        _item.servLocation = _cursor.getString(_cursorIndexOfServLocation);
        _item.bizBp = _cursor.getString(_cursorIndexOfBizBp);
        _item.bizName = _cursor.getString(_cursorIndexOfBizName);
        _item.bizTel = _cursor.getString(_cursorIndexOfBizTel);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsResponse);
        _item.isResponse = _tmp_1 != 0;
        // Rows are appended in cursor order; nothing sorts them afterwards.
        _result.add(_item);
      }
      // Empty when no row matched; never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the single row with the given id. It returns null when no such row exists or when the id
   * is null.
   */
  @Override
  public OfflineDispatch getOfflineById(final String id) {
    // Same column list as the other reads, filtered by id. Because inserting an id that already
    // exists aborts, at most one row can match.
    final String _sql = "SELECT `offlineDispatch`.`id` AS `id`, `offlineDispatch`.`orgid` AS `orgid`, `offlineDispatch`.`bindid` AS `bindid`, `offlineDispatch`.`createdate` AS `createdate`, `offlineDispatch`.`createuser` AS `createuser`, `offlineDispatch`.`updatedate` AS `updatedate`, `offlineDispatch`.`updateuser` AS `updateuser`, `offlineDispatch`.`processdefid` AS `processdefid`, `offlineDispatch`.`isend` AS `isend`, `offlineDispatch`.`servType` AS `servType`, `offlineDispatch`.`servNo` AS `servNo`, `offlineDispatch`.`woNo` AS `woNo`, `offlineDispatch`.`woSouce` AS `woSouce`, `offlineDispatch`.`content` AS `content`, `offlineDispatch`.`woStatus` AS `woStatus`, `offlineDispatch`.`trafficType` AS `trafficType`, `offlineDispatch`.`processMode` AS `processMode`, `offlineDispatch`.`isSolved` AS `isSolved`, `offlineDispatch`.`unsolvedReason` AS `unsolvedReason`, `offlineDispatch`.`cancelReason` AS `cancelReason`, `offlineDispatch`.`vin` AS `vin`, `offlineDispatch`.`srvOrg` AS `srvOrg`, `offlineDispatch`.`srvOrgDesc` AS `srvOrgDesc`, `offlineDispatch`.`srvBp` AS `srvBp`, `offlineDispatch`.`srvBpDesc` AS `srvBpDesc`, `offlineDispatch`.`srvBpTel` AS `srvBpTel`, `offlineDispatch`.`customerBp` AS `customerBp`, `offlineDispatch`.`customerDesc` AS `customerDesc`, `offlineDispatch`.`contractBp` AS `contractBp`, `offlineDispatch`.`contractDesc` AS `contractDesc`, `offlineDispatch`.`contractTel` AS `contractTel`, `offlineDispatch`.`zgcIfsb` AS `zgcIfsb`, `offlineDispatch`.`solveType` AS `solveType`, `offlineDispatch`.`cklc` AS `cklc`, `offlineDispatch`.`hdlc` AS `hdlc`, `offlineDispatch`.`longitude` AS `longitude`, `offlineDispatch`.`latitude` AS `latitude`, `offlineDispatch`.`pathtime` AS `pathtime`, `offlineDispatch`.`localTime` AS `localTime`, `offlineDispatch`.`pathtimeAudit` AS `pathtimeAudit`, `offlineDispatch`.`localtimeAudit` AS `localtimeAudit`, `offlineDispatch`.`timeRefe` AS `timeRefe`, `offlineDispatch`.`timePath` AS `timePath`, `offlineDispatch`.`letter` AS `letter`, `offlineDispatch`.`overtime` AS `overtime`, `offlineDispatch`.`worktime` AS `worktime`, `offlineDispatch`.`isAbnormalPlace` AS `isAbnormalPlace`, `offlineDispatch`.`isAbnormalTime` AS `isAbnormalTime`, `offlineDispatch`.`isAbnormalLocale` AS `isAbnormalLocale`, `offlineDispatch`.`isAbnormalConfirm` AS `isAbnormalConfirm`, `offlineDispatch`.`isDressingStandard` AS `isDressingStandard`, `offlineDispatch`.`productRegion` AS `productRegion`, `offlineDispatch`.`productCity` AS `productCity`, `offlineDispatch`.`productDistrict` AS `productDistrict`, `offlineDispatch`.`serviceDesc` AS `serviceDesc`, `offlineDispatch`.`attachment` AS `attachment`, `offlineDispatch`.`servBindid` AS `servBindid`, `offlineDispatch`.`servMileage` AS `servMileage`, `offlineDispatch`.`reviewer` AS `reviewer`, `offlineDispatch`.`isConfirm` AS `isConfirm`, `offlineDispatch`.`servSource` AS `servSource`, `offlineDispatch`.`isInitiativeIn` AS `isInitiativeIn`, `offlineDispatch`.`srvBpDescPath` AS `srvBpDescPath`, `offlineDispatch`.`pNo` AS `pNo`, `offlineDispatch`.`appointmentTime` AS `appointmentTime`, `offlineDispatch`.`responseTime` AS `responseTime`, `offlineDispatch`.`arrivalTime` AS `arrivalTime`, `offlineDispatch`.`estimatedArrivalDate` AS `estimatedArrivalDate`, `offlineDispatch`.`estimatedArrivalTime` AS `estimatedArrivalTime`, `offlineDispatch`.`appointmentRemind` AS `appointmentRemind`, `offlineDispatch`.`reminderDate` AS `reminderDate`, `offlineDispatch`.`reminderTime` AS `reminderTime`, `offlineDispatch`.`endTime` AS `endTime`, `offlineDispatch`.`isActive` AS `isActive`, `offlineDispatch`.`returnTime` AS `returnTime`, `offlineDispatch`.`setoutTime` AS `setoutTime`, `offlineDispatch`.`approveRemark` AS `approveRemark`, `offlineDispatch`.`isAbnormal` AS `isAbnormal`, `offlineDispatch`.`isAbnormalArrivePos` AS `isAbnormalArrivePos`, `offlineDispatch`.`isAbnormalLocalPos` AS `isAbnormalLocalPos`, `offlineDispatch`.`isAbnormalReturnPos` AS `isAbnormalReturnPos`, `offlineDispatch`.`appointmentReason` AS `appointmentReason`, `offlineDispatch`.`srvOrgDeptid` AS `srvOrgDeptid`, `offlineDispatch`.`sybDeptid` AS `sybDeptid`, `offlineDispatch`.`productDiv` AS `productDiv`, `offlineDispatch`.`productVer` AS `productVer`, `offlineDispatch`.`debugDate` AS `debugDate`, `offlineDispatch`.`sbenddat` AS `sbenddat`, `offlineDispatch`.`isInSbenddat` AS `isInSbenddat`, `offlineDispatch`.`albpMark` AS `albpMark`, `offlineDispatch`.`bpGrade` AS `bpGrade`, `offlineDispatch`.`remainingSeconds` AS `remainingSeconds`, `offlineDispatch`.`appointmentDate` AS `appointmentDate`, `offlineDispatch`.`servLocation` AS `servLocation`, `offlineDispatch`.`bizBp` AS `bizBp`, `offlineDispatch`.`bizName` AS `bizName`, `offlineDispatch`.`bizTel` AS `bizTel`, `offlineDispatch`.`isResponse` AS `isResponse` FROM offlineDispatch where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method returns null for it.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor holds at most the matching row. It is closed in finally, after mapping or on an
    // exception.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 98 lookups run even when no row matches, so a table missing a column throws here even
      // for an unknown id.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgid = CursorUtil.getColumnIndexOrThrow(_cursor, "orgid");
      final int _cursorIndexOfBindid = CursorUtil.getColumnIndexOrThrow(_cursor, "bindid");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfCreateuser = CursorUtil.getColumnIndexOrThrow(_cursor, "createuser");
      final int _cursorIndexOfUpdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedate");
      final int _cursorIndexOfUpdateuser = CursorUtil.getColumnIndexOrThrow(_cursor, "updateuser");
      final int _cursorIndexOfProcessdefid = CursorUtil.getColumnIndexOrThrow(_cursor, "processdefid");
      final int _cursorIndexOfIsend = CursorUtil.getColumnIndexOrThrow(_cursor, "isend");
      final int _cursorIndexOfServType = CursorUtil.getColumnIndexOrThrow(_cursor, "servType");
      final int _cursorIndexOfServNo = CursorUtil.getColumnIndexOrThrow(_cursor, "servNo");
      final int _cursorIndexOfWoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "woNo");
      final int _cursorIndexOfWoSouce = CursorUtil.getColumnIndexOrThrow(_cursor, "woSouce");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfWoStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "woStatus");
      final int _cursorIndexOfTrafficType = CursorUtil.getColumnIndexOrThrow(_cursor, "trafficType");
      final int _cursorIndexOfProcessMode = CursorUtil.getColumnIndexOrThrow(_cursor, "processMode");
      final int _cursorIndexOfIsSolved = CursorUtil.getColumnIndexOrThrow(_cursor, "isSolved");
      final int _cursorIndexOfUnsolvedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "unsolvedReason");
      final int _cursorIndexOfCancelReason = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelReason");
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfSrvOrg = CursorUtil.getColumnIndexOrThrow(_cursor, "srvOrg");
      final int _cursorIndexOfSrvOrgDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "srvOrgDesc");
      final int _cursorIndexOfSrvBp = CursorUtil.getColumnIndexOrThrow(_cursor, "srvBp");
      final int _cursorIndexOfSrvBpDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "srvBpDesc");
      final int _cursorIndexOfSrvBpTel = CursorUtil.getColumnIndexOrThrow(_cursor, "srvBpTel");
      final int _cursorIndexOfCustomerBp = CursorUtil.getColumnIndexOrThrow(_cursor, "customerBp");
      final int _cursorIndexOfCustomerDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDesc");
      final int _cursorIndexOfContractBp = CursorUtil.getColumnIndexOrThrow(_cursor, "contractBp");
      final int _cursorIndexOfContractDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "contractDesc");
      final int _cursorIndexOfContractTel = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTel");
      final int _cursorIndexOfZgcIfsb = CursorUtil.getColumnIndexOrThrow(_cursor, "zgcIfsb");
      final int _cursorIndexOfSolveType = CursorUtil.getColumnIndexOrThrow(_cursor, "solveType");
      final int _cursorIndexOfCklc = CursorUtil.getColumnIndexOrThrow(_cursor, "cklc");
      final int _cursorIndexOfHdlc = CursorUtil.getColumnIndexOrThrow(_cursor, "hdlc");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfPathtime = CursorUtil.getColumnIndexOrThrow(_cursor, "pathtime");
      final int _cursorIndexOfLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localTime");
      final int _cursorIndexOfPathtimeAudit = CursorUtil.getColumnIndexOrThrow(_cursor, "pathtimeAudit");
      final int _cursorIndexOfLocaltimeAudit = CursorUtil.getColumnIndexOrThrow(_cursor, "localtimeAudit");
      final int _cursorIndexOfTimeRefe = CursorUtil.getColumnIndexOrThrow(_cursor, "timeRefe");
      final int _cursorIndexOfTimePath = CursorUtil.getColumnIndexOrThrow(_cursor, "timePath");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      final int _cursorIndexOfOvertime = CursorUtil.getColumnIndexOrThrow(_cursor, "overtime");
      final int _cursorIndexOfWorktime = CursorUtil.getColumnIndexOrThrow(_cursor, "worktime");
      final int _cursorIndexOfIsAbnormalPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalPlace");
      final int _cursorIndexOfIsAbnormalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalTime");
      final int _cursorIndexOfIsAbnormalLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalLocale");
      final int _cursorIndexOfIsAbnormalConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalConfirm");
      final int _cursorIndexOfIsDressingStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "isDressingStandard");
      final int _cursorIndexOfProductRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "productRegion");
      final int _cursorIndexOfProductCity = CursorUtil.getColumnIndexOrThrow(_cursor, "productCity");
      final int _cursorIndexOfProductDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "productDistrict");
      final int _cursorIndexOfServiceDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceDesc");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
      final int _cursorIndexOfServBindid = CursorUtil.getColumnIndexOrThrow(_cursor, "servBindid");
      final int _cursorIndexOfServMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "servMileage");
      final int _cursorIndexOfReviewer = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewer");
      final int _cursorIndexOfIsConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirm");
      final int _cursorIndexOfServSource = CursorUtil.getColumnIndexOrThrow(_cursor, "servSource");
      final int _cursorIndexOfIsInitiativeIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isInitiativeIn");
      final int _cursorIndexOfSrvBpDescPath = CursorUtil.getColumnIndexOrThrow(_cursor, "srvBpDescPath");
      final int _cursorIndexOfPNo = CursorUtil.getColumnIndexOrThrow(_cursor, "pNo");
      final int _cursorIndexOfAppointmentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentTime");
      final int _cursorIndexOfResponseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "responseTime");
      final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
      final int _cursorIndexOfEstimatedArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedArrivalDate");
      final int _cursorIndexOfEstimatedArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedArrivalTime");
      final int _cursorIndexOfAppointmentRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentRemind");
      final int _cursorIndexOfReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDate");
      final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfReturnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "returnTime");
      final int _cursorIndexOfSetoutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "setoutTime");
      final int _cursorIndexOfApproveRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "approveRemark");
      final int _cursorIndexOfIsAbnormal = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormal");
      final int _cursorIndexOfIsAbnormalArrivePos = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalArrivePos");
      final int _cursorIndexOfIsAbnormalLocalPos = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalLocalPos");
      final int _cursorIndexOfIsAbnormalReturnPos = CursorUtil.getColumnIndexOrThrow(_cursor, "isAbnormalReturnPos");
      final int _cursorIndexOfAppointmentReason = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentReason");
      final int _cursorIndexOfSrvOrgDeptid = CursorUtil.getColumnIndexOrThrow(_cursor, "srvOrgDeptid");
      final int _cursorIndexOfSybDeptid = CursorUtil.getColumnIndexOrThrow(_cursor, "sybDeptid");
      final int _cursorIndexOfProductDiv = CursorUtil.getColumnIndexOrThrow(_cursor, "productDiv");
      final int _cursorIndexOfProductVer = CursorUtil.getColumnIndexOrThrow(_cursor, "productVer");
      final int _cursorIndexOfDebugDate = CursorUtil.getColumnIndexOrThrow(_cursor, "debugDate");
      final int _cursorIndexOfSbenddat = CursorUtil.getColumnIndexOrThrow(_cursor, "sbenddat");
      final int _cursorIndexOfIsInSbenddat = CursorUtil.getColumnIndexOrThrow(_cursor, "isInSbenddat");
      final int _cursorIndexOfAlbpMark = CursorUtil.getColumnIndexOrThrow(_cursor, "albpMark");
      final int _cursorIndexOfBpGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "bpGrade");
      final int _cursorIndexOfRemainingSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingSeconds");
      final int _cursorIndexOfAppointmentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentDate");
      final int _cursorIndexOfServLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "servLocation");
      final int _cursorIndexOfBizBp = CursorUtil.getColumnIndexOrThrow(_cursor, "bizBp");
      final int _cursorIndexOfBizName = CursorUtil.getColumnIndexOrThrow(_cursor, "bizName");
      final int _cursorIndexOfBizTel = CursorUtil.getColumnIndexOrThrow(_cursor, "bizTel");
      final int _cursorIndexOfIsResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "isResponse");
      final OfflineDispatch _result;
      // No row gives null.
      if(_cursor.moveToFirst()) {
        // Only the first row is mapped, and the cursor is not advanced further. A second row with
        // the same id, if one could exist, would be ignored.
        _result = new OfflineDispatch();
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.orgid = _cursor.getString(_cursorIndexOfOrgid);
        _result.bindid = _cursor.getString(_cursorIndexOfBindid);
        _result.createdate = _cursor.getString(_cursorIndexOfCreatedate);
        _result.createuser = _cursor.getString(_cursorIndexOfCreateuser);
        _result.updatedate = _cursor.getString(_cursorIndexOfUpdatedate);
        _result.updateuser = _cursor.getString(_cursorIndexOfUpdateuser);
        _result.processdefid = _cursor.getString(_cursorIndexOfProcessdefid);
        // Same null handling for the boxed isend as in the list reads: NULL gives null, not 0.
        if (_cursor.isNull(_cursorIndexOfIsend)) {
          _result.isend = null;
        } else {
          _result.isend = _cursor.getShort(_cursorIndexOfIsend);
        }
        _result.servType = _cursor.getString(_cursorIndexOfServType);
        _result.servNo = _cursor.getString(_cursorIndexOfServNo);
        _result.woNo = _cursor.getString(_cursorIndexOfWoNo);
        _result.woSouce = _cursor.getString(_cursorIndexOfWoSouce);
        _result.content = _cursor.getString(_cursorIndexOfContent);
        _result.woStatus = _cursor.getString(_cursorIndexOfWoStatus);
        _result.trafficType = _cursor.getString(_cursorIndexOfTrafficType);
        _result.processMode = _cursor.getString(_cursorIndexOfProcessMode);
        _result.isSolved = _cursor.getString(_cursorIndexOfIsSolved);
        _result.unsolvedReason = _cursor.getString(_cursorIndexOfUnsolvedReason);
        _result.cancelReason = _cursor.getString(_cursorIndexOfCancelReason);
        _result.vin = _cursor.getString(_cursorIndexOfVin);
        _result.srvOrg = _cursor.getString(_cursorIndexOfSrvOrg);
        _result.srvOrgDesc = _cursor.getString(_cursorIndexOfSrvOrgDesc);
        _result.srvBp = _cursor.getString(_cursorIndexOfSrvBp);
        _result.srvBpDesc = _cursor.getString(_cursorIndexOfSrvBpDesc);
        _result.srvBpTel = _cursor.getString(_cursorIndexOfSrvBpTel);
        _result.customerBp = _cursor.getString(_cursorIndexOfCustomerBp);
        _result.customerDesc = _cursor.getString(_cursorIndexOfCustomerDesc);
        _result.contractBp = _cursor.getString(_cursorIndexOfContractBp);
        _result.contractDesc = _cursor.getString(_cursorIndexOfContractDesc);
        _result.contractTel = _cursor.getString(_cursorIndexOfContractTel);
        _result.zgcIfsb = _cursor.getString(_cursorIndexOfZgcIfsb);
        _result.solveType = _cursor.getString(_cursorIndexOfSolveType);
        _result.cklc = _cursor.getString(_cursorIndexOfCklc);
        _result.hdlc = _cursor.getString(_cursorIndexOfHdlc);
        _result.longitude = _cursor.getString(_cursorIndexOfLongitude);
        _result.latitude = _cursor.getString(_cursorIndexOfLatitude);
        _result.pathtime = _cursor.getString(_cursorIndexOfPathtime);
        _result.localTime = _cursor.getString(_cursorIndexOfLocalTime);
        _result.pathtimeAudit = _cursor.getString(_cursorIndexOfPathtimeAudit);
        _result.localtimeAudit = _cursor.getString(_cursorIndexOfLocaltimeAudit);
        _result.timeRefe = _cursor.getString(_cursorIndexOfTimeRefe);
        _result.timePath = _cursor.getString(_cursorIndexOfTimePath);
        _result.letter = _cursor.getString(_cursorIndexOfLetter);
        // overtime and worktime keep null for NULL here too, so a single-row read and a list read
        // agree field by field.
        if (_cursor.isNull(_cursorIndexOfOvertime)) {
          _result.overtime = null;
        } else {
          _result.overtime = _cursor.getInt(_cursorIndexOfOvertime);
        }
        if (_cursor.isNull(_cursorIndexOfWorktime)) {
          _result.worktime = null;
        } else {
          _result.worktime = _cursor.getInt(_cursorIndexOfWorktime);
        }
        _result.isAbnormalPlace = _cursor.getString(_cursorIndexOfIsAbnormalPlace);
        _result.isAbnormalTime = _cursor.getString(_cursorIndexOfIsAbnormalTime);
        _result.isAbnormalLocale = _cursor.getString(_cursorIndexOfIsAbnormalLocale);
        _result.isAbnormalConfirm = _cursor.getString(_cursorIndexOfIsAbnormalConfirm);
        _result.isDressingStandard = _cursor.getString(_cursorIndexOfIsDressingStandard);
        _result.productRegion = _cursor.getString(_cursorIndexOfProductRegion);
        _result.productCity = _cursor.getString(_cursorIndexOfProductCity);
        _result.productDistrict = _cursor.getString(_cursorIndexOfProductDistrict);
        _result.serviceDesc = _cursor.getString(_cursorIndexOfServiceDesc);
        _result.attachment = _cursor.getString(_cursorIndexOfAttachment);
        _result.servBindid = _cursor.getString(_cursorIndexOfServBindid);
        // A NULL mileage reads as 0.0, as in the list reads.
        _result.servMileage = _cursor.getDouble(_cursorIndexOfServMileage);
        _result.reviewer = _cursor.getString(_cursorIndexOfReviewer);
        _result.isConfirm = _cursor.getString(_cursorIndexOfIsConfirm);
        _result.servSource = _cursor.getString(_cursorIndexOfServSource);
        _result.isInitiativeIn = _cursor.getString(_cursorIndexOfIsInitiativeIn);
        _result.srvBpDescPath = _cursor.getString(_cursorIndexOfSrvBpDescPath);
        _result.pNo = _cursor.getString(_cursorIndexOfPNo);
        _result.appointmentTime = _cursor.getString(_cursorIndexOfAppointmentTime);
        _result.responseTime = _cursor.getString(_cursorIndexOfResponseTime);
        _result.arrivalTime = _cursor.getString(_cursorIndexOfArrivalTime);
        _result.estimatedArrivalDate = _cursor.getString(_cursorIndexOfEstimatedArrivalDate);
        _result.estimatedArrivalTime = _cursor.getString(_cursorIndexOfEstimatedArrivalTime);
        _result.appointmentRemind = _cursor.getString(_cursorIndexOfAppointmentRemind);
        _result.reminderDate = _cursor.getString(_cursorIndexOfReminderDate);
        _result.reminderTime = _cursor.getString(_cursorIndexOfReminderTime);
        _result.endTime = _cursor.getString(_cursorIndexOfEndTime);
        _result.isActive = _cursor.getString(_cursorIndexOfIsActive);
        _result.returnTime = _cursor.getString(_cursorIndexOfReturnTime);
        _result.setoutTime = _cursor.getString(_cursorIndexOfSetoutTime);
        _result.approveRemark = _cursor.getString(_cursorIndexOfApproveRemark);
        _result.isAbnormal = _cursor.getString(_cursorIndexOfIsAbnormal);
        _result.isAbnormalArrivePos = _cursor.getString(_cursorIndexOfIsAbnormalArrivePos);
        _result.isAbnormalLocalPos = _cursor.getString(_cursorIndexOfIsAbnormalLocalPos);
        _result.isAbnormalReturnPos = _cursor.getString(_cursorIndexOfIsAbnormalReturnPos);
        _result.appointmentReason = _cursor.getString(_cursorIndexOfAppointmentReason);
        _result.srvOrgDeptid = _cursor.getString(_cursorIndexOfSrvOrgDeptid);
        _result.sybDeptid = _cursor.getString(_cursorIndexOfSybDeptid);
        _result.productDiv = _cursor.getString(_cursorIndexOfProductDiv);
        _result.productVer = _cursor.getString(_cursorIndexOfProductVer);
        _result.debugDate = _cursor.getString(_cursorIndexOfDebugDate);
        _result.sbenddat = _cursor.getString(_cursorIndexOfSbenddat);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInSbenddat);
        // The 0/1 value becomes a boolean; nonzero is true.
        _result.isInSbenddat = _tmp != 0;
        _result.albpMark = _cursor.getString(_cursorIndexOfAlbpMark);
        _result.bpGrade = _cursor.getString(_cursorIndexOfBpGrade);
        _result.remainingSeconds = _cursor.getLong(_cursorIndexOfRemainingSeconds);
        _result.appointmentDate = _cursor.getString(_cursorIndexOfAppointmentDate);
        _result.servLocation = _cursor.getString(_cursorIndexOfServLocation);
        _result.bizBp = _cursor.getString(_cursorIndexOfBizBp);
        _result.bizName = _cursor.getString(_cursorIndexOfBizName);
        _result.bizTel = _cursor.getString(_cursorIndexOfBizTel);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsResponse);
        // The last column is mapped; every field of the result has now been taken from the row,
        // none left at a constructor default.
        _result.isResponse = _tmp_1 != 0;
      } else {
        // No matching row, so callers have to check for null before using the result.
        _result = null;
      }
      // Returns the object or null; the finally block still closes the cursor and releases the
      // query.
      return _result;
    } finally {
      // Runs on every path, including a failed column lookup, so the cursor never outlives the
      // call.
      _cursor.close();
      // Returns the pooled query object, matching the acquire made before binding.
      _statement.release();
    }
  }
}
