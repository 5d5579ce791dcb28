package com.belbelor.constant;

/**
 * 用途：EventBus event tag 标记
 */
public interface EventBusTag {
}
