/*
 * Card-style list cell with a coloured strip, a title, an optional subtitle and icon, and a
 * trailing control whose kind is set by mode. The control can be an image, an arrow, a drawn
 * toggle, a toggle with no click handler, a native Switch, an expandable content area, or nothing.
 * Construction inflates the layout. Only when XML attributes are given does it read them in
 * setUiValues and then wire clicks in handleListeners, which setOnClickListener runs again. The
 * image click handler is attached only if setOnImageClicked was called before handleListeners
 * runs, while the card and toggle handlers read their listeners at click time.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.lorrania.commonui.R;

public class VfgClickCell extends RelativeLayout {
    /**
     * Values stored in mode, matching the integers read from the clickCellMode attribute.
     * UNCLICKABLE_TOGGLE is private, so outside code reaches it only through that attribute or by
     * passing its raw value to setMode.
     */
    public static final int IMAGE = 0;
    public static final int ARROW = 1;
    public static final int TOGGLE = 2;
    public static final int EXPANDABLE = 3;
    public static final int NONE = 4;
    private static final int UNCLICKABLE_TOGGLE = 5;
    public static final int NATIVE_SWITCH = 6;
    /**
     * stripColorResourceId holds a color int, as read by getColor and passed to
     * setBackgroundColor.
     */
    private int mode, stripColorResourceId, cardImageResourceId, cardIconResourceId;
    private CharSequence cardTitle, cardSubtitle;
    private boolean expanded, toggleOn;
    private TextView cardTitleTextView, cardSubtitleTextView;
    private CardView cardView;
    private View stripView, separatorLineView;
    private View.OnClickListener onClickListener;
    private ImageView cardIconImageView, clickCellIconImageView;
    private Switch cardNativeSwitch;
    private LinearLayout cardContentLayout;
    private ImageClickListener imageClickListener;
    private ToggleClickListener toggleClickListener;
    private Context context;

    public VfgClickCell(Context context) {
        this(context, null, 0);
    }

    public VfgClickCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VfgClickCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs);
    }

    public VfgClickCell(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        init(attrs);
    }

    /**
     * Each call replaces the card's click listener. The registered onClickListener receives the
     * cell's parent view, not the card, and in EXPANDABLE mode every card tap flips expanded
     * through setExpanded.
     */
    private void handleCardViewListener() {
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick((View) getParent());
                }
                if (mode == EXPANDABLE) {
                    if (isExpanded()) {
                        setExpanded(false);
                    } else {
                        setExpanded(true);
                    }
                }
            }
        });
    }

    /**
     * Applies mode-specific icons and click handlers. It runs at the end of XML construction and
     * again on every setOnClickListener call, so handlers are attached afresh each time.
     */
    private void handleListeners() {
        handleCardViewListener();
        switch (mode) {
            case IMAGE:
                cardIconImageView.setImageResource(cardImageResourceId);
                if (imageClickListener != null) {
                    cardIconImageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageClickListener.onClick();
                        }
                    });
                }
                break;
            case ARROW:
                cardIconImageView.setImageResource(R.drawable.vfg_commonui_arrow_right);
                break;
            case TOGGLE:
                setToggleState(toggleOn);
                // The toggle flips its own state before notifying, so the listener gets the new
                // value: a tap while on calls onClick(false).
                cardIconImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isToggleOn()) {
                            setToggleState(false);
                            if (toggleClickListener != null) {
                                toggleClickListener.onClick(false);
                            }
                        } else {
                            setToggleState(true);
                            if (toggleClickListener != null) {
                                toggleClickListener.onClick(true);
                            }
                        }
                    }
                });
                break;
            case NONE:
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                cardIconImageView.setVisibility(INVISIBLE);
                break;
            case NATIVE_SWITCH:
                setToggleState(toggleOn);
                break;
            case EXPANDABLE:
                cardIconImageView.setImageResource(R.drawable.vfg_commonui_arrow_down);
                // Re-applies the stored flag through setExpanded, which collapses the cell unless
                // content children exist. An expanded attribute of true therefore leaves the cell
                // collapsed, with expanded false, while the content layout is still empty.
                if (isExpanded()) {
                    setExpanded(true);
                } else {
                    setExpanded(false);
                }
                break;
            // No click handler is attached here, and that is what separates this mode from TOGGLE.
            case UNCLICKABLE_TOGGLE:
                setToggleState(toggleOn);
                break;
        }
    }

    private void init() {
        inflate(getContext(), R.layout.vfg_commonui_clickcell, this);
        stripView = findViewById(R.id.vfg_commonui_strip_view);
        cardTitleTextView = findViewById(R.id.vfg_commonui_title);
        cardSubtitleTextView = findViewById(R.id.vfg_commonui_subtitle);
        cardIconImageView = findViewById(R.id.vfg_commonui_imgv_icon);
        cardNativeSwitch = findViewById(R.id.vfg_commonui_clickcell_toggle);
        cardContentLayout = findViewById(R.id.vfg_commonui_view_content);
        separatorLineView = findViewById(R.id.vfg_commonui_separator_line);
        cardView = findViewById(R.id.vfg_commonui_clickcell_cardview);
        clickCellIconImageView = findViewById(R.id.vfg_commonui_clickcell_icon);
    }

    private void init(AttributeSet attrs) {
        init();
        // Without attributes, mode keeps its default of 0, which is IMAGE. No click handlers are
        // attached until setOnClickListener is called.
        if (attrs == null) return;
        setUiValues(context, attrs);
        handleListeners();
    }

    public int getCardImageResourceId() {
        return cardImageResourceId;
    }

    public float getClickCellElevation() {
        return cardView.getCardElevation();
    }

    public int getMode() {
        return mode;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public int getStripColor() {
        return stripColorResourceId;
    }

    public int getStripVisibility() {
        return stripView.getVisibility();
    }

    public CharSequence getSubtitle() {
        return cardSubtitle;
    }

    public CharSequence getTitle() {
        return cardTitle;
    }

    public boolean getToggleState() {
        return toggleOn;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setCardImageResourceId(int cardImageResourceId) {
        // Outside IMAGE mode the call is ignored, and the stored id is left unchanged.
        if (mode == IMAGE) {
            cardIconImageView.setImageResource(cardImageResourceId);
            this.cardImageResourceId = cardImageResourceId;
        }
    }

    public void setClickCellElevation(float mElevation) {
        cardView.setCardElevation(mElevation);
    }

    public void setClickCellIcon(int imgResourceId) {
        clickCellIconImageView.setVisibility(VISIBLE);
        clickCellIconImageView.setImageResource(imgResourceId);
    }

    public void setExpandableContentLayout(int contentLayoutResourceId) {
        if (mode == EXPANDABLE) {
            // Clears the previous content first, so repeated calls replace it instead of stacking
            // it. Outside EXPANDABLE mode nothing is inflated.
            cardContentLayout.removeAllViews();
            inflate(context, contentLayoutResourceId, cardContentLayout);
        }
    }

    public void setExpandableContentLayout(View contentLayoutView) {
        if (mode == EXPANDABLE) {
            if (cardContentLayout != null) {
                cardContentLayout.removeAllViews();
            }
            // A view can have only one parent, and addView throws if it still has one, so the view
            // is detached first.
            if (contentLayoutView.getParent() != null) {
                ((ViewGroup) contentLayoutView.getParent()).removeView(contentLayoutView);
            }
            if (cardContentLayout != null) {
                cardContentLayout.addView(contentLayoutView);
            }
        }
    }

    public void setExpanded(Boolean expanded) {
        // Expanding needs EXPANDABLE mode and at least one content child. Every other call,
        // including expanded false, hides the content and separator and shows the down arrow.
        if (expanded && mode == EXPANDABLE && cardContentLayout.getChildCount() > 0) {
            separatorLineView.setVisibility(VISIBLE);
            cardContentLayout.setVisibility(VISIBLE);
            cardIconImageView.setImageResource(R.drawable.vfg_commonui_arrow_up);
            this.expanded = true;
        } else {
            separatorLineView.setVisibility(GONE);
            cardContentLayout.setVisibility(GONE);
            cardIconImageView.setImageResource(R.drawable.vfg_commonui_arrow_down);
            this.expanded = false;
        }
    }

    /**
     * The icon is made visible and the switch hidden before the mode-specific case, so leaving
     * NATIVE_SWITCH or NONE brings the icon back. Click handlers wired for the previous mode stay
     * attached.
     */
    public void setMode(int mode) {
        this.mode = mode;
        cardIconImageView.setVisibility(VISIBLE);
        cardNativeSwitch.setVisibility(GONE);
        switch (this.mode) {
            case IMAGE:
                break;
            case ARROW:
                cardIconImageView.setImageResource(R.drawable.vfg_commonui_arrow_right);
                break;
            case TOGGLE:
            case UNCLICKABLE_TOGGLE:
                // Redraws the toggle background from the stored toggleOn value.
                setToggleState(toggleOn);
                break;
            case NONE:
                break;
            case NATIVE_SWITCH:
                cardNativeSwitch.setVisibility(VISIBLE);
                cardIconImageView.setVisibility(GONE);
                break;
            case EXPANDABLE:
                cardIconImageView.setImageResource(R.drawable.vfg_commonui_arrow_down);
                break;
        }
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener l) {
        // The listener is stored, not passed to super. handleListeners invokes it from the card
        // view's own listener.
        onClickListener = l;
        handleListeners();
    }

    public void setOnImageClicked(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setOnToggleClicked(ToggleClickListener toggleClickListener) {
        this.toggleClickListener = toggleClickListener;
    }

    public void setStripColor(int stripColorResourceId) {
        stripView.setBackgroundColor(stripColorResourceId);
        this.stripColorResourceId = stripColorResourceId;
    }

    public void setStripVisibility(int stripVisibility) {
        stripView.setVisibility(stripVisibility);
    }

    public void setSubtitle(CharSequence subtitle) {
        // A null or empty subtitle only hides the text view. cardSubtitle keeps its previous
        // value, so getSubtitle still returns it.
        if (subtitle == null || subtitle.toString().isEmpty()) {
            cardSubtitleTextView.setVisibility(GONE);
        } else {
            cardSubtitleTextView.setText(subtitle);
            cardSubtitle = subtitle;
            cardSubtitleTextView.setVisibility(VISIBLE);
        }
    }

    public void setTitle(CharSequence title) {
        cardTitleTextView.setText(title);
        cardTitle = title;
    }

    /**
     * In NATIVE_SWITCH mode the switch itself is made unclickable, and the card's listener is
     * attached or removed, so a disabled cell ignores card taps. In IMAGE, ARROW, NONE and
     * EXPANDABLE modes the call does nothing.
     */
    public void setToggleEnableState(boolean enabled) {
        if (mode == TOGGLE || mode == UNCLICKABLE_TOGGLE) {
            cardIconImageView.setEnabled(enabled);
        } else if (mode == NATIVE_SWITCH) {
            cardNativeSwitch.setEnabled(enabled);
            cardNativeSwitch.setClickable(false);
            if (enabled) {
                handleCardViewListener();
            } else {
                cardView.setOnClickListener(null);
            }
        }
    }

    /**
     * toggleOn is stored only in the three toggle-style modes. In other modes nothing changes, so
     * a value passed before switching to a toggle mode is not kept.
     */
    public void setToggleState(boolean toggleOn) {
        if (this.mode == TOGGLE || mode == UNCLICKABLE_TOGGLE) {
            this.toggleOn = toggleOn;
            if (toggleOn) {
                cardIconImageView.setBackgroundResource(R.drawable.vfg_commonui_toggle_on);
                cardIconImageView.setSelected(true);
            } else {
                cardIconImageView.setBackgroundResource(R.drawable.vfg_commonui_toggle_off);
                cardIconImageView.setSelected(false);
            }
        } else if (mode == NATIVE_SWITCH) {
            this.toggleOn = toggleOn;
            cardNativeSwitch.setChecked(toggleOn);
        }
    }

    private void setUiValues(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.vfg_commonui_ClickCell, 0, 0);
        // Attribute defaults: strip color 0, image and cell icon 0 (read below as no icon), mode
        // NONE, expanded and toggleOn false, elevation 0.
        stripColorResourceId = a.getColor(R.styleable.vfg_commonui_ClickCell_stripColor, 0);
        cardTitle = a.getString(R.styleable.vfg_commonui_ClickCell_title);
        cardSubtitle = a.getString(R.styleable.vfg_commonui_ClickCell_subtitle);
        cardImageResourceId = a.getResourceId(R.styleable.vfg_commonui_ClickCell_image, 0);
        cardIconResourceId = a.getResourceId(R.styleable.vfg_commonui_ClickCell_cellIcon, 0);
        mode = a.getInt(R.styleable.vfg_commonui_ClickCell_clickCellMode, NONE);
        expanded = a.getBoolean(R.styleable.vfg_commonui_ClickCell_expanded, false);
        toggleOn = a.getBoolean(R.styleable.vfg_commonui_ClickCell_toggleOn, false);
        float mElevation = a.getDimension(R.styleable.vfg_commonui_ClickCell_clickCellElevation, 0);
        a.recycle();
        stripView.setBackgroundColor(stripColorResourceId);

        cardTitleTextView.setText(cardTitle);


        if (cardSubtitle == null || cardSubtitle.toString().isEmpty()) {
            cardSubtitleTextView.setVisibility(GONE);
        } else {
            cardSubtitleTextView.setVisibility(VISIBLE);
            cardSubtitleTextView.setText(cardSubtitle);
        }

        cardView.setCardElevation(mElevation);
        // This takes effect only in toggle-style modes, and handleListeners applies the same state
        // again afterwards.
        setToggleState(toggleOn);

        // A cell icon takes priority. When there is none, NATIVE_SWITCH shows the switch here
        // without hiding the mode icon, unlike setMode.
        if (cardIconResourceId != 0) {
            setClickCellIcon(cardIconResourceId);
        } else if (mode == NATIVE_SWITCH) {
            cardNativeSwitch.setVisibility(VISIBLE);
        }
    }

    public interface ImageClickListener {
        void onClick();
    }

    public interface ToggleClickListener {
        void onClick(boolean isOn);
    }
}
