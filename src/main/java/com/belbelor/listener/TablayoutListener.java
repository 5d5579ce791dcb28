package com.belbelor.listener;

/**
 * Empty interface, so it serves only as a type marker.
 */
public interface TablayoutListener {
}
