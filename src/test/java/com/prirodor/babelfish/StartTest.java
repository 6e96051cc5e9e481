/*
 * Covers starting the program: the usage option, run in a separate JVM; a file argument that makes
 * the main frame open the whole set of its sibling files; and a start whose preferences file is
 * not well-formed XML.
 */
package com.prirodor.babelfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.model.tree.PropertyTreeNode;
import com.prirodor.babelfish.ui.tree.PropertyTreeComponent;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starting and opening: the command line and the main window.
 */
public class StartTest {

    /**
     * Gives each test its own files and, for the malformed start, a home directory; all are
     * removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void usageOptionPrintsBannerAndUsage() throws Exception {
        // Runs the program in its own JVM, using the running JVM's java and target/classes as
        // class path, so its exit code and output can be checked. Standard error is merged into
        // the one stream read below. The usage is printed even though a file is named before -?.
        Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", "target/classes", "com.prirodor.babelfish.BabelFish", "x.properties", "-?")
                .redirectErrorStream(true).start();
        InputStream in = process.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The output is read to its end before waitFor so the child never blocks on a full pipe.
        for (int c; (c = in.read()) != -1; ) {
            out.write(c);
        }
        assertEquals(0, process.waitFor());
        // Carriage returns are dropped so the check holds with either line ending.
        assertEquals("BabelFish\nVersion 1.04\n\nUsage: BabelFish [file]\n",
                out.toString("UTF-8").replace("\r", ""));
    }

    /**
     * The file argument opens the set of its siblings, whichever of them is named.
     */
    @Test
    public void fileArgumentOpensItsSet() throws Exception {
        // The frame is given only the German file, yet the values of Msg.properties must be loaded
        // too.
        SwingDriver.writeFile(folder.newFile("Msg.properties"), "greeting=Hello\n");
        final File german = folder.newFile("Msg_de.properties");
        SwingDriver.writeFile(german, "greeting=Hallo\n");

        final BabelFishFrame frame = SwingDriver.onEdt(new Callable<BabelFishFrame>() {
            public BabelFishFrame call() {
                return new BabelFishFrame(null, SwingDriver.newUser(), new String[] { german.getPath() });
            }
        });
        // the frame queues the opening; this waits for it
        PropertyTreeModel model = SwingDriver.onEdt(new Callable<PropertyTreeModel>() {
            // invokeLater tasks run in order, so this lookup runs after the opening the frame
            // queued.
            public PropertyTreeModel call() {
                return SwingDriver.find(frame.getContentPane(), PropertyTreeComponent.class)
                        .getPropertyTreeModel();
            }
        });

        PropertyTreeNode node = (PropertyTreeNode) model.getPropertyTreeNode("greeting", false);
        // Each locale gets its value from its own file: German from Msg_de.properties, the root
        // locale from Msg.properties.
        assertEquals("Hallo", node.getProperty(Locale.GERMAN));
        assertEquals("Hello", node.getProperty(new Locale("", "")));
        // The title and the template name Msg.properties, not the German file that was passed.
        assertEquals(App.title + " - " + new File(folder.getRoot(), "Msg.properties"), frame.getTitle());
        assertTrue(model.getTemplateFile().getName().equals("Msg.properties"));
        // Disposed so it does not remain among Frame.getFrames, where the malformed-preferences
        // test looks for a showing main window.
        frame.dispose();
    }

    /**
     * A preferences.xml that is not XML is reported on stderr and the start goes on with defaults.
     */
    @Test
    public void malformedPreferencesFileStartsWithDefaults() throws Exception {
        // The preferences file lies in .BabelFish under the temporary folder; "<preferences" is
        // cut off, so it is not well-formed XML.
        SwingDriver.writeFile(new File(folder.newFolder(".BabelFish"), "preferences.xml"), "<preferences");
        String home = System.getProperty("user.home");
        // user.home points at the temporary folder for the start and is restored in finally even
        // if the join is interrupted.
        System.setProperty("user.home", folder.getRoot().getPath());
        // main runs on a daemon thread, so a dialog that never closes can neither block the test
        // for more than the 30 second join nor keep the JVM alive.
        Thread start = new Thread() {
            public void run() {
                BabelFish.main(new String[0]);
            }
        };
        start.setDaemon(true);
        try {
            start.start();
            start.join(30000);
        } finally {
            System.setProperty("user.home", home);
        }
        // A thread still alive after the join means the start blocked, for example on a dialog.
        assertFalse("the start stopped on a dialog", start.isAlive());
        // The start succeeded if a BabelFishFrame is showing; it is disposed and the test ends,
        // otherwise the test fails.
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] instanceof BabelFishFrame && frames[i].isShowing()) {
                frames[i].dispose();
                return;
            }
        }
        fail("no main window");
    }
}
