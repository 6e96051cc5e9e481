/*
 * Loads a localized resource bundle once, when the class initializes, and serves its strings
 * through static lookups. The constructor parses each non-empty bundle value into an Entry. An
 * Entry splits off an optional mnemonic letter and records numbered placeholders by their offset
 * in the plain text, which getText later fills through Entry.format. Lookups of unknown keys do
 * not fail: they return the key in square brackets, or 0 for a mnemonic, and the key is remembered
 * so getMissingTexts and getMissingMnemonics can report sorted copies of what was asked for but
 * absent.
 */
package com.prirodor.babelfish;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

public class Resources {

    /**
     * Built during class initialization with Locale.getDefault(), so a default locale set
     * afterwards is never picked up by any lookup.
     */
    private static Resources instance = new Resources();

    /**
     * Maps each bundle key to its parsed Entry; keys whose value is empty are left out, so lookups
     * count them as missing.
     */
    private Map entries = new HashMap();
    /**
     * Keys looked up without any entry; being sets, these and the missing mnemonics record each
     * key once however often it is asked for.
     */
    private Set missingTexts = new HashSet();
    private Set missingMnemonics = new HashSet();

    private Resources() {
        this(Locale.getDefault());
    }

    private Resources(Locale locale) {
        try {
            // The base name is this package plus ".resources.Resources", which gives
            // "com.prirodor.babelfish.resources.Resources".
            ResourceBundle resourceBundle = ResourceBundle.getBundle(
                    Resources.class.getPackage().getName()
                            + ".resources.Resources",
                    locale);
            for (Enumeration keys = resourceBundle.getKeys(); keys
                    .hasMoreElements();) {
                String key = (String) keys.nextElement();
                String value = resourceBundle.getString(key);
                if (value != null && value.length() > 0) {
                    entries.put(key, Entry.parse(value));
                }
            }
        } catch (MissingResourceException e) {
            // If the bundle is not found the trace is printed and entries stays empty, so every
            // later getText returns the bracketed key.
            e.printStackTrace();
        }
    }

    public static String getText(String key) {
        return getText(key, (Object[]) null);
    }

    public static String getText(String key, Object variable) {
        return getText(key, new Object[]{variable});
    }

    /**
     * A null array returns the entry's text as is, which lacks the placeholders because parse
     * removed them; a non-null array goes through Entry.format. For an unknown key such as
     * "Foo.name" the result is "[Foo.name]".
     */
    public static String getText(String key, Object[] variables) {
        Entry entry = (Entry) instance.entries.get(key);
        if (entry != null) {
            if (variables == null) {
                return entry.toString();
            } else {
                return entry.format(variables);
            }
        } else {
            instance.missingTexts.add(key);
            return "[" + key + "]";
        }
    }

    /**
     * An unknown key is recorded as a missing text, not as a missing mnemonic.
     */
    public static boolean isMnemonicDefined(String key) {
        Entry entry = (Entry) instance.entries.get(key);
        if (entry != null) {
            return entry.mnemonic != null;
        } else {
            instance.missingTexts.add(key);
            return false;
        }
    }

    /**
     * The result is the upper-cased character code, so "{s}" yields 83 ('S'); with no entry or no
     * mnemonic it is 0 and the key goes into the matching missing set.
     */
    public static int getMnemonic(String key) {
        Entry entry = (Entry) instance.entries.get(key);
        if (entry != null) {
            if (entry.mnemonic != null) {
                return entry.mnemonic.intValue();
            } else {
                instance.missingMnemonics.add(key);
            }
        } else {
            instance.missingTexts.add(key);
        }
        return 0;
    }

    public static Set getMissingTexts() {
        return new TreeSet(instance.missingTexts);
    }

    public static Set getMissingMnemonics() {
        return new TreeSet(instance.missingMnemonics);
    }

    /**
     * A placeholder found by parse: type 1 holds a Number used as an argument index, type 0 holds
     * any other value as its string, and offset is where in the entry's plain text the argument
     * goes.
     */
    private static final class Variable {

        public final int type;
        public final Object value;
        public final int offset;

        public Variable(Object value, int offset) {
            if (value == null) {
                throw new IllegalArgumentException("value must not be null");
            } else {
                if (value instanceof Number) {
                    this.type = 1;
                    this.value = value;
                } else {
                    this.type = 0;
                    this.value = value.toString();
                }
                this.offset = offset;
            }
        }

        public String toString() {
            return "Variable[value=" + value + ",offset=" + offset + "]";
        }

    }

    /**
     * Parsed form of one resource value: the text with brace sequences removed except the mnemonic
     * letter, the placeholders in the order they appeared, and the mnemonic code or null.
     */
    private static final class Entry {

        public final String text;
        public final Variable[] variables;
        public final Integer mnemonic;

