/*
 * Shows a text stored as numbered asset parts and grows the list as it is drawn. The constructor
 * loads part 0, and each getView call tries the part numbered by the current item count, appending
 * it when the asset opens. Parts are read from cdx/<dataFileName>_<linkId>.split/<n>. Growth stops
 * at the first missing part number.
 */
package ir.tortelix.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.tortelix.almizan.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class MdzListReaderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Loaded parts in order; index n holds part n.
	 */
	private Vector<String> myValues;
	private String linkId,dataFileName;

	@Override
	public int getCount() {
		return myValues.size();
	}

	@Override
	public String getItem(int position) {

		return myValues.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	/**
	 * Only affects parts loaded later; items already in myValues stay.
	 */
	public void setLinkId(String l){
		this.linkId=l;
	}
	public void setDataFileName( String df){
		this.dataFileName=df;
	}
	public MdzListReaderAdapter(Context context, String dataFileName, String linkId) {

		this.context = context;
		this.dataFileName = dataFileName;
		this.linkId = linkId;
		
		myValues = new Vector<String>();
		// Added without a check, so a missing part 0 appears as the error marker text in the first
		// row.
		String s = load_data(0);
	     myValues.add(s);
		
		this.notifyDataSetChanged();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.readerlistirem, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.rdrListView);
		
		
	
		
		String s=this.getItem(position);
		
		textView.setText(s);

		// Append the next split part, if there is one
		 s=load_data(myValues.size());
		if(s!="Mdz_Error_File_Not_Exist"){
			myValues.add(s);
			this.notifyDataSetChanged();
		}
		
		return rowView;
	}

	/**
	 * Returns the lines of part splId joined with no separator, so lines "ab" and "cd" give
	 * "abcd". Returns the marker string if the asset cannot be opened, or the text read so far if
	 * reading fails.
	 */
	private String load_data(int splId) {
		InputStream file = null;

		BufferedReader mainbuf = null;
		String st, mainStr;
		try {
			file = context.getAssets().open(
					"cdx/" + dataFileName + "_" + linkId + ".split/"
							+ String.valueOf(splId));

		} catch (IOException e) {
			e.printStackTrace();
			return "Mdz_Error_File_Not_Exist";
		}

		try {
			mainbuf = new BufferedReader(new InputStreamReader(file, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		mainStr = "";
		try {
			st = mainbuf.readLine();
			while (st != null) {
				mainStr = mainStr + st;
				st = mainbuf.readLine();
			}
			mainbuf.close();
			return mainStr;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mainStr;
	}
}
