/*
 * Tracks a device on the local network and switches the phone's Wi-Fi between two networks. The
 * constructor starts two threads that share this object's fields. One sends a search datagram each
 * second and records whoever answers as deviceAddress, clearing it after three misses in a row.
 * The other polls pendingAction and runs the open-network or secured-network switch. Key events go
 * through setKeyState and releaseKeyState into data, and flush() sends data.report on the search
 * socket; listener callbacks run on these worker threads.
 */
package com.belbelor.xxjapi;

import android.os.SystemClock;

import com.piano86.R;
import com.belbelor.global.GBtanStatus;
import com.belbelor.piano.view.gongneng.XXJView;
import com.belbelor.xxj.net.Wifi;
import com.evtania.util.SPUtil;
import com.evtania.MyApplication;

public class XueXiJi {

    /**
     * 是否搜索新的设备
     */
    private static boolean searchEnabled = true;

    /**
     * 当前是否在初始模式下
     */
    public static boolean isDefaultHost = false;

    /**
     * 当前是否保存了学习机IP
     */
    public static boolean deviceFound = false;

    /**
     * message keeps the last text given to showMessage; ssid and password are what applyMode2
     * connects with.
     */
    public String message, ssid, password;
    public String label = null;
    public String extraText = null;

    /**
     * 学习机数据
     */
    public XueXiJiData data = new XueXiJiData();

    /**
     * 接口引用
     */
    public XueXiJiDelegate listener;

    /**
     * 用来搜索wifi地址的
     */
    public String foundAddress = "";

    /**
     * 待执行的模式切换：1为模式1，2为模式2
     */
    public int pendingAction = 0;

    /**
     * 搜索到并要发送消息的地址
     */
    public String deviceAddress = "";

    /**
     * Cleared by stop(); each loop checks it once per pass, so both threads end after their
     * current sleep.
     */
    private volatile boolean running = true;

    /** Setting that names the host the search is sent to. */
    public static final String SEARCH_HOST = "xxj_search_host";

    /** The device's data port, as its network setup gives it (srvp=5000). */
    public static final int REPORT_PORT = 5000;

    /** The search thread's socket; flush() sends on it too. */
    private volatile UdpClient client;

