package com.evtania.listener;

/**
 * A view whose full content size differs from its measured size.
 */
public interface GetRealViewSizeListener {
    int getRealWidth();

    int getRealHieght();
}
