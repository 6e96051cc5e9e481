/*
 * Reopens one fixed file from a numbered recent-files list into the tree's model. It takes the
 * same stop-editing and ensureCanClear steps as opening through the file dialog, but shows no file
 * chooser.
 */
package com.prirodor.babelfish.controller.tree;

import com.prirodor.babelfish.User;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;
import com.prirodor.babelfish.ui.tree.PropertyTree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;

public class OpenRecentPropertiesAction extends AbstractAction {
  private final Component parent;
  private final PropertyTree tree;
  private final PropertyTreeModel model;
  private final PropertyTextComponent textComponent;
  private final File file;

  public OpenRecentPropertiesAction(User user, Component parent, PropertyTree tree, PropertyTextComponent textComponent, int index, File file) {
    // The label is the one-based position followed by the path; for example, index 0 gives "1 "
    // and then the file's path.
    super(Integer.toString(index + 1) + " " + file.getPath());

    // Assign mnemonic key.
    if (index < 10) {
      // Indexes 0 to 8 map to the keys 1 to 9, and index 9 maps to 0 because (9 + 1) % 10 is 0.
      // Entries from index 10 on get no mnemonic.
      putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_0 + (index + 1) % 10));
    }

    this.parent = parent;
    this.tree = tree;

    this.model = (PropertyTreeModel)this.tree.getModel();

    this.textComponent = textComponent;

    this.file = file;
  }

  /**
   * Open the recently used properties file.
   */
  public void actionPerformed(ActionEvent e) {
    // Stop any editing before the model is changed.
    textComponent.stopEditing();

    if (!model.ensureCanClear(parent)) {
      return;
    }

    model.open(parent, file);

    tree.expandRow(0);  // Expand the root node.
  }
}
