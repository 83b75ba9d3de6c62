package com.quadatia.maker.model.category;

import c.c.d.v.a_2;
import c.c.d.v.c_2;

public class CategoryDto {

    @a_2
    @c_2("cat_name")
    public String name;

    /**
     * Unlike name, carries no annotation; defaults to false.
     */
    public boolean active;
}
