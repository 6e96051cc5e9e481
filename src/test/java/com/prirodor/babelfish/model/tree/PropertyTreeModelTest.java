/*
 * Checks PropertyTreeModel against property files written into a JUnit temporary folder, reading
 * the results back through SwingDriver.readProperties. setUp gives each test a fresh model, so
 * locales, keys and the modified flag do not carry over. The tests cover which sibling files open
 * reads, how write names and orders its output, that a country locale keeps its file name, and the
 * tree edits copy, move, rename and remove. The last test builds PropertyTreeNode objects directly
 * to check child sorting, name rules and duplicate adds.
 */
package com.prirodor.babelfish.model.tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirodor.babelfish.SwingDriver;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;

import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opening, saving and tree editing, on files the test writes.
 */
public class PropertyTreeModelTest {

    /**
     * The template file has no locale suffix, and its values are stored under this empty language
     * and country.
     */
    private static final Locale TEMPLATE = new Locale("", "");

    /**
     * A new directory for each test, so listing its files shows exactly what a test wrote.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PropertyTreeModel model;

    @Before
    public void setUp() {
        model = new PropertyTreeModel(SwingDriver.newUser());
    }

    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        SwingDriver.writeFile(file, text);
        return file;
    }

    private Properties read(String name) throws Exception {
        return SwingDriver.readProperties(new File(folder.getRoot(), name));
    }

    /**
     * The false flag looks the key up without creating it; for a missing key the lookup gives
     * null, and getProperty then throws NullPointerException.
     */
    private String value(String key, Locale locale) {
        return ((PropertyTreeNode) model.getPropertyTreeNode(key, false)).getProperty(locale);
    }

    /**
     * Only the template and the files named after it with a locale suffix and its extension
     * belong to the set.
     */
    @Test
    public void openReadsTheTemplateAndItsLocaleSiblings() throws Exception {
        write("Msg.properties", "menu.file=File\nmenu.edit=Edit\n");
        write("Msg_de.properties", "menu.file=Datei\n");
        // Files that must be left out: MsgX.properties shares the prefix but lacks the underscore,
        // Msg_fr.txt has another extension, and Other.properties another base name.
        write("MsgX.properties", "menu.file=X\n");
        write("Msg_fr.txt", "menu.file=Fichier\n");
        write("Other.properties", "menu.file=Other\n");

        // Opening through the German file still finds Msg.properties as the template and reads
        // every sibling.
        assertTrue(model.open(null, new File(folder.getRoot(), "Msg_de.properties")));

        assertEquals(new HashSet(Arrays.asList(new Locale[] { TEMPLATE, Locale.GERMAN })), model.getLocales());
        assertEquals("File", value("menu.file", TEMPLATE));
        assertEquals("Datei", value("menu.file", Locale.GERMAN));
        // Two keys come from the template. menu.edit has no German value, which makes it the one
        // incomplete key.
        assertEquals(2, model.getPropertyCount());
        assertEquals(1, model.getIncompletePropertyCount());
        // Reading files does not count as a change.
        assertFalse(model.isModified());
    }

    /**
     * One file per locale, keys in collation order, escaped as Properties.load reads them.
     */
    @Test
    public void writeSavesOneFilePerLocaleThatPropertiesLoadReads() throws Exception {
        model.addLocale(null);
        model.addLocale(Locale.GERMAN);
        // Keys are added out of order, with an upper-case "Ab" and a key containing a space, to
        // test both ordering and key escaping.
        String[] keys = { "b.key", "a.key", "Ab", "c.key with space" };
        for (int i = 0; i < keys.length; i++) {
            ((PropertyTreeNode) model.getPropertyTreeNode(keys[i], true)).setProperty(TEMPLATE, "v" + i);
        }
        // Holds a leading blank, '=', ':', '#', a backslash, é, the euro sign, a newline and a
        // tab, each of which the file format must escape to survive a round trip.
        String odd = " lead=colon:hash#\\ t\u00e9\u20ac\n\tend";
        ((PropertyTreeNode) model.getPropertyTreeNode("a.key", false)).setProperty(Locale.GERMAN, odd);

        // Writing under a new name makes Out.properties the model's template file, with locale
        // files named from it.
        assertTrue(model.write(null, new File(folder.getRoot(), "Out.properties")));

        Properties template = read("Out.properties");
        assertEquals(4, template.size());
        assertEquals("v3", template.getProperty("c.key with space"));
        // Properties.load must give back the exact odd string.
        assertEquals(odd, read("Out_de.properties").getProperty("a.key"));
        // Only a.key has a German value, so the German file holds a single entry.
        assertEquals(1, read("Out_de.properties").size());
        // Exactly two files result, one per locale, with nothing else written into the folder.
        assertEquals(new HashSet(Arrays.asList(new String[] { "Out.properties", "Out_de.properties" })),
                new HashSet(Arrays.asList(folder.getRoot().list())));
        assertFalse(model.isModified());
        assertEquals(new File(folder.getRoot(), "Out.properties"), model.getTemplateFile());

        // ISO-8859-1 is the charset properties files are read in, so the raw text can be searched
        // for key order.
        String text = new String(java.nio.file.Files.readAllBytes(
                new File(folder.getRoot(), "Out.properties").toPath()), "ISO-8859-1");
        // Plain String order would put "Ab" first, since 'A' sorts before 'a'; the collator places
        // it between a.key and b.key.
        assertTrue(text.indexOf("a.key=") < text.indexOf("Ab=")
                && text.indexOf("Ab=") < text.indexOf("b.key="));
    }

