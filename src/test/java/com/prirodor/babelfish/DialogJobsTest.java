/*
 * Drives four dialog jobs end to end (new set then add languages, key export, about, and a failed
 * write), answering each modal dialog through SwingDriver as a user would. Each action is queued
 * with SwingDriver.later, so its modal dialog blocks only that queued task. Meanwhile the test
 * thread polls for the dialog, fills it in on the event thread and clicks a button, then waits on
 * the task's future for at most 30 seconds. Only after that does it check the model or the written
 * file.
 */
package com.prirodor.babelfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirodor.babelfish.controller.about.AboutAction;
import com.prirodor.babelfish.controller.tree.AddLanguagesAction;
import com.prirodor.babelfish.controller.tree.ExportKeysAction;
import com.prirodor.babelfish.controller.tree.NewPropertiesAction;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.model.tree.PropertyTreeNode;
import com.prirodor.babelfish.ui.about.AboutComponent;
import com.prirodor.babelfish.ui.text.PropertyTextComponent;
import com.prirodor.babelfish.ui.tree.PropertyTreeComponent;
import com.prirodor.swing.MultilineLabel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs that go through dialogs, answered as a user would: new set and add languages, export
 * keys, about, error reports.
 */
public class DialogJobsTest {

    /**
     * Each test gets its own directory, removed afterwards; it is the export target and holds the
     * file that cannot be written.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by setUp on the event thread; onEdt waits on the task's future, so the test thread
     * sees these values once setUp returns.
     */
    private User user;
    private PropertyTreeComponent treeComponent;
    private PropertyTreeModel model;
    private PropertyTextComponent textComponent;

    /**
     * Fresh components are built before every test, on the event thread, as Swing components
     * should be.
     */
    @Before
    public void setUp() throws Exception {
        SwingDriver.onEdt(new Callable<Object>() {
            public Object call() {
                user = SwingDriver.newUser();
                treeComponent = new PropertyTreeComponent(user);
                model = treeComponent.getPropertyTreeModel();
                // The text component is given the tree component, so it must be built second.
                textComponent = new PropertyTextComponent(user, treeComponent);
                return null;
            }
        });
    }

