/*
 * Replaces the tree's contents with a properties file the user picks. It stops text editing, lets
 * the model confirm it may be cleared, and shows a file dialog filtered to properties files. The
 * chosen file is then opened into the model and the root row is expanded.
 */
package com.prirodor.babelfish.controller.tree;

import com.prirodor.babelfish.FileUtilities;
import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;
import com.prirodor.babelfish.ui.tree.PropertyTree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

public class OpenPropertiesAction extends AbstractAction {
  private final User user;
  private final Component parent;
  private final PropertyTree tree;
  private final PropertyTreeModel model;
  private final PropertyTextComponent textComponent;

  public OpenPropertiesAction(User user, Component parent, PropertyTree tree, PropertyTextComponent textComponent) {
    super(Resources.getText("OpenPropertiesAction.name") + "...", IconFactory.getIcon("open"));

    putValue(SHORT_DESCRIPTION, Resources.getText("OpenPropertiesAction.name"));

    this.user = user;
    this.parent = parent;
    this.tree = tree;

    this.model = (PropertyTreeModel)this.tree.getModel();

    this.textComponent = textComponent;
  }

  /**
   * Open a properties file chosen by the user into the property tree.  
   */
  public void actionPerformed(ActionEvent e) {
    // Stop any editing before the model is changed.
    textComponent.stopEditing();

    // A false result from ensureCanClear ends the action before the file dialog opens.
    if (!model.ensureCanClear(parent)) {
      return;
    }

    File file = FileUtilities.showOpenDialog(user, parent, new FileUtilities.PropertiesFileFilter());

    // A null file from the dialog leaves the current tree as it is.
    if (file != null) {
      model.open(parent, file);

      tree.expandRow(0);  // Expand the root node.
    }
  }
}
