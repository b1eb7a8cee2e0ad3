/*
 * Handles a tap on a topic image. It opens InfoActivity with the tapped topic's title as the
 * Detail extra, but only while an active connected network exists; otherwise it shows a centred
 * short toast and starts nothing.
 */
package com.priviro.myplumber;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class DetailClickListener   implements View.OnClickListener {
    final ItemAdapter adapter;
    final Topic item;

    DetailClickListener(ItemAdapter adapter,Topic item)
    {
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onClick(View view) {

        // The intent is built from the adapter's context, which must be able to start activities.
        Intent intent = new Intent(adapter.context, InfoActivity.class);
        intent.putExtra("Detail", item.getTopicName());

        ConnectivityManager cm = (ConnectivityManager) adapter.context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means no connection, so both cases fall to the toast branch.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            adapter.context.startActivity(intent);
        }
        else {
            Toast toast = Toast.makeText(adapter.context, "Please check your internet connection", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }

    }
}
