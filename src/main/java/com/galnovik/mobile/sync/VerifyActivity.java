/*
 * Phone number verification screen. The user picks a country, types a number and asks for a code,
 * then submits the typed code together with the token field. Requests are posted through
 * HttpUtils, with SendCodeResponseHandler and VerifyCodeResponseHandler built around this activity
 * as reply handlers. Several fields and the onVerifySuccess, onVerifyFailed and resetVerifyButton
 * methods are package-visible so those helpers can reach them. An SMS content observer stays
 * registered from onCreate to onDestroy, and one text watcher listens to both inputs.
 */
package com.galnovik.mobile.sync;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.citydata.HttpUtils;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.galnovik.mobile.sync.collector.Collector;
import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.mobile.sync.model.Country;
import com.galnovik.mobile.sync.view.JumpingBeansBuilder;
import com.galnovik.sync.framework.SyncManager;
import com.loopj.android.http.RequestParams;
import com.zbar.lib.QrScanActivity;

import java.util.HashMap;
import java.util.Locale;

public class VerifyActivity extends Activity implements View.OnClickListener {

    Country country;

    /**
     * country text
     */
    private TextView countryText;

    /**
     * mobile number input
     */
    EditText mobileNumberInput;

    /**
     * verify code input
     */
    EditText verifyCodeInput;

    /**
     * button to get verify code
     */
    private Button getCodeButton;

    /**
     * handler to count down verify process
     */
    private CountdownHandler countdown;

    /**
     * loading indicator use for check verify code
     */
    private JumpingBeansBuilder loadingIndicator;

    /**
     * button to check verify code
     */
    Button okButton;

    /**
     * text to show verify state
     */
    TextView stateText;

    /**
     * current mobile number
     */
    String mobileNumber;

    /**
     * token used to check code
     */
    String token;

    /**
     * Request code for the country picker, matched again in onActivityResult.
     */
    private final int requestCountryCode = 2;

    private TextWatcher textWatcher = new VerifyInputWatcher(this);

    ContentResolver contentResolver;

    /**
     * Observed with descendants included, so changes anywhere under the SMS provider reach
     * smsObserver.
     */
    final Uri smsUri = Uri.parse("content://sms");

    private ContentObserver smsObserver;

    public VerifyActivity() {
        // new Handler() takes the looper of the thread that builds the activity, so observer
        // callbacks are posted to that thread.
        smsObserver = new SmsCodeObserver(this, new Handler());
    }

    /**
     * refresh country text
     */
    private void refreshCountryText() {
        String text;
        // In a Chinese locale the country is shown by getName(), otherwise by getCode(), followed
        // by a space, "+" and getFullName().
        if (DeviceUtils.isChineseLocale()) {
            text = country.getName() + " " + "+" + country.getFullName();
        } else {
            text = country.getCode() + " " + "+" + country.getFullName();
        }
        countryText.setText(text);
    }

