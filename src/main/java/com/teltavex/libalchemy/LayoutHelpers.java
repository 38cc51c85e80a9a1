/*
 * Walks the object's class and each superclass, stopping before Object, and sets every annotated
 * field to the view found by id under the given root. A field whose id isn't there gets null.
 */
package com.teltavex.libalchemy;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the @LayoutOutlet fields of an object, private ones included, with findViewById of their
 * ids.
 */
public class LayoutHelpers
{
	public static void attachOutletsForActivity(Activity activity)
	{
		// The decor view is the root of the whole window, so an outlet anywhere in the activity's
		// layout is found.
		attachOutletsToViewForObject(activity.getWindow().getDecorView(), activity);
	}

	public static void attachOutletsToViewForObject(View view, Object object)
	{
		for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass())
		{
			for (Field field : type.getDeclaredFields())
			{
				LayoutOutlet outlet = field.getAnnotation(LayoutOutlet.class);
				if (outlet == null)
				{
					continue;
				}

				try
				{
					// Needed for private fields; a failure is only logged, and the remaining
					// fields are still filled.
					field.setAccessible(true);
					field.set(object, view.findViewById(outlet.value()));
				}
				catch (IllegalAccessException e)
				{
					Log.e("LayoutHelpers", "Cannot attach outlet " + field.getName());
				}
			}
		}
	}
}
