/*
 * One shared list of activities that BaseActivity adds on create and removes on destroy;
 * releaseAll finishes every one still listed and empties it.
 */
package p6;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the running activities so that they can all be released at exit
 */
public final class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public final void add(Activity activity) {
        activities.add(activity);
    }

    public final void remove(Activity activity) {
        activities.remove(activity);
    }

    public final void releaseAll() {
        // Iterates a copy so the list may change while activities finish.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
