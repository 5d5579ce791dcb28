/*
 * Subclass of MyApplication that adds nothing; all of its behavior is inherited.
 */
package com.evtania.pianotools;

import com.evtania.MyApplication;

public class MyApplaction extends MyApplication {
}