    /**
     * Linear scan of the list model with equals, so it tells which locales a language dialog
     * offers; an empty list gives false.
     */
    private static boolean listHolds(JList list, Locale locale) {
        ListModel items = list.getModel();
        for (int i = 0; i < items.getSize(); i++) {
            if (locale.equals(items.getElementAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Precondition: every locale is in the list, since the scan from index 0 only stops on an
     * equal element. Selection and the OK click happen in two steps, and onEdt waits for the first
     * before the click is sent.
     */
    private static void choose(final JList list, final Locale[] locales) throws Exception {
        SwingDriver.onEdt(new Callable<Object>() {
            public Object call() {
                for (int i = 0; i < locales.length; i++) {
                    int index = 0;
                    while (!locales[i].equals(list.getModel().getElementAt(index))) {
                        index++;
                    }
                    // addSelectionInterval extends the selection instead of replacing it, so every
                    // locale in the array ends up selected.
                    list.addSelectionInterval(index, index);
                }
                return null;
            }
        });
        SwingDriver.click(list, "OK");
    }

    @Test
    public void newSetAsksThenTakesTheChosenLanguagesAndAddLanguagesOffersTheOthers() throws Exception {
        // The model starts with Italian and unmodified; the first dialog expected is then a
        // JOptionPane, answered with OK.
        model.addLocale(Locale.ITALIAN);
        model.setModified(false);
        // Queued rather than run through onEdt, because the action blocks in its modal dialogs
        // until the test answers them.
        FutureTask<Object> task = SwingDriver.later(new Callable<Object>() {
            public Object call() {
                new NewPropertiesAction(user, treeComponent, treeComponent.getPropertyTree(), textComponent)
                        .actionPerformed(null);
                return null;
            }
        });
        SwingDriver.click(SwingDriver.waitForDialogWith(JOptionPane.class), "OK");
        final JList list = SwingDriver.waitForDialogWith(JList.class);
        // Locales with a country, such as de_CH, are offered only after the check box in the same
        // dialog is clicked.
        assertFalse(listHolds(list, new Locale("de", "CH")));
        final JCheckBox showCountries = SwingDriver.find(SwingUtilities.getWindowAncestor(list), JCheckBox.class);
        SwingDriver.onEdt(new Callable<Object>() {
            public Object call() {
                showCountries.doClick();
                return null;
            }
        });
        assertTrue(listHolds(list, new Locale("de", "CH")));
        // Picks the root locale (empty language and country) and Swiss German.
        choose(list, new Locale[] { new Locale("", ""), new Locale("de", "CH") });
        task.get(30, TimeUnit.SECONDS);
        // The new set holds exactly the two chosen locales, Italian is gone, and no template file
        // is set yet.
        assertEquals(new HashSet(Arrays.asList(new Locale[] { new Locale("", ""), new Locale("de", "CH") })),
                model.getLocales());
        assertNull(model.getTemplateFile());

        // The second job runs on the set just made.
        task = SwingDriver.later(new Callable<Object>() {
            public Object call() {
                new AddLanguagesAction(user, treeComponent, treeComponent.getPropertyTree()).actionPerformed(null);
                return null;
            }
        });
        JList languages = SwingDriver.waitForDialogWith(JList.class);
        // Add Languages offers only locales not yet in the set, so the root locale is missing from
        // its list.
        assertFalse(listHolds(languages, new Locale("", "")));
        choose(languages, new Locale[] { Locale.FRENCH });
        task.get(30, TimeUnit.SECONDS);
        // Two locales from the new set plus French gives three, and the model is marked modified.
        assertEquals(3, model.getLocales().size());
        assertTrue(model.isModified());
    }

    @Test
    public void exportKeysWritesAnInterfaceOfTheKeysWithValues() throws Exception {
        model.addLocale(null);
        ((PropertyTreeNode) model.getPropertyTreeNode("menu.file.open", true)).setProperty(new Locale("", ""), "Open");
        ((PropertyTreeNode) model.getPropertyTreeNode("title", true)).setProperty(new Locale("", ""), "T");
        FutureTask<Object> task = SwingDriver.later(new Callable<Object>() {
            public Object call() {
                new ExportKeysAction(user, treeComponent, treeComponent.getPropertyTree(), textComponent)
                        .actionPerformed(null);
                return null;
            }
        });
        // The chooser is answered on the event thread. The name has no extension while the check
        // reads Keys.java, so the export adds the .java suffix and names the interface after the
        // file.
        final JFileChooser chooser = SwingDriver.waitForDialogWith(JFileChooser.class);
        SwingDriver.onEdt(new Callable<Object>() {
            public Object call() {
                chooser.setSelectedFile(new File(folder.getRoot(), "Keys"));
                chooser.approveSelection();
                return null;
            }
        });
        task.get(30, TimeUnit.SECONDS);
        // The expected text uses the platform line separator and has one constant per key, in key
        // order. Dots become underscores in the field name while the value keeps the key, so
        // menu.file.open gives menu_file_open. The file is read back as UTF-8.
        String nl = System.getProperty("line.separator");
        assertEquals("public interface Keys" + nl + "{" + nl
                + "\tpublic static final String menu_file_open = \"menu.file.open\";" + nl
                + "\tpublic static final String title = \"title\";" + nl + "}" + nl,
                new String(Files.readAllBytes(new File(folder.getRoot(), "Keys.java").toPath()), "UTF-8"));
    }

    @Test
    public void aboutShowsThePictureWithTheTexts() throws Exception {
        FutureTask<Object> task = SwingDriver.later(new Callable<Object>() {
            public Object call() {
                new AboutAction(treeComponent).actionPerformed(null);
                return null;
            }
        });
        final AboutComponent about = SwingDriver.waitForDialogWith(AboutComponent.class);
        SwingDriver.onEdt(new Callable<Object>() {
            public Object call() {
                // The content pane is a JLabel whose icon is 400 pixels wide, and the glass pane
                // over it is visible.
                assertEquals(400, ((JLabel) about.getContentPane()).getIcon().getIconWidth());
                assertTrue(about.getGlassPane().isVisible());
                // Hiding the dialog's window ends its modal wait, so the queued action, and with
                // it the future, can finish.
                SwingUtilities.getWindowAncestor(about).setVisible(false);
                return null;
            }
        });
        task.get(30, TimeUnit.SECONDS);
    }

    @Test
    public void aFileThatCannotBeWrittenIsReportedInAnErrorDialog() throws Exception {
        // Two locales make two files; a directory named Msg_de.properties makes the German file
        // impossible to write.
        model.addLocale(null);
        model.addLocale(Locale.GERMAN);
        assertTrue(new File(folder.getRoot(), "Msg_de.properties").mkdir());
        FutureTask<Boolean> task = SwingDriver.later(new Callable<Boolean>() {
            public Boolean call() {
                // Queued because the failure is reported in a modal dialog; the returned boolean
                // is checked once that dialog is closed.
                return Boolean.valueOf(model.write(treeComponent, new File(folder.getRoot(), "Msg.properties")));
            }
        });
        MultilineLabel message = SwingDriver.waitForDialogWith(MultilineLabel.class);
        // The report names the file that failed.
        assertTrue(message.getText(), message.getText().indexOf("Msg_de.properties") >= 0);
        SwingDriver.click(message, "OK");
        // write returns false and leaves the model modified, yet the root-locale file
        // Msg.properties was still written next to the failed one.
        assertFalse(task.get(30, TimeUnit.SECONDS).booleanValue());
        assertTrue(model.isModified());
        assertTrue(new File(folder.getRoot(), "Msg.properties").isFile());
    }
}
