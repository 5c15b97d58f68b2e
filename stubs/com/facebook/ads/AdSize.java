// Stand-in for Facebook Audience Network (ads; not served by any reachable registry): see README.md.
package com.facebook.ads;

public final class AdSize {
    /** A banner as wide as its container and 50 dp high. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
