/*
 * Shows the activity_check_out layout and nothing more; it reads no extras, sets no listeners and
 * makes no requests.
 */
package com.calsatro.wholesaller.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calsatro.wholesaller.R;

public class CheckOutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
    }
}
