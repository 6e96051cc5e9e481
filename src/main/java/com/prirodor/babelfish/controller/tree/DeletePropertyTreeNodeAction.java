/*
 * Deletes the selected PropertyTreeNode after the user confirms, then moves the selection to a
 * neighbouring node. A selection listener keeps the action enabled only while the selection path
 * ends in a PropertyTreeNode. actionPerformed repeats that test before acting.
 */
package com.prirodor.babelfish.controller.tree;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.model.tree.PropertyTreeNode;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.Msg;
import com.prirodor.babelfish.ui.tree.PropertyTree;
import com.prirodor.util.Windows;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DeletePropertyTreeNodeAction extends AbstractAction {
  private final Component parent;
  private final PropertyTree tree;
  private final PropertyTreeModel model;
  private final TreeSelectionModel selectionModel;

  public DeletePropertyTreeNodeAction(User user, Component parent, PropertyTree tree) {
    super(Resources.getText("DeletePropertyTreeNodeAction.name"), IconFactory.getIcon("delete"));

    putValue(SHORT_DESCRIPTION, Resources.getText("DeletePropertyTreeNodeAction.name"));

    this.parent = parent;
    this.tree = tree;

    this.model = (PropertyTreeModel)tree.getModel();
    this.selectionModel = tree.getSelectionModel();

    this.selectionModel.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent evt) {
        updateEnabledState();
      }
    });

    updateEnabledState();
  }

  private void updateEnabledState() {
    boolean enabled = false;

    TreePath selectedPath = selectionModel.getSelectionPath();

    if (selectedPath != null && selectedPath.getLastPathComponent() instanceof PropertyTreeNode) {
      enabled = true;
    }

    if (enabled != isEnabled()) {
      super.setEnabled(enabled);
    }
  }

  /**
   * Delete the selected properties node.  
   */
  public void actionPerformed(ActionEvent e) {
    TreePath selectedPath = selectionModel.getSelectionPath();

    if (selectedPath != null && selectedPath.getLastPathComponent() instanceof PropertyTreeNode) {
      PropertyTreeNode node = (PropertyTreeNode)selectedPath.getLastPathComponent();

      // If the user cancels the confirmation, the method returns before anything is removed. The
      // node is passed into the message text.
      if (!Msg.okCancel(Windows.getFrameForComponent(parent), Resources.getText("DeletePropertyTreeNodeAction.msg.delete", node), 2)) {
        return;
      }

      TreePath parentPath = selectedPath.getParentPath();

      Object parentNode = parentPath.getLastPathComponent();
      // The child index must be read before removal, because afterwards the node is no longer
      // among the parent's children.
      int index = model.getIndexOfChild(parentNode, node);

      model.remove(selectedPath);

      // If the parent has no children left, the parent path itself becomes the selection.
      TreePath selectedNodePath = parentPath;

      // Selects the sibling that moved into the freed index. For example, removing index 1 of 3
      // children selects the child that was at index 2. Removing the last child (index 2 of 3)
      // leaves two children, so index 1 is chosen instead.
      if (index < model.getChildCount(parentNode)) {
        selectedNodePath = selectedNodePath.pathByAddingChild(model.getChild(parentNode, index));
      } else if (model.getChildCount(parentNode) > 0) {
        selectedNodePath = selectedNodePath.pathByAddingChild(model.getChild(parentNode, model.getChildCount(parentNode) - 1));
      }

      tree.setSelectionPath(selectedNodePath);

      // Scrolls so the new selection is visible after the tree has shrunk.
      tree.scrollPathToVisible(selectedNodePath);
    }
  }
}
