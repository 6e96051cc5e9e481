/*
 * Lets the user pick locales in a LocaleChooser dialog and adds them to the PropertyTreeModel
 * behind the given tree. The model is read from the tree once, at construction. The tree's model
 * must therefore be a PropertyTreeModel, and a model set on the tree later is not seen.
 */
package com.prirodor.babelfish.controller.tree;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.locale.LocaleChooser;
import com.prirodor.babelfish.ui.tree.PropertyTree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.AbstractAction;

public class AddLanguagesAction extends AbstractAction {
  private final User user;
  private final Component parent;
  private final PropertyTree tree;
  private final PropertyTreeModel model;

  public AddLanguagesAction(User user, Component parent, PropertyTree tree) {
    super(Resources.getText("AddLanguagesAction.name") + "...", IconFactory.getIcon("addLanguages"));

    putValue(SHORT_DESCRIPTION, Resources.getText("AddLanguagesAction.name"));

    this.user = user;
    this.parent = parent;
    this.tree = tree;

    this.model = (PropertyTreeModel)this.tree.getModel();
  }

  /**
   * Add languages to the property file being edited.  
   */
  public void actionPerformed(ActionEvent e) {
    // Let the user choose the languages to add in the locale chooser dialog.
    Set locales = LocaleChooser.showDialog(user, parent, model);

    // A null set from the dialog means nothing is added.
    if (locales != null) {
      model.addLocales(locales);
    }
  }
}
