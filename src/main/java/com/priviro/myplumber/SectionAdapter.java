/*
 * Shows a vertical list of sections, each with a title label and its own inner RecyclerView of
 * topics. Binding a section installs a new vertical LinearLayoutManager and a new ItemAdapter over
 * that section's topics, so the inner list is rebuilt on every bind, including when a recycled
 * holder is reused for another section. The outer list scrolls; inner lists have nested scrolling
 * turned off so they do not take the scroll gesture from it.
 */
package com.priviro.myplumber;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class SectionAdapter  extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder>{

    private Context context;
    private ArrayList<SectionItem> sections;

    public SectionAdapter(Context context, ArrayList<SectionItem> sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public void onBindViewHolder(SectionViewHolder sectionViewHolder, int i) {
        final SectionItem section = sections.get(i);
        sectionViewHolder.label.setText(section.getTitle());

        //Setup recycler view
        sectionViewHolder.recycler.setHasFixedSize(true);
        // With nested scrolling off, drags on an inner list scroll the outer one instead.
        sectionViewHolder.recycler.setNestedScrollingEnabled(false);

        // A layout manager can belong to only one RecyclerView, so each bind creates its own
        // rather than sharing one across holders.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        sectionViewHolder.recycler.setLayoutManager(layoutManager);

        //set up data adapter
        ItemAdapter adapter = new ItemAdapter(context, section.getItems());
        // Setting a new adapter drops the items left from whichever section this holder showed
        // before.
        sectionViewHolder.recycler.setAdapter(adapter);
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.section_custom_row_layout, viewGroup, false);
        return new SectionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    //view holder class
    class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView label;
        private RecyclerView recycler;

        public SectionViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in section_custom_row_layout, or the fields stay null and the
            // first bind throws.
            label = itemView.findViewById(R.id.section_label);
            recycler = itemView.findViewById(R.id.item_recycler_view);
        }
    }

}
