package lib.tan8.ui;

class DialogManager$1 implements Runnable {
    DialogManager dialogManager;

    @Override
    public void run() {
        // Builds a fresh dialog and shows it when this runnable runs.
        this.dialogManager.createDialog().show();
    }

}
