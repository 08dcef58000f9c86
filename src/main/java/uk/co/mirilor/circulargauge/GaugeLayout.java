/*
 * Builds a composite dial widget from a CircularGauge, an overlay container that holds centred
 * text and a notification image, a ring of image buttons spread along an arc, and an optional
 * "bump" image set at an angle outside the gauge. Each constructor reads the XML attributes and
 * then calls initViews, which creates the gauge and the overlay at once. The buttons and the bump
 * need the gauge's measured size, so a one-shot pre-draw pass creates them and sets viewsPlaced,
 * and after that their setters rebuild them at once. The pressed, selected and activated states
 * map the fillColor state list onto the gauge's colours, and clicks go out through BumpListener
 * and ButtonListener.
 */
package uk.co.mirilor.circulargauge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

public class GaugeLayout extends RelativeLayout
{
    /**
     * Most setters use this without a null check, so they depend on initViews having run in the
     * constructor.
     */
    private CircularGauge gauge;
    private TextView textView;
    private ImageView notificationView;

    private float txtSize;

    @ColorInt
    private int textColor;
    @ColorInt
    private int backColor;
    @ColorInt
    private int frontColor;
    @ColorInt
    private int indicatorColor;
    @ColorInt
    private int arrowColor;
    private ColorStateList textColorState;
    private ColorStateList fillColor;

    private float value;
    private RelativeLayout gaugeContainer;

    private CharSequence textValue;

    /**
     * Resource id of a typed array of drawable ids, one per button. 0 means the layout has no
     * buttons.
     */
    private int buttonArrayId;
    /**
     * Each entry is both a button's image and that button's view id, so findViewById(entry) finds
     * the button. If two entries are equal, lookups reach only one of those buttons.
     */
    private int[] buttonIds;
    /**
     * Angles are in degrees, measured clockwise from the top of the gauge, because positions use x
     * = sin and y = -cos.
     */
    private int startAngle;
    private int endAngle;
    private float buttonSize;
    private float buttonsMargin;
    private float innerCircleSize;
    private float outerCircleSize;

    private int bumpDrawable;
    private float bumpSize;
    private float bumpMargin;
    private float bumpAngle;
    private boolean bumpVisible;

    private int notificationDrawable;
    private int notificationLine;

    private float verticalPaddingFactor;
    private float horizontalPaddingFactor;

    /**
     * The margin left on every side of the gauge so the buttons or the bump fit around it: the
     * larger of buttonSize + buttonsMargin and bumpSize + bumpMargin. For example, 48 + 8 against
     * 32 + 4 gives 56.
     */
    private int gaugeSize;

    /**
     * Stays false until the first pre-draw pass. Until then the button and bump setters only store
     * their values.
     */
    private boolean viewsPlaced;

    private boolean showOuterCircle;
    private boolean showSelectorElements;

    private BumpListener bumpListener;
    private ButtonListener buttonListener;

    public GaugeLayout(Context context)
    {
        super(context);
        readAttributes(context, null);
        initViews(context);
    }

    public float getBumpAngle() { return bumpAngle; }

    public int getBumpDrawable() { return bumpDrawable; }

    public float getBumpMargin() { return bumpMargin; }

    public float getBumpSize() { return bumpSize; }

    public int getButtonArrayId() { return buttonArrayId; }

    public float getButtonSize() { return buttonSize; }

    public float getButtonsMargin() { return buttonsMargin; }

    /**
     * Returns 0 before the gauge exists, and the gauge size is truncated to an int.
     */
    public int getCalculatedSize() { return gauge != null ? (int)gauge.getSize() : 0; }

    public int getEndAngle() { return endAngle; }

    @ColorInt
    public int getGaugeArrowColor() { return arrowColor; }

    @ColorInt
    public int getGaugeBackColor() { return backColor; }

    @ColorInt
    public int getGaugeFrontColor() { return frontColor; }

    @ColorInt
    public int getGaugeIndicatorColor() { return indicatorColor; }

