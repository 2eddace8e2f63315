package com.galverex.util;

import java.util.ArrayList;

/**
 * The images picked for the goods being published, shared by the screen and its grid.
 */
public class Bimp {
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
