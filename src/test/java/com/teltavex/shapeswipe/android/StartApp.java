package com.teltavex.shapeswipe.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: launches the activity that the manifest names as the
 * launcher, through the app's Application class, then saves the screen to target/start.png and
 * prints the texts it shows. Run with: mvn test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>)Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		System.out.println("Started " + launcher.getName() + "; screen saved to " + file.getPath() + ". It shows:");
		printTexts(screen);
	}

	private static void printTexts(View view)
	{
		if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect()))
		{
			CharSequence text = ((TextView)view).getText();
			if (text.length() > 0)
			{
				System.out.println("  " + text.toString().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				printTexts(group.getChildAt(i));
			}
		}
	}
}
