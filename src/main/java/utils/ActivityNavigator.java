/*
 * Every start and startActivity overload ends in navigate(Context, Intent), which starts the
 * screen from the given context; the Class overloads first build an explicit Intent for that
 * activity.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens screens. A context that is not an activity starts the screen in a new task.
 */
public class ActivityNavigator {
    public static void navigate(Context context, Intent intent) {
        // Android refuses to start an activity from a non-activity context (the application, a
        // service) unless FLAG_ACTIVITY_NEW_TASK is set. The flag is added to the caller's own
        // Intent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Intent intent) {
        navigate(context, intent);
    }

    public static void startActivity(Context context, Intent intent) {
        navigate(context, intent);
    }

    public static void navigate(Context context, Class<? extends Activity> cls) {
        navigate(context, new Intent(context, cls));
    }

    public static void start(Context context, Class<? extends Activity> cls) {
        navigate(context, cls);
    }
}
