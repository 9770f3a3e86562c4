/*
 * Checks that MdzListReaderAdapter for "ALM" link "1" starts with one row, shows each part's text
 * in order, and grows by one row per part requested until a part is missing.
 */
package ir.tortelix.components;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ir.tortelix.almizan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MdzListReaderAdapterTest {

	@Test
	public void showsPartZeroFirstAndGrowsByAPartPerRowUntilOneIsMissing() {
		MdzListReaderAdapter adapter = new MdzListReaderAdapter(RuntimeEnvironment.getApplication(), "ALM", "1");
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(adapter);
		// Before any getView, only part zero is counted.
		assertEquals(1, list.getCount());
		String[] parts = { "بخش یکم، سطر نخست.بخش یکم، سطر دوم.", "بخش دوم، سطر نخست.بخش دوم، سطر دوم.",
				"بخش سوم، سطر نخست.بخش سوم، سطر دوم." };
		for (int row = 0; row < 3; row++) {
			View view = adapter.getView(row, null, list);
			assertEquals(parts[row], ((TextView) view.findViewById(R.id.rdrListView)).getText().toString());
			// Asking for row n raises the count to n + 2, capped at 3 because no fourth part
			// exists: row 0 gives 2, row 1 gives 3, and row 2 stays at 3.
			assertEquals(Math.min(row + 2, 3), list.getCount());
		}
	}
}
