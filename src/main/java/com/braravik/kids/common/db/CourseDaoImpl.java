/*
 * Stores, finds and deletes CourseTab rows in a Room database, binding each entity field to a
 * numbered SQL parameter by hand. Each write runs in its own transaction on the shared
 * RoomDatabase. Each read binds its argument, runs a cursor query and copies all nine columns into
 * fresh CourseTab objects. The constructor builds the adapters and shared statements once, and
 * every method reuses them. Pooled statements and queries are acquired per call and released in
 * finally blocks, so a thrown exception still returns them. Lookups by name and cid give one row
 * or null, while getAll and queryByType give lists that are empty, not null, when nothing matches.
 */
package com.braravik.kids.common.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CourseDaoImpl implements CourseDao {
    // Database that every statement, query and transaction in this class runs against; it is set
    // once in the constructor.
    private final RoomDatabase __db;

    // Binds the same columns as the replacing adapter, but INSERT OR ABORT makes a clash on an
    // existing uid fail the statement instead of overwriting.
    private final EntityInsertionAdapter<CourseTab> __insertionAdapterOfCourseTab;

    // Used by insert. Its INSERT OR REPLACE overwrites a row whose uid already exists
    // instead of failing.
    private final EntityInsertionAdapter<CourseTab> __insertionAdapterOfCourseTab_1;

    // Deletes by primary key only: bind reads just uid, so the other fields of the CourseTab
    // passed in play no part.
    private final EntityDeletionOrUpdateAdapter<CourseTab> __deletionAdapterOfCourseTab;

    // Compiled statement shared across calls; callers take it with acquire and must hand it back
    // with release.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllCourses;

    // Takes one parameter, the course name, which is rebound on every call.
    private final SharedSQLiteStatement __preparedStmtOfDeleteCourse;

    // Parameter indexes in each bind method must follow the column order in its INSERT text, uid
    // first and ext3 ninth; reordering one without the other would store values in the wrong
    // columns.
    public CourseDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCourseTab = new EntityInsertionAdapter<CourseTab>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a uid of 0 into NULL, so the database assigns the key for a
                // new entity; any other uid is stored as given, for example uid 7 goes to row 7.
                return "INSERT OR ABORT INTO `CourseTab` (`uid`,`course_name`,`course_dir`,`ver`,`cid`,`file_type`,`ext1`,`ext2`,`ext3`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CourseTab entity) {
                // uid is always bound as a long. Each String field is bound as NULL when it is
                // null, because bindString does not accept a null value.
                stmt.bindLong(1, entity.uid);
                if (entity.courseName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.courseName);
                }
                if (entity.courseDir == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.courseDir);
                }
                if (entity.ver == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.ver);
                }
                if (entity.cid == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.cid);
                }
                if (entity.fileType == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.fileType);
                }
                if (entity.ext1 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.ext1);
                }
                if (entity.ext2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.ext2);
                }
                if (entity.ext3 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.ext3);
                }
            }
        };
        this.__insertionAdapterOfCourseTab_1 = new EntityInsertionAdapter<CourseTab>(__db) {
            @Override
            public String createQuery() {
                // With uid 7 already present, the old row 7 is removed and the new values are
                // stored under 7, while a uid of 0 still gets a freshly assigned key.
                return "INSERT OR REPLACE INTO `CourseTab` (`uid`,`course_name`,`course_dir`,`ver`,`cid`,`file_type`,`ext1`,`ext2`,`ext3`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CourseTab entity) {
                stmt.bindLong(1, entity.uid);
                if (entity.courseName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.courseName);
                }
                if (entity.courseDir == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.courseDir);
                }
                if (entity.ver == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.ver);
                }
                if (entity.cid == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.cid);
                }
                if (entity.fileType == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.fileType);
                }
                if (entity.ext1 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.ext1);
                }
                if (entity.ext2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.ext2);
                }
                if (entity.ext3 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.ext3);
                }
            }
        };
        this.__deletionAdapterOfCourseTab = new EntityDeletionOrUpdateAdapter<CourseTab>(__db) {
            @Override
            public String createQuery() {
                // Matches on uid alone; when no row has that uid, nothing is deleted and no error
                // is raised.
                return "DELETE FROM `CourseTab` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CourseTab entity) {
                stmt.bindLong(1, entity.uid);
            }
        };
        this.__preparedStmtOfDeleteAllCourses = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause, this removes every row in the table.
                String _query = "delete from CourseTab ";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteCourse = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Uses = rather than LIKE, so it needs an exact match on course_name, and % or _
                // in the name are taken literally.
                String _query = "delete from CourseTab WHERE course_name = ? ";
                return _query;
            }
        };
    }

    @Override
    public long insert(CourseTab item) {
        // Throws if called inside a suspending Room transaction. The insert then runs in its own
        // transaction, which commits only if setTransactionSuccessful is reached before
        // endTransaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the rowid of the stored row, which is the uid. For example, inserting a uid
            // of 0 after rows 1 to 4 usually yields 5, and a replaced row keeps its own uid.
            long _result = __insertionAdapterOfCourseTab_1.insertAndReturnId(item);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // If insertAndReturnId throws, setTransactionSuccessful is skipped and ending the
            // transaction here rolls the insert back.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(CourseTab item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the uid and runs the DELETE; the count of deleted rows is not returned,
            // so deleting a row that does not exist is silent.
            __deletionAdapterOfCourseTab.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released only after it ends,
        // inside finally, so it is returned for reuse even when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCourses.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed; that count is dropped and
            // the method returns nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllCourses.release(_stmt);
        }
    }

    @Override
    public void deleteByName(String name) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCourse.acquire();
        int _argIndex = 1;
        // Binding null makes the test course_name = NULL, which is never true in SQL, so a null
        // name deletes no rows.
        if (name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, name);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteCourse.release(_stmt);
        }
    }

    @Override
    public List<CourseTab> getAll() {
        final String _sql = "SELECT * FROM CourseTab";
        // The query takes no arguments, hence 0; the pooled RoomSQLiteQuery is released in the
        // finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter; a missing column makes getColumnIndexOrThrow throw
            // IllegalArgumentException.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
            final int _cursorIndexOfCourseDir = CursorUtil.getColumnIndexOrThrow(_cursor, "course_dir");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
            final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
            final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            // Sized from the cursor's row count; an empty table gives an empty list.
            final List<CourseTab> _result = new ArrayList<CourseTab>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CourseTab _item;
                _item = new CourseTab();
                // uid is read with getInt to match the int field. getString returns null for NULL
                // columns, so null fields written by insert come back as null.
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                _item.courseName = _cursor.getString(_cursorIndexOfCourseName);
                _item.courseDir = _cursor.getString(_cursorIndexOfCourseDir);
                _item.ver = _cursor.getString(_cursorIndexOfVer);
                _item.cid = _cursor.getString(_cursorIndexOfCid);
                _item.fileType = _cursor.getString(_cursorIndexOfFileType);
                _item.ext1 = _cursor.getString(_cursorIndexOfExt1);
                _item.ext2 = _cursor.getString(_cursorIndexOfExt2);
                _item.ext3 = _cursor.getString(_cursorIndexOfExt3);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both happen even if
            // reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CourseTab findByName(String name) {
        // The name is used as a LIKE pattern: without % or _ it must match the whole value, but
        // ASCII case is ignored, so "Math" finds "math". There is no ORDER BY, so when several
        // rows match, LIMIT 1 returns whichever one SQLite reads first.
        final String _sql = "SELECT * FROM CourseTab WHERE course_name LIKE ?    LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name makes LIKE yield NULL for every row, so nothing matches and the method
        // returns null.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
            final int _cursorIndexOfCourseDir = CursorUtil.getColumnIndexOrThrow(_cursor, "course_dir");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
            final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
            final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            final CourseTab _result;
            // moveToFirst is false only when no row matched, and that is the only path that
            // returns null.
            if(_cursor.moveToFirst()) {
                _result = new CourseTab();
                _result.uid = _cursor.getInt(_cursorIndexOfUid);
                _result.courseName = _cursor.getString(_cursorIndexOfCourseName);
                _result.courseDir = _cursor.getString(_cursorIndexOfCourseDir);
                _result.ver = _cursor.getString(_cursorIndexOfVer);
                _result.cid = _cursor.getString(_cursorIndexOfCid);
                _result.fileType = _cursor.getString(_cursorIndexOfFileType);
                _result.ext1 = _cursor.getString(_cursorIndexOfExt1);
                _result.ext2 = _cursor.getString(_cursorIndexOfExt2);
                _result.ext3 = _cursor.getString(_cursorIndexOfExt3);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CourseTab> queryByType(String key) {
        // key is a LIKE pattern over file_type: "mp%" matches both "mp3" and "mp4", while a key
        // with no wildcard acts as an equality test that ignores ASCII case.
        final String _sql = "select * from CourseTab where file_type like ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key matches no row, so the method returns an empty list.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
            final int _cursorIndexOfCourseDir = CursorUtil.getColumnIndexOrThrow(_cursor, "course_dir");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
            final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
            final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            // Filled row by row below; with no matching rows the loop never runs and the empty
            // list is returned.
            final List<CourseTab> _result = new ArrayList<CourseTab>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CourseTab _item;
                _item = new CourseTab();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                _item.courseName = _cursor.getString(_cursorIndexOfCourseName);
                _item.courseDir = _cursor.getString(_cursorIndexOfCourseDir);
                _item.ver = _cursor.getString(_cursorIndexOfVer);
                _item.cid = _cursor.getString(_cursorIndexOfCid);
                _item.fileType = _cursor.getString(_cursorIndexOfFileType);
                _item.ext1 = _cursor.getString(_cursorIndexOfExt1);
                _item.ext2 = _cursor.getString(_cursorIndexOfExt2);
                _item.ext3 = _cursor.getString(_cursorIndexOfExt3);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CourseTab findByCid(String key) {
        // Looks up by cid with the same LIKE and null rules as findByName, returning the first
        // match or null.
        final String _sql = "SELECT * FROM CourseTab WHERE cid LIKE ?    LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
            final int _cursorIndexOfCourseDir = CursorUtil.getColumnIndexOrThrow(_cursor, "course_dir");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
            final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
            final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            final CourseTab _result;
            // Only the first row is read even if the cursor holds more; the LIMIT 1 in the query
            // keeps it to one row anyway.
            if(_cursor.moveToFirst()) {
                _result = new CourseTab();
                _result.uid = _cursor.getInt(_cursorIndexOfUid);
                _result.courseName = _cursor.getString(_cursorIndexOfCourseName);
                _result.courseDir = _cursor.getString(_cursorIndexOfCourseDir);
                _result.ver = _cursor.getString(_cursorIndexOfVer);
                _result.cid = _cursor.getString(_cursorIndexOfCid);
                _result.fileType = _cursor.getString(_cursorIndexOfFileType);
                _result.ext1 = _cursor.getString(_cursorIndexOfExt1);
                _result.ext2 = _cursor.getString(_cursorIndexOfExt2);
                _result.ext3 = _cursor.getString(_cursorIndexOfExt3);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
