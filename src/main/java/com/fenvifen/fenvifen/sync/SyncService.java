/*
 * Android sync service that exposes a single StreamSyncAdapter to the system. onCreate builds the
 * adapter once, under a static lock and with the application context, and onBind returns its
 * binder. Every service instance therefore shares that one adapter.
 */
package com.fenvifen.fenvifen.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvifen.fenvifen.helpers.AppUtils;

public class SyncService extends Service
{
    private static final Object syncAdapterLock;
    private static StreamSyncAdapter syncAdapter;
    
    static {
        syncAdapterLock = new Object();
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.noop();
        synchronized (SyncService.syncAdapterLock) {
            if (SyncService.syncAdapter == null) {
                SyncService.syncAdapter = new StreamSyncAdapter(this.getApplicationContext(), true);
            }
        }
    }
    
    @Override
    public IBinder onBind(final Intent intent) {
        return SyncService.syncAdapter.getSyncAdapterBinder();
    }
}
