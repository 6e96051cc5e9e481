package com.prirodor.babelfish.ui.text;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.ui.OptionDialog;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lets the user choose a font's family, style and size, with a preview.
 */
public class FontChooser extends OptionDialog
{
  private static final int[] STYLES = { Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC };
  private static final Integer[] SIZES = { new Integer(8), new Integer(9), new Integer(10),
    new Integer(11), new Integer(12), new Integer(13), new Integer(14), new Integer(16),
    new Integer(18), new Integer(20), new Integer(24), new Integer(28), new Integer(32),
    new Integer(36) };

  private JList familyList;
  private JList styleList;
  private JList sizeList;
  private JLabel previewLabel;

  private Font selectedFont;

  /**
   * Pops up a modal FontChooser starting from the given font.
   * @return The chosen font, or null if the user canceled the dialog.
   */
  public static Font showDialog(User user, Component parent, Font font)
  {
    Window owner = Windows.getFrameOrDialogForComponent(parent);
    FontChooser dialog;
    // A null owner falls through to the Frame constructor, because casting null succeeds.
    if (owner instanceof Dialog)
    {
      dialog = new FontChooser((Dialog)owner, font);
    }
    else
    {
      dialog = new FontChooser((Frame)owner, font);
    }
    dialog.setVisible(true); // blocks until dialog is dismissed
    return dialog.selectedFont;
  }

  private FontChooser(Dialog owner, Font font)
  {
    super(owner, Resources.getText("FontChooser.title"));
    initialize(font);
  }

  private FontChooser(Frame owner, Font font)
  {
    super(owner, Resources.getText("FontChooser.title"));
    initialize(font);
  }

  private void initialize(Font font)
  {
    if (font == null)
    {
      font = new Font("Dialog", Font.PLAIN, 12);
    }

    this.familyList = new JList(
      GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    this.styleList = new JList(new String[] {
      Resources.getText("FontChooser.style.plain"),
      Resources.getText("FontChooser.style.bold"),
      Resources.getText("FontChooser.style.italic"),
      Resources.getText("FontChooser.style.boldItalic") });
    this.sizeList = new JList(SIZES);

    this.previewLabel = new JLabel(Resources.getText("FontChooser.preview"), SwingConstants.CENTER);
    this.previewLabel.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createTitledBorder(Resources.getText("FontChooser.field.preview")),
      BorderFactory.createEmptyBorder(4, 4, 4, 4)));
    this.previewLabel.setPreferredSize(new Dimension(360, 80));

    // Start from the given font; a family or size not in the lists selects nothing there.
    this.familyList.setSelectedValue(font.getFamily(), true);
    for (int i = 0; i < STYLES.length; i++)
    {
      if (STYLES[i] == font.getStyle())
      {
        this.styleList.setSelectedIndex(i);
      }
    }
    this.sizeList.setSelectedValue(new Integer(font.getSize()), true);

    ListSelectionListener updatePreview = new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          updatePreview();
        }
      };
    JPanel listPanel = new JPanel(new BorderLayout(4, 4));
    listPanel.add(createListPane("FontChooser.field.family", this.familyList, updatePreview),
      BorderLayout.CENTER);
    JPanel stylePanel = new JPanel(new GridLayout(1, 2, 4, 4));
    stylePanel.add(createListPane("FontChooser.field.style", this.styleList, updatePreview));
    stylePanel.add(createListPane("FontChooser.field.size", this.sizeList, updatePreview));
    listPanel.add(stylePanel, BorderLayout.EAST);

    JPanel mainPanel = new JPanel(new BorderLayout(4, 8));
    mainPanel.add(listPanel, BorderLayout.CENTER);
    mainPanel.add(this.previewLabel, BorderLayout.SOUTH);

    updatePreview();

    setComponent(mainPanel);
    setResizable(true);
    Windows.centerWindow(this, getOwner());
  }

  /**
   * A label over a single selection list in a scroll pane.
   */
  private JComponent createListPane(String key, JList list, ListSelectionListener listener)
  {
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setVisibleRowCount(8);
    list.addListSelectionListener(listener);
    JPanel panel = new JPanel(new BorderLayout(2, 2));
    JLabel label = new JLabel(Resources.getText(key) + ":");
    label.setLabelFor(list);
    panel.add(label, BorderLayout.NORTH);
    panel.add(new JScrollPane(list), BorderLayout.CENTER);
    return panel;
  }

  /**
   * The font of the three selections, or null while one of them is empty.
   */
  private Font getChosenFont()
  {
    if (this.familyList.isSelectionEmpty() || this.styleList.isSelectionEmpty()
      || this.sizeList.isSelectionEmpty())
    {
      return null;
    }
    return new Font((String)this.familyList.getSelectedValue(),
      STYLES[this.styleList.getSelectedIndex()],
      ((Integer)this.sizeList.getSelectedValue()).intValue());
  }

  /**
   * Shows the chosen font in the preview; OK is enabled only while there is one.
   */
  private void updatePreview()
  {
    Font font = getChosenFont();
    if (font != null)
    {
      this.previewLabel.setFont(font);
    }
    setOkEnabled(font != null);
  }

  protected void ok()
  {
    this.selectedFont = getChosenFont();
    dispose();
  }

  protected void cancel()
  {
    this.selectedFont = null;
    dispose();
  }
}
