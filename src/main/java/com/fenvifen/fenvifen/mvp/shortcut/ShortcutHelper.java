/*
 * Two static entry points. cacheImage loads an image URL through Glide, saves it as a JPEG in the
 * app-private "img" directory and reports the file path through ShortcutCallback. addShortcut puts
 * a home-screen shortcut in place, either by a pin request through ShortcutManager from API 26 or
 * by the launcher install broadcast before that. When an icon is given, both routes decode it as a
 * local file path through loadIconBitmap, so a path from cacheImage can be used as iconUri.
 * makeCircularBitmap crops every bitmap icon to a circle and scales it to the launcher's large
 * icon size.
 */
package com.fenvifen.fenvifen.mvp.shortcut;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutInfo.Builder;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.PersistableBundle;
import android.support.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.regex.Pattern;

public abstract class ShortcutHelper {
    public static void cacheImage(final Context context, String url, final ShortcutCallback callback) {
        // The cache name is the URL's last path segment plus ".jpg", so ".../x/photo.png" becomes
        // "photo.png.jpg", and two URLs with the same last segment share one file.
        final String fileName = Uri.parse(url).getLastPathSegment();
        Glide.with(context)
           .load(url)
           .asBitmap()
           .diskCacheStrategy(DiskCacheStrategy.RESULT)
           .into(new SimpleTarget() {
                @Override
                public final void onResourceReady(Object resource, GlideAnimation animation) {
                    Bitmap bitmap = (Bitmap) resource;
                    File file = new File(new File(new ContextWrapper(context).getDir("img", Context.MODE_PRIVATE), fileName + ".jpg")
                                                                             .getAbsolutePath());
                    // An existing file is reported as is and never rewritten, so the cached copy
                    // stays fixed once saved.
                    if (file.exists()) {
                        callback.onPathReady(file.getAbsolutePath());
                        return;
                    }
                    try {
                        // The image is saved at quality 100. If writing throws, the callback gets
                        // "" instead of a path.
                        FileOutputStream fOut = new FileOutputStream(file);
                        bitmap.compress(CompressFormat.JPEG, 100, fOut);
                        fOut.close();
                        callback.onPathReady(file.getAbsolutePath());
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        callback.onPathReady("");
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // A failed load also reports "", so callers must check for an empty path.
                    callback.onPathReady("");
                }
            });
    }

    /**
     * Returns true when a request was sent, or when pinning is unsupported on API 26 and up. It
     * returns false only when an exception was caught on either route.
     */
    public static boolean addShortcut(Context context, Intent intent, String shortcutName, String iconUri, int type) {
        if (VERSION.SDK_INT >= 26) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
            if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
                // Pinning is not available; reported as success
                return true;
            }
            try {
                Collection<ShortcutInfo> activeShortcuts = shortcutManager.getPinnedShortcuts();
                String pinnedId = null;
                for (ShortcutInfo sh : activeShortcuts) {
                    // A pinned id is "shortcut_<name><millis>"; the stored icon uri is compared as
                    // literal text.
                    if (sh.getId().matches(Pattern.quote(buildShortcutId(shortcutName)) + "\\d{13}") && ((PersistableBundle) sh.getExtras()).getString("uri", "").equals(iconUri)) {
                        pinnedId = sh.getId();
                    }
                }
                Builder builder;
                // A shortcut already pinned with the same name and icon keeps its id. Otherwise the
                // current millis are appended ("shortcut_<name><millis>"), so a separate pin is
                // requested.
                if (pinnedId != null) {
                    builder = new Builder(context, pinnedId);
                } else {
                    builder = new Builder(context, buildShortcutId(String.valueOf(shortcutName + System.currentTimeMillis())));
                }
                Icon icon;
                // A null or empty iconUri falls back to the launcher icon resource.
                if (iconUri == null || iconUri.isEmpty()) {
                    icon = Icon.createWithResource(context, R.drawable.ic_launcher);
                } else {
                    icon = Icon.createWithBitmap(loadIconBitmap(context, Uri.parse(iconUri)));
                }
                PersistableBundle persistableBundle = new PersistableBundle();
                // The icon uri is stored in the extras so a later call can match this pin by name
                // and uri in the loop above.
                persistableBundle.putString("uri", iconUri);
                ShortcutInfo shortcutInfo = builder.setIntent(intent).setShortLabel(shortcutName).setIcon(icon).setExtras(persistableBundle).build();
                // requestPinShortcut only asks the launcher; the user confirms separately. The
                // broadcast PendingIntent uses request code 0 and is immutable.
                shortcutManager.requestPinShortcut(shortcutInfo, PendingIntent.getBroadcast(context, 0, shortcutManager.createShortcutResultIntent(shortcutInfo), PendingIntent.FLAG_IMMUTABLE).getIntentSender());
                return true;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            try {
                Intent addIntent = new Intent();
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
                // The "duplicate" extra set to false asks the launcher not to add a second copy of
                // the same shortcut.
                addIntent.putExtra("duplicate", false);
                addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                if (iconUri == null || iconUri.isEmpty()) {
                    Bitmap shortcutIcon = null;
                    // The vector launcher drawable is drawn into a bitmap at its intrinsic size
                    // and then made circular. If the drawable cannot be created, the default_group
                    // resource is sent as the icon instead.
                    VectorDrawableCompat launcherDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_launcher, null);
                    Bitmap launcherBitmap = launcherDrawable != null ? Bitmap.createBitmap(launcherDrawable.getIntrinsicWidth(), launcherDrawable.getIntrinsicHeight(), Config.ARGB_8888) : null;
                    if (launcherBitmap != null) {
                        Canvas tempCanvas = new Canvas(launcherBitmap);
                        launcherDrawable.setBounds(0, 0, tempCanvas.getWidth(), tempCanvas.getHeight());
                        launcherDrawable.draw(tempCanvas);
                    }
                    if (launcherBitmap != null) {
                        shortcutIcon = makeCircularBitmap(context, launcherBitmap);
                    }
                    if (shortcutIcon != null) {
                        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcutIcon);
                    } else {
                        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.default_group));
                    }
                } else {
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, loadIconBitmap(context, Uri.parse(iconUri)));
                }
                context.sendBroadcast(addIntent);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Prefixes "shortcut_". For example, "Team" gives "shortcut_Team", and a new pin becomes
     * "shortcut_Team" followed by 13 millisecond digits.
     */
    private static String buildShortcutId(String groupId) {
        return "shortcut_" + groupId;
    }

    private static Bitmap loadIconBitmap(Context context, Uri iconUri) {
        Bitmap bitmap = BitmapFactory.decodeFile(iconUri.getPath());
        // The image is center-cropped to a square on its shorter side, so 400x300 becomes 300x300.
        // A file that cannot be decoded gives null here, and the resulting exception is caught in
        // addShortcut, which then returns false.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, size, size);
        return makeCircularBitmap(context, thumbnail);
    }

    private static Bitmap makeCircularBitmap(Context context, Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        // The circle is centered, and its radius is half the width, so it fills a square source
        // exactly. The paint color only serves as the mask for the next draw.
        canvas.drawCircle((float) (source.getWidth() / 2), (float) (source.getHeight() / 2), (float) (source.getWidth() / 2), paint);
        // SRC_IN keeps source pixels only where the circle was drawn and leaves the rest
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        // The icon defaults to 72 pixels when no ActivityManager is available; otherwise it uses
        // the launcher's large icon size, scaled without filtering.
        int size = 72;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            size = activityManager.getLauncherLargeIconSize();
        }
        return Bitmap.createScaledBitmap(result, size, size, false);
    }
}
