/*
 * Draws text that may span several lines by reusing one JLabel as a renderer. For each
 * newline-separated line it sets the label's text, asks the label for its preferred size and
 * paints it into this component's Graphics. getPreferredSize stacks the line heights and takes the
 * widest line. paintComponent walks the same lines, moving the Graphics down by each line's height
 * after a start offset chosen by the vertical alignment. Font and foreground live on the label, so
 * measuring and painting both read them from it.
 */
package com.prirodor.swing;

import com.prirodor.util.StringDelimiterTokenizer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * This component may contain multiple lines. For multiple lines, separate
 * them with newline characters (\n). It functions similarly to a one-line label
 * and has horizontal and vertical alignment properties.
 * <br><br>
 * A mnemonic (hot key) may be set with the displayedMnemonic property. It is
 * underlined in the first line that contains the character. For example, set the
 * displayedMnemonic property to 'd', and the 'd' in "do" will be underlined.
 */
public class MultilineLabel extends JComponent implements SwingConstants {

    /**
     * Shared measuring and painting tool for every line; its text, bounds, alignment and mnemonic
     * are reset before each use, so whatever it holds between calls carries no meaning.
     */
    protected LocalJLabel label;

    private String text;
    /**
     * Key code of the mnemonic; 0 is the value given to the label on lines that must not show an
     * underline.
     */
    private int displayedMnemonic = 0;
    /**
     * Hold SwingConstants values such as LEADING or TOP; the setters reject any other value with
     * IllegalArgumentException.
     */
    private int horizontalAlignment;
    private int verticalAlignment;

    // Reused when fetching the insets, to avoid allocating a new object each time.
    private static Insets emptyInsets = new Insets(0, 0, 0, 0);

    public MultilineLabel() {
        this(null, LEADING, TOP);
    }

    public MultilineLabel(String text) {
        this(text, LEADING, TOP);
    }

    public MultilineLabel(String text, int horizontalAlignment, int verticalAlignment) {
        super();
        this.text = text;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;

        label = new LocalJLabel();
    }

    /**
     * Passes the look-and-feel refresh on to the label too, since the font and colors painted here
     * are read from it.
     */
    public void updateUI() {
        super.updateUI();
        label.updateUI();
    }

    /**
     * Font and foreground are stored on the label rather than on this component, so measuring and
     * painting pick them up through it.
     */
    public Font getFont() {
        return label.getFont();
    }

    public void setFont(Font font) {
        label.setFont(font);
    }

    public Color getForeground() {
        return label.getForeground();
    }

    public void setBackground(Color background) {
        super.setBackground(background);
    }

    public void setForeground(Color foreground) {
        label.setForeground(foreground);
    }

    public String getText() {
        return text;
    }

    /**
     * Fires the change event first, then revalidates and repaints when the text differs; if either
     * the old or the new text is null the layout is refreshed, even when both are null.
     */
    public void setText(String text) {

        String oldText = this.text;
        this.text = text;
        firePropertyChange("text", oldText, text);
        if (text == null || oldText == null || !text.equals(oldText)) {
            revalidate();
            repaint();
        }

    }

    public void setDisplayedMnemonic(int key) {
        int oldKey = displayedMnemonic;
        displayedMnemonic = key;
        firePropertyChange("displayedMnemonic", oldKey, displayedMnemonic);
        if (key != oldKey) {
            revalidate();
            repaint();
        }
    }

    /**
     * Lower-case letters are shifted to upper case so the value matches the letter key codes: 'd'
     * (100) minus 32 gives 'D' (68). Other characters pass through unchanged.
     */
    public void setDisplayedMnemonic(char aChar) {
        int key = aChar;

        if (key >= 'a' && key <= 'z') {
            key -= ('a' - 'A');
        }
        setDisplayedMnemonic(key);
    }

