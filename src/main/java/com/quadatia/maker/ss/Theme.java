package com.quadatia.maker.ss;

/**
 * The slideshow themes, each with the ffmpeg filter the render service applies to every photo.
 */
public enum Theme {
    Shine("eq=brightness=0.06:saturation=1.4");

    public final String photoEffect;

    Theme(String photoEffect) {
        this.photoEffect = photoEffect;
    }
}
