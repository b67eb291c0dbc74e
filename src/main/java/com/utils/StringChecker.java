package com.utils;

public class StringChecker {

    /** False for null, empty or blank text. */
    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }
}
