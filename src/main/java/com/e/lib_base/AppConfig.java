/*
 * Serves one shared, mutable Settings object, built lazily on the first getConfig call by the
 * holder class.
 */
package com.e.lib_base;

public class AppConfig {

    public static Settings getConfig() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static Settings instance = new Settings();
    }


    public static class Settings {
        public boolean crashHandlerEnabled = false;  //crash开关
        public boolean debugEnabled = false;
        /**
         * Equals 10,000,000 bytes, compared against the crash log's length.
         */
        public long maxCrashFileSize = 10 * 1000000;    //crash文件最大size
    }

}