    public float getInnerCircleSize() { return innerCircleSize; }

    public int getNotificationDrawable() { return notificationDrawable; }

    public int getNotificationLine() { return notificationLine; }

    public float getOuterCircleSize() { return outerCircleSize; }

    public int getStartAngle() { return startAngle; }

    @ColorInt
    public int getTextColor() { return textColor; }

    public CharSequence getTextValue() { return textValue; }

    public TextView getTextView() { return textView; }

    public float getTxtSize() { return txtSize; }

    @Override
    public void setActivated(boolean activated)
    {
        super.setActivated(activated);
        if (fillColor != null)
        {
            // Transparent acts as the "no fill" sentinel, so a state list entry that is exactly
            // transparent is treated as no match too.
            int defaultColor = ContextCompat.getColor(getContext(), android.R.color.transparent);
            // The state list is asked for the current drawable state, with backColor as the
            // fallback when activated and transparent otherwise. If nothing matches while
            // deactivated, the result is transparent: the back colour goes back to backColor and
            // the fill becomes transparent.
            @ColorInt int newColor = fillColor.getColorForState(getDrawableState(), activated ? backColor : defaultColor);
            gauge.setBackColor(newColor == defaultColor ? backColor : newColor);
            gauge.setFillColor(newColor);
        }
    }

    public void setBumpAngle(float bumpAngle) { this.bumpAngle = bumpAngle; }

    /**
     * The old bump is removed before a new one is built at the current gauge size. Before the
     * first draw, the bump is built by the pre-draw pass instead.
     */
    public void setBumpDrawable(int bumpDrawable)
    {
        removeBump();
        this.bumpDrawable = bumpDrawable;
        if (viewsPlaced)
            addBump(gauge.getSize());
    }

    public void setBumpMargin(float bumpMargin) { this.bumpMargin = bumpMargin; }

    public void setBumpSize(float bumpSize) { this.bumpSize = bumpSize; }

    public void setButtonArrayId(int buttonArrayId) { this.buttonArrayId = buttonArrayId; }

    public void setButtonSize(float buttonSize) { this.buttonSize = buttonSize; }

    public void setButtonsArray(int[] buttonIds)
    {
        // The old buttons are found and removed through the old id array before it is replaced, so
        // the new array must not be null because later loops iterate it.
        removeButtons(this.buttonIds);
        this.buttonIds = buttonIds;
        if (viewsPlaced)
        {
            layoutButtons(gauge.getSize());
            if (showSelectorElements)
                showButtons();
            else
                hideButtons();
        }
    }

    public void setButtonsMargin(float buttonsMargin) { this.buttonsMargin = buttonsMargin; }

    public void setEndAngle(int endAngle) { this.endAngle = endAngle; }

    public void setGaugeArrowColor(@ColorInt int arrowColor)
    {
        this.arrowColor = arrowColor;
        // The colour is copied to the gauge and then invalidated so it redraws. This needs
        // initViews to have created the gauge.
        gauge.setArrowColor(this.arrowColor);
        gauge.invalidate();
    }

    public void setGaugeBackColor(@ColorInt int backColor)
    {
        this.backColor = backColor;
        gauge.setBackColor(this.backColor);
        gauge.invalidate();
    }

    public void setGaugeBumpListener(BumpListener listener) { this.bumpListener = listener; }

    public void setGaugeButtonListener(ButtonListener listener) { this.buttonListener = listener; }

    public void setGaugeFrontColor(@ColorInt int frontColor)
    {
        this.frontColor = frontColor;
        gauge.setFrontColor(this.frontColor);
        gauge.invalidate();
    }

    public void setGaugeIndicatorColor(@ColorInt int indicatorColor)
    {
        this.indicatorColor = indicatorColor;
        gauge.setIndicatorColor(this.indicatorColor);
        gauge.invalidate();
    }

