package com.prirodor.babelfish.ui.locale;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.ui.OptionDialog;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Allows the user to choose a set of Locales for which to create
 * a corresponding properties file.
 */
public class LocaleChooser extends OptionDialog
{
  /**
   * Built on first use, then shared by every dialog and never rebuilt.
   */
  private static Set allLocales = null;

  private PropertyTreeModel treeModel;
  private Set selectedLocales;

  private JList localeList;
  private JCheckBox showCountriesBox;

  /**
   * Pops-up a LocaleChooser to allow the user to choose which
   * locales to add.
   * @param parent Component that will be the parent of the modal dialog.
   * @param treeModel Model of the current properties tree, used to determine
   *  which locales are already present.
   */
  public static Set showDialog(User user, Component parent, PropertyTreeModel treeModel)
  {
    // Wait cursor while the dialog and its list are built. The finally block restores the cursor
    // even if construction throws.
    Window owner = Windows.getFrameOrDialogForComponent(parent);
    Cursor oldCursor = null;
    if (owner != null)
    {
      oldCursor = owner.getCursor();
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    LocaleChooser dialog = null;
    try
    {
      // A null owner falls through to the Frame constructor, because casting null succeeds.
      if (owner instanceof Dialog)
      {
        dialog = new LocaleChooser(user, (Dialog)owner, treeModel);
      }
      else
      {
        dialog = new LocaleChooser(user, (Frame)owner, treeModel);
      }
    }
    finally
    {
      if (owner != null)
        owner.setCursor(oldCursor);
    }

    return dialog.showAndGetSelection();
  }

  /**
   * Shows the modal dialog and waits for the user to choose which Locales
   * to add.
   * @return The locales that the user selected, or null if the user canceled
   *  the  dialog.
   */
  private Set showAndGetSelection()
  {
    // Stays null unless ok() stores a set before the dialog is dismissed.
    this.selectedLocales = null;
    setVisible(true); // blocks until dialog is dismissed
    return this.selectedLocales;
  }

  /**
   * Private constructor, called from static method {@link #showDialog}.
   */
  private LocaleChooser(User user, Dialog owner, PropertyTreeModel treeModel)
  {
    super(owner, Resources.getText("LocaleChooser.title"));
    initialize(user, treeModel);
  }

  /**
   * Private constructor, called from static method {@link #showDialog}.
   */
  private LocaleChooser(User user, Frame owner, PropertyTreeModel treeModel)
  {
    super(owner, Resources.getText("LocaleChooser.title"));
    initialize(user, treeModel);
  }

  /**
   * Initializes the components of the dialog.
   * @param treeModel See {@link #showDialog}.
   */
  private void initialize(User user, PropertyTreeModel treeModel)
  {
    this.treeModel = treeModel;

    JPanel mainPanel = new JPanel(new BorderLayout(4, 4)); // hgap, vgap

    this.localeList = new JList();
    this.localeList.setCellRenderer(new LocaleListCellRenderer());
    this.localeList.setVisibleRowCount(20);
    this.localeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // OK is enabled only while at least one row is selected.
    this.localeList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent evt)
        {
          updateOkEnabled();
        }
      });

    this.showCountriesBox = new JCheckBox(Resources.getText("LocaleChooser.field.showCountries"), false);
    // Toggling rebuilds the list. setModel clears the selection, which disables OK again through
    // the selection listener.
    this.showCountriesBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          populateList();
        }
      });

    mainPanel.add(new JScrollPane(this.localeList), BorderLayout.CENTER);
    mainPanel.add(this.showCountriesBox, BorderLayout.SOUTH);

    // Populate before updateOkEnabled so OK starts disabled, since a fresh list has no selection.
    populateList();
    updateOkEnabled();

    setComponent(mainPanel, new Dimension(380, 100));
    setResizable(true);
    Windows.centerWindow(this, getOwner());
  }

  /**
   * Populates the list with available locales.
   * If the show-countries checkbox is not checked, then the list
   * only contains language-only locales (no countries).
   */
  private void populateList()
  {
    Cursor originalCursor = getCursor();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try
    {
      boolean showCountries = this.showCountriesBox.isSelected();

      // add the locales in sorted order
      List locales = new ArrayList();
      Iterator iter = getAllLocales().iterator();
      while (iter.hasNext())
      {
        Locale locale = (Locale) iter.next();
        // Locales the tree already has are never offered. Without countries only language-only
        // entries appear, e.g. "fr" but not "fr_CA". The empty locale has no country, so it is
        // listed unless the tree has it.
        if (!this.treeModel.getLocales().contains(locale)
          && (showCountries || (locale.getCountry().length() == 0)))
        {
          locales.add(locale);
        }
      }
      Collections.sort(locales, new LocaleComparator());

      // DefaultComboBoxModel also implements ListModel, so it can back the JList.
      this.localeList.setModel(
        new DefaultComboBoxModel(locales.toArray()));
    }
    finally
    {
      setCursor(originalCursor);
    }
  }

  /**
   * Enables or disables the Ok button depending on whether the a
   * selection is made.
   */
  private void updateOkEnabled()
  {
    setOkEnabled(this.localeList.getSelectedIndex() != -1);
  }

  /**
   * Called when the user clicks the OK button.
   */
  protected void ok()
  {
    // OK is normally disabled without a selection; this guards anyway and beeps instead of
    // returning an empty set.
    Object[] selections = this.localeList.getSelectedValues();
    if ((selections == null) || (selections.length <= 0))
    {
      getToolkit().beep();
      return;
    }

    // Returned as a set, so the caller gets each chosen locale once.
    this.selectedLocales = new HashSet();
    for (int i = 0; i < selections.length; i++)
    {
      this.selectedLocales.add(selections[i]);
    }

    dispose(); // destroy the dialog window
  }

  /**
   * Called when the user clicks the Cancel button.
   */
  protected void cancel()
  {
    this.selectedLocales = null;
    dispose(); // destroy the dialog window
  }

  /**
   * Returns a set of all available locales.
   * @return A set of <code>java.util.Locale</code>.
   */
  private Set getAllLocales()
  {
    if (allLocales == null)
    {
      allLocales = new HashSet();

      Locale[] availableLocales = Locale.getAvailableLocales();
      for (int i = 0; i < availableLocales.length; i++)
      {
        allLocales.add(availableLocales[i]);
      }

      // additional locales not always reported as available
      allLocales.add(new Locale("fa", "")); // Persian
      allLocales.add(new Locale("fa", "IR")); // Persian
      allLocales.add(new Locale("fj", "")); // Fiji Island Fijian
      allLocales.add(new Locale("fj", "FJ")); // Fiji Island Fijian
      allLocales.add(new Locale("fo", "")); // Faroe Island Faroese
      allLocales.add(new Locale("hy", "")); // Armenian
      allLocales.add(new Locale("hy", "AM")); // Armenian
      allLocales.add(new Locale("in", "")); // Indonesian
      allLocales.add(new Locale("ka", "")); // Georgian
      allLocales.add(new Locale("kl", "")); // Greenlandic; Inuit
      allLocales.add(new Locale("km", "")); // Cambodian
      allLocales.add(new Locale("ko", "KP")); // North Korea
      allLocales.add(new Locale("lo", "")); // Laotian
      allLocales.add(new Locale("lo", "LA")); // Laotian
      allLocales.add(new Locale("ms", "")); // Malay - Malaysian
      allLocales.add(new Locale("mt", "")); // Maltese
      allLocales.add(new Locale("mt", "MT")); // Maltese
      allLocales.add(new Locale("vi", "")); // Vietnamese
      allLocales.add(new Locale("vi", "VN")); // Vietnamese

      allLocales.add(new Locale("", "")); // Utility - not really a Locale
    }

    return allLocales;
  }


  /**
   * Implements Comparator to sort Locales alphabetically
   * by display name.
   */
  private static class LocaleComparator implements Comparator
  {
    private Collator collator;

    public LocaleComparator()
    {
      this.collator = Collator.getInstance();
      this.collator.setStrength(Collator.TERTIARY);
    }

    public int compare(Object o1, Object o2)
    {
      String s1 = ((Locale)o1).getDisplayName();
      String s2 = ((Locale)o2).getDisplayName();
      return this.collator.compare(s1, s2);
    }
  }
}
