package com.belbelor.listener;

/**
 * A table whose cells, the views inside its rows, are collected and counted.
 */
public interface TablayoutListener {
    void collectLeafViews();

    int getLeafViewCount();
}