    /**
     * Only the gauge gets the value, and the stored value field keeps whatever was read from XML.
     * This call passes true where initViews passes false.
     */
    public void setGaugeValue(float value) { this.gauge.setValue(value, true, 0, null); }

    public void setInnerCircleSize(float innerCircleSize) { this.innerCircleSize = innerCircleSize; }

    public void setNotificationDrawable(int notificationDrawable) { this.notificationDrawable = notificationDrawable; }

    public void setNotificationLine(int notificationLine) { this.notificationLine = notificationLine; }

    @Override
    public void setOnClickListener(OnClickListener l)
    {
        // Clicks go to the gauge, not to this layout. A listener set before the gauge exists is
        // dropped.
        if (gauge != null)
            gauge.setOnClickListener(l);
    }

    public void setOnGaugeClickListener(OnClickListener listener)
    {
        // A null listener is ignored, so an existing container listener cannot be cleared through
        // this method.
        if (listener != null && gaugeContainer != null)
                gaugeContainer.setOnClickListener(listener);
    }

    public void setOuterCircleSize(float outerCircleSize) { this.outerCircleSize = outerCircleSize; }

    @Override
    public void setPressed(boolean pressed)
    {
        super.setPressed(pressed);
        if (fillColor != null)
        {
            int defaultColor = ContextCompat.getColor(getContext(), android.R.color.transparent);
            int newColor = fillColor.getColorForState(getDrawableState(), pressed ? backColor : defaultColor);
            gauge.setBackColor(newColor == defaultColor ? backColor : newColor);
            gauge.setFillColor(newColor);
        }
    }

    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
        if (fillColor != null)
        {
            int defaultColor = ContextCompat.getColor(getContext(), android.R.color.transparent);
            int newColor = fillColor.getColorForState(getDrawableState(), selected ? backColor : defaultColor);
            gauge.setBackColor(newColor == defaultColor ? backColor : newColor);
            gauge.setFillColor(newColor);
        }
    }

    public void setShowOuterCircle(boolean showOuterCircle)
    {
        if (showOuterCircle != this.showOuterCircle)
        {
            this.showOuterCircle = showOuterCircle;
            if (gauge != null)
            {
                gauge.setShowOuterCircle(this.showOuterCircle);
                gauge.invalidate();
            }
        }
    }

    /**
     * Only stores the flag, which is applied at the next pre-draw pass or setButtonsArray call.
     * showButtons and hideButtons apply it at once.
     */
    public void setShowSelectorElements(boolean showSelectorElements) { this.showSelectorElements = showSelectorElements; }

    public void setStartAngle(int startAngle) { this.startAngle = startAngle; }

    @ColorInt
    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
        // Setting a plain colour replaces any textColorState that initViews applied.
        if (textView != null)
            textView.setTextColor(this.textColor);
    }

    public void setTextValue(CharSequence textValue)
    {
        this.textValue = textValue;
        this.textView.setText(textValue);
    }

    public void setTxtSize(float txtSize)
    {
        this.txtSize = txtSize;
        // The size is in pixels, matching getDimension in readAttributes.
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.txtSize);
    }

    public GaugeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews(context);
    }

    private void removeBump()
    {
        // The bump is identified only by the fixed id R.id.bumpLayout, and at most one such child
        // is removed per call.
        View view = findViewById(R.id.bumpLayout);
        if (view != null)
            removeView(view);
    }

    public void showButtons()
    {
        // Recording the flag means a later setButtonsArray keeps the buttons visible. Ids whose
        // buttons have not been created yet are skipped.
        showSelectorElements = true;
        View view;
        for (int id: buttonIds)
        {
            view = findViewById(id);
            if (view != null)
                view.setVisibility(VISIBLE);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // When attrs is null (the one-argument constructor), every value below comes from its
        // default. The constructors' defStyleAttr and defStyleRes are not passed here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GaugeLayout, 0, 0);

        if (typedArray.hasValue(R.styleable.GaugeLayout_textValue))
            textValue = typedArray.getText(R.styleable.GaugeLayout_textValue);
        else
            textValue = "";
        // The size is in pixels, with a default of 10 px.
        txtSize = typedArray.getDimension(R.styleable.GaugeLayout_textSize, 10f);
        backColor = typedArray.getColor(R.styleable.GaugeLayout_gaugeBackColor, Color.DKGRAY);
        frontColor = typedArray.getColor(R.styleable.GaugeLayout_gaugeFrontColor, Color.WHITE);
        indicatorColor = typedArray.getColor(R.styleable.GaugeLayout_gaugeIndicatorColor, Color.DKGRAY);
        // The arrow colour falls back to the indicator colour, so indicatorColor must be read
        // before this line.
        arrowColor = typedArray.getColor(R.styleable.GaugeLayout_gaugeArrowColor, indicatorColor);
        textColor = typedArray.getColor(R.styleable.GaugeLayout_textValueColor, Color.BLACK);
        buttonArrayId = typedArray.getResourceId(R.styleable.GaugeLayout_gaugeButtons, 0);
        innerCircleSize = typedArray.getDimension(R.styleable.GaugeLayout_gaugeInnerCircleSize, 0f);
        outerCircleSize = typedArray.getDimension(R.styleable.GaugeLayout_gaugeOuterCircleSize, 0f);
        bumpDrawable = typedArray.getResourceId(R.styleable.GaugeLayout_gaugeBumpDrawable, 0);
        notificationDrawable = typedArray.getResourceId(R.styleable.GaugeLayout_gaugeNotificationDrawable, 0);
        notificationLine = typedArray.getInt(R.styleable.GaugeLayout_gaugeNotificationLine, 0);
        // By default the arc runs from 180° (bottom) to 270° (left), a quarter turn clockwise.
        startAngle = typedArray.getInt(R.styleable.GaugeLayout_gaugeButtonsStartAngle, 180);
        endAngle = typedArray.getInt(R.styleable.GaugeLayout_gaugeButtonsEndAngle, 270);
        buttonSize = typedArray.getDimension(R.styleable.GaugeLayout_gaugeButtonSize, 0f);
        buttonsMargin = typedArray.getDimension(R.styleable.GaugeLayout_gaugeButtonsMargin, 0f);
        bumpSize = typedArray.getDimension(R.styleable.GaugeLayout_gaugeBumpSize, 0f);
        bumpMargin = typedArray.getDimension(R.styleable.GaugeLayout_gaugeBumpMargin, 0f);
        bumpAngle = typedArray.getInt(R.styleable.GaugeLayout_gaugeBumpAngle, 35);
        value = typedArray.getFloat(R.styleable.GaugeLayout_numValue, 0f);
        showOuterCircle = typedArray.getBoolean(R.styleable.GaugeLayout_showOuterCircle, true);
        showSelectorElements = typedArray.getBoolean(R.styleable.GaugeLayout_showSelectorElements, true);
        // These factors multiply outerCircleSize to give the overlay container's margins in
        // initViews.
        horizontalPaddingFactor = typedArray.getFloat(R.styleable.GaugeLayout_textViewHorizontalPaddingFactor, 2f);
        verticalPaddingFactor = typedArray.getFloat(R.styleable.GaugeLayout_textViewVerticalPaddingFactor, 1.5f);
        if (typedArray.hasValue(R.styleable.GaugeLayout_fillColor))
            fillColor = typedArray.getColorStateList(R.styleable.GaugeLayout_fillColor);
        else
            fillColor = null;
        if (typedArray.hasValue(R.styleable.GaugeLayout_textColorState))
            textColorState = typedArray.getColorStateList(R.styleable.GaugeLayout_textColorState);
        else
            textColorState = null;

        typedArray.recycle();
    }

    // Spreads the buttons evenly along the arc between startAngle and endAngle
    private void layoutButtons(float size)
    {
        // ownHypotenuse is the distance from the gauge centre to each button centre. q = asin(r /
        // sqrt(h² + r²)) is the angle that moves the first and last button centres inward so their
        // edges land on startAngle and endAngle. Example: size 200, margin 10, button 40 gives r =
        // 20, h = 130 and q ≈ 8.75°. With 180–270 the centres span 188.75°–261.25°, so three
        // buttons sit 36.25° apart.
        float buttonRadius = buttonSize / 2;
        float ownHypotenuse = size / 2 + buttonsMargin + buttonRadius;
        float adjacentSide = (float) Math.sqrt(Math.pow(ownHypotenuse, 2) + Math.pow(buttonRadius, 2));
        double q = Math.asin(buttonRadius / adjacentSide);
        double teta = (startAngle * Math.PI / 180) + q;
        double ENDteta = ((endAngle * Math.PI / 180) - q) - teta;
        // One button divides by 1 rather than 0, so it sits at the first position. With no buttons
        // the loop below does nothing.
        double interval = ENDteta / (buttonIds.length > 1 ? buttonIds.length - 1 : 1);

        for (int i = 0; i < buttonIds.length; i++)
        {
            final int finalI = i;
            ImageView button = new ImageView(getContext());

            button.setImageResource(buttonIds[i]);

            button.setLayoutParams(buttonLayoutParams(teta, interval, i, ownHypotenuse, size));
            // The view id is the drawable id, so findViewById(buttonIds[i]) finds this button.
            button.setId(buttonIds[i]);
            button.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clicking an already selected button does nothing. Otherwise the button
                    // becomes selected, every other direct child of this layout (the gauge, the
                    // container and the bump as well) is deselected, and the listener receives the
                    // button's index.
                    if (v.isSelected())
                        return;

                    v.setSelected(true);

                    View view;
                    for (int i = 0; i < getChildCount(); i++)
                    {
                        view = getChildAt(i);
                        if (v != view && view != null)
                            view.setSelected(false);
                    }

                    if (buttonListener != null)
                        buttonListener.onClick(finalI);
                }
            });

            // Inserting at index 0 draws the button beneath the gauge and the container, which
            // were added earlier but sit later in child order.
            addView(button, 0);
        }
    }

    public GaugeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GaugeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        initViews(context);
    }

    public void showBump(boolean animate)
    {
        // The flag is recorded even before the bump exists, so addBump creates the bump already
        // visible.
        bumpVisible = true;
        View bumpLayout = findViewById(R.id.bumpLayout);
        if (bumpLayout != null)
        {
            // An already visible bump returns early, so the fade does not run again.
            if (bumpLayout.getVisibility() == VISIBLE)
                return;

            if (animate)
            {
                Animation fadeIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                bumpLayout.startAnimation(fadeIn);
            }
            bumpLayout.setVisibility(VISIBLE);
        }
    }


    public void hideButtons()
    {
        showSelectorElements = false;
        View view;
        for (int id: buttonIds)
        {
            view = findViewById(id);
            if (view != null)
                view.setVisibility(GONE);
        }
    }

    public void initViews(final Context context)
    {

        if (buttonArrayId != 0)
        {
            // The layout editor gets three placeholder buttons instead of the resource array.
            if (isInEditMode())
            {
                buttonIds = new int[3];
                buttonIds[0] = R.drawable.btn_circle;
                buttonIds[1] = R.drawable.btn_circle;
                buttonIds[2] = R.drawable.btn_circle;
            }
            else
            {
                TypedArray typedArray = getResources().obtainTypedArray(buttonArrayId);

                buttonIds = new int[typedArray.length()];

                for (int i = 0; i < typedArray.length(); i++)
                {
                    // Entries that are not resources become -1.
                    buttonIds[i] = typedArray.getResourceId(i, -1);
                }

                typedArray.recycle();
            }
        }
        else
            buttonIds = new int[0];

        // An unset size falls back to the drawable's intrinsic width, truncated. A drawable with
        // no intrinsic width reports a negative value, which is clamped to 0.
        if (bumpSize == 0f && bumpDrawable != 0)
        {
            bumpSize = (int) ContextCompat.getDrawable(context, bumpDrawable).getIntrinsicWidth();
            if (bumpSize < 0)
                bumpSize = 0;
        }

        if (buttonSize == 0f && buttonIds.length > 0)
        {
            buttonSize = (int) ContextCompat.getDrawable(context, buttonIds[0]).getIntrinsicWidth();
            if (buttonSize < 0)
                buttonSize = 0;
        }

        gaugeSize = (int) Math.max(buttonSize + buttonsMargin, bumpSize + bumpMargin);

        gaugeContainer = new RelativeLayout(context);
        // Example: outerCircleSize 20 with the default factors 2 and 1.5 gives 40 px horizontal
        // and 30 px vertical margins.
        int horizontalPadding = (int) (outerCircleSize*horizontalPaddingFactor);
        int verticalPadding = (int) (outerCircleSize*verticalPaddingFactor);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlParams.addRule(CENTER_IN_PARENT, -1);
        // These rules align the container to the gauge through R.id.gaugeLayout, so it covers the
        // gauge inset by the padding. The id is assigned to the gauge further down.
        rlParams.addRule(ALIGN_LEFT, R.id.gaugeLayout);
        rlParams.addRule(ALIGN_RIGHT, R.id.gaugeLayout);
        rlParams.addRule(ALIGN_TOP, R.id.gaugeLayout);
        rlParams.addRule(ALIGN_BOTTOM, R.id.gaugeLayout);
        rlParams.setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        gaugeContainer.setLayoutParams(rlParams);

        textView = new TextView(context);
        rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlParams.addRule(CENTER_IN_PARENT, -1);
        textView.setId(R.id.gaugeTextView);
        textView.setText(textValue);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        // A colour state list from XML takes precedence over the plain text colour.
        if (textColorState != null)
            textView.setTextColor(textColorState);
        else
            textView.setTextColor(textColor);
        textView.setLayoutParams(rlParams);
        textView.setGravity(Gravity.CENTER);

        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // After each layout the notification moves to the top-right end of text line
                // notificationLine, counted from 0. It is skipped while the text has no more lines
                // than that index. Adding the text view's top and left turns text-layout
                // coordinates into container coordinates, since both views share the container.
                if (notificationView != null && textView.getLineCount() > notificationLine)
                {
                    float top = (float)textView.getTop();
                    float left = (float)textView.getLeft();

                    notificationView.setY(textView.getLayout().getLineTop(notificationLine) + top);
                    notificationView.setX(textView.getLayout().getLineRight(notificationLine) + left);
                }
            }
        });

        gaugeContainer.addView(textView);

        notificationView = new ImageView(context);
        rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        notificationView.setLayoutParams(rlParams);
        if (notificationDrawable != 0)
            notificationView.setImageDrawable(ContextCompat.getDrawable(context, notificationDrawable));
        // The notification starts hidden. hideNotification sets GONE again.
        notificationView.setVisibility(GONE);
        gaugeContainer.addView(notificationView);

        gauge = new CircularGauge(context);
        rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gaugeSize margin on every side leaves room for the buttons and the bump, so the
        // gauge centre lies at gaugeSize + size/2 from this layout's top-left corner.
        rlParams.setMargins(gaugeSize,gaugeSize, gaugeSize, gaugeSize);
        gauge.setLayoutParams(rlParams);
        gauge.setBackColor(backColor);
        gauge.setFrontColor(frontColor);
        gauge.setIndicatorColor(indicatorColor);
        gauge.setArrowColor(arrowColor);
        gauge.setInnerCircleSize((int)innerCircleSize);
        gauge.setOuterCircleSize((int)outerCircleSize);
        gauge.setId(R.id.gaugeLayout);
        gauge.setValue(value, false, 0, null);
        gauge.setShowOuterCircle(showOuterCircle);
        addView(gauge);
        // The container is added after the gauge, so it is drawn on top of it.
        addView(gaugeContainer);


        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                // Removing the listener first makes this pass run only once. By now the gauge has
                // been measured, so getSize returns its real size. Returning true lets this frame
                // draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                viewsPlaced = true;
                float realGaugeSize = gauge.getSize();
                layoutButtons(realGaugeSize);
                if (showSelectorElements)
                    showButtons();
                else
                    hideButtons();
                addBump(realGaugeSize);

                return true;
            }
        });
    }



    private void removeButtons(int[] buttonsArray)
    {
        View view;
        for (int id: buttonsArray)
        {
            view = findViewById(id);
            if (view != null)
                removeView(view);
        }
    }

    private void addBump(float realGaugeSize)
    {
        ImageView bump = new ImageView(getContext());

        bump.setImageResource(bumpDrawable);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)bumpSize, (int)bumpSize);

        // This uses the same clockwise-from-top convention as the buttons. Example: gauge 200,
        // bumpMargin 4, bumpSize 32 give radius 120. At 35° that is x ≈ 68.8 and y ≈ -98.3.
        double bumpInterval = bumpAngle * Math.PI / 180;
        float radius = realGaugeSize/2 + bumpMargin + bumpSize / 2;
        float x = (float) Math.sin(bumpInterval)*radius;
        float y = -(float) Math.cos(bumpInterval)*radius;
        // The centre offset is converted to a top-left margin: gauge centre minus half the bump.
        // With gaugeSize 56 that is 140, so the margins are about 208 left and 41 top.
        float realSize = realGaugeSize/2 + gaugeSize - bumpSize/2;
        params.setMargins((int)(realSize + x), (int)(realSize + y), 0, 0);

        bump.setLayoutParams(params);
        bump.setId(R.id.bumpLayout);
        // bumpVisible defaults to false, so a new bump stays hidden until showBump is called.
        bump.setVisibility(bumpVisible ? VISIBLE : GONE);
        bump.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (bumpListener != null)
                    bumpListener.onClick();
            }
        });

        addView(bump, 0);
    }

    public boolean setButtonState(int buttonIndex, boolean isSelected, boolean isActivated)
    {
        // Returns false when the index is past the end or the button has not been created yet, as
        // before the first pre-draw pass.
        if (buttonIds != null && buttonIndex < buttonIds.length)
        {
            View button = findViewById(buttonIds[buttonIndex]);

            if (button != null)
            {
                button.setSelected(isSelected);
                button.setActivated(isActivated);
                return true;
            }
            else
                return false;
        }
        else
            return false;
    }

    private LayoutParams buttonLayoutParams(double teta, double interval, int i, float ownHypotenuse, float size)
    {
        LayoutParams params = new LayoutParams((int)buttonSize, (int)buttonSize);

        // sinTeta is the angle of button i. The margins then place its centre on the circle of
        // radius ownHypotenuse, the same way addBump does.
        double sinTeta = teta + (interval * i);
        float x = (float) Math.sin(sinTeta)*ownHypotenuse;
        float y = -(float) Math.cos(sinTeta)*ownHypotenuse;
        float realSize = size/2 + gaugeSize - buttonSize/2;
        params.setMargins((int)(realSize + x), (int)(realSize + y), 0, 0);

        return params;
    }

    public void hideBump(boolean animate)
    {
        // This mirrors showBump. The flag is kept so a bump created later also starts hidden, and
        // a bump that is already gone returns early without fading.
        bumpVisible = false;
        View bumpLayout = findViewById(R.id.bumpLayout);
        if (bumpLayout != null)
        {
            if (bumpLayout.getVisibility() == GONE)
                return;

            if (animate)
            {
                Animation fadeOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
                bumpLayout.startAnimation(fadeOut);
            }
            bumpLayout.setVisibility(GONE);
        }
    }

    public void hideNotification()
    {
        notificationView.setVisibility(GONE);
    }
}
