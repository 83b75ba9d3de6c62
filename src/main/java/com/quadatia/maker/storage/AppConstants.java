/*
 * Mutable static values shared across the whole process. Unset fields start as null or zero, and
 * extraIsData is used as an Intent extra key.
 */
package com.quadatia.maker.storage;

public class AppConstants {

        public static String baseUrl;
        public static String workFolderName = ".system/info";
        public static String videoName;
        public static int currentVersion;
        public static int updateFlag;
        public static String extraIsData = "isData";
        public static String extraNotiName = "noti_name";
        public static String extraNotiUrl = "noti_url";
}