    public int getDisplayedMnemonic() {
        return this.displayedMnemonic;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * Equal values return before any check or event, and an unknown value throws before the field
     * changes. Alignment does not change the preferred size, so only a repaint is requested, not a
     * revalidate.
     */
    public void setHorizontalAlignment(int alignment) {
        if (alignment == horizontalAlignment) {
            return;
        }
        int oldValue = horizontalAlignment;
        horizontalAlignment = checkHorizontalKey(alignment,
                "horizontalAlignment");
        firePropertyChange("horizontalAlignment", oldValue, horizontalAlignment);
        repaint();
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * Follows the same rules as the horizontal setter: an early return on equal values, a throw on
     * unknown ones and only a repaint afterwards.
     */
    public void setVerticalAlignment(int alignment) {
        if (alignment == verticalAlignment) {
            return;
        }
        int oldValue = verticalAlignment;
        verticalAlignment = checkVerticalKey(alignment, "verticalAlignment");
        firePropertyChange("verticalAlignment", oldValue, verticalAlignment);
        repaint();
    }

    /**
     * Example: lines measuring 12x16 and 50x16, with insets of 2 on every side, give 4 + 50 by 4 +
     * 32, that is 54x36. A null text yields just the insets.
     */
    public Dimension getPreferredSize() {

        String text = getText();

        Insets insets = getInsets(emptyInsets);
        int w = insets.left + insets.right;
        int h = insets.top + insets.bottom;

        if (text != null) {
            Dimension lineBounds = new Dimension(0, 0);
            String line;

            StringDelimiterTokenizer st = new StringDelimiterTokenizer(text, "\n");

            while (st.hasMoreTokens()) {

                line = st.nextToken();

                // An empty token is measured as a single space, so a blank line still adds one
                // line's height instead of none.
                if (line.equals("")) {
                    line = " ";
                }

                // This overwrites the shared label's text, which is why paintComponent calls this
                // method before it starts its own line loop.
                label.setText(line);
                Dimension lineSize = label.getPreferredSize();
                lineBounds.width = Math.max(lineBounds.width, lineSize.width);
                lineBounds.height += lineSize.height;
            }
            w += lineBounds.width;
            h += lineBounds.height;
        }

        return new Dimension(w, h);
    }

    public void paint(Graphics g) {
        // An opaque component must fill every pixel, so the whole area is cleared to the
        // background color before the border and content paint over it.
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        super.paint(g);
    }

    public void paintComponent(Graphics g) {
        Insets insets = getInsets(emptyInsets);
        Dimension size = getSize();

        String text = getText();

        if (text != null) {
            // The label mirrors this component's enabled state and alignment, so each line is
            // drawn disabled or aligned as this component requests.
            label.setEnabled(isEnabled());
            label.setHorizontalAlignment(horizontalAlignment);

            Font f;
            f = label.getFont();
            // Font and color are set on the Graphics only when the label has them; otherwise the
            // values already on the Graphics stay in use.
            if (f != null) {
                g.setFont(f);
            }

            Color foregroundColor;
            foregroundColor = label.getForeground();
            if (foregroundColor != null) {
                g.setColor(foregroundColor);
            }

            String line;
            Dimension lineSize;
            int verticalOffset = insets.top;
            // Only the first line containing the mnemonic character, matched ignoring case, gets
            // the underline; this flag stops later matches.
            boolean mnemonicSet = false;

            // vertical adjustments
            switch (verticalAlignment) {

                case TOP:
                    // do nothing, default value is top
                    break;
                // The preferred height already holds both insets.
                case BOTTOM:
                    // With height 100, insets of 5 and a preferred height of 40, the offset is 100
                    // + 5 - 40 = 65, so the 30 pixels of lines end at 95, just above the bottom
                    // inset.
                    verticalOffset = size.height + insets.top -
                            getPreferredSize().height;
                    break;
                // For example, with height 100, top and bottom insets of 5 and a preferred height
                // of 40, the offset is 5 + (100 - 40) / 2 = 35.
                case CENTER:
                    verticalOffset = insets.top + (size.height -
                            getPreferredSize().height) / 2;
                    break;
                // Any other value keeps the top placement.
                default:
                    break;
            }

            StringDelimiterTokenizer st = new StringDelimiterTokenizer(text, "\n");


            while (st.hasMoreTokens()) {
                line = st.nextToken();

                if (line.equals("")) {
                    line = " ";
                }

                label.setText(line);
                lineSize = label.getPreferredSize();
                // The label spans the full inner width so its horizontal alignment applies. It
                // paints at its own origin, so the Graphics is translated to its place instead.
                label.setBounds(insets.left, 0, size.width - insets.left - insets.right, lineSize.height);

                // check for the mnemonic
                if (!mnemonicSet && line.toLowerCase().indexOf(Character.toLowerCase((char) displayedMnemonic)) != -1) {
                    label.setDisplayedMnemonic(displayedMnemonic);
                    mnemonicSet = true;
                } else {
                    // Every other line gets 0, so a mnemonic set while drawing an earlier line
                    // does not carry over to this one.
                    label.setDisplayedMnemonic(0);
                }

                // translate the graphics, and call paintComponent on the label
                g.translate(insets.left, verticalOffset);
                label.paintComponent(g);
                // Undoing the translation restores the origin, so the next line's offset is
                // measured from the top of this component again.
                g.translate(-insets.left, -verticalOffset);

                // increase the vertical offset, for the next line
                verticalOffset += lineSize.height;
            }
        }
    }

    /**
     * Returns the key when it is one of the five horizontal SwingConstants values; otherwise
     * throws IllegalArgumentException whose message is the given property name.
     */
    protected int checkHorizontalKey(int key, String exception) {
        if ((key == LEFT) ||
                (key == CENTER) ||
                (key == RIGHT) ||
                (key == LEADING) ||
                (key == TRAILING)) {
            return key;
        } else {
            throw new IllegalArgumentException(exception);
        }
    }

    /**
     * Accepts only TOP, CENTER and BOTTOM, and throws the same way for anything else.
     */
    protected int checkVerticalKey(int key, String exception) {
        if ((key == TOP) ||
                (key == CENTER) ||
                (key == BOTTOM)) {
            return key;
        } else {
            throw new IllegalArgumentException(exception);
        }
    }

    protected class LocalJLabel extends JLabel {

        protected LocalJLabel() {
            super();
        }

        /**
         * Widens paintComponent to public; JComponent declares it protected, which would not let
         * the outer class call it on a JLabel reference from another package.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
        }
    }

}
