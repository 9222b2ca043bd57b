/*
 * Keeps one shared list of activities: addActivity first drops entries that are already finishing
 * and then appends, and exit finishes every stored activity and empties the list.
 */
package brameza.common.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的 Activity，exit() 时全部关闭
 */
public class MyActivityManager {

	private static MyActivityManager instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	protected MyActivityManager() {
	}

	/**
	 * Synchronized so that two threads cannot each create a manager.
	 */
	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				// Removing through the iterator avoids ConcurrentModificationException; an
				// activity added twice is stored twice.
				it.remove();
			}
		}
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
