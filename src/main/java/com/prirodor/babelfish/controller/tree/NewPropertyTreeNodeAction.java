/*
 * Adds a PropertyTreeNode with an empty name as a child of the selected node, then selects it,
 * scrolls to it and starts in-place editing. A selection listener keeps the action enabled
 * whenever any path is selected. Unlike the delete action, it does not check the type of the
 * selected node.
 */
package com.prirodor.babelfish.controller.tree;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.model.tree.PropertyTreeNode;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.tree.PropertyTree;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class NewPropertyTreeNodeAction extends AbstractAction {
  private final PropertyTree tree;
  private final PropertyTreeModel model;
  private final TreeSelectionModel selectionModel;

  public NewPropertyTreeNodeAction(User user, Component parent, PropertyTree tree) {
    super(Resources.getText("NewPropertyTreeNodeAction.name"), IconFactory.getIcon("newNode"));

    putValue(SHORT_DESCRIPTION, Resources.getText("NewPropertyTreeNodeAction.name"));

    this.tree = tree;

    this.model = (PropertyTreeModel)this.tree.getModel();
    this.selectionModel = this.tree.getSelectionModel();

    this.selectionModel.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent evt) {
        updateEnabledState();
      }
    });

    updateEnabledState();
  }

  private void updateEnabledState() {
    boolean enabled = false;

    if (selectionModel.getSelectionPath() != null) {
      enabled = true;
    }

    if (enabled != isEnabled()) {
      super.setEnabled(enabled);
    }
  }

  /**
   * Add a new node to the hierarchy.  
   */
  public void actionPerformed(ActionEvent e) {
    TreePath parentPath = selectionModel.getSelectionPath();

    if (parentPath != null) {
      // The node starts with an empty name and gets its real name from the in-place editor started
      // below.
      PropertyTreeNode newNode = new PropertyTreeNode(model, "");

      model.add(parentPath, newNode);

      // The path is built only after model.add, so it names a node that is already in the model.
      TreePath nodePath = parentPath.pathByAddingChild(newNode);

      tree.setSelectionPath(nodePath);

      tree.scrollPathToVisible(nodePath);

      // Editing starts last, after the row has been selected and scrolled into view.
      tree.startEditingAtPath(nodePath);
    }
  }
}
