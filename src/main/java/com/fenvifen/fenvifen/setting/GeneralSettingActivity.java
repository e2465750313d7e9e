/*
 * General settings screen that wires each row to a handler in the GeneralSettingActivity$N
 * classes: the notification-sound switch, the sync-interval picker, cache clearing and sticker
 * management. The handlers reach back into the package-visible fields syncIntervalText,
 * syncIntervalValues and syncIntervalLabels, and they call updateSyncIntervalText and clearCache.
 * onCreate must load both sync arrays before the text is first filled, because the label lookup
 * indexes syncIntervalLabels. Cache clearing removes everything in the app data directory except
 * libraries, preferences and databases.
 */
package com.fenvifen.fenvifen.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.StartupActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class GeneralSettingActivity extends StartupActivity {
    private LinearLayout syncIntervalLayout;
    private LinearLayout clearCacheLayout;
    private SwitchCompat notificationSoundSwitch;
    /**
     * Package-visible so the picker handler can refresh it after it stores a new interval.
     */
    TextView syncIntervalText;
    /**
     * Values and labels are parallel resource arrays: entry i of one pairs with entry i of the
     * other, and both the picker and updateSyncIntervalText rely on that.
     */
    String[] syncIntervalValues;
    String[] syncIntervalLabels;

    public GeneralSettingActivity() {
        EventBus.getDefault();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.general_settings));


        // Navigation click closes the screen, just as the home menu item does.
        toolbar.setNavigationOnClickListener(new GeneralSettingActivity$1(this));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String[] syncLabels = getResources().getStringArray(R.array.updateInterval);
        String[] syncValues = getResources().getStringArray(R.array.updateIntervalValues);

        // Both arrays must be loaded here, before updateSyncIntervalText runs below and before any
        // picker click reads them.
        syncIntervalLabels = getResources().getStringArray(R.array.syncInterval);
        syncIntervalValues = getResources().getStringArray(R.array.syncIntervalValues);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String currentVal = sp.getString("sync_interval","3600");

        notificationSoundSwitch = (SwitchCompat) findViewById(R.id.switchNotificationSound);
        boolean checked = AppUtils.isNotifSoundEnabled(getApplicationContext());
        // The state is set before the listener is attached, so showing the saved value is not
        // written back to preferences.
        notificationSoundSwitch.setChecked(checked);

        notificationSoundSwitch.setOnCheckedChangeListener(new GeneralSettingActivity$2(this));

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        syncIntervalText = (TextView) findViewById(R.id.tvSyncInterval);
        updateSyncIntervalText(sp, syncIntervalText);


        clearCacheLayout = (LinearLayout) findViewById(R.id.v_ClearCache);
        clearCacheLayout.setOnClickListener(new GeneralSettingActivity$3(this));

        syncIntervalLayout = (LinearLayout) findViewById(R.id.v_SyncInterval);
        syncIntervalLayout.setOnClickListener(new GeneralSettingActivity$4(this));

        LinearLayout stickerBariette = (LinearLayout) findViewById(R.id.v_StickerManagement);
        stickerBariette.setOnClickListener(new GeneralSettingActivity$5(this));
    }

    /**
     * Maps the stored sync_interval (3600 when unset) to a label by fixed positions 0 to 6 in
     * syncIntervalLabels; for example "1800" shows entry 3 and "3600" shows entry 4. Any other
     * stored string leaves the text empty. The label array needs at least seven entries in this
     * order.
     */
    final void updateSyncIntervalText(SharedPreferences sp, TextView txt){
        String currentVal = sp.getString("sync_interval","3600");
        new StringBuilder("AF sync ").append(currentVal);
        AppUtils.noop();
        String syncInterValLabel = "";
        if(currentVal.equals("0")){
            syncInterValLabel = syncIntervalLabels[0];
        }else if(currentVal.equals("60")){
            syncInterValLabel = syncIntervalLabels[1];
        }else if(currentVal.equals("300")){
            syncInterValLabel = syncIntervalLabels[2];
        }else if(currentVal.equals("1800")){
            syncInterValLabel = syncIntervalLabels[3];
        }else if(currentVal.equals("3600")){
            syncInterValLabel = syncIntervalLabels[4];
        }else if(currentVal.equals("7200")){
            syncInterValLabel = syncIntervalLabels[5];
        }else if(currentVal.equals("14400")){
            syncInterValLabel = syncIntervalLabels[6];
        }
        // A null text view is accepted; the label is then computed but not shown.
        if(txt != null) {
            txt.setText(syncInterValLabel);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // The save item only goes back, because the switch and the picker already write each
            // change when it is made.
            case R.id.menu_save:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * Deletes every entry in the parent of the cache directory, which is the app's data directory,
     * except libs, shared_prefs and databases, so preferences and database files survive. The
     * toast appears whenever that directory exists, even if some deletions failed.
     */
    public final void clearCache(){
        File cacheDir = getCacheDir();
        // getParent of the cache dir is the app data root, so this walks much more than the cache
        // folder itself.
        File appDir = new File(cacheDir.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("libs") && !s.equals("shared_prefs") && !s.equals("databases")) {
                    deleteRecursive(new File(appDir, s));
                }
            }
            if(getApplicationContext() != null){
                Toast.makeText(getApplicationContext(), getString(R.string.cache_has_been_deleted), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Deletes depth-first; the database file is kept, which stops the walk there.
    private boolean deleteRecursive(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // A child that fails to delete ends this loop, and its remaining siblings stay in
            // place.
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Any path containing "fenvifen-db" is kept and reported as not deleted, so its parent
        // directories are kept too.
        if(dir.getPath().contains("fenvifen-db")){
            return false;
        }
        // Directories reach this point only after their children are gone, because File.delete
        // fails on a non-empty directory; a false result propagates up to the callers.
        return dir.delete();
    }

}
