/*
 * Opens a font chooser that starts from the text component's current text font, and applies the
 * font the dialog returns to that component. A null result from the dialog leaves the font as it
 * was.
 */
package com.prirodor.babelfish.controller.text;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.text.FontChooser;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FontAction extends AbstractAction {
  private final User user;
  private final PropertyTextComponent textComponent;

  public FontAction(User user, PropertyTextComponent textComponent) {
    super(Resources.getText("FontAction.name"), IconFactory.getIcon("font"));

    putValue(SHORT_DESCRIPTION, Resources.getText("FontAction.name"));

    this.user = user;
    this.textComponent = textComponent;
  }

  /**
   * Open a font chooser.  
   */
  public void actionPerformed(ActionEvent e) {
    Font font = FontChooser.showDialog(user, textComponent, textComponent.getTextFont());

    if (font != null) {
      textComponent.setTextFont(font);
    }
  }
}
