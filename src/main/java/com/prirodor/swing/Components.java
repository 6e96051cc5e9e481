package com.prirodor.swing;

import java.awt.Component;
import java.awt.Container;

/**
 * Component helpers.
 */
public class Components {

    private Components() {
    }

    /**
     * The component that gets the focus after the given one in its focus cycle; for a container
     * that is its first focusable component. Null for null, or for a component outside any focus
     * cycle.
     */
    public static Component getFocusableComponentAfter(Component component) {
        if (component == null) {
            return null;
        }
        Container root = component.getFocusCycleRootAncestor();
        if (root == null) {
            return null;
        }
        return root.getFocusTraversalPolicy().getComponentAfter(root, component);
    }
}
