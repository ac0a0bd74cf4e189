package com.daltelin.texasholdem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeza.and_serverconn.FieldData;
import com.qualeza.and_serverconn.QualeZaGameListener;
import com.qualeza.and_serverconn.QualeZaPacket;
import com.qualeza.common.FormLayout;
import com.qualeza.common.MenuLayout;
import com.qualeza.common.SoundManager;
import java.util.List;

public class GameActivity extends Activity implements PopupWindow.OnDismissListener {

	public static byte 				gameStage = 0;
	public static boolean 			bBlockingRequest = false;
	public static boolean 			bShowFriendInfo = false;
	public static short 			currPendingFriend = 0;
	public static byte 				pendingGameInvitesTotalNumber = 0;
	public static short 			pendingFriendsNo = 0;
	public static int 				friendsPagesNo = 0;
	public static int 				friendsCurrPage = 0;
	public static int 				friendsNoCurrPage = 0;
	public static int 				posFriendRequest = 0;

	/**
	 * Parallel arrays: index i refers to the same friend in each. populateFriendList reads indexes
	 * 0 to friendsNoCurrPage-1 from all of them.
	 */
	public static String[] 			friendsFirstName = null;
	public static String[] 			friendsLastName = null;
	public static String[] 			friendsNickname = null;
	public static String[] 			friendsLastActionDate = null;
	public static byte[] 			friendsRank = null;
	public static byte[] 			friendsAvatarID = null;
	public static Bitmap[] 			friendsAvatar = null;
	public static String[] 			friendsAID = null;
	public static String[] 			friendsStatus = null;
	public static String[] 			friendsTableID = null;
	public static byte[] 			friendsTableMaxPlayers = null;
	public static byte[] 			friendsTablePlayForMoney = null;
	public static byte[] 			friendsTableLimitedTable = null;
	public static short[] 			friendsTableTypeSmallBlind = null;
	public static short[] 			friendsTableTypeBigBlind = null;
	public static short[] 			friendsTableTypeMinBuy = null;
	public static short[] 			friendsTableTypeMaxBuy = null;
	public boolean 					bKickPlayer = false;

	private static List<FriendItem> mListFriends;
	private static FriendListAdapter mAdapterFriends;

	private static FakeMotionEventHandler mMotionEventHandler = null;
	private static ListView               mListViewTablesView = null;
	/**
	 * The y position a row must have to count as aligned. Every snap distance is measured from it.
	 */
	private static int                    LIST_TABLE_VIEW_POS_Y = 0;
	private static TableViewListAdapter     mAdapterTablesView;
	static ListView mListViewTables;
	
