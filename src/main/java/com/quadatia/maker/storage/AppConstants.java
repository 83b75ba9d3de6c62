package com.quadatia.maker.storage;

/**
 * Process-wide mutable values; the non-final fields reset whenever the process restarts.
 */
public class AppConstants {

        public static String cachePath;
        public static String infoFileName = ".system/info";
        public static String directoryName;
        public static int pendingCount;
        public static int launchCount;
        public static String extraIsData = "isData";
        public static String extraNotiName = "noti_name";
        public static String extraNotiUrl = "noti_url";
}
