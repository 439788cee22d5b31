package com.galnovik.mobile.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.mobile.sync.model.Country;
import com.galnovik.sync.framework.SettingConfig;
import com.zbar.lib.QrScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.VerifyCodeServer;

/** The phone number check: country, code asked for and checked, refusals, the code read from an SMS. */
@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {
    /**
     * Built fresh for each test, after the preferences are cleared.
     */
    private VerifyActivity activity;

    @Before
    public void setUp() {
        VerifyCodeServer.start();
        SyncPreferences.setMobileNumber(RuntimeEnvironment.getApplication(), "");
        SettingConfig.setLockedAddress(RuntimeEnvironment.getApplication(), "");
        activity = Robolectric.setupActivity(VerifyActivity.class);
    }

    private void askForCode(String number) {
        activity.mobileNumberInput.setText(number);
        activity.findViewById(R.id.btn_get_verify_code).performClick();
        // token stays null until the server answers, so a non-null token means the request went
        // through.
        Waits.until(() -> activity.token != null);
    }

    private void enterCode(String code) {
        activity.verifyCodeInput.setText(code);
        activity.okButton.performClick();
    }

    @Test
    public void aCodeAskedForAndEnteredVerifiesTheNumber() {
        askForCode("13800000000");
        // After a request the button counts down the seconds left, showing 59s when checked here.
        assertEquals("59s", ((TextView) activity.findViewById(R.id.btn_get_verify_code)).getText().toString());

        // codeFor takes the full number: the 86 prefix, a dash, then the typed digits. The
        // activity stores the number in the same form.
        enterCode(VerifyCodeServer.codeFor("86-13800000000"));
        Waits.until(activity::isFinishing);
        assertEquals("86-13800000000", SyncPreferences.getMobileNumber(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrScanActivity.class.getName(), next.getComponent().getClassName());
        // A verified number with no locked watch goes on to a binding scan.
        assertTrue(next.getBooleanExtra("extra_bind", false));
    }

    @Test
    public void anEmptyNumberOrAWrongCodeIsRefused() {
        activity.findViewById(R.id.btn_get_verify_code).performClick();
        assertEquals(activity.getString(R.string.mobile_number_empty), ShadowToast.getTextOfLatestToast());
        // An empty number is refused before any request, so no token is set.
        assertNull(activity.token);

        askForCode("13900000000");
        String code = VerifyCodeServer.codeFor("86-13900000000");
        // Picks a code sure to differ from the issued one: 000000, or 111111 if the issued code
        // happens to be 000000.
        enterCode(code.equals("000000") ? "111111" : "000000");
        Waits.until(() -> activity.getString(R.string.verify_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("", SyncPreferences.getMobileNumber(activity));
        // After a failed check the number stays unstored and the button shows its request text
        // again, so a new code can be asked for.
        assertEquals(activity.getString(R.string.get_verify_code),
                ((TextView) activity.findViewById(R.id.btn_get_verify_code)).getText().toString());
    }

    @Test
    public void theCodeOfAReceivedSmsFillsTheCodeField() {
        SmsInbox inbox = Robolectric.setupContentProvider(SmsInbox.class, "sms");
        receive(inbox, 1, 1, "Your ACME code is 482913, valid for 5 minutes");
        // The six digits are taken from an incoming message (type 1) with the expected wording.
        assertEquals("482913", activity.verifyCodeInput.getText().toString());

        // a sent message (type 2), or one from another sender, is left alone
        activity.verifyCodeInput.setText("");
        receive(inbox, 2, 2, "Your ACME code is 111111");
        // A received message with other wording is ignored even though it holds six digits.
        receive(inbox, 3, 1, "Bank code 222222");
        assertEquals("", activity.verifyCodeInput.getText().toString());
    }

    private void receive(SmsInbox inbox, int id, int type, String body) {
        // The values follow the cursor columns in order: _id, type, body.
        inbox.newest = new Object[] {id, type, body};
        // The change notice makes the activity query the provider again and read this row.
        activity.getContentResolver().notifyChange(Uri.parse("content://sms"), null);
        Waits.until(() -> true);
    }

    @Test
    public void aCountryPickedFromTheListComesBack() {
        activity.findViewById(R.id.view_select_country).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectCountryActivity select = Robolectric.buildActivity(SelectCountryActivity.class, pick).setup().get();
        // The adapter is set once the countries are loaded, which the test waits for.
        Waits.until(() -> select.listView.getAdapter() != null);

        // English names in order, a letter above the first of each letter
        ListView list = select.listView;
        TextView[] first = row(list, 0);
        assertEquals("A", first[0].getText().toString());
        assertEquals("Argentina", first[1].getText().toString());
        // The second row shares the first row's letter, so its letter header is hidden.
        assertEquals(TextView.GONE, row(list, 1)[0].getVisibility());
        // letterIndex maps a letter to the list position of its first country.
        int japan = (Integer) select.letterIndex.get("J");
        assertEquals("Japan", row(list, japan)[1].getText().toString());
        // the letter bar scrolls to the first of that letter
        select.onLetterChanged("J");
        Waits.until(() -> list.getFirstVisiblePosition() == japan);

        // A row click finishes the picker with RESULT_OK and puts the country in the result.
        shadowOf(list).performItemClick(japan);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        // For Japan, getFullName holds the calling code 81, without a plus sign.
        assertEquals("81", ((Country) result.getParcelableExtra("country")).getFullName());

        // The result is passed back to the activity by hand, as the system would. The country
        // label then shows the name and +81.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("Japan +81", ((TextView) activity.findViewById(R.id.text_country)).getText().toString());
    }

    private static TextView[] row(ListView list, int position) {
        // Builds the row view for a position directly from the adapter, without scrolling, and
        // returns its letter and name views.
        android.view.View view = list.getAdapter().getView(position, null, list);
        return new TextView[] {view.findViewById(R.id.text_alpha), view.findViewById(R.id.text_name)};
    }

    /** The phone's SMS store as this test fills it: the newest message (_id, type, body). */
    public static class SmsInbox extends ContentProvider {
        /**
         * The single row the next query returns, or null for an empty cursor.
         */
        Object[] newest;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query gets a new cursor holding at most that one row, whatever the uri,
            // projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "type", "body"});
            if (newest != null) {
                cursor.addRow(newest);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
