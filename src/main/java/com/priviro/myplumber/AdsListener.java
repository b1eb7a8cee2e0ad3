/*
 * Receives Unity Ads lifecycle callbacks on behalf of an InfoActivity. All four callback bodies
 * are empty, so ad readiness, start, finish and error events change nothing in the app.
 */
package com.priviro.myplumber;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class AdsListener implements IUnityAdsListener {
    /**
     * Activity passed in at construction; none of the callbacks shown read it.
     */
    final InfoActivity activity;

    AdsListener(InfoActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onUnityAdsReady(String placementId) {

    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {


    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {


    }
}
