/*
 * Talks to the billing service through a fixed order: startSetup must succeed first, because every
 * other operation runs checkSetupDone, which throws IllegalStateException while service is null.
 * Only one operation may run at a time. asyncOperation names the running one, flagStartAsync
 * refuses a second with IabAsyncInProgressException, and flagEndAsync clears it. Inventory queries
 * and consumes finish inside the call and notify their listener before returning. A purchase stays
 * open across the store screen, holding requestCode and purchaseListener until
 * handleActivityResult, a failed launch or dispose clears them.
 */
package com.belbelor.piano.payment.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.belbelor.piano.payment.data.PaymentDataManager;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Google Play in-app billing of the VIP products: connects to the store, lists what the user owns,
 * runs a purchase flow (its result comes back through handleActivityResult) and consumes
 * purchases. A finished purchase's data and signature are kept in the PaymentDataManager.
 */
public class IabHelper {
    /**
     * 0 and 1 are store codes. The negative codes are this helper's own, so getResponseDesc never
     * confuses them with the store's codes, which count up from 0.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String ITEM_TYPE_INAPP = "inapp";
    private static final int API_VERSION = 3;
    private static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context context;
    private final PaymentDataManager paymentDataManager;
    private boolean debugLog;
    private IInAppBillingService service;
    /**
     * Name of the running operation, or null when idle.
     */
    private String asyncOperation;
    /**
     * Set only while a launched purchase waits for its result.
     */
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * publicKey is the app's store key; this helper checks no purchase signature with it.
     */
    public IabHelper(Context context, String publicKey, PaymentDataManager paymentDataManager) {
        // Keeps the application context rather than whatever Context was passed in.
        this.context = context.getApplicationContext();
        this.paymentDataManager = paymentDataManager;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * Silent unless enableDebugLogging(true) was called; the flag starts false.
     */
    public void logDebug(String msg) {
        if (debugLog) Log.d(TAG, msg);
    }

    public void logError(String msg) {
        Log.e(TAG, "In-app billing error: " + msg);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        IInAppBillingService store = new IInAppBillingService();
        int response = store.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
            return;
        }
        // Assigned only after an OK answer, so a failed setup leaves the helper unusable and later
        // calls throw.
        service = store;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /**
     * Also drops any pending purchase, so handleActivityResult then returns false for it;
     * operations need startSetup again.
     */
    public void dispose() {
        service = null;
        purchaseListener = null;
        asyncOperation = null;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // The setup check comes before the busy flag, so an unready helper throws without being
        // left marked busy.
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        Inventory inventory = new Inventory();
        Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = owned.getInt("RESPONSE_CODE");
        // Default error result carrying the store's code; it is kept when the response is not OK,
        // and the listener then gets an empty inventory.
        IabResult result = new IabResult(response, "Error refreshing inventory (querying owned items).");
        if (response == BILLING_RESPONSE_RESULT_OK) {
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            try {
                // data and signatures are parallel lists, read at the same index i.
                for (int i = 0; i < data.size(); i++) {
                    inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
                }
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
            }
        }
        // Cleared before the listener runs, so the listener can start the next operation, such as
        // consumeAsync, without getting IabAsyncInProgressException.
        flagEndAsync();
        listener.onQueryInventoryFinished(result, inventory);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        // Uses the token that Purchase parsed from the purchase JSON.
        int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
        flagEndAsync();
        // The message naming the sku goes with any response code; with a null listener the result
        // is dropped.
        if (listener != null) {
            listener.onConsumeFinished(purchase, new IabResult(response, "Error consuming sku " + purchase.getSku()));
        }
    }

    /**
     * Asks the store for the purchase screen of sku; extraData (the server's order id) goes with
     * the purchase. A store answer other than OK ends the flow at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            flagEndAsync();
            // The store's cancel code 1 is mapped to -1005, so a cancel here and a cancel in
            // handleActivityResult report the same code.
            listener.onIabPurchaseFinished(response == BILLING_RESPONSE_RESULT_USER_CANCELED
                    ? new IabResult(IABHELPER_USER_CANCELLED, "User canceled.")
                    : new IabResult(response, "Unable to buy item"), null);
            return;
        }
        // Stored only after the store accepted the request, so handleActivityResult matches only a
        // flow that was actually launched.
        this.requestCode = requestCode;
        purchaseListener = listener;
        try {
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Resets the pending state so a new flow can start.
            flagEndAsync();
            purchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /**
     * The store's purchase screen result; false when it isn't the pending purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for any other request code, or with no pending purchase, returns false and
        // changes nothing, leaving it to the activity.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener runs, so a repeated result with the same code is ignored and
        // the listener may launch a new flow.
        purchaseListener = null;
        flagEndAsync();
        Purchase purchase = null;
        IabResult result;
        // A missing RESPONSE_CODE extra counts as OK.
        int response = data == null ? BILLING_RESPONSE_RESULT_OK : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        // Checked first, so a canceled result with null data reports a cancel rather than a bad
        // response.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            try {
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
                // Saved only after the data parses, so malformed purchase data never reaches the
                // PaymentDataManager.
                paymentDataManager.setPurchaseData(purchaseData);
                paymentDataManager.setDataSignature(dataSignature);
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        } else {
            // For example, RESULT_OK with RESPONSE_CODE 7 reports code 7, which getResponseDesc
            // turns into "7:Item Already Owned".
            result = new IabResult(response, "Problem purchasing item.");
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Reports an owned purchase that this device recorded as a finished purchase.
     */
    public void notifyPurchaseFinished(Purchase purchase, OnIabPurchaseFinishedListener listener) {
        // Skips the setup check and the busy flag and reports success straight away.
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
    }

    public static String getResponseDesc(int code) {
        // Splitting on "/" gives nine entries, so index i is code i for codes 0 to 8.
        String[] store = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        // Code 3 gives "3:Billing Unavailable" and -1005 gives "-1005:User cancelled"; -1002,
        // -1004 and anything above 8 give "code:Unknown IAB Helper Error".
        if (code >= 0 && code < store.length) return store[code];
        if (code == IABHELPER_USER_CANCELLED) return code + ":User cancelled";
        return code + ":Unknown IAB Helper Error";
    }

    private void checkSetupDone(String operation) {
        if (service == null) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        // For example, calling queryInventoryAsync while a purchase waits for its result throws,
        // naming both operations.
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    private void flagEndAsync() {
        asyncOperation = null;
    }
}
