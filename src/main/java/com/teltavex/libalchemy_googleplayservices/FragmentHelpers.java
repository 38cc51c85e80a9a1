/*
 * Walks the activity's class and its superclasses, stopping before FragmentActivity, and sets each
 * annotated field to what the support FragmentManager finds by id. A field gets null when no such
 * fragment is added yet, so call this after the fragments exist.
 */
package com.teltavex.libalchemy_googleplayservices;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Fills an activity's @FragmentOutlet fields, private ones included, with the support fragments
 * of their ids.
 */
public class FragmentHelpers
{
	public static void attachFragmentsForActivity(FragmentActivity activity)
	{
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// Stopping at FragmentActivity skips the support library's own fields.
		for (Class<?> type = activity.getClass(); type != FragmentActivity.class && type != null; type = type.getSuperclass())
		{
			for (Field field : type.getDeclaredFields())
			{
				FragmentOutlet outlet = field.getAnnotation(FragmentOutlet.class);
				if (outlet == null)
				{
					continue;
				}

				try
				{
					// Needed for private fields; a failure is only logged, and the remaining
					// fields are still filled.
					field.setAccessible(true);
					field.set(activity, fragmentManager.findFragmentById(outlet.value()));
				}
				catch (IllegalAccessException e)
				{
					Log.e("FragmentHelpers", "Cannot attach fragment " + field.getName());
				}
			}
		}
	}
}
