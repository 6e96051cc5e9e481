/*
 * Stops text editing and then asks the PropertyTreeModel to export its keys, passing the given
 * component as parent. The action listens for the model's "localesProperty" change and is enabled
 * only while the model holds at least one locale.
 */
package com.prirodor.babelfish.controller.tree;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;
import com.prirodor.babelfish.ui.tree.PropertyTree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

public class ExportKeysAction extends AbstractAction {
  private final Component parent;
  private final PropertyTree tree;
  private final PropertyTreeModel model;
  private final PropertyTextComponent textComponent;

  public ExportKeysAction(User user, Component parent, PropertyTree tree, PropertyTextComponent textComponent) {
    super(Resources.getText("ExportKeysAction.name") + "...", IconFactory.getIcon("keys"));

    putValue(SHORT_DESCRIPTION, Resources.getText("ExportKeysAction.name"));

    this.parent = parent;
    this.tree = tree;

    this.model = (PropertyTreeModel)tree.getModel();

    this.model.addPropertyChangeListener("localesProperty", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        updateEnabledState();
      }
    });

    this.textComponent = textComponent;

    updateEnabledState();
  }

  private void updateEnabledState() {
    // Zero locales disables the action. Adding the first locale enables it again through the
    // listener.
    boolean enabled = (model.getLocales().size() > 0);

    if (enabled != isEnabled()) {
      super.setEnabled(enabled);
    }
  }

  /**
   * Export the keys of the property tree model.
   */
  public void actionPerformed(ActionEvent e) {
    // Text editing is stopped before the model's export runs, in the same order the new and open
    // actions follow before they change the model.
    textComponent.stopEditing();

    model.exportKeys(parent);
  }
}
