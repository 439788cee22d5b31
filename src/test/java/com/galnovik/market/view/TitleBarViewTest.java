/*
 * Checks that TitleBarView takes its title and button flags from XML attributes and passes taps on
 * to its listeners. inflate builds the view in a bare Robolectric activity from a hand-built
 * attribute set, with the flags passed as the strings true or false.
 */
package com.galnovik.market.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galnovik.market.mobile.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TitleBarViewTest {

    private TitleBarView inflate(boolean back, boolean more) {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.galnovik.mobile.sync.R.attr.mtitleText, "Apps")
                .addAttribute(com.galnovik.mobile.sync.R.attr.mdisplayBackImage, String.valueOf(back))
                .addAttribute(com.galnovik.mobile.sync.R.attr.mdisplayMoreButton, String.valueOf(more))
                .build();
        return new TitleBarView(activity, attrs);
    }

    @Test
    public void titleAndButtonsFollowTheAttributes() {
        TitleBarView bar = inflate(true, true);
        TextView title = (TextView) bar.findViewById(IdRes.tv_title);
        View more = bar.findViewById(IdRes.img_more);
        assertEquals("Apps", title.getText().toString());
        assertEquals(View.VISIBLE, more.getVisibility());

        final View[] pressed = new View[2];
        bar.setBackPressListener(v -> pressed[0] = v);
        bar.setMenuPressListener(v -> pressed[1] = v);
        // Tapping the title fires the back listener, and the view it receives is the title itself.
        title.performClick();
        more.performClick();
        assertSame(title, pressed[0]);
        assertSame(more, pressed[1]);

        // With the more flag off, the button is INVISIBLE rather than GONE, so it still takes up
        // its space in the bar.
        assertEquals(View.INVISIBLE, inflate(false, false).findViewById(IdRes.img_more).getVisibility());
    }
}
