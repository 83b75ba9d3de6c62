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

    /**
     * The theme of that name, or null when the app has none.
     */
    public static Theme named(String name) {
        for (Theme theme : values()) {
            if (theme.name().equals(name)) {
                return theme;
            }
        }
        return null;
    }
}
