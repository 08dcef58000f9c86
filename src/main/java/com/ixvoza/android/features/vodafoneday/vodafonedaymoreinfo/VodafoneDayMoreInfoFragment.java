/*
 * Shows the more-info overlay: localized title and texts, three bullet items and an optional list
 * of category rows, then hands the main layout to the base class for animation. The constructor
 * takes the view model factory, the animator and the string source from SimpleDependencyInjection.
 * onCreateView inflates the layout, stores it in rootView and only then runs setupViewModel and
 * setupViews. Closing goes through the view model: a close-button click calls viewModel.dismiss,
 * the observed DismissCommand calls dismiss, and that pops the back stack. A back press calls
 * dismiss directly.
 */
package com.ixvoza.android.features.vodafoneday.vodafonedaymoreinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.vodafoneday.animators.VodafoneDayContentAnimator;
import com.ixvoza.android.features.vodafoneday.base.VodafoneDayBaseAnimatedFragment;
import com.ixvoza.android.features.vodafoneday.main.VodafoneDayFragment;
import com.ixvoza.android.features.vodafoneday.views.bullets.BulletListView;
import com.ixvoza.android.utils.di.LPStrings;
import com.ixvoza.android.utils.di.SimpleDependencyInjection;
import com.ixvoza.lib.seclibng.MetricsAspect;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class VodafoneDayMoreInfoFragment extends VodafoneDayBaseAnimatedFragment {
    public static final Companion Companion = new Companion();
    /**
     * Comes from the injected animator creator and is returned to the base class by getAnimator.
     */
    private final VodafoneDayContentAnimator animator;
    /**
     * Each lazy view delegate looks up its view in rootView on the first getValue and caches it,
     * so none may be read before onCreateView assigns rootView.
     */
    private final Lazy bulletListDelegate = LazyKt.lazy(new BulletListProvider(this));
    private final Lazy categoriesListDelegate = LazyKt.lazy(new CategoriesListProvider(this));
    
    /**
     * Assigned in the constructor, because its provider is a class declared inside the
     * constructor.
     */
    private final Lazy closeButtonDelegate;
    private final Lazy mainLayoutDelegate = LazyKt.lazy(new MainLayoutProvider(this));
    /**
     * Set in onCreateView; requireRootView throws while it is still null.
     */
    private View rootView;
    /**
     * Every text on this screen is localized through this source under the page key
     * LaunchProperties.pageVodafoneDay.
     */
    private final LPStrings strings;
    /**
     * Assigned in setupViewModel and read later by the close-button listener.
     */
    private VodafoneDayMoreInfoViewModel viewModel;
    private final ViewModelProvider.Factory viewModelFactory;

    /**
     * Resolves the injected collaborators at construction, so SimpleDependencyInjection must be
     * ready before the fragment is instantiated, including when the system recreates it through
     * this no-argument constructor.
     */
    public VodafoneDayMoreInfoFragment() {
        final class CloseButtonProvider extends Lambda<ImageView> implements Function0<ImageView> {
            final VodafoneDayMoreInfoFragment fragment;

            CloseButtonProvider(VodafoneDayMoreInfoFragment fragment) {
                super(0);
                this.fragment = fragment;
            }

            @Override
            public final ImageView invoke() {
                return (ImageView) VodafoneDayMoreInfoFragment.requireRootView(this.fragment).findViewById(com.lorrania.vov.R.id.closeButton);
            }
        }
        this.closeButtonDelegate = LazyKt.lazy(new CloseButtonProvider(this));
        this.viewModelFactory = SimpleDependencyInjection.Companion.getVodafoneDayMoreInfoViewModelCreator().createViewModelFactory();
        this.animator = SimpleDependencyInjection.Companion.getVodafoneDayMoreInfoAnimatorCreator().createAnimator();
        this.strings = SimpleDependencyInjection.Companion.getLPCreator().create();
    }

    /**
     * The lazy providers reach rootView through this accessor; it throws
     * UninitializedPropertyAccessException, with the name mView, while no view has been inflated.
     */
    public static final View requireRootView(VodafoneDayMoreInfoFragment fragment) {
        View view = fragment.rootView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mView");
        // The call above throws, so this line is never reached.
        throw null;
    }

    public static final VodafoneDayMoreInfoViewModel requireViewModel(VodafoneDayMoreInfoFragment fragment) {
        VodafoneDayMoreInfoViewModel vodafoneDayMoreInfoViewModel = fragment.viewModel;
        if (vodafoneDayMoreInfoViewModel != null) {
            return vodafoneDayMoreInfoViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View inflate = inflater.inflate(R.layout.fragment_vodafone_day_moreinfo, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…reinfo, container, false)");
        // rootView is assigned before setupViewModel and setupViews because both reach their views
        // through it.
        this.rootView = inflate;
        setupViewModel();
        setupViews();
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mView");
        throw null;
    }

    /**
     * Lazy provider for the ConstraintLayout that setupViews passes to animateContent.
     */
    static final class MainLayoutProvider extends Lambda<ConstraintLayout> implements Function0<ConstraintLayout> {
        final VodafoneDayMoreInfoFragment fragment;

        MainLayoutProvider(VodafoneDayMoreInfoFragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final ConstraintLayout invoke() {
            return (ConstraintLayout) VodafoneDayMoreInfoFragment.requireRootView(this.fragment).findViewById(al.myvodafone.android.R.id.mainLayout);
        }
    }

    /**
     * Lazy provider for the list that receives the three bullet strings.
     */
    static final class BulletListProvider extends Lambda<BulletListView> implements Function0<BulletListView> {
        final VodafoneDayMoreInfoFragment fragment;

        BulletListProvider(VodafoneDayMoreInfoFragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final BulletListView invoke() {
            return (BulletListView) VodafoneDayMoreInfoFragment.requireRootView(this.fragment).findViewById(R.id.bulletList);
        }
    }

    /**
     * Lazy provider for the container that holds the category rows and is hidden when no
     * categories were passed.
     */
    static final class CategoriesListProvider extends Lambda<LinearLayout> implements Function0<LinearLayout> {
        final VodafoneDayMoreInfoFragment fragment;

        CategoriesListProvider(VodafoneDayMoreInfoFragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final LinearLayout invoke() {
            return (LinearLayout) VodafoneDayMoreInfoFragment.requireRootView(this.fragment).findViewById(R.id.categoriesList);
        }
    }

    private final void setupViewModel() {
        // The provider is scoped to this fragment, so it returns the view model already stored for
        // it, and the factory runs only when none is stored yet.
        VodafoneDayMoreInfoViewModel model = ViewModelProviders.of(this, this.viewModelFactory).get(VodafoneDayMoreInfoViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProviders.of(th…nfoViewModel::class.java]");
        this.viewModel = model;
        VodafoneDayMoreInfoViewModel vodafoneDayMoreInfoViewModel = this.viewModel;
        if (vodafoneDayMoreInfoViewModel != null) {
            // Observed with the fragment as lifecycle owner; only DismissCommand has an effect,
            // and any other Command is ignored.
            vodafoneDayMoreInfoViewModel.getCommands().observe(this, new Observer<VodafoneDayMoreInfoViewModel.Command>() {
                @Override
                public final void onChanged(VodafoneDayMoreInfoViewModel.Command command) {
                    if (command instanceof VodafoneDayMoreInfoViewModel.Command.DismissCommand) {
                        dismiss();
                    }
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    /**
     * Binds the content in a fixed order, and animateContent gets the main layout last, after the
     * texts, bullets and categories are in place.
     */
    private final void setupViews() {
        // Click listener woven with the metrics aspect
        final class CloseButtonClickListener implements View.OnClickListener {
            private static JoinPoint.StaticPart onClickStaticPart;

            static {
                initStaticParts();
            }

            private static void initStaticParts() {
                // Builds the static join-point descriptor once, when the class loads; onClick
                // pairs it with each click.
                Factory factory = new Factory("VodafoneDayMoreInfoFragment.kt", CloseButtonClickListener.class);
                onClickStaticPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("11", "onClick",
                        "com.ixvoza.android.features.vodafoneday.vodafonedaymoreinfo.VodafoneDayMoreInfoFragment$initViews$1",
                        "android.view.View", "it", "", "void"), 73);
            }

            @Override
            public final void onClick(View view) {
                // The aspect advice gets the join point before the view model is asked to dismiss.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MetricsAspect.aspectOf().onClickAdvice(joinPoint);
                // Goes through the view model instead of calling dismiss directly; the Command
                // observer from setupViewModel performs the pop.
                VodafoneDayMoreInfoFragment.this.viewModel.dismiss();
            }
        }
        getCloseButton().setOnClickListener(new CloseButtonClickListener());
        bindTexts();
        bindBulletItems();
        bindCategories();
        ConstraintLayout mainLayout = getMainLayout();
        Intrinsics.checkNotNullExpressionValue(mainLayout, "mainLayout");
        animateContent(mainLayout);
    }

    /**
     * Shows category rows only when the arguments carry LIST_CATEGORIES; Companion.create(null)
     * leaves that key out, so the container is set to GONE. When the key is present, the container
     * becomes VISIBLE before rows are added, so a categories object with every flag false gives a
     * visible but empty list.
     */
    private final void bindCategories() {
        Bundle arguments = getArguments();
        if (arguments == null || !arguments.containsKey("LIST_CATEGORIES")) {
            LinearLayout categoriesList = getCategoriesList();
            Intrinsics.checkNotNullExpressionValue(categoriesList, "categoriesList");
            categoriesList.setVisibility(View.GONE);
            return;
        }
        LinearLayout categoriesList = getCategoriesList();
        Intrinsics.checkNotNullExpressionValue(categoriesList, "categoriesList");
        categoriesList.setVisibility(View.VISIBLE);
        Bundle args = getArguments();
        Intrinsics.checkNotNull(args);
        Parcelable parcelable = args.getParcelable("LIST_CATEGORIES");
        Intrinsics.checkNotNull(parcelable);
        addCategories((VodafoneDayMoreInfoListCategories) parcelable);
    }

    /**
     * Adds three bullets in the order item1, item2, item3; each getBulletList call returns the
     * same cached view.
     */
    private final void bindBulletItems() {
        getBulletList().addBullet(this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_info_item1"));
        getBulletList().addBullet(this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_info_item2"));
        getBulletList().addBullet(this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_info_item3"));
    }

    /**
     * Reads the views straight from rootView instead of through a lazy delegate; each of the four
     * texts has its own localization key.
     */
    private final void bindTexts() {
        TextView moreInfoTitle = (TextView) this.rootView.findViewById(R.id.moreInfoTitle);
        Intrinsics.checkNotNullExpressionValue(moreInfoTitle, "mView.moreInfoTitle");
        moreInfoTitle.setText(this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_info_title"));
        TextView moreInfoText1 = (TextView) this.rootView.findViewById(R.id.moreInfoText1);
        Intrinsics.checkNotNullExpressionValue(moreInfoText1, "mView.moreInfoText1");
        moreInfoText1.setText(this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_info_text1"));
        TextView moreInfoText2 = (TextView) this.rootView.findViewById(R.id.moreInfoText2);
        Intrinsics.checkNotNullExpressionValue(moreInfoText2, "mView.moreInfoText2");
        moreInfoText2.setText(this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_info_text2"));
        TextView moreInfoText3 = (TextView) this.rootView.findViewById(R.id.moreInfoText3);
        Intrinsics.checkNotNullExpressionValue(moreInfoText3, "mView.moreInfoText3");
        moreInfoText3.setText(this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_info_text3"));
    }

    /**
     * Adds one MoreInfoCategoryView for each true flag, always in the order bundle, recharge,
     * reward, webview, no matter the order the flags were set in. Example: with only recharge and
     * webview true, two rows are added and recharge is on top. Each row pairs a localized title
     * with a drawable and a color resource.
     */
    private final void addCategories(VodafoneDayMoreInfoListCategories categories) {
        if (categories.hasBundle()) {
            Context context = getContext();
            // getContext is null while the fragment is detached; checkNotNull then throws.
            Intrinsics.checkNotNull(context);
            getCategoriesList().addView(MoreInfoCategoryView.Companion.create(context, this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_category_bundle"), Integer.valueOf(R.drawable.ic_vodafone_bundle), Integer.valueOf(R.color.moreinfo_bundle)));
        }
        if (categories.hasRecharge()) {
            Context context = getContext();
            Intrinsics.checkNotNull(context);
            getCategoriesList().addView(MoreInfoCategoryView.Companion.create(context, this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_category_recharge"), Integer.valueOf(R.drawable.ic_vodafone_topup), Integer.valueOf(R.color.moreinfo_recharge)));
        }
        if (categories.hasReward()) {
            Context context = getContext();
            Intrinsics.checkNotNull(context);
            getCategoriesList().addView(MoreInfoCategoryView.Companion.create(context, this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_category_reward"), Integer.valueOf(R.drawable.ic_vodafone_more), Integer.valueOf(R.color.moreinfo_reward)));
        }
        if (categories.hasWebview()) {
            Context context = getContext();
            Intrinsics.checkNotNull(context);
            getCategoriesList().addView(MoreInfoCategoryView.Companion.create(context, this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_category_webview"), Integer.valueOf(R.drawable.ic_vodafone_webview), Integer.valueOf(R.color.moreinfo_webview)));
        }
    }

    private final BulletListView getBulletList() {
        return (BulletListView) this.bulletListDelegate.getValue();
    }

    private final LinearLayout getCategoriesList() {
        return (LinearLayout) this.categoriesListDelegate.getValue();
    }

    private final ImageView getCloseButton() {
        return (ImageView) this.closeButtonDelegate.getValue();
    }

    private final ConstraintLayout getMainLayout() {
        return (ConstraintLayout) this.mainLayoutDelegate.getValue();
    }

    /**
     * Takes this overlay off the back stack, which shows the VodafoneDayFragment under it again.
     */
    private final void dismiss() {
        // getFragmentManager is null while the fragment is not attached, and in that case nothing
        // happens.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean consumesBackPress() {
        // Returns true after the pop, telling the caller that the back press was handled here.
        dismiss();
        return true;
    }

    @Override
    protected VodafoneDayContentAnimator getAnimator() {
        return this.animator;
    }

    /** Static form of Companion.create, for Kotlin callers. */
    public static VodafoneDayMoreInfoFragment create(VodafoneDayMoreInfoListCategories categories) {
        return Companion.create(categories);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Always sets an arguments Bundle, but puts LIST_CATEGORIES in it only for non-null
         * categories; bindCategories checks whether that key is present to decide if the category
         * list shows.
         */
        public final VodafoneDayMoreInfoFragment create(VodafoneDayMoreInfoListCategories categories) {
            VodafoneDayMoreInfoFragment fragment = new VodafoneDayMoreInfoFragment();
            Bundle args = new Bundle();
            if (categories != null) {
                args.putParcelable("LIST_CATEGORIES", categories);
            }
            fragment.setArguments(args);
            return fragment;
        }
    }
}
