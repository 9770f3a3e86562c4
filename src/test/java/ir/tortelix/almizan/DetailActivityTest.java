/*
 * Drives DetailActivity under Robolectric with a volume position in its intent and checks the rows
 * it lists, the alert it raises for an unknown position, and what a tap saves and starts. Every
 * test builds the activity through open. The preference key "det_list_pos_" followed by the
 * position lets a test preset the marked row or read back the row a tap stored.
 */
package ir.tortelix.almizan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	/**
	 * setup() runs create, start and resume, so the list is filled before the caller reads it; the
	 * position extra picks which volume's entries are listed.
	 */
	static DetailActivity open(int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		intent.putExtra("position", position);
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	@Test
	public void listsEntriesWithoutQuotesAndMarksTheSavedRow() {
		// commit() writes synchronously, so row 1 is already saved when the activity starts and
		// marks it.
		RuntimeEnvironment.getApplication().getSharedPreferences("AlmizanData", 0).edit()
				.putInt("det_list_pos_1", 1).commit();
		ListView list = open(1).getListView();
		assertEquals(2, list.getCount());
		assertEquals("سوره آل عمران nopic cadr", MainActivityTest.row(list, 0));
		assertEquals("The Womens Chapter ic_tick cadr_sel", MainActivityTest.row(list, 1));
	}

	@Test
	public void missingIndexShowsTheAlertAndAnEmptyList() {
		// The tests expect no entries for position 9, so opening it should raise the "!" alert and
		// leave the list empty instead of failing.
		DetailActivity detail = open(9);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("!", shadowOf(alert).getTitle().toString());
		assertEquals(0, detail.getListView().getCount());
	}

	@Test
	public void tapSavesTheRowAndOpensTheReader() {
		DetailActivity detail = open(1);
		// Position 1 and id 1 name the same row the first test marks, and the test expects that
		// row's link id "4" and title to travel in the intent.
		detail.getListView().performItemClick(null, 1, 1);
		assertEquals(1, detail.getSharedPreferences("AlmizanData", 0).getInt("det_list_pos_1", -1));
		Intent started = shadowOf(detail).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("ALM", started.getStringExtra("fileName"));
		assertEquals("4", started.getStringExtra("link_id"));
		assertEquals("The Womens Chapter", started.getStringExtra("title"));
	}
}
