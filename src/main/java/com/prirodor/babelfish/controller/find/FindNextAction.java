/*
 * Repeats the last search without a dialog, reading the pattern and case flag from the user's
 * FindPane preferences node.
 */
package com.prirodor.babelfish.controller.find;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.find.FindPane;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;
import com.prirodor.babelfish.ui.tree.PropertyTreeComponent;

import java.awt.event.ActionEvent;

public class FindNextAction extends AbstractFindAction {

    public FindNextAction(User user, PropertyTreeComponent treeComponent, PropertyTextComponent textComponent) {
        super(user, treeComponent, textComponent,
                Resources.getText("FindNextAction.name"),
                IconFactory.getIcon("findNext"),
                Resources.getText("FindNextAction.name"));
    }

    public void actionPerformed(ActionEvent event) {
        // Defaults are an empty pattern and case-insensitive matching; with no stored pattern,
        // find only beeps.
        find(
                user.getPreferences(FindPane.class).get("findPattern", ""),
                user.getPreferences(FindPane.class).getBoolean("caseSensitive", false));
    }

}
