/*
 * Lists the three export setup steps: format, background and location.
 */
package com.belbelor.piano.data;

public enum ExportSplashStep {
    Format,
    Background,
    Location,;
}