	/**
	 * Turns a vertical swipe on mListViewTablesView into a snap to the next table, the previous
	 * one or back to the current one. A real gesture only starts an animated move through
	 * mMotionEventHandler and sets isFakeMotion. The next up event seen with isFakeMotion set
	 * counts as the end of that move, and only then, when needUpdate is set, does the checked
	 * table change.
	 */
	private class FingerTracker implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downYValue = event.getY();
				break;
			}
			// Cancel is handled like up, so a gesture the list takes over still snaps to a row.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				float upYValue = event.getY();
				// Forward swipe
				if (upYValue < downYValue) {
					// The flag is cleared first, so a snap-back move (needUpdate false) ends here
					// without touching the checked item or the server.
					if (isFakeMotion) {

						isFakeMotion = false;

						if (needUpdate) {
							// Once the move ends, child 1 is the row aligned at
							// LIST_TABLE_VIEW_POS_Y. Its position minus one is the index checked
							// in mListViewTables, so if child 1 sits at position 5, table 4 is
							// checked.
							int posY = mListViewTablesView.getPositionForView(mListViewTablesView
									.getChildAt(1));
							
							//here I can update the View top index based on the fact that't a
							// copy of the previous
							int indexCheckedItem = posY - 1;
							mListViewTables.setItemChecked(indexCheckedItem, true);
							mListViewTables.setSelection(indexCheckedItem);
							// Marks up to three rows as loading around the new index:
							// indexCheckedItem only above 0, indexCheckedItem+1 always, and
							// indexCheckedItem+2 only below getCount()-3. With 10 rows, index 6
							// still marks row 8, but index 7 does not mark row 9.
							if (indexCheckedItem > 0){
								TableViewItem itemView0 = (TableViewItem) mListViewTablesView
										.getItemAtPosition(indexCheckedItem);
								itemView0.setIsLoading(true);
							}
							TableViewItem itemView1 = (TableViewItem) mListViewTablesView
									.getItemAtPosition(indexCheckedItem+1);
							itemView1.setIsLoading(true);
							if (indexCheckedItem < mListViewTablesView.getCount()-3){
								TableViewItem itemView2 = (TableViewItem) mListViewTablesView
									.getItemAtPosition(indexCheckedItem+2);
								itemView2.setIsLoading(true);
							}
							mAdapterTablesView.notifyDataSetChanged();

							SendPlayerActionToServer((byte) 30, 0);
							isFakeMotion = false;
							needUpdate = false;
							// Returning true consumes the event, so the list does not act on the
							// up that ended the move.
							return true;
						}
					}
					// moving to next table
					else if (downYValue - upYValue > toleranceMove) {
						
						//check if is the last selected item
						if (mListViewTables.getCheckedItemPosition() == mListViewTables.getCount()-1)
							return false;

						// The distance is measured from the top of the last visible child to
						// LIST_TABLE_VIEW_POS_Y. If that child is already aligned, no move starts
						// and the event goes on to the list.
						int firsttViewItemY = mListViewTablesView.getChildAt(
								mListViewTablesView.getChildCount() - 1).getTop();
						if (firsttViewItemY != LIST_TABLE_VIEW_POS_Y) {
							mMotionEventHandler.startMove(firsttViewItemY
									- LIST_TABLE_VIEW_POS_Y, 0);
							isFakeMotion = true;
							needUpdate = true;
							SoundManager
									.playSound(9, false);
							return true;
						}
					}
					// back to the current table
					else {
						// The swipe was shorter than toleranceMove, so child 1 is moved back into
						// line. needUpdate stays false, so no request is sent when that move ends.
						int secondViewItemY = mListViewTablesView.getChildAt(1).getTop();
						if (secondViewItemY != LIST_TABLE_VIEW_POS_Y) {
							mMotionEventHandler.startMove(secondViewItemY
									- LIST_TABLE_VIEW_POS_Y, 0);
							isFakeMotion = true;
							needUpdate = false;
							return true;
						}
					}
				}
				// Backward swipe
				if (upYValue > downYValue) {
					if (isFakeMotion) {

						isFakeMotion = false;

						if (needUpdate) {
							int posY = mListViewTablesView.getPositionForView(mListViewTablesView
									.getChildAt(1));
							
							//here I can update the View top index based on the fact that't a
							// copy of the previous
							int indexCheckedItem = posY - 1;
							mListViewTables.setItemChecked(indexCheckedItem, true);
							mListViewTables.setSelection(indexCheckedItem);
							if (indexCheckedItem > 0){
								TableViewItem itemView0 = (TableViewItem) mListViewTablesView
										.getItemAtPosition(indexCheckedItem);
								itemView0.setIsLoading(true);
							}
							TableViewItem itemView1 = (TableViewItem) mListViewTablesView
									.getItemAtPosition(indexCheckedItem+1);
							itemView1.setIsLoading(true);
							if (indexCheckedItem < mListViewTablesView.getCount()-3){
								TableViewItem itemView2 = (TableViewItem) mListViewTablesView
									.getItemAtPosition(indexCheckedItem+2);
								itemView2.setIsLoading(true);
							}
							mAdapterTablesView.notifyDataSetChanged();

							SendPlayerActionToServer((byte) 30, 0);
							isFakeMotion = false;
							needUpdate = false;
							return true;
						}
						// The user has not scrolled enough, returning to the
						// current position
						break;
					}

					if (upYValue - downYValue > toleranceMove) {
						if (mListViewTables.getCheckedItemPosition() == 0)
							return false;

						int firstViewItemY = mListViewTablesView.getChildAt(0).getTop();

						if (firstViewItemY != LIST_TABLE_VIEW_POS_Y) {
							// Forward moves pass their offset in the first argument and backward
							// moves in the second. Each is taken between a child's top and
							// LIST_TABLE_VIEW_POS_Y.
							mMotionEventHandler.startMove(0, LIST_TABLE_VIEW_POS_Y - firstViewItemY);
							needUpdate = true;
							isFakeMotion = true;
							SoundManager.playSound(9, false);
							return true;
						}
					} else {
						int secondViewItemY = mListViewTablesView.getChildAt(1).getTop();

						if (secondViewItemY != LIST_TABLE_VIEW_POS_Y) {
							mMotionEventHandler.startMove(0, LIST_TABLE_VIEW_POS_Y
									- secondViewItemY);
							needUpdate = false;
							isFakeMotion = true;
							return true;
						}
					}
				}

				break;
			}
			}
			return false;
		}

		float downYValue;

		boolean isFakeMotion = false;

		boolean needUpdate = false;

		/**
		 * Swipes shorter than this scaled distance snap back instead of changing table.
		 */
		int toleranceMove = FormLayout.dpi(55);
	}
	
	/**
	 * The row layout has eight player slots. Each slot whose TextView exists reads that index of
	 * getPlayersName(), so the array needs at least eight entries.
	 */
	class tablesViewAdapter extends BaseAdapter {

		private Context context;
		private List<tableViewSelection> listTablesView;
		private View.OnClickListener listener;

		public tablesViewAdapter(Context context,
				List<tableViewSelection> listTablesView, View.OnClickListener listener) {
			this.context = context;
			this.listTablesView = listTablesView;
			this.listener = listener;
		}

		@Override
		public int getCount() {
			return listTablesView.size();
		}

		@Override
		public Object getItem(int position) {
			return listTablesView.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			tableViewSelection entry = listTablesView.get(position);

			// Only a new row is inflated. Every field is rewritten below, so a reused row keeps no
			// earlier table's text.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				RelativeLayout myRoot = new RelativeLayout(context);
				inflater.inflate(R.layout.game_table_view_selector, myRoot);
				view = myRoot;
			}

			TextView name = (TextView) view.findViewById(R.id.textViewTitleTableView);
			if (name != null) {
				name.setText(entry.getTableName());
				name.setTypeface(MenuLayout.mFont);
			}

			TextView playerName0 = (TextView) view.findViewById(R.id.textViewPlayerTable0);
			if (playerName0 != null) {
				playerName0.setText(entry.getPlayersName()[0]);
				playerName0.setTypeface(MenuLayout.mFont);
			}
			TextView playerName1 = (TextView) view.findViewById(R.id.textViewPlayerTable1);
			if (playerName1 != null) {
				playerName1.setText(entry.getPlayersName()[1]);
				playerName1.setTypeface(MenuLayout.mFont);
			}
			TextView playerName2 = (TextView) view.findViewById(R.id.textViewPlayerTable2);
			if (playerName2 != null) {
				playerName2.setText(entry.getPlayersName()[2]);
				playerName2.setTypeface(MenuLayout.mFont);
			}
			TextView playerName3 = (TextView) view.findViewById(R.id.textViewPlayerTable3);
			if (playerName3 != null) {
				playerName3.setText(entry.getPlayersName()[3]);
				playerName3.setTypeface(MenuLayout.mFont);
			}
			TextView playerName4 = (TextView) view.findViewById(R.id.textViewPlayerTable4);
			if (playerName4 != null) {
				playerName4.setText(entry.getPlayersName()[4]);
				playerName4.setTypeface(MenuLayout.mFont);
			}
			TextView playerName5 = (TextView) view.findViewById(R.id.textViewPlayerTable5);
			if (playerName5 != null) {
				playerName5.setText(entry.getPlayersName()[5]);
				playerName5.setTypeface(MenuLayout.mFont);
			}
			TextView playerName6 = (TextView) view.findViewById(R.id.textViewPlayerTable6);
			if (playerName6 != null) {
				playerName6.setText(entry.getPlayersName()[6]);
				playerName6.setTypeface(MenuLayout.mFont);
			}
			TextView playerName7 = (TextView) view.findViewById(R.id.textViewPlayerTable7);
			if (playerName7 != null) {
				playerName7.setText(entry.getPlayersName()[7]);
				playerName7.setTypeface(MenuLayout.mFont);
			}

			// The tag holds the entry id, not the list position.
			view.setTag(entry.getId());

			return view;
		}

	}

	class tableViewSelection {
		private int id;
		private String tableName;
		private String[] playersName;
		private boolean select;

		public tableViewSelection(int id, String name, String[] players) {
			this.id = id;
			this.tableName = name;
			this.playersName = players;
			this.select = false;
		}

		public int getId() {
			return id;
		}

		public String getTableName() {
			return tableName;
		}

		public String[] getPlayersName() {
			return playersName;
		}

		public boolean getCheckState() {
			return select;
		}

		public void setCheckState(boolean check) {
			select = check;
		}
	}

	/**
	 * Server response callbacks. Every change to mListFriends is posted through runOnUiThread.
	 */
	class ChildThread extends Thread implements QualeZaGameListener {

		@Override
		public void friendsRequestResponse(boolean success, String details, int errorcode,byte LogOut, byte requestToken,QualeZaPacket responseField) {
			// bBlockingRequest is cleared at the end unless a branch sets this false. Cases 30 and
			// 39 keep it set, and so does the last-pending branch of 31, which sends another
			// request at once.
			boolean bUnblockGame = true;
			HideMenuMessage();
			if (success == false) {
				if (details.length() > 1)
					ShowMenuMessage(details, 6000, false);

				if (LogOut > 0)
					bKickPlayer = true;
			} else {
				switch (requestToken) {
				case 10:
				case 20: {
					if (details != null && details.length() > 1)
						ShowMenuMessage(details, 6000, false);

					FieldData responseData = responseField.getQualeZaField("Friends_PageCount");
					if (responseData != null){
						// The page count comes from the field's first byte. Zero is treated as one
						// page.
						friendsPagesNo = responseData.getData()[0];
						if (friendsPagesNo == 0)
							friendsPagesNo = 1;

						if (friendsCurrPage > friendsPagesNo)
							friendsCurrPage = 1;
					}

					boolean bPendingFriends = false;
					responseData = responseField.getQualeZaField("Friends_PendingList");
					// Pending friend requests come first. When any arrive, the confirm panel is
					// shown and the page list is skipped for this response. This does not happen
					// while gameStage is 16.
					if (responseData != null &&  gameStage != 16) {
						String szFriendsData = responseData.getDataAsString();
						if (szFriendsData.length() > 1) {
							SetupPendingFriends(szFriendsData);
							UpdateFriendsAvatars(responseField, friendsFirstName.length);
							showConfirmFriendPanel(currPendingFriend);
							bPendingFriends = true;
						}
					}
					if (bPendingFriends == false) {
						responseData = responseField.getQualeZaField("Friends_PageList");
						if (responseData != null) {
							String szFriendsData = responseData.getDataAsString();
							if (szFriendsData.length() > 1){
								if (friendsCurrPage > friendsPagesNo)
									friendsCurrPage = 1;
							}else
							{
								// With an empty page list, friendsCurrPage of 1 removes no old
								// row, and since 1 is not less than 0, no "load more" row is
								// added.
								friendsPagesNo = 0;
								friendsCurrPage = 1;
								friendsNoCurrPage = 0;
							}
							SetupFriendsOnCurrentPage(szFriendsData);
							UpdateFriendsAvatars(responseField, friendsNoCurrPage);

							class populateFriendList implements Runnable {
								public void run() {
									// drop the trailing "load more" entry of the previous page
									if (friendsCurrPage != 1)
										mListFriends.remove( mListFriends.size()  -1);

									// The relation comes from the stage: 14 gives 1, 15 gives 0,
									// anything else gives -1. In stage 16 each friend gets 3 if
									// already invited, else 2, the same value case 40 sets after
									// an invite.
									byte rel =-1;
									if (gameStage==14)
										rel=1;
									else if (gameStage==15)
										rel= 0;
									else
										rel=-1;

									for (int i = 0; i < friendsNoCurrPage; i++) {
										if (gameStage==16)
									{
											if (IsFriendAlreadyInvited(friendsAID[i]))
												rel=3;
											else
												rel=2;
									}
										mListFriends.add(new FriendItem(false,
												rel,
												friendsAID[i],
												friendsStatus[i],
												friendsFirstName[i],
												friendsLastName[i],
												friendsNickname[i],
												friendsAvatarID[i],
												friendsLastActionDate[i],
												friendsRank[i],
												friendsTableID[i],
												friendsTablePlayForMoney[i],
												friendsTableTypeSmallBlind[i],
												friendsTableTypeBigBlind[i],
												friendsTableTypeMinBuy[i],
												friendsTableTypeMaxBuy[i],
												friendsTableMaxPlayers[i],
												friendsTableLimitedTable[i]
												,friendsAvatar[i]));
									}
									
									// The "load more" row is added only while later pages remain.
									// The next page's response removes it before adding rows.
									if (friendsCurrPage  <  friendsPagesNo)
										mListFriends.add(new FriendItem(true));
									
									mAdapterFriends.notifyDataSetChanged();
								}
							}
							runOnUiThread(new populateFriendList());
						}
					}
					break;
				}
				case 40: {
					if (details != null && details.length() > 1)
						ShowMenuMessage(details, 6000, false);

					FieldData responseData = responseField.getQualeZaField("Friends_AccountID");
					if (responseData != null) {
						String friendAID = responseData.getDataAsString();
						AddToInvitationList(friendAID);

						for (int i = 0; i < mAdapterFriends.getCount(); i++)
						{
							// The index is copied per pass so each posted runnable looks up its
							// own row when it runs.
							final int index=i;
							class listUpdater implements Runnable {
								public void run() {
						FriendItem item= ((FriendItem)mAdapterFriends.getItem(index));
						if (item.getId().compareToIgnoreCase(friendAID)==0)
						{

									item.setRelation((byte)3);
									mAdapterFriends.notifyDataSetChanged();
								}
								}}
							runOnUiThread(new listUpdater());
						
						}
					}
					break;
				}
				
				case 30: {
					if (details != null && details.length() > 1)
						ShowMenuMessage(details, 6000, false);

					// A negative posFriendRequest means there is no row to remove.
					if (posFriendRequest >= 0) {
						class listUpdater implements Runnable {
							public void run() {
								mListFriends.remove(posFriendRequest);
								mAdapterFriends.notifyDataSetChanged();
							}
						}
						runOnUiThread(new listUpdater());
					}

				bUnblockGame=false;
					break;
				}
				case 31: {
					// Pending requests are confirmed one at a time. After the last one the friend
					// state is reset and page 1 is requested.
					currPendingFriend++;
					if (currPendingFriend >= friendsAID.length) {
						currPendingFriend = 0;
						bShowFriendInfo = false;
						pendingFriendsNo = 0;

						InitFriends();

						friendsPagesNo = 0;
						friendsCurrPage = 1;
						SendPlayerActionToServer((byte) 17, friendsCurrPage);
						bUnblockGame=false;
					} else {
						showConfirmFriendPanel(currPendingFriend);
					}

					break;
				}
				case 39: {
					if (details != null && details.length() > 1)
						ShowMenuMessage(details, 6000, false);

					if (posFriendRequest >= 0) {
						class listUpdater implements Runnable {
							public void run() {
								mListFriends.remove(posFriendRequest);
								mAdapterFriends.notifyDataSetChanged();
							}
						}
						runOnUiThread(new listUpdater());
					}
					bUnblockGame=false;
				
					break;
				}
				case 41: {
					FieldData responseData = responseField.getQualeZaField("Friends_InvitationsList");
					if (responseData != null) {
						String szGames = responseData.getDataAsString();

						ParsePendingGameInvites(szGames);
						pendingGameInvitesTotalNumber = (byte)pendingFriendsNo;
						if (pendingFriendsNo > 0)
							UpdateFriendsAvatars(responseField, pendingFriendsNo);
					}
					
					SetGameState((byte) 14);
					
					break;
				}
				}
			}
			
			if (bUnblockGame) bBlockingRequest=false;
			
			// This runs after the blocking flag is handled, and only after a failure whose LogOut
			// is above 0.
			if (bKickPlayer)
				exitGame(details);
		

		}

		@Override
		public void optionsRequestResponse(boolean success, String details,
				int errorCode) {

		}
	}

}
