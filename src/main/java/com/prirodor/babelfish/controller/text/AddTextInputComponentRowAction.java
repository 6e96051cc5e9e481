/*
 * Adds one text row to a PropertyTextComponent each time it is performed. It listens for the
 * component's "textInputComponentRowCountProperty" change and re-evaluates its enabled state on
 * every such event. The action is disabled once the component reports ten or more rows.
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

public class AddTextInputComponentRowAction extends AbstractAction {
  private final PropertyTextComponent textComponent;

  public AddTextInputComponentRowAction(User user, final PropertyTextComponent textComponent) {
    super(Resources.getText("AddTextInputComponentRowAction.name"), IconFactory.getIcon("addRow"));

    putValue(SHORT_DESCRIPTION, Resources.getText("AddTextInputComponentRowAction.name"));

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
    int maxRowCount = 10;

    // Enabled only while fewer than ten rows are shown. At 9 rows it is enabled; one click brings
    // the count to 10, and the resulting change event disables it.
    boolean enabled = (textComponent.getTextRowCount() < maxRowCount);

    if (enabled != isEnabled()) {
      super.setEnabled(enabled);
    }
  }

  /**
   * Add row to the current text component.  
   */
  public void actionPerformed(ActionEvent e) {
    int textRowCount = textComponent.getTextRowCount();

    textComponent.setTextRowCount(textRowCount + 1);
  }
}
