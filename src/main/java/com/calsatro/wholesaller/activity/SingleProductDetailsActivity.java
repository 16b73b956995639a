package com.calsatro.wholesaller.activity;

import androidx.appcompat.app.AppCompatActivity;

public class SingleProductDetailsActivity extends AppCompatActivity {
}
