/*
 * Drives the phone market from the app list into one app's detail screen and checks what that
 * screen shows and how its screenshots are cached. The test seeds the market server, opens the
 * list and taps a row. It then opens the detail activity with the very intent the list started, so
 * the hand-off of the serialized AppInfo extra is covered too. It ends by calling ImageLoader
 * directly on the cached screenshot file to check what happens once the file is gone and how a
 * large image is decoded.
 */
package com.galnovik.market.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.market.MarketTestBase;
import com.galnovik.market.image.CacheDirectory;
import com.galnovik.market.image.CacheKeys;
import com.galnovik.market.image.ImageLoader;
import com.galnovik.market.mobile.AppInfo;
import com.galnovik.market.mobile.IdRes;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubs.servers.MarketServer;

public class ActivityAppDetailTest extends MarketTestBase {

    /**
     * Finds the visible row whose joined texts begin with the name and a bar. The bar keeps
     * "Steps" from matching the "Steps phone" row. Returns null while the row is not laid out yet,
     * which the await calls treat as not ready.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(name + "|")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aRowOpensTheAppWithTheOthersOfItsGroupItsScreenshotsAndDescription() throws Exception {
        // Two Health apps share group 1 and Timer sits in group 2, so the detail of Steps should
        // list only the two Health apps.
        MarketServer.add(2, 1, "Health", "com.example.steps", "Steps", 3);
        MarketServer.add(3, 1, "Health", "com.example.steps.phone", "Steps phone", 3);
        MarketServer.add(2, 2, "Tools", "com.example.timer", "Timer", 2);
        ActivityAppList apps = show(ActivityAppList.class, new Intent(app, ActivityAppList.class));
        ListView appList = (ListView) apps.findViewById(android.R.id.list);
        await(() -> row(appList, "Steps") != null);
        View steps = row(appList, "Steps");
        int position = appList.getPositionForView(steps);
        // Goes through the list's item-click path with the row's real position and id, as a tap
        // would.
        appList.performItemClick(steps, position, appList.getItemIdAtPosition(position));

        Intent intent = shadowOf(apps).getNextStartedActivity();
        assertEquals("com.example.steps", ((AppInfo) intent.getSerializableExtra("AppInfo")).packageName);
        ActivityAppDetail detail = show(ActivityAppDetail.class, intent);
        ListView list = (ListView) detail.findViewById(android.R.id.list);
        await(() -> row(list, "Steps phone") != null);
        assertEquals("Steps|1.3|64KB|Install|", texts(row(list, "Steps")));
        // The adapter count includes footer views, so they are subtracted. The 2 left are Steps
        // and Steps phone, with Timer left out.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());

        LinearLayout shots = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof HorizontalScrollView) {
                // The screenshot strip is found by its HorizontalScrollView type rather than by
                // its position among the children.
                shots = (LinearLayout) list.getChildAt(i).findViewById(IdRes.frame1);
            }
        }
        assertEquals(4, shots.getChildCount());
        LinearLayout strip = shots;
        await(() -> {
            for (int i = 0; i < strip.getChildCount(); i++) {
                ImageView shot = (ImageView) strip.getChildAt(i);
                // Compares the exact class, so any drawable that is not a plain BitmapDrawable
                // counts as a shot still loading.
                if (!(shot.getDrawable() instanceof BitmapDrawable) || shot.getDrawable().getClass() != BitmapDrawable.class) {
                    return false;
                }
            }
            return true;
        });
        File shot = CacheDirectory.getFile(CacheKeys.keyOf(
                "http://developer.market.example/market/images/com.example.steps.phone-shot2.png"));
        assertTrue(shot.exists());
        View desc = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Steps for your watch.", ((TextView) desc.findViewById(IdRes.text2)).getText().toString());

        // a cached shot whose bitmap was recycled and whose file is gone is no longer cached
        ImageLoader.getInstance().getBitmap(shot.getPath()).recycle();
        shot.delete();
        assertNull(ImageLoader.getInstance().getBitmap(shot.getPath()));
        // a large square shot is decoded at a reduced size
        ImageIO.write(new BufferedImage(1200, 1200, BufferedImage.TYPE_INT_RGB), "png", shot);
        // A 1200 by 1200 image written to the same path comes back 600 wide, half its size.
        assertEquals(600, ImageLoader.getInstance().getBitmap(shot.getPath()).getWidth());
    }
}
