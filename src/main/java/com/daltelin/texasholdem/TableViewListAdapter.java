/*
 * Binds each virtual-table entry of a list to a row built from one inflated layout. getView shows
 * one of two states. For a loading item it shows a placeholder and blanks all eight seats.
 * Otherwise it fills the row's title, speed icon, player count, blinds, buy-in range and rake from
 * the item. It then fills each seat's name from the item and its avatar from the shared
 * GameActivity.gamePlayers array. Both states toggle the description block and the loading text
 * and rewrite all eight seats, so a recycled row does not keep seat values from its previous item.
 */
package com.daltelin.texasholdem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeza.common.MenuLayout;

import java.util.List;

//=========================================================================================================================================
// classe that implemets adapter for the list view wich serves like a container for
// frames wich represents virtual tables
//=========================================================================================================================================	
public class TableViewListAdapter extends ArrayAdapter<TableViewItem>
{
	//-----------------------------------------------------------------------------------------------------------------------------------------
	
	// layout inflater
	private LayoutInflater li;
	
	//-----------------------------------------------------------------------------------------------------------------------------------------
	
	// constructor, param0->context, param1->Item list
	public TableViewListAdapter(Context context, List<TableViewItem> items)
	{
		 // Resource id 0 is passed because getView inflates its own layout and never uses the
		 // ArrayAdapter default row.
		 super(context, 0, items);
		 // The inflater is kept so getView can build a new row only when no recycled view is
		 // offered.
		 li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	//-----------------------------------------------------------------------------------------------------------------------------------------
	
	// this retrieves a view for the item at position that represents the table view   
	public View getView(int position, View convertView, ViewGroup parent) 
	{
	    TableViewItem item = getItem(position);
	    
	    View v = convertView;
	    
	    // A non-null convertView is a recycled row of this same layout, so it is reused and the
	    // fields below are rewritten instead of being left from its earlier item.
	    if (v == null)
	    	v = li.inflate(R.layout.game_table_view_selector, null);

	    TextView nameT;
		TextView numberPlayersT;
		TextView blindT;
		TextView buyT;
		TextView rakeT;
		
		TextView textViewPl;
		
		ImageView imageViewPl;
		
		if(item.isLoadingState())
		{
			// we need to show the loading text and clear the seats
			
			RelativeLayout description = (RelativeLayout)v.findViewById(R.id.relativeLayoutDescription);
			// The description block is only hidden, not cleared; the non-loading branch makes it
			// visible again when the row is reused.
			if(description!=null)
				description.setVisibility(View.INVISIBLE);			
			
			nameT = (TextView)v.findViewById(R.id.textViewLoading);
			if(nameT!=null)
			{
				nameT.setTypeface(MenuLayout.mFont);
				nameT.setVisibility(View.VISIBLE);
			}
			
			// Seat views are looked up by a fixed id per index, so the layout must hold all eight
			// image and text pairs, since they are used below without a null check.
			for(byte i = 0; i < 8; i++)
			{
				imageViewPl = null;
				textViewPl = null;
				
				switch(i)
				{
				case 0 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable0);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable0);
					break;
				case 1 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable1);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable1);
					break;
				case 2 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable2);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable2);
					break;
				case 3 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable3);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable3);
					break;
				case 4 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable4);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable4);
					break;	
				case 5 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable5);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable5);
					break;					
				case 6 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable6);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable6);
					break;						
				case 7 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable7);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable7);
					break;	
				}
			    
		    	imageViewPl.setBackgroundResource(0);
	    		imageViewPl.setImageBitmap(null);				
			    textViewPl.setText("");
			}			
		}
		else
		{
			RelativeLayout description = (RelativeLayout)v.findViewById(R.id.relativeLayoutDescription);
			if(description!=null)
				description.setVisibility(View.VISIBLE);			
			
			// Hides the loading text that a recycled loading row may still show.
			nameT = (TextView)v.findViewById(R.id.textViewLoading);
			if(nameT!=null)
				nameT.setVisibility(View.INVISIBLE);				
			
			nameT = (TextView)v.findViewById(R.id.textViewTitleTableView);
			if(nameT!=null)
			{
				// check table type for corresponding speed icon 
				switch(item.getTableSpeedType())
				{
				case GameActivity.TABLE_SPEED_FAST:
					nameT.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.game_icon_table_fast, 0);
					break;
				case GameActivity.TABLE_SPEED_SLOW:
					nameT.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.game_icon_table_slow, 0);
					break;						
				// Any other speed type removes the drawable, so a recycled row does not keep a
				// previous icon.
				default : 
					nameT.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					break;
				}
				
				nameT.setTypeface(MenuLayout.mFont);
				nameT.setText(item.getTableName());
			}
				
			numberPlayersT = (TextView)v.findViewById(R.id.textViewPlayersTableView);
			if(numberPlayersT!=null)
			{
				numberPlayersT.setTypeface(MenuLayout.mFont);
				numberPlayersT.setText(item.getTableNumberPlayers());
			}
			
			blindT = (TextView)v.findViewById(R.id.textViewBlindsTableView);
			if(blindT!=null)
			{ 
				blindT.setTypeface(MenuLayout.mFont);
				// Each amount is formatted with the big blind as the third argument, and the two
				// results are joined with a slash, small blind first.
				blindT.setText(GameActivity.FormatGameMoney(item.getTableSmallBlind(), GameActivity.currTexasCurrency, item.getTableBigBlind()) + "/" + GameActivity.FormatGameMoney(item.getTableBigBlind(), GameActivity.currTexasCurrency, item.getTableBigBlind()));
			}

			buyT = (TextView)v.findViewById(R.id.textViewBuyTableView);
			if(buyT!=null)
			{
				buyT.setTypeface(MenuLayout.mFont);
				// Same formatting for the buy-in range, minimum then maximum, still passing the
				// big blind as the third argument.
				buyT.setText(GameActivity.FormatGameMoney(item.getTableMinBuy(), GameActivity.currTexasCurrency, item.getTableBigBlind()) + "/" + GameActivity.FormatGameMoney(item.getTableMaxBuy(), GameActivity.currTexasCurrency, item.getTableBigBlind()));
			}

			rakeT = (TextView)v.findViewById(R.id.TextViewRakeTableView);
			if(rakeT!=null)
			{
				rakeT.setTypeface(MenuLayout.mFont);
				rakeT.setText(item.getTableRake());
			}			
			
			for(byte i = 0; i < 8; i++)
			{
				imageViewPl = null;
				textViewPl = null;
				
				switch(i)
				{
				case 0 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable0);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable0);
					break;
				case 1 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable1);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable1);
					break;
				case 2 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable2);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable2);
					break;
				case 3 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable3);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable3);
					break;
				case 4 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable4);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable4);
					break;	
				case 5 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable5);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable5);
					break;					
				case 6 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable6);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable6);
					break;						
				case 7 : 
					imageViewPl = (ImageView)v.findViewById(R.id.imageViewPlayerTable7);
					textViewPl = (TextView)v.findViewById(R.id.textViewPlayerTable7);
					break;	
				}

				// A seat counts as occupied when its name in the item is non-empty, so the item's
				// name array needs eight non-null entries. The avatar, however, is read from
				// GameActivity.gamePlayers at the same index, not from the item.
				if(item.getPlayersName()[i].length()>0)
				{
				    textViewPl.setTypeface(MenuLayout.mFont);
					textViewPl.setText(item.getPlayersName()[i]);
					
					// check for avatar  
					if(GameActivity.gamePlayers[i].avatarID >= 0 && GameActivity.gamePlayers[i].avatarID < GameActivity.AVATARS_NO)
					{
						// Avatar 0 prefers the fetched Facebook bitmap and falls back to
						// avatar_001 as the background when no bitmap has been loaded.
						if(GameActivity.gamePlayers[i].avatarID == 0)
						{
							if (GameActivity.gamePlayers[i].imgFacebookAvatar != null)
							{
								imageViewPl.setImageBitmap(GameActivity.gamePlayers[i].imgFacebookAvatar);
								imageViewPl.setBackgroundResource(0);
							}
							else
							{
								imageViewPl.setImageBitmap(null);
								imageViewPl.setBackgroundResource(R.drawable.avatar_001);
							}
						}
						else
						{
							// Clears the bitmap so only the background drawable shows; for
							// example, avatarID 3 gives R.drawable.avatar_001 + 3.
							imageViewPl.setImageBitmap(null);
							// avatar drawables are laid out consecutively from the first drawable id
							imageViewPl.setBackgroundResource(R.drawable.avatar_001 + GameActivity.gamePlayers[i].avatarID);	
						}
					}
					else
					{
						// An id outside 0 to AVATARS_NO minus 1, such as the -1 that
						// TexasPlayer.Reset sets, leaves the seat with no image at all.
						imageViewPl.setBackgroundResource(0);
						imageViewPl.setImageBitmap(null);
					}					
				}
				else
				{
					// An empty seat clears both name and image, so a reused row shows nothing
					// there.
					textViewPl.setText("");
					imageViewPl.setBackgroundResource(0);
					imageViewPl.setImageBitmap(null);
				}
			}
		}
		
	    // The tag is overwritten with the current item's id on every call, so a recycled view
	    // never carries the id of the item it showed before.
	    v.setTag(item.getId());
	    
	    return v;
	}

	//-----------------------------------------------------------------------------------------------------------------------------------------
	
	// if id's are stable  
	public boolean hasStableIds() 
	{
	    // Item ids are the inherited positions, so they do not stay with an item across data changes.
	    return false;
	}
  
	//-----------------------------------------------------------------------------------------------------------------------------------------
}
