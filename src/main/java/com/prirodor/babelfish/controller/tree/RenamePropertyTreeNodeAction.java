/*
 * Swing action that starts in-place editing of the selected tree node so it can be renamed,
 * enabled only while the selection's last path component is a PropertyTreeNode. The constructor
 * listens on the tree's selection model, and both the listener and the constructor call
 * updateEnabled to keep the enabled state current. actionPerformed repeats the same check before
 * it scrolls to the path and opens the editor.
 */
package com.prirodor.babelfish.controller.tree;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.model.tree.PropertyTreeNode;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.tree.PropertyTree;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RenamePropertyTreeNodeAction extends AbstractAction {

    private final PropertyTree tree;

    private final TreeSelectionModel selectionModel;

    public RenamePropertyTreeNodeAction(final User user, final Component parentComponent, final PropertyTree tree) {
        super(Resources.getText("RenamePropertyTreeNodeAction.name"), IconFactory.getIcon("renameNode"));
        putValue(SHORT_DESCRIPTION, Resources.getText("RenamePropertyTreeNodeAction.name"));
        this.tree = tree;

        this.selectionModel = this.tree.getSelectionModel();
        this.selectionModel.addTreeSelectionListener(new TreeSelectionListener()
        {
            /* (non-Javadoc)
             * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
             */
            public void valueChanged(final TreeSelectionEvent event)
            {
                updateEnabled();
            }
        });

        // The listener fires only on later selection changes, so the state for whatever is
        // selected at construction time is set here.
        updateEnabled();
    }

    private void updateEnabled() {
        final TreePath selection = this.selectionModel.getSelectionPath();
        // A null path means nothing is selected. A selected node of any other type, such as a
        // grouping node, also gives false.
        final boolean enabled = ((null != selection) && (selection.getLastPathComponent() instanceof PropertyTreeNode));
        if (enabled != isEnabled()) {
            super.setEnabled(enabled);
        }
    }

	/* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent e) {
        final TreePath selection = this.selectionModel.getSelectionPath();
        // The action can still be invoked directly while disabled, so the selection test is
        // repeated and the call does nothing without a suitable node.
        if ((null != selection) && (selection.getLastPathComponent() instanceof PropertyTreeNode)) {
            // The tree scrolls first so the editor opens on a row the user can see.
            this.tree.scrollPathToVisible(selection);
            this.tree.startEditingAtPath(selection);
        }
    }
}
