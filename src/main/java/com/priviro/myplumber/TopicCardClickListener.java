/*
 * Handles a tap on a category card in the grid. It reads the one-based position that
 * TopicGridAdapter stored in the thumbnail's tag, maps it to a fixed category name and opens
 * TopicsActivity with that name as the Master extra. Without an active connected network it shows
 * a centred short toast and opens nothing.
 */
package com.priviro.myplumber;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class TopicCardClickListener implements View.OnClickListener  {
    /**
     * Stored at construction; onClick works only from the tapped view and its context.
     */
    final TopicGridAdapter adapter;
    TopicCardClickListener(TopicGridAdapter adapter)
    {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), TopicsActivity.class);
        // The tag is keyed by R.id.cardthumbnail and set to position + 1 at bind time, so the
        // first card, position 0, gives 1 and opens Drain Repair. The cast unboxes the Integer, so
        // a view without this tag would throw here.
        int id=(int) v.getTag(R.id.cardthumbnail);
        ConnectivityManager cm = (ConnectivityManager) v.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // Values outside 1 to 7, such as an eighth card, match no case: nothing starts and no
            // toast appears.
            switch (id) {

                case 1:
                    // TopicsActivity uses this Master string as the category it queries, so it
                    // must equal a cat value stored in the database.
                    intent.putExtra("Master", "Drain Repair");
                    v.getContext().startActivity(intent);
                    break;
                case 2:
                    intent.putExtra("Master", "Faucet Repair");
                    v.getContext().startActivity(intent);
                    break;
                case 3:
                    intent.putExtra("Master", "Toilet Repair");
                    v.getContext().startActivity(intent);
                    break;
                case 4:
                    intent.putExtra("Master", "Plumbing Valves");
                    v.getContext().startActivity(intent);
                    break;
                case 5:
                    intent.putExtra("Master", "Sink Repair");
                    v.getContext().startActivity(intent);
                    break;
                case 6:
                    intent.putExtra("Master", "Plumbing Repair");
                    v.getContext().startActivity(intent);
                    break;
                case 7:
                    intent.putExtra("Master", "Tools");
                    v.getContext().startActivity(intent);
                    break;
            }
        }
        else
        {
            Toast toast = Toast.makeText(v.getContext(), "Please check your internet connection", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }

    }
}
