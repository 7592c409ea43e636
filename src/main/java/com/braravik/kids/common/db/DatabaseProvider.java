/*
 * Gives callers one shared AppDatabase, the "kids_yp" file, created on first use.
 */
package com.braravik.kids.common.db;

import androidx.room.Room;

import com.braravik.kids.KidsApplication;

public class DatabaseProvider {

    public static AppDatabase getDatabase() {
        return InstanceHolder.instance;
    }

    /**
     * 静态内部类单例模式，延迟加载全局的AppDatabase。
     */
    private static class InstanceHolder {

        /**
         * Created once, the first time getDatabase loads this holder; allowMainThreadQueries lets
         * database calls run on the main thread.
         */
        static AppDatabase instance =
                Room.databaseBuilder(KidsApplication.getAppContext().getApplicationContext(), AppDatabase.class, "kids_yp")
                        .allowMainThreadQueries()
                        .build();
    }
}
