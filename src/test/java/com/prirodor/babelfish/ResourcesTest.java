/*
 * Checks the public lookups of Resources against the bundle and, through reflection, how its
 * nested Entry class parses a value and formats it with arguments, including values that are bad.
 */
package com.prirodor.babelfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The syntax of resource values: {0} arguments, {F}ile mnemonics, {{ braces, and the reports of
 * bad values.
 */
public class ResourcesTest {

    /**
     * Entry and its methods are not public, so they are reached by reflection: parse is a static
     * method taking the value string and returning an entry, and format is called on that entry
     * with the argument array. setAccessible lets both calls through.
     */
    private static String format(String value, Object[] arguments) throws Exception {
        Class entryClass = Class.forName("com.prirodor.babelfish.Resources$Entry");
        Method parse = entryClass.getDeclaredMethod("parse", new Class[] { String.class });
        parse.setAccessible(true);
        Object entry = parse.invoke(null, new Object[] { value });
        Method format = entryClass.getDeclaredMethod("format", new Class[] { Object[].class });
        format.setAccessible(true);
        // The argument array is wrapped once more so invoke passes it as format's single Object[]
        // parameter instead of spreading it.
        return (String) format.invoke(entry, new Object[] { arguments });
    }

    @Test
    public void bundleTextsGiveTextMnemonicAndArguments() {
        assertEquals("File", Resources.getText("Menu.file"));
        assertEquals('F', Resources.getMnemonic("Menu.file"));
        assertEquals("5 properties", Resources.getText("PropertyTreeComponent.StatusBar.multiple", new Integer(5)));
        // A missing key gives the key in square brackets and is recorded in the set of missing
        // texts.
        assertEquals("[no.such.key]", Resources.getText("no.such.key"));
        assertTrue(Resources.getMissingTexts().contains("no.such.key"));
    }

    @Test
    public void valuesAreParsedIntoTextArgumentsAndBraces() throws Exception {
        assertEquals("Copy a into b", format("Copy {0} into {1}", new Object[] { "a", "b" }));
        assertEquals("ba", format("{1}{0}", new Object[] { "a", "b" }));
        // Two opening braces give one literal brace; a letter in braces marks the mnemonic and
        // stays in the text as itself.
        assertEquals("{literal}", format("{{literal}", new Object[] { "x" }));
        assertEquals("Exit", format("E{x}it", new Object[] { "x" }));
        // bad values are reported on stderr and leave their place empty
        assertEquals("n=", format("n={99999999999}", new Object[] { "x" }));
        // 99999999999 is larger than any int, 7 lies past the single argument, and {} has no index
        // at all.
        assertEquals("i=", format("i={7}", new Object[] { "x" }));
        assertEquals("e=", format("e={}", new Object[] { "x" }));
    }
}
