/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.belbelor.kara.listener;

public interface InitWithContext {
}
