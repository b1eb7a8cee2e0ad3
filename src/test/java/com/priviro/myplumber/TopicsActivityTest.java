/*
 * Checks TopicsActivity reached by tapping a card on a freshly seeded main screen. It covers the
 * title and sections for the tapped category, the topic tap that opens InfoActivity, the network
 * check on that tap, and the up button.
 */
package com.priviro.myplumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicsActivityTest {

    private static TopicsActivity open(int card) throws InterruptedException {
        // The intent carries the tapped card's category; settling lets the topic images load
        // before assertions read them.
        TopicsActivity topics = Robolectric.buildActivity(TopicsActivity.class, Host.tapCard(card)).setup().get();
        Host.settle();
        return topics;
    }

    @Test
    public void listsEveryRowOfTheCategoryAsItsOwnSection() throws Exception {
        TopicsActivity topics = open(5);
        assertEquals("Plumbing Repair", topics.getTitle().toString());
        RecyclerView sections = topics.findViewById(R.id.sectioned_recycler_view);
        // Plumbing Repair has two rows and each becomes its own section with one item, so the
        // second section shows Thaw a Frozen Pipe.
        assertEquals(2, sections.getAdapter().getItemCount());
        RecyclerView items = sections.getChildAt(1).findViewById(R.id.item_recycler_view);
        assertEquals(1, items.getAdapter().getItemCount());
        TextView label = items.getChildAt(0).findViewById(R.id.item_label);
        assertEquals("Thaw a Frozen Pipe", label.getText().toString());
        ImageView image = items.getChildAt(0).findViewById(R.id.item_img);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void topicTapOpensItsDetailsOnlyWithANetwork() throws Exception {
        TopicsActivity topics = open(0);
        Intent details = Host.tapTopic(topics, 0);
        assertEquals(InfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Unclog a Drain", details.getStringExtra("Detail"));

        // With no active network the next tap starts nothing, so tapTopic returns null and the
        // connection toast is shown instead.
        shadowOf(topics.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(Host.tapTopic(topics, 0));
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upFinishesTheTopicList() throws Exception {
        TopicsActivity topics = open(1);
        // The home item returns true and finishes the activity rather than navigating elsewhere.
        assertTrue(topics.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(topics.isFinishing());
    }
}
