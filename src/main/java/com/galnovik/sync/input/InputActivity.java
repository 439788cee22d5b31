/*
 * Screen for typing text that is sent to the connected device. It opens with an initial text and
 * input type. Send delivers the typed text as an INPUT pack with code 1, and delete sends a delete
 * key as code 4. The screen closes on back or when the INPUT_END broadcast arrives.
 */
package com.galnovik.sync.input;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.TitleBarView;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;

public class InputActivity extends Activity implements View.OnClickListener, BackPressedListener {

	private StringBuilder inputBuffer = new StringBuilder();

	private EditText editText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		Intent intent = getIntent();
		String text = intent.getStringExtra("extra_input_text");
		// The input type goes to the EditText unchanged and falls back to 0 when the extra is
		// missing.
		int inputType = intent.getIntExtra("extra_input_tpye", 0);
		inputBuffer.append(text);

		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setBackPressListener(this);

		editText = (EditText) findViewById(R.id.edit_input);
		editText.setSelectAllOnFocus(true);
		editText.setText(inputBuffer.toString());
		editText.setInputType(inputType);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galnovik.action.INPUT_END");
		// This pairs with the unregister in onDestroy. exitReceiver is already set here because
		// field initializers run during construction, before onCreate.
		registerReceiver(exitReceiver, filter);
	}

	@Override
	public void onBackPressed(View view) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_send: {
			String content = editText.getText().toString();

			CmdPack pack = new CmdPack("INPUT", (byte) 1);
			pack.put((byte) 1, content);
			SyncManager.getDefault().request(pack);

			// Clears the field after each send so the next entry starts empty.
			editText.setText("");
			break;
		}
		case R.id.btn_delete: {
			CmdPack pack = new CmdPack("INPUT", (byte) 4);
			// Key 1 carries Android's KEYCODE_DEL value instead of text.
			pack.put((byte) 1, KeyEvent.KEYCODE_DEL);
			SyncManager.getDefault().request(pack);
			break;
		}
		}
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(exitReceiver);
		} catch (Exception ex) {
			Logger.error(ex.getMessage());
		}
		super.onDestroy();
	}

	private final BroadcastReceiver exitReceiver = new ExitReceiver(this);

}
