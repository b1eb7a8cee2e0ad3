/*
 * Home screen: shows seven fixed topic cards in a two-column grid and, on first run, copies the
 * bundled Plumber.xml records into the app's database. If no MyPlumber.db file exists yet, a
 * background task parses every record element into a map of 24 attributes. On the UI thread, each
 * map is then passed to DatabaseHelper.insertTopic before the progress bar is hidden; if the file
 * already exists, the bar is hidden at once. The grid is filled independently of that load, and
 * the options menu opens store listings or a share chooser.
 */
package com.priviro.myplumber;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MainActivity extends AppCompatActivity {

    /**
     * Written by LoadRecordsTask.doInBackground on a worker thread and read in onPostExecute,
     * which the task runs afterwards on the UI thread.
     */
    ArrayList<HashMap<String, String>>  records;
    ProgressBar progressBar;
    /**
     * Map keys for the parsed records. onPostExecute reads the maps with string literals equal to
     * these values, so changing a value here without changing those literals makes every lookup
     * return null.
     */
    static String descpKey = "Descp";
    static String txt1Key = "Txt1";
    static String txt2Key = "Txt2";
    static String txt3Key = "Txt3";
    static String txt4Key = "Txt4";
    static String txt5Key = "Txt5";
    static String txt6Key = "Txt6";
    static String txt7Key = "Txt7";
    static String txt8Key = "Txt8";
    static String txt9Key = "Txt9";
    static String seqFlgKey = "SeqFlg";
    /**
     * The ID value is stored in each map but is not passed on to insertTopic.
     */
    static String idKey = "ID";
    static String catKey = "Cat";
    static String topicKey = "Topic";
    static String imageKey = "Image";
    static String img1Key = "Img1";
    static String img2Key = "Img2";
    static String img3Key = "Img3";
    static String img4Key = "Img4";
    static String img5Key = "Img5";
    static String img6Key = "Img6";
    static String img7Key = "Img7";
    static String img8Key = "Img8";
    static String img9Key = "Img9";

    DatabaseHelper database;

    /**
     * The same list object is handed to TopicGridAdapter, so loadItems must add to it in place and
     * then notify the adapter; assigning a new list would leave the adapter showing the old one.
     */
    private List<Topic> items;
    private TopicGridAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Adds the topic cards shown on the main screen
     */
    private void loadItems() {
        // Icons are matched to topics by index, so this order must follow the order of the Topic
        // entries below.
        int ic[] = {R.drawable.drainch3_2, R.drawable.faucetch1_1,
                R.drawable.toilch5, R.drawable.valvech1_9,
                R.drawable.sinkch9, R.drawable.plumbch2_4,
                R.drawable.tools};

        // Cards appear in insertion order: in the two-column grid, Drain and Faucet form the first
        // row and Tools sits alone in the fourth.
        Topic topic = new Topic("Drain Repair", ic[0]);
        items.add(topic);

        topic = new Topic("Faucet Repair", ic[1]);
        items.add(topic);

        topic = new Topic("Toilet Repair", ic[2]);
        items.add(topic);

        topic = new Topic("Plumbing Valves", ic[3]);
        items.add(topic);

        topic = new Topic("Sink Repair", ic[4]);
        items.add(topic);

        topic = new Topic("Plumbing Repair", ic[5]);
        items.add(topic);

        topic = new Topic("Tools", ic[6]);
        items.add(topic);

        // notify adapter about data changes
        // so that it will render the list with new data
        adapter.notifyDataSetChanged();
    }

    /**
     * Parses the asset on a worker thread and inserts the results on the UI thread; execute is
     * called only when the database file is missing.
     */
    private class LoadRecordsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A new list on each run, so records never mixes in the results of an earlier load.
            records = new ArrayList<>();

            // DOM
            DocumentBuilderFactory dbf =  DocumentBuilderFactory.newInstance();
            DocumentBuilder db = null;
            Document doc = null;

            try {
                db = dbf.newDocumentBuilder();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
            try {
                // The asset is opened by name from the APK's assets, so "Plumber.xml" must match
                // the file name exactly, including case.
                doc = db.parse(getAssets().open("Plumber.xml"));
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // normalize merges adjacent text nodes; only attributes are read below.
            doc.getDocumentElement().normalize();
            // Collects every record element at any depth, in document order, which is also the
            // order in which they are inserted.
            NodeList nl = doc.getElementsByTagName("record");

            for (int i = 0; i < nl.getLength(); i++) {

                // creating new HashMap
                HashMap<String, String> map = new HashMap<>();

                // The cast holds because getElementsByTagName returns only Element nodes.
                Element e = (Element) nl.item(i);

                // Under the DOM API, getAttribute returns an empty string rather than null for a
                // missing attribute, so every map holds all 24 keys.
                map.put(idKey, e.getAttribute("ID"));
                map.put(catKey, e.getAttribute("Cat"));
                map.put(topicKey, e.getAttribute("Topic"));
                map.put(imageKey, e.getAttribute("Image"));
                map.put(img1Key, e.getAttribute("Img1"));
                map.put(img2Key, e.getAttribute("Img2"));
                map.put(img3Key, e.getAttribute("Img3"));
                map.put(img4Key, e.getAttribute("Img4"));
                map.put(img5Key, e.getAttribute("Img5"));
                map.put(img6Key, e.getAttribute("Img6"));
                map.put(img7Key, e.getAttribute("Img7"));
                map.put(img8Key, e.getAttribute("Img8"));
                map.put(img9Key, e.getAttribute("Img9"));
                map.put(descpKey, e.getAttribute("Descp"));
                map.put(txt1Key, e.getAttribute("Txt1"));
                map.put(txt2Key, e.getAttribute("Txt2"));
                map.put(txt3Key, e.getAttribute("Txt3"));
                map.put(txt4Key, e.getAttribute("Txt4"));
                map.put(txt5Key, e.getAttribute("Txt5"));
                map.put(txt6Key, e.getAttribute("Txt6"));
                map.put(txt7Key, e.getAttribute("Txt7"));
                map.put(txt8Key, e.getAttribute("Txt8"));
                map.put(txt9Key, e.getAttribute("Txt9"));
                map.put(seqFlgKey, e.getAttribute("SeqFlg"));
                records.add(map);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // One insertTopic call per record, passing 23 of the 24 values (all but ID) in a fixed
            // order; that order must match insertTopic's parameters.
            for (int i = 0; i < records.size(); i++) {

                HashMap<String, String> map = records.get(i);

                database.insertTopic(map.get("Cat"), map.get("Topic"), map.get("Image"), map.get("Img1"),
                        map.get("Img2"), map.get("Img3"), map.get("Img4"), map.get("Img5"),
                        map.get("Img6"), map.get("Img7"), map.get("Img8"), map.get("Img9"),
                        map.get("Descp"), map.get("Txt1"), map.get("Txt2"), map.get("Txt3"),
                        map.get("Txt4"), map.get("Txt5"), map.get("Txt6"), map.get("Txt7"),
                        map.get("Txt8"), map.get("Txt9"), map.get("SeqFlg"));
            }
            // The bar is hidden only after all inserts, so it stays visible for the whole
            // first-run load.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Clearing the translucent-status flag and drawing the system bar backgrounds lets the
        // colours set below show.
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The bar colour setters exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        // The bar is visible from the start and is hidden either after the first-run load or
        // straight away when the database already exists.
        progressBar = findViewById(R.id.viewProgressBar);
        progressBar.setVisibility(View.VISIBLE);
        boolean doesDBExist = false;
        // Only the file's existence decides whether the XML is loaded; an existing file skips the
        // load, whatever it contains.
        File databaseFile = getApplicationContext().getDatabasePath("MyPlumber.db");
        database = new DatabaseHelper(this);

        if (!databaseFile.exists()) {
            doesDBExist = false;
        } else {
            doesDBExist = true;
        }
        if(!doesDBExist) {
            // The task runs asynchronously, so the grid setup below goes on while records are
            // still being parsed.
            new LoadRecordsTask().execute();
        } else {
            Log.i("Database", "Found");
            progressBar.setVisibility(View.GONE);
        }

        recyclerView = findViewById(R.id.cardrecycler_view);

        // The list is created before the adapter and filled through loadItems after setAdapter.
        items = new ArrayList<>();
        adapter = new TopicGridAdapter(this, items);

        // Two columns; the decoration below is given the same span count of 2 so that its column
        // arithmetic matches.
        GridLayoutManager mLayoutManager =
            new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // 10 dp gaps with includeEdge true, so the outer edges get the same gap as the space
        // between cards.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        loadItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share branch uses this ACTION_SEND intent.
        Intent intent = new Intent(Intent.ACTION_SEND);
        int id = item.getItemId();

        switch (id) {
            case R.id.more_apps:
                try {
                    // The market: URI is handled by an installed store app. If no app can handle
                    // it, ActivityNotFoundException is thrown and the same search opens as a web
                    // page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio&c=apps")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Sample Studio&c=apps")));
                }
                return true;
            case R.id.share:
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "My Plumber");
                // The shared text is the store listing address built from this app's package name.
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, "Share via"));
                return true;
            case R.id.rate:
                try {
                    // Same fallback as more_apps: the store app first, the web listing otherwise.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;
        }

        // Items other than these three go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits the spacing between neighbouring cells so that every column gets the same total
     * horizontal inset, and thus the same width.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is the adapter position modulo the span count, which holds as long as
            // every item spans one column.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spacing 20 and spanCount 2, column 0 gets left 20 and right 10, and column
                // 1 gets left 10 and right 20. Each column's insets total 30, and the gap between
                // them is 10 + 10 = 20, equal to the outer edges. Integer division truncates when
                // spacing is not divisible by spanCount.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top inset, while every row gets a bottom inset, so
                // each gap between rows is one spacing wide.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the same example gives column 0 left 0 and right 10, and column 1
                // left 10 and right 0: the inner gap is 20, the outer edges are 0, and each
                // column's insets total 10.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Every row but the first gets a top inset, so there is no space above the first
                // row or below the last.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
