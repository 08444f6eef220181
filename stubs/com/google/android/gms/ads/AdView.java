package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner, which the registries do not serve: a plain view of the
 * banner's size that logs its calls under the tag "ads" and shows no ad.
 */
public class AdView extends View {
    private static final String TAG = "ads";
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Empty: the unit id is dropped, where the SDK keeps it to load ads.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "banner load");
    }

    public void pause() {
        Log.i(TAG, "banner pause");
    }

    public void resume() {
        Log.i(TAG, "banner resume");
    }

    public void destroy() {
        Log.i(TAG, "banner destroy");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
    }
}
