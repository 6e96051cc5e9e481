/*
 * Shows modal option dialogs with preset button sets and localized button labels. Each public
 * method takes an icon or a numeric type that is mapped to a look-and-feel icon. All of them go
 * through showMessage, which picks a window title from the parent component's enclosing dialog or
 * frame. The boolean and int results come straight from the index of the button the user picked.
 */
package com.prirodor.babelfish.ui;

import com.prirodor.babelfish.App;
import com.prirodor.babelfish.Resources;
import com.prirodor.util.Windows;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Easily make Yes/No/Cancel type questions with standard presets.
 */
public class Msg {
  /**
   * Button labels are read once, when the class is first initialized. Later changes to the
   * resource texts are not picked up.
   */
  private final static String okText = Resources.getText("global.ok");
  private final static String yesText = Resources.getText("global.yes");
  private final static String noText = Resources.getText("global.no");
  private final static String cancelText =
    Resources.getText("global.cancel");

  private Msg() {
  }

  public static void ok(Component parent, String message, int type) {
    ok(parent, message, iconForType(type));
  }

  public static void ok(Component parent, String message, Icon icon) {
    showMessage(parent, message, icon, new Object[] { okText });
  }

  public static void cancel(Component parent, String message, int type) {
    cancel(parent, message, iconForType(type));
  }

  public static void cancel(Component parent, String message, Icon icon) {
    showMessage(parent, message, icon, new Object[] { cancelText });
  }

  public static boolean okCancel(Component parent, String message, int type) {
    return okCancel(parent, message, iconForType(type));
  }

  public static boolean okCancel(Component parent, String message, Icon icon) {
    // showOptionDialog returns the index of the chosen option. YES_OPTION is 0, so only the first
    // button, OK, gives true. Cancel (1) and closing the dialog (-1) give false.
    return
      showMessage(parent, message, icon, new Object[] {okText, cancelText})
        == JOptionPane.YES_OPTION;
  }

  public static int yesNoCancel(Component parent, String message, int type) {
    return yesNoCancel(parent, message, iconForType(type));
  }

  /**
   * Returns the button index directly: 0 for yes, 1 for no, 2 for cancel, and -1 when the dialog
   * is closed without a choice.
   */
  public static int yesNoCancel(Component parent, String message, Icon icon) {
    return
      showMessage(
        parent,
        message,
        icon,
        new Object[] {yesText, noText, cancelText});
  }

  /**
   * Types: 1 error, 2 question, 3 warning, 4 information.
   */
  private static Icon iconForType(int type) {
    Icon result;

    // Any value outside 1 to 4 gives a null icon. With the plain message type used in showMessage,
    // no icon is then shown.
    switch (type) {
      case 4:
        result = UIManager.getIcon("OptionPane.informationIcon");
        break;

      case 2:
        result = UIManager.getIcon("OptionPane.questionIcon");
        break;

      case 3:
        result = UIManager.getIcon("OptionPane.warningIcon");
        break;

      case 1:
        result = UIManager.getIcon("OptionPane.errorIcon");
        break;

      default:
        result = null;
    }

    return result;
  }

  private static int showMessage(
    Component parent,
    String message,
    Icon icon,
    Object[] options) {
    // A found frame or dialog whose title is null also falls back to App.title below.
    String title = findTitle(parent);

    // The default option type and plain message type show only the given icon and buttons. If no
    // dialog or frame title is found, App.title is used.
    return
      JOptionPane.showOptionDialog(
        Windows.getWindowForComponent(parent),
          message + "\n",
        title != null ? title : App.title,
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.PLAIN_MESSAGE,
        icon, options, options[0]);
  }

  /**
   * Finds the title of the enclosing dialog or frame, or null if there is
   * none.
   */
  private static String findTitle(Component component) {
    // Walks up the parent chain until it reaches a Dialog or Frame. It returns null once the top
    // is passed without finding one.
    if (component == null) {
      return null;
    }
    else if (component instanceof Dialog) {
      return ((Dialog)component).getTitle();
    }
    else if (component instanceof Frame) {
      return ((Frame)component).getTitle();
    }

    return findTitle(component.getParent());
  }
}
