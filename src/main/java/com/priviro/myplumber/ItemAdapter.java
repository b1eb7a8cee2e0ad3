/*
 * Binds a list of Topic objects to rows inflated from item_custom_row_layout, each showing a label
 * and an image. SectionAdapter creates one of these per section for its inner list. Every bind
 * gives the image a fresh DetailClickListener holding this adapter and the bound topic, so a
 * recycled row always opens the topic it currently shows.
 */
package com.priviro.myplumber;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ItemAdapter  extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    /**
     * Package-private so DetailClickListener can read it to build its intent and toast.
     */
    Context context;
    private List<Topic> items;

    public ItemAdapter(Context context, List<Topic> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, final int i) {
        final Topic item = items.get(i);
        viewHolder.image.setImageResource(item.getImageResId());
        viewHolder.label.setText(item.getTopicName());
        // A new listener per bind replaces the one left from the row's previous topic.
        viewHolder.image.setOnClickListener(new DetailClickListener(this,item));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_custom_row_layout, viewGroup, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView label;
        private ImageView image;

        public ItemViewHolder(View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.item_label);
            image = itemView.findViewById(R.id.item_img);
        }
    }

}
