/* Stand-in for the Hyphenate IM SDK (stubs/lib): not served; only the members the portal's chat screens call. */
package com.hyphenate.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {

    /** True when the activity is the only one in its task. */
    public static boolean isSingleActivity(Context context) {
        List<ActivityManager.AppTask> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            if (context instanceof Activity && task.getTaskInfo().taskId == ((Activity) context).getTaskId()) {
                return task.getTaskInfo().numActivities == 1;
            }
        }
        return false;
    }
}
