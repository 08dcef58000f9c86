/*
 * Gives every test method a Robolectric sandbox of its own by making each method's instrumentation
 * configuration unique.
 */
package com.ixvoza.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Robolectric's runner, with each test in a process of its own: the app keeps much of its state
 * in static fields (Preferences, CacheManager, LaunchProperties, ServiceManager, ...), which
 * Robolectric would carry from one test to the next in its shared sandbox. A distinct
 * instrumentation configuration gives each test a fresh sandbox, as a new app process starts with
 * none of that state.
 */
public class AppRunner extends RobolectricTestRunner {

    /**
     * Static, so it is shared by all runner instances in the JVM and the package names stay
     * distinct across test classes too; the atomic increment keeps them distinct if configurations
     * are built on different threads.
     */
    private static final AtomicInteger PROCESS = new AtomicInteger();

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Robolectric's own configuration is kept and one package is added: the first method gets
        // app.process1, the second app.process2, so no two configurations are equal.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("app.process" + PROCESS.incrementAndGet())
                .build();
    }
}
