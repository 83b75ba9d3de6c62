/*
 * Gson target for one video entry. It maps the JSON keys vid_thumb, vid_blkscr, vid_original and
 * vid_title to its four public string fields.
 */
package com.quadatia.maker.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoDto {

    @Expose
    @SerializedName("vid_thumb")
    public String thumbUrl;

    @Expose
    @SerializedName("vid_blkscr")
    public String blackScreenUrl;

    @Expose
    @SerializedName("vid_original")
    public String originalUrl;

    @Expose
    @SerializedName("vid_title")
    public String title;

}
