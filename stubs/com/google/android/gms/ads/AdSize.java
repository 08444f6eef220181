package com.google.android.gms.ads;

/** Stand-in for the ads SDK's banner size: only the size Surgery asks for. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
