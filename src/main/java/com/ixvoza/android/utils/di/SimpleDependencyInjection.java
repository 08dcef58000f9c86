/*
 * Static service locator: one creator per dependency lives in a private static field, filled with
 * a default factory when the class loads, and callers read it through the static getters or the
 * equivalent Companion getters. The convenience methods such as progressUICreator call create on
 * the current creator and return the product rather than the creator. The application context is
 * kept separately and must be set through init or setAppContext before Companion.getAppContext is
 * used. The three creators with field initializers are set first, and the static block at the end
 * sets the rest.
 */
package com.ixvoza.android.utils.di;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.android.features.vodafoneday.animators.DefaultVodafoneDayIntroAnimatorFactory;
import com.ixvoza.android.features.vodafoneday.animators.DefaultVodafoneDayMoreInfoAnimatorFactory;
import com.ixvoza.android.features.vodafoneday.animators.VodafoneDayIntroAnimatorCreator;
import com.ixvoza.android.features.vodafoneday.animators.VodafoneDayMoreInfoAnimatorCreator;
import com.ixvoza.android.features.vodafoneday.presenter.DefaultVodafoneDayViewModelFactory;
import com.ixvoza.android.features.vodafoneday.presenter.VodafoneDayViewModelCreator;
import com.ixvoza.android.features.vodafoneday.vodafonedayintro.DefaultVodafoneDayIntroViewModelFactory;
import com.ixvoza.android.features.vodafoneday.vodafonedaymoreinfo.DefaultVodafoneDayMoreInfoViewModelFactory;
import com.ixvoza.android.utils.time.DateProviderCreator;
import com.ixvoza.android.utils.time.DefaultDateProviderFactory;
import com.ixvoza.android.utils.time.DefaultTickingClockFactory;
import com.ixvoza.android.utils.time.TickingClockCreator;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class SimpleDependencyInjection {

    /**
     * Public and mutable; stays null until init or setAppContext runs, and anything can overwrite
     * it.
     */
    public static Context appContext;
    /**
     * Lets callers obtain the UI and background coroutine dispatchers from one object instead of
     * naming Dispatchers directly.
     */
    public interface DispatcherProvider {

        CoroutineDispatcher getUiDispatcher();

        CoroutineDispatcher getBackgroundDispatcher();

        /**
         * Static helpers holding the default choices, Main for UI work and IO for background work;
         * the provider argument is not read.
         */
        final class DefaultImpls {
            public static CoroutineDispatcher getBackgroundDispatcher(DispatcherProvider provider) {
                return Dispatchers.getIO();
            }

            public static CoroutineDispatcher getUiDispatcher(DispatcherProvider provider) {
                return Dispatchers.getMain();
            }
        }

    }
    /**
     * Single Companion instance, created at class load; its getters read the same static fields,
     * so both access paths return the same objects.
     */
    public static final SimpleDependencyInjection.Companion Companion = new SimpleDependencyInjection.Companion();

    /**
     * Field initializers run in textual order before the static block, so these three creators are
     * set before the others.
     */
    private static VodafoneDayViewModelCreator vodafoneDayViewModelCreator = new DefaultVodafoneDayViewModelFactory();
    private static VodafoneDayViewModelCreator vodafoneDayIntroViewModelCreator = new DefaultVodafoneDayIntroViewModelFactory();
    private static VodafoneDayIntroAnimatorCreator vodafoneDayIntroAnimatorCreator = new DefaultVodafoneDayIntroAnimatorFactory();
    /**
     * Remains null until the static block at the end of the class assigns it.
     */
    private static VodafoneDayViewModelCreator vodafoneDayMoreInfoViewModelCreator;
    private static VodafoneDayMoreInfoAnimatorCreator vodafoneDayMoreInfoAnimatorCreator;
    private static TickingClockCreator tickingClockCreator;
    private static DateProviderCreator dateProviderCreator;
    private static DispatcherProvider dispatcherProvider;
    private static ProgressUICreator progressUICreator;
    private static ErrorUICreator errorUICreator;
    private static LPCreator lpCreator;

    /**
     * May return null; this getter does not check. The Companion version routes null through
     * Intrinsics.throwUninitializedPropertyAccessException first.
     */
    public static Context getAppContext(){
        return appContext;
    }
    public static void setAppContext(Context appCxt){
        appContext=appCxt;
    }

    /**
     * Called once from Application.onCreate; keeps the application context for the creators.
     */
    public static void init(Context context){
        // Prefers the application context so the static field does not hold on to an Activity; the
        // passed context is kept only when getApplicationContext returns null, and a null context
        // throws here.
        setAppContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** A view-model factory from the current VodafoneDay view-model creator. */
    public static ViewModelProvider.Factory vodafoneDayViewModelCreator() {
        // Despite its name, this returns the factory built by the current creator, not the
        // creator; getVodafoneDayViewModelCreator returns the creator itself.
        return vodafoneDayViewModelCreator.createViewModelFactory();
    }

    /** A progress UI from the current ProgressUICreator. */
    public static ProgressUI progressUICreator() {
        // Returns a product, not the creator; with the default factory, each call yields a new
        // DialogsProgressUI.
        return progressUICreator.create();
    }

    /** An error UI from the current ErrorUICreator. */
    public static ErrorUI errorUICreator() {
        // With the default factory, each call yields a new DialogsErrorUI.
        return errorUICreator.create();
    }

    /** LP strings from the current LPCreator. */
    public static LPStrings lpCreator() {
        // With the default factory, each call yields a new AppLP.
        return lpCreator.create();
    }

    // Default implementation using the dispatchers of DispatcherProvider.DefaultImpls
    public static final class DefaultDispatcherProvider implements SimpleDependencyInjection.DispatcherProvider {
        @Override
        public CoroutineDispatcher getBackgroundDispatcher() {
            // Forwards to DefaultImpls, so background work runs on Dispatchers.IO.
            return DispatcherProvider.DefaultImpls.getBackgroundDispatcher(this);
        }

        @Override
        public CoroutineDispatcher getUiDispatcher() {
            // Forwards to DefaultImpls, so UI work runs on Dispatchers.Main.
            return DispatcherProvider.DefaultImpls.getUiDispatcher(this);
        }
    }


    /**
     * These getters return the shared stored instance, so every caller receives the same creator
     * object.
     */
    public static VodafoneDayViewModelCreator getVodafoneDayViewModelCreator() {
        return vodafoneDayViewModelCreator;
    }

    public static VodafoneDayViewModelCreator getVodafoneDayIntroViewModelCreator() {
        return vodafoneDayIntroViewModelCreator;
    }

    public static VodafoneDayViewModelCreator getVodafoneDayMoreInfoViewModelCreator() {
        return vodafoneDayMoreInfoViewModelCreator;
    }

    public static VodafoneDayIntroAnimatorCreator getVodafoneDayIntroAnimatorCreator() {
        return vodafoneDayIntroAnimatorCreator;
    }

    public static VodafoneDayMoreInfoAnimatorCreator getVodafoneDayMoreInfoAnimatorCreator() {
        return vodafoneDayMoreInfoAnimatorCreator;
    }


    public static TickingClockCreator getTickingClockCreator() {
        return tickingClockCreator;
    }

    public static DateProviderCreator getDateProviderCreator() {
        return dateProviderCreator;
    }


    public static DispatcherProvider getDispatcherProvider() {
        return dispatcherProvider;
    }


    public static ProgressUICreator getProgressUICreator() {
        return progressUICreator;
    }

    public static ErrorUICreator getErrorUICreator() {
        return errorUICreator;
    }

    public static LPCreator getLPCreator() {
        return lpCreator;
    }

    public static final class Companion {

        /**
         * The private constructor leaves the Companion field as the only instance.
         */
        private Companion() {
        }

        public final TickingClockCreator getTickingClockCreator() {
            return SimpleDependencyInjection.tickingClockCreator;
        }

        public final DateProviderCreator getDateProviderCreator() {
            return SimpleDependencyInjection.dateProviderCreator;
        }


        public final VodafoneDayViewModelCreator getVodafoneDayViewModelCreator() {
            return SimpleDependencyInjection.vodafoneDayViewModelCreator;
        }

        public final VodafoneDayViewModelCreator getVodafoneDayIntroViewModelCreator() {
            return SimpleDependencyInjection.vodafoneDayIntroViewModelCreator;
        }

        public final VodafoneDayViewModelCreator getVodafoneDayMoreInfoViewModelCreator() {
            return SimpleDependencyInjection.vodafoneDayMoreInfoViewModelCreator;
        }

        public final VodafoneDayIntroAnimatorCreator getVodafoneDayIntroAnimatorCreator() {
            return SimpleDependencyInjection.vodafoneDayIntroAnimatorCreator;
        }

        public final VodafoneDayMoreInfoAnimatorCreator getVodafoneDayMoreInfoAnimatorCreator() {
            return SimpleDependencyInjection.vodafoneDayMoreInfoAnimatorCreator;
        }


        public final DispatcherProvider getDispatcherProvider() {
            return SimpleDependencyInjection.dispatcherProvider;
        }



        public final ProgressUICreator getProgressUICreator() {
            return SimpleDependencyInjection.progressUICreator;
        }


        public final ErrorUICreator getErrorUICreator() {
            return SimpleDependencyInjection.errorUICreator;
        }

        public final LPCreator getLPCreator() {
            return SimpleDependencyInjection.lpCreator;
        }

        /**
         * Unlike the static getAppContext above, a null context is passed to Intrinsics.throwUninitializedPropertyAccessException, naming
         * the field, before the return.
         */
        public final Context getAppContext(){
            Context appCxt=SimpleDependencyInjection.getAppContext();
            if (appCxt==null){
                // The intrinsic throws UninitializedPropertyAccessException, so the return below
                // is reached only with a non-null context.
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
            }
            return appCxt;
        }

    }

    static {
        // Runs after the field initializers above; until it completes, these eight creators are
        // null.
        vodafoneDayMoreInfoViewModelCreator = new DefaultVodafoneDayMoreInfoViewModelFactory();
        vodafoneDayMoreInfoAnimatorCreator = new DefaultVodafoneDayMoreInfoAnimatorFactory();
        tickingClockCreator = new DefaultTickingClockFactory();
        dateProviderCreator = new DefaultDateProviderFactory();
        dispatcherProvider = new DefaultDispatcherProvider();
        progressUICreator = new DefaultProgressUIFactory();
        errorUICreator = new DefaultErrorUIFactory();
        lpCreator = new DefaultLPFactory();
    }
}
