/*
 * Supplies the concrete Room database for the single CourseTab table. Room calls createOpenHelper
 * and createInvalidationTracker while building the database: the first wires a RoomOpenHelper
 * delegate that creates, drops, validates and opens the schema at version 1, and the second
 * watches CourseTab for changes. clearAllTables empties that table, and courseDao lazily builds
 * one CourseDaoImpl that every caller then shares. The delegate's onOpen stores the opened
 * database in mDatabase and starts invalidation tracking before any registered callbacks run.
 */
package com.braravik.kids.common.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the double-checked locking in courseDao shows other threads a fully built
  // instance and not a half-initialised one.
  private volatile CourseDao _courseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version; the two hash strings at the end of this
    // call are checked by RoomOpenHelper against the identity hash stored in room_master_table
    // when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid is an auto-incremented, non-null primary key; every other column is nullable TEXT,
        // so any of them can be stored as null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CourseTab` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `course_name` TEXT, `course_dir` TEXT, `ver` TEXT, `cid` TEXT, `file_type` TEXT, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A single row with id 42 holds the identity hash, and INSERT OR REPLACE keeps it as one
        // row when this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c05bb92fb40574137f6a0930848c6cee')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CourseTab`");
        // Registered callbacks learn of a destructive migration only after CourseTab has been
        // dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised and the callbacks
        // run, since both work against the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected schema must match the CREATE statement above: uid is non-null with
        // primary-key position 1, the other eight columns are nullable with position 0, and there
        // are no foreign keys or indices. Any mismatch fails validation with a message showing the
        // expected and found tables.
        final HashMap<String, TableInfo.Column> _columnsCourseTab = new HashMap<String, TableInfo.Column>(9);
        _columnsCourseTab.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseTab.put("course_name", new TableInfo.Column("course_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseTab.put("course_dir", new TableInfo.Column("course_dir", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseTab.put("ver", new TableInfo.Column("ver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseTab.put("cid", new TableInfo.Column("cid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseTab.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseTab.put("ext1", new TableInfo.Column("ext1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseTab.put("ext2", new TableInfo.Column("ext2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseTab.put("ext3", new TableInfo.Column("ext3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourseTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourseTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourseTab = new TableInfo("CourseTab", _columnsCourseTab, _foreignKeysCourseTab, _indicesCourseTab);
        final TableInfo _existingCourseTab = TableInfo.read(_db, "CourseTab");
        if (! _infoCourseTab.equals(_existingCourseTab)) {
          return new RoomOpenHelper.ValidationResult(false, "CourseTab(com.braravik.kids.common.db.CourseTab).\n"
                  + " Expected:\n" + _infoCourseTab + "\n"
                  + " Found:\n" + _existingCourseTab);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c05bb92fb40574137f6a0930848c6cee", "181c28b17de076d66a7ad58d523d8c5b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so invalidation tracking covers CourseTab alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CourseTab");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CourseTab`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction has ended. VACUUM is skipped while an
      // outer transaction is still open, because SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CourseDao courseDao() {
    // Fast path without locking once the DAO exists; the null check is repeated inside the lock so
    // two racing threads still build only one instance.
    if (_courseDao != null) {
      return _courseDao;
    } else {
      synchronized(this) {
        if(_courseDao == null) {
          _courseDao = new CourseDaoImpl(this);
        }
        return _courseDao;
      }
    }
  }
}
