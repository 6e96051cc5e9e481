/*
 * Builds an about box as a root pane whose content pane is a label holding the about image and
 * whose glass pane is a transparent panel of text labels at fixed pixel positions over it.
 * JRootPane's constructor calls the overridden createGlassPane and createContentPane, so both
 * panes exist before this constructor body runs, which then only shows the glass pane and sets a
 * border.
 */
package com.prirodor.babelfish.ui.about;

import com.prirodor.babelfish.App;
import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.layout.XYConstraints;
import com.prirodor.layout.XYLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * <p>Simple "about box" container: an image with text labels painted over it.</p>
 */
public class AboutComponent extends JRootPane {
  
  /**
   * <p>Instantiates a new AboutComponent.</p>
   */
  public AboutComponent() {
    // The glass pane starts hidden in JRootPane, so without this the text would not appear over
    // the image.
    getGlassPane().setVisible(true);
    setBorder(
      BorderFactory.createCompoundBorder(
        BorderFactory.createLineBorder(new Color(80, 80, 80)),
        BorderFactory.createLineBorder(Color.black)));
  }
  
  protected Component createGlassPane() {
    final Font boldFont = new Font("Dialog", Font.BOLD, 12);
    final Font plainFont = new Font("Dialog", Font.PLAIN, 12);
    final Font smallFont = new Font("Dialog", Font.PLAIN, 10);
    // XYLayout puts each label at the position in its XYConstraints; with x 20 and y 100 the
    // application title lands at 20,110.
    final JPanel panel = new JPanel(new XYLayout());
    StringTokenizer tokenizer;
    final int x = 20;
    final int y = 100;
    int i = 0;
    
    panel.setOpaque(false);
    
    panel.add(new SimpleLabel(App.title, boldFont, Color.black), new XYConstraints(x, y + 10));
    // Each newline-separated line of the resource gets its own label 20 pixels apart, the first at
    // 130 and the second at 150.
    tokenizer = new StringTokenizer(Resources.getText("AboutComponent.title"), "\n");
    while (tokenizer.hasMoreTokens()) {
      panel.add(new SimpleLabel(tokenizer.nextToken(), boldFont, Color.black), 
                new XYConstraints(x, y + 30 + i * 20));
      i++;
    }
    panel.add(new SimpleLabel(Resources.getText("AboutComponent.version") + " " + App.getVersion(), plainFont, Color.black), 
              new XYConstraints(x, y + 50));
    i = 0;
    tokenizer = new StringTokenizer(Resources.getText("AboutComponent.copyright"), "\n");
    while (tokenizer.hasMoreTokens()) {
      panel.add(new SimpleLabel(tokenizer.nextToken(), plainFont, Color.black), 
              new XYConstraints(x, y + 70 + i * 20));
      i++;
    }
    panel.add(new SimpleLabel(Resources.getText("AboutComponent.url"), plainFont, Color.black),  
              new XYConstraints(x, y + 110));
    i = 0;
    // Notice lines use the small font and a 12 pixel step, starting at 250.
    tokenizer = new StringTokenizer(Resources.getText("AboutComponent.notice"), "\n");
    while (tokenizer.hasMoreTokens()) {
      panel.add(new SimpleLabel(tokenizer.nextToken(), smallFont, Color.black), 
                new XYConstraints(x, y + 150 + i * 12));
      i++;
    }
    
    String text;
    
    // System.getProperty throws SecurityException when a security manager denies the read; the
    // label then shows an empty string and the reason goes to standard error.
    try {
      text = System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version") + " (" + System.getProperty("java.vm.vendor") + ") / " + Locale.getDefault();
    } catch (SecurityException e) {
      text = "";
      System.err.println(getClass().getName() + ": system property info unavailable - " + e.getMessage());
    }
    panel.add(new SimpleLabel(text, smallFont, Color.gray), new XYConstraints(20, 330));
      
    return panel;
  }
  
  protected Container createContentPane() {
    // The image is loaded relative to the IconFactory class's package, and the label's preferred
    // size, taken from the image, sets how large the root pane packs.
    return new JLabel(new ImageIcon(IconFactory.class.getResource("icons/about.png")));
  }

  /**
   * Lightweight label painting a single line of text.
   */
  private static class SimpleLabel extends JComponent {

    private String  text;
    private Font    font;
    private boolean bold;

    /**
     * A null color leaves the inherited foreground; a null font falls back to the component's own
     * font when measuring and painting.
     */
    public SimpleLabel(final String text, final Font font, final Color color) {
      this.text = text;
      this.font = font;
      if (color != null) {
        setForeground(color);
      }
    }

    public Dimension getMinimumSize() {
      return getPreferredSize();
    }

    public Dimension getPreferredSize() {
      final Insets   insets = getInsets();
      // Width is the insets plus the text width, height the insets plus one line height; with null
      // text only the insets count.
      int            w = insets.left + insets.right;
      int            h = insets.top + insets.bottom;

      if (text != null) {
        final FontMetrics fm = getFontMetrics(font == null ? super.getFont() : font);
        
        w += fm.stringWidth(text);
        h += fm.getHeight();
        if (bold) {
          w += fm.stringWidth(text) / 8;
        }
      }
      return new Dimension(w, h);
    }

    public void paintComponent(final Graphics g) {
      final Insets   insets = getInsets();
      int            x = insets.left;
      int            y = insets.top;

      if (text != null) {
        final Font font = this.font == null ? super.getFont() : this.font;
        final FontMetrics fm = getFontMetrics(font);
        
        // drawString takes the baseline, so the text moves down by leading plus ascent to keep its
        // top inside the insets.
        y += fm.getLeading() + fm.getAscent();
        if (bold) {
          ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
        g.setColor(getForeground());
        g.setFont(font);
        g.drawString(text, x, y);
      }
    }
  

  }
  
  
}
