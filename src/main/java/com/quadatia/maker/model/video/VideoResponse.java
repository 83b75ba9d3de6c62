/*
 * Gson target for the video list under the JSON key Liry; it stays null when that key is absent.
 */
package com.quadatia.maker.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoResponse {

    @Expose
    @SerializedName("Liry")
    public List<VideoDto> videos = null;
}
