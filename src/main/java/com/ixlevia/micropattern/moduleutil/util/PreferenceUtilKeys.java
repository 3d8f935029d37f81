/*
 * Declares an empty class with no members or behavior.
 */
package com.ixlevia.micropattern.moduleutil.util;

public class PreferenceUtilKeys {
}
