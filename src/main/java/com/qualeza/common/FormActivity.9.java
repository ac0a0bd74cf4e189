package com.qualeza.common;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.qualeza.and_serverconn.QualeZaFormListener;
import java.util.HashMap;
import java.util.List;

/**
 * A multi-page form whose kind is set by mType. Server responses arrive as listener callbacks and
 * are applied on the UI thread.
 */
public class FormActivity extends Activity implements QualeZaFormListener, FormComboBox.OnSelectionChangedListener {

	private FormLayout mForm;
	private int mType;
	private int mState;
	private boolean mHasWelcomeMsg;
	private ViewFlipper mFormFlipper;
	
	public static String userFbAccesToken;

	private boolean mConfirmState;

	/**
	 * These are static, so the page number and last message ID carry over between instances of
	 * this activity. A byte caps the page at 127.
	 */
	static byte messageListPageCurrent = 1;
	private static String mLastMessageID = "";
	messagesAdapter adapter;
	private boolean mNeedListMessage = false;
	private boolean mNeedMessageRefresh = false;
	
	//Form address
	private List<String[]> listAddress;

	/**
	 * One-shot prompts are shown on the first focus gain after they are armed, and inbox requests
	 * are sent on focus changes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		QualeZaApplication app = (QualeZaApplication) getApplication();
		
		if (hasFocus && mHasWelcomeMsg) {
			int brand = QualeZaApplication.INDEX_PORTING_BRAND;
			
			switch (mType) {
	
			// registration: ask for acceptance of the terms
			case 12:
					
				app.setAcceptLicense(false);
				mConfirmState = true;
				mState = 5;
				// Any brand index without a branch leaves the text empty.
				String userTermsLine = "";
				if (brand == 0)
					userTermsLine = "To register an BrandOne account we are required to confirm you are over 18 & you accept our T&Cs found at\n www.brandone.example \n\nDo you agree with our usage terms?";
				else if (brand == 1)
					userTermsLine = "To register an BrandOne account we are required to confirm you are over 18 & you accept our T&Cs found at www.brandtwo.example & brandtwo-mobile.example\n\nDo you agree with our usage terms?";
				else if (brand == 2)
					userTermsLine = "To register a BrandThree account you must accept our Terms & Conditions found at brandthree.example or on wap at brandthree-wap.example\n\nDo you agree with our usage terms?"; 
				
				((FormLayout) mFormFlipper.getCurrentView()).showPopup(userTermsLine, 2, "Yes", "No", false);
				break;
				
			// welcome message
			case 14:
				String welcome = "";
				
				if (brand == 0) welcome = "Welcome to BrandOne Mobile Casino.\nPlease log in";
				else if (brand == 1) welcome = "Welcome to BrandTwo Casino.\nPlease log in";
				else if (brand == 2) welcome = "Welcome to BrandThree.\nPlease log in"; 
				else if (brand == 3) welcome = "Welcome to BrandFour.\nPlease log in"; 
				
				mForm.showPopup(welcome, 8000);
				break;
			
			// facebook connect
			case 27:
						
				// The profile request is sent only when a token has already been stored in the
				// shared static field.
				if (userFbAccesToken.length() > 0) {
					mForm.showPopup("Getting facebook profile information\nPlease wait...", 1);
					requestUserData();
				}

				break;
	
			}
				
			// Clearing this for every mType keeps the prompt from reappearing on later focus
			// changes.
			mHasWelcomeMsg = false;
		}
		
		// The inbox list is fetched when focus returns, once per arming of the flag.
		if (mNeedListMessage && hasFocus && mType == 24) 
		{
			// Try get the list of messages
			Byte[] p = new Byte[] { messageListPageCurrent, 10 };
			
			app.getNetworker().sendInboxRequest((byte) 10, p);
			
			mForm.showPopup("Processing your request\nPlease wait...", 1);
			
			mNeedListMessage = false;
		}
		// The refresh is sent on losing focus, not on gaining it, once per arming of the flag.
		if (mNeedMessageRefresh && !hasFocus && mType == 26) {
			String[] params = new String[] { mLastMessageID };
			app.getNetworker().sendInboxRequest((byte) 20, params);
			
			mForm.showPopup("Processing your request\nPlease wait...", 1);
			
			mNeedMessageRefresh = false;
		}
	}
	
	@Override
	public void referAFriendResponse(final boolean success, final String response, final int lastResponseCode, final byte dataStatus) {
		// The callback may arrive off the UI thread, so all view work is posted.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The current popup's action runs before the response text replaces it.
				mForm.getPopup().run();
				mForm.showPopup(response, 12000);
			}
		});
	}

	@Override
	public void registerNewCardResponse(final boolean success, final String response, final int lastResponseCode) {
		// The page is taken on the calling thread before posting, so the popup belongs to the page
		// shown when the response arrived, even if the flipper moves before the runnable runs.
		final FormLayout fl = (FormLayout) mFormFlipper.getCurrentView();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fl.getPopup().run();
				
				if (success) {
					// On success, dismissing the popup finishes the activity with RESULT_OK.
					fl.getPopup().setDismissAction(
						new Runnable() {
							@Override
							public void run() {
								FormActivity.this.setResult(Activity.RESULT_OK);
								FormActivity.this.finish();
							}
						}
					);
					
				} else {
					// Response code 10 leaves for the menu, and the return skips the popup below.
					if (lastResponseCode == 10) {
						returnToMenu(response);
						
						return;
					}
				}

				fl.showPopup(response, 8000);
			}
		});
	}
	
	@Override
	public void registrationLiteResponse(final boolean success, final String response, final int lastResponseCode, String userName, String email) {
		// The name is saved on the calling thread, and only when registration succeeded and a name
		// came back.
		if (success && (userName != null && userName.length() > 0))
			SaveUserName(this, userName);
		
		final String userNameFinal = userName;
		final String eMailFinal = email;
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mForm.getPopup().run();
				
				// With the shift applied below, the 2000 default reaches showPopup as 8000 and
				// 22000 reaches it as 88000.
				int hideDelay = 2000;
				
				if (success) {
					// get text views
					EditText user, mail;

					// view registration response
					if (userNameFinal!=null && userNameFinal.length()>0) {
						user = (EditText) mForm.findViewById(FormLayout.resIDEditTextRegLiteUserName);
						if (user!=null) user.setText(userNameFinal);
					}
					if (eMailFinal!=null && eMailFinal.length()>0) {
						mail = (EditText) mForm.findViewById(FormLayout.resIDEditTextRegLiteMail);
						if (mail!=null) mail.setText(eMailFinal);
					}
					
					mForm.getPopup().setDismissAction(
							new Runnable() {
								@Override
								public void run() {
									FormActivity.this.setResult(Activity.RESULT_OK);
									FormActivity.this.finish();
								}
							});
					hideDelay = 22000;
				} else {
					if (lastResponseCode == 10) {
						returnToMenu(response);
						return;
					}
				}

				// delay is passed shifted left by two, low bits clear
				mForm.showPopup(response, hideDelay << 2 | 0);
			}
		});
	}

	@Override
	public void registrationResponse(final boolean success, final String response, final int lastResponseCode,
			final String country, final String region, final String city, final String mLastAddress, final List<String> mLastListAddress,
			final String postCode) {
		
		final FormLayout fl = (FormLayout) mFormFlipper.getCurrentView();
		// Flipper children are addressed by position: child 3 is the address page and child 2
		// supplies result2, whose "RegBuilding" entry fills the building text. Reordering the
		// pages breaks this.
		final FormLayout flAdress = (FormLayout)mFormFlipper.getChildAt(3);
		final FormLayout flBD = (FormLayout) mFormFlipper.getChildAt(2);
		
		final HashMap<String, String> result2 = ((FormLayout) mFormFlipper.getChildAt(2)).getResult2();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fl.getPopup().run();
				
				// This index is read on the UI thread when the runnable runs and chooses which
				// step follows. It can differ from the page captured in fl.
				int current = mFormFlipper.getDisplayedChild();
				int hideDelay = 2000;
				
				if (success) {
					switch (current) {
					
					// Pages 0 and 1 both just advance. On pages past 3, success shows the response
					// with the default delay.
					case 0:
						// No break statement to fall through into next case
					case 1:
						
						// This is declared in case 1 so that case 2 can assign it. Both share the
						// switch's scope.
						TextView th;
						
						// Success, goto age screen
						flipPage(1, 1);
						hideDelay = 2000;
						break;
	
					case 2:
						
						// Success, goto address screen
						th = (TextView) flAdress.findViewById(FormLayout.resIDFormHeader);

						// Fill the postcode field with the returned postcode, if any.
						EditText postCodeField = (EditText) flBD
								.findViewById(FormLayout.resIDEditTextPostcode);
						
						// get text views
						EditText address;
						EditText building, citys, regions;
						EditText countrys;

						// The postcode goes into the page 2 field, not the address page.
						if (postCodeField != null && postCode != null && postCode.length() > 0)
							postCodeField.setText(postCode);
						
						// Every text field is reset to visible and empty and every fixed-text view
						// to hidden, so the branches below only need to hide what a given response
						// fills in.
						address = (EditText) flAdress.findViewById(FormLayout.resIDEditTextAddress);
						if (address!=null) {
							address.setVisibility(View.VISIBLE);
							address.setText("");
						}
						building = (EditText) flAdress.findViewById(FormLayout.resIDEditTextBuilding);
						if (building!=null) {
							building.setVisibility(View.VISIBLE);
							building.setText("");
						}
						citys = (EditText) flAdress.findViewById(FormLayout.resIDEditTextCity);
						if (citys!=null) {
							citys.setVisibility(View.VISIBLE);
							citys.setText("");
						}
						regions = (EditText) flAdress.findViewById(FormLayout.resIDEditTextRegion);
						if (regions!=null) {
							regions.setVisibility(View.VISIBLE);
							regions.setText("");
						}
						countrys = (EditText) flAdress.findViewById(FormLayout.resIDEditTextCountry);
						if (countrys!=null) {
							countrys.setVisibility(View.VISIBLE);
							countrys.setText("");
						}
						
						TextView addressView, buildingView, cityView, regionView, countryView;
						addressView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewAddress);
						if (addressView!=null) {
							addressView.setVisibility(View.GONE);
							addressView.setText("");
						}
						buildingView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewBuilding);
						if (buildingView!=null) {
							buildingView.setVisibility(View.GONE);
							buildingView.setText("");
						}
						cityView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewCity);
						if (cityView!=null) {
							cityView.setVisibility(View.GONE);
							cityView.setText("");
						}
						regionView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewRegion);
						if (regionView!=null) {
							regionView.setVisibility(View.GONE);
							regionView.setText("");
						}
						countryView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewCountry);
						if (countryView!=null) {
							countryView.setVisibility(View.GONE);
							countryView.setText("");
						}

						// Both spinners are reset to a single "Select" item and hidden, which
						// clears choices left over from an earlier response.
						Spinner spinnerAddress;
						spinnerAddress = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerAddress);
						if (spinnerAddress!=null) {
							String[] addressItems = new String[]{"Select"};
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(flAdress.getContext(), android.R.layout.simple_spinner_item, addressItems);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinnerAddress.setAdapter(adapter);
							spinnerAddress.setSelection(0);
							spinnerAddress.setVisibility(View.GONE);
						}
						Spinner spinnerBuilding;
						spinnerBuilding = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerBuilding);
						if (spinnerBuilding!=null) {
							String[] addressItems = new String[]{"Select"};
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(flAdress.getContext(), android.R.layout.simple_spinner_item, addressItems);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinnerBuilding.setAdapter(adapter);
							spinnerBuilding.setSelection(0);
							spinnerBuilding.setVisibility(View.GONE);
						}

						// listAddress must already exist here. It is refilled from scratch on
						// every response to this page.
						listAddress.clear();
						if (mLastListAddress!=null && !mLastListAddress.isEmpty()) {
							for (int i=0; i< mLastListAddress.size(); i++) {
								// Each entry is '&'-separated, with the address first and any
								// buildings after it, and each piece is URL-decoded. For example,
								// "1 High St&Flat 1&Flat 2" gives three pieces. String.split drops
								// trailing empty pieces but still returns one empty piece for an
								// empty entry.
								String[] item = mLastListAddress.get(i).split("&");
								for(int k=0; k<item.length; k++) {
									item[k] = MenuActivity.decodeURL(item[k]);
								}
								listAddress.add(item);
							}
						}
						
						// With no address, or an empty first address, the user types the address
						// and the building shows as fixed text from result2.
						if (listAddress.isEmpty() || listAddress.get(0)[0].length() <= 0) {
							spinnerBuilding = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerBuilding);
							if (spinnerBuilding!=null)
								spinnerBuilding.setVisibility(View.GONE);
							
							buildingView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewBuilding);
							building = (EditText) flAdress.findViewById(FormLayout.resIDEditTextBuilding);
							if (building!=null)
								building.setVisibility(View.GONE);
							if (buildingView!=null) {
								buildingView.setText(result2.get("RegBuilding"));
								buildingView.setVisibility(View.VISIBLE);
							}
							
							spinnerAddress = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerAddress);
							if (spinnerAddress!=null)
								spinnerAddress.setVisibility(View.GONE);
							
							addressView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewAddress);
							address = (EditText) flAdress.findViewById(FormLayout.resIDEditTextAddress);
							if (address!=null) address.setVisibility(View.VISIBLE);
							if (addressView!=null)
								addressView.setVisibility(View.GONE);
						} else {
							// The address spinner has "Select" at position 0, so position i maps
							// to listAddress.get(i - 1). For example, two addresses give three
							// items.
							if (listAddress.size() > 1) {
								// Spinner of address
								address = (EditText) flAdress.findViewById(FormLayout.resIDEditTextAddress);
								addressView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewAddress);
								if (address!=null)
									address.setVisibility(View.GONE);
								if (addressView!=null)
									addressView.setVisibility(View.GONE);
								
								building = (EditText) flAdress.findViewById(FormLayout.resIDEditTextBuilding);
								buildingView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewBuilding);
								if (building!=null)
									building.setVisibility(View.GONE);
								if (buildingView!=null)
									buildingView.setVisibility(View.GONE);
								
								spinnerAddress = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerAddress);
								if (spinnerAddress!=null) {
									String[] addressItems = new String[listAddress.size() + 1];
									addressItems[0] = "Select";
									for (int i=0; i<listAddress.size(); i++)
										addressItems[i+1] = listAddress.get(i)[0];
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(flAdress.getContext(), android.R.layout.simple_spinner_item, addressItems);
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spinnerAddress.setAdapter(adapter);
									spinnerAddress.setVisibility(View.VISIBLE);
								}
								
								spinnerBuilding = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerBuilding);
								if (spinnerBuilding!=null)
									spinnerBuilding.setVisibility(View.GONE);
							} else {
								spinnerAddress = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerAddress);
								if (spinnerAddress!=null)
									spinnerAddress.setVisibility(View.GONE);
								
								address = (EditText) flAdress.findViewById(FormLayout.resIDEditTextAddress);
								addressView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewAddress);
								if (listAddress.get(0)[0].length() > 0) {
									if (addressView!=null) {
										addressView.setVisibility(View.VISIBLE);
										addressView.setText(listAddress.get(0)[0]);
									}
									if (address!=null)
										address.setVisibility(View.GONE);
								} else {
									if (addressView!=null)
										addressView.setVisibility(View.GONE);
									if (address!=null)
										address.setVisibility(View.VISIBLE);
								}
								
								// A single piece means the address carries no building list.
								if (listAddress.get(0).length == 1) {
									spinnerBuilding = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerBuilding);
									if (spinnerBuilding!=null)
										spinnerBuilding.setVisibility(View.GONE);
									
									building = (EditText) flAdress.findViewById(FormLayout.resIDEditTextBuilding);
									buildingView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewBuilding);
									if (building!=null) building.setVisibility(View.GONE);
									if (buildingView!=null) {
										buildingView.setVisibility(View.VISIBLE);
										buildingView.setText(result2.get("RegBuilding"));
									}
								} else {
									building = (EditText) flAdress.findViewById(FormLayout.resIDEditTextBuilding);
									buildingView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewBuilding);
									if (listAddress.get(0).length > 1) {
										// When exactly one building is listed and it equals the
										// building already entered, it is shown as fixed text
										// instead of offering a choice.
										if (listAddress.get(0).length == 2 && listAddress.get(0)[1].equals(result2.get("RegBuilding"))) {
											spinnerBuilding = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerBuilding);
											if (spinnerBuilding!=null)
												spinnerBuilding.setVisibility(View.GONE);
											
											if (building!=null)
												building.setVisibility(View.GONE);
											if (buildingView!=null) {
												buildingView.setVisibility(View.VISIBLE);
												buildingView.setText(result2.get("RegBuilding"));
											}
										} else {
											if (building!=null)
												building.setVisibility(View.GONE);
											if (buildingView!=null)
												buildingView.setVisibility(View.GONE);
											
											spinnerBuilding = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerBuilding);
											if (spinnerBuilding!=null) {
												// The items are "Select", then the buildings at the
												// same indexes as in the entry, then "Other". For
												// example, ["12 Road","A","B"] gives
												// ["Select","A","B","Other"], four items.
												String[] addressItems = new String[listAddress.get(0).length+1];
												addressItems[0] = "Select";
												for (int i = 1; i < listAddress.get(0).length; i++)
													addressItems[i] = listAddress.get(0)[i];
												addressItems[listAddress.get(0).length] = "Other";
												ArrayAdapter<String> adapter = new ArrayAdapter<String>(flAdress.getContext(), android.R.layout.simple_spinner_item, addressItems);
												adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
												spinnerBuilding.setAdapter(adapter);
												spinnerBuilding.setVisibility(View.VISIBLE);
											}
										}
									}
								}
							}
						}

						// Country address
						countrys = (EditText) flAdress.findViewById(FormLayout.resIDEditTextCountry);
						
						countryView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewCountry);
						// Only a non-empty country replaces the field. Otherwise the field keeps
						// its reset state of visible and empty.
						if (country != null && country.length() > 0) {
							if (countrys!=null)
								countrys.setVisibility(View.GONE);
							if (countryView!=null) {
								countryView.setText(country);
								countryView.setVisibility(View.VISIBLE);
							}
						}
						
						// City address 
						citys = (EditText) flAdress.findViewById(FormLayout.resIDEditTextCity);
						
						cityView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewCity);
						if (city != null && city.length() > 0) {
							if (citys!=null)
								citys.setVisibility(View.GONE);
							if (cityView!=null) {
								cityView.setText(city);
								cityView.setVisibility(View.VISIBLE);
							}
						}
						else {
							if (citys!=null)
								citys.setVisibility(View.VISIBLE);
							if (cityView!=null) {
								cityView.setVisibility(View.GONE);
							}
						}
						
						// Region address
						regions = (EditText) flAdress.findViewById(FormLayout.resIDEditTextRegion);
						
						regionView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewRegion);
						if (region != null && region.length() > 0) {
							if (regions!=null)
								regions.setVisibility(View.GONE);
							if (regionView!=null) {
								regionView.setText(region);
								regionView.setVisibility(View.VISIBLE);
							}
						} else {
							if (regions!=null)
								regions.setVisibility(View.VISIBLE);
							if (regionView!=null) {
								regionView.setVisibility(View.GONE);
							}
						}

						// When all five parts are shown as fixed text, the alternate header
						// replaces the normal one.
						if (((TextView) flAdress.findViewById(FormLayout.resIDTextViewAddress)).getVisibility() == View.VISIBLE && 
								((TextView) flAdress.findViewById(FormLayout.resIDTextViewBuilding)).getVisibility()
								 == View.VISIBLE && ((TextView) flAdress.findViewById(FormLayout.resIDTextViewCity)).getVisibility() == View.VISIBLE
								 && ((TextView) flAdress.findViewById(FormLayout.resIDTextViewRegion)).getVisibility() == View.VISIBLE &&
								 ((TextView) flAdress.findViewById(FormLayout.resIDTextViewCountry)).getVisibility() == View.VISIBLE)
						{
							th = (TextView) flAdress.findViewById(FormLayout.resIDFormHeader);
							TextView th1 = (TextView) flAdress.findViewById(FormLayout.resIDFormHeader1);
							
							if (th!=null)
								th.setVisibility(View.GONE);
							if (th1!=null)
								th1.setVisibility(View.VISIBLE);
						} else {
							th = (TextView) flAdress.findViewById(FormLayout.resIDFormHeader);
							TextView th1 = (TextView) flAdress.findViewById(FormLayout.resIDFormHeader1);
							
							if (th!=null)
								th.setVisibility(View.VISIBLE);
							if (th1!=null)
								th1.setVisibility(View.GONE);
						}
						
						flipPage(1, 1);
						hideDelay = 2000;
						break;
						
					// This is the final page. The conversion call runs immediately, because
					// runOnUiThread executes at once when already on the UI thread. Any exception
					// is dropped, so analytics cannot stop the dismiss setup below.
					case 3:
						//Analytics 
						if (GetJar.isEnabledGetJarAnalytics()) {
							//GetJar Start Conversion Events
							FormActivity.this.runOnUiThread(new Runnable() {
								public void run() {
									try {
										GetJar.callConversionApi(getBaseContext(), GetJar.ConversionEvents.CONVERSION);
									}
									catch (Exception e) {
										
									}
								}
							});
						}					
						
						// signal the caller that we are back to menu with actions
						// progressed
						fl.getPopup().setDismissAction(
							new Runnable() {

								@Override
								public void run() {
									// This result code differs from the RESULT_OK used by the
									// other success paths.
									FormActivity.this.setResult(0x7f);
									FormActivity.this.finish();
								}
							}
						);
						// The long delay keeps the success text up before the dismiss action
						// finishes the activity.
						hideDelay = 22000;
					}
					
				} else {
					if (lastResponseCode == 10) {
						returnToMenu(response);
						
						return;
					}
				}

				// delay is passed shifted left by two, low bits clear
				fl.showPopup(response, hideDelay << 2 | 0);
				
			}
		});
	}
}