    public XueXiJi() {
        new Thread(){
            @Override
            public void run() {
                try {
                    // If this throws, client stays null: every search below then fails and is
                    // counted as a miss, and flush() sends nothing.
                    client = new UdpClient();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Counts consecutive failed searches; a successful reply resets it to zero.
                int tryCount = 0;
                // 每秒广播搜索一次学习机，连续3次失败视为断开
                while (running) {
                    // When search is off, the instance is stopped or the view reports a
                    // connection, the loop only sleeps.
                    if (searchEnabled && running && !XXJView.connected) {
                        try {
                            // Sends "req_search:" to port 25002 of the search host, the broadcast
                            // address unless the setting names another. The address of whoever
                            // replies becomes the device address.
                            client.send(SPUtil.getStringOrDefault(SEARCH_HOST, "255.255.255.255"), 25002, "req_search:".getBytes());
                            // Blocks up to 5 seconds, and the first datagram from any sender is
                            // taken as the answer.
                            foundAddress = client.receiveSenderAddress("255.255.255.255", 25002);
                            // True only when the reply came from one fixed address; applyMode1 and
                            // applyMode2 branch on it.
                            isDefaultHost = foundAddress.equals("192.168.2.3");
                            deviceFound = true;
                            deviceAddress = foundAddress;
                            // The listener is told on every successful search, even when the
                            // address is unchanged.
                            if (listener != null) {
                                listener.onAddressChanged(deviceAddress);
                            }
                            tryCount = 0;
                        } catch (Exception e) {
                            // Pre-increment means misses 1 and 2 keep the old address, the 3rd
                            // clears it, and each further miss clears it and notifies again.
                            if (++tryCount > 2) {
                                isDefaultHost = false;
                                deviceFound = false;
                                deviceAddress = "";
                                if (listener != null) {
                                    listener.onAddressChanged(deviceAddress);
                                }
                            }
                        }
                    }

                    // With the 5-second timeout, one miss takes up to about 6 seconds, so clearing
                    // the address can take about 18.
                    SystemClock.sleep(1000);
                }
            }
        }.start();

        // Polls pendingAction every 30 ms while not connected; while connected it only checks once
        // a second.
        new Thread() {
            @Override
            public void run() {
                while (running) {
                    if (!XXJView.connected) {
                        // Read once so the same value decides both which mode runs and whether it
                        // is cleared below.
                        int action = pendingAction;
                        try {
                            if (action != 0) {
                                // Values other than 1 and 2 run nothing but are still cleared.
                                if (action == 1)
                                    applyMode1();
                                else if (action == 2)
                                    applyMode2();
                            }
                        } catch (Exception er) {
                            er.printStackTrace();
                        }
                        // Cleared after the action runs, even if it throws, unless a new action
                        // was set meanwhile.
                        if (pendingAction == action) pendingAction = 0;
                        SystemClock.sleep(30);
                    } else {
                        SystemClock.sleep(1000);
                    }
                }
            }
        }.start();
    }

    /**
     * true turns searching on and false turns it off; the flag is static, so it affects every
     * instance.
     */
    public static void setSearchEnabled(boolean stopSearch) {
        XueXiJi.searchEnabled = stopSearch;
    }

    /**
     * Presses reach data only while GBtanStatus is not enabled. Unpaused, every key passes.
     * Paused, handMode 1 passes only keyCode 1, handMode 2 only keyCode 0, handMode 3 every key,
     * and any other handMode none.
     */
    public void setKeyState(int keyCode, int keyValue) {
        if (data == null) return;
        if (!GBtanStatus.getInstance().enabled){
            if (GBtanStatus.getInstance().paused) {
                if (GBtanStatus.getInstance().handMode == 1){
                    if (keyCode == 1) {
                        data.pressKeyA(keyValue, keyCode);
                    }
                    return;
                }
                if (GBtanStatus.getInstance().handMode == 2){
                    if (keyCode == 0) {
                        data.pressKeyA(keyValue, keyCode);
                    }
                    return;
                }
                if (GBtanStatus.getInstance().handMode == 3){
                    data.pressKeyA(keyValue, keyCode);
                    return;
                }
            } else {
                data.pressKeyA(keyValue, keyCode);
            }
        }
    }

    /**
     * Releases skip the paused and handMode filters, so a key pressed earlier can still be
     * released.
     */
    public void releaseKeyState(int keyCode, int keyValue) {
        if (data == null) return;
        if (!GBtanStatus.getInstance().enabled) {
            data.releaseKeyA(keyValue, keyCode);
        }
    }

    /**
     * If the device answered from the fixed address, Wi-Fi is already in mode 1. If it answered
     * from elsewhere, the phone switches to the open network. If none was found, it just tries to
     * connect.
     */
    private void applyMode1() {
        if(isDefaultHost) {
            showMessage(MyApplication.getContext().getResources().getString(R.string.ismode1));
        } else if (deviceFound) {
            showMessage(MyApplication.getContext().getResources().getString(R.string.changeToMode1));
            try {
                // The returned boolean is not checked, so the success text follows any call that
                // does not throw.
                Wifi.connectOpen("77music");
                showMessage(getString2(R.string.changeToModeSuccess));
            } catch (Exception er) {
                showMessage(getString2(R.string.changeToMode1Failed));
            }
        } else {
            showMessage(getString2(R.string.connectToMode1));
            Wifi.connectOpen("77music");
        }
    }

    private String getString2(int id) {
        return MyApplication.getContext().getResources().getString(id);
    }

    /**
     * This is the mirror of applyMode1: the fixed address means switch to the secured network,
     * another address means already in mode 2, and no device means connect directly.
     */
    private void applyMode2() {
        if (isDefaultHost) {
            showMessage(getString2(R.string.changeToMode2));
            try {
                Wifi.connectSecured(ssid, password);
                showMessage(getString2(R.string.changeToModeSuccess));
            } catch (Exception er) {
                showMessage(getString2(R.string.changeToMode2Failed));
            }
        } else {
            if (deviceFound) {
                showMessage(MyApplication.getContext().getResources().getString(R.string.ismode2));
            } else {
                showMessage("\ufffd\ufffd\ufffd\u04f5\ufffd  '" + ssid + "'");
                Wifi.connectSecured(ssid, password);
            }
        }
    }

    /**
     * Called from the mode-switch thread, so onMessage runs off the UI thread.
     */
    private void showMessage(String msg) {
        message = msg;
        if (listener != null)
            listener.onMessage(msg);
    }

    public void release() {
    }

    /**
     * Ends both threads and closes the socket; the instance is not used again.
     */
    public void stop() {
        // Closing the socket also makes a blocked receive() throw at once instead of waiting out
        // its timeout.
        running = false;
        if (client != null) {
            client.close();
        }
    }

    /**
     * Sends the key report of data to the device that the search found; nothing while none is
     * found.
     */
    public void flush() {
        // deviceAddress is empty until a search succeeds and again after three misses.
        if (client == null || deviceAddress.isEmpty()) return;
        try {
            // Sends all 25 report bytes to port 5000, sharing the socket with the search thread.
            client.send(deviceAddress, REPORT_PORT, data.report);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
