/*
 * Draws each Locale in a list as its display name followed by its code in parentheses, with a
 * per-locale icon, on top of the default list look.
 */
package com.prirodor.babelfish.ui.locale;

import com.prirodor.babelfish.Resources;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders each locale as a list item.
 * Displays each Locale by language.
 */
public class LocaleListCellRenderer extends DefaultListCellRenderer
{
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) 
  {
    Component renderer = super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
    // If the superclass returned another component, it is passed back unchanged with a warning.
    if (renderer != this)
    {
      System.err.println("warning: getListCellRendererComponent() does not equal " + getClass().getName());
      return renderer;
    }

    if (value instanceof Locale)
    {
      String name = ((Locale)value).getDisplayName();
      // The empty Locale("", "") has no display name and gets the default text.
      if ((name == null) || (name.length() == 0))
      {
        setText(Resources.getText("Locale.default"));
      }
      else
      {
        // E.g. Locale.FRANCE in an English default locale shows "French (France) (fr_FR)".
        setText(name + " (" + value.toString() + ")");
      }

      setIcon(LocaleIconFactory.getIcon((Locale)value));
    }

    return this;
  }  
}
