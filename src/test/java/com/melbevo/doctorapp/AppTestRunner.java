/*
 * A Robolectric runner that changes only how each test method's sandbox loads classes. It takes
 * the parent runner's configuration and adds two whole packages and a fixed list of single classes
 * that the sandbox must leave to the outer class loader instead of instrumenting them itself.
 */
package com.melbevo.doctorapp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The runner of every test. Keeps android-all's old org.apache.http classes out of Apache
 * HttpClient's way, and loads the backend stand-in outside the sandbox so one server serves the run.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * Names relative to org.apache.http, without a leading dot; the loop below prefixes each one,
     * so "params.HttpParams" becomes org.apache.http.params.HttpParams.
     */
    private static final String[] ANDROID_ALL_HTTP = {
            "conn.ConnectTimeoutException", "conn.scheme.HostNameResolver", "conn.scheme.LayeredSocketFactory",
            "conn.scheme.SocketFactory", "conn.ssl.AbstractVerifier", "conn.ssl.AllowAllHostnameVerifier",
            "conn.ssl.AndroidDistinguishedNameParser", "conn.ssl.BrowserCompatHostnameVerifier",
            "conn.ssl.SSLSocketFactory", "conn.ssl.StrictHostnameVerifier", "conn.ssl.X509HostnameVerifier",
            "params.CoreConnectionPNames", "params.HttpConnectionParams", "params.HttpParams"};

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Building on the parent's configuration for this method keeps its rules in force; the
        // calls here only add exclusions to them.
        InstrumentationConfiguration.Builder builder =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                        .doNotAcquirePackage("org.apache.http.")
                        .doNotAcquirePackage("backend.");
        for (String name : ANDROID_ALL_HTTP) {
            builder.doNotAcquireClass("org.apache.http." + name);
        }
        return builder.build();
    }
}
