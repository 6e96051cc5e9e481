package com.prirodor.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays out the visible components of a container in one row or one column.
 * <p>
 * <code>new BarLayout(orientation, alignment, fill, gap)</code>:
 * <ul>
 * <li>orientation: SwingConstants.HORIZONTAL (0) for a row, VERTICAL (1) for a column;</li>
 * <li>alignment: where the bar lies along its axis when there is room to spare: RIGHT or BOTTOM at
 * the end, CENTER in the middle, any other value (such as -1) at the start;</li>
 * <li>fill: 1 gives every component the size of the largest one along the axis and stretches it
 * across the container; 0 keeps each at its preferred size, centered across;</li>
 * <li>gap: the pixels between two neighbours.</li>
 * </ul>
 * So <code>(0, 4, 1, 8)</code> is a dialog's row of equal buttons on the right, and
 * <code>(1, -1, 1, 4)</code> stacks rows of the container's full width from the top.
 */
public class BarLayout implements LayoutManager {

    private final int orientation;
    private final int alignment;
    private final int fill;
    private final int gap;

    public BarLayout(int orientation, int alignment, int fill, int gap) {
        this.orientation = orientation;
        this.alignment = alignment;
        this.fill = fill;
        this.gap = gap;
    }

    public void addLayoutComponent(String name, Component component) {
    }

    public void removeLayoutComponent(Component component) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return withInsets(parent, barSize(parent, false));
    }

    public Dimension minimumLayoutSize(Container parent) {
        return withInsets(parent, barSize(parent, true));
    }

    /**
     * The bar's size without the container's insets.
     */
    private Dimension barSize(Container parent, boolean minimum) {
        int count = 0;
        int along = 0;
        int across = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component component = parent.getComponent(i);
            if (component.isVisible()) {
                Dimension size = minimum ? component.getMinimumSize() : component.getPreferredSize();
                along += along(size);
                across = Math.max(across, across(size));
                count++;
            }
        }
        if (fill == 1) {
            along = largest(parent) * count;
        }
        if (count > 1) {
            along += gap * (count - 1);
        }
        return toDimension(along, across);
    }

    private int largest(Container parent) {
        int largest = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            if (parent.getComponent(i).isVisible()) {
                largest = Math.max(largest, along(parent.getComponent(i).getPreferredSize()));
            }
        }
        return largest;
    }

    private Dimension withInsets(Container parent, Dimension size) {
        Insets insets = parent.getInsets();
        return new Dimension(size.width + insets.left + insets.right,
                size.height + insets.top + insets.bottom);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        Dimension inner = new Dimension(parent.getWidth() - insets.left - insets.right,
                parent.getHeight() - insets.top - insets.bottom);
        int spare = along(inner) - along(barSize(parent, false));
        int largest = largest(parent);

        int position = 0;
        if (spare > 0) {
            if (alignment == SwingConstants.RIGHT || alignment == SwingConstants.BOTTOM) {
                position = spare;
            } else if (alignment == SwingConstants.CENTER) {
                position = spare / 2;
            }
        }
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component component = parent.getComponent(i);
            if (component.isVisible()) {
                Dimension size = component.getPreferredSize();
                int length = (fill == 1) ? largest : along(size);
                int breadth = (fill == 1) ? across(inner) : Math.min(across(size), across(inner));
                int offset = (across(inner) - breadth) / 2;
                if (orientation == SwingConstants.HORIZONTAL) {
                    component.setBounds(insets.left + position, insets.top + offset, length, breadth);
                } else {
                    component.setBounds(insets.left + offset, insets.top + position, breadth, length);
                }
                position += length + gap;
            }
        }
    }

    private int along(Dimension size) {
        return orientation == SwingConstants.HORIZONTAL ? size.width : size.height;
    }

    private int across(Dimension size) {
        return orientation == SwingConstants.HORIZONTAL ? size.height : size.width;
    }

    private Dimension toDimension(int along, int across) {
        return orientation == SwingConstants.HORIZONTAL
                ? new Dimension(along, across) : new Dimension(across, along);
    }
}
