package com.prirodor.swing.tree;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

/**
 * Base for tree models: keeps the TreeModelListeners and the property change listeners and fires
 * their events.
 */
public abstract class AbstractTreeModel implements TreeModel {

    private final EventListenerList listeners = new EventListenerList();
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public void addTreeModelListener(TreeModelListener listener) {
        listeners.add(TreeModelListener.class, listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(TreeModelListener.class, listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Fires even when both values are null, as for "localesProperty".
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected void fireTreeNodesChanged(Object source, Object[] path, int[] indices, Object[] children) {
        fire(0, new TreeModelEvent(source, path, indices, children));
    }

    protected void fireTreeNodesInserted(Object source, Object[] path, int[] indices, Object[] children) {
        fire(1, new TreeModelEvent(source, path, indices, children));
    }

    protected void fireTreeNodesRemoved(Object source, Object[] path, int[] indices, Object[] children) {
        fire(2, new TreeModelEvent(source, path, indices, children));
    }

    protected void fireTreeStructureChanged(Object source, Object[] path, int[] indices, Object[] children) {
        fire(3, new TreeModelEvent(source, path, indices, children));
    }

    /**
     * Notifies the listeners last added first, as Swing's own models do.
     */
    private void fire(int type, TreeModelEvent event) {
        TreeModelListener[] all = (TreeModelListener[]) listeners.getListeners(TreeModelListener.class);
        for (int i = all.length - 1; i >= 0; i--) {
            switch (type) {
                case 0:
                    all[i].treeNodesChanged(event);
                    break;
                case 1:
                    all[i].treeNodesInserted(event);
                    break;
                case 2:
                    all[i].treeNodesRemoved(event);
                    break;
                default:
                    all[i].treeStructureChanged(event);
            }
        }
    }
}
