/*
 * Checks the text input screen the watch can open on the phone. An INPUT pack with code 2 carries
 * the start text and input type, and the phone starts InputActivity. The screen's buttons send the
 * text back as code 1 and a delete key as code 4, while a code 3 pack from the watch closes it.
 */
package com.galnovik.sync.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;

import com.galnovik.mobile.sync.R;
import com.galnovik.sync.ModuleTestBase;
import com.galnovik.sync.framework.data.CmdPack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;

import stubs.watch.Watch;

public class InputModuleTest extends ModuleTestBase {

    private InputActivity openedByWatch(String text, int inputType) throws IOException {
        CmdPack open = new CmdPack("INPUT", (byte) 2);
        open.put((byte) 1, text);
        open.put((byte) 2, inputType);
        watch.send(open);
        ShadowApplication shadow = shadowOf(app);
        // The activity is started from the thread that handles the pack, so the test waits for the
        // start intent and then builds the activity from it.
        assertTrue(Watch.waitFor(5000, () -> shadow.peekNextStartedActivity() != null));
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InputActivity.class, intent).setup().get();
    }

    @Test
    public void watchOpensTheInputScreenThatSendsTextAndDelete() throws IOException {
        InputActivity activity = openedByWatch("hel", InputType.TYPE_CLASS_TEXT);
        EditText edit = activity.findViewById(R.id.edit_input);
        assertEquals("hel", edit.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType());

        edit.setText("hello");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("hello", watch.awaitCmd("INPUT", 1, 5000).get((byte) 1));
        // Sending clears the field, so the next entry starts empty.
        assertEquals("", edit.getText().toString());

        activity.findViewById(R.id.btn_delete).performClick();
        // The delete button sends the key code for delete rather than changing the field's text.
        assertEquals(KeyEvent.KEYCODE_DEL, watch.awaitCmd("INPUT", 4, 5000).get((byte) 1));
    }

    @Test
    public void watchClosesTheInputScreen() throws IOException {
        InputActivity activity = openedByWatch("", InputType.TYPE_CLASS_NUMBER);
        watch.send(new CmdPack("INPUT", (byte) 3));
        // Closing is awaited because the pack is handled on another thread.
        assertTrue(Watch.waitFor(5000, activity::isFinishing));
    }
}
