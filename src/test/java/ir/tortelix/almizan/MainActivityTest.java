/*
 * Checks that MainActivity lists the volumes, ticks and highlights the row saved under
 * "main_list_pos", and on a tap stores that row and starts DetailActivity with it. The row helper
 * turns a list row into its title plus the resource names of its tick and background.
 * DetailActivityTest also uses this helper, so its output format is shared by both tests.
 */
package ir.tortelix.almizan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The row's title, tick and background, e.g. "جلد دوم ic_tick cadr_sel". */
	static String row(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row, so the result reflects its
		// current state rather than a recycled view.
		View row = list.getAdapter().getView(position, null, list);
		ImageView tick = (ImageView) row.findViewById(R.id.tickImage);
		// The names come from the resource ids Robolectric records for each drawable, so a marked
		// row reads "ic_tick cadr_sel" and an unmarked one reads "nopic cadr".
		return ((TextView) row.findViewById(R.id.title)).getText() + " "
				+ name(shadowOf(tick.getDrawable()).getCreatedFromResId()) + " "
				+ name(shadowOf(row.getBackground()).getCreatedFromResId());
	}

	private static String name(int id) {
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
	}

	@Test
	public void listsVolumesAndMarksTheSavedRow() {
		RuntimeEnvironment.getApplication().getSharedPreferences("AlmizanData", 0).edit()
				.putInt("main_list_pos", 1).commit();
		ListView list = Robolectric.buildActivity(MainActivity.class).setup().get().getListView();
		assertEquals(2, list.getCount());
		assertEquals("جلد اول nopic cadr", row(list, 0));
		assertEquals("جلد دوم ic_tick cadr_sel", row(list, 1));
	}

	@Test
	public void tapOpensTheVolumeAndMarksItOnReturn() {
		// The controller is kept so the test can later cycle the activity through its lifecycle.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView list = main.getListView();
		assertEquals("جلد دوم nopic cadr", row(list, 1));

		list.performItemClick(null, 1, 1);
		assertEquals(1, main.getSharedPreferences("AlmizanData", 0).getInt("main_list_pos", -1));
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("position", -1));

		// The tick appears only after this stop and restart cycle, which shows the activity
		// rereads the saved position when it comes back rather than redrawing at the tap.
		controller.pause().stop().restart().start().resume();
		assertEquals("جلد دوم ic_tick cadr_sel", row(main.getListView(), 1));
	}
}
