/*
 * Title bar laid out from view_title_bar: a title text that can carry a back icon on its left and
 * a more icon on the right. The constructor reads titleText, displayBackImage and
 * displayMoreButton, applies the two flags once all attributes are read, and registers itself as
 * click listener for the parts it shows. onClick sends title clicks to BackPressedListener and
 * more-icon clicks to MenuPressedListener, each only while its flag is set.
 */
package com.galnovik.mobile.sync.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.StyleableIds;

/**
 * 标题栏按钮显示view <br>
 * 点击事件通过custom view的事件回调接口通知<br>
 * 
 * @see MenuPressedListener<br>
 *      setMenuPressListener(MenuPressedListener mlistener)<br>
 *      setBackPressListener(BackPressedListener blistener)<br>
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private TextView titleView;
    private ImageView moreIcon;

    private BackPressedListener backPressListener;
    private MenuPressedListener menuPressListener;
    /**
     * Read in onClick as well as at setup, so they gate the callbacks.
     */
    private boolean showBack;
    private boolean showMore;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.view_title_bar, this, true);

        titleView = (TextView) findViewById(R.id.tv_title);
        moreIcon = (ImageView) findViewById(R.id.img_more);

        TypedArray ta = this.context.obtainStyledAttributes(attrs,
                StyleableIds.TitleBar);
        if (ta == null) {
            throw new RuntimeException("TitleBarView get TypedArray is null.");
        }

        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            // getIndex yields positions within StyleableIds.TitleBar, named by its index constants.
            switch (attr) {
            case StyleableIds.TitleBar_titleText:
                setTitleText(ta.getText(attr));
                break;
            case StyleableIds.TitleBar_displayBackImage:
                // 是否显示返回键
                showBack = ta.getBoolean(attr, false);
                break;
            case StyleableIds.TitleBar_displayMoreButton:
                // 是否显示更多按钮
                showMore = ta.getBoolean(attr, false);
                break;
            default:
                break;
            }
        }
        ta.recycle();

        // 标题栏背景
        this.setBackgroundResource(R.drawable.bg_title);
        // Applied after the loop, so attribute order does not matter.
        setBackVisible(showBack);
        // The more icon gets a click listener only here, so it never reports clicks when
        // displayMoreButton is false.
        if (showMore) {
            moreIcon.setVisibility(View.VISIBLE);
            moreIcon.setOnClickListener(this);
        }else {
        	//Gone的话大小没有了，变为Invisible就可以跟没显示时大小一样
			moreIcon.setVisibility(View.INVISIBLE);
		}
    }

    /**
     * 是否显示 <br>
     * 1 如果显示左边返回图标，则会监听图标左点击事件，<br>
     * 2 如果隐藏左边返回图标，且不设置setOnClickListener()，无法监听点击事件 <br>
     */
    public final void setBackVisible(boolean visible) {
        // Hiding removes the icon but keeps the title's click listener; onClick checks showBack,
        // so back callbacks stop.
        showBack = visible;

        Drawable drawable = null;
        if (showBack) {
            // The title text itself is the back target, so its whole area, not just the icon,
            // reacts.
            drawable = getResources().getDrawable(R.drawable.selector_ico_back);
            // textView监听点击事件
            titleView.setOnClickListener(this);
        }
        // (left,top,right,bottom)
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
                null);
    }

    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_title: // 返回键
            // A title click with showBack false, for example after setBackVisible(false), is
            // ignored.
            if (showBack && backPressListener != null) {
                backPressListener.onBackPressed(view);
            }
            break;
        case R.id.img_more: // 更多按钮
            if (showMore && menuPressListener != null) {
                menuPressListener.onMenuPressed(view);
            }
            break;
        }
    }

    /**
     * 设置监听左边返回键监听
     */
    public void setBackPressListener(BackPressedListener blistener) {
        // Both listeners can be set at any time; onClick reads them when a click arrives.
        backPressListener = blistener;
    }

    public void setMenuPressListener(MenuPressedListener mlistener) {
        menuPressListener = mlistener;
    }

    /** 设置标题 */
    public final void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public final void setTitleText(CharSequence text) {
        // Also called from the constructor for titleText.
        titleView.setText(text);
    }

}
