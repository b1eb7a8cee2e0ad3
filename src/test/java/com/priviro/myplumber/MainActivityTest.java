/*
 * Exercises MainActivity on Robolectric: the category grid, first-run seeding of the plumber
 * table, the options menu and its store links, back, the grid's spacing decoration and the network
 * check on card taps. Most tests start through Host.startMain, which waits out seeding. The
 * seeding test instead collects the AsyncTask work in its own list and runs it on a separate
 * thread, so the states before and after can both be checked.
 */
package com.priviro.myplumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * overrideExecutor is static and applies to every later task, so it is reset after each test
     * to keep it from reaching the next one.
     */
    @After
    public void restoreAsyncTaskExecutor() {
        ShadowPausedAsyncTask.reset();
    }

    private static long rowCount(MainActivity main) {
        // Counts rows through the activity's own helper; 0 means seeding was skipped or has not
        // run yet.
        return DatabaseUtils.queryNumEntries(main.database.getReadableDatabase(), "plumber");
    }

    @Test
    public void startShowsSevenCardsInTwoColumnsWithPrimaryBars() throws Exception {
        MainActivity main = Host.startMain();
        RecyclerView grid = main.findViewById(R.id.cardrecycler_view);
        // Seven category cards, laid out two per row.
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getItemDecorationAt(0) instanceof MainActivity.GridSpacingDecoration);
        TextView title = grid.getChildAt(1).findViewById(R.id.cardtitle);
        assertEquals("Faucet Repair", title.getText().toString());
        ImageView image = grid.getChildAt(1).findViewById(R.id.cardthumbnail);
        // The thumbnail holds a drawable once Host's settling has let the image load run.
        assertNotNull(image.getDrawable());
        // Both system bars are expected in the theme's primary colour.
        int primary = ContextCompat.getColor(main, R.color.colorPrimary);
        assertEquals(primary, main.getWindow().getStatusBarColor());
        assertEquals(primary, main.getWindow().getNavigationBarColor());
    }

    @Test
    public void firstStartSeedsEveryRecordOffTheMainThreadThenHidesProgress() throws Exception {
        // Submitted tasks are only collected, never run, so right after setup the progress bar
        // still shows and the table is empty.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View progressBar = main.findViewById(R.id.viewProgressBar);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(0, rowCount(main));

        // The collected work runs on a new thread, then the main looper is idled, so the step the
        // task posts back to the main thread can hide the progress bar.
        Thread worker = new Thread(() -> background.forEach(Runnable::run));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, progressBar.getVisibility());
        assertEquals(16, rowCount(main));
        assertEquals("Rags", main.database.findFirstByCategory("Basic Plumbing Tools").get("txt9"));
    }

    @Test
    public void startWithExistingDatabaseSeedsNothing() throws Exception {
        // Opening the writable database first creates it before the activity starts. The activity
        // then finds it, logs Found under the Database tag and seeds nothing, so the table stays
        // empty.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        MainActivity main = Host.startMain();
        assertEquals(View.GONE, main.findViewById(R.id.viewProgressBar).getVisibility());
        assertEquals(0, rowCount(main));
        assertTrue(ShadowLog.getLogsForTag("Database").stream().anyMatch(log -> "Found".equals(log.msg)));
    }

    @Test
    public void menuSharesTheStoreLinkOpensTheMarketAndPassesOthersOn() throws Exception {
        MainActivity main = Host.startMain();
        RoboMenu menu = new RoboMenu(main);
        // Three items: share, rate and more apps, each selected below.
        assertTrue(main.onCreateOptionsMenu(menu));
        assertEquals(3, menu.size());
        assertNotNull(menu.findItem(R.id.more_apps).getTitle());

        // Share goes through a chooser wrapping a send intent that carries the app name as subject
        // and the store page address as text.
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My Plumber", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.priviro.myplumber",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Robolectric does not check activities by default, so the market intent is recorded as
        // started even though nothing handles it.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals("market://details?id=com.priviro.myplumber",
                shadowOf(main).getNextStartedActivity().getDataString());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.more_apps));
        assertEquals("market://search?q=pub:Sample Studio&c=apps",
                shadowOf(main).getNextStartedActivity().getDataString());

        // An unknown id returns false and starts nothing.
        assertFalse(main.onOptionsItemSelected(new RoboMenuItem(12345)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void storeLinksFallBackToHttpsWhenNoActivityTakesTheMarket() throws Exception {
        MainActivity main = Host.startMain();
        // With activity checks on, starting an intent nothing matches fails. Only a browser for
        // https is registered, so the market addresses fail and the activity is expected to start
        // the https form of each instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packageManager = shadowOf(main.getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, https);

        main.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals("https://play.google.com/store/apps/details?id=com.priviro.myplumber",
                shadowOf(main).getNextStartedActivity().getDataString());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.more_apps));
        assertEquals("https://play.google.com/store/search?q=pub:Sample Studio&c=apps",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backFinishesTheMainScreen() throws Exception {
        MainActivity main = Host.startMain();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void gridSpacingOffsetsWithAndWithoutEdges() throws Exception {
        MainActivity main = Host.startMain();
        RecyclerView grid = main.findViewById(R.id.cardrecycler_view);
        // Two decorations for 2 columns and 20-pixel spacing, one with outer edges and one
        // without, called directly against real children of the grid.
        MainActivity.GridSpacingDecoration edges = main.new GridSpacingDecoration(2, 20, true);
        MainActivity.GridSpacingDecoration inner = main.new GridSpacingDecoration(2, 20, false);
        // Expected values for 2 columns and spacing 20, where positions 0 and 2 are the left
        // column and 1 and 3 the right. With edges, the first row (1) gets top 20 and the second
        // row (2) top 0, every item gets bottom 20, and the sides split 10/20 or 20/10 by column.
        // Without edges, top is 20 only from the second row (3), bottom is 0 and the outer sides
        // are 0.
        int[][] cases = {
                // position, edges?, left, top, right, bottom
                {1, 1, 10, 20, 20, 20}, {2, 1, 20, 0, 10, 20}, {0, 0, 0, 0, 10, 0}, {3, 0, 10, 20, 0, 0}};
        for (int[] c : cases) {
            Rect offsets = new Rect();
            (c[1] == 1 ? edges : inner).getItemOffsets(offsets, grid.getChildAt(c[0]), grid, null);
            assertEquals(new Rect(c[2], c[3], c[4], c[5]), offsets);
        }
    }

    @Test
    public void cardTapOpensItsCategoryOnlyWithAConnectedNetwork() throws Exception {
        // tapCard starts a fresh main screen with a connected default network, so position 2 opens
        // Toilet Repair.
        Intent topics = Host.tapCard(2);
        assertEquals(TopicsActivity.class.getName(), topics.getComponent().getClassName());
        assertEquals("Toilet Repair", topics.getStringExtra("Master"));

        MainActivity main = Host.startMain();
        View card = ((RecyclerView) main.findViewById(R.id.cardrecycler_view)).getChildAt(0)
                .findViewById(R.id.cardthumbnail);
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // First a disconnected Wi-Fi network, then no network at all. Both taps must start
        // nothing, and each shows the centred toast, so two toasts are counted.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        card.performClick();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        card.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, ShadowToast.getLatestToast().getGravity());
    }
}
