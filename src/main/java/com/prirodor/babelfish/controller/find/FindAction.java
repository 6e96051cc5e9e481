/*
 * Opens a FindPane for the user and, when it is confirmed, searches the tree for the entered
 * pattern with the shared find logic.
 */
package com.prirodor.babelfish.controller.find;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.find.FindPane;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;
import com.prirodor.babelfish.ui.tree.PropertyTreeComponent;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class FindAction extends AbstractFindAction {

    /**
     * The label has "..." appended because it opens a dialog, while the tooltip is the plain name.
     */
    public FindAction(User user, PropertyTreeComponent treeComponent, PropertyTextComponent textComponent) {
        super(user, treeComponent, textComponent,
                Resources.getText("FindAction.name") + "...",
                IconFactory.getIcon("find"),
                Resources.getText("FindAction.name"));
    }

    public void actionPerformed(ActionEvent event) {
        FindPane findPane = new FindPane(user);
        // Only a dialog result of YES_OPTION starts a search, using the pattern and case flag taken
        // from the pane.
        if (findPane.showDialog(treeComponent) == JOptionPane.YES_OPTION) {
            find(findPane.getFindPattern(), findPane.isCaseSensitive());
        }
    }

}
