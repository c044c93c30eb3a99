// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain request that
// carries nothing, since the stand-in ads never load.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Ignores the agent; the SDK records it.
         */
        public Builder setRequestAgent(String agente) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
