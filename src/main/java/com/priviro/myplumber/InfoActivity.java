/*
 * Shows one guide entry, chosen by the string extra "Detail". It fetches that entry's field map
 * through DatabaseHelper, then hides or fills a header image and text. When the entry's seqflg is
 * "X", it fills nine numbered image and text pairs the same way. Stored image names are resolved
 * to drawable ids at run time, and '@' and '#' in stored text become a blank line and a line
 * break. Separately, every onStart raises a counter shared by all instances, and from its second
 * value on an interstitial is requested from the first ready one of ten placements.
 */
package com.priviro.myplumber;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;

public class InfoActivity extends AppCompatActivity {
    /**
     * Field map of the entry being shown, filled once in onCreate and read only there.
     */
    HashMap<String, String> details;
    DatabaseHelper detailLoader;
    /**
     * Created and registered in onCreate and unregistered in onDestroy; kept in a field so that
     * the very same object can be removed.
     */
    private AdsListener adsListener;
    /**
     * Passed together with testMode to UnityAds.initialize in onCreate.
     */
    private String gameId = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = false;
    /**
     * Placement ids checked in this order by showInterstitialAd; the first one the SDK reports
     * ready is the one shown.
     */
    private String placement1 = "PlumberInter1",
            placement2 = "PlumberInter2",
            placement3 = "PlumberInter3",
            placement4 = "PlumberInter4",
            placement5 = "PlumberInter5",
            placement6 = "PlumberInter6",
            placement7 = "PlumberInter7",
            placement8 = "PlumberInter8",
            placement9 = "PlumberInter9",
            placement10 = "PlumberInter10";
    /**
     * Static, so one count spans all InfoActivity instances in the process. onStart adds 1, and a
     * shown ad resets it to 0. Opening an entry gives 1 and no ad; coming back to it or opening
     * another gives 2 and an ad is requested, which resets the count to 0 if one is shown.
     */
    static int adCounter = 0;
    /**
     * Shows at most one interstitial per call. If no placement is ready, nothing is shown and
     * adCounter stays at 2 or more, so the next onStart tries again instead of waiting for two
     * more starts.
     */
    private void showInterstitialAd() {

        if (UnityAds.isReady(placement1)) {
            adCounter = 0;
            UnityAds.show(this, placement1);
        }
        else if(UnityAds.isReady(placement2)){
            adCounter = 0;
            UnityAds.show(this, placement2);
        }
        else if(UnityAds.isReady(placement3)){
            adCounter = 0;
            UnityAds.show(this, placement3);
        }
        else if(UnityAds.isReady(placement4)){
            adCounter = 0;
            UnityAds.show(this, placement4);
        }
        else if(UnityAds.isReady(placement5)){
            adCounter = 0;
            UnityAds.show(this, placement5);
        }
        else if(UnityAds.isReady(placement6)){
            adCounter = 0;
            UnityAds.show(this, placement6);
        }
        else if(UnityAds.isReady(placement7)){
            adCounter = 0;
            UnityAds.show(this, placement7);
        }
        else if(UnityAds.isReady(placement8)){
            adCounter = 0;
            UnityAds.show(this, placement8);
        }
        else if(UnityAds.isReady(placement9)){
            adCounter = 0;
            UnityAds.show(this, placement9);
        }
        else if(UnityAds.isReady(placement10)){
            adCounter = 0;
            UnityAds.show(this, placement10);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_info);

        // Initialize SDK
        UnityAds.initialize(this, gameId, testMode);
        // The listener is registered on every onCreate, once per activity instance, and removed in
        // onDestroy.
        adsListener = new AdsListener(this);
        UnityAds.addListener(adsListener);

        // Clearing the translucent-status flag and asking the window to draw the system bar
        // backgrounds lets the bar colours set below take effect.
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setNavigationBarColor and setStatusBarColor exist only from API 21, so older devices
        // keep their default bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        // The theme must supply an action bar, since the result is used without a null check; the
        // up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        detailLoader = new DatabaseHelper(this);
        Intent intent = this.getIntent();
        // The same extra string serves both as the lookup key for the entry and as the screen
        // title.
        String category = intent.getStringExtra("Detail");
        // The lookups below use lower-case keys ("image", "descp", "seqflg", ...), so
        // findFirstByCategory must return a map keyed that way. Every key must be present, because
        // each get result is dereferenced; an empty map (no row for the name) closes the screen.
        details = detailLoader.findFirstByCategory(category);
        if (details.isEmpty()) {
            // Returning right after finish keeps the key lookups below from running on a map that
            // lacks those keys.
            finish();
            return;
        }

        setTitle(category);

        // The header views plus nine numbered image/text pairs, all taken from activity_info.
        SubsamplingScaleImageView headImageView = findViewById(R.id.headimagevw);
        SubsamplingScaleImageView imageView1 = findViewById(R.id.imageView1);
        SubsamplingScaleImageView imageView2 = findViewById(R.id.imageView2);
        SubsamplingScaleImageView imageView3 = findViewById(R.id.imageView3);
        SubsamplingScaleImageView imageView4 = findViewById(R.id.imageView4);
        SubsamplingScaleImageView imageView5 = findViewById(R.id.imageView5);
        SubsamplingScaleImageView imageView6 = findViewById(R.id.imageView6);
        SubsamplingScaleImageView imageView7 = findViewById(R.id.imageView7);
        SubsamplingScaleImageView imageView8 = findViewById(R.id.imageView8);
        SubsamplingScaleImageView imageView9 = findViewById(R.id.imageView9);
        TextView headTextView = findViewById(R.id.headtxtvw);
        TextView textView1 = findViewById(R.id.txtvw1);
        TextView textView2 = findViewById(R.id.txtvw2);
        TextView textView3 = findViewById(R.id.txtvw3);
        TextView textView4 = findViewById(R.id.txtvw4);
        TextView textView5 = findViewById(R.id.txtvw5);
        TextView textView6 = findViewById(R.id.txtvw6);
        TextView textView7 = findViewById(R.id.txtvw7);
        TextView textView8 = findViewById(R.id.txtvw8);
        TextView textView9 = findViewById(R.id.txtvw9);
        // Used to turn stored drawable names into resource ids through getIdentifier.
        Resources res = this.getResources();

        int imageId;
        // An empty image name means no picture: the view is set GONE so it takes no space in the
        // layout.
        if(details.get("image").equals("")){
            headImageView.setVisibility(View.GONE);
        }else{
            // getIdentifier looks the name up among this package's drawables at run time, so a
            // stored name such as "tools" yields the id of R.drawable.tools; resource names carry
            // no file extension.
            imageId = res.getIdentifier(details.get("image"), "drawable", this.getPackageName());
            headImageView.setVisibility(View.VISIBLE);
            headImageView.setImage(ImageSource.resource(imageId));
        }
        // Stored text uses '@' for a paragraph break and '#' for a line break. For example, "Shut
        // the valve@Remove the cap#Clean it" becomes "Shut the valve", a blank line, "Remove the
        // cap", then "Clean it" on the next line. Neither character is special in a regular
        // expression, so replaceAll matches them literally.
        headTextView.setText(details.get("descp").replaceAll("@", "\n\n").
                replaceAll("#", "\n"));
        // Only an exact upper-case "X" fills the nine step pairs; any other value leaves them as
        // inflated from the layout and fills just the header.
        if(details.get("seqflg").equals("X")){
            // Each step i follows the header's rules with the keys img i and txt i: an empty image
            // name hides that step's picture, while its text is always set.
            if(details.get("img1").equals("")){
                imageView1.setVisibility(View.GONE);
            }else{
                imageId = res.getIdentifier(details.get("img1"), "drawable", this.getPackageName());
                imageView1.setVisibility(View.VISIBLE);
                imageView1.setImage(ImageSource.resource(imageId));
            }
            textView1.setText(details.get("txt1").replaceAll("@", "\n\n").
                    replaceAll("#", "\n"));
            if(details.get("img2").equals("")){
                imageView2.setVisibility(View.GONE);
            }else{
                imageId = res.getIdentifier(details.get("img2"), "drawable", this.getPackageName());
                imageView2.setVisibility(View.VISIBLE);
                imageView2.setImage(ImageSource.resource(imageId));
            }
            textView2.setText(details.get("txt2").replaceAll("@", "\n\n").
                    replaceAll("#", "\n"));
            if(details.get("img3").equals("")){
                imageView3.setVisibility(View.GONE);
            }else{
                imageId = res.getIdentifier(details.get("img3"), "drawable", this.getPackageName());
                imageView3.setVisibility(View.VISIBLE);
                imageView3.setImage(ImageSource.resource(imageId));
            }
            textView3.setText(details.get("txt3").replaceAll("@", "\n\n").
                    replaceAll("#", "\n"));
            // Steps are independent: a missing picture in one step hides neither its text nor any
            // other step.
            if(details.get("img4").equals("")){
                imageView4.setVisibility(View.GONE);
            }else{
                imageId = res.getIdentifier(details.get("img4"), "drawable", this.getPackageName());
                imageView4.setVisibility(View.VISIBLE);
                imageView4.setImage(ImageSource.resource(imageId));
            }
            textView4.setText(details.get("txt4").replaceAll("@", "\n\n").
                    replaceAll("#", "\n"));
            if(details.get("img5").equals("")){
                imageView5.setVisibility(View.GONE);
            }else{
                imageId = res.getIdentifier(details.get("img5"), "drawable", this.getPackageName());
                imageView5.setVisibility(View.VISIBLE);
                imageView5.setImage(ImageSource.resource(imageId));
            }
            textView5.setText(details.get("txt5").replaceAll("@", "\n\n").
                    replaceAll("#", "\n"));
            if(details.get("img6").equals("")){
                imageView6.setVisibility(View.GONE);
            }else{
                imageId = res.getIdentifier(details.get("img6"), "drawable", this.getPackageName());
                imageView6.setVisibility(View.VISIBLE);
                imageView6.setImage(ImageSource.resource(imageId));
            }
            textView6.setText(details.get("txt6").replaceAll("@", "\n\n").
                    replaceAll("#", "\n"));
            if(details.get("img7").equals("")){
                imageView7.setVisibility(View.GONE);
            }else{
                imageId = res.getIdentifier(details.get("img7"), "drawable", this.getPackageName());
                imageView7.setVisibility(View.VISIBLE);
                imageView7.setImage(ImageSource.resource(imageId));
            }
            textView7.setText(details.get("txt7").replaceAll("@", "\n\n").
                    replaceAll("#", "\n"));
            if(details.get("img8").equals("")){
                imageView8.setVisibility(View.GONE);
            }else{
                imageId = res.getIdentifier(details.get("img8"), "drawable", this.getPackageName());
                imageView8.setVisibility(View.VISIBLE);
                imageView8.setImage(ImageSource.resource(imageId));
            }
            textView8.setText(details.get("txt8").replaceAll("@", "\n\n").
                    replaceAll("#", "\n"));
            if(details.get("img9").equals("")){
                imageView9.setVisibility(View.GONE);
            }else{
                imageId = res.getIdentifier(details.get("img9"), "drawable", this.getPackageName());
                imageView9.setVisibility(View.VISIBLE);
                imageView9.setImage(ImageSource.resource(imageId));
            }
            // The ninth pair is the last one, so nine is the most steps this screen can show.
            textView9.setText(details.get("txt9").replaceAll("@", "\n\n").
                    replaceAll("#", "\n"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; finishing returns to the activity
        // underneath.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // true is returned for every item, so a selection is reported as handled even when no
        // action was taken.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in onCreate. This also happens when onCreate finished early
        // for an empty entry, because the listener was added before that check.
        UnityAds.removeListener(adsListener);
        super.onDestroy();
    }

    /**
     * onStart runs on first display and again each time the activity comes back into view, for
     * instance after an activity on top is closed or the app returns from the background; each of
     * these counts toward the next ad.
     */
    @Override
    protected void onStart() {
        super.onStart();
        adCounter++;
        // The threshold of 2 means no ad on the first start after a reset; an ad is requested only
        // from the second start on.
        if(adCounter >= 2) {
            showInterstitialAd();
        }
    }
}
