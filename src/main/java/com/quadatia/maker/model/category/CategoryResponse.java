/*
 * Gson target for the category list under the JSON key Liry; it stays null when that key is
 * absent.
 */
package com.quadatia.maker.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse {

    @Expose
    @SerializedName("Liry")
    public List<CategoryDto> categories = null;
}
