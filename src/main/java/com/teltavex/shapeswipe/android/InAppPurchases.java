/*
 * Grants purchased content by item ID: the remove-ads ID turns ads off, and other IDs do nothing.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;

import com.teltavex.ram.RAMManager;

public class InAppPurchases {

    public static void provideContentForID(Context context, String itemID) {

        // A null itemID throws here.
        if(itemID.equals("com.teltavex.shapeswipe.android.removeads")) {
            RAMManager.manager().setAdsEnabled(context, false);
        }
    }
}
