// Stand-in for the Prefs library (es.dmoral.prefs, not served by the registry): only the members this
// app calls.
package es.dmoral.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads and writes values in one SharedPreferences file of the app. */
public class Prefs {
    private static final String PREFS_NAME = "prefs";

    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public boolean readBoolean(String what, boolean defaultBoolean) {
        return preferences.getBoolean(what, defaultBoolean);
    }

    public void writeBoolean(String where, boolean what) {
        preferences.edit().putBoolean(where, what).apply();
    }
}
