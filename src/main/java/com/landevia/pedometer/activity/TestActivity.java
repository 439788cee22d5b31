/*
 * Test screen built directly on Activity, so it uses setContentView and no shared title bar. It
 * logs the current time and wires the add button to a TestDataClickListener and the send button to
 * a SyncClickListener, both given this activity.
 */
package com.landevia.pedometer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;

public class TestActivity extends Activity{
	private Button  addButton;
	private Button sendButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.test);
		addButton = (Button) findViewById(IdRes.btnAdd);
		sendButton = (Button) findViewById(IdRes.btnSend);
		
		Log.d("Pedometer","the current tiem"+System.currentTimeMillis());
		addButton.setOnClickListener(new TestDataClickListener(this));
		
		sendButton.setOnClickListener(new SyncClickListener(this));
		
	}
	
}
