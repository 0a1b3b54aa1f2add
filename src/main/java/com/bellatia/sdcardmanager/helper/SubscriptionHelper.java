/*
 * Shows the subscription dialog only when there is a network connection, and checks purchase
 * signatures. With no connection, a popup reports the error, and the listener given to setDone
 * dismisses the popup and then opens the device's internet settings.
 */
package com.bellatia.sdcardmanager.helper;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.desasdk.helper.IntentHelper;
import com.desasdk.subscription.Security;
import com.desasdk.util.DialogUtils;
import com.desasdk.util.NetworkUtils;
import com.desasdk.view.popup.PopupView;
import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.dialog.DialogSubscription;

import java.io.IOException;

public class SubscriptionHelper {

    public static void showDialogSubscription(final Activity activity, FragmentManager manager, DialogSubscription dialogSubscription) {

        if (NetworkUtils.isInternetConnected(activity)) {
            // The dialog's simple class name is the fragment tag for both the check and the show,
            // so the check can find a dialog shown earlier.
            if (DialogUtils.enableShowDialogFragment(manager, DialogSubscription.class.getSimpleName())) {
                dialogSubscription.show(manager, DialogSubscription.class.getSimpleName());
            }
        } else {

            final PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(activity.getString(R.string.error_internet), activity.getString(R.string.cancel), activity.getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupView.dismiss();
                    IntentHelper.openInternetSettings(activity);
                }
            });
        }
    }

    public static boolean verifyValidSignature(String signedData, String signature) {
        try {
            // Checks signedData and signature against the key string passed as the first argument;
            // an IOException from the check is turned into false, so callers only test the result.
            return Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }
}
