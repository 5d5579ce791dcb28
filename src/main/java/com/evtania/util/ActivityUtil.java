/*
 * Declares an empty utility class with no members.
 */
package com.evtania.util;

public class ActivityUtil {


}
