/*
 * Opens ReaderActivity on link id 1 and checks the page it loads into its WebView, the restore of
 * the saved scroll, and its font, index and search controls. A custom WebView shadow records the
 * calls the page makes. The helper open() waits for the background load and then flushes the main
 * looper before any check runs. Preferences "AlmizanData" hold the last text and scroll, and
 * "FontData" holds the font size.
 */
package ir.tortelix.almizan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.FutureTask;

/**
 * The Config swaps in RecordingWebView for every WebView these tests create.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderActivityTest.RecordingWebView.class)
public class ReaderActivityTest {

	/** Records the WebView calls that Robolectric's own shadow passes to a provider that does nothing. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * The listener is kept so a test can fire onNewPicture itself, which the activity treats
		 * as the page having drawn.
		 */
		WebView.PictureListener pictureListener;
		String found;
		int nextCalls;

		@Implementation
		protected void setPictureListener(WebView.PictureListener listener) {
			pictureListener = listener;
		}

		@Implementation
		protected int findAll(String text) {
			// The searched text is kept and 0 matches are reported, since the test checks only
			// that a search was requested.
			found = text;
			return 0;
		}

		@Implementation
		protected void findNext(boolean forward) {
			if (forward)
				nextCalls++;
		}
	}

	private ReaderActivity reader;
	private WebView web;
	private RecordingWebView shadowWeb;

	/** Opens link id 1 with the extras DetailActivity gives and waits for its text to load. */
	private void open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class);
		intent.putExtra("fileName", "ALM");
		intent.putExtra("link_id", "1");
		intent.putExtra("title", "سوره حمد");
		reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
		// A no-op task on AsyncTask's serial executor finishes only after the tasks queued before
		// it, so done.get() waits for load work the activity queued there; idling the main looper
		// then runs the results it posted.
		FutureTask<Void> done = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get();
		shadowOf(Looper.getMainLooper()).idle();
		web = (WebView) reader.findViewById(R.id.textViewer);
		shadowWeb = Shadow.extract(web);
	}

	private SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	private Dialog click(int id) {
		reader.findViewById(id).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void readsTheDecryptedPageAndRestoresTheScrollOfTheSameText() throws Exception {
		// The index "1" matches link id 1, so the scroll of 120 should be restored;
		// anotherTextStartsAtTheTop stores "2" to get the opposite case.
		prefs("AlmizanData").edit().putString("index", "1").putInt("scroll_y", 120).commit();
		open();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertEquals("سوره حمد", ((TextView) reader.findViewById(R.id.ReaderTitle)).getText().toString());
		ShadowWebView.LoadDataWithBaseURL page = shadowWeb.getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/", page.baseUrl);
		assertTrue(page.data.contains("<p id='il0'><b>آغاز</b></p><p>به نام خداوند بخشنده مهربان.</p>"));
		assertTrue(page.data.contains("#maindiv {font-size:6.0mm;"));

		// Robolectric renders nothing, so the test fires onPageFinished itself; the client answers
		// by passing the stored font size to the page script.
		web.getWebViewClient().onPageFinished(web, "file:///android_asset/");
		assertEquals("javascript:changeFontSize('6.0')", shadowWeb.getLastLoadedUrl());

		assertTrue(wait.isShowing());
		// The wait dialog stays up until the first picture, and only then is the scroll applied.
		shadowWeb.pictureListener.onNewPicture(web, null);
		assertFalse(wait.isShowing());
		assertEquals(120, web.getScrollY());

		web.scrollTo(0, 75);
		// Going back saves the current index and scroll position in place of the earlier ones.
		reader.onBackPressed();
		assertEquals("1", prefs("AlmizanData").getString("index", ""));
		assertEquals(75, prefs("AlmizanData").getInt("scroll_y", 0));
	}

	@Test
	public void anotherTextStartsAtTheTop() throws Exception {
		prefs("AlmizanData").edit().putString("index", "2").putInt("scroll_y", 120).commit();
		open();
		shadowWeb.pictureListener.onNewPicture(web, null);
		assertEquals(0, web.getScrollY());
	}

	@Test
	public void zoomStepsByTwoWithinTheBounds() throws Exception {
		// Starting from 12, the first zoom-in gives 14 and the second stays at 14, the upper
		// bound. Seven zoom-outs then go 12, 10, 8, 6, 4, 2 and stay at 2, the lower bound, which
		// is also saved.
		prefs("FontData").edit().putFloat("fontsize", 12).commit();
		open();
		for (int i = 0; i < 2; i++) {
			click(R.id.zoom_in);
			assertEquals("javascript:changeFontSize('14.0')", shadowWeb.getLastLoadedUrl());
		}
		for (int i = 0; i < 7; i++)
			click(R.id.zoom_out);
		assertEquals("javascript:changeFontSize('2.0')", shadowWeb.getLastLoadedUrl());
		assertEquals(2f, prefs("FontData").getFloat("fontsize", 0), 0);
	}

	@Test
	public void fontDialogMovesInHalfSizesAndAppliesOnOk() throws Exception {
		open();
		Dialog dialog = click(R.id.button_font_dialog);
		TextView label = (TextView) dialog.findViewById(R.id.text_size_val);
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.font_size_seekbar);
		assertEquals("6.0", label.getText().toString());
		// The bar moves in half sizes from 2, so a max of 24 reaches 14 and progress 9 gives 2 + 9
		// × 0.5 = 6.5.
		assertEquals(24, bar.getMax());
		bar.setProgress(9);
		assertEquals("6.5", label.getText().toString());
		// Moving the bar only updates the label; the size is saved and applied only on OK.
		assertEquals(6f, prefs("FontData").getFloat("fontsize", 6), 0);

		dialog.findViewById(R.id.font_size_ok_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("javascript:changeFontSize('6.5')", shadowWeb.getLastLoadedUrl());
		assertEquals(6.5f, prefs("FontData").getFloat("fontsize", 0), 0);
	}

	@Test
	public void indexListsChaptersAndScrollsToTheTapped() throws Exception {
		open();
		Dialog dialog = click(R.id.listBut);
		ListView list = (ListView) dialog.findViewById(R.id.indexList);
		assertEquals(2, list.getCount());
		assertEquals("آغاز", list.getItemAtPosition(0));
		assertEquals("ستایش", list.getItemAtPosition(1));
		// Tapping row 1 scrolls to element il1, the same id pattern as the page's il0 heading.
		list.performItemClick(null, 1, 1);
		assertEquals("javascript:scrollToElement('il1')", shadowWeb.getLastLoadedUrl());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void searchFindsThenFindsNextThenCloses() throws Exception {
		open();
		Dialog dialog = click(R.id.show_search_bar);
		View next = dialog.findViewById(R.id.next_search);
		// The next button stays hidden until a search has run.
		assertEquals(View.GONE, next.getVisibility());
		((EditText) dialog.findViewById(R.id.searchEdit)).setText("خداوند");
		dialog.findViewById(R.id.doSearchBut).performClick();
		assertEquals("خداوند", shadowWeb.found);
		assertEquals(View.VISIBLE, next.getVisibility());
		next.performClick();
		assertEquals(1, shadowWeb.nextCalls);
		dialog.findViewById(R.id.closeSearch).performClick();
		assertFalse(dialog.isShowing());
	}
}
