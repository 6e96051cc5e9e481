/*
 * Paints a two-line MultilineLabel into a 200 by 100 image and measures where its dark pixels
 * land. An empty border of 30 at the top and 20 at the left puts the content area between x 20 and
 * y 30 and the image's right and bottom edges. With bottom alignment the text must begin just
 * right of the left inset and reach into the last ten rows; with center alignment its middle must
 * lie within 4 pixels of 65, halfway between 30 and 100.
 */
package com.prirodor.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * The error dialog's message view, painted inside a border.
 */
public class MultilineLabelTest {

    /**
     * The bounds of the text's dark pixels on a red background.
     */
    private static Rectangle paintText(int verticalAlignment) {
        MultilineLabel label = new MultilineLabel("Line one\nLine two", SwingConstants.LEFT, verticalAlignment);
        label.setBorder(BorderFactory.createEmptyBorder(30, 20, 0, 0));
        // An opaque label paints its red background over the white fill, so only the text is dark.
        label.setOpaque(true);
        label.setBackground(Color.RED);
        label.setForeground(Color.BLACK);
        label.setSize(200, 100);
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 100);
        label.paint(g);
        g.dispose();
        // A red pixel inside the border area shows that the background covers the insets too.
        assertEquals(Color.RED.getRGB(), image.getRGB(1, 1));
        Rectangle text = null;
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                // Red and white both have a red channel of 255, so only the black text, including
                // its blended edge pixels, passes this test.
                if (new Color(image.getRGB(x, y)).getRed() < 128) {
                    // Each dark pixel enlarges the bounding box by union.
                    text = text == null ? new Rectangle(x, y, 1, 1) : text.union(new Rectangle(x, y, 1, 1));
                }
            }
        }
        return text;
    }

    @Test
    public void textIsPaintedInsideTheInsetsAtItsAlignment() {
        Rectangle bottom = paintText(SwingConstants.BOTTOM);
        // The glyphs may begin a few pixels past the inset of 20 because of their side bearing.
        assertTrue(bottom.toString(), bottom.x >= 20 && bottom.x < 25);
        assertTrue(bottom.toString(), bottom.y + bottom.height > 90);
        Rectangle center = paintText(SwingConstants.CENTER);
        // The vertical middle is computed with integer division and must lie within 4 of 65.
        assertTrue(center.toString(), Math.abs(center.y + center.height / 2 - 65) <= 4);
    }
}
