/*
 * Marks a Navigator that is configured with a value of type T before navigate. It adds no methods.
 */
package com.belbelor.piano.navigator;

public interface ParameterNavigator<T> extends Navigator {

}
