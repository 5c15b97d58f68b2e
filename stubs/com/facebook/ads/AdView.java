// Stand-in for Facebook Audience Network (ads; not served by any reachable registry): see README.md.
// It reaches no network: loadAd() shows a plain grey banner-size placeholder.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
        setVisibility(GONE);
    }

    public void loadAd() {
        setBackgroundColor(0xFF9E9E9E);
        setVisibility(VISIBLE);
    }

    /** The placeholder holds no network or web view, so there is nothing more to release. */
    public void destroy() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
