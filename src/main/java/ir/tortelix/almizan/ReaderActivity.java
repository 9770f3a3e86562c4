/*
 * Displays one text from the app's assets in a WebView. onCreate reads the saved font size and the
 * intent extras, shows a wait dialog and starts LoadTextTask. That task builds an HTML page in the
 * background around the output of MDZCrypt.decrypt and loads it on the UI thread. The first
 * picture drawn after that load restores the scroll offset that onBackPressed saved for the same
 * link id, then closes the wait dialog. The zoom, font, index and search buttons act on the loaded
 * page through its changeFontSize and scrollToElement script functions or through WebView find
 * calls, and the font size is kept in the "FontData" preferences.
 */
package ir.tortelix.almizan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Picture;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebView.PictureListener;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import ir.tortelix.components.MDZCrypt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class ReaderActivity extends Activity {

	/**
	 * The two vectors are parallel: entry k of each comes from the same .idx row, so they must
	 * always be added to together. initIndex fills them the first time indexDialog runs.
	 */
	Vector<String> index_items = new Vector<String>();
	Vector<String> index_item_ids = new Vector<String>();
    /**
     * Shown in onCreate and dismissed by the picture listener once the loaded text has been drawn.
     */
    private Dialog pd=null;
	private String data=null;
	private BufferedReader mainbuf;
	private Integer lineHeight = 300;
	/**
	 * Size in millimetres, used both in the page CSS built by load_data and in every
	 * changeFontSize call. It starts from "FontData" preferences, or 6 when nothing is saved.
	 */
	private Float fontsize;
	/**
	 * These bounds and step drive the zoom buttons and the seekbar. With 2 and 14, the seekbar
	 * spans (14-2)*2 = 24 half-size steps.
	 */
	private Float MAXFONTSIZE = 14f;
	private Float MINFONTSIZE = 2f;
	private Float FONTSTEP = 2f;
	private String dataFileName;
	private String dataLinkId;
	/**
	 * Set just before the text page is loaded and cleared after the first picture is handled, so
	 * the restore and the dismiss run once per load. Pictures from the blank asset page or from
	 * later redraws are ignored.
	 */
	private boolean startLoad=false;

	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reader);
		

		
		// Mode 0 is MODE_PRIVATE.
		SharedPreferences fontdata = this.getSharedPreferences("FontData", 0);
		fontsize=fontdata.getFloat("fontsize", 6);
		// The fileName and link_id extras are joined to name the asset under cdx/. link_id also
		// keys the saved scroll position, so the intent must carry extras.
		String fileName = getIntent().getExtras().getString("fileName");
		this.dataFileName=fileName;

		String link_id = getIntent().getExtras().getString("link_id"); 
		this.dataLinkId=link_id;

		// Must run after setContentView, because it looks up the buttons in the inflated layout.
		addListeners();

        this.pd = new Dialog(this, android.R.style.Theme_Dialog);
        this.pd.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        this.pd.setContentView(R.layout.please_wait);        
        this.pd.show();

        String title = getIntent().getExtras().getString("title"); 
        TextView titleView = (TextView)findViewById(R.id.ReaderTitle);
        titleView.setText(title);

        final WebView textViewer = (WebView) findViewById(R.id.textViewer);
		// JavaScript is required for the javascript: URLs that call changeFontSize and
		// scrollToElement in the generated page.
		textViewer.getSettings().setJavaScriptEnabled(true);

		textViewer.setPictureListener(new PictureListener() {
			
			@Override
			public void onNewPicture(WebView view, Picture picture) {
				
				if(startLoad){
					
					WebView textViewer = (WebView) findViewById(R.id.textViewer);
					SharedPreferences settings = getSharedPreferences("AlmizanData", 0);
					// These values are written by onBackPressed.
					String linkId = settings.getString("index", "");
					
					int scrollY= settings.getInt("scroll_y", 0);
					Log.d("scy", String.valueOf(scrollY));
					Log.d("link_id", String.valueOf(linkId));
					Log.d("datalinkid", String.valueOf(dataLinkId));
					
					// restore the saved scroll position when reopening the same text
					if(linkId.equals(dataLinkId)){
						int i=0;
						// Tries up to 1000 times, sleeping 2 ms between tries, and stops as soon
						// as getScrollY reaches the saved offset. The cap keeps the loop finite if
						// the page never scrolls that far.
						while (textViewer.getScrollY()<scrollY && i<1000) {
							i++;
							textViewer.scrollTo(0, scrollY);
							Log.d("try", String.valueOf(i));
							Log.d("scy2", String.valueOf(textViewer.getScrollY()));
							try {
								Thread.sleep(2);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							textViewer.scrollTo(0, scrollY);
						}
						
					}
					
					if(pd!=null)
					   pd.dismiss();
					// Once this is cleared, redraws after font changes or searches no longer
					// re-run the restore.
					startLoad=false;
				}
			}
		});
			
        new LoadTextTask().execute();

	}
	
	@Override
	public void onBackPressed() {
		WebView textViewer = (WebView) findViewById(R.id.textViewer);
		// Stores the offset together with this link id, so reopening the same text restores it in
		// the picture listener. commit writes synchronously before the activity finishes.
		int scrollY= textViewer.getScrollY();
		SharedPreferences settings = this.getSharedPreferences("AlmizanData", 0);
		SharedPreferences.Editor ed = settings.edit();
		ed.putString("index", dataLinkId);
		ed.putInt("scroll_y", scrollY);
		ed.commit();
		super.onBackPressed();
	}
	/**
	 * Reading and decrypting run on a worker thread. onPostExecute runs on the UI thread, where
	 * the WebView may be touched.
	 */
	private class LoadTextTask extends AsyncTask<String, Void, Object> {
    	@Override
        protected Object doInBackground(String... args) {
        	return load_data();
        }

        @SuppressWarnings("deprecation")
		@Override
        protected void onPostExecute(Object text) {
				final WebView textViewer = (WebView) findViewById(R.id.textViewer);
				// After each page finishes loading, this reapplies the current fontsize through
				// the page's changeFontSize function.
				textViewer.setWebViewClient(new WebViewClient(){
		            @Override
		            public void onPageFinished(WebView view, String url){
    					textViewer.loadUrl("javascript:changeFontSize('"+fontsize.toString()+"')");
		            }
		        });
				textViewer.loadUrl("file:///android_asset/");
				
				if(text!=null){
					// Raising the flag before loading makes the next drawn picture trigger the
					// restore and the dismiss.
					startLoad=true;
				textViewer.loadDataWithBaseURL("file:///android_asset/", (String)text, "text/html", "utf-8", null);
  			   }
        }
    }
	
	
	
	private String load_data() {
		
		InputStream file = null;
		try {
			file = getAssets().open("cdx/"+this.dataFileName+this.dataLinkId);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
	    mainbuf = null;
		
		try {
		 mainbuf = new BufferedReader(
				 new InputStreamReader(file, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		
		String background = "#f3f1f7";
		String style="<style> .maindiv{background:'"+background+"';width:100%;}</style>";
		style+="<style> .title_dialog {display:block; padding:5px;  color:#335;margin:10px;}</style>";
		style+="<style> .title_dialog_outer {text-align:center;}</style>";
	    style+="<style>p { margin: 0px; align:justify; text-align:justify;} "
	    		+ "@font-face {    font-family: 'feast';    src: url('blotus.ttf');}"
	    		+ "body {font-family: 'feast';}"
	    		+ ".separator {width:320px; height:33px; display:inline-block; background:url('separator.png'); background-repeat:none;}"
	    		+"#maindiv {font-size:"+fontsize+"mm; line-height:1.5;}"+
	    		"</style>";
	    
		// scrollToElement adds up offsetLeft and offsetTop along the offsetParent chain to get the
		// element's position in the page, then scrolls the window there. The index dialog calls it
		// with ids of the form "il" plus a number.
		String text="<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"+style+
				"<script language=javascript>"
				+ "function scrollToElement(id) { var elem = document.getElementById(id);"
	            + "    var x = 0;"
	            + "    var y = 0;"
	            + "    while (elem != null) {"
	            + "        x += elem.offsetLeft;"
	            + "        y += elem.offsetTop;"
	            + "        elem = elem.offsetParent;"
	            + "    }"
	            + "    window.scrollTo(x, y);"
	            + "}"
	            + "function changeFontSize(fontvar) {"
	            + "    var div = document.getElementById('maindiv');"
	            + "    div.style.fontSize = fontvar +'mm';"
	            + "}"
				+ "</script>"
		+"</head><body><div dir=rtl  id=maindiv class='maindiv'>";
		StringBuilder fbuffer = new StringBuilder();

		String aux = null;
		byte[] content = null;
		try {
			// The byte array is sized from available() and filled by a single read. These raw
			// bytes are what decrypt receives.
			content = new byte[file.available()];
			
			file.read(content);
			
			while ((aux = mainbuf.readLine()) != null) {
				fbuffer.append(aux+" ");
			}
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		

		MDZCrypt mc = new MDZCrypt();
		
		// The decrypted string is appended as markup inside maindiv, and then the div and the
		// document are closed.
		String res= mc.decrypt(content);	
		
		text+=res;
		text += "</div></body></html>";
		return text;
	}
    
    /**
     * findAll marks every match. searchNext then moves forward through the matches with
     * findNext(true).
     */
    private void doSearch(String text){
		final WebView textViewer = (WebView) findViewById(R.id.textViewer);
		textViewer.findAll(text);
    }
    
    private void searchNext(){
		final WebView textViewer = (WebView) findViewById(R.id.textViewer);
		textViewer.findNext(true); 
    }
    
    /**
     * Applies fontsize to the live page through script and saves it under "FontData", so the next
     * onCreate starts at the same size.
     */
    private void setFontSize(){
		final WebView textViewer = (WebView) findViewById(R.id.textViewer);
		textViewer.loadUrl("javascript:changeFontSize('"+fontsize.toString()+"')");
		SharedPreferences settings = getSharedPreferences("FontData", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("fontsize", fontsize);
    	editor.commit();
    }
    
	/**
	 * Reads cdx/<fileName><linkId>.idx, where each line is "number,title". Rows without a second
	 * field are skipped. The number is lowered by one, so "5,Intro" stores title "Intro" with id
	 * "4". If the file is missing, the method returns with both lists still empty, so indexDialog
	 * tries again on its next call.
	 */
	private void initIndex(){

		InputStream file = null;
		try {
			file = getAssets().open("cdx/"+this.dataFileName+this.dataLinkId+".idx");
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
		
	    BufferedReader mainbuf = null;
		
		mainbuf = new BufferedReader(
				 new InputStreamReader(file));
		String row;
		
		try {
			
			row = mainbuf.readLine();
	        while (row != null) {
			       	String[] ita = row.split(",");
			    if(ita.length>1 && ita[1]!=null){
			    	// A first field that is not numeric throws NumberFormatException, and this try
			    	// block does not catch it.
			    	Integer index= Integer.valueOf(ita[0]);
			    	index--;
			       	this.index_items.add(ita[1]);
			       	this.index_item_ids.add(index.toString());
			    }
			       	row = mainbuf.readLine();
	        }
			mainbuf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Loads the index lazily, then lists the titles. Tapping a title scrolls the page to its
	 * anchor and closes the dialog.
	 */
	public void indexDialog(){
		if(this.index_items.size()==0){
				this.initIndex();
		}
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        dialog.setContentView(R.layout.index_dialog); 
		
		ListView lv = (ListView) dialog.findViewById(R.id.indexList);
		
		ArrayAdapter<String> aa= new ArrayAdapter<String>(dialog.getContext(), 
				android.R.layout.simple_list_item_1,this.index_items.toArray(new String[0]));
		lv.setAdapter(aa);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// For an ArrayAdapter the item id equals the position, so id selects the matching
				// entry of the parallel vector. Id "4" runs scrollToElement('il4').
				String link_id=index_item_ids.get((int)id);
				final WebView textViewer = (WebView) findViewById(R.id.textViewer);
				textViewer.loadUrl("javascript:scrollToElement('il"+link_id+"')");
				dialog.dismiss();
				
			}
		});
		

        dialog.show();
		
	}
	
	private void searchDialog(){
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        dialog.setContentView(R.layout.search_dialog);   
        
        Button doSearchButton = (Button)dialog.findViewById(R.id.doSearchBut);
        Button next_search = (Button)dialog.findViewById(R.id.next_search);
        Button closeSearchButton = (Button)dialog.findViewById(R.id.closeSearch);

        doSearchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The next button only becomes visible after a search, because findNext steps
				// through the matches that findAll has set up.
				EditText et = (EditText) dialog.findViewById(R.id.searchEdit);
				Button next_search = (Button)dialog.findViewById(R.id.next_search);
				next_search.setVisibility(View.VISIBLE);
				doSearch(et.getText().toString());
			}
		});

        closeSearchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
        
        next_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchNext();
				
			}
		});
        
        dialog.show();
	}


	
	public void addListeners(){
		
		// Zooming in from 13 gives min(15, 14) = 14. At 14 the size stays the same, but
		// setFontSize still runs and saves it.
		final Button zoomin = (Button) findViewById(R.id.zoom_in);
		zoomin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Steps by FONTSTEP, stopping at the bound.
				if(fontsize<MAXFONTSIZE)
					fontsize=Math.min(fontsize+FONTSTEP,MAXFONTSIZE);
				setFontSize();
			}
		});

		final Button zoomout= (Button) findViewById(R.id.zoom_out);
		zoomout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(fontsize>MINFONTSIZE)
					fontsize=Math.max(fontsize-FONTSTEP,MINFONTSIZE);
				setFontSize();
			}
		});
		
		Button listBut = (Button) findViewById(R.id.listBut);
		listBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				indexDialog();
		}
		});

		Button showSearch = (Button) findViewById(R.id.show_search_bar);
		showSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchDialog();
		}
		});
		
		
		Button fontButton = (Button) findViewById(R.id.button_font_dialog);
		fontButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final Dialog dialog = new Dialog(ReaderActivity.this, android.R.style.Theme_Dialog);
		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		        dialog.setContentView(R.layout.font_dialog); 
		        Button dialogButton = (Button) dialog.findViewById(R.id.font_size_ok_button);
		        
		        final TextView tv = (TextView) dialog.findViewById(R.id.text_size_val);

		        // the seekbar works in half-size steps
		        final SeekBar sb = (SeekBar) dialog.findViewById(R.id.font_size_seekbar);
		        // With the defaults, max = (14-2)*2 = 24, and a fontsize of 6 gives progress
		        // (6-2)*2 = 8.
		        int max=(int) ((MAXFONTSIZE-MINFONTSIZE)*2);
		        sb.setMax(max);
		        int progress=(int) ((fontsize-MINFONTSIZE)*2);
		        tv.setText(fontsize.toString());
		        sb.setProgress(progress);
		        sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Progress 8 maps back to 8/2 + 2 = 6.0. Dragging only updates the label.
						// The size changes only when OK is pressed.
						Float fsize=(sb.getProgress() / 2f) + MINFONTSIZE;
						tv.setText(fsize.toString());
					}
				});
		        
		        dialogButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The same mapping as the label, now applied and saved. Cancelling the
						// dialog leaves fontsize unchanged.
						fontsize=((sb.getProgress() / 2f) + MINFONTSIZE);
						setFontSize();
						dialog.dismiss();
					}
				});

				dialog.show();
        }
		});
}

}
