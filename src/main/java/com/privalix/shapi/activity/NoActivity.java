/*
 * Shows its layout, starts MainActivity and finishes at once, so it leaves no entry of its own in
 * the back stack.
 */
package com.privalix.shapi.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.privalix.shapi.MainActivity;
import com.privalix.shapi.R;

public class NoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
