package com.qualeza.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.qualeza.and_serverconn.QualeZaFormListener;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts one of several numbered forms, chosen by FORM_TYPE, and receives server responses. Every
 * view change is posted through runOnUiThread, so these callbacks may be called from any thread.
 */
public class FormActivity extends Activity implements QualeZaFormListener,FormComboBox.OnSelectionChangedListener
{
	/**
	 * Static, so it is shared by every FormActivity. It is set from the status 141 response before
	 * form 26 is started.
	 */
	private static String urlWebForm = "";
	
	private FormLayout mForm;
	messagesAdapter adapter;
	private int mType;
	private int mState;	
	/**
	 * Static and null until the first successful countries response. It maps a country description
	 * to its prefix.
	 */
	static HashMap<String, String> mPrefixesForCountries ;
	private int mCardType;
	/**
	 * Rebuilt on each registration response. Each element is an address line followed by its
	 * buildings. It must be non-null before that response arrives, since it is cleared there.
	 */
	private List<String[]> listAddress;
	private boolean mNeedChangePIN = false;

    private ViewFlipper mFormFlipper;
	
	@Override
	public void cardBrandsResponse(boolean isOk,final String message,final int statusCode,String response2)
	{
		if (isOk) {
	   		  runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						Intent myIntent=new Intent();
				   		myIntent.putExtra("FORM_TYPE", 0);
				   		myIntent.putExtra("CARD_TYPE",mCardType);
				   		// The request code is the card type, so the result handler gets the card
				   		// type back as its requestCode.
				   		FormActivity.this.startActivityForResult(myIntent.setClass(FormActivity.this, FormActivity.class),mCardType);
					}
				});
		} else {
			// status 10: the connection has expired
			if (statusCode == 10) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				    	returnToMenu(message);
					}
				});
			} else {
		   		runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						mForm.showPopup(message,12000);
					}
				});
			}
		}
	}	
	
	@Override
	public void cardDetailsOperationResponse(boolean isOk,final String message,final int statusCode,byte cmd,String cardNumber,final String cardsMaskedNOs,byte isOwner,String receipient,String contactDetails,String status,String customerCode,String cardID,String agentCode) 
	{
		if (isOk) {
	   		  runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						Spinner spCardsMaskedNOs = (Spinner)mForm.findViewById(FormLayout.resIDSpinnerCardList); 
						if (spCardsMaskedNOs!=null) {
				            // The masked numbers are comma-separated. For example, "a,b" gives two
				            // spinner items, and an empty string gives one blank item.
				            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FormActivity.this, android.R.layout.simple_spinner_item,cardsMaskedNOs.split(","));						            
				            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				            spCardsMaskedNOs.setAdapter(dataAdapter);
						}						
					}
				});
		} else {
			// Any other failure leaves the screen unchanged.
			if (statusCode == 10) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				    	returnToMenu(message);
					}
				});
			}
		}
	}


	
	@Override
	public void changePasscodeResponse(boolean isOk, final String message, final byte statusCode) {
		if (isOk) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mForm.getPopup().run();
					// The dismiss action is set before the popup shows, so closing the success
					// message finishes the activity. With no message, the activity finishes at
					// once.
					mForm.getPopup().setDismissAction(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					});					
					mNeedChangePIN=false;
					if(message != null && message.length()>0) {
						mForm.showPopup(message, 28000);
					} else {
						finish();
					}
				}
			});
		} else {
			// The status is a byte, so only 1 to 127 log the user out. The message is handed to
			// the menu and the activity closes. Zero or negative values only show the message.
			if (statusCode > 0) {
				((QualeZaApplication)getApplication()).setLoggedIn(null);
				MenuActivity.setGameReturnMessage(message);
				finish();
			} else { 
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						// An empty or null message shows nothing.
						if(message != null && message.length() > 0) {
							mForm.showPopup(message, 12000);
						}					
					}
				});
			}
		}		
	}
	

	
	@Override
	public void countriesListResponse(boolean isOk,final String message,final int statusCode,final String countriesList) {
		if (isOk) {
	   		  runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// entries are "description,prefix" separated by ';'
						String[] countries = countriesList.split(";");
						int countriesLength = countries.length;
						String[] desc_prefix;
						// The map is replaced, not merged, on each successful response.
						mPrefixesForCountries = new HashMap<String, String>();
						for (int i = 0; i < countriesLength; i++) {
							desc_prefix = countries[i].split(",");
							mPrefixesForCountries.put(desc_prefix[0], desc_prefix[1]);
						}
						
						mForm.getPopup().run();

				   		Intent myIntent=new Intent();
				   		myIntent.putExtra("FORM_TYPE", 30);
				   		// The state is reset before form 30 opens. Its result returns with request
				   		// code 6745.
				   		mState = -1;
				   		FormActivity.this.startActivityForResult(myIntent.setClass(FormActivity.this, FormActivity.class),6745);						
					}
				});
		} else {		
			if (statusCode == 10) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				    	returnToMenu(message);
					}
				});
			} else {
		   		runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						mForm.showPopup(message,12000);
					}
				});
			}
		}
	}
	
	@Override
	public void editRegistrationInfoResponse(boolean isOk,final String message,final int statusCode,final String country,final String region,final String city,final String address,final List<String> mLastListAddress,final String mLastPostCode) {
		// These page lookups run on the calling thread, before the UI work is posted.
		final FormLayout formActionFlipper = (FormLayout)mFormFlipper.getCurrentView();
		final FormLayout formWaitFlipper = (FormLayout)mFormFlipper.getChildAt(0);
		final FormLayout formConfirmFlipper = (FormLayout)mFormFlipper.getChildAt(1);
		HashMap <String,String>mapInitial = ((FormLayout)mFormFlipper.getChildAt(0)).getResult2();
		 
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				formActionFlipper.getPopup().run();
				int formType = mFormFlipper.getDisplayedChild();
				if (isOk) {
					// The displayed page index picks the step. Page 0 fills in page 1 and flips to
					// it. Page 1 is the last step, and closing its message finishes the activity.
					switch (formType) {
						// Page 1 is first reset to blanks, with free-text fields shown and
						// selectors hidden. The country is the exception: it is shown read-only.
						// The branches below then only change what the address list requires.
						case 0:
							EditText editTextPostcode = (EditText)formWaitFlipper.findViewById(FormLayout.resIDEditTextPostcode);
							if (editTextPostcode != null) {
								editTextPostcode.setText(mLastPostCode);
							}
							
							EditText editTextAddress = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextAddress);
							if (editTextAddress != null) {
								editTextAddress.setText("");
								editTextAddress.setVisibility(View.VISIBLE);
							}
							
							TextView textViewAddress = (TextView)formConfirmFlipper.findViewById(FormLayout.resIDTextViewAddress);
							if (textViewAddress != null) {
								textViewAddress.setText("");
								textViewAddress.setVisibility(View.GONE);
							}
							
							EditText editTextBuilding = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextBuilding);
							if (editTextBuilding != null) {
								editTextBuilding.setText("");
								editTextBuilding.setVisibility(View.VISIBLE);
							}
							
							TextView textViewBuilding = (TextView)formConfirmFlipper.findViewById(FormLayout.resIDTextViewBuilding);
							if (textViewBuilding != null) {
								textViewBuilding.setText("");
								textViewBuilding.setVisibility(View.GONE);
							}
							
							EditText editTextCity = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextCity);
							if (editTextCity != null) {
								editTextCity.setText("");
								editTextCity.setVisibility(View.VISIBLE);
							}
							
							TextView textViewCity = (TextView)formConfirmFlipper.findViewById(FormLayout.resIDTextViewCity);
							if (textViewCity != null) {
								textViewCity.setText("");
								textViewCity.setVisibility(View.GONE);
							}
							
							EditText editTextRegion = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextRegion);
							if (editTextRegion != null) {
								editTextRegion.setText("");
								editTextRegion.setVisibility(View.VISIBLE);
							}
							
							TextView textViewRegion = (TextView)formConfirmFlipper.findViewById(FormLayout.resIDTextViewRegion);
							if (textViewRegion != null) {
								textViewRegion.setText("");
								textViewRegion.setVisibility(View.GONE);
							}
							
							EditText editTextCountry = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextCountry);
							if (editTextCountry != null) {
								editTextCountry.setText("");
								editTextCountry.setVisibility(View.GONE);
							}
							
							TextView textViewCountry = (TextView)formConfirmFlipper.findViewById(FormLayout.resIDTextViewCountry);
							if (textViewCountry != null) {
								textViewCountry.setText("");
								textViewCountry.setVisibility(View.VISIBLE);
							}							
							
							Spinner spinnerAddress = (Spinner)formConfirmFlipper.findViewById(FormLayout.resIDSpinnerAddress);
							if (spinnerAddress!=null) {
	    						String list[] = new String[] {"Select"};
	    						ArrayAdapter<String> addressDataAdapter = new ArrayAdapter<String>(formConfirmFlipper.getContext(), android.R.layout.simple_spinner_item, list);
	    						addressDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    						spinnerAddress.setAdapter(addressDataAdapter);
	    						spinnerAddress.setSelection(0);
	    						spinnerAddress.setVisibility(View.GONE);
							}
							
							Spinner spinnerBuilding = (Spinner)formConfirmFlipper.findViewById(FormLayout.resIDSpinnerBuilding);
							if (spinnerBuilding!=null) {
	    						String list[] = new String[] {"Select"};
	    						ArrayAdapter<String> addressDataAdapter = new ArrayAdapter<String>(formConfirmFlipper.getContext(), android.R.layout.simple_spinner_item, list);
	    						addressDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    						spinnerBuilding.setAdapter(addressDataAdapter);
	    						spinnerBuilding.setSelection(0);
	    						spinnerBuilding.setVisibility(View.GONE);
							}
							
							final String[] sepCurly = new String[]{"&"};
							
							listAddress.clear();
							
							if (mLastListAddress != null && !mLastListAddress.isEmpty()) {
								for (int iPos = 0; iPos < mLastListAddress.size(); iPos++) {
									// Each entry is an address line followed by its buildings,
									// joined by "&", and every part is URL-decoded. For example,
									// "Main St&1&2" becomes {"Main St", "1", "2"}. Trailing empty
									// parts are dropped by split.
									String [] tmpArr = mLastListAddress.get(iPos).split(sepCurly[0]);
									for (int i = 0; i < tmpArr.length; i++) {
										tmpArr[i] = MenuActivity.decodeURL(tmpArr[i]);
									} 
									listAddress.add(tmpArr);
								}
							}
							
							// An empty list, or a first entry whose address line is empty, leaves
							// the address and building as free text: the address comes from the
							// response and the building from the initial page's "RegBuilding"
							// value.
							if (listAddress.isEmpty() || listAddress.get(0)[0].length() == 0) {
								// Building
								if (spinnerBuilding!=null) {
									spinnerBuilding.setVisibility(View.GONE);
								}
								editTextBuilding = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextBuilding);
								if (editTextBuilding!=null) {
									editTextBuilding.setText(mapInitial.get("RegBuilding"));
									editTextBuilding.setVisibility(View.VISIBLE);
								}
								if (spinnerAddress!=null) {
									spinnerAddress.setVisibility(View.GONE);
								}
								editTextAddress = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextAddress);
								if (editTextAddress!=null) {
									editTextAddress.setText(address);
									editTextAddress.setVisibility(View.VISIBLE);
								}
								
							} else {
								if (listAddress.size() > 1) {
									// Needs Address selector
									if (editTextAddress!=null) {
										editTextAddress.setVisibility(View.GONE);
									}
									if (spinnerAddress!=null) {
	    								// The list holds one slot more than the number of
	    								// addresses for the leading "Select". For example, three
	    								// addresses give four items. The building is left hidden
	    								// here.
	    								String[] list =new String[listAddress.size()+1];
	    								list[0]="Select";							
	    								for (int i = 0; i < listAddress.size(); i++) {
	    									list[i+1]=listAddress.get(i)[0];
	    								}
	    								ArrayAdapter<String> addressDataAdapter = new ArrayAdapter<String>(formConfirmFlipper.getContext(), android.R.layout.simple_spinner_item, list);
	    								addressDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    								spinnerAddress.setAdapter(addressDataAdapter);
	    								spinnerAddress.setSelection(0);
	    								spinnerAddress.setVisibility(View.VISIBLE);
									}
									
									if (spinnerBuilding!=null) {
										spinnerBuilding.setVisibility(View.GONE);
									}
									
								} else {
									// listAddress.size() == 1
									if (spinnerAddress!=null) {
										spinnerAddress.setVisibility(View.GONE);
									}
									if (editTextAddress!=null) {
										editTextAddress.setText(listAddress.get(0)[0]);
										editTextAddress.setVisibility(View.VISIBLE);
									}
									
									// With a single address, the number of parts decides the
									// building input: one part leaves an empty building field, two
									// parts prefill it, and more parts switch to a selector.
									if (listAddress.get(0).length == 1) {
										// Only Address Line is present without building name or number
										if (spinnerBuilding!=null) {
											spinnerBuilding.setVisibility(View.GONE);
										}
										editTextBuilding = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextBuilding);
										if (editTextBuilding != null) {
											editTextBuilding.setVisibility(View.VISIBLE);
										}
										
									} else if (listAddress.get(0).length > 1) {
										editTextBuilding = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextBuilding);
										if (listAddress.get(0).length == 2) {
											if (spinnerBuilding!=null) {
												spinnerBuilding.setVisibility(View.GONE);
											}
											if (editTextBuilding!=null) {
												editTextBuilding.setText(listAddress.get(0)[1]);
												editTextBuilding.setVisibility(View.VISIBLE);
											}
										} else {
											// several buildings: offer them in the building selector
											if (editTextBuilding!=null) {
												editTextBuilding.setVisibility(View.GONE);
											}
											if (spinnerBuilding != null) {
												// The list holds "Select", then the buildings, then
												// "Other". For example, {"Main St", "1", "2"} gives
												// four items: "Select", "1", "2", "Other".
												String[] list =new String[listAddress.get(0).length+1];
												list[0]="Select";
												int i = 1;
												while (i < listAddress.get(0).length) {
													list[i]=listAddress.get(0)[i];
													i++;
												}
												list[listAddress.get(0).length] = "Other";
												
		    									ArrayAdapter<String> addressDataAdapter = new ArrayAdapter<String>(formConfirmFlipper.getContext(), android.R.layout.simple_spinner_item, list);
		    									addressDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    									spinnerBuilding.setAdapter(addressDataAdapter);
		    									spinnerBuilding.setSelection(0);
		    									spinnerBuilding.setVisibility(View.VISIBLE);
		    								}
										}
									}
								}
							}
							
							// Country, city and region are filled on every path, whichever address
							// branch ran.
							textViewCountry = (TextView)formConfirmFlipper.findViewById(FormLayout.resIDTextViewCountry);
							if (textViewCountry!=null) {
								textViewCountry.setText(country);
								textViewCountry.setVisibility(View.VISIBLE);
							}
							editTextCity = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextCity);
							if (editTextCity!=null) {
								editTextCity.setText(city);
								editTextCity.setVisibility(View.VISIBLE);
							}							
							editTextRegion = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextRegion);
							if (editTextRegion!=null) {
								editTextRegion.setText(region);
								editTextRegion.setVisibility(View.VISIBLE);
							}							
							
							flipPage(1,1);
							break;
							
						case 1:
							mForm.getPopup().setDismissAction(new Runnable(){
								@Override
								public void run() {
									finish();									
								}
							});
							// This popup's dismiss action finishes the activity, closing the
							// registration edit.
							mForm.showPopup(message, 88000);
							break;
						default:
							break;
					}
				} else {
					if (statusCode == 10) {
						returnToMenu(message);
					} else {
						mForm.showPopup(message, 12000);
					}
				}
			}
		});		
	}

	@Override
	public void facebookRequestResponse(boolean isOk,final String message,final int statusCode,final byte actionID,final Object[] otherFields) {
		if (isOk) {
	   		  runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						// status 141: the response carries the URL of the web form
						if (statusCode == 141) {
							// This already runs on the UI thread, so runOnUiThread executes the
							// block at once rather than queuing it.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									String fbURL = (String) otherFields[0];
									urlWebForm = (String) otherFields[0];
									// With a message, form 26 opens only after the popup is
									// dismissed. Without one, it opens immediately.
									if(message != null && message.length() > 0) {
										mForm.getPopup().setDismissAction(new Runnable() {
											@Override
											public void run() {
												String fromForm = "";
												// Only form type 25 sets a source, "MessageForm".
												// Every other type passes an empty string.
												switch (mType) {
													case 25:
														fromForm = "MessageForm";
														break;
												}
												Intent myIntent=new Intent();
												myIntent.putExtra("FROM",fromForm);
												myIntent.putExtra("FORM_TYPE", 26);
												FormActivity.this.startActivity(myIntent.setClass(FormActivity.this, FormActivity.class));
											}
										});
										mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(message), 8000);
									} else {
										String fromForm = "";
										switch (mType) {
											case 25:
												fromForm = "MessageForm";
												break;
										}
										Intent myIntent=new Intent();
										myIntent.putExtra("FROM",fromForm);
										myIntent.putExtra("FORM_TYPE", 26);
										FormActivity.this.startActivity(myIntent.setClass(FormActivity.this, FormActivity.class));
									}
								}
							});							
						} else if (actionID == 30) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(message != null && message.length() > 0) {
										mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(message), 8000);
									}
									if (mForm != null) {
										Button btFaceBook = (Button) mForm.findViewById(FormLayout.resIDButtonAction1);
										if (btFaceBook != null) btFaceBook.setVisibility(View.GONE);
									}
								}
							});
						} else if (actionID == 50) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(message != null && message.length() > 0) {
										mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(message), 8000);
									}
									if (mForm != null) {
										Button btWebPermissions = (Button) mForm.findViewById(FormLayout.resIDButtonAction2);
										if (btWebPermissions != null) btWebPermissions.setVisibility(View.GONE);
									}
								}
							});
						} else if (actionID == 60) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(message != null && message.length() > 0) {
										mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(message), 8000);
									}
								}
							});							
						} else if (actionID == 20) {
						}
					}
				});
		} else {
			if (statusCode == 10) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				    	returnToMenu(message);
					}
				});
			} else {
		   		runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						if(message != null && message.length() > 0) {
							// Failure messages get the same currency font replacement as success
							// messages.
							mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(message), 8000);
						}					
					}
				});
			}
		}
	}
	
}