    /**
     * Msg_de_CH.properties is read as the locale de_CH and saved back under the same name, not
     * as Msg_de_ch.properties.
     */
    @Test
    public void aCountryLocaleIsSavedUnderItsOwnName() throws Exception {
        write("Msg.properties", "hello=Hello\n");
        write("Msg_de_CH.properties", "hello=Gr\\u00fcezi\n");

        model.open(null, new File(folder.getRoot(), "Msg.properties"));
        // The suffix de_CH is read as language and country.
        assertTrue(model.getLocales().contains(new Locale("de", "CH")));
        ((PropertyTreeNode) model.getPropertyTreeNode("hello", false)).setProperty(new Locale("de", "CH"), "Sali");
        assertTrue(model.save(null));

        assertEquals("Sali", read("Msg_de_CH.properties").getProperty("hello"));
        // Only the two original files exist, so save overwrote Msg_de_CH.properties and created no
        // file with a lower-case suffix.
        assertEquals(2, folder.getRoot().list().length);
    }

    @Test
    public void treeEditingCreatesCopiesMovesRenamesAndRemovesKeys() throws Exception {
        model.addLocale(null);
        // The true flag creates the missing nodes app and button, so the path runs root, app,
        // button.
        TreePath button = model.getTreePath("app.button", true);
        ((PropertyTreeNode) button.getLastPathComponent()).setProperty(TEMPLATE, "OK");
        TreePath app = button.getParentPath();
        TreePath root = app.getParentPath();
        // With false, a missing key gives no path.
        assertNull(model.getTreePath("app.missing", false));

        // a copy into the same parent gets the next free name
        TreePath copy = model.copyPropertyTreeNode(button, app);
        assertEquals("button(1)", copy.getLastPathComponent().toString());
        // The copy carries the template value of the original.
        assertEquals("OK", value("app.button(1)", TEMPLATE));

        // Moving to the root drops the "app." prefix from the key.
        TreePath moved = model.movePropertyTreeNode(copy, root);
        assertEquals("OK", value("button(1)", TEMPLATE));
        assertNull(model.getPropertyTreeNode("app.button(1)", false));

        // Renaming through valueForPathChanged changes the key and keeps its value.
        model.valueForPathChanged(moved, "cancel");
        assertEquals("OK", value("cancel", TEMPLATE));
        // a sibling's name is refused
        model.valueForPathChanged(moved, "app");
        // The refused rename returns normally and leaves the name as it was.
        assertEquals("cancel", moved.getLastPathComponent().toString());

        // After the original is removed, the template holds only the renamed copy.
        model.remove(button);
        assertEquals(new HashSet(Arrays.asList(new String[] { "cancel" })), model.getProperties(TEMPLATE).keySet());
        assertTrue(model.isModified());
    }

    /**
     * Children stay sorted by the collator; names with a dot, a blank or '=' are refused; a node
     * is not added twice.
     */
    @Test
    public void treeNodesKeepSortedChildrenAndCheckNames() throws Exception {
        // The parent is created without being added to the model's tree, so only the node's own
        // add and setName are exercised.
        TreeNode parent = new PropertyTreeNode(model, "parent");
        String[] names = { "beta", "", "Alpha", "alpha", "gamma" };
        for (int i = 0; i < names.length; i++) {
            parent.add(new PropertyTreeNode(model, names[i]));
        }
        String[] sorted = new String[parent.getChildCount()];
        for (int i = 0; i < sorted.length; i++) {
            sorted[i] = parent.getChild(i).getName();
        }
        // The collator puts lower-case "alpha" before "Alpha", and the empty name sorts last.
        assertArrayEquals(new String[] { "alpha", "Alpha", "beta", "gamma", "" }, sorted);

        // A dot splits keys into tree levels; a blank or '=' would end the key when a properties
        // file is read.
        String[] bad = { "a.b", "a b", "a=b" };
        for (int i = 0; i < bad.length; i++) {
            try {
                parent.getChild(0).setName(bad[i]);
                fail(bad[i]);
            } catch (BadPropertyNameException expected) {
                // A refused name leaves the node unchanged.
                assertEquals("alpha", parent.getChild(0).getName());
            }
        }
        // Index 2 holds "beta" after sorting.
        TreeNode child = parent.getChild(2);
        try {
            parent.add(child);
            fail("added twice");
        } catch (IllegalArgumentException expected) {
            // The failed add leaves the child in its place, with no second entry.
            assertSame(child, parent.getChild(2));
        }
    }
}
