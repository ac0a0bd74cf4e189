package com.qualeza.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ViewFlipper;
import com.qualeza.and_serverconn.QualeZaFormListener;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import java.util.HashMap;

/**
 * One activity serves many forms, and mType selects which fields are read and which request is
 * sent on OK.
 */
public class FormActivity extends Activity implements QualeZaFormListener, FormComboBox.OnSelectionChangedListener
{
	/**
	 * When this is null the activity shows the single form mForm instead of a multi-page flipper.
	 */
	private ViewFlipper mFormFlipper;
	private FormLayout mForm;
	private int mType;
	private int mState;

	// Facebook data
	public static String userFbAccesToken;
	public static long userFbAccesExpire;
	public static String userName;
	/**
	 * This decides whether a login with a stored account ID resends the Facebook token.
	 */
	public static boolean bAccesChange = false;
	static SharedPreferences mPrefs;

	/**
	 * Set on registration page 0 and reused by the later pages.
	 */
	private String phoneNoComplete;

	/**
	 * True between a confirmation popup and the next OK press, which then carries out the action.
	 */
	private boolean mConfirmState;
	private boolean mConfirmAddressState = false;

	/**
	 * This is the shared OK handler. Every branch either shows a validation popup or sends one
	 * network request.
	 */
	private View.OnClickListener mOkListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{

			// The click sound plays only when sound resources are loaded.
			if( SoundManager.resSound != null )
				SoundManager.playSound( MenuLayout.mSoundSelect, false );
			hideKeyboard();

			QualeZaApplication app = ((QualeZaApplication)getApplication());


			FormLayout topForm = null;

			if (mFormFlipper != null)
				topForm = (FormLayout) mFormFlipper.getCurrentView();
			else
				topForm = mForm;

			// The address-confirmation step runs only once. The flag is cleared and mState is set
			// to -1, so the next OK press goes through the normal switch instead of opening form
			// 23 again. The result comes back with request code 6735.
			if (( mConfirmAddressState ) && (mState == 6))
			{
				mConfirmAddressState = false;

				topForm.getPopup().run();

				Intent i = new Intent();
				i.putExtra( "FORM_TYPE", 23 );
				startActivityForResult(i.setClass(FormActivity.this, FormActivity.class), 6735);

				mState = -1;
			}
			else
			{

				switch( mType )
				{
				case 0:
				case 22:
				{
					// Both pages are merged into page 0's map. On duplicate keys the value from
					// page 1 wins.
					HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 0 )).getResult2();
					results.putAll(((FormLayout)mFormFlipper.getChildAt( 1 )).getResult2());

					QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo(app.getRegistrationInfo());

					info.setRegistrationField("CardBrand", results.get("CardType"));

					String tempStr = results.get("CardHolder");
					if(tempStr.equals(""))
					{
						topForm.showPopup("Please insert a valid card holder name", 8000);
						break;
					}

					info.setRegistrationField("CardHolder", tempStr);
					if(
							(results.get("CardType").equals("Maestro/Switch")) ||
							(results.get("CardType").equals("Solo"))
					)
					{
						// Maestro/Solo cards accept 16, 18 or 19 characters and send the entered
						// issue number. All other cards need exactly 16 characters and send issue
						// number "00".
						int errorCase = results.get("CardNumber").length();
						if((errorCase != 16) && (errorCase != 18) && (errorCase != 19))
						{
							topForm.showPopup("The card number must have 16, 18 or 19 digits", 8000);
							break;
						}
						info.setRegistrationField("CardNumber", results.get("CardNumber"));
						info.setRegistrationField("CardIssueNo", results.get("IssueNumber"));
					}
					else
					{
						if(results.get("CardNumber").length() != 16)
						{
							topForm.showPopup("The card number must have 16 digits", 8000);
							break;
						}
						info.setRegistrationField("CardNumber", results.get("CardNumber"));
						info.setRegistrationField("CardIssueNo", "00");
					}
					int tempYear  = 0;
					int tempMonth = 0;
					// If the year fails to parse, the month is never read and stays 0. If only the
					// month fails, the parsed year is reset to 0. Either way isValidDate receives
					// year 0.
					try
					{
						tempYear  = Integer.parseInt(results.get("ExpiryYear"));
						tempMonth = Integer.parseInt(results.get("ExpiryMonth"));
					}
					catch(NumberFormatException ex)
					{
						tempYear = 0;
					}
					if(!isValidDate(-1, tempMonth, tempYear))
					{
						topForm.showPopup("Please insert a valid expiry date", 8000);
						break;
					}
					// Month and year are joined exactly as parsed, without zero padding. For
					// example, month 3 and year 2027 give "3-2027".
					info.setRegistrationField("CardExpDate", String.valueOf(tempMonth) + "-" + String.valueOf(tempYear));

					// The card checks run on every press. On the first page, passing them only
					// moves on to the address page, and nothing is sent yet.
					if( mFormFlipper.getDisplayedChild() == 0 )			// Address form
					{
						flipPage( 1, 1 );
						break;
					}

					// The fields are checked in order and the first empty one stops with a popup.
					// info is filled field by field, but it is only sent once all of them pass.
					String address=  results.get("RegAddress");
					if(address.equals(""))
					{
						topForm.showPopup("Please insert a valid address", 8000);
					}
					else
					{
						info.setRegistrationField("Address", address);
						String city=  results.get("RegCity");
						if(city.equals(""))
						{
							topForm.showPopup("Please insert a valid city", 8000);
						}
						else
						{
							info.setRegistrationField("City", city);
							String region=  results.get("RegRegion");
							if(region.equals(""))
							{
								topForm.showPopup("Please insert a valid state/region", 8000);
							}
							else
							{
								info.setRegistrationField("State", region);
								String postCode=  results.get("RegPostcode");
								if(postCode.equals(""))
								{
									topForm.showPopup("Please insert a valid postcode", 8000);
								}
								else
								{
									info.setRegistrationField("ZipCode", postCode);
									if( mType == 0 )
									{
										// A CARD_TYPE of 1, which is also the default, is worded
										// as credit; any other value as debit.
										topForm.showPopup("Registering the new " + (getIntent().getIntExtra("CARD_TYPE", 1) == 1 ? "credit" : "debit") + " card", 1);
									}
									else if( mType == 22 )
									{
										// The ID list and the masked-number list are split on
										// commas and indexed by the same position, so both must
										// list the cards in the same order. CARD_INDEX is the
										// position found by form type 21 and defaults to 0.
										info.setRegistrationField("CardID", app.getNetworker().mLastCardDetailsIDs.split(",")[getIntent().getIntExtra("CARD_INDEX", 0)]);
										topForm.showPopup("Updating card details", 1);
									}
									app.getNetworker().registerNewCard(info);
								}
							}
						}
					}
				}
				break;

				case 12:
					{
						// mState 5 with mConfirmState set means the licence prompt is showing.
						// Accepting it clears both, so the next press validates the form instead.
						// A brand index not listed here shows an empty popup.
						if( (mState == 5) && mConfirmState )
						{
							app.setAcceptLicense( true );
							mConfirmState = false;
							mState        = -1;
							topForm.getPopup().run();

							String popupText = "";
							switch (QualeZaApplication.INDEX_PORTING_BRAND)
							{
							case 0:
								popupText = "Welcome to qualeZa Casino!\nPlease create an account.";
								break;
							case 1:
								popupText = "Welcome to PocketWin Casino!\nPlease create an account.";
								break;
							case 2:
								popupText = "Welcome to mmmPlay!\nPlease create an account.";
								break;
							case 3:
								popupText = "Welcome to Daltelin!\nPlease create an account.";
								break;
							}
							topForm.showPopup( popupText, 12000 );

						}
						else 
						if( validateFormPage( (FormLayout) mFormFlipper.getCurrentView(), mFormFlipper.getDisplayedChild() ) )
						{
							int nPage = mFormFlipper.getDisplayedChild();

							if( nPage == 0 )	// phone page
							{
								HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 0 )).getResult2();																		

								// Perform registration
								QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
								if (QualeZaApplication.sAffiliateID != null)
									info.setRegistrationField("AffiliateID", QualeZaApplication.sAffiliateID);

								info.setRegistrationField("Country", results.get("Country"));
								// The full number is stored in a field because the login, details
								// and address pages all resend it. For example, prefix "44" and
								// suffix "123456" give "44123456".
								phoneNoComplete = results.get("RegPhonePrefix") + results.get("RegPhoneSuffix");
								info.setRegistrationField("Phoneno", phoneNoComplete);

								// Each registration page sends its own step code: 5 for phone, 6
								// for login, 1 for details, 2 for the final address page.
								app.getNetworker().registerEx(info, (byte) 5);
								topForm.showPopup("Validating phone number...", 1);

							}
							else 
							if( nPage == 1 )/** Login */
							{
								HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 1 )).getResult2();																		

