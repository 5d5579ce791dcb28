package com.belbelor.xxjapi;

/**
 * 学习机接口，用于界面和逻辑的交互
 *
 */
public interface XueXiJiDelegate {
    //向界面发消息
    public void onMessage(String msg);

    //IP地址改变时触发
    public void onAddressChanged(String newIP);
}
