/*
 * Keeps one process-wide list of activities that callers push onto and then query or finish. The
 * list is a static field created by the first pushActivity, and the singleton instance has no
 * state of its own, so all its methods work on that shared list. Index 0 is the oldest push and
 * the last element is treated as the top. The finishing methods call finish() and also drop the
 * entries, so the list holds only activities that have not been finished through this class.
 */
package com.ralteto.mobile.hhjz.library.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Stack;

public class ActivityStack {

	/**
	 * Stays null until the first pushActivity call; findActivity is the only lookup here that
	 * checks for that.
	 */
	private static Stack<Activity> activities;
	private static ActivityStack instance;

	private ActivityStack() {
	}

	public static Stack<Activity> getActivities() {
		return activities;
	}

	/**
	 * Created on first call; since the instance carries no fields, every caller ends up working on
	 * the same static list.
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void restartApp(Context context) {
		try {
			finishAllActivities();
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			manager.restartPackage(context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pushActivity(Activity activity) {
		if (activities == null) {
			activities = new Stack<Activity>();
		}
		activities.add(activity);
	}

	public Activity getTopActivity() {
		return activities.lastElement();
	}

	public void finishTopActivity() {
		Activity activity = activities.lastElement();
		finishActivity(activity);
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			activity.finish();
		}
	}

	public void finishActivitiesOf(Class<?> cls) {
		// Walks from the top down so that removing entry i inside finishActivity only shifts slots
		// already visited; with matches at 1 and 3, slot 3 goes first and slot 1 keeps its index.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass().equals(cls)) finishActivity(activities.get(i));
		}
	}

	public void finishAllActivities() {
		// Size is read once and nothing is removed inside the loop, so the indices stay valid and
		// the clear afterwards empties the list in one step.
		for (int i = 0, size = activities.size(); i < size; i++) {
			if (null != activities.get(i)) {
				activities.get(i).finish();
			}
		}
		activities.clear();
	}

	public void finishActivitiesBelowTop() {
		final Activity topActivity = getTopActivity();
		// Starts just below the top's position and walks down, so each remove(i) shifts only
		// entries already handled; [A, B, C] finishes B, then A, and leaves [C].
		for (int i = activities.indexOf(topActivity) - 1; i >= 0; i--) {
			if (null != activities.get(i)) {
				activities.get(i).finish();
				activities.remove(i);
			}
		}
	}
	
	public Activity findActivity(Class<?> cls) {
		if (activities == null) return null;

		for (Activity activity : activities)
			if (activity.getClass().equals(cls)) return activity;

		return null;
	}

	@Nullable
	public Activity getPreviousActivity() {
		// Returns the entry pushed just before the top, or null with fewer than two entries.
		if (activities.size() >= 2) {
			return activities.get(activities.size() - 2);
		}
		return null;
	}
}
