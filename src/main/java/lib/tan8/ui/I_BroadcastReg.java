package lib.tan8.ui;

/**
 * Broadcast receivers registered for the lifetime of an activity.
 */
public interface I_BroadcastReg {

    void registerBroadcast();

    void unRegisterBroadcast();
}
