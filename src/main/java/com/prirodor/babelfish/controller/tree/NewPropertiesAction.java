/*
 * Starts an empty property tree in several steps. It stops text editing, lets the model refuse
 * clearing through ensureCanClear, and asks the user to confirm. It then clears the model and its
 * template file, expands the root, and offers the locale chooser so the new tree can get its first
 * locales. A refusal at either check returns before the model is touched.
 */
package com.prirodor.babelfish.controller.tree;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.Msg;
import com.prirodor.babelfish.ui.locale.LocaleChooser;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;
import com.prirodor.babelfish.ui.tree.PropertyTree;
import com.prirodor.util.Windows;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.AbstractAction;

public class NewPropertiesAction extends AbstractAction {
  private final User user;
  private final Component parent;
  private final PropertyTree tree;
  private final PropertyTreeModel model;
  private final PropertyTextComponent textComponent;

  public NewPropertiesAction(User user, Component parent, PropertyTree tree, PropertyTextComponent textComponent) {
    super(Resources.getText("NewPropertiesAction.name"), IconFactory.getIcon("new"));

    putValue(SHORT_DESCRIPTION, Resources.getText("NewPropertiesAction.name"));

    this.user = user;
    this.parent = parent;
    this.tree = tree;

    this.model = (PropertyTreeModel)this.tree.getModel();

    this.textComponent = textComponent;
  }

  /**
   * Create a new property tree after a confirmation dialog.  
   */
  public void actionPerformed(ActionEvent ae) {
    // Stop any editing before the model is changed.
    textComponent.stopEditing();

    // The model decides here whether clearing may go ahead; a false result ends the action before
    // the confirmation dialog.
    if (!model.ensureCanClear(parent)) {
      return;
    }

    if (!Msg.okCancel(Windows.getFrameForComponent(parent), Resources.getText("NewPropertiesAction.msg.new"), 2)) {
      return;
    }

    model.clear();
    model.setTemplateFile(null);

    tree.expandRow(0);  // Expand the root node.
    
    Set locales = LocaleChooser.showDialog(user, parent, model);

    // A null result leaves the new tree with no locales added.
    if (locales != null) {
      model.addLocales(locales);
    }
  }
}
