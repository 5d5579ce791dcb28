// Stand-in for the SMSSDK verification SDK (cn.smssdk, not served by the registry): only the members
// this app calls. Nothing here sends SMS codes, so no event is ever reported.
package cn.smssdk;

/** Receives SMS verification events; both callbacks do nothing unless overridden. */
public class EventHandler {
    public void beforeEvent(int event, Object data) {
    }

    public void afterEvent(int event, int result, Object data) {
    }
}
