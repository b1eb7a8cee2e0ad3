/*
 * Drives InfoActivity the way a user reaches it: tapping a card on the seeded main screen, then
 * the first topic. It checks what the details screen shows, how it closes and how it uses the ad
 * SDK. The ad tests reset the static adCounter and record which placements the SDK reports as
 * started, because both outlive a single activity.
 */
package com.priviro.myplumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /** Opens the details of the first topic under the card, as the app's taps do. */
    private static ActivityController<InfoActivity> open(int card) throws InterruptedException {
        // The intent from tapping a card starts a new TopicsActivity, and that screen's tap intent
        // starts InfoActivity. The controller is returned so tests can drive later lifecycle
        // steps.
        TopicsActivity topics = Robolectric.buildActivity(TopicsActivity.class, Host.tapCard(card)).setup().get();
        ActivityController<InfoActivity> info =
                Robolectric.buildActivity(InfoActivity.class, Host.tapTopic(topics, 0)).setup();
        // Lets the header and step images load before assertions read their sizes.
        Host.settle();
        return info;
    }

    private static String text(InfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /** Placements the ad SDK tells its listeners it shows. */
    private static List<String> recordShownAds() {
        List<String> shown = new ArrayList<>();
        // The listener is built with no activity, and only the start callback is overridden to
        // note each placement id.
        UnityAds.addListener(new AdsListener(null) {
            @Override
            public void onUnityAdsStart(String placementId) {
                shown.add(placementId);
            }
        });
        return shown;
    }

    @Test
    public void detailsWithSeqFlagFillTheNinePairs() throws Exception {
        InfoActivity info = open(0).get();
        assertEquals("Unclog a Drain", info.getTitle().toString());
        SubsamplingScaleImageView header = info.findViewById(R.id.headimagevw);
        assertEquals(View.VISIBLE, header.getVisibility());
        // A positive source width means the image was decoded, not just made visible.
        assertTrue(header.getSWidth() > 0);
        assertEquals("Most clogs sit close to the drain opening.\n\nTry the simplest tool first.",
                text(info, R.id.headtxtvw));
        assertEquals("Step 1\nRemove the stopper and clean it.", text(info, R.id.txtvw1));
        assertTrue(((SubsamplingScaleImageView) info.findViewById(R.id.imageView1)).getSWidth() > 0);
        assertEquals(View.GONE, info.findViewById(R.id.imageView2).getVisibility());
        assertEquals("Step 4\nRun hot water for a minute.", text(info, R.id.txtvw4));
        assertEquals(View.GONE, info.findViewById(R.id.imageView9).getVisibility());
    }

    @Test
    public void detailsWithoutSeqFlagHideAnEmptyHeaderAndLeaveThePairs() throws Exception {
        InfoActivity info = open(2).get();
        assertEquals(View.GONE, info.findViewById(R.id.headimagevw).getVisibility());
        assertEquals("Check the flapper at the bottom of the tank.\n\nReplace it when it no longer seals.",
                text(info, R.id.headtxtvw));
        SubsamplingScaleImageView first = info.findViewById(R.id.imageView1);
        assertEquals(View.VISIBLE, first.getVisibility());
        // The first pair's image view stays visible but holds no image, and its text is empty.
        assertFalse(first.hasImage());
        assertEquals("", text(info, R.id.txtvw1));
    }

    @Test
    public void upFinishesTheDetails() throws Exception {
        InfoActivity info = open(1).get();
        assertTrue(info.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(info.isFinishing());
    }

    @Test
    public void detailsOfANameWithNoRowCloseTheScreen() {
        // A detail name with no matching row, in a database this test never seeded, makes the
        // screen finish at once.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
                new Intent().putExtra("Detail", "Unclog a Drain")).setup().get();
        assertTrue(info.isFinishing());
    }

    @Test
    public void closedDetailsLeaveNoAdsListenerBehind() throws Exception {
        ActivityController<InfoActivity> info = open(1);
        InfoActivity closed = info.get();
        // After destroy, the SDK's private listeners list is read by reflection, and no
        // AdsListener may still point at the closed activity.
        info.pause().stop().destroy();
        Field listeners = UnityAds.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        for (Object listener : (List<?>) listeners.get(null)) {
            assertFalse(listener instanceof AdsListener && ((AdsListener) listener).activity == closed);
        }
    }

    @Test
    public void fromTheSecondStartTheFirstReadyPlacementIsShown() throws Exception {
        // adCounter is static, so it is reset before counting starts.
        InfoActivity.adCounter = 0;
        List<String> shown = recordShownAds();
        ActivityController<InfoActivity> info = open(0);
        assertEquals(1, InfoActivity.adCounter);
        // Trace: opening leaves the count at 1. The next start shows PlumberInter3 and resets the
        // count to 0, though PlumberInter7 became ready first. The start after that only counts
        // back to 1, and the one after shows PlumberInter7.
        UnityAds.setReady("PlumberInter7");
        UnityAds.setReady("PlumberInter3");

        info.stop().start();
        assertEquals(Arrays.asList("PlumberInter3"), shown);
        assertEquals(0, InfoActivity.adCounter);
        info.stop().start();
        info.stop().start();
        assertEquals(Arrays.asList("PlumberInter3", "PlumberInter7"), shown);
    }

    @Test
    public void withNoReadyPlacementNothingIsShownAndTheCountGrows() throws Exception {
        InfoActivity.adCounter = 0;
        List<String> shown = recordShownAds();
        ActivityController<InfoActivity> info = open(0);
        info.stop().start();
        info.stop().start();
        // With nothing ready, each of the three starts adds one and no show resets the count.
        assertEquals(3, InfoActivity.adCounter);
        assertTrue(shown.isEmpty());
    }
}
