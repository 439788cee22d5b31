package com.landevia.pedometer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;

public class BaseActivity extends Activity {

    public Button menuButton;

    public FrameLayout container;

    public TextView titleView;

    /**
     * The title, which finishes the screen unless a subclass gives it another listener.
     */
    public View backButton;

    LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // container, menuButton and titleView come from this layout. Subclasses must call
        // super.onCreate before touching them or calling setContentLayout.
        this.setContentView(LayoutRes.activity_base_view);
        container = (FrameLayout) this.findViewById(IdRes.flContainer);
        menuButton = (Button) this.findViewById(IdRes.btnMenu);
        titleView = (TextView) this.findViewById(IdRes.tvTitle);
        titleView.setClickable(true);
        titleView.setEnabled(true);
        titleView.setOnClickListener(titleClickListener);
        inflater = LayoutInflater.from(this.getApplicationContext());
    }

    /**
     * A field initializer runs before onCreate, so this listener already exists when the title
     * registers it.
     */
    public View.OnClickListener titleClickListener = new FinishClickListener(this);

    public void addViewToContainer(View view) {
        this.container.addView(view);
    }

    public final void hideMenuButton() {
        // GONE, so the button also gives up its layout space.
        this.menuButton.setVisibility(View.GONE);
    }

    /**
     * For screens below the home screen: no menu, and the title is the back button.
     */
    public final void initTitleBar() {
        hideMenuButton();
        backButton = titleView;
    }

    public final void setContentLayout(int layoutId) {
        // With a null root, the inflated root's layout_ attributes produce no LayoutParams.
        View view = this.inflater.inflate(layoutId, null);
        this.addViewToContainer(view);
    }

    public final void setTitleText(String title) {
        this.titleView.setText(title);
    }
}
