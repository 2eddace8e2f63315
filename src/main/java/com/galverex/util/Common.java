package com.galverex.util;

public class Common {

    /**
     * True for digits with an optional decimal part, such as "12" or "12.50"; false for "", signs,
     * spaces and "12.".
     */
    public static boolean isNumeric(String str) {
        return str.matches("[0-9]+(\\.[0-9]+)?");
    }
}
