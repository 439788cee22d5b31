/*
 * Shows the given text as the whole screen, in a text view built in code without a layout.
 */
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the text of a scanned QR code that is not a web address (extra "extra_text").
 */
public class ScanResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra("extra_text"));
        setContentView(textView);
    }
}
