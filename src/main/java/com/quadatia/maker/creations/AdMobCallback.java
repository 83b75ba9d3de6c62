package com.quadatia.maker.creations;

class AdMobCallback extends com.google.android.gms.ads.b_2 {
    final CardPlayClickListener clickListener;

    AdMobCallback(CardPlayClickListener cardPlayClickListener) {
        clickListener = cardPlayClickListener;
    }

    @Override
    public void c() {
    }

    /**
     * Opens the captured video, then passes a newly built request back to admobInterstitial for
     * the next cycle.
     */
    @Override
    public void a() {
        clickListener.adapter.openVideo(clickListener.position);
        clickListener.adapter.admobInterstitial.a(new com.google.android.gms.ads.d_2.a_2().a());
    }

    @Override
    public void d() {
    }

    @Override
    public void a(int i) {
    }

    @Override
    public void e() {
    }
}
