/*
 * Lists audio files saved under Music/radio_zambia by querying MediaStore, sorts them newest
 * first, and shows them in a RecyclerView through Music_adapter. Loading happens only when the
 * storage or audio permission check passes; otherwise a permission set suited to the API level is
 * requested. Swipe-to-refresh, onResume after a 200 ms delay, and an adapter callback carrying
 * "true" all go through onRefresh. Every query relies on fragmentActivity, which onAttach sets.
 */
package burundi.com.radio.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import burundi.com.radio.R;
import burundi.com.radio.adapters.Music_adapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Recording_fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Music_adapter.Valuechange {
    SwipeRefreshLayout swipe_refresh;
    RecyclerView recycler_main;
    FragmentActivity fragmentActivity;
    TextView no_list;
    ArrayList<File> recordings = new ArrayList<>();
    /**
     * Only element 0 of each array is checked before requesting, but the whole array is requested
     * under code 200.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] permissions2 = {Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET};

    public Recording_fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_fragment, container, false);
        // This must run before loadRecordings(), which uses swipe_refresh, recycler_main and
        // no_list.
        assignids(view);
        // Check the storage permission
        boolean valid_permission = checkStoragePermission();
        if (valid_permission) {
            loadRecordings();
        } else {
            // API 33+ requests permissions2, API 23–32 requests the legacy storage set, and
            // API 22 and below grant permissions at install, so the list loads directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // When the request is skipped or denied, nothing calls loadRecordings, so the
                // spinner started in assignids keeps running until a later refresh succeeds.
                if (fragmentActivity != null && (isAdded()) && (ActivityCompat.checkSelfPermission(fragmentActivity, permissions2[0]) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(permissions2, 200);
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (fragmentActivity != null && (isAdded()) && (ActivityCompat.checkSelfPermission(fragmentActivity, permissions[0]) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(permissions, 200);
                }
            } else {
                loadRecordings();
            }
        }
        return view;
    }

    /**
     * On API 33+ this checks READ_MEDIA_AUDIO, and on older versions WRITE_EXTERNAL_STORAGE. It
     * needs fragmentActivity, so it can only be called after onAttach.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkStoragePermission() {
        int res;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            res = fragmentActivity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            res = fragmentActivity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return res == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("resume_called", "resume_called");
        // The Handler is bound to the main looper, because onResume runs on the main thread. The
        // fragment may be detached by the time the runnable runs, which is why onRefresh checks
        // isAdded() before loading. Because it runs on every resume, the list is retried each time
        // the fragment returns to the foreground.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 200);
    }

    private void loadRecordings() {
        // Clearing first keeps repeated refreshes from adding the same files twice.
        recordings.clear();

        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA
        };

        String selection;
        String[] selectionArgs;

        // Android 10+ (API 29+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH must equal "Music/radio_zambia/" exactly, including the trailing
            // slash, so files in subfolders are left out.
            selection = MediaStore.Audio.Media.RELATIVE_PATH + "=?";
            selectionArgs = new String[]{
                    Environment.DIRECTORY_MUSIC + "/radio_zambia/"
            };
        }
        // Android 9 et inférieur
        else {
            File mediaDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            // Older versions have no RELATIVE_PATH, so this matches absolute paths by prefix.
            // Because of the trailing %, files in subfolders also match here.
            selection = MediaStore.Audio.Media.DATA + " LIKE ?";
            selectionArgs = new String[]{
                    mediaDir.getAbsolutePath() + "/radio_zambia/%"
            };
        }

        // No sort order is passed because the list is sorted by file modification time after the
        // query.
        Cursor cursor = fragmentActivity.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
        );

        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                String path = cursor.getString(columnIndex);
                File file = new File(path);

                // MediaStore can still list a file that has been deleted from disk. Checking
                // exists() keeps such entries out of the list.
                if (file.exists()) {
                    recordings.add(file);
                }
            }
            cursor.close();

            if (!recordings.isEmpty()) {
                no_list.setVisibility(View.GONE);
                // Newest first: with o1 at 1000 and o2 at 2000, Long.compare(2000, 1000) returns
                // 1, so o2 sorts before o1.
                Collections.sort(recordings, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return Long.compare(o2.lastModified(), o1.lastModified());
                    }
                });

                // A new adapter is built on every load. Registering this fragment as its
                // Valuechange lets the adapter trigger a reload through onValueChange.
                Music_adapter adapter = new Music_adapter(fragmentActivity, recordings);
                recycler_main.setLayoutManager(new LinearLayoutManager(getContext()));
                recycler_main.setAdapter(adapter);
                adapter.setValuechange(this);
            } else {
                no_list.setVisibility(View.VISIBLE);
                no_list.setText(getString(R.string.no_recordings_found));
            }

        } else {
            if (cursor != null) {
                cursor.close();
            }
            no_list.setVisibility(View.VISIBLE);
            no_list.setText(getString(R.string.no_recordings_found));
        }

        // Every path through this method reaches this line, so the spinner stops whether or not
        // any files were found.
        swipe_refresh.setRefreshing(false);
    }

    private void assignids(View view) {
        swipe_refresh = view.findViewById(R.id.swipe_refresh);
        no_list = view.findViewById(R.id.no_list);
        recycler_main = view.findViewById(R.id.recycler_main);
        // The spinner starts on, and loadRecordings() turns it off.
        swipe_refresh.setRefreshing(true);
        swipe_refresh.setOnRefreshListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        fragmentActivity = (FragmentActivity) context;
        super.onAttach(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRefresh() {
        boolean valid_permission = checkStoragePermission();

        if (valid_permission) {
            // isAdded() guards against the delayed runnable or an adapter callback arriving after
            // the fragment has been detached.
            if (isAdded()) {
                loadRecordings();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (fragmentActivity != null && (isAdded()) && (ActivityCompat.checkSelfPermission(fragmentActivity, permissions2[0]) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(permissions2, 200);
                }

            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (fragmentActivity != null && (isAdded()) && (ActivityCompat.checkSelfPermission(fragmentActivity, permissions[0]) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(permissions, 200);
                }
            } else {
                // API 22 and below grant permissions at install, so this branch loads as long as
                // the fragment is still attached.
                if (isAdded()) {
                    loadRecordings();
                }
            }
        }
    }

    @Override
    public void onValueChange(String data) {
        // Only the exact string "true" triggers a reload and any other value is ignored. A null
        // value throws NullPointerException.
        if (data.equals("true")) {
            onRefresh();
        }
    }
}
