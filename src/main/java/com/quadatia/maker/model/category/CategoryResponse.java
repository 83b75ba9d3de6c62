package com.quadatia.maker.model.category;

import c.c.d.v.a_2;
import c.c.d.v.c_2;

import java.util.List;

public class CategoryResponse {

    /**
     * Stays null, not empty, when never assigned; check before iterating.
     */
    @a_2
    @c_2("Liry")
    public List<CategoryDto> categories = null;
}
