/*
 * Removes one text row from a PropertyTextComponent each time it is performed. It stays enabled
 * only while more than one row is shown, so it is disabled at a single row. It re-checks this on
 * every "textInputComponentRowCountProperty" change the component fires.
 */
package com.prirodor.babelfish.controller.text;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

public class RemoveTextInputComponentRowAction extends AbstractAction {
  private final PropertyTextComponent textComponent;

  public RemoveTextInputComponentRowAction(User user, final PropertyTextComponent textComponent) {
    super(Resources.getText("RemoveTextInputComponentRowAction.name"), IconFactory.getIcon("removeRow"));

    putValue(SHORT_DESCRIPTION, Resources.getText("RemoveTextInputComponentRowAction.name"));

    this.textComponent = textComponent;

    this.textComponent.addPropertyChangeListener("textInputComponentRowCountProperty", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        updateEnabledState();
      }
    });

    // Sets the initial state, because the listener reacts only to later row-count changes.
    updateEnabledState();
  }

  private void updateEnabledState() {
    int minRowCount = 1;

    // With 2 rows the action is enabled; one removal leaves 1 row, and the resulting change event
    // disables it.
    boolean enabled = (textComponent.getTextRowCount() > minRowCount);

    if (enabled != isEnabled()) {
      super.setEnabled(enabled);
    }
  }

  /**
   * Remove a row from the current text component.  
   */
  public void actionPerformed(ActionEvent e) {
    int textRowCount = textComponent.getTextRowCount();

    textComponent.setTextRowCount(textRowCount - 1);
  }
}
