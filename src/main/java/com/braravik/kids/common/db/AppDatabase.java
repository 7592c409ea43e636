package com.braravik.kids.common.db;

import androidx.room.RoomDatabase;

/**
 * Room database; course data is reached only through courseDao.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract CourseDao courseDao();
}
