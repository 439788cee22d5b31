/*
 * Builds CustomAlertDialog instances through CustomDialogBuilder on a Robolectric activity and
 * checks the views of the shown dialog. The first test shows that the positive button reports
 * BUTTON_POSITIVE to its listener and dismisses the dialog. It also shows that the cancel button
 * dismisses without calling that listener. The second test checks which panels are hidden when the
 * title, message or buttons are left out, and that a custom view lands in the custom container
 * with its padding.
 */
package com.galnovik.mobile.sync.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The dialog kit: CustomDialogBuilder → CustomAlertDialog → AlertController and its button handler. */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogBuilderTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void buttonsCallTheirListenerAndDismiss() {
        final List<Integer> clicks = new ArrayList<Integer>();
        CustomAlertDialog dialog = new CustomDialogBuilder(activity)
                .setTitle(R.string.notice)
                .setMessage("Really?")
                .setCancelButton()
                .setPositiveButton(R.string.ok, (d, which) -> clicks.add(which))
                .create();
        dialog.show();

        assertEquals("Notice", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Really?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        Button ok = (Button) dialog.findViewById(R.id.button1);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        // Idling runs anything the click posted to the main looper before the listener list and
        // the showing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());

        CustomAlertDialog second = new CustomDialogBuilder(activity).setMessage(R.string.notice)
                .setCancelButton().setPositiveButton(R.string.ok, (d, which) -> clicks.add(which)).create();
        second.show();
        Button cancel = (Button) second.findViewById(R.id.button2);
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still one entry: the cancel click reached no listener, so only the first dialog's
        // positive click was recorded.
        assertEquals(1, clicks.size());
        assertFalse(second.isShowing());
    }

    @Test
    public void missingPartsAreHidden() {
        View custom = new View(activity);
        // The second of the four ints, 2, comes back as the custom container's top padding.
        CustomAlertDialog dialog = new CustomDialogBuilder(activity).setView(custom, 1, 2, 3, 4)
                .setPositiveButton(R.string.ok, null).setNotCancelable().create();
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.topPanel).getVisibility());
        // With no message set, the message view is absent from the layout rather than merely
        // hidden.
        assertEquals(null, dialog.findViewById(R.id.message));
        assertEquals(View.GONE, dialog.findViewById(R.id.button2).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.button1).getVisibility());
        assertEquals(2, dialog.findViewById(R.id.custom).getPaddingTop());
        assertTrue(custom.getParent() == dialog.findViewById(R.id.custom));

        // With no positive button and the cancel button hidden, the whole button panel goes; with
        // no custom view, the custom panel is hidden as well.
        CustomAlertDialog bare = new CustomDialogBuilder(activity).setMessage("m").hideCancelButton().create();
        bare.show();
        assertEquals(View.GONE, bare.findViewById(R.id.buttonPanel).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.customPanel).getVisibility());
    }
}
