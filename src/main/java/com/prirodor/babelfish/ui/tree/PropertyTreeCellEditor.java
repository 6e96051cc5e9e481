package com.prirodor.babelfish.ui.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;

/**
 * Tree cell editor that shows the icon the
 * {@link PropertyTreeCellRenderer} gives the node being edited.
 *
 */
public class PropertyTreeCellEditor
    extends DefaultTreeCellEditor {


  /**
   * Constructor accepts the Tree display renderer.
   */
  public PropertyTreeCellEditor(JTree tree, PropertyTreeCellRenderer renderer) {
    super(tree, renderer);
  }


  /**
   * The node is rendered again after the default offset is worked out, and the icon it gets
   * becomes the editing icon. A node being edited therefore keeps the same state icon it shows
   * when displayed.
   */
  protected void determineOffset(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        super.determineOffset(tree, value, isSelected, expanded, leaf, row);
        renderer.getTreeCellRendererComponent(
            tree, value, isSelected, expanded, leaf, row, true);
        editingIcon = renderer.getIcon();
    }

 
}
