package com.prirodor.babelfish.controller.text;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.swing.charmap.CharMap;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class CharMapAction extends TextAction {
  /**
   * Shared by every instance and null until a dialog has been closed once, so the last chosen
   * block carries over between text components.
   */
  private static String lastUnicodeBlockName = null;

  public CharMapAction(User user) {
    super(Resources.getText("CharMapAction.name"));

    putValue(SHORT_DESCRIPTION, Resources.getText("CharMapAction.name"));
    putValue(SMALL_ICON, IconFactory.getIcon("charMap"));
    putValue(MNEMONIC_KEY, new Integer(Resources.getMnemonic("CharMapAction.name")));
  }

  public final void actionPerformed(ActionEvent e) {
    // Uses the event source if it is a text component, otherwise the last focused one.
    JTextComponent textComponent = getTextComponent(e);

    if (textComponent != null) {
      actionPerformed(e, textComponent);

      // Restore focus to the text component after the char map dialog was closed.
      textComponent.requestFocus();
    } else {
      // Beeps when no text component can be found for the event.
      Toolkit.getDefaultToolkit().beep();
    }
  }

  /**
   * Show the char map dialog for the given text component, remembering the last selected 
   * Unicode block between calls.
   */
  public void actionPerformed(ActionEvent e, final JTextComponent textComponent) {
    CharMap charMap = new CharMap(textComponent);
    charMap.setCharMapFont(textComponent.getFont());
    charMap.setSelectedUnicodeBlockName(lastUnicodeBlockName);

    charMap.showCharMapDialog();

    // Read once showCharMapDialog returns, so the next dialog opens on the block chosen here.
    lastUnicodeBlockName = charMap.getSelectedUnicodeBlockName();
  }
}
