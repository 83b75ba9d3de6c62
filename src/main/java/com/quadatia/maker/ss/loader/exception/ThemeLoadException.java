/*
 * ThemeLoader.load throws this when the saved theme name matches no Theme.
 */
package com.quadatia.maker.ss.loader.exception;

public class ThemeLoadException extends Exception {
    public ThemeLoadException(String message) {
        super(message);
    }
}
