/*
 * Closes itself at once: onCreate runs the base setup, then finish() ends the activity without
 * showing a layout.
 */
package net.calnevio.store.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class HelloWorldActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }

}
