/*
 * Loading indicator that inflates a layout with a Lottie animation view and an image view, and
 * shows only one of them. A size code and a color code come from XML attributes or the setters.
 * They are mapped to string resources and joined into either a JSON asset name for the animation
 * or a drawable name for the static image. The power save check runs once, at the end of each
 * constructor. If the device is in power save mode, the static drawable replaces the animation.
 * The setters reload the animation every time, even while it is hidden.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrania.commonui.R;

public class VfLoading extends LinearLayout {

    private LottieAnimationView commonuiLoading;
    private ImageView loadingImage;
    /**
     * The default size code 1 equals loadingSizeSmall and the default color code 2 equals
     * loadingColorWhite.
     */
    private int loadingSizeValue = 1;
    private int loadingColorValue = 2;
    /**
     * Used for the power manager and the drawable lookup, so each constructor sets it before
     * handleViewAnimation runs.
     */
    private Context context;

    private final String fileNamePrefix = "vf_spinner";
    private final String json = "json";
    /**
     * These codes are compared directly with the values stored from the attributes and from the
     * enums below, so they must stay equal to the enum numbers.
     */
    private final int loadingSizeTiny = 0;
    private final int loadingSizeSmall = 1;
    private final int loadingSizeMedium = 2;
    private final int loadingSizeLarge = 3;
    private final int loadingColorGrey = 0;
    private final int loadingColorRed = 1;
    private final int loadingColorWhite = 2;

    /**
     * Public color choice; its number becomes loadingColorValue.
     */
    public enum LoadingColor {
        GREY(0),
        RED(1),
        WHITE(2);

        private final int color;

        LoadingColor(int color) {
            this.color = color;
        }

        public final int getColor() {
            return color;
        }
    }

    /**
     * Public size choice; its number becomes loadingSizeValue.
     */
    public enum LoadingSize {
        TINY(0),
        SMALL(1),
        MEDIUM(2),
        LARGE(3);

        private final int size;

        LoadingSize(int size) {
            this.size = size;
        }

        public final int getSize() {
            return size;
        }
    }

    /**
     * No attributes are read here, so the first animation uses the small, white defaults.
     */
    public VfLoading(Context context) {
        super(context);
        // The layout must be inflated into this view before initView, or findViewById would find
        // neither child.
        LayoutInflater.from(context).inflate(R.layout.vfg_commonui_loading, this);
        this.context = context;
        initView();
        handleViewAnimation();
    }

    public VfLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.vfg_commonui_loading, this);
        this.context = context;
        initView();
        // Attributes are applied before handleViewAnimation so that the first asset or drawable
        // name already reflects them.
        initViewCredentials(context, attrs);
        handleViewAnimation();
    }

    /**
     * Each getInt is guarded by hasValue, so its fallback is never used; an absent attribute keeps
     * the field default.
     */
    private void initViewCredentials(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.vfg_commonui_loading, 0, 0);

        if (typedArray.hasValue(R.styleable.vfg_commonui_loading_loadingSize)) {
            loadingSizeValue = typedArray.getInt(R.styleable.vfg_commonui_loading_loadingSize, loadingSizeLarge);
        }

        if (typedArray.hasValue(R.styleable.vfg_commonui_loading_loadingColor)) {
            loadingColorValue = typedArray.getInt(R.styleable.vfg_commonui_loading_loadingColor, loadingColorRed);
        }
    }

    /**
     * Maps the color code to its string resource; an unknown code returns the fallback argument
     * unchanged.
     */
    private String getLoadingColorStr(String loadingColorStr) {

        if (loadingColorValue == loadingColorGrey) {
            loadingColorStr = getContext().getString(R.string.vfg_commonui_loading_color_grey);
        } else if (loadingColorValue == loadingColorRed) {
            loadingColorStr = getContext().getString(R.string.vfg_commonui_loading_color_red);
        } else if (loadingColorValue == loadingColorWhite) {
            loadingColorStr = getContext().getString(R.string.vfg_commonui_loading_color_white);
        }
        return loadingColorStr;
    }

    /**
     * Same mapping for the size code; codes outside 0 to 3 fall through to the argument.
     */
    private String getLoadingSizeStr(String loadingSizeStr) {
        if (loadingSizeValue == loadingSizeTiny) {
            loadingSizeStr = getContext().getString(R.string.vfg_commonui_loading_size_tiny);
        } else if (loadingSizeValue == loadingSizeSmall) {
            loadingSizeStr = getContext().getString(R.string.vfg_commonui_loading_size_small);
        } else if (loadingSizeValue == loadingSizeMedium) {
            loadingSizeStr = getContext().getString(R.string.vfg_commonui_loading_size_medium);
        } else if (loadingSizeValue == loadingSizeLarge) {
            loadingSizeStr = getContext().getString(R.string.vfg_commonui_loading_size_large);
        }

        return loadingSizeStr;
    }

    /**
     * Only one child is visible at a time; the other is set GONE, so it takes no space in the
     * layout.
     */
    private void handleViewAnimation() {
        if(willShowLoadingImage()) {
            commonuiLoading.setVisibility(GONE);
            loadingImage.setVisibility(VISIBLE);
            showLoadingImage();
        } else {
            commonuiLoading.setVisibility(VISIBLE);
            loadingImage.setVisibility(GONE);
            animateView();
        }
    }

    private final void initView() {
        this.commonuiLoading = findViewById(R.id.commonui_loading);
        this.loadingImage = findViewById(R.id.loading_image);
    }

    /**
     * Each call reloads the asset from the current codes and restarts looping playback, which is
     * how the setters apply a change.
     */
    private final void animateView() {
        commonuiLoading.setAnimation(getAnimationFileName());
        commonuiLoading.loop(true);
        commonuiLoading.playAnimation();
    }

    /**
     * A null argument throws NullPointerException at getSize.
     */
    public final void setLoadingSize(LoadingSize loadingSize) {
        this.loadingSizeValue = loadingSize.getSize();
        animateView();
    }

    public final void setLoadingColor(LoadingColor loadingColor) {
        this.loadingColorValue = loadingColor.getColor();
        animateView();
    }

    /**
     * Updates both codes before a single reload, so the animation is not loaded twice.
     */
    public final void setLoadingColorAndSize(LoadingColor loadingColor, LoadingSize loadingSize) {
        this.loadingColorValue = loadingColor.getColor();
        this.loadingSizeValue = loadingSize.getSize();
        animateView();
    }

    /**
     * For example, color code 1 and size code 3 give the prefix, the red color string and the
     * large size string joined by underscores, followed by .json.
     */
    private final String getAnimationFileName() {
        String loadingSizeStr = getLoadingSizeStr("");
        String loadingColorStr = getLoadingColorStr("");
        String fileName = fileNamePrefix + "_" + loadingColorStr + "_" + loadingSizeStr + "." + json;
        return fileName;
    }

    // handling loading for power saver mode

    private boolean willShowLoadingImage() {

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isPowerSaveMode exists only from API 21, so older devices always get the animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && powerManager.isPowerSaveMode()) {
            return true;
        }
        return false;
    }

    /**
     * getIdentifier returns 0 when no drawable has that name, and then the image view is hidden as
     * well, so neither child shows.
     */
    private void showLoadingImage() {
        int drawResource = getDrawResourceById(getImageName());
        if(drawResource != 0) {
            loadingImage.setImageDrawable(getResources().getDrawable(drawResource));
        } else {
            loadingImage.setVisibility(GONE);
        }
    }

    /**
     * The color string, an underscore, then the size string, with no prefix or extension, because
     * drawables are looked up by bare resource name.
     */
    private final String getImageName() {
        String loadingSizeStr = getLoadingSizeStr("");
        String imageName = getLoadingColorStr("");
        imageName += "_" + loadingSizeStr;
        return imageName;
    }

    /**
     * The name is resolved in the app's own package, so a drawable from another package is not
     * found.
     */
    private int getDrawResourceById(String drawResource) {
        return this.context.getResources().getIdentifier(drawResource, "drawable", this.context.getPackageName());
    }

}
