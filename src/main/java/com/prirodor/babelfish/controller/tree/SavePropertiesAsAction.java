/*
 * Save-as action that is enabled only while the tree's PropertyTreeModel has at least one locale.
 * The constructor listens for the model's "localesProperty" changes and, on each one and once at
 * construction, recomputes the enabled state from getLocales. Running the action stops editing in
 * the text component and then calls saveAs on the model with the parent component.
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
 * Action to save the properties as a new file; enabled once the model has locales.
 *
 */
public class SavePropertiesAsAction extends AbstractAction {

    private final Component parentComponent;

    private final PropertyTree tree;

    private final PropertyTreeModel model;

    private final PropertyTextComponent textComponent;

    public SavePropertiesAsAction(final User user, final Component parentComponent, final PropertyTree tree, final PropertyTextComponent textComponent) {
        // The menu label gets an ellipsis, the usual sign that the command asks for more input,
        // while the tooltip below uses the bare name.
        super(Resources.getText("SavePropertiesAsAction.name") + "...", IconFactory.getIcon("saveAs"));
        putValue(SHORT_DESCRIPTION, Resources.getText("SavePropertiesAsAction.name"));
        this.parentComponent = parentComponent;
        this.tree = tree;

        // The cast assumes the tree was built with a PropertyTreeModel.
        this.model = (PropertyTreeModel)this.tree.getModel();
        this.model.addPropertyChangeListener("localesProperty", new PropertyChangeListener() {
            /* (non-Javadoc)
             * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
             */
            public void propertyChange(final PropertyChangeEvent event) {
                updateEnabled();
            }
        });

        this.textComponent = textComponent;

        // Sets the initial state, because the listener covers only later locale changes.
        updateEnabled();
    }

    private void updateEnabled() {
        // With zero locales the action is disabled, and with one or more it is enabled.
        final boolean enabled = (this.model.getLocales().size() > 0);
        if (enabled != isEnabled()) {
            super.setEnabled(enabled);
        }
    }

	/* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent e) {
        // Any open edit in the text component is stopped before saveAs runs.
        this.textComponent.stopEditing();

        this.model.saveAs(this.parentComponent);
    }
}
