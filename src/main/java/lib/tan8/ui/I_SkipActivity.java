package lib.tan8.ui;

/**
 * Marks an activity that opens other activities itself.
 */
public interface I_SkipActivity {
}
