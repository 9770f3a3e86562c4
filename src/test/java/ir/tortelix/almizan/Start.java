/*
 * Builds whatever activity the package's launch intent names, lays its window out at 480 by 800,
 * prints the title of each list row that fits, and saves a PNG of the screen. Manual measure and
 * layout come first because both the row count and the drawing depend on a laid-out view tree.
 */
package ir.tortelix.almizan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as the launcher does (mvn test -Dtest=Start), prints the rows
 * of its first screen and writes that screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("ir.tortelix.almizan");
		// The class is resolved from the launch intent, so the test follows whichever activity the
		// manifest marks as the launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		// The ListView creates child rows during layout, so without measure and layout
		// getChildCount would be zero and the bitmap blank.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		System.out.println(activity.getClass().getSimpleName() + " shows:");
		// Only rows that fit inside the 800-pixel height become children, so entries further down
		// are not printed.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
			System.out.println("  " + title.getText());
		}

		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(bitmap));
		FileOutputStream png = new FileOutputStream("target/start.png");
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("screen: target/start.png");
	}
}
