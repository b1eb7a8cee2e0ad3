/*
 * Shows topics as cards with a title and a thumbnail loaded through Glide. Each bind tags the
 * thumbnail with the card's one-based position and attaches a TopicCardClickListener, which turns
 * that number into a category name when the card is tapped. The order of the topics list therefore
 * decides which category each card opens.
 */
package com.priviro.myplumber;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class TopicGridAdapter extends RecyclerView.Adapter<TopicGridAdapter.CardViewHolder>{
    private Context context;
    private List<Topic> topics;

    public TopicGridAdapter(Context context, List<Topic> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        Topic topic = this.topics.get(position);
        holder.title.setText(topic.getTopicName());
        // Stores position + 1, so position 6 becomes 7 and maps to Tools in
        // TopicCardClickListener; reordering or adding topics changes which category a card opens.
        holder.thumbnail.setTag( R.id.cardthumbnail,Integer.valueOf(position+ 1));
        // Glide loads the drawable by resource id and places it in the thumbnail, replacing any
        // image left from a recycled card.
        Glide.with(context)
                .load(Integer.valueOf(topic.getImageResId()))
                .into(holder.thumbnail);

        // Attached on every bind; the listener reads the tag at click time, so it always sees the
        // current position.
        holder.thumbnail.setOnClickListener(new TopicCardClickListener(this));
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview, parent, false);
        return new CardViewHolder(view);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;

        public CardViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.cardtitle);
            thumbnail = itemView.findViewById(R.id.cardthumbnail);
        }
    }
}
