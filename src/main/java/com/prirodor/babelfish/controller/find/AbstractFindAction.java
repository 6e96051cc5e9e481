/*
 * Shared search behind the find actions: find walks the property tree from the current lead
 * selection with a WalkerImpl and, if nothing turns up, walks again from the root, stopping at the
 * old lead, so the search wraps once around the tree. A node matches when its name or any of its
 * non-empty per-locale property values contains the pattern. A hit is expanded, selected and
 * scrolled into view; a miss shows a not-found message holding the pattern.
 */
package com.prirodor.babelfish.controller.find;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.model.tree.PropertyTreeNode;
import com.prirodor.babelfish.ui.Msg;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;
import com.prirodor.babelfish.ui.tree.PropertyTreeComponent;
import com.prirodor.swing.tree.TreeWalker;

import java.awt.Toolkit;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.tree.TreePath;

abstract class AbstractFindAction extends AbstractAction {

    protected final User user;
    protected final PropertyTreeComponent treeComponent;
    protected final PropertyTextComponent textComponent;

    public AbstractFindAction(
            User user,
            PropertyTreeComponent treeComponent,
            PropertyTextComponent textComponent,
            String name,
            Icon icon,
            String shortDescription) {
        super(name, icon);
        putValue(SHORT_DESCRIPTION, shortDescription);
        this.user = user;
        this.treeComponent = treeComponent;
        this.textComponent = textComponent;
    }

    protected void find(String findPattern, boolean caseSensitive) {
        // A null or empty pattern only beeps, so no walk runs.
        if (findPattern == null || findPattern.length() == 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            TreePath lead = this.treeComponent.getPropertyTree()
                    .getSelectionModel().getLeadSelectionPath();
            // With no selection the search starts at the root.
            if (lead == null) {
                lead = new TreePath(this.treeComponent.getPropertyTreeModel()
                        .getRoot());
            }
            TreeWalker treeWalker = new TreeWalker(
                    this.treeComponent.getPropertyTreeModel());
            WalkerImpl walker = new WalkerImpl(lead, null, findPattern,
                    caseSensitive);
            treeWalker.walk(walker, lead);
            if (walker.getResult() == null) {
                // wrap around: search again from the root up to the original lead
                TreePath root = new TreePath(this.treeComponent.getPropertyTreeModel()
                        .getRoot());
                // The root is now the start, so it cannot match itself, and the old lead is the
                // skip path that ends this second walk.
                walker = new WalkerImpl(root, lead, findPattern,
                        caseSensitive);
                treeWalker.walk(walker, root);
            }
            if (walker.getResult() != null) {
                this.treeComponent.getPropertyTree().expandPath(
                        walker.getResult());
                this.treeComponent.getPropertyTree().setSelectionPath(
                        walker.getResult());
                this.treeComponent.getPropertyTree().scrollPathToVisible(
                        walker.getResult());
            } else {
                Msg.ok(
                        this.treeComponent,
                        Resources.getText("AbstractFindAction.msg.notFound",
                                findPattern),
                        3);
            }
        }
    }

    /**
     * Callback handed to TreeWalker; it keeps the first matching path in result and returns STOP
     * to end the walk.
     */
    private class WalkerImpl implements TreeWalker.Walker {

        private final boolean caseSensitive;
        private final String pattern;
        private final TreePath start;
        private final TreePath skip;
        private TreePath result;

        public WalkerImpl(TreePath start, TreePath skip, String pattern,
                          boolean caseSensitive) {
            this.start = start;
            this.skip = skip;
            this.caseSensitive = caseSensitive;
            // The pattern is lower-cased once here and matchesText lower-cases each candidate, so
            // "Save" finds "fileSaveAs" when case is ignored.
            this.pattern = caseSensitive ? pattern : pattern.toLowerCase();
            this.result = null;
        }

        public int walk(TreePath treePath) {
            // STOP is returned both on reaching skip and on a match; every other node returns 0.
            if (skip != null && treePath.equals(skip)) {
                return TreeWalker.STOP;
            }
            Object node = treePath.getLastPathComponent();
            if (node instanceof PropertyTreeNode) {
                // Excluding the start path makes a repeated search move past the node already
                // selected instead of finding it again.
                if (matchesNode((PropertyTreeNode) node) && !treePath.equals(start)) {
                    result = treePath;
                    return TreeWalker.STOP;
                }
            }
            return 0;
        }

        private boolean matchesNode(PropertyTreeNode node) {
            if (matchesText(node.getName())) {
                return true;
            }
            // Values come from every locale the model lists; null or empty ones are skipped.
            Set locales = treeComponent.getPropertyTreeModel().getLocales();
            for (Iterator localeIter = locales.iterator(); localeIter.hasNext();) {
                Locale locale = (Locale) localeIter.next();
                String propertyValue = node.getProperty(locale);
                if (propertyValue != null && propertyValue.length() > 0) {
                    if (matchesText(propertyValue)) {
                        return true;
                    }
                }
            }

            return false;
        }

        private boolean matchesText(String string) {
            if (caseSensitive) {
                return string.indexOf(pattern) >= 0;
            } else {
                return string.toLowerCase().indexOf(pattern) >= 0;
            }
        }

        public TreePath getResult() {
            return result;
        }

    }

}
