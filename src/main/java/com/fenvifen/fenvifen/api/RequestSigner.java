/*
 * Produces a timestamp and an MD5 signature for an API request by hashing the server time, a fixed
 * salt string and the identifier given at construction. prepareRequest stores the callback, loads
 * the user profile if needed and installs a security provider on old devices. It then either signs
 * at once with the cached server time, or fetches the server time through ServerTimeAPI and signs
 * in a callback. The callbacks read listener and identifier through package-private fields, so a
 * second prepareRequest before a reply arrives sends that reply to the newer callback.
 */
package com.fenvifen.fenvifen.api;

import android.os.Build;

import com.facebook.FacebookSdk;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.interfaces.ServerTimeAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

public final class RequestSigner {

    public int state = SyncState.IDLE;
    RequestCallback listener;
    String identifier = "";
    /**
     * Static, so the install is attempted once per process; after a failure it stays false and the
     * next call retries.
     */
    private static boolean providerInstalled = false;

    public RequestSigner(String value) {
        identifier = value;
    }

    public final void prepareRequest(RequestCallback completion)
    {
        listener = completion;
        // An empty user_key means the profile has not been loaded into memory yet.
        if (UserProfile.user_key.isEmpty()) {
            UserProfile.load();
        }

        // On API level 20 and below, ProviderInstaller updates the security provider through
        // Google Play services; failures are only printed, so requests continue with the existing
        // provider.
        if (Build.VERSION.SDK_INT <= 20 && !providerInstalled) {
            try {
                com.google.android.gms.security.ProviderInstaller.installIfNeeded(FacebookSdk.getApplicationContext());
                providerInstalled = true;
            } catch (com.google.android.gms.common.GooglePlayServicesRepairableException ggpse) {
                  com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ggpse);
            } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException ggpnae) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ggpnae);
            }

        }

        // The first branch needs a recorded sync time, a non-empty cached server time, and a sync
        // at most 10 ms old.
        if (FenvifenApplication.getInstance().getSyncTimeMillis() != 0
                && !FenvifenApplication.getInstance().getServerTime().isEmpty()
                && System.currentTimeMillis() - FenvifenApplication.getInstance().getSyncTimeMillis() <=10)
        {
            String serverTimeMillis = FenvifenApplication.getInstance().getServerTime();
            String signature = AppUtils.md5(serverTimeMillis + "SALT_PLACEHOLDER" + identifier);
            listener.onRequestPrepared(serverTimeMillis, signature);
        } else if ((System.currentTimeMillis() - FenvifenApplication.getInstance().getSyncTimeMillis() < 2700000L))
        {
            // Signs and delivers at once with the cached time; the check below only schedules a
            // background refresh.
            String md5 = AppUtils.md5(FenvifenApplication.getInstance().getServerTime() + "SALT_PLACEHOLDER" + identifier);
            listener.onRequestPrepared(FenvifenApplication.getInstance().getServerTime(), md5);
            // Falling back to "0" avoids a NumberFormatException from an empty string; a
            // non-numeric server time still throws here.
            String stringSyncTime = "0";
            if (!FenvifenApplication.getInstance().getServerTime().isEmpty()) {
                stringSyncTime = FenvifenApplication.getInstance().getServerTime();
            }
            long syncTime = Long.valueOf(stringSyncTime);
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - syncTime;
            // A negative diff means the cached server time is ahead of the device clock;
            // ServerTimeCallback then refreshes the cached value without signing again.
            if (diff < 0)
            {
                ApiClient apiClient = new ApiClient();
                ServerTimeAPI api = apiClient.restAdapter.create(ServerTimeAPI.class);
                api.getServerTime(new ServerTimeCallback(this));
            }
        }
        else
        {
            ApiClient apiClient = new ApiClient();
            ServerTimeAPI api = apiClient.restAdapter.create(ServerTimeAPI.class);
            // The fallback callback both stores the fetched time and calls onRequestPrepared, so
            // the listener is answered on every path.
            api.getServerTime(new ServerTimeFallbackCallback(this));
        }
    }
}
