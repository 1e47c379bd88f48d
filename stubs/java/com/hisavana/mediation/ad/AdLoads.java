/*
 * Part of the Hisavana ad mediation stand-ins (com.hisavana.mediation.ad.*): there is no ad network
 * here, so every load ends, on the main thread, in the request body's listener's onError with a
 * "no fill" TAdErrorCode, which runs the app's own no-fill path.
 */
package com.hisavana.mediation.ad;

import android.os.Handler;
import android.os.Looper;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;

final class AdLoads {
    private AdLoads() {
    }

    static void noFill(TAdRequestBody requestBody) {
        final TAdListener listener = requestBody == null ? null : requestBody.getAdListener();
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(new TAdErrorCode(TAdErrorCode.NO_FILL, "no fill")));
    }
}
