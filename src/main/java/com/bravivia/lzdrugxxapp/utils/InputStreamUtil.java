/*
 * Declares an empty utility class with no members.
 */
package com.bravivia.lzdrugxxapp.utils;

public class InputStreamUtil {

}
