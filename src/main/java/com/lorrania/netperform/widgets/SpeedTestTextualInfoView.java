/*
 * Shows one speed-test result as a value, unit, type label and colored marker, inflated from a
 * layout. The attribute constructors read unit, type and color from XML attributes and then call
 * reset, while the one-argument constructor only inflates, leaving those fields unset. reset puts
 * back the no-value placeholder and reapplies the stored unit, type and color, so text given
 * through setUnitText and setTypeTextView survives it while setValueText's does not.
 */
package com.lorrania.netperform.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;

public class SpeedTestTextualInfoView extends LinearLayout {
    /**
     * Unit and type are kept in fields as well as on screen so reset can restore them.
     */
    private String unitText;
    private View testColorView;
    private int testColor;
    private TextView valueTextView;
    private TextView unitTextView;
    private TextView typeTextView;
    private String typeText;

    public SpeedTestTextualInfoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        isInEditMode();

        inflate(getContext(), R.layout.view_speedtest_textual_info, this);

        valueTextView = findViewById(R.id.textualTestValueTextView);
        unitTextView = findViewById(R.id.textualTestUnitTextView);

        // Default unit; in the attribute constructors reset replaces it right after with the
        // testUnit attribute.
        unitTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_ms"));

        typeTextView = findViewById(R.id.textualTestTypeTextView);

        testColorView = findViewById(R.id.textualTestColorView);
    }

    /**
     * Returns the stored field, not what the unit view currently shows.
     */
    public String getUnitText() {
        return unitText;
    }

    public String getValueText() {
        return valueTextView.getText().toString();
    }

    /**
     * The color view's background must be a GradientDrawable, or the cast at the end throws.
     */
    public void reset() {
        valueTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue"));
        unitTextView.setText(unitText);
        typeTextView.setText(typeText);

        ((GradientDrawable) testColorView.getBackground()).setColor(testColor);
    }

    public void setTypeTextView(String typeText) {
        this.typeText = typeText;
        typeTextView.setText(typeText);
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText;
        unitTextView.setText(unitText);
    }

    public void setValueText(String value) {
        valueTextView.setText(value);
    }

    public SpeedTestTextualInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SpeedTestTextualInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SpeedTestTextualInfoView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        init();

        // Zero defaults mean no default style is applied; an absent unit or type reads as null,
        // and an absent color falls back to the ping color.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SpeedTestTextualInfoView, 0, 0);

        try {
            unitText = a.getString(R.styleable.SpeedTestTextualInfoView_testUnit);
            typeText = a.getString(R.styleable.SpeedTestTextualInfoView_testType);
            testColor = a.getColor(R.styleable.SpeedTestTextualInfoView_testColor, ContextCompat.getColor(getContext(), R.color.netPerform_pingColor));

            reset();
        } finally {
            // Recycled in finally so the TypedArray is released even if reset throws.
            a.recycle();
        }
    }
}
