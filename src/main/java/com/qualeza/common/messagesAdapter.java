/*
 * Feeds a ListView with inbox messages in three row kinds: read (type 0), unread (type 1), and an
 * older-messages row with an action button (type 2). When no recycled view is given, getView
 * builds a RelativeLayout, inflates that kind's layout into it, and wires the shared click
 * listener. Each call then binds the message's text, date and id. The id goes into a view tag so
 * the single listener can tell which row or button was clicked.
 */
package com.qualeza.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

class messagesAdapter extends BaseAdapter {

	private List<inboxMessage>	listMessages;
	private Context				context;
	private View.OnClickListener	listener;
	
	static final int ID_IMAGE_MESSAGE = 7000;
	static final int ID_TITLE_TEXT = 7001;
	static final int ID_DATE_TEXT = 7002;
	
    public messagesAdapter(Context ctx, List<inboxMessage> lst, View.OnClickListener listener) {
        context = ctx;
        listMessages = lst;
        this.listener = listener;
    }
    
    public int	getCount() {
        return listMessages.size();
    }

    public Object getItem(int pos) {
        return listMessages.get(pos);
    }
    
    /**
     * The row id is just the position, so it changes when the list is reordered.
     */
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Must cover every getType value, since ListView needs item view types from 0 to this count
     * minus one.
     */
    @Override
    public int	getViewTypeCount() {
    	return 3;
    }
    
    @Override
    public int getItemViewType(int position) {
    	return listMessages.get(position).getType();
    }
    
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        inboxMessage _msg = listMessages.get(pos);
        LayoutInflater inflater;

        // Listeners are attached only when the view is new; recycled views come back with them
        // already set, because ListView reuses a view only for the same type.
        if (view == null) {
       	 inflater = LayoutInflater.from(context);
       	RelativeLayout rl = new RelativeLayout(context);
       	view = rl;
       	switch (getItemViewType(pos)) {
       		case 0:
           		inflater.inflate(FormLayout.resIDInboxMessageRead, rl);
           		break;
       		case 1:
           		inflater.inflate(FormLayout.resIDInboxMessageUnread, rl);
           		break;
       		case 2:
           		inflater.inflate(FormLayout.resIDInboxOlder, rl);
           		break;
       	}
           // For older-message rows only the button is clickable, not the row.
           if (getItemViewType(pos) == 2) { // older messages
           	Button but = (Button)(view.findViewById(FormLayout.resIDButtonAction1));
           	if (but != null){
           		but.setOnClickListener(listener);
           	}
           } else { // others messages
           	view.setOnClickListener(listener);
           	view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								v.setBackgroundColor(FormLayout.resIDInboxMessageListSelectorColor);
								break;
								
							case MotionEvent.ACTION_UP:
								v.setBackgroundColor(Color.TRANSPARENT);
								break;
		
							// Any other action, including cancel, clears the highlight too.
							default:
								v.setBackgroundColor(Color.TRANSPARENT);
								break;
						}
						// Returning false lets the row's click listener still fire after the
						// highlight.
						return false;
					}
				});
           }
        }

        if (getItemViewType(pos) == 2) { // older messages
        	Button but = (Button)(view.findViewById(FormLayout.resIDButtonAction1));
        	if (but != null) {
        		but.setTypeface(MenuLayout.mFont);
        		but.setTag(_msg.getId());
        	}
        } else { // others messages
           	TextView titleView = (TextView)(view.findViewById(FormLayout.resIDInboxMessageTitle));
           	if (titleView != null) {
               	titleView.setText(_msg.getText());
           		titleView.setTypeface(MenuLayout.mFont);
           		// Unread titles are drawn fake-bold and read ones plain.
           		if (_msg.getType() == 0) {
               		titleView.getPaint().setFakeBoldText(false);
           		} else if (_msg.getType() == 1) {
               		titleView.getPaint().setFakeBoldText(true);
           		}
           	}

           	TextView dateView = (TextView)(view.findViewById(FormLayout.resIDInboxMessageDate));
           	if (dateView != null) {
               	dateView.setText(_msg.getDate());
               	dateView.setTypeface(MenuLayout.mFont);
           		if (_msg.getType() == 0) {
               		dateView.getPaint().setFakeBoldText(false);
           		} else if (_msg.getType() == 1) {
               		dateView.getPaint().setFakeBoldText(true);
           		}
           	}
           	// Tagging with the message id lets the shared listener find which message was clicked.
           	view.setTag(_msg.getId());
        }

        return view;
    }

}
