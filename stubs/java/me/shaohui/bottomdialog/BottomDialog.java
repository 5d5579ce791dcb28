// Stand-in for the BottomDialog library (me.shaohui.bottomdialog, not served by the registry): only
// the members this app calls.
package me.shaohui.bottomdialog;

/** A bottom dialog that knows where to show itself. */
public abstract class BottomDialog extends BaseBottomDialog {
    /** Shows this dialog and returns it. */
    public abstract BaseBottomDialog show();
}
