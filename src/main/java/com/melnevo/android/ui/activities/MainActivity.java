/*
 * A plain activity that only shows the fragment_buttons layout; it has no state or listeners of
 * its own.
 */
package com.melnevo.android.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melnevo.android.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_buttons);
    }
}
