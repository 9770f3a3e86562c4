/*
 * Shows a string array as list_item rows, each with a title and a tick image. Only the row whose
 * position equals the active position gets the tick and the selected background; every other row
 * gets the blank image and the plain background. A new row is inflated on every getView call.
 */
package ir.tortelix.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.tortelix.almizan.R;

public class MdzListAdapter extends ArrayAdapter<String> {

	private final Context context;
	private final String[] values;
    /**
     * -1 matches no position, so no row is marked until setActivePosition is called.
     */
    private Integer active=-1;

	public MdzListAdapter(Context context, String[] values) {
		super(context, R.layout.list_item, values);
		this.context = context;
		this.values = values;
	}

	/**
	 * Does not notify the list, so rows already on screen keep their look until they are drawn
	 * again.
	 */
	public void setActivePosition(int p) {
		active=p;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused, so each call builds a fresh row view.
		View rowView = inflater.inflate(R.layout.list_item, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.title);
		ImageView iv = (ImageView) rowView.findViewById(R.id.tickImage);

		textView.setText(values[position]);
		// Mark the active row with a tick and the selected background
		
		if(active==position){
			iv.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_tick));
			rowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cadr_sel));
		}else{
			iv.setImageDrawable(context.getResources().getDrawable(R.drawable.nopic));
			rowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cadr));
		}
		return rowView;
	}
}
