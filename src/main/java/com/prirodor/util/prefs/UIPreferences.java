package com.prirodor.util.prefs;

import java.awt.Rectangle;
import java.util.prefs.Preferences;

/**
 * Stores user interface values in a preferences node. A rectangle is kept under four keys,
 * "key.x", "key.y", "key.width" and "key.height".
 */
public class UIPreferences {

    private final Preferences preferences;

    public UIPreferences(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns the default when any of the four values is missing or not a number.
     */
    public Rectangle getRectangle(String key, Rectangle defaultValue) {
        int x = preferences.getInt(key + ".x", Integer.MIN_VALUE);
        int y = preferences.getInt(key + ".y", Integer.MIN_VALUE);
        int width = preferences.getInt(key + ".width", Integer.MIN_VALUE);
        int height = preferences.getInt(key + ".height", Integer.MIN_VALUE);
        if (x == Integer.MIN_VALUE || y == Integer.MIN_VALUE
                || width == Integer.MIN_VALUE || height == Integer.MIN_VALUE) {
            return defaultValue;
        }
        return new Rectangle(x, y, width, height);
    }

    public void putRectangle(String key, Rectangle value) {
        preferences.putInt(key + ".x", value.x);
        preferences.putInt(key + ".y", value.y);
        preferences.putInt(key + ".width", value.width);
        preferences.putInt(key + ".height", value.height);
    }
}
