/*
 * Drives FindNextAction on the event thread over three keys: a.label matches "datei" only through
 * its German value "Datei", c.DATEI only through its name, and b.other not at all. The pattern and
 * the case flag are written into the FindPane preferences before the action is invoked, and the
 * same action instance picks up changed preferences on its next call. Each call moves the tree
 * selection, and the test compares the selected path after every step to follow the search order
 * and the wrap back to the start.
 */
package com.prirodor.babelfish.controller.find;

import static org.junit.Assert.assertEquals;

import com.prirodor.babelfish.SwingDriver;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.model.tree.PropertyTreeNode;
import com.prirodor.babelfish.ui.find.FindPane;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;
import com.prirodor.babelfish.ui.tree.PropertyTreeComponent;

import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Find Next searches key names and every locale's value from the selection on, with the
 * pattern Find stored, and wraps around.
 */
public class FindActionTest {

    @Test
    public void findNextMatchesNamesAndValuesAndWrapsAround() throws Exception {
        // The components are built, searched and asserted inside this one Callable handed to
        // SwingDriver.onEdt.
        SwingDriver.onEdt(new Callable<Object>() {
            public Object call() {
                User user = SwingDriver.newUser();
                PropertyTreeComponent treeComponent = new PropertyTreeComponent(user);
                PropertyTreeModel model = treeComponent.getPropertyTreeModel();
                // A null locale adds the template locale, the one the model test keys as new
                // Locale("", ""), so German is a second locale beside it.
                model.addLocale(null);
                model.addLocale(Locale.GERMAN);
                ((PropertyTreeNode) model.getPropertyTreeNode("a.label", true)).setProperty(Locale.GERMAN, "Datei");
                // b.other has no value in any locale and no match in its name, so every search has
                // to pass over it.
                model.getPropertyTreeNode("b.other", true);
                // This key has no values, so only its name can match: case-insensitively for
                // "datei", exactly for "DATEI".
                model.getPropertyTreeNode("c.DATEI", true);
                FindNextAction findNext = new FindNextAction(user, treeComponent,
                        new PropertyTextComponent(user, treeComponent));

                // With case ignored, "datei" hits a.label through its German value and c.DATEI
                // through its name.
                user.getPreferences(FindPane.class).put("findPattern", "datei");
                user.getPreferences(FindPane.class).putBoolean("caseSensitive", false);
                // A null event is enough here. From no selection the first hit in tree order is
                // a.label, the next call skips b.other to c.DATEI, and the third wraps back to
                // a.label.
                findNext.actionPerformed(null);
                // The expected text is TreePath.toString: the root's own toString, then each node
                // name, comma separated.
                assertEquals("[" + model.getRoot() + ", a, label]", selection(treeComponent));
                findNext.actionPerformed(null);
                assertEquals("[" + model.getRoot() + ", c, DATEI]", selection(treeComponent));
                findNext.actionPerformed(null);
                assertEquals("[" + model.getRoot() + ", a, label]", selection(treeComponent));

                // Case-sensitive "DATEI" no longer matches the value "Datei", yet still matches
                // the name of c.DATEI, which the search reaches next from a.label.
                user.getPreferences(FindPane.class).putBoolean("caseSensitive", true);
                user.getPreferences(FindPane.class).put("findPattern", "DATEI");
                findNext.actionPerformed(null);
                assertEquals("[" + model.getRoot() + ", c, DATEI]", selection(treeComponent));
                return null;
            }
        });
    }

    /**
     * String.valueOf turns a missing selection into "null", so an empty selection fails the
     * comparison instead of throwing.
     */
    private static String selection(PropertyTreeComponent treeComponent) {
        TreePath path = treeComponent.getTreeSelectionModel().getSelectionPath();
        return String.valueOf(path);
    }
}
