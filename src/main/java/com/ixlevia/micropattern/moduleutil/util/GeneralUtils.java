/*
 * Produces random decimal strings from 0 to 9999, unpadded, which can repeat.
 */
package com.ixlevia.micropattern.moduleutil.util;

import java.util.Random;

public class GeneralUtils {
    public static String generateUID() {
        return String.valueOf(new Random().nextInt(10000));
    }
}
