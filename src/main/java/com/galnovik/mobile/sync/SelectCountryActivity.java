/*
 * Country picker made of a list of countries, a letter strip that jumps the list to a letter, and
 * a floating letter overlay shown while a letter is picked. onCreate wires the views, adds the
 * overlay to the WindowManager and starts CountryLoadTask with this activity. countries and
 * letterIndex are package-visible fields that onItemClick and onLetterChanged read. Tapping a row
 * returns the chosen Country to the caller as the "country" extra with RESULT_OK.
 */
package com.galnovik.mobile.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.mobile.sync.citydata.CountryCodeDatabase;
import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.model.Country;
import com.galnovik.mobile.sync.view.AlphaView;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.OnLetterChangedListener;
import com.galnovik.mobile.sync.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCountryActivity extends Activity implements AdapterView.OnItemClickListener, OnLetterChangedListener,
	BackPressedListener {
	private HideTextHandler hideHandler;
	private WindowManager windowManager;
	private TextView overlayText;
	
	ListView listView;
	CountryListAdapter adapter;
	Context context;
	/**
	 * Defaults to true and is overwritten in onCreate from DeviceUtils.isChineseLocale() before
	 * CountryLoadTask is started.
	 */
	boolean chineseLocale = true;
	ArrayList countries = new ArrayList();
	CountryCodeDatabase countryDatabase;
	/**
	 * Maps a letter to a list position; a missing or negative entry leaves the list where it is.
	 */
	HashMap letterIndex = new HashMap();
	private final String nameEnKey = "name_en", nameZhKey = "name_zh", codeKey = "code", alphaKey = "alpha";
	private TitleBarView titleBar;
	
	public SelectCountryActivity() {
		super();
	}

	@Override
	public final void onLetterChanged(String letter) {
		if (TextUtils.isEmpty(letter)) {
            return;
        }
        if (letterIndex.containsKey(letter)) {
            int position = (Integer) letterIndex.get(letter);
            if (position >= 0) {
                listView.setSelection(position);
            }
        }
        overlayText.setText(letter);
        overlayText.setVisibility(View.VISIBLE);
        // Pending message 1 is removed before a new one is queued 700 ms out, so rapid letter
        // changes restart the delay instead of stacking messages.
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessageDelayed(1, 700L);
	}

	@Override
	public void onBackPressed(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        context = this;
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setBackPressListener(this);
        listView = (ListView) findViewById(R.id.list_country);
        listView.setOnItemClickListener(this);
        AlphaView alphaView = (AlphaView) findViewById(R.id.letterView);
        alphaView.setOnLetterChangedListener(this);
        countryDatabase = new CountryCodeDatabase(this);
		this.overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.view_alpha_overlay, null);
		this.overlayText.setVisibility(View.GONE);
		this.hideHandler = new HideTextHandler(overlayText);
        // The overlay is its own window sized to its content. It is neither focusable nor
        // touchable, so touches and key events still reach the activity underneath, and it is
        // translucent.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
        		WindowManager.LayoutParams.WRAP_CONTENT,
        		WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);

        chineseLocale = DeviceUtils.isChineseLocale();
        new CountryLoadTask(this).execute();
	}
	
	@Override
    protected void onDestroy() {
        // The overlay window belongs to the WindowManager, not the activity layout, so it has to
        // be removed explicitly. Any exception from the removal is swallowed so onDestroy carries
        // on.
        try {
            windowManager.removeViewImmediate(overlayText);
        } catch (Exception e) {
        }
        setResult(RESULT_CANCELED);
        super.onDestroy();
    }

	@Override
	@SuppressWarnings("rawtypes")
	public void onItemClick(AdapterView parent, View v, int index, long id) {
		// index is the clicked row's position and is used directly into countries, so the adapter
		// must show countries in the same order. Country travels as an intent extra and so has to
		// be Serializable or Parcelable.
		Country country = (Country)countries.get(index);
		Intent intent = new Intent();
		intent.putExtra("country", country);
		setResult(RESULT_OK, intent);
		finish();
	}
}
