/*
 * Holds a named category with its own selected flag and a list of items; each Item is a path with
 * its own selected flag. There is no validation, and items stays null until setItems is called.
 */
package com.quadatia.maker.model;

import java.util.ArrayList;

public class CategoryModel {

    String name;

    ArrayList<Item> items;

    boolean selected;

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public static class Item {
        String path;
        boolean selected;

        public Item(boolean selected, String path) {
            this.selected = selected;
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