    final void resetVerifyButton() {
        // countdown is created in onCreate, so before that this does nothing.
        if (countdown != null) {
            countdown.resetCountdown();
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.get_verify_code);
        }
    }

    final void onVerifySuccess() {
        resetVerifyButton();
        Logger.debug("Mobile number:" + mobileNumber);
        // The number is saved with a hyphen between the country's getFullName() and the typed
        // digits. The event below reads it back in that combined form.
        SyncPreferences.setMobileNumber(this, country.getFullName() + "-" + mobileNumber);

        HashMap<String, String> event = new HashMap<String, String>();
        event.put("result", "1");
        event.put("mobileSn", Build.SERIAL);
        event.put("mobileModel", Build.MODEL);
        event.put("androidOS", Build.VERSION.RELEASE);
        event.put("appVersion", DeviceUtils.getVersionName(this));
        event.put("mobileNumber", SyncPreferences.getMobileNumber(this));
        Locale locale = Locale.getDefault();
        event.put("local", locale.getLanguage() + "_" + locale.getCountry());
        event.put("resolution", DeviceUtils.getScreenResolution(this));
        Collector.sharedInstance().recordEvent("verify", event);

        // A device that already has a locked bind address goes straight to the main screen;
        // otherwise the QR scanner opens to bind one.
        Class<?> nextActivity = SyncManager.getDefault().hasLockedAddress() ? MainActivity.class
                : QrScanActivity.class;
        Intent intent = new Intent(this, nextActivity);
        // The bind extra is added whichever screen is chosen.
        intent.putExtra(QrScanActivity.EXTRA_BIND, true);
        startActivity(intent);
        finish();
    }

    final void onVerifyFailed() {
        resetVerifyButton();
        stateText.setText("");
        ToastUtils.showMessage(this, R.string.verify_failed);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCountryCode) {
            // A cancelled pick, or one without data, keeps the previous country.
            if (resultCode == RESULT_OK && data != null) {
                country = data.getParcelableExtra("country");
                refreshCountryText();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_select_country: {
                Intent intent = new Intent(this, SelectCountryActivity.class);
                startActivityForResult(intent, requestCountryCode);
                break;
            }
            case R.id.btn_get_verify_code: {
                // check network first
                if (!DeviceUtils.isNetworkAvailable(this)) {
                    ToastUtils.showMessage(this, R.string.network_unavailable);
                    break;
                }

                // The text is sent exactly as typed; only an empty value is rejected.
                mobileNumber = mobileNumberInput.getText().toString();
                if (TextUtils.isEmpty(mobileNumber)) {
                    ToastUtils.showMessage(this, R.string.mobile_number_empty);
                    // Cleared so a rejected attempt leaves no number behind for later success
                    // handling.
                    mobileNumber = null;
                    break;
                }

                String mobileSN = Build.SERIAL;
                String cc = country.getFullName();

                RequestParams requestParams = new RequestParams();
                requestParams.add("mobile", mobileNumber);
                requestParams.add("cc", cc);
                requestParams.add("mobileSN", mobileSN);

                HttpUtils.post("https://watch.service.example/Rest/WatchFacade/GetVerifyCode", requestParams,
                        new SendCodeResponseHandler(this));

                // Sent as soon as the request is posted, without waiting for its reply.
                countdown.sendEmptyMessage(1);
                break;
            }
            case R.id.btn_ok: {
                Editable submittedCode = verifyCodeInput.getText();
                stateText.setText(R.string.verifying);
                // The state text shows the verifying message with the loading animation while the
                // check request is pending.
                loadingIndicator.setTextView(stateText).build();

                RequestParams requestParams = new RequestParams();
                requestParams.put("verifyCode", submittedCode);
                requestParams.put("token", token);

                HttpUtils.post("https://watch.service.example/Rest/WatchFacade/CheckVerifyCode", requestParams,
                        new VerifyCodeResponseHandler(this));
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);

        // set china as default country
        country = new Country("China", "中国", "86", "Z");
        findViewById(R.id.view_select_country).setOnClickListener(this);
        countryText = (TextView) findViewById(R.id.text_country);
        mobileNumberInput = (EditText) findViewById(R.id.edit_mobile_number);
        mobileNumberInput.addTextChangedListener(textWatcher);
        verifyCodeInput = (EditText) findViewById(R.id.edit_verify_code);
        verifyCodeInput.addTextChangedListener(textWatcher);

        getCodeButton = (Button) findViewById(R.id.btn_get_verify_code);
        getCodeButton.setOnClickListener(this);

        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        stateText = (TextView) findViewById(R.id.text_state);

        // Must run after countryText is bound and the default country is set, since it reads both.
        refreshCountryText();
        getCodeButton.setEnabled(true);

        // Created after the button is bound, because the handler is given that button.
        countdown = new CountdownHandler(getCodeButton);

        loadingIndicator = new JumpingBeansBuilder();

        contentResolver = getContentResolver();
        contentResolver.registerContentObserver(smsUri, true, smsObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the observer does not outlive the activity.
        contentResolver.unregisterContentObserver(smsObserver);
    }

}
