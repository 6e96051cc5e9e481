/*
 * Builds the main window, which places a property tree and a text editor side by side with a
 * toolbar and File/Edit/Help menus that share the same action objects. The tree's model is the
 * central state: its default-file and modified properties drive the title, and its ensureCanClear
 * check gates both opening a file and exiting. A file can come from the first command-line
 * argument or from a dropped file list; either way it goes through openFile on a later
 * event-thread turn. Window bounds are restored from per-class preferences at construction. At
 * exit they are saved and the whole preference tree is written to the user's preferences file
 * before the process ends.
 */
package com.prirodor.babelfish;

import com.prirodor.babelfish.controller.about.AboutAction;
import com.prirodor.babelfish.controller.find.FindAction;
import com.prirodor.babelfish.controller.find.FindNextAction;
import com.prirodor.babelfish.controller.tree.AddLanguagesAction;
import com.prirodor.babelfish.controller.tree.ExportKeysAction;
import com.prirodor.babelfish.controller.tree.NewPropertiesAction;
import com.prirodor.babelfish.controller.tree.OpenPropertiesAction;
import com.prirodor.babelfish.controller.tree.SavePropertiesAction;
import com.prirodor.babelfish.controller.tree.SavePropertiesAsAction;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.RecentMenu;
import com.prirodor.babelfish.ui.ToolBarButton;
import com.prirodor.babelfish.ui.ToolBarSeparator;
import com.prirodor.babelfish.ui.key.PropertyKeyComponent;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;
import com.prirodor.babelfish.ui.tree.PropertyTreeComponent;
import com.prirodor.swing.UIManagerUtilities;
import com.prirodor.swing.border.ClipBorder;
import com.prirodor.util.Windows;
import com.prirodor.util.prefs.UIPreferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.prefs.BackingStoreException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class BabelFishFrame extends JFrame {

    /**
     * Supplies the per-class and history preference nodes, plus the preferences file that exit
     * exports to.
     */
    private final User user;
    /**
     * The model behind this component holds the loaded properties, the modified flag and the
     * template file that openFile, updateTitle and exit all consult.
     */
    private final PropertyTreeComponent treeComponent;
    /**
     * exit stops its editing first, before the model is asked whether it may be cleared.
     */
    private final PropertyTextComponent textComponent;

    public BabelFishFrame(BabelFish app, User user, String[] args) {
        super(App.title);

        this.user = user;

        setIconImage(IconFactory.getImage("app"));

        // Closing goes through exit(), which returns without doing anything when ensureCanClear
        // refuses; DO_NOTHING_ON_CLOSE keeps the window open in that case.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });

        // Used when no bounds are stored: 800x600 at (64, 64); restoreBounds passes the result
        // through ensureRectIsVisible.
        restoreBounds(this, new Rectangle(64, 64, 800, 600));

        // A single listener serves both model properties, because a change to either the file or
        // the modified flag alters the title.
        PropertyChangeListener updateTitle = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateTitle();
            }
        };

        treeComponent = new PropertyTreeComponent(user);
        treeComponent.getPropertyTreeModel().addPropertyChangeListener(
                "defaultFileProperty", updateTitle);
        treeComponent.getPropertyTreeModel().addPropertyChangeListener(
                "modifiedProperty", updateTitle);

        // Both components take the tree component, so they must be created after it.
        textComponent = new PropertyTextComponent(user, treeComponent);
        PropertyKeyComponent keyComponent = new PropertyKeyComponent(user, treeComponent);

        // The frame and the tree each get their own drop target, so a file list dropped on either
        // one is opened.
        addDropTarget(this);
        addDropTarget(treeComponent.getPropertyTree());

        // Each action is added to both the toolbar and a menu item, so its name, icon and enabled
        // state show the same in both places.
        NewPropertiesAction newProperties = new NewPropertiesAction(user, this, treeComponent
                .getPropertyTree(), textComponent);
        OpenPropertiesAction openProperties = new OpenPropertiesAction(user, this,
                treeComponent.getPropertyTree(), textComponent);
        SavePropertiesAction saveProperties = new SavePropertiesAction(user, this,
                treeComponent.getPropertyTree(), textComponent);
        SavePropertiesAsAction saveAsProperties = new SavePropertiesAsAction(user, this,
                treeComponent.getPropertyTree(), textComponent);
        ExportKeysAction exportKeys = new ExportKeysAction(user, this, treeComponent
                .getPropertyTree(), textComponent);
        AddLanguagesAction addLanguages = new AddLanguagesAction(user, this, treeComponent
                .getPropertyTree());
        FindAction find = new FindAction(user, treeComponent, textComponent);
        FindNextAction findNext = new FindNextAction(user, treeComponent, textComponent);

        ExitAction exit = new ExitAction();

        JToolBar toolBar = new JToolBar();
        toolBar.setOrientation(SwingConstants.HORIZONTAL);
        toolBar.setFloatable(false);
        toolBar.setBorder(new ClipBorder(BorderFactory.createEtchedBorder(), SwingConstants.SOUTH));
        toolBar.add(new ToolBarButton(openProperties, true));
        toolBar.add(new ToolBarButton(saveProperties, true));
        toolBar.add(new ToolBarButton(saveAsProperties, true));
        toolBar.add(new ToolBarSeparator());
        toolBar.add(new ToolBarButton(exportKeys, true));
        toolBar.add(new ToolBarSeparator());
        toolBar.add(new ToolBarButton(addLanguages, true));
        toolBar.add(new ToolBarSeparator());
        toolBar.add(new ToolBarButton(find, true));
        toolBar.add(new ToolBarButton(findNext, true));
        toolBar.add(new ToolBarSeparator());
        toolBar.add(keyComponent);

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, treeComponent,
                textComponent);
        // The tree receives 40% of any extra width when the split pane is resized.
        splitPane.setResizeWeight(0.4D);
        splitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        JMenuBar menuBar = new JMenuBar();

        JMenu fileMenu = new JMenu(Resources.getText("Menu.file"));
        fileMenu.setMnemonic(Resources.getMnemonic("Menu.file"));
        addMenuItem(fileMenu, newProperties);
        fileMenu.addSeparator();
        addMenuItem(fileMenu, openProperties, KeyStroke.getKeyStroke(KeyEvent.VK_O,
                InputEvent.CTRL_MASK));
        addMenuItem(fileMenu, saveProperties, KeyStroke.getKeyStroke(KeyEvent.VK_S,
                InputEvent.CTRL_MASK));
        addMenuItem(fileMenu, saveAsProperties, KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
        fileMenu.addSeparator();
        addMenuItem(fileMenu, exportKeys, KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
        fileMenu.addSeparator();
        addMenuItem(fileMenu, addLanguages);
        fileMenu.addSeparator();
        fileMenu.add(new RecentMenu(user, treeComponent.getPropertyTree(), textComponent));
        fileMenu.addSeparator();
        addMenuItem(fileMenu, exit, KeyStroke.getKeyStroke(KeyEvent.VK_F4,
                InputEvent.ALT_MASK));
        menuBar.add(fileMenu);

        JMenu editMenu = new JMenu(Resources.getText("Menu.edit"));
        editMenu.setMnemonic(Resources.getMnemonic("Menu.edit"));
        addMenuItem(editMenu, find, KeyStroke.getKeyStroke(KeyEvent.VK_F,
                InputEvent.CTRL_MASK));
        addMenuItem(editMenu, findNext, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        menuBar.add(editMenu);

        JMenu helpMenu = new JMenu(Resources.getText("Menu.help"));
        helpMenu.setMnemonic(Resources.getMnemonic("Menu.help"));
        addMenuItem(helpMenu, new AboutAction(this));
        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // Sets the initial title, which shows the unnamed-file text because no file is loaded yet.
        updateTitle();

        // Only the first argument is used, and only if the file exists. invokeLater runs openFile
        // after the current event task, which also includes the setVisible call in BabelFish, so
        // the file opens in a visible window.
        if (args != null && args.length > 0) {
            final File file = new File(args[0]);
            if (file.exists()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        openFile(file);
                    }
                });
            }
        }
    }

    /**
     * When ensureCanClear refuses, for example when the user cancels replacing unsaved changes,
     * nothing is opened. Otherwise the file is loaded and row 0, the root, is expanded to show its
     * children.
     */
    private void openFile(final File file) {
        if (treeComponent.getPropertyTreeModel().ensureCanClear(this)) {
            treeComponent.getPropertyTreeModel().open(this, file);
            treeComponent.getPropertyTree().expandRow(0); // expand root
        }
    }

    /**
     * Registers the frame with UIManagerUtilities only while it is displayable; removeNotify
     * undoes the registration, so the two calls stay paired.
     */
    public void addNotify() {
        super.addNotify();
        UIManagerUtilities.addUpdateComponentTreeUI(this);
    }

    public void removeNotify() {
        super.removeNotify();
        UIManagerUtilities.removeUpdateComponentTreeUI(this);
    }

    /**
     * For example, a modified model whose template file is /x/Messages.properties gives
     * "<App.title> - * /x/Messages.properties"; an unmodified model with no file gives
     * "<App.title> - " followed by the unnamed text.
     */
    private void updateTitle() {
        StringBuffer title = new StringBuffer();
        File defaultFile = treeComponent.getPropertyTreeModel().getTemplateFile();

        title.append(App.title);
        title.append(" - ");

        if (treeComponent.getPropertyTreeModel().isModified()) {
            title.append("* ");
        }
        if (defaultFile == null) {
            title.append(Resources.getText("BabelFishFrame.defaultFile.unnamed"));
        } else {
            title.append(defaultFile.toString());
        }

        setTitle(title.toString());
    }

    private void addMenuItem(JMenu menu, Action action) {
        addMenuItem(menu, action, null);
    }

    /**
     * A null accelerator leaves the item without a shortcut. The tooltip is cleared because the
     * actions set SHORT_DESCRIPTION, which would otherwise appear on menu items as well as toolbar
     * buttons. Items whose action has no icon get the "empty" icon, so every item carries one.
     */
    private void addMenuItem(JMenu menu, Action action, KeyStroke accelerator) {
        JMenuItem menuItem = new JMenuItem(action);
        if (accelerator != null) {
            menuItem.setAccelerator(accelerator);
        }
        menuItem.setToolTipText(null);
        if (menuItem.getIcon() == null) {
            menuItem.setIcon(IconFactory.getIcon("empty"));
        }
        menu.add(menuItem);
    }

    /**
     * The shutdown order is: stop editing, ask the model to clear, save bounds, export
     * preferences, report missing resources, then dispose and exit with status 0. If
     * ensureCanClear returns false, none of this happens and the window stays open.
     */
    private void exit() {
        textComponent.stopEditing();

        // save properties
        if (treeComponent.getPropertyTreeModel().ensureCanClear(this)) {

            // save bounds
            if (getState() == Frame.NORMAL) {
                // Bounds are stored only in the NORMAL state, so closing an iconified frame keeps
                // the bounds saved earlier.
                saveBounds(this);
            }

            // save prefs
            try {
                // Exports the entire preference tree, including the bounds just stored and the
                // chooser history. A write failure is only printed and the exit continues, so that
                // session's preference changes are lost.
                FileOutputStream rootPreferencesOutputStream = new FileOutputStream(user
                        .getPreferencesFile());
                try {
                    user.getPreferences().exportSubtree(rootPreferencesOutputStream);
                } finally {
                    rootPreferencesOutputStream.close();
                }
            } catch (BackingStoreException e) {
                System.err.println(e.getMessage());
            } catch (IOException e) {
                System.err.println(e.getMessage());
            }

            // Prints the text and mnemonic keys that Resources reports as missing, labelled with
            // the default locale's language.
            Set<String> missingTexts = Resources.getMissingTexts();
            if (missingTexts.size() > 0) {
                System.err.println("missing text resources for language "
                        + Locale.getDefault().getLanguage() + ":");
                Iterator<String> missing = missingTexts.iterator();
                while (missing.hasNext()) {
                    System.err.println(missing.next());
                }
                System.err.println();
            }
            Set<String> missingMnemonics = Resources.getMissingMnemonics();
            if (missingMnemonics.size() > 0) {
                System.err.println("missing mnemonic resources for language "
                        + Locale.getDefault().getLanguage() + ":");
                Iterator<String> missing = missingMnemonics.iterator();
                while (missing.hasNext()) {
                    System.err.println(missing.next());
                }
                System.err.println();
            }

            // The process ends here only after every earlier step has run, even if saving the
            // preferences failed.
            setVisible(false);
            dispose();
            System.exit(0);
        }
    }

    /**
     * Restore saved bounds or use defaults.
     */
    private void restoreBounds(Window window, Rectangle defaultRect) {
        // Reads the "bounds" rectangle from the node for the window's class, falling back to
        // defaultRect, and keeps it visible via ensureRectIsVisible before applying it with
        // setBounds.
        UIPreferences framePreferences = new UIPreferences(user.getPreferences(window.getClass()));
        setBounds(Windows.ensureRectIsVisible(framePreferences.getRectangle(
                "bounds", defaultRect)));
    }

    /**
     * Save screen bounds in preferences.
     */
    private void saveBounds(Window window) {
        // Bounds are written only while the window intersects a screen, so a window left
        // off-screen does not replace the stored rectangle.
        if (Windows.intersectsScreen(window)) {
            UIPreferences framePreferences = new UIPreferences(user.getPreferences(window.getClass()));
            framePreferences.putRectangle("bounds", window.getBounds());
        }
    }

    private void addDropTarget(Component component) {
        // Drops are offered only as links; the listener accepts a drag only when the data includes
        // a Java file list.
        new DropTarget(component, DnDConstants.ACTION_LINK,
                new DropTargetListener() {

                    // This check runs on enter, over and action change, so the drag cursor always
                    // reflects whether a file list is offered.
                    private void updateDragAction(DropTargetDragEvent dtde) {
                        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                            dtde.acceptDrag(DnDConstants.ACTION_LINK);
                        } else {
                            dtde.rejectDrag();
                        }
                    }

                    public void dragEnter(DropTargetDragEvent dtde) {
                        updateDragAction(dtde);
                    }

                    public void dragOver(DropTargetDragEvent dtde) {
                        updateDragAction(dtde);
                    }

                    public void dropActionChanged(DropTargetDragEvent dtde) {
                        updateDragAction(dtde);
                    }

                    public void dragExit(DropTargetEvent dte) {
                    }

                    @SuppressWarnings("unchecked")
                    public void drop(DropTargetDropEvent dtde) {
                        Transferable tr = dtde.getTransferable();
                        if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                            try {
                                // The drop must be accepted before getTransferData is called.
                                // dropComplete(true) in the finally block is reached even when the
                                // list is empty or reading the data fails.
                                dtde.acceptDrop(DnDConstants.ACTION_LINK);
                                try {
                                    java.util.List<File> fileList = (java.util.List<File>) tr
                                            .getTransferData(DataFlavor.javaFileListFlavor);
                                    Iterator<File> files = fileList.iterator();
                                    // Only the first dropped file is opened and the others are
                                    // ignored. It is opened on a later event-thread turn so that
                                    // any dialogs from openFile appear after the drop has
                                    // finished.
                                    if (files.hasNext()) {
                                        final File file = files.next();
                                        SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {
                                                openFile(file);
                                            }
                                        });
                                    }
                                } finally {
                                    dtde.getDropTargetContext().dropComplete(true);
                                }
                            } catch (UnsupportedFlavorException e) {
                                dtde.rejectDrop();
                                e.printStackTrace();
                            } catch (IOException e) {
                                dtde.rejectDrop();
                                e.printStackTrace();
                            }
                        } else {
                            dtde.rejectDrop();
                        }
                    }
                });
    }

    /**
     * Exit application.
     */
    private class ExitAction extends AbstractAction {

        public ExitAction() {
            super(Resources.getText("ExitAction.name"), IconFactory.getIcon("empty"));
            putValue(Action.SHORT_DESCRIPTION, Resources.getText("ExitAction.name"));
            putValue(Action.MNEMONIC_KEY, new Integer(Resources.getMnemonic("ExitAction.name")));
        }

        public void actionPerformed(ActionEvent e) {
            exit();
        }
    }
}
