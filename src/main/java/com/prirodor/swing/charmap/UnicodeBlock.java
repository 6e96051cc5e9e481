package com.prirodor.swing.charmap;

import java.util.Locale;

final class UnicodeBlock {
    private String name;
    private String displayName;
    private char start;
    private char end;

    public static UnicodeBlock[] blocks = {
        new UnicodeBlock("BASIC_LATIN",'\u0000','\u0080'),
        new UnicodeBlock("LATIN_1_SUPPLEMENT",'\u0080','\u0100'),
        new UnicodeBlock("LATIN_EXTENDED_A",'\u0100','\u0180'),
        new UnicodeBlock("LATIN_EXTENDED_B",'\u0180','\u0250'),
        new UnicodeBlock("IPA_EXTENSIONS",'\u0250','\u02b0'),
        new UnicodeBlock("SPACING_MODIFIER_LETTERS",'\u02b0','\u0300'),
        new UnicodeBlock("COMBINING_DIACRITICAL_MARKS",'\u0300','\u0370'),
        new UnicodeBlock("GREEK",'\u0370','\u0400'),
        new UnicodeBlock("CYRILLIC",'\u0400','\u0500'),
        new UnicodeBlock("ARMENIAN",'\u0530','\u0590'),
        new UnicodeBlock("HEBREW",'\u0590','\u0600'),
        new UnicodeBlock("ARABIC",'\u0600','\u0700'),
        new UnicodeBlock("SYRIAC",'\u0700','\u0750'),
        new UnicodeBlock("THAANA",'\u0780','\u07c0'),
        new UnicodeBlock("DEVANAGARI",'\u0900','\u0980'),
        new UnicodeBlock("BENGALI",'\u0980','\u0a00'),
        new UnicodeBlock("GURMUKHI",'\u0a00','\u0a80'),
        new UnicodeBlock("GUJARATI",'\u0a80','\u0b00'),
        new UnicodeBlock("ORIYA",'\u0b00','\u0b80'),
        new UnicodeBlock("TAMIL",'\u0b80','\u0c00'),
        new UnicodeBlock("TELUGU",'\u0c00','\u0c80'),
        new UnicodeBlock("KANNADA",'\u0c80','\u0d00'),
        new UnicodeBlock("MALAYALAM",'\u0d00','\u0d80'),
        new UnicodeBlock("SINHALA",'\u0d80','\u0e00'),
        new UnicodeBlock("THAI",'\u0e00','\u0e80'),
        new UnicodeBlock("LAO",'\u0e80','\u0f00'),
        new UnicodeBlock("TIBETAN",'\u0f00','\u1000'),
        new UnicodeBlock("MYANMAR",'\u1000','\u10a0'),
        new UnicodeBlock("GEORGIAN",'\u10a0','\u1100'),
        new UnicodeBlock("HANGUL_JAMO",'\u1100','\u1200'),
        new UnicodeBlock("ETHIOPIC",'\u1200','\u1380'),
        new UnicodeBlock("CHEROKEE",'\u13a0','\u1400'),
        new UnicodeBlock("UNIFIED_CANADIAN_ABORIGINAL_SYLLABICS",'\u1400','\u1680'),
        new UnicodeBlock("OGHAM",'\u1680','\u16a0'),
        new UnicodeBlock("RUNIC",'\u16a0','\u1700'),
        new UnicodeBlock("KHMER",'\u1780','\u1800'),
        new UnicodeBlock("MONGOLIAN",'\u1800','\u18b0'),
        new UnicodeBlock("LATIN_EXTENDED_ADDITIONAL",'\u1e00','\u1f00'),
        new UnicodeBlock("GREEK_EXTENDED",'\u1f00','\u2000'),
        new UnicodeBlock("GENERAL_PUNCTUATION",'\u2000','\u2070'),
        new UnicodeBlock("SUPERSCRIPTS_AND_SUBSCRIPTS",'\u2070','\u20a0'),
        new UnicodeBlock("CURRENCY_SYMBOLS",'\u20a0','\u20d0'),
        new UnicodeBlock("COMBINING_MARKS_FOR_SYMBOLS",'\u20d0','\u2100'),
        new UnicodeBlock("LETTERLIKE_SYMBOLS",'\u2100','\u2150'),
        new UnicodeBlock("NUMBER_FORMS",'\u2150','\u2190'),
        new UnicodeBlock("ARROWS",'\u2190','\u2200'),
        new UnicodeBlock("MATHEMATICAL_OPERATORS",'\u2200','\u2300'),
        new UnicodeBlock("MISCELLANEOUS_TECHNICAL",'\u2300','\u2400'),
        new UnicodeBlock("CONTROL_PICTURES",'\u2400','\u2440'),
        new UnicodeBlock("OPTICAL_CHARACTER_RECOGNITION",'\u2440','\u2460'),
        new UnicodeBlock("ENCLOSED_ALPHANUMERICS",'\u2460','\u2500'),
        new UnicodeBlock("BOX_DRAWING",'\u2500','\u2580'),
        new UnicodeBlock("BLOCK_ELEMENTS",'\u2580','\u25a0'),
        new UnicodeBlock("GEOMETRIC_SHAPES",'\u25a0','\u2600'),
        new UnicodeBlock("MISCELLANEOUS_SYMBOLS",'\u2600','\u2700'),
        new UnicodeBlock("DINGBATS",'\u2700','\u27c0'),
        new UnicodeBlock("BRAILLE_PATTERNS",'\u2800','\u2900'),
        new UnicodeBlock("CJK_RADICALS_SUPPLEMENT",'\u2e80','\u2f00'),
        new UnicodeBlock("KANGXI_RADICALS",'\u2f00','\u2fe0'),
        new UnicodeBlock("IDEOGRAPHIC_DESCRIPTION_CHARACTERS",'\u2ff0','\u3000'),
        new UnicodeBlock("CJK_SYMBOLS_AND_PUNCTUATION",'\u3000','\u3040'),
        new UnicodeBlock("HIRAGANA",'\u3040','\u30a0'),
        new UnicodeBlock("KATAKANA",'\u30a0','\u3100'),
        new UnicodeBlock("BOPOMOFO",'\u3100','\u3130'),
        new UnicodeBlock("HANGUL_COMPATIBILITY_JAMO",'\u3130','\u3190'),
        new UnicodeBlock("KANBUN",'\u3190','\u31a0'),
        new UnicodeBlock("BOPOMOFO_EXTENDED",'\u31a0','\u31c0'),
        new UnicodeBlock("ENCLOSED_CJK_LETTERS_AND_MONTHS",'\u3200','\u3300'),
        new UnicodeBlock("CJK_COMPATIBILITY",'\u3300','\u3400'),
        new UnicodeBlock("CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A",'\u3400','\u4db6'),
        new UnicodeBlock("CJK_UNIFIED_IDEOGRAPHS",'\u4e00','\ua000'),
        new UnicodeBlock("YI_SYLLABLES",'\ua000','\ua490'),
        new UnicodeBlock("YI_RADICALS",'\ua490','\ua4d0'),
        new UnicodeBlock("HANGUL_SYLLABLES",'\uac00','\ud7a4'),
        new UnicodeBlock("SURROGATES_AREA",'\ud800','\ue000'),
        new UnicodeBlock("PRIVATE_USE_AREA",'\ue000','\uf900'),
        new UnicodeBlock("CJK_COMPATIBILITY_IDEOGRAPHS",'\uf900','\ufb00'),
        new UnicodeBlock("ALPHABETIC_PRESENTATION_FORMS",'\ufb00','\ufb50'),
        new UnicodeBlock("ARABIC_PRESENTATION_FORMS_A",'\ufb50','\ufe00'),
        new UnicodeBlock("COMBINING_HALF_MARKS",'\ufe20','\ufe30'),
        new UnicodeBlock("CJK_COMPATIBILITY_FORMS",'\ufe30','\ufe50'),
        new UnicodeBlock("SMALL_FORM_VARIANTS",'\ufe50','\ufe70'),
        new UnicodeBlock("ARABIC_PRESENTATION_FORMS_B",'\ufe70','\ufeff'),
        new UnicodeBlock("SPECIALS",'\ufeff','\uff00'),
        new UnicodeBlock("HALFWIDTH_AND_FULLWIDTH_FORMS",'\uff00','\ufff0'),
        new UnicodeBlock("SPECIALS",'\ufff0','\ufffe')
    };

    public static UnicodeBlock findByName(String name) {
        for (int i = 0; i < blocks.length; i++) {
            if (blocks[i].getName().equals(name)) {
                return blocks[i];
            }
        }
        return null;
    }

    private UnicodeBlock(String name, char start, char end) {
        this.name = name;
        this.start = start;
        this.end = end;
        StringBuffer buffer = new StringBuffer(this.name.toLowerCase(Locale.ENGLISH));
        boolean capNextChar = true;
        for (int i = 0, count = buffer.length(); i < count; i++) {
            char ch = buffer.charAt(i);
            if (ch == '_') {
                buffer.setCharAt(i, ' ');
                capNextChar = true;
            } else if (ch == ' ') {
                capNextChar = true;
            } else if (capNextChar) {
                buffer.setCharAt(i, Character.toUpperCase(ch));
                capNextChar = false;
            }
        }
        this.displayName = buffer.toString();
    }

    public String getName() {
        return this.name;
    }

    public char getStart() {
        return this.start;
    }

    public int getLength() {
        return this.end-this.start;
    }

    public String toString() {
        return this.displayName;
    }
}
