/*
 * Declares an empty class in this package, with no members.
 */
package com.calbelio.yuzhi.iminda.Utils;

public class StringUtils {
}
