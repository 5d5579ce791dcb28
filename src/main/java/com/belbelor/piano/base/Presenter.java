package com.belbelor.piano.base;

/**
 * Marker interface with no methods. It only ties a presenter type to its MvpView type.
 */
public interface Presenter<V extends MvpView> {


}
