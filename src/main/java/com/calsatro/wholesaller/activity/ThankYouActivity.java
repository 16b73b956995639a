/*
 * Shows a static thank-you screen from its layout, with no behavior of its own beyond displaying
 * it.
 */
package com.calsatro.wholesaller.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calsatro.wholesaller.R;

public class ThankYouActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
    }
}
