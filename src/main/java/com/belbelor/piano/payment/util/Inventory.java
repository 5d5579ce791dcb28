/*
 * Collects product details and purchases, each keyed by SKU, so adding a second entry with the
 * same SKU replaces the first. The constructor and adders are package-private, so only classes in
 * this package fill it.
 */
package com.belbelor.piano.payment.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map<String, SkuDetails> skuDetailsMap = new HashMap();
    Map<String, Purchase> purchaseMap = new HashMap();

    Inventory() {
    }

    /**
     * Keeps only purchases whose item type equals itemType; the result order follows the HashMap,
     * not insertion.
     */
    List<String> getPurchasedSkus(String itemType) {
        List<String> result = new ArrayList<>();

        for (Purchase p : this.purchaseMap.values()) {
            if(p.getItemType().equals(itemType)) {
                result.add(p.getSku());
            }
        }

        return result;
    }

    /**
     * 返回所有的已购买商品
     */
    public List<Purchase> getAllPurchases(){
        // A new list is built on each call, so changes to it leave the map untouched.
        return new ArrayList<>(purchaseMap.values());
    }

    void addSkuDetails(SkuDetails d) {
        this.skuDetailsMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        this.purchaseMap.put(p.getSku(), p);
    }
}
