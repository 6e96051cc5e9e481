/*
 * Wraps another border so that only one of its four sides shows. The reported insets keep just the
 * chosen side's inset and zero the rest, and painting is delegated to the wrapped border under a
 * clip limited to that side's strip. The side is one of SwingConstants TOP, BOTTOM, LEFT or RIGHT;
 * any other value yields all-zero insets and paints with no added clip.
 */
package com.prirodor.swing.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

public class ClipBorder extends AbstractBorder {
    private Border border;
    private int side;

    public ClipBorder(Border border, int side) {
        this.border = border;
        this.side = side;
    }

    /**
     * Copies one edge from the wrapped border's insets into a fresh all-zero Insets; for example,
     * wrapped insets of (3,3,3,3) with side LEFT give (0,3,0,0).
     */
    public Insets getBorderInsets(Component c) {
        Insets insets = this.border.getBorderInsets(c);
        Insets back = new Insets(0,0,0,0);
        switch (this.side) {
        case SwingConstants.TOP :
            back.top = insets.top;
            break;
        case SwingConstants.BOTTOM :
            back.bottom = insets.bottom;
            break;
        case SwingConstants.LEFT :
            back.left = insets.left;
            break;
        case SwingConstants.RIGHT :
            back.right = insets.right;
            break;
        }
        return back;
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        Insets back = getBorderInsets(c);
        // Fills the caller's object rather than returning the new one, since this form lets
        // callers reuse an Insets.
        insets.set(back.top, back.left, back.bottom, back.right);
        return insets;
    }

    public boolean isBorderOpaque() {
        return this.border.isBorderOpaque();
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The previous clip is saved so it can be restored after painting; clipRect only narrows
        // the clip, so without the reset later painting on this Graphics would stay confined to
        // the strip.
        Shape saved = g.getClip();

        // clip the graphics object
        Insets insets = this.getBorderInsets(c);
        switch (this.side) {
        case SwingConstants.TOP :
            g.clipRect(x, y, width, insets.top);
            break;
        case SwingConstants.BOTTOM :
            // For example, y=0, height=50 and a bottom inset of 2 clip to rows 48 and 49.
            g.clipRect(x, y+height-insets.bottom, width, insets.bottom);
            break;
        case SwingConstants.LEFT :
            g.clipRect(x, y, insets.left, height);
            break;
        case SwingConstants.RIGHT :
            g.clipRect(x+width-insets.right, y, insets.right, height);
            break;
        }

        // paint our border inside of the clipping
        this.border.paintBorder(c, g, x, y, width, height);

        // reset the clipping
        g.setClip(saved);
    }

    public Border getBorder() {
        return this.border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }
}
