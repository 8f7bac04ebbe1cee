package de.elvotix.meinclub.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with Hessian and the stand-in server outside its sandbox: Hessian reads its
 * serializer lists through both class loaders otherwise, and the server is one for the JVM.
 */
public class MeinClubTestRunner extends RobolectricTestRunner {

    public MeinClubTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The trailing dots match only these packages. Classes in them load once from the JVM's
        // loader, so the server's static state persists across tests.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.caucho.")
                .doNotAcquirePackage("stub.server.")
                .build();
    }
}
