package com.prirodor.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Window helpers: finding the window of a component, centering and keeping bounds on the screen.
 */
public class Windows {

    private Windows() {
    }

    /**
     * Centers the window over the component, or over the screen when the component is null or
     * not showing; the result is kept on the screen.
     */
    public static void centerWindow(Window window, Component component) {
        Rectangle area = (component != null && component.isShowing())
                ? new Rectangle(component.getLocationOnScreen(), component.getSize())
                : getScreenBounds();
        Rectangle bounds = window.getBounds();
        bounds.x = area.x + (area.width - bounds.width) / 2;
        bounds.y = area.y + (area.height - bounds.height) / 2;
        Rectangle visible = ensureRectIsVisible(bounds);
        window.setLocation(visible.x, visible.y);
    }

    /**
     * Returns a copy of the rectangle moved, and shrunk where it is larger, so that it lies on the
     * screen.
     */
    public static Rectangle ensureRectIsVisible(Rectangle rect) {
        Rectangle screen = getScreenBounds();
        Rectangle result = new Rectangle(rect);
        result.width = Math.min(result.width, screen.width);
        result.height = Math.min(result.height, screen.height);
        result.x = Math.max(screen.x, Math.min(result.x, screen.x + screen.width - result.width));
        result.y = Math.max(screen.y, Math.min(result.y, screen.y + screen.height - result.height));
        return result;
    }

    /**
     * The frame holding the component, or the shared owner frame Swing uses for dialogs without
     * one.
     */
    public static Frame getFrameForComponent(Component component) {
        return JOptionPane.getFrameForComponent(component);
    }

    /**
     * The nearest frame or dialog holding the component, the component itself included; null when
     * there is none.
     */
    public static Window getFrameOrDialogForComponent(Component component) {
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof Frame || c instanceof Dialog) {
                return (Window) c;
            }
        }
        return null;
    }

    /**
     * The window holding the component, the component itself if it is one; null when there is
     * none.
     */
    public static Window getWindowForComponent(Component component) {
        if (component == null || component instanceof Window) {
            return (Window) component;
        }
        return SwingUtilities.getWindowAncestor(component);
    }

    public static boolean intersectsScreen(Window window) {
        return window.getBounds().intersects(getScreenBounds());
    }

    private static Rectangle getScreenBounds() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }
}
