/*
 * Declares an empty utility class with no members.
 */
package com.belbelor.piano.util;

public class Validate
{
}
