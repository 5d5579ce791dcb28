/*
 * Empty base class that SharePreferencesManager extends; it adds no members.
 */
package com.belbelor.piano.data;

public class BaseDataManager {


}
