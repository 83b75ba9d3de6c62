/*
 * Gson target for one category: the JSON key cat_name fills name, and active has no annotations.
 */
package com.quadatia.maker.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryDto {

    @Expose
    @SerializedName("cat_name")
    public String name;

    public boolean active;
}
