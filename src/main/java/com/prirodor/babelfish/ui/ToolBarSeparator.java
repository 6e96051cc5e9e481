package com.prirodor.babelfish.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Separator for tool bars, painted as two lines across the tool bar's orientation.
 */
public class ToolBarSeparator extends JComponent {

  /**
   * Whether the separator should be painted.
   */
  private boolean separatorPainted;


  /**
   * Creates a new <code>ToolBarSeparator</code> and sets <code>separatorPainted</code> <code>true</code>.
   */
  public ToolBarSeparator() {
    this(true);
  }

  
  /**
   * Creates a new <code>ToolBarSeparator</code>.
   */
  public ToolBarSeparator(boolean separatorPainted) {
    this.separatorPainted = separatorPainted;
  }


  /**
   * Return whether the separator is painted. Default is <code>true</code>.
   */
  public boolean isSeparatorPainted() {
    return separatorPainted;
  }

  
  /**
   * Sets whether to paint the separator.
   */
  public void setSeparatorPainted(boolean separatorPainted) {
    this.separatorPainted = separatorPainted;
    // Repaint so the change shows at once.
    repaint();
  }

  
  /**
   * Maximum size equals preferred size.
   */
  @Override
	public Dimension getMaximumSize() {
    // The layout cannot stretch the separator beyond its computed size.
    return getPreferredSize();
  }


  /**
   * Returns preferred size of the component.
   */
  @Override
	public Dimension getPreferredSize() {
    Container parent = getParent();
    
    if (parent != null) {
      if (getToolBarOrientation() == SwingConstants.HORIZONTAL) {
        // Length is two thirds of the parent's extent across the bar, multiplied before dividing.
        // For example, a height of 30 gives 30 * 2 / 3 = 20, so the size is 6x20.
        return new Dimension(6, parent.getSize().height * 2/3);
      } else {
        return new Dimension(parent.getSize().width * 2/3, 6);
      }
    } else {
      // Without a parent there is no extent to scale, so a fixed 6x16 is used.
      return new Dimension(6, 16);
    }
  }


  /**
   * Paints the component.
   */
  @Override
	public void paintComponent(Graphics g) {
    super.paintComponent(g);
    
    if (separatorPainted) {
      Dimension s = getSize();
      
      if (getToolBarOrientation() == SwingConstants.HORIZONTAL) {
        // Two adjacent one-pixel lines, shadow then highlight, around the middle. A width of 6
        // gives x = 2 and x = 3.
        int x = s.width / 2 - 1;

        g.setColor(UIManager.getColor("controlShadow"));
        g.drawLine(x, 0, x, s.height - 1);

        x++;
        g.setColor(UIManager.getColor("controlLtHighlight"));
        g.drawLine(x, 0, x, s.height - 1);
      } else {
        int y = s.height / 2 - 1;

        g.setColor(UIManager.getColor("controlShadow"));
        g.drawLine(0, y, s.width - 1, y);
        
        y++;
        g.setColor(UIManager.getColor("controlLtHighlight"));
        g.drawLine(0, y, s.width - 1, y);
      }
    }
  }

  
  /**
   * Returns orientation of ToolBar parent. Returns HORIZONTAL if parent is not an instance of <code>JToolBar</code>.
   */
  protected int getToolBarOrientation() {
    Container parent = getParent();
    if (parent instanceof JToolBar) {
      return ((JToolBar)parent).getOrientation();
    } else {
      // Any parent other than a JToolBar, or none, is treated as horizontal.
      return SwingConstants.HORIZONTAL;
    }
  }

}
