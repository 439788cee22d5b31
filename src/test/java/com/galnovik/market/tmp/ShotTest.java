package com.galnovik.market.tmp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galnovik.market.MarketTestBase;
import com.galnovik.market.mobile.ui.ActivityAppList;
import com.galnovik.market.mobile.ui.ActivityDial;
import com.galnovik.mobile.sync.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.servers.MarketServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTest extends MarketTestBase {
    static void save(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void shots() throws Exception {
        MarketServer.add(2, 1, "Health", "com.example.steps", "Steps", 3);
        MarketServer.add(3, 1, "Health", "com.example.steps.phone", "Steps phone", 3);
        MarketServer.add(2, 2, "Tools", "com.example.timer", "Timer", 2);
        market.addApp("com.example.timer", "Timer", 2, true, false);
        market.addDial("com.galnovik.clock", "Classic", false, true, true);
        market.addApp("com.example.dial.ocean", "o", 1, true, true);
        market.addDial("com.example.dial.ocean", "com.example.dial.ocean.Dial", true, false, false);
        ActivityAppList a = openFromMain(R.id.tv_app_center, ActivityAppList.class);
        await(() -> texts(a.getWindow().getDecorView()).contains("Timer"));
        Thread.sleep(500); await(() -> true);
        save(a.getWindow().getDecorView(), "applist");
        ActivityDial d = openFromMain(R.id.tv_dial_center, ActivityDial.class);
        await(() -> texts(d.getWindow().getDecorView()).contains("Current"));
        Thread.sleep(1500); await(() -> true);
        save(d.getWindow().getDecorView(), "dial");
        android.widget.TabWidget tw = (android.widget.TabWidget) d.findViewById(android.R.id.tabs);
        System.out.println("TABS h=" + tw.getHeight() + " n=" + tw.getChildCount() + " vis=" + tw.getVisibility() + " w=" + tw.getWidth() + " text=" + texts(tw) + " parent=" + tw.getParent() + " tabhost=" + d.findViewById(android.R.id.tabhost).getHeight());
        for (int i = 0; i < tw.getChildCount(); i++) System.out.println("TAB " + tw.getChildAt(i).getWidth() + "x" + tw.getChildAt(i).getHeight());
    }
}
