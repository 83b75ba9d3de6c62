package com.quadatia.maker.ss;

/**
 * A picked photo, by the path of its copy in the work folder.
 */
public class SelectedItem {
    public int useCount;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
