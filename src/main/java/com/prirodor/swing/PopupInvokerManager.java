/*
 * Lets one popup menu be opened from any number of components. A single shared mouse listener is
 * attached to each invoker and shows the menu at the pointer when the event is the platform's
 * popup trigger. After showing it, the listener compares the menu's screen bounds with the
 * rectangle that Windows.ensureRectIsVisible returns and moves the menu's window when they differ.
 * While registration is enabled, adding an invoker also copies the menu items' accelerators onto
 * that component as keyboard actions.
 */
package com.prirodor.swing;

import com.prirodor.util.Windows;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class PopupInvokerManager {

    private JPopupMenu popupMenu;
    /**
     * One listener instance is shared by all invokers, so removePopupInvoker detaches exactly what
     * addPopupInvoker attached.
     */
    private MouseListener mouseListener;
    /**
     * Read at each addPopupInvoker call; changing it later does not affect components already
     * added.
     */
    private boolean acceleratorRegistrationEnabled;

    public PopupInvokerManager(JPopupMenu popupMenu) {

        if (popupMenu == null) throw new IllegalArgumentException("popupMenu may not be null!");
        this.popupMenu = popupMenu;

        acceleratorRegistrationEnabled = true;

        this.mouseListener = new MouseAdapter() {

            // Pressed, released and clicked are all checked because platforms differ in which
            // mouse event reports the popup trigger.
            public void mousePressed(MouseEvent e) {
                showPopupIfTriggered(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopupIfTriggered(e);
            }

            public void mouseClicked(MouseEvent e) {
                showPopupIfTriggered(e);
            }

            private void showPopupIfTriggered(MouseEvent e) {
                if (e.isPopupTrigger()) {

                    popupMenu.show((Component) e.getSource(), e.getX(), e.getY());

                    Point location = popupMenu.getLocationOnScreen();
                    Dimension size = popupMenu.getSize();

                    Rectangle bounds = new Rectangle(location.x, location.y, size.width, size.height);
                    Rectangle visibleBounds = Windows.ensureRectIsVisible(bounds);

                    // Only when the helper returns a different rectangle is the window holding the
                    // menu moved to its corner; with no window ancestor nothing moves.
                    if (!bounds.equals(visibleBounds)) {
                        Window window = SwingUtilities.getWindowAncestor(popupMenu);
                        if (window != null) {
                            window.setLocation(visibleBounds.x, visibleBounds.y);
                        }
                    }
                    popupMenu.requestFocus();
                }
            }
        };
    }

    public boolean isAcceleratorRegistrationEnabled() {
        return acceleratorRegistrationEnabled;
    }

    public void setAcceleratorRegistrationEnabled(boolean b) {
        acceleratorRegistrationEnabled = b;
    }

    public void addPopupInvoker(Component comp) {

        comp.addMouseListener(mouseListener);

        // Only the menu's direct JMenuItem children present at this moment are scanned, and each
        // needs both an Action and an accelerator; items added later are not registered on this
        // component.
        if (acceleratorRegistrationEnabled && (comp instanceof JComponent)) {

            int size = popupMenu.getComponentCount();
            for (int i = 0; i < size; i++) {

                if (popupMenu.getComponent(i) instanceof JMenuItem) {

                    JMenuItem item = (JMenuItem) popupMenu.getComponent(i);

                    Action action = item.getAction();
                    KeyStroke stroke = item.getAccelerator();

                    // Registered WHEN_FOCUSED, so the shortcut runs the item's action while this
                    // component has focus, even with the menu closed.
                    if (action != null && stroke != null) {
                        ((JComponent) comp).registerKeyboardAction(action, stroke, JComponent.WHEN_FOCUSED);
                    }
                }
            }
        }
    }

    public void addPopupInvokers(Component comp1, Component comp2) {
        addPopupInvoker(comp1);
        addPopupInvoker(comp2);
    }

    public void addPopupInvokers(Component[] comps) {
        int size = comps.length;
        for (int i = 0; i < size; i++) {
            addPopupInvoker(comps[i]);
        }
    }

    public void addPopupInvokers(Collection comps) {
        Iterator i = comps.iterator();
        while (i.hasNext()) {
            // Each element must be a Component, or the cast throws ClassCastException partway
            // through, leaving earlier elements already added.
            addPopupInvoker((Component) i.next());
        }
    }

    public void removePopupInvoker(Component comp) {
        // Only the mouse listener is detached; keyboard actions registered by addPopupInvoker
        // remain on the component.
        comp.removeMouseListener(mouseListener);
    }

    public void removePopupInvokers(Component[] comps) {
        int size = comps.length;
        for (int i = 0; i < size; i++) {
            removePopupInvoker(comps[i]);
        }
    }

    public void removePopupInvokers(Collection comps) {
        Iterator i = comps.iterator();
        while (i.hasNext()) {
            removePopupInvoker((Component) i.next());
        }
    }

}
