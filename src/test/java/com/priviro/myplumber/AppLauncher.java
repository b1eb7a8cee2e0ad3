package com.priviro.myplumber;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part, as a device would. It starts the manifest's launcher activity,
 * lets first-run seeding and the image loads finish, prints the titles of the cards it shows and
 * saves a picture of the window to target/main-screen.png. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Resolves the launcher activity from the manifest rather than naming a class, so the run
        // starts whatever the app declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, so the window has a laid-out size.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Seeding and image loads run on background threads. Without this wait the grid may still
        // be empty.
        Host.finishSeeding(activity);
        RecyclerView cards = activity.findViewById(R.id.cardrecycler_view);
        // Only attached children are listed. Cards scrolled out of view are not children.
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView title = cards.getChildAt(i).findViewById(R.id.cardtitle);
            System.out.println("Card: " + title.getText());
        }
        View window = activity.getWindow().getDecorView();
        // A zero window size would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels depend on the native graphics mode declared on the class.
        window.draw(new Canvas(picture));
        // FileOutputStream does not create directories, so target/ has to exist already, as it
        // does under Maven.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
    }
}
