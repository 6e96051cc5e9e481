/*
 * Presents a tree of property keys, one dotted segment per node, as a Swing tree model, and keeps
 * one value per locale in each node. open finds the sibling locale files of a bundle, clears the
 * model and reads each file through readProperties and setProperties; write, save and saveAs write
 * one file per locale back out, and exportKeys writes the keys as constants of a Java interface.
 * Each structural change through add, remove, copyPropertyTreeNode or movePropertyTreeNode fires
 * tree events, calls refreshStatus to recount values and incomplete nodes, and sets the modified
 * flag, which fires a property change. Reading also marks the model modified, so open resets the
 * flag last.
 */
package com.prirodor.babelfish.model.tree;

import com.prirodor.babelfish.FileUtilities;
import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.ui.Msg;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.tree.AbstractTreeModel;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class PropertyTreeModel extends AbstractTreeModel 
{
    private final User user;
    
    private final RootTreeNode rootNode;

    /**
     * Each locale read or added, with Locale("", "") for the file without a suffix. Null is never
     * stored, because every method that adds a locale swaps null for that root locale.
     */
    private final Set locales;
    
    /**
     * Read-only view returned by getLocales; it is backed by locales, so callers see later
     * additions and clear().
     */
    private final Set localesView;
    
    /**
     * Base file whose name write() uses to build every locale file name; clear() sets it to null.
     */
    private File templateFile;

    /**
     * Number of nodes with at least one value in any locale; only refreshStatus changes it.
     */
    private int propertyCount;
    
    /**
     * Number of nodes whose state is PARTIAL; only refreshStatus changes it.
     */
    private int incompletePropertyCount;
    
    /**
     * Holds each node whose subtree, the node itself included, contains a PARTIAL node;
     * refreshStatus rebuilds it.
     */
    private Set parentsWithIncompleteChildren;
    
    private boolean modified;
    
    public PropertyTreeModel(User user)
    {
        this.user   = user;
    
        rootNode    = new RootTreeNode(this);
        
        locales     = new HashSet();
        localesView = Collections.unmodifiableSet(locales);

        templateFile = null;
        
        propertyCount                 = 0;
        incompletePropertyCount       = 0;
        parentsWithIncompleteChildren = new HashSet();
        
        modified = false;
    }

    public boolean isModified()
    {
        return modified;
    }

    /**
     * Fires "modifiedProperty" with Boolean old and new values, but only when the flag really
     * changes.
     */
    public void setModified(boolean newValue)
    {
        if (modified != newValue) {
            Boolean oldModified = modified ? Boolean.TRUE : Boolean.FALSE;
            modified = newValue;
            firePropertyChange("modifiedProperty", oldModified, modified ? Boolean.TRUE : Boolean.FALSE);
        }
    }
    
    public int getPropertyCount()
    {
        return propertyCount;
    }
    
    public int getIncompletePropertyCount()
    {
        return incompletePropertyCount;
    }
    
    /**
     * Returns true without asking when nothing is modified. It returns false on cancel or when the
     * chosen save fails, and true when the user answers no, so unsaved changes are then dropped.
     */
    public boolean ensureCanClear(Component parent)
    {
        if (isModified()) {
            int selection = Msg.yesNoCancel(parent, Resources.getText("PropertyTreeModel.msg.modified"), 2);
            if (selection == JOptionPane.CANCEL_OPTION) {
                return false;
            } else if (selection == JOptionPane.YES_OPTION) {
                if (getTemplateFile() != null) {
                    return save(parent);
                } else {
                    return saveAs(parent);
                }
            }
        }
        return true;
    }
    
    /**
     * If no family files are found, the model is left as it was and true is returned. clear() must
     * run before setTemplateFile, because clear() sets the template file back to null.
     */
    public boolean open(Component parent, File file)
    {
        boolean ok = true;
    
        file = FileUtilities.getNormalizedResourceFile(file);
            
        Map candidates = findLocaleFiles(file);
        if (! candidates.isEmpty()) {
            clear();
            setTemplateFile(file);    
        
            Iterator iterator = candidates.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Locale locale   = (Locale) entry.getKey();
                File localeFile = (File) entry.getValue();
                try {
                    // A file that fails to read shows an error and makes the result false, but the
                    // remaining files are still read.
                    readProperties(locale, localeFile);
                } catch (IOException x) {
                    ok = false;
                    ErrorPane.showErrorDialog(parent, localeFile.getName(), x);
                }
            }
            
            // Each readProperties call marked the model modified through setProperties, so the
            // freshly loaded state is reset to unmodified here.
            setModified(false);
        }
        
        return ok;
    }
    
    /**
     * The base name is the file name cut at its first '.' and then at its first '_' (a leading '_'
     * is kept), and the extension runs from that first dot. For example, "messages_de.properties"
     * gives "messages" and ".properties". Every matching file in the same directory, the given one
     * included, is mapped to its locale.
     */
    private Map findLocaleFiles(File defaultFile)
    {
        String name      = defaultFile.getName();
        String extension = null;
        int i = name.indexOf('.');
        if (i >= 0) {
            extension = name.substring(i);
            name      = name.substring(0, i);
        }
        
        i = name.indexOf('_');
        if (i > 0) {
            name = name.substring(0, i);
        }
        
        Map candidates = new HashMap();
        
        FileFilter filter = new ListFileFilter(name, extension);
        File parent = defaultFile.getParentFile();
        // File.listFiles returns null when the directory cannot be listed; the map then stays
        // empty, and open() changes nothing.
        File[] files = parent.listFiles(filter);
        if (files != null) {
            for (i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                if (extension != null) {
                    // The extension is cut off first, so that only the text after the base name
                    // and its separator becomes the locale suffix.
                    fileName = fileName.substring(0, fileName.length() - extension.length());
                }
                String country = null;
                if (name.length() < fileName.length()) {
                    country = fileName.substring(name.length() + 1);
                }
                // The unsuffixed file is keyed by null, which readProperties turns into Locale("",
                // ""). A suffix such as "de_CH" gives Locale("de", "CH"), which write() turns back
                // into the same name.
                String[] parts = country == null ? null : country.split("_", 3);
                candidates.put(country == null ? null : new Locale(parts[0],
                        parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : ""), files[i]);
            }
        }

        return candidates;
    }
    
    /**
     * Returns false without writing anything when no template file is set.
     */
    public boolean save(Component parent)
    {
        File templateFile = getTemplateFile();
        if (templateFile != null) {
            return write(parent, templateFile);
        }
        return false;
    }
    
    /**
     * A chosen name without any dot gets ".properties" added. The result is false when the dialog
     * returns no file.
     */
    public boolean saveAs(Component parent)
    {
        File selected = FileUtilities.showSaveDialog(user, parent, new FileUtilities.PropertiesFileFilter());
        if (selected != null) {
            if (selected.getName().indexOf('.') == -1) {
                selected = new File(selected.getParentFile(), selected.getName() + ".properties");
            }
            return write(parent, selected);
        }
        return false;
    }
    
    /**
     * Only the extension is cut from the given name, so the whole rest is used as the base. For
     * example, "app.properties" with the locales root and de writes app.properties and
     * app_de.properties. The template file is set before any file is written, and the modified
     * flag is cleared only if every locale file was written.
     */
    public boolean write(Component parent, File file)
    {
        file = FileUtilities.getNormalizedResourceFile(file);
    
        File directory = file.getParentFile();
            
        String name      = file.getName();
        String extension = "";
        int i = name.indexOf('.');
        if (i >= 0) {
            extension = name.substring(i);
            name      = name.substring(0, i);
        }
        
        setTemplateFile(file);

        boolean ok = true;
        Iterator iterator = getLocales().iterator();
        while (iterator.hasNext()) {
            Locale locale = (Locale) iterator.next();
            // Locale.toString gives "" for the root locale and a form like "de_CH" otherwise,
            // which is the suffix that findLocaleFiles parses back.
            String country = locale.toString();
            if (country.length() == 0) {
                file = new File(directory, name + extension);
            } else {
                file = new File(directory, name + "_" + country + extension);
            }
            
            try {
                writeProperties(locale, file);
            } catch (IOException x) {
                ok = false;
                ErrorPane.showErrorDialog(parent, getClass().getName(), x);
            }
        }

        if (ok) {
            setModified(false);
        }
        
        return ok;
    }
    
    /**
     * The interface name is the chosen file name up to its first dot. Each key that has a value
     * becomes one String constant. Returns false on cancel or on a write error; the writer is
     * closed in the finally block either way.
     */
    public boolean exportKeys(Component parent)
    {
        File selected = FileUtilities.showSaveDialog(user, parent, new FileUtilities.JavaFileFilter());
        if (selected != null) {
            if (selected.getName().indexOf('.') == -1) {
                selected = new File(selected.getParentFile(), selected.getName() + ".java");
            }
            
            try {
                FileWriter writer = new FileWriter(selected);
                try {
                    String className = selected.getName();
                    if (className.indexOf('.') > 0) {
                        className = className.substring(0, className.indexOf('.'));
                    }
                    // Uses the platform line separator for every line written.
                    String newLine = System.getProperty("line.separator");
                    writer.write("public interface " + className + newLine);
                    writer.write("{" + newLine);
                    
                    Iterator iterator = collectPropertyKeys().iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // Every character that cannot stand in a Java name becomes '_', and a
                        // leading digit gets '_' before it: "menu-file.open" gives
                        // menu_file_open and "1st.key" gives _1st_key.
                        StringBuffer constant = new StringBuffer();
                        for (int c = 0; c < key.length(); c++) {
                            constant.append(Character.isJavaIdentifierPart(key.charAt(c)) ? key.charAt(c) : '_');
                        }
                        if (!Character.isJavaIdentifierStart(constant.charAt(0))) {
                            constant.insert(0, '_');
                        }
                        writer.write("\tpublic static final String " + constant + " = \"" + key + "\";" + newLine);
                    }
                    
                    writer.write("}" + newLine);
                } finally {
                    writer.close();
                }
            } catch (IOException x) {
                ErrorPane.showErrorDialog(parent, getClass().getName(), x);
                return false;
            }
            
            return true;
        }
        
        return false;
    }
    
    /**
     * The TreeSet sorts the keys in natural String order, so exportKeys writes the constants in
     * that order.
     */
    private Set collectPropertyKeys()
    {
        TreeSet keys = new TreeSet();
        
        collectPropertyKeys((TreeNode) getRoot(), "", keys);
        
        return keys;
    }
    
    /**
     * The root is not a PropertyTreeNode, so it adds no segment to the key. A key is collected
     * only when its node has a value in some locale, so "menu" is omitted for "menu.open" unless
     * "menu" has a value of its own.
     */
    private void collectPropertyKeys(TreeNode node, String prefix, Set keys)
    {
        String name = prefix;
        if (node instanceof PropertyTreeNode) {
            if (prefix.length() > 0) {
                name += ".";
            }
            name += ((PropertyTreeNode) node).getName();
            if (((PropertyTreeNode) node).getPropertyCount() > 0) {
                keys.add(name);
            }
                
        }

        int childCount = node.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                collectPropertyKeys(node.getChild(i), name, keys);
            }
        }
    }

    public Set getLocales()
    {
        return localesView;
    }

    /**
     * The event fires only for a new locale, but the status is always recounted and the model
     * marked modified, since every node's state depends on the number of locales.
     */
    public void addLocale(Locale locale)
    {
        if (locale == null) {
            locale = new Locale("", "");
        }
        
        if (! locales.contains(locale)) {
            locales.add(locale);
            firePropertyChange("localesProperty", null, null);
        }
        
        refreshStatus();

        setModified(true);
    }
    
    /**
     * "localesProperty" fires for any non-empty input, even when every locale was already present.
     */
    public void addLocales(Set locales)
    {
        if ((locales != null) && ! locales.isEmpty()) {
            Iterator iterator = locales.iterator();
            while (iterator.hasNext()) {
                Locale locale = (Locale) iterator.next();
                if (locale == null) {
                    locale = new Locale("", "");
                }
                this.locales.add(locale);
            }
            firePropertyChange("localesProperty", null, null);
        }
        
        refreshStatus();

        setModified(true);
    }
    
    public File getTemplateFile()
    {
        return templateFile;
    }
    
    public void setTemplateFile(File newValue)
    {
        File oldTemplateFile = templateFile;
        templateFile = newValue;
        firePropertyChange("defaultFileProperty", oldTemplateFile, templateFile);
    }
    
    public boolean isParentWithIncompleteChildren(TreeNode node)
    {
        return parentsWithIncompleteChildren.contains(node);
    }
    
    /**
     * Walks the whole tree on every call and fires a count event only when that count differs from
     * its value before the walk.
     */
    public synchronized void refreshStatus()
    {
        int oldPropertyCount          = propertyCount;
        int oldIncompletePropertyCount = incompletePropertyCount;
        
        propertyCount                 = 0;
        incompletePropertyCount       = 0;
        parentsWithIncompleteChildren.clear();
        updateCounts(rootNode);
        
        if (oldPropertyCount != propertyCount) {
            firePropertyChange("propertyCountProperty", new Integer(oldPropertyCount), new Integer(propertyCount));
        }
        if (oldIncompletePropertyCount != incompletePropertyCount) {
            firePropertyChange("incompletePropertyCountProperty", new Integer(oldIncompletePropertyCount), new Integer(incompletePropertyCount));
        }
    }
    
    /**
     * Returns whether the node or any node below it is PARTIAL. For example, with the locales root
     * and de, a node "menu.open" that has only a root value is PARTIAL, so open, menu and the root
     * all enter the set, and incompletePropertyCount becomes 1.
     */
    private boolean updateCounts(TreeNode node)
    {
        boolean hasIncompleteChildren = false;
    
        if (node instanceof PropertyTreeNode) {
            if (((PropertyTreeNode) node).getPropertyCount() > 0) {
                propertyCount++;
            }
            hasIncompleteChildren = (((PropertyTreeNode) node).getState() == PropertyTreeNode.State.PARTIAL);
            if (hasIncompleteChildren) {
                incompletePropertyCount++;
            }
        }
        
        // Goes through the model's getChildCount and getChild, which delegate to the node.
        int childCount = getChildCount(node);
        for (int i = 0; i < childCount; i++) {
            if (updateCounts((TreeNode) getChild(node, i))) {
                hasIncompleteChildren = true;
            }
        }
        
        if (hasIncompleteChildren) {
            parentsWithIncompleteChildren.add(node);
        }
        
        return hasIncompleteChildren;
    }
    
    /**
     * Properties.load(InputStream) reads the file as ISO-8859-1 with escapes. The stream is closed
     * in finally, even when loading or merging throws.
     */
    public void readProperties(Locale locale, File file)
        throws IOException
    {
        if (locale == null) {
            locale = new Locale("", "");
        }
        
        FileInputStream in = new FileInputStream(file);
        try {
            Properties p = new Properties();
            p.load(in);
            setProperties(locale, p);
        } finally {
            in.close();
        }
    }
    
    /**
     * The locale is added first, so that it already counts when node states are worked out. Each
     * key is split on dots, and missing nodes are created without tree events; refreshStatus then
     * updates the counts. An existing value for the same locale is overwritten.
     */
    public void setProperties(Locale locale, Properties properties)
    {
        addLocale(locale);
        
        Iterator iterator = properties.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            
            // StringTokenizer skips empty tokens, so "a..b" reaches the same node as "a.b". A key
            // made only of dots resolves to the root, which is not a PropertyTreeNode and is
            // therefore skipped.
            TreeNode node = getPropertyTreeNode(entry.getKey().toString(), true);
            if (node instanceof PropertyTreeNode) {
                if (entry.getValue() != null) {
                    ((PropertyTreeNode) node).setProperty(locale, entry.getValue().toString());
                }
            }
        }
        
        refreshStatus();

        setModified(true);
    }
    
    /**
     * A null locale means the root locale. The stream is closed in finally, even if writing
     * throws.
     */
    public void writeProperties(Locale locale, File file)
        throws IOException
    {
        if (locale == null) {
            locale = new Locale("", "");
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            FileUtilities.writeProperties(getProperties(locale), out, file.getName());
        } finally {
            out.close();
        }
    }
    
    /**
     * Returns an empty Properties object for a locale the model does not hold.
     */
    public Properties getProperties(Locale locale)
    {
        if (locale == null) {
            locale = new Locale("", "");
        }
        
        Properties properties = new Properties();
        if (locales.contains(locale)) {
            collectProperties((TreeNode) getRoot(), "", locale, properties);
        }

        return properties;
    }
    
    /**
     * The key is built from the ancestor names joined by dots, for example menu then open gives
     * "menu.open". Empty values are left out of the result.
     */
    private void collectProperties(TreeNode node, String prefix, Locale locale, Properties properties)
    {
        String name = prefix;
        if (node instanceof PropertyTreeNode) {
            if (prefix.length() > 0) {
                name += ".";
            }
            name += ((PropertyTreeNode) node).getName();
            String value = ((PropertyTreeNode) node).getProperty(locale);
            if ((value != null) && (value.length() > 0)) {
                properties.setProperty(name, value);
            }
                
        }

        int childCount = node.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                collectProperties(node.getChild(i), name, locale, properties);
            }
        }
    }
    
    /**
     * Returns the root for a name with no segments, and null on the first missing segment when
     * create is false. Nodes created here are added directly, without events, refreshStatus or the
     * modified flag.
     */
    public TreeNode getPropertyTreeNode(String name, boolean create)
    {
        TreeNode node = rootNode;
        
        StringTokenizer st = new StringTokenizer(name, ".");
        while (st.hasMoreTokens()) {
            String childName = st.nextToken();
            
            TreeNode child = node.getChild(childName);
            if (child == null) {
                if (create) {
                    child = new PropertyTreeNode(this, childName);
                    node.add(child);
                } else {
                    return null;
                }
            }

            node = child;
        }
        
        return node;
    }
    
    /**
     * Unlike getPropertyTreeNode, each node created here goes through add(), which fires an insert
     * event, recounts the status and marks the model modified for every new segment.
     */
    public TreePath getTreePath(String name, boolean create)
    {
        TreeNode node = rootNode;
        TreePath path = new TreePath(rootNode);
        
        StringTokenizer st = new StringTokenizer(name, ".");
        while (st.hasMoreTokens()) {
            String childName = st.nextToken();
            
            TreeNode child = node.getChild(childName);
            if (child == null) {
                if (create) {
                    child = new PropertyTreeNode(this, childName);
                    add(path, child);
                } else {
                    return null;
                }
            }

            node = child;
            path = path.pathByAddingChild(node);
        }

        return path;
    }
    
    /**
     * Finds the first free name in the target; with "item" and "item(1)" already present, the copy
     * is named "item(2)". The copy is deep, but only the top node's insertion is reported.
     */
    public TreePath copyPropertyTreeNode(TreePath source, TreePath target)
        throws BadPropertyNameException
    {
        PropertyTreeNode sourceNode = (PropertyTreeNode) source.getLastPathComponent();
        TreeNode targetNode = (TreeNode) target.getLastPathComponent();
        
        int i = 1;
        String name = sourceNode.getName();
        while (targetNode.find(name) != null) {
            name = sourceNode.getName() + "(" + i + ")";
            i++;
        }
        
        PropertyTreeNode newNode = copyPropertyTreeNodeTo(sourceNode, targetNode, name);

        // getIndexOfChild matches by equals, which for TreeNode is identity, so this finds exactly
        // the new node.
        int index = targetNode.getIndexOfChild(newNode);
        if (index >= 0) {
            fireTreeNodesInserted(this, target.getPath(), new int[] { index }, new Object[] { newNode });
        }
        
        refreshStatus();

        setModified(true);
        
        return target.pathByAddingChild(newNode);
    }
    
    /**
     * Descendants get a null name and so keep their original names. setProperties fills the new
     * node's own map with the same entries. The new node is added to the target before its
     * children are copied into it.
     */
    private PropertyTreeNode copyPropertyTreeNodeTo(PropertyTreeNode sourceNode, TreeNode targetNode, String name)
    {
        PropertyTreeNode newNode = new PropertyTreeNode(this, name != null ? name : sourceNode.getName());
        newNode.setProperties(sourceNode);
        targetNode.add(newNode);
        
        int childCount = sourceNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PropertyTreeNode child = (PropertyTreeNode) sourceNode.getChild(i);
            copyPropertyTreeNodeTo(child, newNode, null);
        }
        
        return newNode;
    }
    
    /**
     * The node is removed before it is added, so it never has two parents. remove() and add() each
     * already recount the status and mark the model modified. The path is built from the same node
     * object, which is moved rather than copied.
     */
    public TreePath movePropertyTreeNode(TreePath source, TreePath target)
    {
        PropertyTreeNode node = (PropertyTreeNode) source.getLastPathComponent();
        remove(source);
        add(target, node);
        
        refreshStatus();

        setModified(true);

        return target.pathByAddingChild(node);
    }
    
    public Object getRoot()
    {
        return rootNode;
    }

    public int getChildCount(Object parent)
    {
        return ((TreeNode) parent).getChildCount();
    }
    
    public Object getChild(Object parent, int index)
    {
        return ((TreeNode) parent).getChild(index);
    }

    public int getIndexOfChild(Object parent, Object child)
    {
        return ((TreeNode) parent).getIndexOfChild(child);
    }

    public boolean isLeaf(Object node)
    {
        return ((TreeNode) node).isLeaf();
    }
    
    /**
     * Renames the node only; it is not moved, so the event reports its old index, and the other
     * children keep their order.
     */
    public void valueForPathChanged(TreePath path, Object value)
    {
        if ((path == null) || ! (path.getLastPathComponent() instanceof PropertyTreeNode)) {
            return;
        }

        if (value == null) {
            return;
        }
        
        // The value is turned into the new name with toString();
        // an empty name is ignored.
        String newName = value.toString();
        if (newName.length() == 0) {
            return;
        }
        
        TreePath parentPath = path.getParentPath();
        TreeNode parent = (TreeNode) parentPath.getLastPathComponent();
        PropertyTreeNode node = (PropertyTreeNode) path.getLastPathComponent();
        
        // Find out which child the changed node is and check whether this
        // combination parent-path-child contains a child with the new name.
        // If yes => do ignore change!
        int childIndex = getIndexOfChild(parent, node);
        // Siblings are compared by exact String equality here, while TreeNode.add compares names
        // with a collator.
        boolean duplicateFound = false;
        int childCount = getChildCount(parent);
        for (int i = 0; i < childCount; i++) {
            if (i != childIndex) {
                PropertyTreeNode sibling = (PropertyTreeNode) getChild(parent, i);
                if (newName.equals(sibling.getName())) {
                    duplicateFound = true;
                    break;
                }
            }
        }
        if (duplicateFound) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        
        try {
            node.setName(newName);
            fireTreeNodesChanged(this, parentPath.getPath(), new int[] { childIndex }, new Object[] { node });
        } catch (BadPropertyNameException x) {
            // The message is copied into a final local so that the Runnable can use it; showing it
            // later with invokeLater keeps the dialog out of the running edit call.
            final String message = x.getMessage();
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    Msg.ok(null, message, 3);
                }
            });
        }
    }
    
    /**
     * Order matters: the template file is reset first, then the nodes and locales, and the
     * modified flag is reset last, after the events have fired.
     */
    public void clear()
    {
        setTemplateFile(null);
        rootNode.removeAll();
        locales.clear();

        firePropertyChange("localesProperty", null, null);

        // A structure change at the root path makes views reload the whole tree.
        fireTreeStructureChanged(this, new Object[] { rootNode }, null, null);
        
        setModified(false);
    }

    /**
     * TreeNode.add puts the child at its sorted place, so its index has to be looked up afterwards
     * for the insert event. The status is recounted and the model marked modified even when parent
     * is null.
     */
    public void add(TreePath parent, TreeNode child)
    {
        if (parent != null) {
            TreeNode parentNode = (TreeNode) parent.getLastPathComponent();
            if (parentNode != null) {
                parentNode.add(child);
                int index = parentNode.getIndexOfChild(child);
                if (index == -1) {
                    throw new IllegalStateException("child has not been added to parent");
                }
                fireTreeNodesInserted(this, parent.getPath(), new int[] { index }, new Object[] { child });
            }
        }
        
        refreshStatus();

        setModified(true);
    }

    /**
     * Only fires a change event. A path without a parent, such as the root alone, fires nothing,
     * and neither the counts nor the modified flag change.
     */
    public void change(TreePath parent)
    {
        if (parent != null) {
            TreeNode node = (TreeNode) parent.getLastPathComponent();
            if (node != null) {
                TreePath path = parent.getParentPath();
                if (path != null) {
                    TreeNode parentNode = (TreeNode) path.getLastPathComponent();
                    if (parentNode != null) {
                        int index = parentNode.getIndexOfChild(node);
                        if (index != -1) {
                            fireTreeNodesChanged(this, path.getPath(), new int[] { index }, new Object[] { node });
                        }
                    }
                }
            }
        }
    }

    /**
     * The index is taken before the node is removed, because the removal event needs it. The
     * status is recounted and the model marked modified even when nothing was removed.
     */
    public void remove(TreePath child)
    {
        if (child != null) {
            TreeNode node = (TreeNode) child.getLastPathComponent();
            if (node != null) {
                TreePath parent = child.getParentPath();
                if (parent != null) {
                    TreeNode parentNode = (TreeNode) parent.getLastPathComponent();
                    if (parentNode != null) {
                        int index = parentNode.getIndexOfChild(node);
                        if (index != -1) {
                            parentNode.remove(node);
                            fireTreeNodesRemoved(this, parent.getPath(), new int[] { index }, new Object[] { node });
                        }
                    }
                }
            }
        }
        
        refreshStatus();

        setModified(true);
    }
    
    /**
     * Accepts regular files named exactly as the prefix, or the prefix followed by '_' or '.', and
     * ending in the suffix when one is given. For prefix "messages" and suffix ".properties", it
     * accepts messages.properties and messages_de.properties but rejects messagesX.properties.
     */
    private static class ListFileFilter
        implements FileFilter
    {
        private String prefix;
        private String suffix;

        public ListFileFilter(String prefix, String suffix)
        {
            this.prefix = prefix;
            this.suffix = suffix;
        }

        public boolean accept(File file)
        {
            if (file.isFile()) {
                String name = file.getName();
                if (name.startsWith(prefix)) {
                    if (name.length() > prefix.length()) {
                        char c = name.charAt(prefix.length());
                        if ((c == '_') || (c == '.')) {
                            return suffix == null || name.endsWith(suffix);
                        }
                    } else {
                        // A file named exactly as the prefix passes only if there is no suffix or
                        // the name itself ends with it.
                        return suffix == null || name.endsWith(suffix);
                    }
                }
            }
            return false;
        }
    }
}
