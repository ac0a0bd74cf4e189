/*
 * Fills game_table_selector rows from TableItem entries, reusing recycled views, and shows the
 * table name with a speed icon beside it and the player count text.
 */
package com.daltelin.texasholdem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class TableListAdapter extends ArrayAdapter<TableItem> {

    private LayoutInflater li;
	
	public TableListAdapter (Context context, List<TableItem> items) {
        // Layout id 0 goes unused because getView inflates its own layout.
        super(context, 0, items);
        li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	@Override
    public boolean hasStableIds() {	return false; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {    
        	
    	TableItem item = getItem(position);
    	
    	View v = convertView;
       	
		if (v == null)
			v = li.inflate(R.layout.game_table_selector , null);
    	
		TextView nameT = (TextView)v.findViewById(R.id.textViewNameTableSelector);		
		// A text view absent from the layout is skipped rather than causing a failure.
		if (nameT != null) {		
			// Every case sets the right-hand drawable, including clearing it for other speeds, so
			// a recycled row never keeps the previous table's icon.
			switch (item.getTableSpeedType()) {
				case 1:
					nameT.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.game_icon_table_fast, 0);
					break;
				case 2:
					nameT.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.game_icon_table_slow, 0);
					break;
				default:
					nameT.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					break;
			}
			nameT.setText(item.getTableName());
		}
		
		TextView noPlT = (TextView)v.findViewById(R.id.textViewPlayersTableSelector);
		if (noPlT != null) {
			noPlT.setText(item.getNoPlayers());
		}
		
		return v;
    }
}
