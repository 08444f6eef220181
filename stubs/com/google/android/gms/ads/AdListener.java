package com.google.android.gms.ads;

/** Stand-in for the ads SDK's listener: only the callback Surgery overrides. */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
