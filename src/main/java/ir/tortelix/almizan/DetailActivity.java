/*
 * Lists the entries of one section, read from the asset "idx/<n>" where n is the "position" extra
 * sent by the caller, and opens ReaderActivity for the tapped entry. Each asset line is split on
 * commas. Field 0 becomes the link id, and field 1 with single quotes removed becomes the title.
 * The tapped row is stored in shared preferences under a key that includes the section number, and
 * both onCreate and onResume read it back to highlight that row and scroll to it.
 */
package ir.tortelix.almizan;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import ir.tortelix.components.MdzListAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Vector;

public class DetailActivity extends ListActivity {
	
	/**
	 * These three vectors are parallel and grow together, so index i in each of them describes
	 * list row i.
	 */
	Vector<String> titleList = new Vector<String>() ;
	Vector<String> fileNames = new Vector<String>();
	Vector<String> idList = new Vector<String>() ;
	/**
	 * Section number from the launching intent; it picks the asset and also keys the saved row, so
	 * each section remembers its own row.
	 */
	private int pos;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		Bundle extras = getIntent().getExtras();
		pos = extras.getInt("position");
		// An English locale keeps the digits ASCII on any device, so position 3 gives "idx/3".
		String indexName = String.format( new Locale("en"),"idx/%d", pos);
		try {
			InputStream mainstream = getAssets().open(indexName);
			BufferedReader mainbuf = new BufferedReader(new InputStreamReader(mainstream));
			Log.d("index", "idx/"+indexName);
			String st = mainbuf.readLine();
			while (st != null){
				// Each line needs at least two comma-separated fields, because spl[1] is read
				// directly.
				String [] spl = st.split(",");
				String title = spl[1].replace("'","") ;
				titleList.add( title);
				fileNames.add("ALM");
				idList.add(spl[0]);
				st = mainbuf.readLine();
			}	   
			mainbuf.close();
		} catch (IOException e) {
			e.printStackTrace();
			AlertDialog alertDialog = new AlertDialog.Builder(DetailActivity.this).create();
			alertDialog.setTitle("!");
			alertDialog.setMessage("اطلاعات برنامه به درستی نصب نشده است"); 
			alertDialog.setButton("OK", 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.show();
		}

		ListView lv = getListView();
		MdzListAdapter ap = new MdzListAdapter(this.getBaseContext(), titleList.toArray(new String[0]));

		SharedPreferences sp = getSharedPreferences("AlmizanData", MODE_PRIVATE);
		// The default of -1 means no row in this section has been tapped yet.
		int mainListPos = sp.getInt("det_list_pos_"+String.valueOf(pos), -1);
		Log.d("get pos", String.valueOf(mainListPos));
		ap.setActivePosition(mainListPos);
		lv.setAdapter(ap);
		// Places the saved row about a third of the list's height from the top, e.g. a height of
		// 900 gives an offset of 300.
		lv.setSelectionFromTop(mainListPos, Math.max( 0,  Math.round( lv.getHeight() / 3 ))); 
	}

	@Override
	protected void onResume() {
		ListView lv = getListView();
		MdzListAdapter ap = (MdzListAdapter)lv.getAdapter();
		
		SharedPreferences sp = getSharedPreferences("AlmizanData", MODE_PRIVATE);
		int mainListPos = sp.getInt("det_list_pos_"+String.valueOf(pos), -1);
		Log.d("get pos", String.valueOf(mainListPos));
		ap.setActivePosition(mainListPos);
		ap.notifyDataSetChanged();
		lv.setAdapter(ap);
		lv.setSelectionFromTop(mainListPos, Math.max( 0,  Math.round( lv.getHeight() / 3 ))); 
		super.onResume();
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		Intent intent = new Intent(this,ReaderActivity.class);
		String fileName = fileNames.get(position) ;
		intent.putExtra("fileName", fileName);
		intent.putExtra("link_id", idList.get(position));
		intent.putExtra("title", titleList.get(position));
		
		SharedPreferences sp = getSharedPreferences("AlmizanData", MODE_PRIVATE); SharedPreferences.Editor ed = sp.edit();
		Log.d("set pos", String.valueOf(position));
		// commit writes synchronously, so the value is stored before the reader starts.
		ed.putInt("det_list_pos_"+String.valueOf(pos), position); ed.commit();
		
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
