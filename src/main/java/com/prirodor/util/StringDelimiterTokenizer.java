package com.prirodor.util;

import java.util.NoSuchElementException;

/**
 * Splits a text at every occurrence of a delimiter string. Unlike StringTokenizer it returns the
 * empty token between two delimiters, so "a\n\nb" gives "a", "" and "b", and n delimiters always
 * give n + 1 tokens.
 */
public class StringDelimiterTokenizer {

    private final String text;
    private final String delimiter;
    private int position;

    public StringDelimiterTokenizer(String text, String delimiter) {
        this.text = text;
        this.delimiter = delimiter;
        this.position = 0;
    }

    public boolean hasMoreTokens() {
        return position <= text.length();
    }

    public String nextToken() {
        if (!hasMoreTokens()) {
            throw new NoSuchElementException();
        }
        int end = text.indexOf(delimiter, position);
        if (end < 0) {
            end = text.length();
        }
        String token = text.substring(position, end);
        position = end + delimiter.length();
        return token;
    }
}
