/*
 * Custom title bar that inflates its own layout and sets up a title text and an optional menu
 * image from XML attributes. When the back icon is enabled, the title doubles as the back control.
 * Clicks on the title or the image go through onClick to the listener set for each, and a listener
 * fires only if its element was enabled in XML.
 */
package com.galnovik.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.market.mobile.DrawableRes;
import com.galnovik.market.mobile.IdRes;
import com.galnovik.market.mobile.LayoutRes;
import com.galnovik.market.mobile.StyleableRes;

public class TitleBarView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set only from XML in the constructor; it also gates the back callback in onClick.
     */
    private boolean displayBackImage;
    private boolean displayMoreImage;
    private TextView titleText;
    private ImageView moreImage;
    private Context context;
    private OnBackPressedListener backPressListener;
    private OnMenuPressedListener menuPressListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(LayoutRes.view_title_bar, this, true);
        titleText = (TextView) findViewById(IdRes.tv_title);
        moreImage = (ImageView) findViewById(IdRes.img_more);
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, StyleableRes.MTitleBar);
        if (typedArray == null) {
            throw new RuntimeException("TitleBarView get TypedArray is null.");
        }
        // getIndexCount covers only the attributes present in the XML, so missing ones leave both
        // flags false and the title unchanged.
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            int index = typedArray.getIndex(i);
            if (index == StyleableRes.MTitleBar_mtitleText) {
                setTitleText(typedArray.getText(index));
            } else if (index == StyleableRes.MTitleBar_mdisplayBackImage) {
                displayBackImage = typedArray.getBoolean(index, false);
            } else if (index == StyleableRes.MTitleBar_mdisplayMoreButton) {
                displayMoreImage = typedArray.getBoolean(index, false);
            }
        }
        // The array must be recycled after use, and every value needed has been read by this
        // point.
        typedArray.recycle();

        setBackgroundResource(DrawableRes.bg_title);

        this.displayBackImage = displayBackImage;
        Drawable leftDrawable = null;
        // Only when the back icon is on is it placed left of the title and the title made
        // clickable; otherwise the left drawable is cleared with null.
        if (displayBackImage) {
            leftDrawable = getResources().getDrawable(DrawableRes.selector_ico_back);
            titleText.setOnClickListener(this);
        }
        titleText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        this.displayMoreImage = displayMoreImage;
        if (displayMoreImage) {
            moreImage.setVisibility(View.VISIBLE);
            moreImage.setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE keeps the image's space reserved in the layout.
            moreImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, and a click is ignored when the matching element is
        // disabled or no listener is set.
        if (v.getId() == IdRes.tv_title) {
            if (displayBackImage && backPressListener != null) {
                backPressListener.onBackPressed(v);
            }
        } else if (v.getId() == IdRes.img_more) {
            if (displayMoreImage && menuPressListener != null) {
                menuPressListener.onMenuPressed(v);
            }
        }
    }

    public void setBackPressListener(OnBackPressedListener listener) {
        this.backPressListener = listener;
    }

    public void setMenuPressListener(OnMenuPressedListener listener) {
        this.menuPressListener = listener;
    }

    /**
     * Takes a string resource id rather than literal text.
     */
    public final void setTitleText(int resId) {
        titleText.setText(resId);
    }

    public final void setTitleText(CharSequence text) {
        titleText.setText(text);
    }
}
