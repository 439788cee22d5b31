/*
 * Settings row built from view_setting_view: an icon, a primary and a detail text, an arrow, an
 * optional checkbox switch and a divider. The constructor inflates the layout, finds the parts,
 * then walks the XML attributes in the order the TypedArray gives them and applies each through
 * the same public setters code can call later. Checked state lives only in the checkbox; the
 * Checkable methods read and write it, and each change of the checkbox is passed to the
 * OnSettingCheckedListener together with this row.
 */
package com.galnovik.mobile.sync.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.StyleableIds;

public class SettingView extends FrameLayout implements Checkable,
        CompoundButton.OnCheckedChangeListener {

    private Context context;
    private ImageView icon;
    private TextView primaryText, detailText;
    private ImageView arrow;
    private CheckBox switchView;
    private OnSettingCheckedListener stateListener;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.view_setting_view, this, true);

        icon = (ImageView) findViewById(R.id.img_icon);
        primaryText = (TextView) findViewById(R.id.tv_primary);
        detailText = (TextView) findViewById(R.id.tv_detail);
        arrow = (ImageView) findViewById(R.id.img_arrow);

        switchView = (CheckBox) findViewById(R.id.cb_switch);
        // CheckBox.setChecked fires this listener whenever the state actually changes, so
        // setChecked, setSwitchState and toggle reach stateListener too, not only taps.
        switchView.setOnCheckedChangeListener(this);

        // Makes the whole row clickable, not just the checkbox.
        this.setClickable(true);

        // 获取自定义属性
        TypedArray ta = this.context.obtainStyledAttributes(attrs,
                StyleableIds.SettingView);
        if (ta == null) {
            throw new RuntimeException("SettingView get TypedArray is null.");
        }

        // Only attributes set in XML appear here, so setters run just for them and other parts
        // keep the layout's own state.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            // getIndex yields positions within StyleableIds.SettingView, named by its index
            // constants.
            switch (attr) {
            // 主要标题
            case StyleableIds.SettingView_textPrimary:
                // Null text from the attribute is ignored by the CharSequence setter.
                setPrimaryText(ta.getText(attr));
                break;
            // 详细标题
            case StyleableIds.SettingView_textDetail:
                setDetailText(ta.getText(attr));
                break;
            // 字体大小
            case StyleableIds.SettingView_textPrimarySize:
            	//保险起见，留缺省值,事实上会被设置xml中设置的值给覆盖
                setPrimarySize(ta.getDimension(attr, 18));
                break;
            // 字体大小
            case StyleableIds.SettingView_textDetailSize:
            	//保险起见，留缺省值，事实上会被设置xml中设置的值给覆盖
                setDetailSize(ta.getDimension(attr, 18));
                break;
            // 是否显示详箭头
            case StyleableIds.SettingView_displayArrow:
                setDisplayArrow(ta.getBoolean(attr, false));
                break;
            // 是否显示开关
            case StyleableIds.SettingView_displaySwitch:
                setDisplaySwitch(ta.getBoolean(attr, false));
                break;
            case StyleableIds.SettingView_switchButton:
                // 默认使用drawable.selector_checkbox
                int checkBgId = ta.getResourceId(attr,
                        R.drawable.selector_checkbox);
                // Applied only if the switch is visible at this moment. The outcome depends on the
                // layout's own visibility and on whether displaySwitch was read earlier.
                if (switchView.getVisibility() == View.VISIBLE) {
                    switchView.setBackgroundResource(checkBgId);
                }
                break;
            // 图标ID
            case StyleableIds.SettingView_icon:
                // 默认图标
                int iconId = ta.getResourceId(attr, R.drawable.ico_message);
                // setIcon also makes the icon visible, so declaring an icon is enough to show it.
                setIcon(iconId);
                break;
            // 左竖线距离
            case StyleableIds.SettingView_dividerLeftMargin:
                // Read with getInt, not as a dimension, so the number is used as pixels with no
                // density scaling; 16 means 16 px.
                int dividerLeft = ta.getInt(attr, 0);
                setDividerLeftMargin(dividerLeft);
                break;
            // 右竖线距离
            case StyleableIds.SettingView_dividerRightMargin:
                int dividerRight = ta.getInt(attr, 0);
                setDividerRightMargin(dividerRight);
                break;
            default:
                break;
            }
        }

        // The TypedArray is handed back for reuse and must not be read after this.
        ta.recycle();
    }

    public final boolean isSwitchChecked() {
        // Same as isChecked: both read the checkbox.
        return switchView.isChecked();
    }

    /**
     * 是否被选中，即切换开关的选中状态
     */
    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Calls from any other compound button are ignored.
        switch (buttonView.getId()) {
        case R.id.cb_switch:
            if (stateListener != null) {
                stateListener.onSettingChecked(this, isChecked);
            }
            break;
        }
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setDetailSize(float size) {
    	Log.e("star", "the size is"+size);
        // The size is taken as pixels; values from the constructor come from getDimension, which
        // already converts units, e.g. 16sp at scale 2 arrives as 32 and is set as 32 px.
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Unlike the CharSequence overload there is no null filter: the view is always shown.
     */
    public final void setDetailText(int resId) {
        if (detailText.getVisibility() != View.VISIBLE) {
            detailText.setVisibility(View.VISIBLE);
        }

        detailText.setText(resId);
    }

    public final void setDetailText(CharSequence text) {
        // Null leaves text and visibility as they were, so a hidden detail view stays hidden.
        if (text != null) {
            if (detailText.getVisibility() != View.VISIBLE) {
                detailText.setVisibility(View.VISIBLE);
            }

            detailText.setText(text);
        }
    }

    public void setDisplayArrow(boolean display) {
        if (display) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }
    }

    public void setDisplaySwitch(boolean display) {
        if (display) {
            switchView.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the switch out of layout, unlike INVISIBLE.
            switchView.setVisibility(View.GONE);
        }
    }

    public void setDividerLeftMargin(int margin) {
        // LayoutParams here is FrameLayout.LayoutParams, so the divider's params must be of that
        // type; the margin is changed in place, and when called from the constructor the first
        // layout reads it.
        LayoutParams lp = (LayoutParams) findViewById(R.id.dividerOne)
                .getLayoutParams();
        lp.leftMargin = margin;
    }

    public void setDividerRightMargin(int margin) {
        LayoutParams lp = (LayoutParams) findViewById(R.id.dividerOne)
                .getLayoutParams();
        // Same divider as setDividerLeftMargin; only the right margin changes.
        lp.rightMargin = margin;
    }

    public void setIcon(int iconResId) {
        if (icon.getVisibility() != View.VISIBLE) {
            icon.setVisibility(View.VISIBLE);
        }

        icon.setImageResource(iconResId);
    }

    public void setOnStateChangeListener(OnSettingCheckedListener listener) {
        stateListener = listener;
    }

    public void setPrimarySize(float size) {
        Log.e("star", "the size is" + size);
        // Same pixel rule as setDetailSize.
        primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public final void setPrimaryText(int resId) {
        if (primaryText.getVisibility() != View.VISIBLE) {
            primaryText.setVisibility(View.VISIBLE);
        }

        primaryText.setText(resId);
    }

    public final void setPrimaryText(CharSequence text) {
        if (text != null) {
            if (primaryText.getVisibility() != View.VISIBLE) {
                primaryText.setVisibility(View.VISIBLE);
            }

            primaryText.setText(text);
        }
    }

    public void setSwitchState(boolean isOn) {
        switchView.setChecked(isOn);
    }

    public void toggle() {
        // Goes through setChecked, so the flip is reported to stateListener.
        setChecked(!switchView.isChecked());
    }
}
