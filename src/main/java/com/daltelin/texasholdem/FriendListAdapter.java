/*
 * Fills each row of a friend list from a FriendItem, reusing recycled row views. A row is either a
 * "more" row, which shows only a button wired to the shared click listener, or a friend row with
 * nick, full name, status, last action date, avatar and rank stars, plus the action buttons that
 * the item's relation to the current player allows. Each action button gets the row position as
 * its tag and the same listener, so the listener tells rows apart by tag and actions by which
 * button was pressed. The join choice also reads the static game type and font held by
 * GameActivity.
 */
package com.daltelin.texasholdem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class FriendListAdapter extends ArrayAdapter<FriendItem> {

    // Constants representing relations between persons
    static final byte PERSON_RELATION_NO_RELATED = 0;
    static final byte PERSON_RELATION_FRIEND = 1;
    static final byte PERSON_RELATION_INVITE = 2;
    static final byte PERSON_RELATION_INVITED = 3;
    
    /**
     * Single click handler shared by the more button and by every add, remove, join and invite
     * button in all rows.
     */
    private View.OnClickListener listener;    
    private LayoutInflater li;
    	
	public FriendListAdapter (Context context, List<FriendItem> items, View.OnClickListener l) {
        // Passes 0 as the layout id because getView inflates game_friend_selector itself.
        super(context, 0, items);
        listener = l;
        li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	/**
	 * Ids are not stable because ArrayAdapter uses the position as the id and the list contents
	 * can change.
	 */
	@Override
    public boolean hasStableIds() {	return false; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {    
        	
    	FriendItem item = getItem(position);
    	
    	View v = convertView;
       	
		// A recycled view keeps whatever visibility and listeners the last row set, so both
		// branches below set every part they use.
		if (v == null)
			v = li.inflate(R.layout.game_friend_selector , null);
		
		// A "more" entry hides the friend layout and shows only the more button, which gets no
		// position tag, unlike the friend buttons.
		if (item.getHaveMore())
		{
			RelativeLayout relativeLayoutFriend = (RelativeLayout)v.findViewById(R.id.relativeLayoutFriend);
			relativeLayoutFriend.setVisibility(View.GONE);
			
			RelativeLayout relativeLayoutMore = (RelativeLayout)v.findViewById(R.id.relativeLayoutMore);
			relativeLayoutMore.setVisibility(View.VISIBLE);
			
			Button buttoonMore = (Button)relativeLayoutMore.findViewById(R.id.buttonMore);
			buttoonMore.setOnClickListener(listener);
		}
		else
		{
			RelativeLayout relativeLayoutFriend = (RelativeLayout)v.findViewById(R.id.relativeLayoutFriend);
			relativeLayoutFriend.setVisibility(View.VISIBLE);
			RelativeLayout relativeLayoutMore = (RelativeLayout)v.findViewById(R.id.relativeLayoutMore);
			relativeLayoutMore.setVisibility(View.GONE);
			
	   		TextView nick = (TextView)relativeLayoutFriend.findViewById(R.id.textViewFriendNick);		
			if (nick != null) {
				nick.setTypeface(GameActivity.gameFont);
				nick.setText(item.getNickName());
			}
			
	   		TextView fname = (TextView)relativeLayoutFriend.findViewById(R.id.textViewFriendName);

			if (fname != null) {
				fname.setTypeface(GameActivity.gameFont);
				fname.setText(item.getFirstName()+" "+item.getLastName());
			}
			
			TextView status = (TextView)relativeLayoutFriend.findViewById(R.id.textViewFriendStatus);
			
			if (status != null) {
				status.setTypeface(GameActivity.gameFont);
				status.setText(item.getStatus());
			}
			
			TextView actionDate = (TextView)relativeLayoutFriend.findViewById(R.id.textViewFriendLastDateAction);
			
			if (actionDate != null) {
				actionDate.setTypeface(GameActivity.gameFont);
				actionDate.setText(item.getLastActionDate());
			}			

			ImageView avatar = (ImageView)relativeLayoutFriend.findViewById(R.id.imageViewFriendAvatar);
			
			if (avatar != null) {
				if (item.getAvatarID() == 0) { // custom avatar image, if any
					if (item.getAvatarImage() != null) {					
						avatar.setImageBitmap(item.getAvatarImage());
						// Clears the background so a default avatar left by an earlier row does
						// not show behind the bitmap.
						avatar.setBackgroundResource(0);
					} else {
						// Clears any bitmap left by a recycled row before showing avatar_001 as
						// the fallback.
						avatar.setImageBitmap(null);
						avatar.setBackgroundResource(R.drawable.avatar_001);
					}
				}
				else { // built-in avatar, offset from the first drawable resource id
					avatar.setImageBitmap(null);
					// For example, an avatar id of 3 uses the resource id three past avatar_001.
					avatar.setBackgroundResource(R.drawable.avatar_001 + item.getAvatarID());
				}
			}
			
			RelativeLayout relativeLayoutStars = (RelativeLayout)relativeLayoutFriend.findViewById(R.id.relativeLayoutRankFriend);        	
	        GameActivity.UpdateRankStars(item.getRank(), relativeLayoutStars);
	        
	        // Set to 1 when GameActivity.gameType is 0, else 0; the join button shows only for a
	        // table whose real-money flag equals this value, so gameType 0 matches only tables
	        // flagged 1.
	        byte currPlayerPlayForMoney = 0;
	        if(GameActivity.gameType==0) {currPlayerPlayForMoney = 1;}
	        
	        Button buttonAdd = (Button)relativeLayoutFriend.findViewById(R.id.buttonFriendAdd);		
			Button buttonRemove = (Button)relativeLayoutFriend.findViewById(R.id.buttonFriendRemove);		
			Button buttonTableJoin = (Button)relativeLayoutFriend.findViewById(R.id.buttonFriendTableJoin);		
			Button buttonInvite = (Button)relativeLayoutFriend.findViewById(R.id.buttonFriendInvite);
			TextView textViewInvated = (TextView)relativeLayoutFriend.findViewById(R.id.textViewFriendInvated);
	        
			// Each case sets the visibility of all five controls, since the view may be recycled;
			// a relation outside the four constants matches no case and leaves them as the
			// previous row set them.
			switch (item.getRelation()) {
				case PERSON_RELATION_NO_RELATED: {				
					
					buttonAdd.setVisibility(View.VISIBLE);
					// The row position in the tag tells the shared listener which FriendItem to
					// act on.
					buttonAdd.setTag(position);
					buttonAdd.setOnClickListener(listener);		
					
					buttonRemove.setVisibility(View.INVISIBLE);
					buttonTableJoin.setVisibility(View.INVISIBLE);
					buttonInvite.setVisibility(View.INVISIBLE);
					textViewInvated.setVisibility(View.INVISIBLE);
				}
				break;
				
				case PERSON_RELATION_FRIEND: {
					
					buttonAdd.setVisibility(View.INVISIBLE);
						
					buttonRemove.setVisibility(View.VISIBLE);
					buttonRemove.setTag(position);
					buttonRemove.setOnClickListener(listener);
					
					// Join is offered only when the friend has a non-empty table id whose money
					// type matches the current game and the friend's status is not exactly
					// "pending".
					if (item.getTableId() != null && 
							item.getTableRealMoney() == currPlayerPlayForMoney && 
							item.getTableId().length() > 0 && item.getStatus().compareTo("pending")!=0 ) {
						buttonTableJoin.setVisibility(View.VISIBLE);
						buttonTableJoin.setTag(position);
						buttonTableJoin.setOnClickListener(listener);
					}
					else {
						buttonTableJoin.setVisibility(View.INVISIBLE);
					}					
					
					buttonInvite.setVisibility(View.INVISIBLE);
					textViewInvated.setVisibility(View.INVISIBLE);
					
				}
				break;					
				
				case PERSON_RELATION_INVITE: {
					buttonAdd.setVisibility(View.INVISIBLE);
					buttonRemove.setVisibility(View.INVISIBLE);
					
					buttonTableJoin.setVisibility(View.INVISIBLE);
					
					buttonInvite.setVisibility(View.VISIBLE);
					buttonInvite.setTag(position);
					buttonInvite.setOnClickListener(listener);
					
					textViewInvated.setVisibility(View.INVISIBLE);
				}
				break;
				
				case PERSON_RELATION_INVITED: {
					buttonAdd.setVisibility(View.INVISIBLE);
					buttonRemove.setVisibility(View.INVISIBLE);
					
					buttonTableJoin.setVisibility(View.INVISIBLE);
					
					buttonInvite.setVisibility(View.INVISIBLE);
					
					// Invited people get only the invited label, with no clickable action.
					textViewInvated.setVisibility(View.VISIBLE);
				}
				break;
			}		
		}          	
		
		return v;
    }
}
