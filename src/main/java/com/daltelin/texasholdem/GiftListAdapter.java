/*
 * Shows a list of GiftItem entries in game_item rows, each with an icon chosen from the gift id
 * and the price text. The adapter reads the caller's list directly, so count, items and ids follow
 * that list as it stands when asked.
 */
package com.daltelin.texasholdem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {
	private Context mContext;
	private List<GiftItem> mListGiftItem;

	public GiftListAdapter(Context context, List<GiftItem> list) {
		mContext = context;
		mListGiftItem = list;
	}

	@Override
	public int getCount() {
		return mListGiftItem.size();
	}

	@Override
	public Object getItem(int position) {
		return mListGiftItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The gift id doubles as the row id.
		return mListGiftItem.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftItem entry = mListGiftItem.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.game_item, null);
		}
		// Set item icon
		ImageView giftIcon = (ImageView) convertView.findViewById(R.id.imageViewItem);
		// Icon ids count from game_item01, so gift id 1 gives game_item01 and id 3 the resource id
		// two past it.
		giftIcon.setBackgroundResource(R.drawable.game_item01 + entry.getId() - 1);
		// Set item price
		TextView giftPrice = (TextView) convertView.findViewById(R.id.textViewPriceItem);
		giftPrice.setText(entry.getPrice());

		return convertView;
	}
}
