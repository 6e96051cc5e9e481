package com.prirodor.babelfish.ui;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.controller.tree.OpenRecentPropertiesAction;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;
import com.prirodor.babelfish.ui.tree.PropertyTree;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Populated with the recently opened files.
 */
public class RecentMenu extends JMenu {
  private final User user;
  private final PropertyTree tree;
  private final PropertyTextComponent textComponent;
  private final List recentFiles;
  private final Preferences preferences;

  public RecentMenu(
    final User user,
    final PropertyTree tree,
    final PropertyTextComponent textComponent) {
    super(Resources.getText("RecentMenu.name"));
    setIcon(IconFactory.getIcon("recent"));

    this.user = user;
    this.tree = tree;
    this.textComponent = textComponent;
    recentFiles = new ArrayList();

    // The preferences node is keyed by this class.
    preferences = this.user.getPreferences(RecentMenu.class);

    // The stored count is clamped to the range 0 to 10. Entries with a missing or empty path are
    // skipped, so the list can end up shorter than the count.
    int count = preferences.getInt("recentCount", 0);
    int end = Math.min(count, 10);

    end = Math.max(end, 0);

    for (int i = 0; i < end; i++) {
      String key = "recentFile" + i;
      String pathname = preferences.get(key, null);

      if (pathname != null && pathname.length() > 0) {
        recentFiles.add(new File(pathname));
      }
    }

    // Add the tree's file whenever it changes.
    ((PropertyTreeModel)this.tree.getModel()).addPropertyChangeListener(
      "defaultFileProperty", new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
          addRecentFile(((PropertyTreeModel)tree.getModel()).getTemplateFile());
        }
      });

    rebuildItems();
  }

  /**
   * Moves the file to the top of the list, keeping at most 10 entries, and
   * stores the list in the preferences.
   * @param file File that was opened, or null to only store the list.
   */
  private void addRecentFile(File file) {
    // With a null file, the list is only written back to the preferences.
    if (file != null) {
      // A file that is already in the list moves to the front instead of being added twice. The
      // comparison uses File.equals, which is path-based.
      if (recentFiles.contains(file)) {
        recentFiles.remove(file);
      }
      else if (recentFiles.size() >= 10) {
        recentFiles.remove(recentFiles.size() - 1);
      }

      recentFiles.add(0, file);

      rebuildItems();
    }

    int count = recentFiles.size();

    // recentCount limits which recentFile keys the constructor reads back.
    preferences.putInt("recentCount", count);

    for (int i = 0; i < count; i++) {
      File f = (File)recentFiles.get(i);

      preferences.put("recentFile" + i, f.toString());
    }
  }

  /**
   * Recreates the menu items from the list of recent files.
   */
  private void rebuildItems() {
    removeAll();

    int count = recentFiles.size();

    for (int i = 0; i < count; i++) {
      File file = (File)recentFiles.get(i);

      // The index passed to the action is the item's position, with 0 for the most recent file.
      add(
        new JMenuItem(
          new OpenRecentPropertiesAction(
            user, tree, tree, textComponent, i, file)));
    }

    // An empty list disables the menu.
    setEnabled(recentFiles.size() > 0);
  }
}
