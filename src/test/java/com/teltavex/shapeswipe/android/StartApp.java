package com.teltavex.shapeswipe.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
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

		File file = new File("target/start.png");
		TestSupport.screenshot(activity, file.getPath());

		System.out.println("Started " + launcher.getName() + "; screen saved to " + file.getPath() + ". It shows:");
		for (TextView view : TestSupport.shownTexts(activity.getWindow().getDecorView()))
		{
			if (view.getText().length() > 0)
			{
				System.out.println("  " + view.getText().toString().replace('\n', ' '));
			}
		}
	}
}
