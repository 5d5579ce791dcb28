/*
 * Declares an empty marker type that custom views such as ActivityTitle implement.
 */
package com.belbelor.piano.view.custom;

public interface BaseCustomView {
}
