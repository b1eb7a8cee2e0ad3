/*
 * Stand-in for the ad SDK (not served here; an ad service is not rebuilt). No ad network is
 * reachable, so no placement is ready until a test's own call to setReady makes it so; show tells
 * every added listener that the placement started and finished, and it is then no longer ready.
 */
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Set<String> readyPlacements = new HashSet<>();

    private UnityAds() {
    }

    /**
     * Does nothing in this stub, unlike Unity Ads, which starts the SDK and loads ads.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    /** For tests only: makes the placement ready, as a loaded ad would. */
    public static void setReady(String placementId) {
        readyPlacements.add(placementId);
    }

    public static boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        readyPlacements.remove(placementId);
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