        /**
         * Parses a resource value: "{{" is a literal brace, "{x}" with a single
         * non-digit character marks the mnemonic, any other "{...}" is a variable.
         */
        public static Entry parse(String s) {
            // Without any '{' the value is taken verbatim, with no placeholders and no mnemonic.
            if (s.indexOf('{') == -1) {
                return new Entry(s, null, null);
            } else {
                StringBuffer buffer = new StringBuffer();
                List variables = null;
                Integer mnemonic = null;
                // escapeStart is set after a '{' and esStart is the index just past it, so at the
                // closing brace i - esStart is the length of the name between the braces.
                boolean escapeStart = false;
                int esStart = 0;
                int length = s.length();
                for (int i = 0; i < length; i++) {
                    char c = s.charAt(i);
                    if (escapeStart) {
                        // A second '{' inside the braces ends the sequence and emits one literal
                        // brace, so "{{" becomes "{".
                        if (c == '{') {
                            buffer.append(c);
                            escapeStart = false;
                        } else if (c == '}') {
                            int esLength = i - esStart;
                            if (esLength > 0) {
                                // One non-digit character is the mnemonic: it stays in the text
                                // and is stored upper-cased; "{0}" also has length 1 but, being a
                                // digit, becomes a placeholder. A later mnemonic overwrites an
                                // earlier one.
                                if (esLength == 1
                                        && !Character.isDigit(s
                                        .charAt(esStart))) {
                                    char mnemonicText = s.charAt(esStart);
                                    buffer.append(mnemonicText);
                                    mnemonic = new Integer(Character
                                            .toUpperCase(mnemonicText));
                                } else {
                                    String sVariable = s.substring(esStart,
                                            esStart + esLength);
                                    Object variable = sVariable;
                                    // Names starting with a digit become Integer indexes; one that
                                    // fails to parse, such as "1a", is logged and kept as a
                                    // string, which format then rejects as type 0.
                                    if (Character.isDigit(sVariable.charAt(0))) {
                                        try {
                                            variable = new Integer(sVariable);
                                        } catch (NumberFormatException e) {
                                            System.err
                                                    .println(Resources.class.getName()
                                                            + " - number format error: "
                                                            + sVariable
                                                            + " in value "
                                                            + s);
                                        }
                                    }
                                    if (variables == null) {
                                        variables = new ArrayList();
                                    }
                                    // The offset is the text length built so far, so for "Find
                                    // {F}iles in {0}" the text is "Find Files in " and index 0
                                    // sits at offset 14.
                                    variables.add(new Variable(variable,
                                            buffer.length()));
                                }
                            } else {
                                System.err.println(Resources.class.getName()
                                        + " - error: empty escape sequence at position "
                                        + esStart + " in value " + s);
                            }
                            escapeStart = false;
                        }
                    } else {
                        if (c == '{') {
                            escapeStart = true;
                            esStart = i + 1;
                        } else {
                            buffer.append(c);
                        }
                    }
                }

                return new Entry(
                        buffer.toString(),
                        variables == null ?
                                null :
                                (Variable[]) variables
                                        .toArray(new Variable[variables.size()]),
                        mnemonic);
            }
        }

        private Entry(String text, Variable[] variables, Integer mnemonic) {
            this.text = text;
            this.variables = variables;
            this.mnemonic = mnemonic;
        }

        public String toString() {
            return text;
        }

        /**
         * Copies the text between successive placeholder offsets, inserting the argument at each
         * index, then appends the tail; offsets never decrease in parse order, so each slice is in
         * range. With "Find Files in " and arguments {"src"} the result is "Find Files in src". An
         * out-of-range index or a string placeholder is logged and inserts nothing.
         */
        public String format(Object[] variables) {
            if (this.variables == null
                    || this.variables.length == 0
                    || variables == null
                    || variables.length == 0) {
                return text;
            }
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            for (int j = 0; j < this.variables.length; j++) {
                if (this.variables[j].offset > i) {
                    buffer.append(text.substring(i, this.variables[j].offset));
                    i = this.variables[j].offset;
                }
                if (this.variables[j].type == 1) {
                    int index = ((Number) this.variables[j].value).intValue();
                    if (index >= 0 && index < variables.length) {
                        buffer.append(variables[index]);
                    } else {
                        System.err
                                .println(Resources.class.getName()
                                        + " - error: variable index "
                                        + this.variables[j].value
                                        + " out of bounds / entry " + text);
                    }
                } else {
                    System.err
                            .println(Resources.class.getName()
                                    + " - error: unsupported variable type "
                                    + this.variables[j].type
                                    + " for "
                                    + this.variables[j].value
                                    + " / entry "
                                    + text);
                }
            }

            if (i < text.length()) {
                buffer.append(text.substring(i));
            }
            return buffer.toString();
        }

    }

}
