/*
 * Sets the label text, icon and colors for each node of a property tree before Swing paints it.
 * The root node gets an open or closed folder icon. Every other property node gets one of ten
 * icons, chosen by its completion state, by whether the model reports incomplete children under
 * it, and by whether it is expanded. Colors are read from the look and feel on each call. When the
 * tree lacks focus, the selection background is a half-transparent copy, cached in two fields.
 */
package com.prirodor.babelfish.ui.tree;

import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.model.tree.PropertyTreeNode;
import com.prirodor.babelfish.model.tree.RootTreeNode;
import com.prirodor.babelfish.ui.IconFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The display renderer for nodes within the
 * {@link PropertyTreeComponent}.
 *
 */
public class PropertyTreeCellRenderer extends DefaultTreeCellRenderer {


  /**
   * Each pair is used the same way: the closed icon when the node is collapsed and the open icon
   * when it is expanded.
   */
  private static final Icon closedNodeIcon =              IconFactory.getIcon("closedNode"            );
  private static final Icon openNodeIcon =                IconFactory.getIcon("openNode"              );

  private static final Icon closedEmptyNodeIcon =         IconFactory.getIcon("closedEmptyNode"       );
  private static final Icon openEmptyNodeIcon =           IconFactory.getIcon("openEmptyNode"         );

  private static final Icon closedIncompleteNodeIcon =    IconFactory.getIcon("closedIncompleteNode"  );
  private static final Icon openIncompleteNodeIcon =      IconFactory.getIcon("openIncompleteNode"    );

  private static final Icon closedCompleteNodeIcon =      IconFactory.getIcon("closedCompleteNode");
  private static final Icon openCompleteNodeIcon =        IconFactory.getIcon("openCompleteNode"   );

  private static final Icon closedEmptyIncompleteChildNodeIcon =         IconFactory.getIcon("closedEmptyIncompleteChildNode");
  private static final Icon openEmptyIncompleteChildNodeIcon =           IconFactory.getIcon("openEmptyIncompleteChildNode");

  private static final Icon closedCompleteIncompleteChildNodeIcon =      IconFactory.getIcon("closedCompleteIncompleteChildNode");
  private static final Icon openCompleteIncompleteChildNodeIcon =        IconFactory.getIcon("openCompleteIncompleteChildNode"   );


  /**
   * The look-and-feel selection color that translucentSelectionColor was last built from; both
   * stay null until the first unfocused render.
   */
  private Color lastSelectionColor = null;
  private Color translucentSelectionColor = null;


  /**
   * Return a component that has been configured to tree node indicated
   * by value.
   */
  public Component getTreeCellRendererComponent(
                                               JTree tree,
                                               Object value,
                                               boolean selected,
                                               boolean expanded,
                                               boolean leaf,
                                               int row,
                                               boolean hasFocus) {

    Component component =
      super.getTreeCellRendererComponent
	(tree, value, selected, expanded, leaf, row, hasFocus);
    // DefaultTreeCellRenderer normally returns itself. Any other component is passed back
    // unchanged, with no icon or color changes.
    if (component != this) {
      System.err.println
        ("warning: getTreeCellRendererComponent() does not equal "+
         getClass().getName());
      return component;
    }

    Icon icon = null;
    if (value instanceof RootTreeNode) {
      setText(value.toString());
      icon = (expanded) ? openNodeIcon : closedNodeIcon;
    } else if (value instanceof PropertyTreeNode) {
      PropertyTreeNode prNode = (PropertyTreeNode)value;
      setText(prNode.toString());
      PropertyTreeNode.State state = prNode.getState();
      // The cast requires the tree's model to be a PropertyTreeModel. The flag is ignored for
      // PARTIAL nodes.
      boolean hasIncompleteChildNodes = 
        ((PropertyTreeModel)tree.getModel()).isParentWithIncompleteChildren(prNode);
      if (state == PropertyTreeNode.State.PARTIAL) {
        icon = (expanded) ? openIncompleteNodeIcon : closedIncompleteNodeIcon;
      } else if (state == PropertyTreeNode.State.COMPLETE) {
        if (hasIncompleteChildNodes) {
          icon = (expanded) ? openCompleteIncompleteChildNodeIcon : closedCompleteIncompleteChildNodeIcon;
        } else {
          if (expanded) {
            icon = openCompleteNodeIcon;
          } else {
            icon = closedCompleteNodeIcon;
          }        
        }
      } else {
        // Any state other than PARTIAL or COMPLETE ends up in this branch.
        if (hasIncompleteChildNodes) {
          icon = expanded ? openEmptyIncompleteChildNodeIcon : closedEmptyIncompleteChildNodeIcon;
        } else {
          if (expanded) {
            icon = openEmptyNodeIcon;
          } else {
            icon = closedEmptyNodeIcon;
          }
        }
      }
    } else {
      // Values that are neither root nor property nodes keep a null icon and the text the
      // superclass set.
      System.out.println(value.getClass().getName());
    }

    if (tree.isEnabled()) {
      setEnabled(true);
      setIcon(icon);
    } else {
      setEnabled(false);
      // A disabled tree shows its icon through the disabled-icon slot instead.
      setDisabledIcon(icon);
    }

    setBorderSelectionColor(
        UIManager.getColor("Tree.borderSelectionColor"));

    if (selected) {
      setForeground(
          UIManager.getColor("Tree.selectionForeground"));
    } else {
      setForeground(
          UIManager.getColor("Tree.textForeground"));
    }

    Color background = UIManager.getColor("Tree.selectionBackground");
    if (!hasFocus) {
      // Without focus, use a translucent version of the
      // selection color, cached until the color changes.
      if ((background != null) && !background.equals(lastSelectionColor)) {
        lastSelectionColor = background;
        // For example, a selection color of (51,153,255) becomes (51,153,255,128), about half
        // opaque.
        translucentSelectionColor = withAlpha(lastSelectionColor, 128);
      }
      // If the look and feel reports no selection color, the color cached by an earlier call is
      // used, which may still be null.
      background = translucentSelectionColor;
    }

    setBackgroundSelectionColor(background);
    setBackgroundNonSelectionColor(
        UIManager.getColor("Tree.textBackground"));

    return this;
  }


  /**
   * Keeps the red, green and blue of c and replaces only its alpha, which runs from 0 (clear) to
   * 255 (opaque).
   */
  private Color withAlpha(Color c, int alpha) {
    return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
  }


}
