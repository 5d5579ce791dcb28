package com.belbelor.global;

import com.belbelor.entity.ToneSubClassEntity;
import com.belbelor.piano.R;

/**
 * Instrument tones of the smart piano, by family (big class) and tone (sub class). The code sent for
 * a tone is its General MIDI program number: 8 programs per family.
 */
public class ToneMapping {
    private static final String[] families = {"Piano", "Chromatic Percussion", "Organ", "Guitar", "Bass",
            "Strings", "Ensemble", "Brass", "Reed", "Pipe", "Synth Lead", "Synth Pad", "Synth Effects",
            "Ethnic", "Percussive", "Sound Effects"};

    public static int[][] toneCodes = new int[families.length][8];

    static {
        for (int big = 0; big < toneCodes.length; big++) {
            for (int sub = 0; sub < toneCodes[big].length; sub++) {
                toneCodes[big][sub] = big * 8 + sub;
            }
        }
    }

    public static ToneSubClassEntity getSubClassEntity(int bigIndex, int subIndex) {
        String name = families[bigIndex] + " " + (subIndex + 1);
        return new ToneSubClassEntity().setClassifiedName(name).setClassifiedEnName(name)
                .setClassifiedImgSrc(R.drawable.tone_item_icon);
    }
}
