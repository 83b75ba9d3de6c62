package com.quadatia.maker.model.video;

import c.c.d.v.a_2;
import c.c.d.v.c_2;

import java.util.List;

public class VideoResponse {

    /**
     * Stays null, not empty, when never assigned; check before iterating.
     */
    @a_2
    @c_2("Liry")
    public List<VideoDto> videos = null;
}
