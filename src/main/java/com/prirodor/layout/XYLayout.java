package com.prirodor.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Places each component at the point of its XYConstraints, at its preferred size. A component
 * added without constraints goes to (0, 0).
 */
public class XYLayout implements LayoutManager2 {

    private final Map constraints = new HashMap();

    public void addLayoutComponent(Component component, Object constraint) {
        constraints.put(component, constraint);
    }

    public void addLayoutComponent(String name, Component component) {
    }

    public void removeLayoutComponent(Component component) {
        constraints.remove(component);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component component = parent.getComponent(i);
            XYConstraints point = getConstraints(component);
            Dimension size = component.getPreferredSize();
            component.setBounds(insets.left + point.getX(), insets.top + point.getY(),
                    size.width, size.height);
        }
    }

    /**
     * Large enough to show every component at its point.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component component = parent.getComponent(i);
            XYConstraints point = getConstraints(component);
            Dimension size = component.getPreferredSize();
            width = Math.max(width, point.getX() + size.width);
            height = Math.max(height, point.getY() + size.height);
        }
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }

    private XYConstraints getConstraints(Component component) {
        Object point = constraints.get(component);
        return point instanceof XYConstraints ? (XYConstraints) point : new XYConstraints(0, 0);
    }
}
