package com.qualeza.common;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.qualeza.and_serverconn.QualeZaFormListener;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import java.util.HashMap;
import java.util.List;

public class FormActivity extends Activity 
implements QualeZaFormListener, FormComboBox.OnSelectionChangedListener {

	/**
	 * Static, so every form instance shares one country-to-prefix map.
	 */
	static HashMap<String, String> mPrefixesForCountries;

	private FormLayout mForm;
	private ViewFlipper mFormFlipper;
	private int mType, mCardType;
	private int mState;
	// System
	private boolean mConfirmState = false;
	private boolean mConfirmAddressState = false;

	// Facebook share
	public static String userFbAccesToken;
	public static long userFbAccesExpire;

	// Messages
	private boolean mNeedListMessage = false;
	private boolean mNeedMessageRefresh = false;
	private static String mLastMessageID = "";
	/**
	 * Byte counters; the current page starts at 1.
	 */
	static byte messageListPageCount = 0;
	static byte messageListPageCurrent = 1;

	messagesAdapter adapter;

	// Forgot PIN
	private boolean mNeedChangePIN = false;

	/**
	 * Cancel button listener
	 */
	private View.OnClickListener mCancelListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			FormActivity.this.hideKeyboard();
			QualeZaApplication app = (QualeZaApplication)FormActivity.this.getApplication();
			app.getNetworker();

			// Cancelling a confirmation returns to the form and dismisses the popup. In state 5 it
			// also ends the activity as cancelled.
			if (mConfirmState) {
				mConfirmState = false;
				if (mState == 5) { 
					FormActivity.this.setResult(RESULT_CANCELED);
					FormActivity.this.finish();
				}
				mForm.getPopup().run();
			}
			else if ((mConfirmAddressState) && (mState == 6)){
				mConfirmAddressState = false;
				mState = -1;
				mForm.getPopup().run();
			}
			else if ((mFormFlipper == null) || 
					(mFormFlipper.getDisplayedChild() == 0)) {
				// Form cancelled
				if (mNeedChangePIN && (mType == 1)) {
					QualeZaApplication application = (QualeZaApplication)FormActivity.this.getApplication();
					mNeedChangePIN = false;

					application.setLoggedIn(null);
				}

				// Form 24 finishes with result 128. While mNeedListMessage is set, cancel does
				// nothing.
				if (mType == 24) {
					if (!mNeedListMessage) {
						FormActivity.this.setResult(128);
						FormActivity.this.finish();
					}
				}
				else {
					FormActivity.this.setResult(RESULT_CANCELED);
					FormActivity.this.finish();
				}
			}
			else
				// Back to last page
				FormActivity.this.flipPage(-1, 1);
		}
	};
	public AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() { 
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			switch (mType) {
			case 12:
				if (mFormFlipper != null) {
					if (mFormFlipper.getDisplayedChild() == 0) {
						FormLayout page = (FormLayout)mFormFlipper.getChildAt(0);
						if (page != null) {
							String value = parent.getItemAtPosition(position).toString();
							TextView prefixLabel = (TextView)page.findViewById(FormLayout.resIDFormReg1PrefixNumber);

							if (prefixLabel != null) {
								// Keys are the country names shown in the spinner. An unknown
								// country leaves the prefix label unchanged.
								String prefix = mPrefixesForCountries.get(value);

								if (prefix != null)
									prefixLabel.setText(prefix);
							}
						}
					}
					// Page 4 builds its building choices from the values entered on page 3 (child
					// 2).
					if (mFormFlipper.getDisplayedChild() == 3) {
						HashMap<String, String> result = ((FormLayout)mFormFlipper.getChildAt(2)).getResult2();
						FormLayout page = (FormLayout)mFormFlipper.getChildAt(3);

						if (page != null) {
							// Only the address and building spinners on this page are handled.
							// Other spinners fall through untouched.
							if ((parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerAddress)) ||
									(parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding))) {
								if ((parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerAddress))&&
										(parent.getVisibility() != View.GONE)) {
									Spinner spinnerBuilding = (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding);
									EditText editBuilding = (EditText)page.findViewById(FormLayout.resIDEditTextBuilding);
									TextView labelBuilding = (TextView)page.findViewById(FormLayout.resIDTextViewBuilding);
									String value = parent.getItemAtPosition(position).toString();
									// "Select" means no address yet, so every building control is
									// hidden.
									if (value.compareTo("Select") == 0) {
										if (spinnerBuilding != null)
											spinnerBuilding.setVisibility(View.GONE);
										if (editBuilding != null)
											editBuilding.setVisibility(View.GONE);
										if (labelBuilding != null)
											labelBuilding.setVisibility(View.GONE);
									}
									else {
										int index = -1;
										// Finds the listAddress entry whose first element matches
										// the chosen address. If none matches, index stays -1 and
										// no building control changes.
										for (int idx =0; idx < listAddress.size(); idx++) {
											if (parent.getItemAtPosition(position).toString().equals(listAddress.get(idx)[0])) {
												index = idx;
												break;
											}
										}
										if (index != -1) {
											if (listAddress.get(index).length == 1) {
												/*Visible labelbuilding*/
												if (spinnerBuilding != null)
													spinnerBuilding.setVisibility(View.GONE);
												if (editBuilding != null)
													editBuilding.setVisibility(View.GONE);
												if (labelBuilding != null) {
													labelBuilding.setVisibility(View.VISIBLE);
													labelBuilding.setText(result.get("RegBuilding"));
												}
											}
											else if (listAddress.get(index).length > 1) {
												// A single building equal to the one entered on page
												// 2 needs no choice, so it is shown as a fixed label
												// instead of a spinner.
												if ((listAddress.get(index).length == 2) && (listAddress.get(index)[1].equals(result.get("RegBuilding")))) {
													/*Visible labelbuilding*/
													if (spinnerBuilding != null)
														spinnerBuilding.setVisibility(View.GONE);
													if (editBuilding != null)
														editBuilding.setVisibility(View.GONE);
													if (labelBuilding != null) {
														labelBuilding.setVisibility(View.VISIBLE);
														labelBuilding.setText(result.get("RegBuilding"));
													}
												}
												else {
													/*Visible buildingSpinner*/
													if (editBuilding != null)
														editBuilding.setVisibility(View.GONE);
													if (labelBuilding != null)
														labelBuilding.setVisibility(View.GONE);
													if (spinnerBuilding != null) {
														// Builds the building choices as "Select", then the
														// entry's buildings, then "Other". The entry's slot
														// 0 is the address, so it is skipped. For {"High
														// St","1","2","3"} (length 4) the list has 5 slots:
														// Select, 1, 2, 3, Other.
														String[] list = new String[listAddress.get(index).length + 1];

														list[0] = "Select";
														for (int i = 1; i < listAddress.get(index).length; i++) {
															list[i] = listAddress.get(index)[i];
														}
														list[listAddress.get(index).length] = "Other";

														ArrayAdapter adapter = new ArrayAdapter<String> (page.getContext(), android.R.layout.simple_spinner_item, list);
														adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );   
														spinnerBuilding.setAdapter(adapter);
														spinnerBuilding.setVisibility(View.VISIBLE);
													}													
												}
											}

										}
									}
								}
								// Choosing "Other" swaps the building spinner for an empty text
								// field.
								if (( parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding))&&
										(parent.getVisibility() != View.GONE)) {
									Spinner spinnerBuilding = (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding);
									EditText editBuilding = (EditText)page.findViewById(FormLayout.resIDEditTextBuilding);
									TextView labelBuilding = (TextView)page.findViewById(FormLayout.resIDTextViewBuilding);
									String value = parent.getItemAtPosition(position).toString();
									if (value.compareTo("Other") == 0) {
										/*Visible editBuilding*/
										if (spinnerBuilding != null)
											spinnerBuilding.setVisibility(View.GONE);
										if (editBuilding != null) {
											editBuilding.setVisibility(View.VISIBLE);
											editBuilding.setText("");
										}
										if (labelBuilding != null)
											labelBuilding.setVisibility(View.GONE);
									}
								}
							}
						}
					}
				}
				break;

			case 23:
				if ((mFormFlipper != null) &&
						(mFormFlipper.getDisplayedChild() == 1)){
					// Form 23 reads page 1 results to prefill the building field on page 2.
					HashMap<String, String> result = ((FormLayout)mFormFlipper.getChildAt(0)).getResult2();
					FormLayout page = (FormLayout)mFormFlipper.getChildAt(1);

					if (page != null) {
						if (page != null) {
							if ((parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerAddress)) ||
									(parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding))) {
								if ((parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerAddress))&&
										(parent.getVisibility() != View.GONE)) {
									Spinner spinnerBuilding = (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding);
									EditText editBuilding = (EditText)page.findViewById(FormLayout.resIDEditTextBuilding);
									String value = parent.getItemAtPosition(position).toString();
									if (value.compareTo("Select") == 0) {
										if (spinnerBuilding != null)
											spinnerBuilding.setVisibility(View.GONE);
										if (editBuilding != null)
											editBuilding.setVisibility(View.GONE);
									}
									else {
										int index = -1;
										for (int idx =0; idx < listAddress.size(); idx++) {
											if (parent.getItemAtPosition(position).toString().equals(listAddress.get(idx)[0])) {
												index = idx;
												break;
											}
										}
										if (index != -1) {
											if (listAddress.get(index).length == 1) {
												/*Visible editBuilding*/
												if (spinnerBuilding != null)
													spinnerBuilding.setVisibility(View.GONE);
												if (editBuilding != null) {
													editBuilding.setText(result.get("RegBuilding"));
													editBuilding.setVisibility(View.VISIBLE);
												}
											}
											else if (listAddress.get(index).length > 1) {
												// Unlike form 12, a single building here always
												// shows the editable field prefilled with the page 2
												// building, whether or not it matches.
												if (listAddress.get(index).length == 2) {
													if (spinnerBuilding != null)
														spinnerBuilding.setVisibility(View.GONE);
													if (editBuilding != null) {
														editBuilding.setText(result.get("RegBuilding"));
														editBuilding.setVisibility(View.VISIBLE);
													}
												}												
												else {
													/*Visible buildingSpinner*/
													if (editBuilding != null)
														editBuilding.setVisibility(View.GONE);
													if (spinnerBuilding != null) {
														String[] list = new String[listAddress.get(index).length + 1];

														list[0] = "Select";
														for (int i = 1; i < listAddress.get(index).length; i++) {
															list[i] = listAddress.get(index)[i];
														}
														list[listAddress.get(index).length] = "Other";

														ArrayAdapter adapter = new ArrayAdapter<String> (page.getContext(), android.R.layout.simple_spinner_item, list);
														adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );   
														spinnerBuilding.setAdapter(adapter);
														spinnerBuilding.setVisibility(View.VISIBLE);
													}													
												}
											}

										}
									}
								}
								if (( parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding))&&
										(parent.getVisibility() != View.GONE)) {
									Spinner spinnerBuilding = (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding);
									EditText editBuilding = (EditText)page.findViewById(FormLayout.resIDEditTextBuilding);
									String value = parent.getItemAtPosition(position).toString();
									if (value.compareTo("Other") == 0) {
										/*Visible editBuilding*/
										if (spinnerBuilding != null)
											spinnerBuilding.setVisibility(View.GONE);
										if (editBuilding != null) {
											editBuilding.setVisibility(View.VISIBLE);
											editBuilding.setText("");
										}
									}
								}
							}
						}
					}
				}
				break;

			case 20:
				LinearLayout layoutLimit = (LinearLayout)mForm.findViewById(FormLayout.resIDFormResponsibleGamblingLayoutLimit);

				if (layoutLimit != null) {
					// The limit fields show only for the first spinner option.
					if (position == 0)
						layoutLimit.setVisibility(View.VISIBLE);
					else {
						layoutLimit.setVisibility(View.GONE);
					}
				}
				break;

			case 0:
			case 22: {
				// Forms 0 and 22 need mFormFlipper set, with the card fields on its first page.
				EditText editText = (EditText)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1CardNumber);
				if (editText != null) {
					int length = editText.getText().length();
					String cardType = (String)parent.getItemAtPosition(position).toString();

					TextView label1 = (TextView)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1TextViewLabel16);
					TextView label2 = (TextView)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1TextViewLabel16_18_19);

					LinearLayout issueNumberLayout = (LinearLayout)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1LayoutIssueNumber);

					if ((cardType.equals("Maestro/Switch")) || (cardType.equals("Solo"))) {
						if (label1 != null)
							label1.setVisibility(View.GONE);
						if (label2 != null)
							label2.setVisibility(View.VISIBLE);
						// Maestro/Switch and Solo numbers allow up to 19 characters. Every other
						// card type allows 16.
						InputFilter[] newInputFilters = new InputFilter[] {
								new InputFilter.LengthFilter(19)
						};
						editText.setFilters(newInputFilters);
					}
					else {
						if (label1 != null)
							label1.setVisibility(View.VISIBLE);
						if (label2 != null)
							label2.setVisibility(View.GONE);
						InputFilter[] newInputFilters = new InputFilter[] {
								new InputFilter.LengthFilter(16)
						};
						editText.setFilters(newInputFilters);
					}

					// The issue number row appears only for Maestro/Switch or Solo numbers of
					// exactly 18 or 19 characters. The length is read before the new filter is
					// applied.
					if (((length == 18) || (length == 19) )&& ((cardType.equals("Maestro/Switch")) || (cardType.equals("Solo")))
							&& (issueNumberLayout != null)) {
						issueNumberLayout.setVisibility(View.VISIBLE);
					}
					else
						issueNumberLayout.setVisibility(View.GONE);
				}
			}
			break;
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	private TextWatcher cardNumberWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable arg0) {
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1,
				int arg2, int arg3) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			switch (mType) {
			case 0:
				Spinner cardType = (Spinner)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1SpinnerCardType);
				EditText cardNumber = (EditText)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1CardNumber);

				if (cardType != null) {
					if (cardNumber != null) {
						int length = cardNumber.getText().length();
						String cardTypeString = (String)cardType.getSelectedItem().toString();


						LinearLayout issueNumberLayout = (LinearLayout)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1LayoutIssueNumber);

						if (issueNumberLayout != null) {
							// Re-applies the issue number rule on every keystroke, but only for
							// form 0. Form 22 updates it only when the card type changes.
							if (((length == 18) || (length == 19) )&& ((cardTypeString.equals("Maestro/Switch")) || (cardTypeString.equals("Solo")))) {
								issueNumberLayout.setVisibility(View.VISIBLE);
							}
							else
								issueNumberLayout.setVisibility(View.GONE);
						}
					}
				}
				break;
			}

		}
	};

	/**
	 * Message list listener: pages older messages or opens a single message
	 */
	private View.OnClickListener mListListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) {
			QualeZaApplication app = (QualeZaApplication)FormActivity.this.getApplication();
			QualeZaNetWorker networker = app.getNetworker();

			switch (mType) {
			case 24: {
				String tag = (String)view.getTag();

				if (tag.compareToIgnoreCase("Older") == 0) {
					// Pages are 1-based and advance only while below the page count. Because the
					// count is a byte, the current page never passes 127.
					if (messageListPageCurrent < messageListPageCount) {
						messageListPageCurrent++;
						networker.sendInboxRequest((byte)10, new Byte[] {messageListPageCurrent, (byte)10});
						mForm.showPopup("Processing your request\nPlease wait...", Toast.LENGTH_LONG);
					}
					break;
				}

				// Any tag other than "Older" is taken as the message ID to open.
				String[] parameters = {tag};
				// Kept static so the Facebook share buttons (6740, 6741) can send the ID of the
				// last opened message.
				mLastMessageID = tag;
				networker.sendInboxRequest((byte)20, parameters);
				mForm.showPopup("Processing your request\nPlease wait...", Toast.LENGTH_LONG);
			}
			break;
			}
		}
	};

	private View.OnClickListener mButtonListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) {
			if (SoundManager.resSound != null) SoundManager.playSound(MenuLayout.mSoundSelect, false);
			FormActivity.this.hideKeyboard();
			QualeZaApplication app = (QualeZaApplication)FormActivity.this.getApplication();
			QualeZaNetWorker networker = app.getNetworker();
			Button button = null;

			// Views that are not Buttons are ignored. Every Button using this listener must carry
			// an Integer tag, because the tag is unboxed for the switch.
			try {
				button  = (Button)view;
			}
			catch (Exception e) {}

			if(button != null)
				switch ((Integer)button.getTag()) {
				// Type 1 requests the credit card list, type 2 the debit card list. It is kept in
				// mCardType for the reply.
				case 6702:
					mCardType = 1;
					mForm.showPopup("Retriving supported credit card list", Toast.LENGTH_LONG);
					networker.cardBrandsRequest((byte)mCardType);
					break;

				case 6704:
					mCardType = 2;
					mForm.showPopup("Retriving supported debit card list", Toast.LENGTH_LONG);
					networker.cardBrandsRequest((byte)mCardType);
					break;

				case 6705:
					Intent intent = new Intent();

					intent.putExtra("FORM_TYPE", 7);
					FormActivity.this.startActivity(intent.setClass(FormActivity.this, FormActivity.class));
					break;

				case 6742:
					switch (mType) {
					case 26:
						// Form 26 expects a "FROM" extra. A refresh is flagged only when it was
						// opened from the message form.
						if (getIntent().getCharSequenceExtra("FROM").toString().equals("MessageForm"))
							mNeedMessageRefresh = true;
						FormActivity.this.finish();
						break;
					default:
						FormActivity.this.finish();
						break;
					}

					// Dismisses any popup still shown, even though finish() was already called.
					if (mForm != null)
						mForm.getPopup().run();
					break;

				case 6740:{
					String[] parameters;
					// userFbAccesToken must be non-null here. With a token the request carries ID,
					// expiry and token in that order; without one, only the ID.
					boolean haveToken = (userFbAccesToken.length() > 0) ?true: false;
					String expire;

					if (haveToken) {
						expire = (new Long(userFbAccesExpire)).toString();
						parameters = new String[3];
						parameters[0] = mLastMessageID;
						parameters[1] = expire;
						parameters[2] = userFbAccesToken;
					}
					else {
						parameters = new String[1];
						parameters[0] = mLastMessageID;
					}

					networker.sendFacebookRequest((byte)30, parameters);
					mForm.showPopup("Processing your request\nPlease wait...", Toast.LENGTH_LONG);
				}	
				break;

				case 6741:{
					String[] parameters;
					boolean haveToken = (userFbAccesToken.length() > 0) ?true: false;
					String expire;

					if (haveToken) {
						expire = (new Long(userFbAccesExpire)).toString();
						parameters = new String[3];
						parameters[0] = mLastMessageID;
						parameters[1] = expire;
						parameters[2] = userFbAccesToken;
					}
					else {
						parameters = new String[1];
						parameters[0] = mLastMessageID;
					}

					networker.sendFacebookRequest((byte)50, parameters);
					mForm.showPopup("Processing your request\nPlease wait...", Toast.LENGTH_LONG);
				}	
				break;

				case 6745:
					mForm.showPopup("Please wait...", Toast.LENGTH_LONG);
					networker.getCoutriesList();
					break;

				case 6716:
					mForm.showPopup("Retriving supported countries list", Toast.LENGTH_LONG);
					networker.getCoutriesList();
					break;

				case 6743:
					requestLogIn();
					break;

				case 6744:
					mForm.showPopup("Logging out...", Toast.LENGTH_LONG);
					requestLogout();
					break;

				}
		}
	};
	/**
	 * Scrolls the form to the bottom when the keyboard's done action is pressed
	 */
	private TextView.OnEditorActionListener mEditorListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				final ScrollView sv = (ScrollView)(mFormFlipper != null ?(FormLayout)mFormFlipper.getCurrentView():mForm)
						.findViewById(FormLayout.resIDScrollViewForm);

				if (sv == null)
					return false;

				// Posting defers the scroll until pending layout has run, so it reaches the true
				// bottom. Returning false lets the default editor action still proceed.
				sv.post(new Runnable() {
					@Override
					public void run() {
						sv.fullScroll(View.FOCUS_DOWN);        
					}
				});
				return false;
			}
			return false;
		}
	};
	/**
	 * Each entry holds an address in slot 0 followed by its buildings. It must be filled before
	 * address spinners fire on forms 12 and 23.
	 */
	private List<String[]> listAddress;
}
