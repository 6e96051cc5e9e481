/*
 * A base node that keeps its children in a list sorted by a collator on their names, with lookups
 * by name and by index that PropertyTreeModel uses to map dotted keys onto the tree. Every node
 * belongs to one non-null model, which subclasses reach through getModel. add keeps the sort
 * order, and remove and removeAll preserve it.
 */
package com.prirodor.babelfish.model.tree;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class TreeNode
{
    /**
     * One comparator is shared by all nodes.
     */
    private static final Comparator SORT_COMPARATOR = new SortComparator();
    
    private final PropertyTreeModel model;

    private String name;

    private List children;

    public TreeNode(PropertyTreeModel model, String name)
    {
        if (model == null) {
            throw new IllegalArgumentException("model must not be null");
        }
        this.model = model;
        this.name  = name;
        
        children   = new ArrayList();
    }

    public final PropertyTreeModel getModel()
    {
        return model;
    }

    public String getName()
    {
        return name;
    }
    
    /**
     * The constructor does not check the name; this check applies only to renames. A null name
     * throws NullPointerException at indexOf.
     */
    public void setName(String name)
        throws BadPropertyNameException
    {
        // Node names must not contain a dot (.), a blank or
        // an assignment symbol (=).
        if ((name.indexOf('.') >= 0) ||
            (name.indexOf(' ') >= 0) ||
            (name.indexOf('=') >= 0))
        {
            throw new BadPropertyNameException();
        }
        this.name = name;
    }

    /**
     * Linear search by exact equality; returns the first match, or null.
     */
    public TreeNode getChild(String name)
    {
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            TreeNode child = (TreeNode) iterator.next();
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }
    
    public int getChildCount()
    {
        return children.size();
    }
    
    public TreeNode getChild(int pos)
    {
        return (TreeNode) children.get(pos);
    }

    /**
     * List.indexOf uses equals, which TreeNode leaves as identity.
     */
    public int getIndexOfChild(Object child)
    {
        return children.indexOf(child);
    }

    public TreeNode find(String name)
    {
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            TreeNode child = (TreeNode) iterator.next();
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * A first linear pass looks for a child that compares equal under the collator; the new child
     * then goes in before it, with a warning printed, unless it is that very object, which throws.
     * Otherwise binarySearch finds the insertion point, which relies on the list staying sorted.
     * For example, with children "alpha" and "gamma", adding "beta" returns -2, so pos becomes 1.
     */
    public void add(TreeNode child)
    {
        int pos = -1;
        
        // Look for a child whose name compares equal ...
        int size = children.size();
        for (int i = 0; i < size; i++) {
            if (SORT_COMPARATOR.compare(children.get(i), child) == 0) {
                pos = i;
                break;
            }
        }
        
        // The return value of binarySearch() is:
        // * equal or greater than zero if found
        // * less than zero if not found, i.e. if -n the element has to be inserted at (n-1)
        if (pos == -1) {
            pos = Collections.binarySearch(children, child, SORT_COMPARATOR);
        }

        if (pos >= 0) {
            System.err.println(getClass().getName() + ".add() warning: identical name found");
            if (getChild(pos) == child) {
                throw new IllegalArgumentException("node is already a child");
            }
        } else {
            pos = -pos - 1;
        }
        
        // pos equal to the size means the child is appended at the end.
        if (pos < children.size()) {
            children.add(pos, child);
        } else {
            children.add(child);
        }
    }

    public void remove(TreeNode node)
    {
        children.remove(node);
    }
    
    public void removeAll()
    {
        children.clear();
    }
    
    public boolean isLeaf()
    {
        return children.isEmpty();
    }
    
    public String toString()
    {
        return name;
    }

    /**
     * Compares nodes by toString, which is their name. Empty names sort after all others, so
     * comparing "" with "a" gives 1.
     */
    private static class SortComparator
        implements Comparator
    {
        private Collator collator;

        public SortComparator()
        {
            // Uses the default locale's collator; TERTIARY strength distinguishes case and
            // accents, so "Key" and "key" do not compare equal.
            collator = Collator.getInstance();
            collator.setStrength(Collator.TERTIARY);
        }
    
        public int compare(Object left, Object right)
        {
            String leftName  = left.toString();
            String rightName = right.toString();

            if (leftName.length() == 0) {
                return (rightName.length() == 0) ? 0 : 1;
            } else if (rightName.length() == 0) {
                return -1;
            }
        
            return collator.compare(leftName, rightName);
        }
    }
}
