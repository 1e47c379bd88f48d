/*
 * Stand-in for the Hisavana ad mediation SDK's TAdRequestBody, built by net/calnevio/store/ad/AdLoader
 * and the other ad loaders to hand their listener to an ad.
 */
package com.hisavana.common.bean;

import com.hisavana.common.interfacz.TAdListener;

public class TAdRequestBody {
    private final TAdListener adListener;

    private TAdRequestBody(TAdListener adListener) {
        this.adListener = adListener;
    }

    public TAdListener getAdListener() {
        return adListener;
    }

    public static class AdRequestBodyBuild {
        private TAdListener adListener;

        public AdRequestBodyBuild setAdListener(TAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public TAdRequestBody build() {
            return new TAdRequestBody(adListener);
        }
    }
}
