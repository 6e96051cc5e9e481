/*
 * Menu action that shows the about dialog over the given parent, taking its label, tooltip and
 * mnemonic from the resource key "AboutAction.name" and the "info" icon.
 */
package com.prirodor.babelfish.controller.about;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.about.AboutDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AboutAction extends AbstractAction {

    private Component parent;

    public AboutAction(Component parent) {
        super(
                Resources.getText("AboutAction.name") + "...",
                IconFactory.getIcon("info"));
        putValue(SHORT_DESCRIPTION, Resources.getText("AboutAction.name"));
        putValue(MNEMONIC_KEY, new Integer(Resources.getMnemonic("AboutAction.name")));
        this.parent = parent;
    }

    /**
     * Any call to change the enabled state throws, so the action stays as constructed.
     */
    public void setEnabled(boolean b) {
        throw new UnsupportedOperationException("setEnabled not allowed");
    }

    public void actionPerformed(ActionEvent event) {
        AboutDialog.execute(parent);
    }

}
