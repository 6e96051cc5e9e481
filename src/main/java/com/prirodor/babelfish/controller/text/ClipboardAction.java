/*
 * Groups clipboard editing actions (cut, copy, copy as character references, paste and delete)
 * that work on the JTextComponent the event targets. The base class finds that target with
 * TextAction.getTextComponent, hands it to the subclass's two-argument actionPerformed, and then
 * returns focus to it. With no target it only beeps. Each nested subclass passes its localized
 * name, mnemonic, icon and optional accelerator to the private constructor, so only these nested
 * classes can extend it.
 */
package com.prirodor.babelfish.controller.text;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.ui.IconFactory;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public abstract class ClipboardAction extends TextAction {

  /**
   * Each optional value is stored only when given: a null name, a null icon, a null accelerator or
   * a mnemonic of 0 leaves that Action key unset.
   */
  private ClipboardAction(String name, int mnemonic, Icon icon, KeyStroke accelerator) {
    super(name);

    if (name != null) {
      putValue(SHORT_DESCRIPTION, name);
    }

    if (mnemonic != 0) {
      putValue(MNEMONIC_KEY, new Integer(mnemonic));
    }

    if (icon != null) {
      putValue(SMALL_ICON, icon);
    }

    if (accelerator != null) {
      putValue(ACCELERATOR_KEY, accelerator);
    }
  }

  /**
   * Final, so every subclass shares the target lookup, the beep when there is no target and the
   * refocus after the operation.
   */
  public final void actionPerformed(ActionEvent e) {
    JTextComponent textComponent = getTextComponent(e);

    if (textComponent != null) {
      actionPerformed(e, textComponent);
      // Puts keyboard focus back in the text component, which a menu or toolbar click may have
      // taken.
      textComponent.requestFocus();
    } else {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  abstract protected void actionPerformed(ActionEvent e, JTextComponent textComponent);

  public static class Cut extends ClipboardAction {
    public Cut() {
      super(Resources.getText("ClipboardAction.Cut.name"),
        Resources.getMnemonic("ClipboardAction.Cut.name"),
        IconFactory.getIcon("cut"),
        KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
    }

    protected void actionPerformed(ActionEvent e, JTextComponent textComponent) {
      textComponent.cut();
    }
  }

  public static class Copy extends ClipboardAction {
    public Copy() {
      super(Resources.getText("ClipboardAction.Copy.name"),
        Resources.getMnemonic("ClipboardAction.Copy.name"),
        IconFactory.getIcon("copy"),
        KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
    }

    protected void actionPerformed(ActionEvent e, JTextComponent textComponent) {
      textComponent.copy();
    }
  }

  public static class CopyXML extends ClipboardAction {
    public CopyXML() {
      super(Resources.getText("ClipboardAction.CopyXML.name"),
        Resources.getMnemonic("ClipboardAction.CopyXML.name"),
        IconFactory.getIcon("copy"),
        null);
    }

    /**
     * Copies the selection to the system clipboard with every code point above '~' (0x7E) turned
     * into a numeric character reference and all other characters copied unchanged. An empty or
     * null selection leaves the clipboard untouched.
     */
    protected void actionPerformed(ActionEvent e, JTextComponent textComponent) {
      String selectedText = textComponent.getSelectedText();

      if (selectedText != null && selectedText.length() > 0) {
        StringBuffer sb = new StringBuffer();

        int length = selectedText.length();
        int ch = 0;

        // The index advances by Character.charCount, so a surrogate pair such as U+1F600 is read
        // as one code point and becomes the single reference "&#x1f600;" instead of two.
        for (int i = 0; i < length; i += Character.charCount(ch)) {
          ch = selectedText.codePointAt(i);

          if (ch > 0x7e) {
            if (ch < 0x100) {
              // Below 0x100 the reference is decimal: 'é' (0xE9) becomes "&#233;".
              sb.append("&#").append(Integer.toString(ch)).append(';');
            } else {
              // From 0x100 up it is lowercase hex: U+20AC becomes "&#x20ac;".
              sb.append("&#x").append(Integer.toString(ch, 16)).append(';');
            }
          } else {
            sb.append((char) ch);
          }
        }

        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
      }
    }
  }

  public static class Paste extends ClipboardAction {
    public Paste() {
      super(Resources.getText("ClipboardAction.Paste.name"),
        Resources.getMnemonic("ClipboardAction.Paste.name"),
        IconFactory.getIcon("paste"),
        KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
    }

    protected void actionPerformed(ActionEvent e, JTextComponent textComponent) {
      textComponent.paste();
    }
  }

  public static class Delete extends ClipboardAction {
    public Delete() {
      super(Resources.getText("ClipboardAction.Delete.name"),
        Resources.getMnemonic("ClipboardAction.Delete.name"),
        IconFactory.getIcon("delete"),
        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    }

    protected void actionPerformed(ActionEvent e, JTextComponent textComponent) {
      // Replacing the selection with an empty string removes it without touching the clipboard;
      // with no selection the text is unchanged.
      textComponent.replaceSelection("");
    }
  }
}
