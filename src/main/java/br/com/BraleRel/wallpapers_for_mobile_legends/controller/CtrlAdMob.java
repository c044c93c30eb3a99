/*
 * Loads an AdMob banner into an AdView that the activity's layout already contains, so it must be
 * called after setContentView.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.controller;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CtrlAdMob {

    // Carrega um anuncio no AdView do layout da activity
    public static void inicarAdmob(Activity activity, int adViewId) {
        AdView adView = activity.findViewById(adViewId);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
