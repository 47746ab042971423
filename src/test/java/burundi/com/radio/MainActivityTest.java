/*
 * Drives the real MainActivity under Robolectric and checks what its recordings screen shows. Each
 * test writes files into the recordings folder and may register MediaStoreStub as the "media"
 * provider. It then starts the activity and idles the main looper for 200 ms, so that delayed
 * reloads run before Start.screen reads the rows or the empty-list text. The permission tests
 * check which permissions are asked for and in what order, grant them, then pause and resume.
 */
package burundi.com.radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import burundi.com.radio.constant.Constant;
import burundi.com.radio.fragments.Recording_fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The folder under Robolectric's external storage, at Constant.DOWNLOAD_PATH, where each test
     * places its recordings.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), Constant.DOWNLOAD_PATH);

    /**
     * Writes each file with its own name as content and stamps its modification time, which lets a
     * test fix the newest-first order: 3_000_000 comes before 2_000_000.
     */
    private File recording(String name, long modified) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(modified);
        return file;
    }

    /**
     * Grants READ_MEDIA_AUDIO before setup so the activity already holds it. Without
     * withMediaStore, no provider answers "media".
     */
    private ActivityController<MainActivity> start(boolean withMediaStore) {
        if (withMediaStore) {
            Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /** Runs what the screen posts, the reload 200 ms after a resume included. */
    private void settle() {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void startsOnRecordingsScreenAndShowsNoneWithoutMediaStore() {
        MainActivity activity = start(false).get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof Recording_fragment);
        assertEquals("No recordings found\n", Start.screen(activity));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void listsAudioRecordingsNewestFirstSkippingGoneFiles() throws IOException {
        recording("old.mp3", 1_000_000);
        recording("new.wav", 3_000_000);
        recording("mid.m4a", 2_000_000);
        // an entry that the media store lists whose file is gone from disk
        Files.createSymbolicLink(new File(folder, "gone.mp3").toPath(), new File(folder, "nowhere").toPath());
        // The expected order follows modification time (3_000_000, 2_000_000, 1_000_000), not name
        // or creation order. gone.mp3 is absent because its link target does not exist.
        assertEquals("new.wav\nmid.m4a\nold.mp3\n", Start.screen(start(true).get()));
    }

    @Test
    public void asksForAudioPermissionFirstAndListsOnceGranted() throws IOException {
        asksThenLists(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET);
    }

    @Test
    public void asksForStoragePermissionBeforeAndroid13AndListsOnceGranted() throws IOException {
        int sdk = Build.VERSION.SDK_INT;
        // Makes the device report Android 11 so the pre-13 permission branch runs. The finally
        // restores it because SDK_INT is static and would otherwise leak into later tests in the
        // same JVM.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            asksThenLists(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * With no permission granted, screen must return an empty string: no rows, and not even the
     * empty-list text. After exactly the asked permissions are granted, a pause, a resume and
     * settle must show the single recording.
     */
    private void asksThenLists(String... asked) throws IOException {
        recording("a.mp3", 1_000_000);
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(asked, request.requestedPermissions);
        assertEquals("", Start.screen(controller.get()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        controller.pause().resume();
        settle();
        assertEquals("a.mp3\n", Start.screen(controller.get()));
    }

    @Test
    public void swipeAndResumeReadTheListAgainWithNoRowTwice() throws IOException {
        recording("a.mp3", 1_000_000);
        ActivityController<MainActivity> controller = start(true);
        recording("b.mp3", 2_000_000);
        ((SwipeRefreshLayout.OnRefreshListener) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content)).onRefresh();
        settle();
        assertEquals("b.mp3\na.mp3\n", Start.screen(controller.get()));
        recording("c.mp3", 3_000_000);
        controller.pause().resume();
        settle();
        // Each reload must replace the rows, not append to them, so after the resume every file
        // shows exactly once.
        assertEquals("c.mp3\nb.mp3\na.mp3\n", Start.screen(controller.get()));
    }

    @Test
    public void deletingARowDeletesItsFileAndReloads() throws IOException {
        File older = recording("a.mp3", 1_000_000);
        File newer = recording("b.mp3", 2_000_000);
        MainActivity activity = start(true).get();
        RecyclerView recycler = activity.findViewById(R.id.recycler_main);
        // Row 0 is the newest file, b.mp3. Its file must be gone right after the click, while the
        // shown list is checked only after settle.
        recycler.getChildAt(0).findViewById(R.id.delete).performClick();
        assertFalse(newer.exists());
        settle();
        assertEquals("a.mp3\n", Start.screen(activity));
        recycler.getChildAt(0).findViewById(R.id.delete).performClick();
        assertFalse(older.exists());
        settle();
        assertEquals("No recordings found\n", Start.screen(activity));
    }

    @Test
    public void getRadioXMLGivesTheAssetTextOrTheApiUrl() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the expected text from the source tree by a relative path, so the test must run
        // with the module directory as its working directory.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/radio.xml")), "UTF-8"), Constant.getRadioXML(context));
        Constant.USE_LOCAL_XML = false;
        try {
            assertEquals(Constant.api_url, Constant.getRadioXML(context));
        } finally {
            // USE_LOCAL_XML is static, so it is reset to true, the value the first assertion
            // relied on, for later tests.
            Constant.USE_LOCAL_XML = true;
        }
    }
}
