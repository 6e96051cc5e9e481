package com.prirodor.babelfish.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons from the icons/ resource directory and caches them.
 * <p>
 * A missing icon resource yields a placeholder icon and a warning on
 * stderr instead of an exception.
 */
public class IconFactory {
    /**
     * Cache of icons by resource name or URL.
     */
    private final static Map iconCache = new HashMap();

    /**
     * Placeholder shown when an icon resource is missing.
     */
    private final static Icon missingIcon = new MissingResourceIcon();

    private IconFactory() {
    }

    /**
     * Later calls load the icons again; icons already returned to callers are not affected.
     */
    public static void resetBuffers() {
        iconCache.clear();
    }

    /**
     * Loads and caches an icon from the given URL.
     */
    public static Icon getIconFromURL(String location) {
        // This uses the same cache as getIcon, keyed by the location string.
        Icon result = (Icon)iconCache.get(location);

        if (result == null) {
            try {
                result = new ImageIcon(new URL(location));

                iconCache.put(location, result);
            }
            catch (MalformedURLException ex) {
                // A malformed URL is not cached and null is returned, so each later call parses
                // the URL again.
                ex.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Loads an icon from the icons/ resource directory next to this class.
     */
    public static Icon getIcon(String name) {
        Icon result = (Icon)iconCache.get(name);

        if (result == null) {
            // Resolved relative to this class's package. For example, "provider/systran" loads
            // icons/provider/systran.gif under com/prirodor/babelfish/ui.
            URL url = IconFactory.class.getResource("icons/" + name + ".gif");
            if (url != null) {
                result = new ImageIcon(url);
            }
            else {
                // The placeholder is cached as well, so the warning is printed once per name until
                // resetBuffers is called.
                result = missingIcon;
                System.err.println("warning: missing icon resource '" +
                name + "'");
            }
            iconCache.put(name, result);
        }

        return result;
    }

    /**
     * Useful when the return value is being handed directly to an AWT function
     * as opposed to a JComponent that takes a general Icon.
     * @return
     *   The ImageIcon at the specified resource name or null if it cannot be
     * found.
     */
    public static ImageIcon getImageIcon(String resourceName) {
        Icon icon = getIcon(resourceName);

        // A missing resource gives null here, because the placeholder is not an ImageIcon.
        return icon instanceof ImageIcon ? (ImageIcon)icon : null;
    }

    /**
     * Useful when AWT methods only take Images directly.
     * @return
     *   The Image at the specified resource name or null if it cannot be found.
     */
    public static Image getImage(String resourceName) {
        ImageIcon imageIcon = getImageIcon(resourceName);

        return imageIcon != null ? imageIcon.getImage() : null;
    }

    /**
     * Red square shown in place of a missing icon.
     */
    private static class MissingResourceIcon implements Icon {
        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }

        public void paintIcon(
            Component component,
            Graphics graphics,
            int x,
            int y) {
            Color oldColor = graphics.getColor();

            graphics.setColor(Color.red);
            // Fills 15 by 15 pixels of the 16 by 16 icon area.
            graphics.fillRect(
                x,
                y,
                getIconWidth() - 1,
                getIconHeight() - 1);
            // Restores the caller's color so that later painting on the same Graphics is
            // unchanged.
            graphics.setColor(oldColor);
        }
    }
}