								// Perform registration
								QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
								if (QualeZaApplication.sAffiliateID != null)
									info.setRegistrationField("AffiliateID", QualeZaApplication.sAffiliateID);

								info.setRegistrationField("Password", results.get("RegPasscode"));
								info.setRegistrationField("UserName", results.get("RegUsername"));

								info.setRegistrationField("Phoneno", phoneNoComplete);

								app.getNetworker().registerEx(info, (byte) 6);

								topForm.showPopup("Validating login details...", 1);
							}
							else 
							if( nPage == 2 ) /** Details */
							{
								HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 2 )).getResult2();																		

								// Perform registration
								QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
								if (QualeZaApplication.sAffiliateID != null)
									info.setRegistrationField("AffiliateID", QualeZaApplication.sAffiliateID);
								info.setRegistrationField("Phoneno", phoneNoComplete);
								info.setRegistrationField("FirstName", results.get("RegFirstName"));
								info.setRegistrationField("LastName", results.get("RegLastName"));
								info.setRegistrationField("BirthDate", results.get("RegBirthYear") + "-" + results.get("RegBirthMonth") + "-" + results.get("RegBirthDay"));
								info.setRegistrationField("ZipCode", results.get("RegPostcode"));
								// The building is trimmed before sending on this page.
								info.setRegistrationField("Premise", results.get("RegBuilding").trim());

								app.getNetworker().registerEx(info, (byte) 1);

								topForm.showPopup("Checking age and ID...", 1);
							}
							else
							if( nPage == 3 ) /** Address Part */
							{
								// The final step merges all four pages, and on duplicate keys the
								// later pages override earlier ones. The whole registration is
								// then sent in one request.
								HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 0 )).getResult2();																		
								results.putAll( ((FormLayout)mFormFlipper.getChildAt( 1 )).getResult2() );
								results.putAll( ((FormLayout)mFormFlipper.getChildAt( 2 )).getResult2() );
								results.putAll( ((FormLayout)mFormFlipper.getChildAt( 3 )).getResult2() );

								// Perform registration
								QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
								if (QualeZaApplication.sAffiliateID != null)
									info.setRegistrationField("AffiliateID", QualeZaApplication.sAffiliateID);

								info.setRegistrationField("Country", results.get("Country"));
								info.setRegistrationField("Phoneno", phoneNoComplete);
								info.setRegistrationField("Password", results.get("RegPasscode"));
								info.setRegistrationField("UserName", results.get("RegUsername"));
								info.setRegistrationField("FirstName", results.get("RegFirstName"));
								info.setRegistrationField("LastName", results.get("RegLastName"));
								info.setRegistrationField("BirthDate", results.get("RegBirthYear") + "-" + results.get("RegBirthMonth") + "-" + results.get("RegBirthDay"));
								info.setRegistrationField("ZipCode", results.get("RegPostcode"));
								info.setRegistrationField("Premise", results.get("RegBuilding"));
								info.setRegistrationField("Address", results.get("RegAddress"));
								info.setRegistrationField("City", results.get("RegCity"));
								info.setRegistrationField("State", results.get("RegRegion"));

								app.getNetworker().registerEx(info, (byte) 2);
								topForm.showPopup("Registering a new account...", 1);

							}
						}
					}
					break;

				case 27:
				{

					// Is a facebook user
					boolean bUserHasFb = userFbAccesToken.length() > 0;						

					if( bUserHasFb )
					{
						mForm.showPopup("Connecting to server...", 1);
						String sTemp = null;
						String sTemp2 = null;
						// With no stored account the default is null. With a stored account and an
						// unchanged token (bAccesChange false), loginFB gets null for both token
						// and expiry. Otherwise it gets the current token and expiry.
						String sAccountID = mPrefs.getString("account_id", sTemp);
						// The expiry time is sent as its decimal string.
						String sFbAccesExpire = new Long(userFbAccesExpire).toString();
						if(sAccountID != null)
						{
							if(bAccesChange)
							{
								app.getNetworker().loginFB(sAccountID, userFbAccesToken, sFbAccesExpire);
							}
							else
							{
								app.getNetworker().loginFB(sAccountID, sTemp2, sTemp2);
							}
						}
						else
						{
							app.getNetworker().loginFB(sAccountID, userFbAccesToken, sFbAccesExpire);
						}
					}
					else
					{
						HashMap<String, String> results = mForm.getResult2();

						// The username must contain a non-space character, but the untrimmed value
						// is stored and sent.
						if( (results.get("RegUsername").trim().length() == 0) )
						{
							mForm.showPopup("Please enter a valid username", 8000);
						}
						else
						{
							userName = results.get("RegUsername");

							mForm.showPopup( "Connecting to server...", 1 );
							app.getNetworker().loginEx(results.get("RegUsername"), results.get("LoginPass"));
						}
					}
				}

				break;
				case 1:
				{
					HashMap<String, String> results = mForm.getResult2();
					// This is a two-press flow. The first valid press only asks for confirmation.
					// The second press sends the change and rereads the fields, so the match check
					// is not repeated then.
					if( mConfirmState )
					{
						mConfirmState = false;
						mForm.getPopup().run();
						mForm.showPopup("Sending request...", 1);
						app.getNetworker().changePlayerPasscode(app.getNetworker().mAccountID, results.get("OldPass"), results.get("NewPass"));
					}
					else if( !results.get("NewPass").equals(results.get("ConfirmPass")) )
					{
						mForm.showPopup("The passcodes do not match", 12000);
					}
					else
					{
						mConfirmState = true;
						mForm.showPopup("Are you sure you want to change the passcode?", 2, "No", "Yes");
					}
				}
				break;

				case 28:
					mForm.showPopup( "Please wait...", 1 );
					String tempGameName = "";
					// Brand 2, and any brand index not listed, leave the game name as an empty
					// string.
					switch(QualeZaApplication.INDEX_PORTING_BRAND)
					{
					case 0:
						tempGameName = "33";
						break;
					case 1:
						tempGameName = "59";
						break;
					case 2:
						tempGameName = "";
						break;
					case 3:
						tempGameName = "58";
						break;
					}

					// Is a facebook user
					boolean bUserHasFb = userFbAccesToken.length() > 0;

					Object[] params;
					// A Facebook user sends the game name followed by the expiry and the token.
					// Other users send only the game name.
					if( bUserHasFb )
					{
						params = new Object[]{tempGameName, new Long(userFbAccesExpire).toString(), FormActivity.userFbAccesToken };
					}
					else
					{
						params = new Object[]{tempGameName };
					}

					app.getNetworker().sendFacebookRequest( (byte) 60, params );

					break;
				case 21:
				{
					HashMap<String, String> results = mForm.getResult2();
					// j is the position of the selected masked number. Form type 22 uses it as
					// CARD_INDEX to pick the card ID.
					if(results.get("CardList").length() == 0)
					{
						mForm.showPopup("Please select a card from the list", 8000);
					}
					else
					{
						String[] maskedCards = app.getNetworker().mLastCardDetailsMaskedNOs.split(",");
						int j;
						for(j = 0; j < maskedCards.length; j++)
						{
							if(maskedCards[j].equals(results.get("CardList")))
								break;
						}

						Intent i = new Intent();
						i.putExtra( "FORM_TYPE", 22);
						i.putExtra( "CARD_INDEX", j);
						startActivityForResult(i.setClass(FormActivity.this, FormActivity.class), 0);
					}
				}
				break;

				case 3:
				case 4:
				{
					HashMap<String, String> results = mForm.getResult2();
					String sTemp = results.get("CardList");
					// The ID sent further down is taken from mLastCardDetailsIDs at the same index
					// i, so this loop's position must match the ID list's order. If nothing
					// matches, i ends equal to the array length.
					String[] cardsArrayN = app.getNetworker().mLastCardDetailsMaskedNOs.split(",");
					int i;
					for(i = 0; i < cardsArrayN.length;i++)
						if(sTemp.equals(cardsArrayN[i]))
							break;
					if(i==cardsArrayN.length)
					{
						mForm.showPopup("Please select a card from the list", 8000);
					}
					else
					{
						if(sTemp.equals(""))
						{
							mForm.showPopup("Please select a card from the list", 8000);

						}
						else
						{
							// The CVV2 must be exactly 3 characters.
							if(results.get("CVV2").length() != 3)
							{
								mForm.showPopup("Please insert a valid CVV2 code", 8000);
							}
							else
							{
								String tempStr = results.get("AmountDeposit");
								if( tempStr.equals("") )
								{
									mForm.showPopup("Please insert a valid deposit amount", 8000);
								}
								else
								{
									int tempDepositAmount = 0;
									try
									{
										// A break inside catch leaves the whole switch, so no
										// request is sent and mState stays unchanged.
										tempDepositAmount = getAmount(results.get("AmountDeposit"));

									}
									catch(Exception ex)
									{
										mForm.showPopup("Please insert a valid deposit amount", 8000);
										break;
									}
									// mState is set before the request is sent.
									mState = 2;
									mForm.showPopup("Processing your request\nPlease wait...", 1);
									String[] cardsArrayID = app.getNetworker().mLastCardDetailsIDs.split(",");
									app.getNetworker().sendBankingCCDepositRequest(app.getNetworker().mLastProviderID, cardsArrayID[i], results.get("CVV2"), tempDepositAmount);
								}
							}
						}
					}
				}
				break;


				case 5:
				{
					String sScratchCode = (String)mForm.getResult2().get("ScratchCode");

					// The scratch code must be exactly 16 characters.
					if( sScratchCode.length() != 16 )
					{
						mForm.showPopup("The scratch code must have 16 digits", 8000);
					}
					else
					{
						mState = 1;
						mForm.showPopup( "Processing your request\nPlease wait...", 1 );
						app.getNetworker().sendBankingScratchCardDepositRequest( sScratchCode );
					}

				}
				break;

				case 6:
				{
					HashMap<String, String> results = mForm.getResult2();
					// The voucher number must be exactly 19 characters.
					if( results.get("VoucherNumber").length() != 19 )
					{
						mForm.showPopup("Please insert a valid voucher number", 8000);
					}
					else
					{
						if( results.get("VoucherValue").equals("") )
						{
							mForm.showPopup("Please insert a valid voucher value", 8000);
						}
						else
						{
							mState = 4;
							int tempDepositAmount = 0;
							try
							{
								tempDepositAmount = getAmount(results.get("VoucherValue"));

							}
							catch(Exception ex)
							{
								mForm.showPopup("Please insert a valid amount", 8000);
								break;
							}
							mForm.showPopup( "Processing your request\nPlease wait...", 1 );
							app.getNetworker().sendBankingUkashDepositRequest( results.get("VoucherNumber"), tempDepositAmount );
						}
					}
				}
				break;

				case 7:
				{
					HashMap results = mForm.getResult2();
					mForm.showPopup( "Processing your request\nPlease wait...", 1 );

					// The search text is built as address, building and city separated by spaces,
					// then region and country after commas. For example: "High St 12 Leeds, Yorks,
					// UK".
					String address = (String)results.get("RegAddress") + " " + (String)results.get("RegBuilding") + " " + (String)results.get("RegCity") + ", " + (String)results.get("RegRegion") + ", " + (String)results.get("Country");
					app.getNetworker().locateUkashShop(address);
				}
				break;

				case 20:
				{
					HashMap<String, String> results = mForm.getResult2();

					mForm.showPopup("Connecting to server...", 1);

					int tempAmount;

					// "No limits" is sent as -1. mLastRGMaxDeposit is only updated when a numeric
					// limit parses.
					if( results.get("GamblingCombo").equals("No limits") )
					{
						tempAmount = -1;
					}
					else
					{						
						try
						{
							tempAmount = getAmount(results.get("GambLimits"));
							app.getNetworker().mLastRGMaxDeposit = tempAmount;
						}
						catch(Exception ex)
						{
							mForm.showPopup("Invalid value for gambling limits", 8000);
							break;
						}

					}
					QualeZaApplication.mTempRGLimit = tempAmount;
					app.getNetworker().setResponsibleGamblingLimits( tempAmount, 1 );
				}
				break;

				case 15:
				{
					HashMap<String, String> results = mForm.getResult2();
					// The phone number needs at least 6 characters. The SMS request uses mode 1;
					// the email referral below uses mode 2.
					if(results.get("ReferPhone").length() < 6)
					{
						mForm.showPopup("The phone number must be at least 6 digits long.", 8000);
					}
					else
					{
						mForm.showPopup("Please wait...", 1);

						Object[] smsData = new Object[]{app.getNetworker().mAccountID, results.get("ReferPhone"), QualeZaApplication.sGameID}; 
						app.getNetworker().referToAFriendRequest( (byte) 1, smsData );
					}
				}
				break;

				case 29:
				{
					HashMap<String, String> results = mForm.getResult2();
					if(results.get("ReferMail").length() < 6)
					{
						mForm.showPopup("Please enter a valid email address", 8000);
					}
					else
					{
						mForm.showPopup("Please wait...", 1);

						Object[] mailData = new Object[]{app.getNetworker().mAccountID, results.get("ReferMail"), QualeZaApplication.sGameID}; 
						app.getNetworker().referToAFriendRequest( (byte) 2, mailData );
					}
				}
				break;
				// LOGIN TO EXISTING ACCOUNT TYPE
				case 14:
				{
					HashMap<String, String> results = mForm.getResult2();
					if( (results.get("RegUsername").trim().length() == 0) )
					{
						mForm.showPopup("Please enter a valid username", 8000);
					}
					else
					{
						userName = results.get("RegUsername");

						mForm.showPopup( "Connecting to server...", 1 );
						app.getNetworker().loginEx(results.get("RegUsername"), results.get("LoginPass"));
					}
				}

				break;

				case 10:
				case 11:
				{
					HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 0 )).getResult2();
					results.putAll(((FormLayout)mFormFlipper.getChildAt( 1 )).getResult2());

					QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo(app.getRegistrationInfo());

					if( mType == 10 )
					{
						if(	(results.get("AmountWithdraw")).length() == 0)
						{
							topForm.showPopup("Please enter the amount you want to withdraw", 8000);
							break;
						}
					}
					else if( mType == 11 )
					{
						// 0: IBAN, 1: account number and sort code, 2: account number and swift code
						int accountKind = 0;
						long bankingUIFlags = QualeZaNetWorker.mLastBankingUIFlags;
						// If both flag bits are set, the second test runs last, so accountKind 2
						// (account number and swift code) wins over kind 1.
						if ((bankingUIFlags & 0x80000L) != 0)
						{
							accountKind = 1;
						}
						if ((bankingUIFlags & 0x100000L) != 0)
						{
							accountKind = 2;
						}

						if(((String)results.get("BankName")).length() == 0)
						{
							topForm.showPopup("Please enter your bank name", 8000);
							break;
						}
						if(accountKind == 1)
						{
							if(((String)results.get("AccountNumber")).length() == 0)
							{
								topForm.showPopup("Please enter your account number", 8000);
								break;
							}
							// The sort code must be three parts of exactly two characters each.
							// They are concatenated at send time, so "12", "34" and "56" become
							// "123456".
							if(((String)results.get("BankSort1")).length() != 2 ||
									((String)results.get("BankSort2")).length() != 2 ||
									((String)results.get("BankSort3")).length() != 2)
							{
								topForm.showPopup("Please enter a valid sort code", 8000);
								break;
							}
						}
						if(accountKind == 2)
						{
							if(((String)results.get("AccountNumber")).length() == 0)
							{
								topForm.showPopup("Please enter your account number", 8000);
								break;
							}
							if(((String)results.get("SwiftCode")).length() == 0)
							{
								topForm.showPopup("Please enter your swift code", 8000);
								break;
							}
						}
						if(accountKind == 0 && ((String)results.get("IBAN")).length() == 0)
						{
							topForm.showPopup("Please enter your IBAN code", 8000);
							break;
						}
						if(((String)results.get("AmountWithdraw")).length() == 0)
						{
							topForm.showPopup("Please enter the amount you want to withdraw", 8000);
							break;
						}
					}

					// After the withdrawal checks, the first page only flips to the
					// personal-details page.
					if( mFormFlipper.getDisplayedChild() == 0 )			// Withdraw form
					{
						flipPage( 1, 1 );
						break;
					}

					String firstName=  (String)results.get("RegFirstName");
					if(firstName.equals(""))
					{
						topForm.showPopup("Please insert a valid first name", 8000);
					}
					else
					{
						info.setRegistrationField("FirstName", firstName);
						String lastName=  (String)results.get("RegLastName");
						if(lastName.equals(""))
						{
							topForm.showPopup("Please insert a valid last name", 8000);
						}
						else
						{
							info.setRegistrationField("LastName", lastName);
							String address=  (String)results.get("RegAddress");
							if(address.equals(""))
							{
								topForm.showPopup("Please insert a valid address", 8000);
							}
							else
							{
								info.setRegistrationField("Address", address);
								String city=  (String)results.get("RegCity");
								if(city.equals(""))
								{
									topForm.showPopup("Please insert a valid city", 8000);
								}
								else
								{
									info.setRegistrationField("City", city);
									String region=  (String)results.get("RegRegion");
									if(region.equals(""))
									{
										topForm.showPopup("Please insert a valid state/region", 8000);
									}
									else
									{
										info.setRegistrationField("State", region);
										String postCode=  (String)results.get("RegPostcode");
										if(postCode.equals(""))
										{
											topForm.showPopup("Please insert a valid postcode", 8000);
										}
										else
										{
											info.setRegistrationField("ZipCode", postCode);
											int value = 0;
											try
											{
												value = getAmount((String)results.get("AmountWithdraw"));
											}
											catch(Exception ex)
											{
												Log.i("cucu", ex.getMessage());
												topForm.showPopup("Please insert a valid amount", 8000);
												break;
											}

											// Withdrawals also need two presses. The first press
											// shows the amount and sets mConfirmState. The second
											// press, after every check has passed again, sends the
											// request.
											if( mConfirmState )
											{
												mConfirmState = false;
												topForm.getPopup().run();
												topForm.showPopup("Processing your request\nPlease wait...", 1);
												if( mType == 10 )
												{
													app.getNetworker().sendBankingChequeWithdrawRequest( value, info );
												}
												else if( mType == 11 )
												{
													app.getNetworker().sendBankingDirectTransferWithdrawRequest( value,
															(String)results.get("BankName"),
															(String)results.get("AccountNumber"),
															(String)results.get("BankSort1") + (String)results.get("BankSort2") + (String)results.get("BankSort3"),
															(String)results.get("IBAN"),
															(String)results.get("SwiftCode"), info );
												}
											}
											else
											{
												mConfirmState = true;
												// The currency symbol index is currencyID minus 101,
												// so currencyID 101 reads element 0 and 103 reads
												// element 2. Any ID below 101 gives a negative
												// index.
												topForm.showPopup("Do you want to withdraw " + QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[(app.getNetworker().mLastBetSettings.currencyID-101)] + (String)results.get("AmountWithdraw") + "?", 2, "No", "Yes");
											}
										}
									}
								}
							}
						}
					}
				}
				break;

				case 9:
				{
					HashMap<String, String> results = mForm.getResult2();
					if(((String)results.get("CardList")).length() == 0)
					{
						mForm.showPopup("Please select a card from the list", 8000);
					}
					else if(((String)results.get("AmountWithdraw")).length() == 0)
					{
						mForm.showPopup("Please enter the amount you want to withdraw", 8000);
					}
					else
					{
						int value = 0;
						try
						{
							value = getAmount((String)results.get("AmountWithdraw"));
						}
						catch(Exception ex)
						{
							topForm.showPopup("Please insert a valid amount", 8000);
							break;
						}

						if( mConfirmState )
						{
							mConfirmState = false;
							topForm.getPopup().run();
							topForm.showPopup("Processing your request\nPlease wait...", 1);

							String[] cardsArrayN = app.getNetworker().mLastCardDetailsMaskedNOs.split(",");

							// The loop stops at the first masked number equal to the selected one.
							// That index then picks the card ID from the parallel ID list.
							int i=0;
							while((i < cardsArrayN.length)&&(!cardsArrayN[i].equals((String)results.get("CardList")))) i++;
							String[] cardsArrayID = app.getNetworker().mLastCardDetailsIDs.split(",");
							app.getNetworker().sendBankingCCWithdrawRequest(app.getNetworker().mLastProviderID, cardsArrayID[i], value );
						}
						else
						{
							mConfirmState = true;
							mForm.showPopup("Do you want to withdraw " + QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[(app.getNetworker().mLastBetSettings.currencyID-101)] + (String)results.get("AmountWithdraw") + "?", 2, "No", "Yes");
						}
					}
				}
				break;

				case 23:
					// The details page sends step 1 with only the details. The address page merges
					// both pages and sends step 3.
					if( validateFormPage( (FormLayout) mFormFlipper.getCurrentView(), mFormFlipper.getDisplayedChild() ) )
					{
						int nPage = mFormFlipper.getDisplayedChild();

						if( nPage == 0 )	/** Details */
						{
							HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 0 )).getResult2();

							QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
							info.setRegistrationField("FirstName", results.get("RegFirstName"));
							info.setRegistrationField("LastName", results.get("RegLastName"));
							info.setRegistrationField("BirthDate", results.get("RegBirthYear") + "-" + results.get("RegBirthMonth") + "-" + results.get("RegBirthDay"));
							info.setRegistrationField("ZipCode", results.get("RegPostcode"));
							info.setRegistrationField("Premise", results.get("RegBuilding").trim());

							app.getNetworker().editRegistrationInfo(info, (byte) 1);
							topForm.showPopup("Connecting to server...", 1);
						}
						else
						if( nPage == 1 )	/** Address Part */
						{
							HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 0 )).getResult2();
							results.putAll( ((FormLayout)mFormFlipper.getChildAt( 1 )).getResult2() );

							QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
							info.setRegistrationField("FirstName", results.get("RegFirstName"));
							info.setRegistrationField("LastName", results.get("RegLastName"));
							info.setRegistrationField("BirthDate", results.get("RegBirthYear") + "-" + results.get("RegBirthMonth") + "-" + results.get("RegBirthDay"));
							info.setRegistrationField("ZipCode", results.get("RegPostcode"));
							info.setRegistrationField("Premise", results.get("RegBuilding").trim());
							info.setRegistrationField("Address", results.get("RegAddress"));
							info.setRegistrationField("City", results.get("RegCity"));
							info.setRegistrationField("State", results.get("RegRegion"));

							app.getNetworker().editRegistrationInfo(info, (byte) 3);
							topForm.showPopup("Connecting to server...", 1);
						}
					}
					break;

				case 30:
				{
					HashMap<String, String> results = mForm.getResult2();
					// The checks run in order: username, matching passcodes, an email of at least
					// 6 characters, then country. Only the first failure is shown.
					if( (results.get("RegUsername").trim().length() == 0) )
					{
						mForm.showPopup("Please enter a valid username", 8000);
					}
					else if( !results.get("ConfirmPass").equals(results.get("RegPasscode")) )
					{
						mForm.showPopup("The passcodes do not match ", 8000);
					}
					else if( results.get("RegMail").length() < 6 )
					{
						mForm.showPopup("Please enter a valid email address", 8000);
					}
					else if( results.get("Country").length() == 0 )
					{
						mForm.showPopup("Country field is empty", 8000);
					}
					else
					{
						// Perform registration
						QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
						if (QualeZaApplication.sAffiliateID != null)
							info.setRegistrationField("AffiliateID", QualeZaApplication.sAffiliateID);

						info.setRegistrationField("UserName", results.get("RegUsername"));
						info.setRegistrationField("Email", results.get("RegMail"));
						info.setRegistrationField("Password", results.get("RegPasscode"));
						info.setRegistrationField("Country", results.get("Country"));

						app.getNetworker().registerLite(info);
						topForm.showPopup("Connecting to server...", 1);
					}
				}
				break;

				default:
					break;

				}
			}
		}
	};

}
