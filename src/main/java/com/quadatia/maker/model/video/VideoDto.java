package com.quadatia.maker.model.video;

import c.c.d.v.a_2;
import c.c.d.v.c_2;

/**
 * All four fields stay null until assigned.
 */
public class VideoDto {

    @a_2
    @c_2("vid_thumb")
    public String thumbUrl;

    @a_2
    @c_2("vid_blkscr")
    public String blackScreenUrl;

    @a_2
    @c_2("vid_original")
    public String originalUrl;

    @a_2
    @c_2("vid_title")
    public String title;

}
