package com.qualeza.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qualeza.and_serverconn.QualeZaFormListener;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import java.util.List;

/**
 * A single activity serves many forms, selected by mType. Server callbacks post every UI change
 * through runOnUiThread.
 */
public class FormActivity extends Activity implements QualeZaFormListener, FormComboBox.OnSelectionChangedListener {

	/**
	 * This field is static and is saved by SaveUserName on a successful login, so it must be set
	 * before the login response arrives.
	 */
	public static String userName;

	private int mType;
	private FormLayout mForm;

	private static boolean[] fbLikeShare;
	messagesAdapter adapter;

	List<inboxMessage> listOfMessage;

	/**
	 * The paging state is static and shared by every instance. Byte fields cap page numbers at
	 * 127.
	 */
	static byte messageListPageCount = 0;
	static byte messageListPageCurrent = 1;
	/**
	 * Detail responses match list entries against this ID, ignoring case.
	 */
	private static String mLastMessageID = "";

	private static String[] message;

	@Override
	public void inboxRequestResponse (boolean success, final String details, final int errorCode, final byte requestActionID, final Object[] responseFields, final int noNewMessage) {
		if (success) {
			runOnUiThread (new Runnable () {
				@Override
				public void run () {
					mForm.getPopup ().run(); // always dismiss
					if (requestActionID == 10) {
						if (details != null && details.length () > 0) {
							mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);
						}
						String messageData = (String) responseFields[0];
						Byte pageCount = (Byte) responseFields[1];

						if (pageCount != null ) {
							messageListPageCount = pageCount;
						}

						if (messageData != null && messageData.length () > 0) {
							// remove the "Older" entry of the previous page
							if (messageListPageCurrent > 1) {
								// Only pages after the first can end with the "Older" row added
								// below, so the list is non-empty here when the page is above 1.
								listOfMessage.remove(listOfMessage.size() - 1);
							}
						
							messageData = messageData.replace("\r", "");
							messageData = messageData.replace("\\", "");
							// The payload is a count followed by that many groups of four fields:
							// datetime, subject, text and read flag. For example
							// "2|d1|s1|t1|1|d2|s2|t2|0" yields two entries. The count must not
							// exceed the groups present. Backslashes are stripped before the
							// split, and "\\|" is the regex for a literal pipe.
							String[] messageArray = messageData.split("\\|");

							for (int ii = 0; ii < Integer.parseInt(messageArray[0]); ii++) {
								String datetime = messageArray[ii * 4 + 1];
								String subject = messageArray[ii * 4 + 2];
								String message = QualeZaApplication.replaceCurrency_TTF_FONT(messageArray[ii * 4 + 3]);
								// A server flag of 1 becomes type 0 (read) and anything else
								// becomes type 1 (unread). Type 2 is reserved for the "Older" row,
								// so the adapter can tell the three apart.
								byte read = (Integer.parseInt(messageArray[ii * 4 + 4]) == 1) ? (byte)0 : (byte)1;
								listOfMessage.add(new inboxMessage(datetime, subject, message, read));
							}

							// The "Older" row is appended only while more pages remain. With 3
							// pages, pages 1 and 2 end with it and page 3 does not.
							if (messageListPageCurrent < messageListPageCount) {
								listOfMessage.add (new inboxMessage("Older", null, null, (byte)2));
							}

							// refresh the list view
							adapter.notifyDataSetChanged();
							// show or hide the no-messages notice
							RelativeLayout noMsg = (RelativeLayout)mForm.findViewById(FormLayout.resIDRelLayInboxNoMessages);
							if (adapter.isEmpty()) {
								if ( noMsg != null) noMsg.setVisibility (View.VISIBLE);
							} else { 
								if ( noMsg != null)	noMsg.setVisibility (View.GONE);
							}
						} else {
							// no message
							RelativeLayout noMsg = (RelativeLayout)mForm.findViewById(FormLayout.resIDRelLayInboxNoMessages);
							if ( noMsg != null) noMsg.setVisibility (View.VISIBLE);
						}
							
						// update the new message counter
						QualeZaApplication.sLastNewInboxMessagesCount = noNewMessage;
						// For example, a count of 3 gives "Inbox(3)", while 0 or below gives plain
						// "Inbox".
						String newTitle = (QualeZaApplication.sLastNewInboxMessagesCount > 0) ? ("Inbox(" + QualeZaApplication.sLastNewInboxMessagesCount + ")") : "Inbox";
						// change the title bar
						TextView titleBar = (TextView)mForm.findViewById (FormLayout.resIDFormTitle);
						if (titleBar != null) {
							titleBar.setText (newTitle);
						}
					} else if (requestActionID == 20) {
						if (details != null && details.length () > 0) {
							mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);
						}
						// The message and fbLikeShare arrays are static so that they outlive this
						// instance. The type-25 form started below is a new FormActivity instance.
						message = new String[4];
						message[0] = (String) responseFields[0];
						message[1] = (String) responseFields[1];
						message[1] = QualeZaApplication.replaceCurrency_TTF_FONT (message[1]);
						message[1] = message[1].replace ("\r", "");
						message[1] = message[1].replace ("\\", "");
						message[2] = (String) responseFields[2];
						message[2] = QualeZaApplication.replaceCurrency_TTF_FONT (message[2]);
						message[2] = message[2].replace ("\r", "");
						message[2] = message[2].replace ("\\", "");
						message[3] = (String) responseFields[3];
						message[3] = QualeZaApplication.replaceCurrency_TTF_FONT (message[3]);
						message[3] = message[3].replace ("\r", "");
						message[3] = message[3].replace ("\\", "");
						
						fbLikeShare = new boolean[2];
						// Fields 4 and 5 arrive as Byte objects, and 1 means enabled. Index 0
						// controls the share button (Action1) and index 1 the like button
						// (Action2).
						fbLikeShare[0] = (((Byte) responseFields[4]).byteValue () == 1);
						fbLikeShare[1] = (((Byte) responseFields[5]).byteValue () == 1);
						
						// view message detail, see if the message is unread
						if (mType == 24) {
							// The entry is matched by mLastMessageID, ignoring case. Only an
							// unread match is marked read and decrements the counter. A read match
							// does not stop the scan.
							for (int i = 0; i < listOfMessage.size (); i++) {
								inboxMessage m = listOfMessage.get (i);
								if (m.getId ().compareToIgnoreCase (mLastMessageID) == 0) {
									if (m.getType () == 1) {
										// unread
										// change the state of the unread message as read
										m.setType ((byte) 0);
										listOfMessage.set (i, m);
										adapter.notifyDataSetChanged ();
										// decrease the counter
										QualeZaApplication.sLastNewInboxMessagesCount--;
										String newTitle = (QualeZaApplication.sLastNewInboxMessagesCount > 0) ? ("Inbox(" + QualeZaApplication.sLastNewInboxMessagesCount + ")") : "Inbox";
										
										TextView titleBar = (TextView)mForm.findViewById (FormLayout.resIDFormTitle);
										if (titleBar != null) {
											titleBar.setText (newTitle);
										}
										break;
									}
								}
							}
							// popup the detail window
							Intent i = new Intent();
							i.putExtra ("FORM_TYPE", 25);
							startActivity (i.setClass (FormActivity.this, FormActivity.class));
						} if (mForm != null && mType == 25) { // receive from another message detail
							if (!fbLikeShare[0]) {
								Button btShare = (Button)mForm.findViewById (FormLayout.resIDButtonAction1);
								if (btShare != null) {
									btShare.setVisibility (View.GONE);
								}
							}
							if (!fbLikeShare[1]) {
								Button btLike = (Button)mForm.findViewById (FormLayout.resIDButtonAction2);
								if (btLike != null) {
									btLike.setVisibility (View.GONE);
								}
							}
						}
					}
				}
			});
		} else {
			// error
			if (errorCode == 10) {
				runOnUiThread (new Runnable () {
					@Override
					public void run () {
						returnToMenu(details);
					}
				});
			} else {
				runOnUiThread (new Runnable () {
					@Override
					public void run () {
						mForm.getPopup ().run (); // always dismiss
						if (details != null && details.length () > 0) {
							mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);
						}
					}
				});
			}
		}
	}

	@Override
	public void locateUkashShopResponse(boolean success, final String details, final int errorCode) {
		if (success) {
			runOnUiThread (new Runnable () {
				@Override
				public void run () {
					mForm.getPopup ().run ();
					Intent i = new Intent ();
					i.putExtra ("FORM_TYPE", 8);
					// The flag is passed as a raw value, and the same value is used on every
					// forward to another form in this class.
					i.addFlags(16777216);
					// The shop details travel to the type-8 form as LOCATION. This form finishes
					// so it leaves the back stack.
					i.putExtra ("LOCATION", details);
					startActivity (i.setClass (FormActivity.this, FormActivity.class));
					finish ();
				}
			});
		} else {
			if (errorCode == 10) {
				runOnUiThread (new Runnable () {
					@Override
					public void run () {
						returnToMenu(details);
					}
				});
			} else {
				runOnUiThread (new Runnable () {
					@Override
					public void run () {
						mForm.getPopup ().run ();
						// Unlike the other popups, this failure text skips currency replacement
						// and stays for 12000 ms.
						mForm.showPopup (details, 12000);
					}
				});
			}
		}
	}
	
	@Override
	public void loginExResponse (final boolean success, final String	details, final int errorCode,
			final QualeZaNetWorker.RegistrationInfo registrationInfo, final String loginMessage, final String sLoginUrlMessage,
			final int mRGLimit, final int accountCountryID, final String version, final String billingAmounts, final String updateMessage, final int mBankingFlags, final long mBankingFlagsUI,
			final QualeZaNetWorker.PlayerBetSettings betSettings, final byte sGetGameSource, final int mNewInbox, final byte sAccessPinChange) {
		// On success, session values go into static QualeZaApplication fields before any routing,
		// so every target below sees them.
		final QualeZaApplication app = (QualeZaApplication)getApplication ();
		if  (success)	{
			FormActivity.SaveUserName (FormActivity.this, userName);
			QualeZaApplication.mRGLimit = mRGLimit;
			QualeZaApplication.sGetGameSource = sGetGameSource;
			QualeZaApplication.sLastNewInboxMessagesCount = mNewInbox;
			QualeZaApplication.mBankingFlags = mBankingFlags;
			QualeZaApplication.mBankingFlagsUI = mBankingFlagsUI;
			QualeZaApplication.sBillingAmounts = (billingAmounts == null) ? null : billingAmounts.split(",");
			// Currency IDs start at 101, so 101 maps to index 0 and 102 to index 1. This reads
			// mLastBetSettings, not the betSettings argument, and the ID must lie within both
			// symbol arrays.
			QualeZaApplication.sCurrency = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_PNG_FONT [app.getNetworker().mLastBetSettings.currencyID - 101];
			QualeZaApplication.sCurrency_TTF_FONT = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT [app.getNetworker().mLastBetSettings.currencyID - 101];
			QualeZaApplication.sLoginMessage = QualeZaApplication.replaceCurrency_TTF_FONT (loginMessage);
			QualeZaApplication.sLoginUrlMessage = sLoginUrlMessage;

			// The NEXT extra is required; without it toString() fails before any routing.
			String next = getIntent ().getCharSequenceExtra ("NEXT").toString ();

			// check the version first
			if (!QualeZaApplication.VERSION.equals (version)) {
				runOnUiThread (new Runnable () {
					@Override
					public void run () {
						mForm.getPopup ().run ();
						// The dismiss action is installed before showPopup, so closing the update
						// message launches the update. With no message, the same code runs at
						// once. Both copies must be kept in step.
						mForm.getPopup ().setDismissAction (new Runnable () {
							@Override
							public void run () {
								Intent intent = null;
								if (QualeZaApplication.sGetGameSource == 0) {
									// The server address is joined without a separator, so it must
									// end with "/". For example, game ID 7 and account 42 give
									// "...cgi-bin/beforeInstall.cgi?7d&42".
									String url = app.mServerAddress + "cgi-bin/" + "beforeInstall.cgi?" + QualeZaApplication.sGameID + "d&" + app.getNetworker ().mAccountID;
									intent = new Intent ();
									intent.setAction (Intent.ACTION_VIEW);
									intent.addCategory (Intent.CATEGORY_BROWSABLE);
									intent.setData(Uri.parse(url));
									FormActivity.this.startActivity (intent);
									FormActivity.this.finish();
								} else {
									String market_uri = "market://details?id=" + getApplicationContext ().getPackageName ();
									intent = new Intent ();
									intent.setAction (Intent.ACTION_VIEW);
									intent.addCategory (Intent.CATEGORY_BROWSABLE);
									intent.setData (Uri.parse(market_uri));
									// Without a store app, startActivityForResult throws. The
									// exception is swallowed and the activity stays open.
									try {
										FormActivity.this.startActivityForResult (intent, 6733);
									} catch (Exception e) {
										// in case the Google Play Store has not been installed
									}
								}
							}
						});
						if (updateMessage != null && updateMessage.length () > 0) {
							mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT (updateMessage), 20000);
						} else {
							Intent intent = null;
							if (QualeZaApplication.sGetGameSource == 0) {
								String url = app.mServerAddress + "cgi-bin/" + "beforeInstall.cgi?" + QualeZaApplication.sGameID + "d&" + app.getNetworker ().mAccountID;
								intent = new Intent ();
								intent.setAction (Intent.ACTION_VIEW);
								intent.addCategory (Intent.CATEGORY_BROWSABLE);
								intent.setData(Uri.parse(url));
								FormActivity.this.startActivity (intent);
								FormActivity.this.finish();
							} else {
								String market_uri = "market://details?id=" + getApplicationContext ().getPackageName ();
								intent = new Intent ();
								intent.setAction (Intent.ACTION_VIEW);
								intent.addCategory (Intent.CATEGORY_BROWSABLE);
								intent.setData (Uri.parse(market_uri));
								try {
									FormActivity.this.startActivityForResult (intent, 6733);
								} catch (Exception e) {
									// in case the Google Play Store has not been installed
								}
							}
						}
					}
				});
			} else {
				((QualeZaApplication)getApplication ()).setLoggedIn  (registrationInfo);

				// A pending PIN change takes precedence over every NEXT target.
				if (sAccessPinChange > 0) {
					// need to change access pin
					runOnUiThread (new Runnable () {
						@Override
						public void run () {
							mForm.getPopup ().run ();
							mForm.getPopup ().setDismissAction (new Runnable () {
								@Override
								public void run () {
									// change access pin screen
									Intent intent = new Intent ();
									intent.putExtra ("FORM_TYPE", 1);
									intent.putExtra ("FROM", "ForceChangePIN");
									FormActivity.this.startActivity (intent.setClass (FormActivity.this, FormActivity.class));
									FormActivity.this.finish();
								}
							});

							if (details != null && details.length () > 0) {
								// The display time is 80 ms per character, at least 3000, then
								// multiplied by 4 via << 2. For example, 20 characters give 1600,
								// raised to 3000, shown for 12000 ms. 100 characters give 32000
								// ms.
								int duration = details.length () * 80;
								if (duration < 3000) duration = 3000;
								mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT (details), duration << 2);
							} else {
								// change access pin screen
								Intent intent = new Intent ();
								intent.putExtra ("FORM_TYPE", 1);
								intent.putExtra ("FROM", "ForceChangePIN");
								FormActivity.this.startActivity (intent.setClass (FormActivity.this, FormActivity.class));
								FormActivity.this.finish();
							}
						}
					});
				} else {
					// next
					if (next.equals ("Game")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								mForm.getPopup ().setDismissAction (new Runnable () {
									@Override
									public void run () {
										// play screen
										Intent intent = new Intent ();
										intent.putExtra ("DEMO", false);
										intent.putExtra ("CHIPS", false);
										intent.setFlags (16777216);
										// Request code 7000 marks a real-money game start, and
										// 7034 marks the chips start below.
										FormActivity.this.startActivityForResult (intent.setClass(FormActivity.this, MenuActivity.sGameActivity), 7000);
										FormActivity.this.finish ();
									}
								});

								if (details != null && details.length () > 0) {
									int duration = details.length () * 80;
									if (duration < 3000) duration = 3000;
									mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT (details), duration << 2);
								} else {
									// play screen
									Intent intent = new Intent ();
									intent.putExtra ("DEMO", false);
									intent.putExtra ("CHIPS", false);
									intent.setFlags (16777216);
									FormActivity.this.startActivityForResult (intent.setClass (FormActivity.this, MenuActivity.sGameActivity), 7000);
									FormActivity.this.finish ();
								}
							}
						});
					}
					if (next.equals ("Game_chips")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								mForm.getPopup ().setDismissAction (new Runnable () {
									@Override
									public void run () {
										// play screen
										Intent intent = new Intent ();
										intent.putExtra ("CHIPS", true);
										intent.setFlags (16777216);
										FormActivity.this.startActivityForResult (intent.setClass (FormActivity.this, MenuActivity.sGameActivity), 7034);
										FormActivity.this.finish ();
									}
								});

								if (details != null && details.length () > 0) {
									int duration = details.length () * 80;
									if (duration < 3000) duration = 3000;
									mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT (details), duration << 2);
								} else {
									// play screen
									Intent intent = new Intent ();
									intent.putExtra ("CHIPS", true);
									intent.setFlags (16777216);
									FormActivity.this.startActivityForResult (intent.setClass (FormActivity.this, MenuActivity.sGameActivity), 7034);
									FormActivity.this.finish ();
								}
							}
						});
					} else if (next.equals ("Get_chips")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								Intent data = new Intent ();
								if (details != null)
									data.putExtra ("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT  (details));
								setResult (RESULT_OK, data);
								finish ();
							}
						});
					} else if (next.equals ("GamblingLimits")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								// dismiss wait dialog
								mForm.getPopup ().run ();
								Intent i = new Intent ();
								i.putExtra ("FORM_TYPE", 20);
								i.setFlags (16777216);
								startActivity (i.setClass (FormActivity.this, FormActivity.class));
								finish ();
							}
						});
					} else if (next.equals ("Banking")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								Intent i = new Intent ();
								if (details != null)
									i.putExtra ("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT  (details));
								setResult (RESULT_OK, i);
								finish ();
							}
						});
					} else if (next.equals ("Inbox")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								Intent i = new Intent ();
								if (details != null)
									i.putExtra ("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT  (details));
								setResult (RESULT_OK, i);
								finish ();
							}
						});
					} else if (next.equals ("ChangePasscode")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								Intent i = new Intent ();
								i.putExtra ("FORM_TYPE", 1);
								startActivity (i.setClass (FormActivity.this, FormActivity.class));
								finish ();
							}
						});
					} else if (next.equals ("CallMe")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								// The incoming intent is returned unchanged as the result data.
								setResult (RESULT_OK, getIntent ());
								finish ();
							}
						});
					} else if (next.equals ("MoreGames")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								if (QualeZaApplication.sGetGameSource == 0) {
									Intent data = new Intent ();
									if (details != null)
										data.putExtra ("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT  (details));
									setResult (RESULT_OK, data);
								}	else {
									// Called from the UI thread, runOnUiThread runs this at once.
									// The store search therefore starts before finish() below.
									FormActivity.this.runOnUiThread (new Runnable () {

										@Override
										public void run () {
											String keyword = "";
											switch (QualeZaApplication.INDEX_PORTING_BRAND) {
											case 0:
												keyword = "qualeza";
												keyword = "\"" + keyword + "\"";
												break;
											case 1:
												keyword = "pocketwin";
												keyword = "\"" + keyword + "\"";
												break;
											case 2:
												keyword = "mmmplay";
												keyword = "\"" + keyword + "\"";
												break;
											case 3:
												keyword = "daltelin";
												keyword = "\"" + keyword + "\"";
												break;
											}
											// unknown brands get an empty uri
											String market_uri = keyword.length () > 0 ? "market://search?q=" + keyword : "";
											Intent intent = new Intent ();
											intent.setAction (Intent.ACTION_VIEW);
											intent.addCategory (Intent.CATEGORY_BROWSABLE);
											intent.setData(Uri.parse(market_uri));
											try {
												FormActivity.this.startActivity(intent);
											} catch (Exception e) {
												// in case the Google Play Store has not been installed
											}
										}

									});
								}
								finish ();
							}
						});
					} else if (next.equals ("ReferToAFriend")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								setResult (RESULT_OK, getIntent ());
								finish ();
							}
						});
					}
				}
			}
		} else {
			runOnUiThread (new Runnable () {
				@Override
				public void run () {
					mForm.getPopup ().run ();
					if (details != null && details.length () > 0) {
						// Login failures stay on screen for 120000 ms, two minutes.
						mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT (details), 120000);
					}
				}
			});;
		}
	}
}
