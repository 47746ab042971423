/*
 * Runs the start test as a standalone program, printing every failure's trace and exiting with 1
 * if any test fails. It also provides screen, which MainActivityTest uses to read the displayed
 * list.
 */
package burundi.com.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import burundi.com.radio.constant.Constant;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): plays the device and its user around the real MainActivity in
 * Robolectric. It copies the files of the folder -Drecordings=DIR into Music/radio_zambia/ of
 * external storage, registers MediaStoreStub, starts the app, prints the permissions it asks
 * for, grants them, lets the screen resume and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), Constant.DOWNLOAD_PATH);
        folder.mkdirs();
        File[] files = new File(System.getProperty("recordings", "")).listFiles(File::isFile);
        for (File file : files == null ? new File[0] : files) {
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        }
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        System.out.println("Asks for " + Arrays.toString(request.requestedPermissions) + ": granted");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        controller.pause().resume();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        System.out.print(screen(controller.get()));
    }

    /** What the screen shows: the no_list text, or else each row's text, a line each. */
    static String screen(Activity activity) {
        TextView noList = activity.findViewById(R.id.no_list);
        if (noList.getVisibility() == View.VISIBLE) {
            return noList.getText() + "\n";
        }
        RecyclerView recycler = activity.findViewById(R.id.recycler_main);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.append(((TextView) recycler.getChildAt(i).findViewById(R.id.name)).getText()).append("\n");
        }
        return rows.toString();
    }
}
