/*
 * End-to-end tests of changing the avatar on the profile screen. chooseNewPicture opens the
 * screen, waits for the profile, and feeds the album-pick and crop results back by hand, leaving
 * Save enabled. The success test saves and checks that the profile's new key serves the newest
 * compressed file byte for byte. The failure test points the https proxy port at a closed port,
 * then checks the failure toast, the screen still open and the old key kept. The controller is
 * kept in a field so the screen is always destroyed after each test.
 */
package com.valvatia.multipointfurniture.mvp.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.ServerTestCase;
import com.valvatia.multipointfurniture.mvp.home.http.HomeApi;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;
import com.valvatia.multipointfurniture.mvp.mine.ui.MineInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import javax.imageio.ImageIO;

/**
 * MineInfoActivity's avatar change from end to end: a picture from the album, cropped, compressed
 * (CompressHelper), the upload token (wx/getUploadToken), the upload through the Qiniu SDK to the
 * storage stand-in (reached through the run's https proxy and trust store, see the pom), and the
 * save with the returned key as headImgKey.
 */
public class AvatarUploadTest extends ServerTestCase {
    /**
     * Held so closeScreen can destroy the screen even when a test fails partway through.
     */
    private ActivityController<MineInfoActivity> screen;

    @After
    public void closeScreen() {
        if (screen != null) {
            screen.destroy();
        }
    }

    @Test
    public void chosenPictureIsUploadedAndBecomesTheAvatar() throws IOException {
        signInDemo();
        MineInfoActivity activity = chooseNewPicture();
        activity.findViewById(R.id.bt_save).performClick();

        waitUntil(() -> activity.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
        // One more second of looper time lets delayed main-thread work run before the screen's
        // closing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        // the server hands out the storage's key as the avatar and serves the compressed upload there
        LoginUserInfo profile = profile();
        // The avatar URL ends with the upload path and the key the server saved.
        assertTrue(profile.getHeadImgUrl().endsWith("upload/" + profile.getResourceKey()));
        // The newest file named compress_ in the cache directory is taken as the uploaded one.
        // orElseThrow fails the test if compression wrote nothing.
        File compressed = Arrays.stream(RuntimeEnvironment.getApplication().getCacheDir().listFiles())
                .filter(f -> f.getName().startsWith("compress_"))
                .max(Comparator.comparingLong(File::lastModified)).orElseThrow();
        try (InputStream served = new URL(profile.getHeadImgUrl()).openStream()) {
            // The served bytes must equal the compressed file, not the cropped original.
            assertArrayEquals(Files.readAllBytes(compressed.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void unreachableStorageKeepsTheOldAvatar() throws IOException {
        signInDemo();
        // The old key is read before the change so it can be compared afterwards.
        String before = profile().getResourceKey();
        MineInfoActivity activity = chooseNewPicture();
        String proxyPort = System.getProperty("https.proxyPort");
        // Port 0 binds a free port. The socket closes when the try ends, so the port then has no
        // listener and the upload's connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            activity.findViewById(R.id.bt_save).performClick();
            waitUntil(() -> activity.getString(R.string.update_value_failed).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The original port is restored even on failure. chooseNewPicture already asserted it
            // is not null.
            System.setProperty("https.proxyPort", proxyPort);
        }
        assertFalse(activity.isFinishing());
        // The progress dialog must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, profile().getResourceKey());
    }

    /** The profile screen open, a new picture picked and cropped as the system hands them back. */
    private MineInfoActivity chooseNewPicture() throws IOException {
        // Without the https proxy settings the upload cannot reach storage, so the test stops
        // here.
        assertNotNull("run through the pom: its settings route the SDK to the storage stand-in",
                System.getProperty("https.proxyPort"));
        screen = Robolectric.buildActivity(MineInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineInfoActivity.class)).setup();
        MineInfoActivity activity = screen.get();
        EditText nickname = activity.findViewById(R.id.et_nickName);
        // The nickname fills in only once the profile answer has arrived.
        waitUntil(() -> nickname.getText().length() > 0);

        activity.findViewById(R.id.iv_head).performClick();
        // The head image opens a dialog, and its album entry starts the pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1003, pick.requestCode);
        // The picked picture comes back as a content URI in the result's data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1004, crop.requestCode);
        // The crop request names its output file. The test writes a 140×140 JPEG there as the
        // cropped picture, creating the parent folders first.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropFile = new File(output.getPath());
        cropFile.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(140, 140, BufferedImage.TYPE_INT_RGB), "jpg", cropFile);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Save becomes enabled only after the crop result arrives.
        assertTrue(activity.findViewById(R.id.bt_save).isEnabled());
        return activity;
    }

    /**
     * Reads the signed-in profile straight from the server, independent of the screen.
     */
    private static LoginUserInfo profile() {
        return api(HomeApi.class).getMyBaseInfo(params()).toBlocking().first();
    }
}
