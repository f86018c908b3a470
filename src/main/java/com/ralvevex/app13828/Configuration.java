/*
 * Holds app-wide constants that are set once when the class is initialized. The server base URL
 * comes from the server.api.url system property when one is set, and the upload and chat URLs are
 * built by appending paths to it. Storage paths sit under a folder on external storage, and the
 * class also holds limits, thresholds and two time zones. Each derived string is built from the
 * value above it, so a change to SERVER_API_URL or PROJECT_DIR moves every URL or path built from
 * it.
 */
package com.ralvevex.app13828;

import android.os.Environment;

import java.io.File;
import java.util.TimeZone;

@SuppressWarnings("unused")
public class Configuration {

    private static final String GEEK_APPS_URL = "https://api.appserver.example/";
    private static final String ACTUAL_SERVER_API_URL = "https://api.appserver.example/";

    /**
     * The system property server.api.url, when set, points the app at another server.
     */
    public static final String SERVER_API_URL = System.getProperty("server.api.url", ACTUAL_SERVER_API_URL);

    /**
     * The path is joined by plain concatenation, so the base URL must end with a slash for this to
     * form a valid path, as the default value does.
     */
    public static final String SERVER_FILES_CATEGORY = SERVER_API_URL + "uploads/files/";
    public static final String SERVER_IMAGE_CATEGORY = SERVER_API_URL + "uploads/images/";
    public static final String SERVER_SOUND_CATEGORY = SERVER_API_URL + "uploads/sounds/";
    public static final String SERVER_VIDEO_CATEGORY = SERVER_API_URL + "uploads/videos/";

    public static final String SERVER_CHAT_URL = SERVER_API_URL + "signalr";

    /**
     * Built once when the class loads. It is the external storage path, then a folder named after
     * the package, then a trailing separator, so the subfolders below can be appended directly.
     */
    public static final String PROJECT_DIR = Environment.getExternalStorageDirectory() + File.separator + "com.ralvevex.app13828" + File.separator;
    public static final String PROJECT_VIDEO_DIR = PROJECT_DIR + "videos" + File.separator;
    public static final String PROJECT_CAMERA_DIR = PROJECT_DIR + "camera" + File.separator;
    public static final String PROJECT_VOICE_DIR = PROJECT_DIR + "voice" + File.separator;

    public static final String PICKED_USER_PIC_PATH = PROJECT_DIR + "pickedUserPic.png";
    public static final String PICKED_USER_COVER_PATH = PROJECT_DIR + "pickedUserCoverPic.png";

    public static final int APP_ID = 13828;
    public static final String EMPTY_USERNAME_PLACEHOLDER = "Someone";
    public static final boolean SHOW_LOGS = false;

    public static final int UPLOAD_VIDEO_MAX_DURATION_SEC = 15;
    public static final long TIMEOUT_SECONDS = 60;

    public static final int DEFAULT_RATE_COUNTER_THRESHOLD = 5;
    /**
     * 1 * 60 * 60 * 1000 = 3,600,000. The product is computed as an int and widened to long, and
     * the result fits within int range.
     */
    public static final long DEFAULT_SHARE_TIME_THRESHOLD = 1 * 60 * 60 * 1000; // one hour in milliseconds

    public static final boolean USE_MOCKED_CREDS = false;

    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
    /**
     * Captures the default zone at class initialization, so later changes to the JVM default are
     * not reflected here.
     */
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();

}
