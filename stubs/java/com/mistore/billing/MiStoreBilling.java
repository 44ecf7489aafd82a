// Stand-in for the Xiaomi (Mi) app-store billing that MiPayUtils pays through: only what it calls.
// No store here: a payment is cancelled unless a test sets paid (a purchase token). Main looper.
package com.mistore.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class MiStoreBilling {
    /** Set only by tests: the player pays. */
    public static boolean paid = false;

    public interface PayListener {
        void onPaid(String purchaseToken);

        void onCancel();
    }

    /** Shows the store's pay sheet for one server order of one product. */
    public static void pay(Activity activity, String orderId, String productId, PayListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.onPaid(UUID.randomUUID().toString());
            } else {
                listener.onCancel();
            }
        });
    }
}
