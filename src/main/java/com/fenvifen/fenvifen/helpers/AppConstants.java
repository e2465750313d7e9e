/*
 * Holds app-wide values as public static fields: crop aspects, paging numbers, request and editor
 * button codes, shared flags and id lists, page URLs and the screen width. Most fields are mutable
 * and shared by every class that reads or writes them, so a change made anywhere is seen
 * everywhere for the rest of the process. The page URLs and screenWidth are computed once while
 * the class initializes, so they keep the API base URL and screen width of that moment. The two
 * directory helpers build a path, create the directory when it is missing, and return the path
 * ending in a slash so callers can append a file name.
 */
package com.fenvifen.fenvifen.helpers;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static initialization reads the application instance for screen sizes, so this class must not be
 * loaded before FenvifenApplication has an instance.
 */
public final class AppConstants {

    public static int userHeaderAspectX = 3;

    public static int userHeaderAspectY = 1;

    public static int maxImageSize = 100;

    public static String allTopicDataKey = "dataAllTopic";

    public static String createSenggolanGuideKey = "user_guide_create_senggolan";

    public static String filterSenggolanDataKey = "dataFilterSenggolan";

    public static boolean flagOne = false;
    public static boolean flagTwo = false;
    public static boolean flagThree = false;
    public static boolean notificationShown = false;
    public static boolean routeAfterLoad = false;
    public static boolean flagSix = false;
    public static boolean flagSeven = false;

    public static int startPage = 1;

    public static int pageLimit = 20;

    public static int minItems = 3;

    public static int colorCode = 242;

    public static int counterP = 0;

    public static int spacingQ = 3;

    public static int maxImages = 4;

    public static int timeoutSeconds = 14;

    public static int durationU = 15;

    public static int lengthV = 20;

    public static int screenHeight = 0;

    public static int levelY = 3;

    /** Request code of the image viewer; list screens reload on its RESULT_OK. */
    public static final int REQUEST_CODE_DISPLAY_IMAGE = 999;

    /** "active_button" values the post editor acts on when it opens. */
    public static final int ACTIVE_BUTTON_CHECK_IN = 4;
    public static final int ACTIVE_BUTTON_IMAGE = 14;
    public static final int ACTIVE_BUTTON_CAMERA = 15;
    public static final int ACTIVE_BUTTON_AUDIO = 20;

    /** Crop aspect of a group's header; a user's header is userHeaderAspectX:userHeaderAspectY (3:1). */
    public static final int HEADER_ASPECT_X = 2;
    public static final int HEADER_ASPECT_Y = 1;

    /** Post mode handed to the group preset screen. */
    public static int fenvifenMode = 100;

    public static boolean groupsLoaded = false;
    public static boolean streamsLoaded = false;
    public static boolean activitiesNeedRefresh = false;

    static {
        Arrays.asList("publish_actions");
    }

    /**
     * Each page URL is the API base URL plus a fixed path, e.g. base + "page/terms". Being static
     * final, they are not rebuilt if the base URL changes later.
     */
    public static final String serviceTermsUrl = ApiConfig.buildBaseUrl() + "page/ketentuan-layanan";

    public static final String aboutIdUrl = ApiConfig.buildBaseUrl() + "page/tentang";

    public static final String privacyIdUrl = ApiConfig.buildBaseUrl() + "page/privasi";

    public static final String termsEnUrl = ApiConfig.buildBaseUrl() + "page/terms";

    public static final String aboutEnUrl = ApiConfig.buildBaseUrl() + "page/about";

    public static final String privacyPolicyUrl = ApiConfig.buildBaseUrl() + "page/privacy-policy";

    public static final String twitterProgramUrl = ApiConfig.buildBaseUrl() + "page/program-twitter";

    /**
     * Uses the app's folder on external storage when that storage is mounted, otherwise a tmp
     * folder under the internal files directory; either way the path ends in "/tmp/".
     */
    @SuppressLint("SdCardPath")
    public static String getTmpDirectory() {

        String tmpDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            tmpDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.fenvifen.fenvifen/tmp/";
        } else {
            tmpDir = FenvifenApplication.getInstance().getApplicationContext().getFilesDir().getPath() + "/tmp/";
        }
        File tmp = new File(tmpDir);
        // Also creates any missing parent folders; the path is returned whatever mkdirs reports.
        if (!tmp.exists() || !tmp.isDirectory()) {
            tmp.mkdirs();
        }
        return tmpDir;
    }

    public static String getPicturesDirectory() {

        // Shared Pictures/Fenvifen/ folder in public storage, where ImageSaveTask writes
        // downloaded images.
        String dataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/Fenvifen/";
        File directory = new File(dataDir);
        if (!directory.exists() || !directory.isDirectory()) {
            directory.mkdirs();
        }
        return dataDir;
    }

    /**
     * A single list instance shared by the whole process, like selectedIds below.
     */
    public static List<Integer> pendingIds = new ArrayList<>();

    public static List<Integer> selectedIds = new ArrayList<>();

    /**
     * Fixed at class load, so it does not follow later rotation or size changes.
     */
    public static int screenWidth = AppUtils.getScreenWidth(FenvifenApplication.getInstance().getApplicationContext());

    static {
        AppUtils.getScreenHeight(FenvifenApplication.getInstance().getApplicationContext());
        AppUtils.isNotifSoundEnabled(FenvifenApplication.getInstance().getApplicationContext());
    }
}
