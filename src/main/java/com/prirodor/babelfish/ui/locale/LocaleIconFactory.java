package com.prirodor.babelfish.ui.locale;

import com.prirodor.babelfish.ui.IconFactory;

import java.util.Locale;

import javax.swing.Icon;

/**
 * Icons for locales. No flag art ships, so every locale gets the same blank 16 pixel icon.
 */
public class LocaleIconFactory {

    private LocaleIconFactory() {
    }

    public static Icon getIcon(Locale locale) {
        return IconFactory.getIcon("empty");
    }
}
