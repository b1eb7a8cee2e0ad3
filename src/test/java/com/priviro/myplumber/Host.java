package com.priviro.myplumber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;

import org.robolectric.Robolectric;

/** The host's part for the start and the tests: lets the app's background work finish. */
final class Host {

    private Host() {
    }

    /** Lets background threads (seeding, image loads) run and the main thread handle what they post. */
    static void settle() throws InterruptedException {
        // Ten rounds of a 20 ms real sleep for the threads, then 100 ms of main looper time for
        // what they posted. That is about 200 ms of waiting per call.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits while the main screen's progress bar shows first-run seeding. */
    static void finishSeeding(Activity main) throws InterruptedException {
        View progressBar = main.findViewById(R.id.viewProgressBar);
        // At most 50 settles, about 10 s of sleeping, so a bar that never hides does not hang the
        // run.
        for (int i = 0; i < 50 && progressBar.getVisibility() == View.VISIBLE; i++) {
            settle();
        }
        // One more round after the bar hides lets the image loads started by the grid finish.
        settle();
    }

    /** Starts the main screen and lets it finish first-run seeding. */
    static MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishSeeding(main);
        return main;
    }

    /** Starts the app on a new install, lets it seed, taps a card and returns the intent it starts. */
    static Intent tapCard(int position) throws InterruptedException {
        MainActivity main = startMain();
        RecyclerView grid = main.findViewById(R.id.cardrecycler_view);
        // Position counts attached children, so the card must be on screen.
        grid.getChildAt(position).findViewById(R.id.cardthumbnail).performClick();
        // Null when the tap starts nothing, as with no network.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the image of a section's topic and returns the intent it starts. */
    static Intent tapTopic(TopicsActivity topics, int section) throws InterruptedException {
        // Settles first so the sections and their nested lists are bound before their children are
        // read.
        settle();
        RecyclerView sections = topics.findViewById(R.id.sectioned_recycler_view);
        RecyclerView items = sections.getChildAt(section).findViewById(R.id.item_recycler_view);
        items.getChildAt(0).findViewById(R.id.item_img).performClick();
        return shadowOf(topics).getNextStartedActivity();
    }
}
