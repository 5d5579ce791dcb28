/*
 * Holds a Vector of NoteRect entries and a selected index that starts at -1.
 */
package com.belbelor.piano.view.sheet;

import com.belbelor.entity.NoteRect;

import java.util.Vector;

public class AAA {
    public Vector<NoteRect> noteRects = new Vector<NoteRect>();
    public int selectedIndex = -1;
    
    public AAA() {
    }
}
