/*
 * Provides static helpers for properties files. They derive a base file name by removing a
 * language suffix, and show open and save choosers that remember the last directory under the
 * user's "history" preference node. They also write Properties as ISO-8859-1 text with keys sorted
 * by the default locale's collator and escaped as in the Properties file format. Two choosers
 * filters limit the listing to .java or .properties files plus directories.
 */
package com.prirodor.babelfish;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.Collator;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileUtilities {

    private FileUtilities() {
    }

    /**
     * Returns the properties file without the locale specific aspect of the
     * name. i.e: for the file "ApplicationResources_en.properties" this will
     * return a file named "ApplicationResources.properties" and for
     * "ApplicationResources.properties" this will return a file named
     * "ApplicationResources.properties".
     */
    public static File getNormalizedResourceFile(File file) {

        String name = file.getName();

        // extract extension
        String extension = "";
        // The extension starts at the first dot, so "a.b_en.properties" keeps ".b_en.properties"
        // as its extension, leaves "a" as the name, and is returned unchanged.
        int extIndex = name.indexOf('.');
        if (extIndex >= 0) {
            extension = name.substring(extIndex);
            name = name.substring(0, extIndex);
        }

        // extract language code
        int langIndex = name.indexOf('_');
        // The name is cut at the first underscore. For example, "Messages_de_CH" cut at index 8
        // becomes "Messages", then ".properties" is added back. A name that starts with "_" (index
        // 0) is left as is.
        if (langIndex > 0) {
            name = name.substring(0, langIndex);
        }
        name = name + extension;
        return new File(file.getParentFile(), name);
    }

    /**
     * Starts in the stored history directory, or in the chooser's default directory when none is
     * stored. Approving stores the chooser's current directory and returns the selected file;
     * cancelling returns null and leaves the history untouched.
     */
    public static File showOpenDialog(User user, Component parentComponent,
            FileFilter fileFilter) {
        JFileChooser fileChooser = new JFileChooser();
        if (fileFilter != null) {
            fileChooser.addChoosableFileFilter(fileFilter);
        }

        Preferences historyPreferences = user.getPreferences().node("history");
        String defaultDirectory = historyPreferences.get("directory", null);
        fileChooser.setCurrentDirectory(defaultDirectory == null ? null : new File(
                defaultDirectory));

        if (fileChooser.showOpenDialog(parentComponent) == JFileChooser.APPROVE_OPTION) {
            parentComponent.repaint();
            historyPreferences.put("directory", fileChooser.getCurrentDirectory().toString());
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    /**
     * Works the same as showOpenDialog and shares its history directory, so opening and saving
     * remember one common location.
     */
    public static File showSaveDialog(User user, Component parentComponent,
            FileFilter fileFilter) {
        JFileChooser fileChooser = new JFileChooser();
        if (fileFilter != null) {
            fileChooser.addChoosableFileFilter(fileFilter);
        }

        Preferences historyPreferences = user.getPreferences().node("history");
        String defaultDirectory = historyPreferences.get("directory", null);
        fileChooser.setCurrentDirectory(defaultDirectory == null ? null : new File(
                defaultDirectory));

        if (fileChooser.showSaveDialog(parentComponent) == JFileChooser.APPROVE_OPTION) {
            parentComponent.repaint();
            historyPreferences.put("directory", fileChooser.getCurrentDirectory().toString());
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    public static void writeProperties(final Properties properties,
            final OutputStream outputStream, final String comment) throws IOException {
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(outputStream, "8859_1"));
        if (comment != null) {
            // note: no encoding
            writeLine(out, "#" + comment);
        }
        // The TreeSet orders keys by the default locale's collator at TERTIARY strength, which
        // distinguishes case and accents, rather than by raw char order.
        Collator myCollator = Collator.getInstance();
        myCollator.setStrength(Collator.TERTIARY);
        Set<String> keySet = new TreeSet<String>(myCollator);
        // The raw cast treats every key as a String; a non-String key would fail when it is
        // compared or cast during iteration.
        keySet.addAll((Set) properties.keySet());

        Iterator<String> listIt = keySet.iterator();

        while (listIt.hasNext()) {
            String key = listIt.next();
            // get reads only this object's own entries, so values held only in a defaults
            // Properties are not written.
            String val = (String) properties.get(key);
            key = escapeProperty(key, true);
            val = escapeProperty(val, false);
            writeLine(out, key + "=" + val);
        }
        // The writer is flushed but not closed, so the caller still owns and must close
        // outputStream.
        out.flush();
    }

    private static void writeLine(BufferedWriter out, final String line) throws IOException {
        out.write(line);
        out.newLine();
    }

    /**
     * Escapes str so that Properties.load reads it back unchanged. Spaces are escaped everywhere
     * in a key but only at position 0 in a value, so the value " a b" becomes "\ a b". Tab, CR, LF
     * and FF are handled before the default branch, so the list there effectively escapes only
     * '=', ':', '#' and '!'.
     */
    private static String escapeProperty(String str, boolean key) {
        int len = str.length();
        StringBuffer buff = new StringBuffer(len * 2);

        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);

            switch (ch) {
                case '\\':
                    buff.append('\\');
                    buff.append('\\');
                    break;
                case '\n':
                    buff.append('\\');
                    buff.append('n');
                    break;
                case '\r':
                    buff.append('\\');
                    buff.append('r');
                    break;
                case '\t':
                    buff.append('\\');
                    buff.append('t');
                    break;
                case '\f':
                    buff.append('\\');
                    buff.append('f');
                    break;
                case ' ':
                    if (i == 0 || key) {
                        buff.append('\\');
                    }
                    buff.append(' ');
                    break;
                default:
                    if (ch < ' ' || ch > '~') {
                        buff.append('\\');
                        buff.append('u');
                        buff.append(hexDigit((ch >> 12) & 0xf));
                        buff.append(hexDigit((ch >> 8) & 0xf));
                        buff.append(hexDigit((ch >> 4) & 0xf));
                        buff.append(hexDigit(ch & 0xf));
                    } else {
                        if ("=: \t\r\n\f#!".indexOf(ch) != -1) {
                            buff.append('\\');
                        }
                        buff.append(ch);
                    }
            }
        }
        return buff.toString();
    }

    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * The & 0xF mask keeps the index within 0..15, so any int maps to one hex digit.
     */
    private static char hexDigit(int i) {
        return hexDigits[i & 0xF];
    }

    /**
     * An implementation of <code>FileFilter</code> that accepts Java source
     * files.
     */
    public static class JavaFileFilter extends FileFilter {
        @Override
        public boolean accept(File f) {
            return f.isDirectory() || f.getName().toLowerCase().endsWith(".java");
        }

        @Override
        public String getDescription() {
            return "*.java";
        }
    }

    /**
     * An implementation of <code>FileFilter</code> that accepts All Java
     * Properties files.
     */
    public static class PropertiesFileFilter extends FileFilter {
        @Override
        public boolean accept(File f) {
            return f.isDirectory() || f.getName().toLowerCase().endsWith(".properties");
        }

        @Override
        public String getDescription() {
            return "*.properties";
        }
    }
}
