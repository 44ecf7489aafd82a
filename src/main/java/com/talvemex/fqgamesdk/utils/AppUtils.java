package com.talvemex.fqgamesdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Only the application context is kept, so this static field never holds an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static String sdkVersion = "2.1.1";


    /**
     * Initialize the AppUtils.
     *
     * @param context any context; its application context is kept
     */
    public static void init(@NonNull Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Every getter here except getResourceId goes through this check, so they fail with this
     * message when init was not called.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            throw new NullPointerException("please invoke the init method first");
        }
        return appContext;
    }

    public static int getInt(@IntegerRes int id) {
        return getAppContext().getResources().getInteger(id);
    }

    /**
     * Get a string resource.
     *
     * @param id Resource ID of the string
     * @return The string resource
     */
    public static String getString(@StringRes int id) {
        return getAppContext().getString(id);
    }

    /**
     * Get a formatted string using the given format arguments.
     *
     * @param id         Resource ID for the format string
     * @param formatArgs Format arguments
     * @return The formatted string
     */
    public static String getFormattedString(@StringRes int id, Object... formatArgs) {
        return getAppContext().getString(id, formatArgs);
    }

    /**
     * Get a color resource.
     *
     * @param colorResId Resource ID for the color
     * @return The color as an integer
     */
    public static int getColor(@ColorRes int colorResId) {
        return ContextCompat.getColor(getAppContext(), colorResId);
    }

    /**
     * Get a dimension in pixels.
     *
     * @param dimenResId Resource ID for the dimension
     * @return The dimension in pixels
     */
    public static float getDimen(@DimenRes int dimenResId) {
        return getAppContext().getResources().getDimension(dimenResId);
    }


    /**
     * Get the resource ID for a given resource name and type.
     *
     * @param name The name of the resource
     * @param type The type of the resource (e.g., "string", "drawable")
     * @return The resource ID
     */
    public static int getResourceId(String name, String type) {
        // Uses appContext directly, so before init this throws NullPointerException without the
        // message. getIdentifier returns 0 for an unknown name.
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }

    public static int getStringResId(String name) {
        return getResourceId(name, "string");
    }

    public static int getLayoutId(String name) {
        return getResourceId(name, "layout");
    }

    public static int getViewId(String name) {
        return getResourceId(name, "id");
    }


    public static String getStringByName(String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return getString(getStringResId(name));
    }

    public static Boolean isNotNullText(String text) {
        // The literal text "null", as produced by String.valueOf on a null reference, also counts
        // as empty.
        if (TextUtils.isEmpty(text)) return false;
        return !text.equals("null");
    }

    public static boolean matchesConfiguredRegex(String input) {
        // The pattern comes from the string resource named "regex" and is compiled on every call.
        // The whole input must match, not just a part.
        int regexId = getResourceId("regex", "string");
        String regex = getString(regexId);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    public static boolean isValidPassword(String password) {
        // Needs at least eight characters, with at least one letter, one digit and one listed
        // symbol. Any other characters, spaces included, are allowed. Example: "abc12345!" passes,
        // and "abcd1234" fails for lack of a symbol.
        String passwordRegex = "^(?=.*[A-Za-z])(?=.*\\d)(?=.*[~!@#$%^&*()_+\\-=\\[\\]{};':\"\\\\|,.<>\\/?]).{8,}$";
        Pattern pattern = Pattern.compile(passwordRegex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public static boolean isValidPhoneNumber(@NonNull String phoneNumber) {
        // Check if the phone number is empty
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Define regex to match an 11-digit phone number starting with 1
        String phoneRegex = "^(1)\\d{10}$";
        // Exactly eleven digits starting with 1: "12345678901" passes, while a leading "+" or any
        // spaces fail.
        return phoneNumber.matches(phoneRegex);
    }


    /**
     * Returns its argument so the check can be used inline. The exception carries no message.
     */
    public static <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    /**
     * Returns null rather than an empty iterator when no processes are reported, so callers must
     * check.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcessIterator(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        if (processInfoList == null || processInfoList.isEmpty()) {
            return null;
        }
        return processInfoList.iterator();
    }

    private static List<Integer> getProcessIdsOfApp(Context context) {
        List<Integer> result = new ArrayList<>();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningProcessIterator(context);
        if (iterator != null) {
            String packageName = context.getPackageName();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                // Only the process named exactly after the package matches. Processes with a
                // suffix such as ":remote" are left out.
                if (processInfo.processName.equals(packageName)) {
                    result.add(processInfo.pid);
                }
            }
        }
        return result;
    }

    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        String packageName = getAppContext().getPackageName();
        if (processInfoList == null || processInfoList.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            // Only the main process counts, and only at IMPORTANCE_FOREGROUND. A visible but not
            // foreground state gives false.
            if (processInfo.processName.equals(packageName) && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == processInfo.importance) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both bounds are inclusive, so exactly 86,400,000 ms and exactly 172,800,000 ms both count.
     * An install time in the future gives a negative difference and false.
     */
    public static boolean isInstalledOneToTwoDaysAgo() {
        long installTime = PreferenceStore.getInstance().getInstallTime();
        long currentTime = new Date().getTime();
        long timeDifference = currentTime - installTime;

        // One day in milliseconds (1 day = 24 hours = 24 * 60 * 60 * 1000 ms)
        long oneDayInMillis = 24 * 60 * 60 * 1000;

        // Two days in milliseconds (2 days)
        long twoDaysInMillis = 2 * oneDayInMillis;

        // Check if the difference is between 1 day and 2 days
        return timeDifference >= oneDayInMillis && timeDifference <= twoDaysInMillis;
    }

    /**
     * These products use int arithmetic. Seven days is 604,800,000 ms, still below
     * Integer.MAX_VALUE, but a range past about 24 days would overflow unless written with a long
     * literal.
     */
    public static boolean isInstalledSixToSevenDaysAgo() {
        long installTime = PreferenceStore.getInstance().getInstallTime();
        long currentTime = new Date().getTime();
        long timeDifference = currentTime - installTime;

        // Six days in milliseconds (6 days = 6 * 24 * 60 * 60 * 1000 ms)
        long sixDaysInMillis = 6 * 24 * 60 * 60 * 1000;

        // Seven days in milliseconds (7 days = 7 * 24 * 60 * 60 * 1000 ms)
        long sevenDaysInMillis = 7 * 24 * 60 * 60 * 1000;

        // Check if the difference is between six and seven days
        return timeDifference >= sixDaysInMillis && timeDifference <= sevenDaysInMillis;
    }

    public static void dialPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // Needed because the intent is started from the application context, not an Activity.
        // ACTION_DIAL only opens the dialer with the number filled in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    public static void exitApp(Context context) {
        try {
            List<Integer> processIds = getProcessIdsOfApp(context);

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }

            // PID 0 is skipped. When the caller runs under the package name, its own process is in
            // the list, so this loop can end it before System.exit.
            for (Integer pid : processIds) {
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }

            // Reached when the calling process was not killed above, for example a process with a
            // suffixed name.
            System.exit(0);
        } catch (Exception e) {
            // Failures are only printed, so the app may keep running.
            e.printStackTrace();
        }
    }

    public static void openUrl(Activity activity, String url) {
        // With no app able to handle the URL, startActivity throws ActivityNotFoundException to
        // the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


}
