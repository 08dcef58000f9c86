/*
 * Full-screen fragment introducing the in-app migration. newInstance stores a category in the
 * arguments, and onCreateView reads it back, inflates the popup layout and binds localized strings
 * from the migration page, choosing the secondary text by category. The close button pops the back
 * stack, and the call-to-action opens the migration fragment with a value from
 * DelayedDeepLinkHandler. A back press replaces the screen with the home fragment. Content is
 * animated by the base animated fragment through the injected animator.
 */
package com.ixvoza.android.features.inappmigration.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.vodafoneday.animators.VodafoneDayIntroAnimator;
import com.ixvoza.android.features.vodafoneday.base.VodafoneDayBaseAnimatedFragment;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.di.LPStrings;
import com.ixvoza.android.utils.di.SimpleDependencyInjection;
import com.ixvoza.android.utils.urban.DelayedDeepLinkHandler;

import kotlin.text.StringsKt;

import java.util.HashMap;

public final class InAppMigrationIntroFragment extends VodafoneDayBaseAnimatedFragment {
    /**
     * newInstance delegates to this factory, so the category always travels in the fragment
     * arguments, which the fragment system keeps when it recreates the fragment.
     */
    public static final Companion companion = new Companion();
    private HashMap viewCache;
    private View rootView;
    /**
     * Read from the arguments in onCreateView and matched without regard to case against p2h and
     * renewal.
     */
    private String category;

    /**
     * Both collaborators come from SimpleDependencyInjection when the fragment is constructed,
     * before any view exists.
     */
    private final VodafoneDayIntroAnimator animator = SimpleDependencyInjection.Companion.getVodafoneDayIntroAnimatorCreator().createAnimator();
    private final LPStrings strings = SimpleDependencyInjection.Companion.getLPCreator().create();

    @Override
    public boolean consumesBackPress() {
        activity.replaceFragment(HomeRNFragment.Companion.newInstance());
        return true;
    }

    private final void bindViews() {
        TextView textView = (TextView)this.rootView.findViewById(R.id.promoTitle);
        textView.setText(this.strings.localize(LaunchProperties.pageMigration, "migration_popup_title"));

        textView = (TextView)this.rootView.findViewById(R.id.mainText);
        textView.setText(this.strings.localize(LaunchProperties.pageMigration, "migration_popup_description"));
        // The comparison ignores case, so RENEWAL also matches. Any other category, or null,
        // leaves the secondary text as the layout inflated it.
        if (StringsKt.equals("p2h", this.category, true)) {
            textView = (TextView)this.rootView.findViewById(R.id.secondaryText);
            textView.setText(this.strings.localize(LaunchProperties.pageMigration, "migration_popup_subdescription_p2h"));
        } else if (StringsKt.equals("renewal", this.category, true)) {
            textView = (TextView)this.rootView.findViewById(R.id.secondaryText);
            textView.setText(this.strings.localize(LaunchProperties.pageMigration, "migration_popup_subdescription_renewal"));
        }

        Button ctaButton = (Button)this.rootView.findViewById(R.id.ctaButton);
        ctaButton.setText(this.strings.localize(LaunchProperties.pageMigration, "migration_popup_btn_text"));

        ((ImageView)this.rootView.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The listeners go through the static helpers, which call the private methods on
                // the fragment they are given.
                InAppMigrationIntroFragment.onCloseClicked(InAppMigrationIntroFragment.this);
            }
        });

        ((Button)this.rootView.findViewById(R.id.ctaButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                InAppMigrationIntroFragment.onCtaClicked(InAppMigrationIntroFragment.this);
            }
        });

        ConstraintLayout mainLayout = (ConstraintLayout)this.rootView.findViewById(R.id.mainLayout);
        // Content animation starts last, after every text and listener is bound.
        this.animateContent(mainLayout);
    }

    private final void openDeepLink() {
        // The value comes from the handler's getMigrationCategory rather than from this fragment's
        // category argument. When it is null, the tap does nothing.
        String deepLink = DelayedDeepLinkHandler.INSTANCE.getMigrationCategory();
        if (deepLink != null) {
            BaseActivity activity = this.activity;
            InAppMigrationFragment.Companion fragmentCompanion = InAppMigrationFragment.Companion;
            String msisdn = Utils.getInternationalMsisdn();
            String token = Utils.getCachedPhoneNumber();
            String language = Utils.getLanguage();
            String environment = Utils.getEnvironment();
            // Utils supplies the international MSISDN, with the cached phone number passed in the
            // token position, then the language, the environment and the handler value.
            activity.showFragment(fragmentCompanion.newInstance(msisdn, token, language, environment, deepLink));
        }

    }

    public static final void onCloseClicked(InAppMigrationIntroFragment fragment) {
        fragment.dismiss();
    }

    public static final void onCtaClicked(InAppMigrationIntroFragment fragment) {
        fragment.openDeepLink();
    }

    private final void dismiss() {
        FragmentManager fragmentManager = this.getFragmentManager();
        // getFragmentManager can return null once the fragment is detached, and the pop is then
        // skipped.
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call still runs, but the view it returns is dropped in favour of the migration
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.fragment_migration_popup, container, false);
        Bundle arguments = this.getArguments();
        String categoryArgument;
        // Missing arguments leave the category null, which shows no secondary text.
        if (arguments != null) {
            categoryArgument = arguments.getString("category");
        } else {
            categoryArgument = null;
        }

        this.category = categoryArgument;
        this.bindViews();
        return this.rootView;
    }

    @Override
    protected VodafoneDayIntroAnimator getAnimator() {
        return this.animator;
    }

    public static final InAppMigrationIntroFragment newInstance(String category) {
        return companion.create(category);
    }

    
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class Companion {
        public final InAppMigrationIntroFragment create(String category) {
            Bundle args = new Bundle();
            args.putString("category", category);
            InAppMigrationIntroFragment fragment = new InAppMigrationIntroFragment();
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {
        }
    }
}
