/*
 * Covers the dial screen's two tabs. The first lists the dials already on the watch, which can be
 * made current or deleted; the second lists the market's dials, which are paged, installed and
 * removed. Setup gives the watch a built-in Classic dial plus two installed dial apps, puts 25
 * dials on the market, then enters the screen from the main screen. The cell helper finds a grid
 * cell by the package in its set button's tag. That tag is a DialInfoWatch for a watch dial and an
 * AppInfo for a market dial.
 */
package com.galnovik.market.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.galnovik.market.MarketTestBase;
import com.galnovik.market.image.CacheDirectory;
import com.galnovik.market.image.CacheKeys;
import com.galnovik.market.mobile.AppInfo;
import com.galnovik.market.mobile.DialInfoWatch;
import com.galnovik.market.mobile.IdRes;
import com.galnovik.market.mobile.MarketManager;
import com.galnovik.market.mobile.RefreshListener;
import com.galnovik.market.mobile.StateListener;
import com.galnovik.market.view.RoundProgressBar;
import com.galnovik.mobile.sync.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.MarketServer;

public class ActivityDialTest extends MarketTestBase {

    private ActivityDial screen;

    @Before
    public void dials() throws Exception {
        market.addDial("com.galnovik.clock", "Classic", false, true, true);
        // Each of these is added both as an app and as a dial on the watch. The test later expects
        // these two, unlike Classic, to show a Delete button.
        for (String name : new String[] {"ocean", "forest"}) {
            market.addApp("com.example.dial." + name, name, 1, true, true);
            market.addDial("com.example.dial." + name, "com.example.dial." + name + ".Dial", true, false, false);
        }
        for (int i = 1; i <= 25; i++) {
            // %02d pads the number, so i = 1 gives com.example.dial.d01 and i = 25 gives d25. The
            // 25 dials are more than the first page of 20 holds.
            MarketServer.add(1, 9, "Dials", String.format("com.example.dial.d%02d", i), "Dial " + i, 1);
        }
        screen = openFromMain(R.id.tv_dial_center, ActivityDial.class);
    }

    private GridView grid() {
        return (GridView) screen.findViewById(android.R.id.list);
    }

    /** The visible cell of the watch dial (or market dial) of this package. */
    private View cell(String packageName) {
        GridView grid = grid();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object tag = grid.getChildAt(i).findViewById(IdRes.btnSetDial).getTag();
            // The tag's type tells which tab built the cell: a DialInfoWatch gives clockPackage,
            // and any other tag is read as an AppInfo.
            String cellPackage = tag instanceof DialInfoWatch ? ((DialInfoWatch) tag).clockPackage : ((AppInfo) tag).packageName;
            if (packageName.equals(cellPackage)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private String cellText(String packageName) {
        View cell = cell(packageName);
        return cell == null ? null : texts(cell);
    }

    private boolean thumbnailShown(String packageName) throws Exception {
        View cell = cell(packageName);
        String path = ((DialInfoWatch) cell.findViewById(IdRes.btnSetDial).getTag()).thumbnailPath;
        ImageView icon = (ImageView) cell.findViewById(IdRes.icon);
        // A thumbnail counts as shown only once the icon holds a plain BitmapDrawable and the
        // thumbnail's cache file exists.
        return icon.getDrawable().getClass() == BitmapDrawable.class
                && CacheDirectory.getFile(CacheKeys.keyOf(path)).exists();
    }

    @Test
    public void myDialsShowsTheWatchsDialsAndSetsOrDeletesThem() throws Exception {
        // The three cells are Classic, ocean and forest.
        await(() -> grid().getChildCount() == 3);
        await(() -> {
            try {
                // Exceptions are swallowed because the cell or its tag may not exist yet; they
                // just mean the check runs again.
                return thumbnailShown("com.galnovik.clock") && thumbnailShown("com.example.dial.ocean")
                        && thumbnailShown("com.example.dial.forest");
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("Current|", cellText("com.galnovik.clock"));
        assertEquals("Set|", cellText("com.example.dial.ocean"));
        assertEquals(View.VISIBLE, cell("com.example.dial.ocean").findViewById(IdRes.btnDelete).getVisibility());
        assertEquals(View.GONE, cell("com.galnovik.clock").findViewById(IdRes.btnDelete).getVisibility());

        // a listener that leaves while it is told, ahead of two others, holds up no later change
        MarketManager manager = MarketManager.getInstance();
        // This listener removes itself from inside onRefresh, ahead of two others. Setting a dial
        // below must still refresh the grid.
        manager.addRefreshListener(new RefreshListener() {
            public void onRefresh() {
                manager.removeRefreshListener(this);
            }
        });
        manager.addRefreshListener(() -> { });
        manager.addRefreshListener(() -> { });

        cell("com.example.dial.ocean").findViewById(IdRes.btnSetDial).performClick();
        await(() -> "Current|".equals(cellText("com.example.dial.ocean")) && "Set|".equals(cellText("com.galnovik.clock")));
        // Dial keys on the watch join the package and the class with a slash, and the chosen dial
        // now has clock_is_select set.
        assertTrue(market.dials.get("com.example.dial.ocean/com.example.dial.ocean.Dial").getBoolean("clock_is_select"));

        cell("com.example.dial.forest").findViewById(IdRes.btnDelete).performClick();
        assertEquals("Removing…", ShadowToast.getTextOfLatestToast());
        // Deleting forest removes its app from the watch, so the grid drops to two cells.
        await(() -> grid().getChildCount() == 2);
        assertFalse(market.apps.containsKey("com.example.dial.forest"));
    }

    @Test
    public void allDialsPagesInstallsAndRemovesTheMarketsDials() {
        await(() -> grid().getChildCount() == 3);
        MarketManager manager = MarketManager.getInstance();
        // The same self-removing case for package list listeners, exercised by the install and
        // remove below.
        manager.addPackageListListener(new StateListener() {
            public void onStateChanged(int oldState, int newState, String message) {
                manager.removePackageListListener(this);
            }
        });
        manager.addPackageListListener((oldState, newState, message) -> { });
        manager.addPackageListListener((oldState, newState, message) -> { });
        ((FragmentTabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The second tab first loads 20 of the 25 market dials.
        await(() -> grid().getAdapter() != null && grid().getAdapter().getCount() == 20 && cell("com.example.dial.d01") != null);
        assertEquals("Install|", cellText("com.example.dial.d01"));

        cell("com.example.dial.d01").findViewById(IdRes.btnInstall).performClick();
        await(() -> "Install|Remove|".equals(cellText("com.example.dial.d01")));
        assertTrue(market.apps.containsKey("com.example.dial.d01"));

        cell("com.example.dial.d01").findViewById(IdRes.btnUnInstall).performClick();
        assertEquals("Removing…", ShadowToast.getTextOfLatestToast());
        await(() -> "Install|".equals(cellText("com.example.dial.d01")));
        assertFalse(market.apps.containsKey("com.example.dial.d01"));

        GridView grid = grid();
        grid.setSelection(19);
        await(() -> grid.getLastVisiblePosition() == 19);
        // The idle scroll callback is delivered by hand once position 19, the last loaded cell, is
        // visible. The screen then loads the remaining five, reaching 25.
        shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> grid.getAdapter().getCount() == 25);
    }

    @Test
    public void aProgressRingWithAMaxOfZeroDraws() {
        RoundProgressBar ring = new RoundProgressBar(screen);
        ring.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 100, 100);
        // Drawing after setMax(0) must not throw. The measure and layout calls give the ring a
        // real 100 by 100 size first.
        ring.setMax(0);
        ring.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }
}
