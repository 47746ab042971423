/*
 * Shows Recording_fragment as the activity's whole content.
 */
package burundi.com.radio;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import burundi.com.radio.fragments.Recording_fragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds it only on a fresh start, because after recreation the fragment manager restores
        // the fragment and a second add would stack another copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Recording_fragment()).commit();
        }
    }
}
