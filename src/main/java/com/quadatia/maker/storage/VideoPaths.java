/*
 * Single process-wide list of path strings, created empty when the class loads.
 */
package com.quadatia.maker.storage;

import java.util.ArrayList;

public class VideoPaths {

    public static ArrayList<String> paths;

    static {
        paths = new ArrayList<String>();
    }
}
