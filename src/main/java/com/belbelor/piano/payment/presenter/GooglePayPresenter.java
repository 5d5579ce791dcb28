/*
 * Runs the Google in-app billing flow through IabHelper. startSetup connects billing, registers a
 * receiver for purchase-update broadcasts and tells the view that billing is ready. launchPurchase
 * stores the order id and opens the purchase flow. The activity must forward its results to
 * onActivityResult2 so IabHelper can finish that flow and call purchaseFinishedListener.
 * queryInventory re-reads owned purchases, hands those that verify against the stored purchase
 * data and signature to the same purchase listener, and consumes the rest. detachView unregisters
 * the receiver and disposes the helper, leaving iabHelper null.
 */
package com.belbelor.piano.payment.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.payment.data.PaymentDataManager;
import com.belbelor.piano.payment.util.IabBroadcastReceiver;
import com.belbelor.piano.payment.util.IabHelper;
import com.belbelor.piano.payment.util.IabResult;
import com.belbelor.piano.payment.util.Inventory;
import com.belbelor.piano.payment.util.Purchase;
import com.belbelor.piano.payment.view.GooglePayView;

import java.util.List;

import org.simple.eventbus.EventBus;

public class GooglePayPresenter extends BasePresenter<GooglePayView> {
    public static String TAG2 = GooglePayPresenter.class.getSimpleName();
    private PaymentDataManager paymentDataManager = new PaymentDataManager();
    /**
     * Created only after a successful setup; detachView unregisters it only when it is non-null.
     */
    private IabBroadcastReceiver broadcastReceiver;
    IabHelper iabHelper;
    /**
     * Reconciles owned purchases: verification against the purchase data and signature stored in
     * PaymentDataManager decides whether each purchase is handed on or consumed.
     */
    IabHelper.QueryInventoryFinishedListener queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (!isViewAttached()) {
                return;
            }
            iabHelper.logDebug("Query inventory finished.");
            iabHelper.logDebug(result.toString());
            if (iabHelper == null) return;
            if (result.isFailure()) {
                iabHelper.logDebug("Failed to query inventory: " + result);
                return;
            }
            iabHelper.logDebug("Query inventory was successful.");
            List<Purchase> purchases = inventory.getAllPurchases();
            // The stored purchase data is read into a variable named oderId and passed with the
            // stored signature to verifyPurchase.
            String oderId = paymentDataManager.getPurchaseData();
            String sign = paymentDataManager.getDataSignature();
            if (purchases.size() > 0) {
                int count = 0;
                while (count < purchases.size()) {
                    Purchase purchase = purchases.get(count);
                    if (purchase != null) {
                        // A verified purchase goes to notifyPurchaseFinished together with
                        // purchaseFinishedListener, the same listener a fresh purchase flow uses.
                        if (purchase.verifyPurchase(oderId, sign)) {
                            iabHelper.notifyPurchaseFinished(purchase, purchaseFinishedListener);
                        } else {
                            // A purchase that fails verification is consumed with no callback; if
                            // the helper is busy, the exception is swallowed and the purchase is
                            // skipped rather than retried.
                            try {
                                iabHelper.consumeAsync(purchase, (IabHelper.OnConsumeFinishedListener) null);
                            } catch (IabHelper.IabAsyncInProgressException e) {
                            }
                        }
                    } else {
                        try {
                            iabHelper.consumeAsync(purchase, (IabHelper.OnConsumeFinishedListener) null);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                        }
                    }
                    count++;
                }
            }
        }
    };

    /**
     * Used after a successful purchase; it only logs the outcome and swallows any exception, so
     * the view never hears about consumption.
     */
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            try {
                iabHelper.logDebug("Consumption finished. Purchase: " + purchase + ", result: " + result);
                if (iabHelper == null) return;
                if (result.isSuccess()) {
                    iabHelper.logDebug("Consume isSuccess.");
                } else {
                    iabHelper.logDebug("Consume is fail.");
                }
                iabHelper.logDebug("End consumption flow.");
            } catch (Exception e) {
            }
        }
    };

    /**
     * Registered by launchPurchase and also reused by the inventory query, so both fresh and
     * verified existing purchases end here.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            iabHelper.logDebug("Purchase finished: " + result + ", purchase: " + purchase);
            if (iabHelper == null) return;
            // Both failure paths dismiss loading first: cancellation shows the neutral "Google"
            // pay message, and any other failure shows the helper's message.
            if (result.isFailure()) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    if (result.isCancelled()) {
                        getView().showPayMessage("Google");
                    } else {
                        getView().showPayError(result.getMessage());
                    }
                }
                return;
            } else if (result.isSuccess()) {
                // Success posts the string "Google--Success" with tag on_vip_pay_success; the
                // purchase is then consumed below.
                EventBus.getDefault().post("Google--Success", "on_vip_pay_success");
            }
            iabHelper.logDebug("Purchase successful.");
            try {
                // A busy helper only logs an error here, so the purchase is not consumed in that
                // case.
                iabHelper.consumeAsync(purchase, consumeFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                iabHelper.logError("Error consuming. Another async operation in progress.");
            } catch (Exception e) {
                iabHelper.logError("Error happen.");
            }
        }
    };

    /**
     * Both constructors build IabHelper with the same fixed string and this presenter's
     * PaymentDataManager; this one binds to the given activity and enables debug logging.
     */
    public GooglePayPresenter(BaseActivity activity) {
        iabHelper = new IabHelper(activity,
                "FB4C5C0255B77EE88549D0F02F87E2227D6E478C57A5094FA4AD3CE0B442D042D6CF857B3F477098975B81AA1B9AE8E1D21C272E0F63B55A7CF8A78192D9BBFACB3AE23DA3C456DE52C897BA05978F621E2BBCFDCA51F2EF0FA59BEE6C69E11A45CC16839559471976B1D3365F0E127B98DB9CF49F3001CA1E2B85906BD79B42AF4C0389F9D153A57692194B6BFE7B00A230E095EA8D17CAF934D841CEFF848F2CE7FED415950F7121909809277B604884B6B6B089AEE939409BB098EF804EAF7C042110A48B3692F48DC300D876B454AA8BD1BD4E8D53774256B831192D5F0A4ABD8EBC5DA5B4E8776D5BFED4205501E29393C48A588EDBE9B3D33C101E810E328A508EC0620CE9652E66F230DFE382A8F76D12C3205D707F66B5D18E3C691AA5D7BE3172E52F306F4D5FEFE2687357E38BB2E99FEF89B06FCB5D6E8E2CC2AC3A73390754BA23F5A63060292339C51ACEF0F6D6ED62BFC2A8E689F5640F8213956682EDFF947D8DE503868C6415225FF00637B8B34F9F39540E07C17EBC47EC4DF24E1464EDC4107C50879E3769EA06",
                paymentDataManager);
        iabHelper.enableDebugLogging(true);
    }

    /**
     * The no-argument form uses the application instance as context and keeps debug logging off.
     */
    public GooglePayPresenter() {
        iabHelper = new IabHelper(PianoApplication.getInstances(),
                "FB4C5C0255B77EE88549D0F02F87E2227D6E478C57A5094FA4AD3CE0B442D042D6CF857B3F477098975B81AA1B9AE8E1D21C272E0F63B55A7CF8A78192D9BBFACB3AE23DA3C456DE52C897BA05978F621E2BBCFDCA51F2EF0FA59BEE6C69E11A45CC16839559471976B1D3365F0E127B98DB9CF49F3001CA1E2B85906BD79B42AF4C0389F9D153A57692194B6BFE7B00A230E095EA8D17CAF934D841CEFF848F2CE7FED415950F7121909809277B604884B6B6B089AEE939409BB098EF804EAF7C042110A48B3692F48DC300D876B454AA8BD1BD4E8D53774256B831192D5F0A4ABD8EBC5DA5B4E8776D5BFED4205501E29393C48A588EDBE9B3D33C101E810E328A508EC0620CE9652E66F230DFE382A8F76D12C3205D707F66B5D18E3C691AA5D7BE3172E52F306F4D5FEFE2687357E38BB2E99FEF89B06FCB5D6E8E2CC2AC3A73390754BA23F5A63060292339C51ACEF0F6D6ED62BFC2A8E689F5640F8213956682EDFF947D8DE503868C6415225FF00637B8B34F9F39540E07C17EBC47EC4DF24E1464EDC4107C50879E3769EA06",
                paymentDataManager);
        iabHelper.enableDebugLogging(false);
    }

    public void startSetup() {
        // Loading is shown before the attachment check, and that check only logs, so setup
        // proceeds either way.
        getView().showLoading();
        iabHelper.logDebug("Starting setup.");
        if (!isViewAttached()) {
            iabHelper.logDebug("Presenter detachView.");
        }

        try {
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    try {
                        iabHelper.logDebug("Setup finished.");
                        iabHelper.logDebug("Setup finished.result==" + result.toString());
                        // A failed setup returns without calling onBillingReady or dismissing
                        // anything.
                        if (!result.isSuccess()) {
                            return;
                        }
                        if (iabHelper == null) return;
                        if (!isViewAttached()) {
                            return;
                        }
                        // The receiver forwards purchase-update broadcasts to the listener the
                        // view supplies.
                        broadcastReceiver = new IabBroadcastReceiver(getView().getBroadcastListener());
                        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        Activity activity = getView().getActivity2();
                        // Registration is skipped when there is no activity, but onBillingReady is
                        // still called.
                        if (activity != null) {
                            activity.registerReceiver(broadcastReceiver, broadcastFilter);
                        }
                        getView().onBillingReady();

                    } catch (Exception e) {
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void detachView() {
        // Order matters: the receiver is unregistered and the helper disposed while the view is
        // still attached. Exceptions are swallowed so super.detachView still runs.
        try {
            if (broadcastReceiver != null) {
                getView().getActivity2().unregisterReceiver(broadcastReceiver);
            }
            Log.d(TAG2, "Destroying helper.");
            if (iabHelper != null) {
                iabHelper.dispose();
                // Nulling the helper is what the listeners' iabHelper == null checks look for.
                iabHelper = null;
            }
        } catch (Exception e) {
        }

        super.detachView();
    }

    public void queryInventory() {
        iabHelper.logDebug("Received broadcast notification. Querying inventory.");
        try {
            // IabHelper runs one async operation at a time; a busy helper is reported to the view
            // as a pay error.
            iabHelper.queryInventoryAsync(queryInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            getView().showPayError("Error querying inventory. Another async operation in progress.");
        }
    }

    public void launchPurchase(String pid, String orderId, int requestCode) {
        if (!isViewAttached()) {
            return;
        }
        // The order id is stored as the product id so PaymentDataManager.submitPurchase can send
        // it as orderId, and it is also passed as the last argument to launchPurchaseFlow.
        paymentDataManager.setProductId(orderId);
        try {
            iabHelper.launchPurchaseFlow(getView().getActivity2(), pid, requestCode, purchaseFinishedListener, orderId);
        } catch (IabHelper.IabAsyncInProgressException e) {
            iabHelper.logError("Error launching purchase flow. Another async operation in progress.");
            // Either failure ends with onPayFinished on the view, because purchaseFinishedListener
            // will not be called.
            getView().onPayFinished();
        } catch (Exception e) {
            iabHelper.logError(" launchPurchaseFlow Error happen." + e.getMessage());
            getView().onPayFinished();
        }
    }

    /**
     * Must be called from the hosting activity's onActivityResult; IabHelper decides whether the
     * result belongs to its purchase flow.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        iabHelper.logDebug("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (iabHelper == null) return;
        if (iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            iabHelper.logDebug("onActivityResult handled by IABUtil.");
        }
    }

}
