/*
 * Draws one activity, named by the launch.activity system property, into a PNG at launch.png,
 * using Robolectric native graphics on a 360 by 1400 dp xhdpi screen. Launch sets both properties
 * and runs this class through JUnit.
 */
package com.valvatia.multipointfurniture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Run by {@link Launch} (not a test): draws the activity named by launch.activity into launch.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class LaunchScreen {

    @Test
    @SuppressWarnings("unchecked")
    public void draw() throws Exception {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(System.getProperty("launch.activity"));
        // setup runs create, start and resume; visible attaches the window, so the decor view gets
        // a size to draw into.
        Activity activity = Robolectric.buildActivity(type).setup().visible().get();
        // the requests run on Rx's io threads; their answers come back through the main looper
        for (int i = 0; i < 150; i++) {
            // 150 rounds of idle plus a 20 ms sleep give the requests about 3 seconds to answer;
            // idle alone would not wait for work still running on other threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        // At xhdpi (2x) a decor filling the configured screen comes to 720 by 2800 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launch.png"));
        // getAbsoluteFile comes first, so a bare name such as out.png still has a parent directory
        // to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
