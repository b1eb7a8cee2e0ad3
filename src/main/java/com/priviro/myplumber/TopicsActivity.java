/*
 * Lists the topics of one category, whose name comes from the Master extra set by
 * TopicCardClickListener. It loads every matching row through DatabaseHelper, turns each into a
 * Topic with its drawable looked up by name, and wraps each topic in its own untitled SectionItem.
 * A SectionAdapter then shows those one-topic sections, and the up button closes the activity.
 */
package com.priviro.myplumber;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicsActivity extends AppCompatActivity {

    ArrayList<HashMap<String, String>> rows;
    private RecyclerView recyclerView;
    private List<Topic> topics;
    private List<Topic> sectionItems;
    String category;
    DatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics);

        Window window = this.getWindow();
        // Clearing translucent status and enabling system bar backgrounds are needed for the bar
        // colours set below to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setNavigationBarColor and setStatusBarColor only exist from Lollipop onward, so older
        // devices keep their default bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorPrimary));
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimary));
        }
        // Shows the up arrow; its tap arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        dbHelper = new DatabaseHelper(this);
        Intent intent = getIntent();
        category = intent.getStringExtra("Master");
        // An unknown category gives an empty list, so the screen shows no sections.
        rows = dbHelper.findByCategory(category);
        setTitle(category);
        recyclerView = findViewById(R.id.sectioned_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ArrayList<SectionItem> sections = new ArrayList<SectionItem>();
        topics = new ArrayList<>();
        sectionItems = new ArrayList<>();
        Resources resources = getResources();
        for (int i = 0; i < rows.size(); i++) {
            HashMap<String, String> row = rows.get(i);
            // Looks up a drawable whose name is the row's image text; getIdentifier returns 0 when
            // no such drawable exists.
            int imageResId = resources.getIdentifier(row.get("image"), "drawable", getPackageName());
            topics.add(new Topic(row.get("topic"), imageResId));
            sectionItems.add(new Topic(row.get("topic"), imageResId));
            // Each row becomes its own section with an empty title and exactly one topic, so three
            // matching rows give three sections.
            sections.add(new SectionItem("", sectionItems));
            // A new list is needed so the next row's topic is not added to the section just
            // created, which keeps a reference to the old list.
            sectionItems = new ArrayList<>();


        }

        //create an adapter to add the View data.
        SectionAdapter sectionAdapter = new SectionAdapter(this, sections);
        //set the adapter object to the Recyclerview
        recyclerView.setAdapter(sectionAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home id finishes the activity; true is returned for every item, so each
        // selection counts as handled here.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


}
