package com.ralvevex.app13828;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

import stubs.backend.Backend;

/**
 * Runs the app under Robolectric against the backend stand-in, started once on a free loopback
 * port before the app reads its server address. The backend's classes and this runner stay outside
 * the sandbox, so tests and the app share its one instance. Each test starts on the backend's seed
 * data, and the app it ran is closed after it: what an earlier test changed or left running is gone.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public static final Backend BACKEND = Backend.start(0);

    static {
        System.setProperty("server.api.url", BACKEND.url());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        BACKEND.reset();
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /** Closes the app the test ran (AppDriver.closeApp, in the test's sandbox) before the next test. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(AppDriver.class.getName())
                    .getMethod("closeApp").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app could not be closed", e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.backend")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
