/*
 * Starts the shared backend server during Robolectric's application-state setup, before each
 * test's application exists, and rethrows its IOException unchecked so a failed start fails the
 * test run.
 */
package com.fenvifen.fenvifen;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import backend.BackendServer;

/**
 * Starts the backend stand-in before Robolectric makes each test's application, so the app's
 * base URL (read once, when the application first starts) points at it.
 */
public final class BackendPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            BackendServer.shared();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
