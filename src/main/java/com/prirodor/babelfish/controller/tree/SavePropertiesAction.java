/*
 * Save action that is enabled only while the tree's PropertyTreeModel holds a template file. The
 * constructor registers for the model's "defaultFileProperty" changes, and on each one, and once
 * at construction, it re-reads getTemplateFile to set the enabled state. When the action runs, it
 * stops editing in the text component and then asks the model to save, passing the parent
 * component it was given.
 */
package com.prirodor.babelfish.controller.tree;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;
import com.prirodor.babelfish.ui.tree.PropertyTree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

/**
 * Action to save a file by localizing an existing template file.
 *
 */
public class SavePropertiesAction extends AbstractAction {

    private final Component parentComponent;

    private final PropertyTree tree;

    private final PropertyTreeModel model;

    private final PropertyTextComponent textComponent;

    public SavePropertiesAction(final User user, final Component parentComponent, final PropertyTree tree, final PropertyTextComponent textComponent) {
        super(Resources.getText("SavePropertiesAction.name"), IconFactory.getIcon("save"));
        putValue(SHORT_DESCRIPTION, Resources.getText("SavePropertiesAction.name"));
        this.parentComponent = parentComponent;
        this.tree = tree;

        // The cast requires the tree's model to be a PropertyTreeModel, or construction fails with
        // a ClassCastException.
        this.model = (PropertyTreeModel)this.tree.getModel();
        this.model.addPropertyChangeListener("defaultFileProperty", new PropertyChangeListener() {
            /* (non-Javadoc)
             * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
             */
            public void propertyChange(final PropertyChangeEvent event) {
                updateEnabled();
            }
        });

        this.textComponent = textComponent;

        // Sets the initial state, because the listener reacts only to later property changes.
        updateEnabled();
    }

    private void updateEnabled() {
        // For example, a model with no template file yields false, so the action stays disabled
        // until the property event reports a change.
        final boolean enabled = (this.model.getTemplateFile() != null);
        if (enabled != isEnabled()) {
            super.setEnabled(enabled);
        }
    }

	/* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent e) {
        // Editing is stopped before the save, so the model is not saved while an edit in the text
        // component is still open.
        this.textComponent.stopEditing();

        this.model.save(this.parentComponent);
    }
}
