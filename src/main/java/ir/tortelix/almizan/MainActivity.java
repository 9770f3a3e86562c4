/*
 * Shows the top-level list of titles from the "index" asset and, on a tap, opens DetailActivity
 * with the row index as "position". Row n therefore leads to the asset "idx/n". The tapped row is
 * saved under "main_list_pos", and onCreate and onResume read it back to highlight that row.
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
import java.util.Vector;

public class MainActivity extends ListActivity {

	/**
	 * Titles in file order, so a list row's position is also its line number in the asset.
	 */
	Vector<String> titleList = new Vector<String>() ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		try {
			InputStream mainstream = getAssets().open("index");
			BufferedReader mainbuf = new BufferedReader(new InputStreamReader(mainstream));
			String st = mainbuf.readLine();
			while (st != null){
				// Only the second comma-separated field is kept as the title, so each line needs
				// at least two fields.
				String [] sa = st.split(",");
				titleList.add(sa[1]);
				st = mainbuf.readLine();
			}	   
			mainbuf.close();
		} catch (IOException e) {
			e.printStackTrace();
			AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
			alertDialog.setTitle("!");
			alertDialog.setMessage("اطلاعات برنامه به درستی نصب نشده است"); 
			alertDialog.setButton("OK", 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.show();
			e.printStackTrace();
		}
		ListView lv = getListView();
		MdzListAdapter ap = new MdzListAdapter(this.getBaseContext(), titleList.toArray(new String[0]));

		SharedPreferences sp = getSharedPreferences("AlmizanData", MODE_PRIVATE);
		// The default of -1 means no row has been tapped yet.
		int mainListPos = sp.getInt("main_list_pos", -1);
		Log.d("get pos", String.valueOf(mainListPos));
		ap.setActivePosition(mainListPos);
		lv.setAdapter(ap);
	}
	
	@Override
	protected void onResume() {
		ListView lv = getListView();
		MdzListAdapter ap = (MdzListAdapter)lv.getAdapter();
		
		SharedPreferences sp = getSharedPreferences("AlmizanData", MODE_PRIVATE);
		int mainListPos = sp.getInt("main_list_pos", -1);
		Log.d("get pos", String.valueOf(mainListPos));
		ap.setActivePosition(mainListPos);
		ap.notifyDataSetChanged();
		lv.setAdapter(ap);
		super.onResume();
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		Intent intent = new Intent(this,DetailActivity.class);
		// The row index is the only data passed on, and DetailActivity turns it into its asset
		// name.
		intent.putExtra("position", position);
		
		SharedPreferences sp = getSharedPreferences("AlmizanData", MODE_PRIVATE); SharedPreferences.Editor ed = sp.edit();
		Log.d("set pos", String.valueOf(position));
		// commit writes synchronously, so the saved row is in place before the next screen reads
		// preferences.
		ed.putInt("main_list_pos", position); ed.commit();
		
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
