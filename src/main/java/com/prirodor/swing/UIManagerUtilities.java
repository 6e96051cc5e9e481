/*
 * Keeps a static, weakly held set of component trees that are refreshed whenever the UIManager's
 * look and feel changes, plus helpers that find an installed look and feel by class name or create
 * one by reflection. The first registration installs one UIManager property listener. Removing the
 * last registered component through removeUpdateComponentTreeUI uninstalls that listener and drops
 * the map. On a lookAndFeel change the listener updates each registered tree's UI and then lays it
 * out and repaints it.
 */
package com.prirodor.swing;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;

public class UIManagerUtilities {


    /**
     * Used as a set: keys are the registered components and values are always null, while weak
     * keys let a registered component be collected without being removed.
     */
    private static WeakHashMap updatableComponents = null;
    private static PropertyChangeListener lookAndFeelListener = null;

    private UIManagerUtilities() {
    }

    public static void addUpdateComponentTreeUI(Component c){
        if (updatableComponents == null){
            updatableComponents =  new WeakHashMap();
        }
        if (lookAndFeelListener == null){
            lookAndFeelListener = new LookAndFeelChangeListener();
            UIManager.addPropertyChangeListener(lookAndFeelListener);
        }

        // Adding a component that is already registered keeps a single entry.
        updatableComponents.put(c, null);

    }

    public static void removeUpdateComponentTreeUI(Component c){
        if (updatableComponents != null){
            updatableComponents.remove(c);

            // Once the map is empty, both it and the listener are released, so a later add creates
            // them again.
            if (updatableComponents.isEmpty()){
                updatableComponents = null;
                if (lookAndFeelListener != null){
                    UIManager.removePropertyChangeListener(lookAndFeelListener);
                    lookAndFeelListener = null;
                }
            }
        }
    }

    /**
     * Linear search by exact class name; returns null when nothing matches, including for a null
     * name.
     */
    public static LookAndFeelInfo getInstalledLookAndFeelForClassName(String name){
        LookAndFeelInfo[] installedLookAndFeels = UIManager.getInstalledLookAndFeels();

        int size;
        if (installedLookAndFeels != null){
            size = installedLookAndFeels.length;

            for (int i=0; i<size; i++){
                if (installedLookAndFeels[i].getClassName().equals(name)){
                    return installedLookAndFeels[i];
                }
            }
        }

        return null;
    }

    public static LookAndFeel getLookAndFeelInstance(LookAndFeelInfo lookAndFeelInfo) throws ClassNotFoundException, NoSuchMethodException,
                                                                     InstantiationException, IllegalAccessException, InvocationTargetException{
        return getLookAndFeelInstance(lookAndFeelInfo.getClassName());
    }

    /**
     * Loads the class by name and calls its public no-argument constructor; failures surface as
     * the declared exceptions, and a class that is not a LookAndFeel fails the cast with
     * ClassCastException.
     */
    public static LookAndFeel getLookAndFeelInstance(String className) throws ClassNotFoundException, NoSuchMethodException,
                                                                     InstantiationException, IllegalAccessException, InvocationTargetException{

        Class lafClass = Class.forName(className);

        Constructor constructor = lafClass.getConstructor(new Class[]{});

        return (LookAndFeel)constructor.newInstance(new Object[]{});
    }

    private static class LookAndFeelChangeListener implements PropertyChangeListener{

        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals("lookAndFeel")){
                Set keys = updatableComponents.keySet();

                Iterator iter = keys.iterator();
                Component c;

                while (iter.hasNext()){
                    c = (Component)iter.next();
                    SwingUtilities.updateComponentTreeUI(c);
                    // After the UI delegates change, sizes may differ, so the tree is invalidated
                    // and validated before repainting to recompute its layout.
                    c.invalidate();
                    c.validate();
                    c.repaint();
                }
            }
        }
    }
}
