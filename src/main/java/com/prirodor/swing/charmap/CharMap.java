/*
 * Shows a modal dialog holding a 20-column grid of the characters in one Unicode block, with combo
 * boxes that choose the display font and the block, a large preview of the selected character with
 * its decimal code, and buttons to insert or close. Selecting a cell runs updateSelectedCharacter,
 * which works out the character from the block start plus the cell index and hands it to
 * InsertAction. That action enables itself only while a character is set, and it writes the
 * character into a text component through replaceSelection. The font combo calls setCharMapFont
 * and the block combo calls the table model's setBlock, while the cell renderer reads charFont
 * every time it draws. Labels come from a resource bundle, and block icons come from a static
 * cache.
 */
package com.prirodor.swing.charmap;

import com.prirodor.layout.BarLayout;
import com.prirodor.swing.selection.IncrementalTypeFinder;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class CharMap extends JDialog {
    /**
     * Used when setCharMapFont gets null, which the constructor relies on for the initial font.
     */
    private static final Font defaultFont = new Font("Dialog", Font.PLAIN, 12);

    private JTable charTable;
    private CharMapTableModel tableModel;
    private CharMapTableCellRenderer cellRenderer;
    private InsertAction insertAction;

    private Character selectedChar;
    private JLabel charLabel;
    private JLabel unicodeLabel;
    private Font charFont;

    private JComboBox fontCombo;
    private JComboBox blockCombo;

    private static final ResourceBundle bundle = loadBundle();
    /**
     * Maps a block name to its Icon; being static, it is filled once and shared by every dialog
     * instance.
     */
    private static final Map iconCache = new HashMap();

    /**
     * Returns null rather than failing when the bundle cannot be found, so getBundleString must
     * cope with a null bundle.
     */
    private static ResourceBundle loadBundle() {
        try {
            return ResourceBundle.getBundle("com.prirodor.swing.charmap.resources.CharMap");
        } catch (MissingResourceException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * On a missing bundle or key, returns the key in square brackets, e.g. "[dialog.title]", so
     * the dialog still opens with visible placeholder text.
     */
    private static String getBundleString(String key) {
        String value = null;
        try {
            value = (bundle != null) ? bundle.getString(key) : null;
        } catch (MissingResourceException e) {
            // fall back to the bracketed key below
        }
        return (value!=null) ? value : "["+key+"]";
    }

    /**
     * Loads icons/<name>.gif next to this class on the first request for a name; a block without
     * its own image gets blank.gif instead. Either way the icon is cached under the requested
     * name, so each name is looked up only once.
     */
    public static Icon getIcon(String blockName) {
        Icon icon = (Icon) iconCache.get(blockName);
        if (icon == null) {
            URL url = CharMap.class.getResource("icons/" + blockName + ".gif");
            if (url != null) {
                // The reported height is fixed at 14 so every entry in the block list gets the
                // same icon height whatever the image size.
                icon = new ImageIcon(url) {
                    public int getIconHeight() {
                        return 14;
                    }
                };
            } else {
                icon = new ImageIcon(CharMap.class.getResource("icons/blank.gif")) {
                    public int getIconHeight() {
                        return 14;
                    }
                };
            }
            iconCache.put(blockName, icon);
        }
        return icon;
    }

    public void showCharMapDialog() {
        this.setVisible(true);
    }

    public Font getCharMapFont() {
        return this.charFont;
    }

    /**
     * A null font falls back to the default. The table uses a 14-point plain copy and the preview
     * label a 28-point one, both derived from the given face, and the font combo is then resynced
     * to match. Both components are repainted because the renderer and the label read the font
     * only when drawn.
     */
    public void setCharMapFont(Font font) {
        if (font == null) {
            font = defaultFont;
        }
        this.charFont = font.deriveFont(Font.PLAIN, 14.0f);
        charLabel.setFont(font.deriveFont(Font.PLAIN, 28.0f));
        updateFontSelection();
        this.charTable.repaint();
        this.charLabel.repaint();
    }

    public CharMap(Component owner) {
        // The owner's nearest enclosing Frame becomes the dialog's parent, and the final argument
        // makes the dialog modal.
        super(findFrame(owner), CharMap.getBundleString("dialog.title"), true);

        // create the main panel
        JPanel mainPanel = new JPanel(new BorderLayout(4, 4));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        this.getContentPane().setLayout(new BorderLayout(0,0));
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        // Closing from the window frame only hides the dialog, so showCharMapDialog can show it
        // again, whereas the Close action disposes it.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                CharMap.this.setVisible(false);
            }
        });


        // the selected character is null
        this.selectedChar = null;

        // create the table model and its renderer
        this.tableModel = new CharMapTableModel();
        this.cellRenderer = new CharMapTableCellRenderer();

        // setup the character preview label
        this.charLabel = new JLabel();
        this.charLabel.setOpaque(true);
        this.charLabel.setBackground(Color.white);
        this.charLabel.setForeground(Color.black);
        this.charLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        this.charLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.charLabel.setVerticalAlignment(SwingConstants.CENTER);
        this.charLabel.setPreferredSize(new Dimension(48, 32));

        this.unicodeLabel = new JLabel();
        this.unicodeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.unicodeLabel.setVerticalAlignment(SwingConstants.CENTER);

        // setup the font names combo box
        this.fontCombo = new JComboBox(this.listFontNames()); 
        this.fontCombo.setKeySelectionManager(new IncrementalTypeFinder());
        this.fontCombo.setMaximumRowCount(20);        
        // Each pick builds a 12-point plain font from the chosen name; setCharMapFont then derives
        // the sizes actually shown.
        this.fontCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CharMap.this.setCharMapFont(new Font((String) CharMap.this.fontCombo.getSelectedItem(), Font.PLAIN, 12));
            }
        });

        // creates the insert action
        this.insertAction = new InsertAction();

        // create the table
        this.charTable = new JTable(this.tableModel);
        // Every column reports Object as its class (the AbstractTableModel default), so this
        // single renderer draws all cells.
        this.charTable.setDefaultRenderer(Object.class, this.cellRenderer);
        this.charTable.setTableHeader(null);
        // Both the row and the column selection models are watched because moving between cells in
        // the same row changes only the column selection. The insert action is created before
        // these listeners so that updateSelectedCharacter can pass the character to it.
        this.charTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                CharMap.this.updateSelectedCharacter();
            }
        });
        this.charTable.getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                CharMap.this.updateSelectedCharacter();
            }
        });
        this.charTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click first refreshes the selection, then inserts with a null event,
                // which makes InsertAction target the focused text component.
                if (e.getClickCount()==2) {
                    CharMap.this.updateSelectedCharacter();
                    CharMap.this.insertAction.actionPerformed(null);
                }
            }
        });
        this.charTable.setRowHeight(21);

        // create a scroll pane for the table
        JScrollPane charScroller = new JScrollPane(this.charTable);
        charScroller.setPreferredSize(new Dimension(420, 240));
        mainPanel.add(charScroller, BorderLayout.CENTER);

        // setup the unicode combo box
        this.blockCombo = new JComboBox();
        this.blockCombo.setKeySelectionManager(new IncrementalTypeFinder());
        this.blockCombo.setMaximumRowCount(20);
        this.blockCombo.setRenderer(new UnicodeBlockListCellRenderer());
        for (int i = 0; i < UnicodeBlock.blocks.length; i++) {
            this.blockCombo.addItem(UnicodeBlock.blocks[i]);
        }
        // The block combo's listener is attached only after the items are added, so the model is
        // pointed at the first block directly here; without this the table would start empty,
        // because getRowCount returns 0 for a null block.
        this.tableModel.setBlock(UnicodeBlock.blocks[0]);
        this.blockCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CharMap.this.tableModel.setBlock((UnicodeBlock) CharMap.this.blockCombo.getSelectedItem());
            }
        });

        // updates the char map font
        this.setCharMapFont(null);

        // layout everything under it
        JPanel bottomPanel = new JPanel(new BorderLayout(4,4));
        JPanel comboPanel = new JPanel(new BarLayout(SwingConstants.VERTICAL,-1,1,4));
        comboPanel.add(this.fontCombo);
        comboPanel.add(this.blockCombo);
        bottomPanel.add(comboPanel, BorderLayout.CENTER);
        bottomPanel.add(this.charLabel, BorderLayout.EAST);

        // add the buttons panel
        JPanel buttonsPanel = new JPanel(new BarLayout(SwingConstants.HORIZONTAL,SwingConstants.RIGHT,1,8));
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(8,0,0,0));
        JButton insertButton = new JButton(insertAction);
        buttonsPanel.add(insertButton);
        // Enter triggers Insert through the default button, and Escape anywhere in the window runs
        // Close.
        this.getRootPane().setDefaultButton(insertButton);
        CloseAction closeAction = new CloseAction();
        buttonsPanel.add(new JButton(closeAction));
        this.getRootPane().registerKeyboardAction(closeAction,
                                                  KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                                  JComponent.WHEN_IN_FOCUSED_WINDOW);

        // aligns the buttons panel with the char label and the unicode label
        JPanel innerPanel = new JPanel(new BorderLayout(0,0));
        innerPanel.add(this.unicodeLabel, BorderLayout.CENTER);
        innerPanel.add(buttonsPanel, BorderLayout.EAST);

        // adds the bottom panel to the bottom
        bottomPanel.add(innerPanel, BorderLayout.SOUTH);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);

        // update what character is being selected
        this.updateSelectedCharacter();
                
        // pack the dialog
        this.setResizable(false);
        this.pack();

        // positions the dialog
        Windows.centerWindow(this, owner);
    }

    /**
     * Returns null only when no block is set on the model.
     */
    public String getSelectedUnicodeBlockName() {
        UnicodeBlock block = this.tableModel.getBlock();
        return (block != null) ? block.getName() : null;
    }

    /**
     * An unknown name leaves the selection unchanged; a known one goes through the combo so that
     * its listener updates the table.
     */
    public void setSelectedUnicodeBlockName(String blockName) {
        UnicodeBlock block = UnicodeBlock.findByName(blockName);
        if (block != null) {
            this.blockCombo.setSelectedItem(block);
        }
    }

    /**
     * Lists the name of every font in the local graphics environment, in the order the environment
     * returns them.
     */
    private String[] listFontNames() {
        List list = new ArrayList();
        Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        for (int i = 0; i < fonts.length; i++) {
            list.add(fonts[i].getName());
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Selects the first combo entry whose text equals the current font's face name, ignoring case;
     * if none matches, the combo keeps its previous selection.
     */
    private void updateFontSelection() {
        int fontCount = this.fontCombo.getItemCount();
        for (int i = 0; i < fontCount; i++) {
            if (this.fontCombo.getItemAt(i).toString().equalsIgnoreCase(this.charFont.getFontName())) {
                this.fontCombo.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Maps the selected cell to a character. With no selection, no block, or a cell past the
     * block's end, the character is null, which disables Insert. For example, row 2, column 5
     * gives index 2*20+5 = 45, so in a block starting at 0 the character is code 45 and the label
     * reads "Unicode 45".
     */
    private void updateSelectedCharacter() {
        Character newChar = null;
        int row = this.charTable.getSelectedRow();
        int col = this.charTable.getSelectedColumn();
        if (row >= 0 && col >= 0) {
            UnicodeBlock block = this.tableModel.getBlock();
            if (block != null) {
                int index = row*CharMapTableModel.CHARS_PER_ROW+col;
                // The last row can be partly empty: a block of length 128 has 7 rows, and cells
                // with index 128 to 139 map to no character.
                if (index < block.getLength()) {
                    newChar = new Character((char) (block.getStart() + index));
                }
            }
        }
        this.setSelectedCharacter(newChar);
        // The preview and code labels are cleared when the preview font cannot draw the character,
        // though Insert stays enabled for it.
        if (newChar != null && this.charLabel.getFont().canDisplay(newChar.charValue())) {
            this.charLabel.setText(newChar.toString());
            this.unicodeLabel.setText("Unicode "+(int)newChar.charValue());
        } else {
            this.charLabel.setText("");
            this.unicodeLabel.setText("");
        }
    }

    /**
     * Every selection change passes through here, keeping the field and the insert action in step.
     */
    private void setSelectedCharacter(Character character) {
        this.selectedChar = character;
        this.insertAction.setCharacter(character);
    }

    /**
     * Walks up the parent chain to the first Frame; a null owner, or one with no Frame ancestor,
     * yields null.
     */
    private static Frame findFrame(Component component) {
        if (component == null) {
            return null;
        } else if (component instanceof Frame) {
            return (Frame) component;
        } else {
            return findFrame(component.getParent());
        }
    }

    /**
     * Lays out the current block in rows of CHARS_PER_ROW cells, with cell index
     * row*CHARS_PER_ROW+column counted from the block start.
     */
    private class CharMapTableModel extends AbstractTableModel {
        public static final int CHARS_PER_ROW = 20;

        private UnicodeBlock block;

        public CharMapTableModel() {
            super();
            this.block = null;
        }

        public UnicodeBlock getBlock() {
            return this.block;
        }

        public void setBlock(UnicodeBlock block) {
            this.block = block;
            // Firing a data change makes the table query the row count and values again for the
            // new block.
            this.fireTableDataChanged();
        }

        public int getColumnCount() {
            return CHARS_PER_ROW;
        }

        public int getRowCount() {
            if (this.block != null) {
                // Rounds up so that a partial last row is kept: length 80 gives 4 rows, and length
                // 81 gives 5.
                return (this.block.getLength()+CHARS_PER_ROW-1)/CHARS_PER_ROW;
            } else {
                return 0;
            }
        }

        public Object getValueAt(int row, int column) {
            if (this.block != null) {
                int index = row*CHARS_PER_ROW+column;
                // Cells past the end of the block hold a space rather than null, so the renderer
                // always gets a Character while a block is set.
                return (index < this.block.getLength()) ? new Character((char) (this.block.getStart()+index)) : new Character(' ');
            } else {
                return null;
            }
        }        
    }

    private class CloseAction extends TextAction {
        public CloseAction() {
            super(CharMap.getBundleString("action.close"));
        }
        public void actionPerformed(ActionEvent e) {
            CharMap.this.dispose();
        }
    }

    private class InsertAction extends TextAction {
        private Character character;

        public InsertAction() {
            super(CharMap.getBundleString("action.insert"));
            this.character = null;
        }

        public void setCharacter(Character character) {
            this.character = character;
            // Enabled exactly when a character is set, which also greys out the Insert button
            // built from this action.
            super.setEnabled(this.character != null);
        }

        public void actionPerformed(ActionEvent e) {
            if (this.isEnabled()) {
                // With a real event, TextAction picks the target from the event; a null event, as
                // from the double click, goes straight to the focused text component. If neither
                // yields a component, the toolkit beeps.
                JTextComponent component = (e==null) ? getFocusedComponent() : getTextComponent(e);
                if (component != null) {
                    // Replaces any selected text in the target, or inserts at the caret when
                    // nothing is selected.
                    component.replaceSelection(this.character.toString());
                } else {
                    CharMap.this.getToolkit().beep();
                }
            }
        }
    }

    private class CharMapTableCellRenderer extends DefaultTableCellRenderer {
        public CharMapTableCellRenderer() {
            super();
            this.setHorizontalAlignment(SwingConstants.CENTER);
            this.setVerticalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The selected look is passed only when the cell is both selected and focused, and the
            // focus flag is always passed as false, so no focus border is drawn.
            Component component = super.getTableCellRendererComponent(table, value, hasFocus && isSelected, false, row, column);
            // If the superclass hands back another component, it is returned unchanged and the
            // font and blanking below are skipped.
            if (component != this) {
                System.err.println("warning: getTableCellRendererComponent() does not equal "+this.getClass().getName());
                return component;
            }
            this.setFont(CharMap.this.charFont);
            // Characters the grid font cannot draw are shown as empty cells.
            if (value != null && !CharMap.this.charFont.canDisplay(((Character) value).charValue())) {
                this.setText("");
            }
            return this;
        }
    }

    private static class UnicodeBlockListCellRenderer extends DefaultListCellRenderer {
        private UnicodeBlockListCellRenderer() {
            super();
        }
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (component != this) {
                System.err.println("warning: getListCellRendererComponent() does not equal "+this.getClass().getName());
                return component;
            }
            if (value instanceof UnicodeBlock) {
                // Each block entry gets the cached icon for its name, next to the display text
                // that the superclass takes from the block's toString.
                this.setIcon(CharMap.getIcon(((UnicodeBlock) value).getName()));
            } else {
                this.setIcon(null);
            }
            return this;
        }
    }
}
