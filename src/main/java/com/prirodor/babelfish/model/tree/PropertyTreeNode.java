/*
 * Holds one string value per locale for a single key segment and classifies the node as EMPTY,
 * PARTIAL or COMPLETE against the model's current locales. The result is cached in state and
 * worked out again on getState when a setter has cleared it or when the model's locale count
 * differs from the count it was worked out for. PropertyTreeModel.refreshStatus reads it to count
 * incomplete nodes.
 */
package com.prirodor.babelfish.model.tree;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class PropertyTreeNode extends TreeNode
{
    /**
     * Maps each Locale to its value.
     */
    private Map properties;
    
    private State state;
    
    /**
     * Number of model locales at the time state was last worked out.
     */
    private int localeCount;
    
    public PropertyTreeNode(PropertyTreeModel model, String name)
    {
        super(model, name);
        
        properties = new HashMap();
        state      = null;
        localeCount = 0;
    }
    
    public int getPropertyCount()
    {
        return properties.size();
    }

    public String getProperty(Locale locale)
    {
        return (String) properties.get(locale);
    }
    
    public void setProperty(Locale locale, String value)
    {
        properties.put(locale, value);
        state = null;
    }
    
    /**
     * Copies the other node's entries into this node's map, so later puts on either node do not
     * affect the other.
     */
    public void setProperties(PropertyTreeNode node)
    {
        properties.putAll(node.properties);
        state = null;
    }

    public State getState()
    {
        if (state == null || localeCount != getModel().getLocales().size()) {
            updateState();
        }
        return state;
    }

    /**
     * Only model locales with a non-empty value count. For example, with three locales and values
     * in two, the state is PARTIAL. With no locales, or with values only for locales outside the
     * model, it is EMPTY.
     */
    private void updateState()
    {
        localeCount = getModel().getLocales().size();

        int found = 0;
        
        if (getPropertyCount() > 0) {
            Iterator iterator = getModel().getLocales().iterator();
            while (iterator.hasNext()) {
                Locale locale = (Locale) iterator.next();
                String value = getProperty(locale);
                if ((value != null) && (value.length() > 0)) {
                    found++;
                }
            }
        }
        
        if (found == 0) {
            state = State.EMPTY;
        } else if (found == getModel().getLocales().size()) {
            state = State.COMPLETE;
        } else {
            state = State.PARTIAL;
        }
    }
    
    /**
     * The only three instances exist because the constructor is private, so states are compared by
     * identity.
     */
    public static final class State
    {
        public static final State EMPTY    = new State();
        public static final State PARTIAL  = new State();
        public static final State COMPLETE = new State();

        private State()
        {
            super();
        }
    }
}
