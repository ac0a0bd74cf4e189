/*
 * Builds the app's screens inside one RelativeLayout. Static setup methods store layout and view
 * ids. Each build method inflates one layout into a fresh child RelativeLayout, applies the shared
 * font and editor-action listener, wires the buttons, and pre-fills, shows or hides views. Buttons
 * call the constructor's ok, cancel or shared button listener; the shared one tells buttons apart
 * by Integer tags. getResult2 walks the tree and maps the String tags of visible fields to their
 * text. showPopup overlays a PopupBox, and for confirm popups it attaches ok and cancel buttons
 * and disables the form until onDismiss restores it. loadResIDForm must run before any build
 * method.
 */
package com.qualeza.common;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Implements three form-control listener interfaces and PopupWindow's dismiss listener, but only
 * onDismiss does any work. The form-control callbacks are left empty.
 */
public class FormLayout extends RelativeLayout implements PopupWindow.OnDismissListener,
		FormComboBox.OnSelectionChangedListener, FormEditBox.OnTextChangeListener, FormCheckBox.OnCheckListener {

	public static final int TYPE_TEST = -1;
	public static final int TYPE_REGISTER_NEW_CARD = 0;
	public static final int TYPE_OPTIONS_CHANGE_PASSCODE = 1;
	public static final int TYPE_OPTIONS_GAMBLING_LIMITS = 2;
	public static final int TYPE_DEPOSIT_CREDIT_CARD_FORM = 3;
	public static final int TYPE_DEPOSIT_DEBIT_CARD_FORM = 4;
	public static final int TYPE_DEPOSIT_SCRATCH_CARD_FORM = 5;
	public static final int TYPE_DEPOSIT_UKASH_FORM = 6;
	public static final int TYPE_FIND_UKASH_SHOP_LOCATION = 7;
	public static final int TYPE_UKASH_SHOP_LOCATIONS = 8;
	public static final int TYPE_WITHDRAW_CARD_FORM = 9;
	public static final int TYPE_WITHDRAW_CHEQUE_FORM = 10;
	public static final int TYPE_WITHDRAW_BANK_TRANSFER_FORM = 11;
	public static final int TYPE_REGISTER_FORM = 12;
	public static final int TYPE_REGISTER_MORE_DETAILS_FORM = 13;
	public static final int TYPE_LOGIN_FORM = 14;
	public static final int TYPE_REFER_FRIEND_BY_PHONE = 15;
	public static final int TYPE_GAME_RULES = 16;
	public static final int TYPE_ABOUT_US = 17;
	public static final int TYPE_PAYOUT = 18;
	public static final int TYPE_SUPPORT = 19;
	public static final int TYPE_RESPONSIBLE_GAMBLING = 20;
	public static final int TYPE_CHANGE_CARD_DETAILS = 21;
	public static final int TYPE_EDIT_CARD_FORM = 22;
	public static final int TYPE_EDIT_ADDRESS_CONFIRMATION_FORM = 23;
	public static final int TYPE_INBOX_FORM = 24;
	public static final int TYPE_MESSAGE_FORM = 25;
	public static final int TYPE_WEB_VIEW_FORM = 26;
	public static final int TYPE_FUN_LOGIN_FORM = 27;
	public static final int TYPE_REFER_FRIEND_BY_FACEBOOK = 28;
	public static final int TYPE_REFER_FRIEND_BY_MAIL = 29;
	public static final int TYPE_REGISTER_LITE_FORM = 30;
	
	public static final int COMBO_PREMISE = 6731;
	public static final int COMBO_ADDRESS = 6732;
	
	public static final int EDIT_PREMISE = 6730;
	public static final int EDIT_ADDRESS = 6722;
	public static final int EDIT_CITY = 6723;
	public static final int EDIT_REGION = 6724;
	public static final int EDIT_COUNTRY = 6725;
	public static final int EDIT_USERNAME_LOGIN = 6720;
	public static final int EDIT_PASSCODE_LOGIN = 6721;
	public static final int EDIT_POSTCODE_3 = 6715;
	public static final int EDIT_PHONE_PREFIX = 6717;
	public static final int EDIT_GAMBLINGLIMITS = 6726;
	
	public static final int LABEL_ADDRESS_TITLE = 6718;
	public static final int LABEL_GAMBLINGLIMITS_UP = 6727;
	public static final int LABEL_GAMBLINGLIMITS_MIDDLE = 6728;
	public static final int LABEL_GAMBLINGLIMITS_DOWN = 6729;
	
	/**
	 * OK_ID and CANCEL_ID become the view ids of the confirm buttons made in the constructor, so a
	 * listener shared by both can tell them apart with getId.
	 */
	private static final int CANCEL_ID = 5001;
	private static final int OK_ID = 5000;
	private static final int EDIT_CARD_NUMBER = 6707;
	private static final int EDIT_ISSUE_NUMBER = 6706;
	private static final int COMBO_CARD_TYPE = 6708;
	
	private static final int LABEL_CARD_NUMBER = 6710;
	private static final int LABEL_ISSUE_NUMBER = 6709;
	
	private static final int CHECKBOX_MALE = 6712;
	private static final int CHECKBOX_FEMALE = 6713;
	
	public static final int LIST_MESSAGE_MENU_HEADER_ID = 6734;
	public static final int REQ_CODE_FOR_LAUNCH_MARKET = 6733;
	public static final int REQ_CODE_FOR_RETURN_TO_PREV_ACT = 6735;
	
	/**
	 * The BUTTON_ values are set as tags on buttons wired to mButtonListener, which reads getTag
	 * to learn which button was pressed. setTag boxes them as Integer, so the listener must
	 * compare against an Integer, not a String. getResultFromChild ignores Integer tags, so these
	 * buttons never add result keys.
	 */
	public static final int EDIT_PHONE_NUMBER = 6701;
	public static final int BUTTON_REGISTER_NEW_CREDIT_CARD = 6702;
	public static final int COMBO_CARD_LIST = 6703;
	public static final int BUTTON_REGISTER_NEW_DEBIT_CARD = 6704;
	public static final int BUTTON_FIND_UKASH_SHOP = 6705;
	public static final int BUTTON_OPTIONAL_DETAILS = 6711;
	public static final int BUTTON_REGISTER_ACCOUNT = 6716;
	public static final int BUTTON_FB_LIKE_ME = 6740;
	public static final int BUTTON_FB_SHARE_ME = 6741;
	public static final int BUTTON_BACK = 6742;
	public static final int BUTTON_FB_LOGIN = 6743;
	public static final int BUTTON_FB_LOGOUT = 6744;
	public static final int BUTTON_LITE_REGISTER_ACCOUNT = 6745;

	/**
	 * getResult2 uses each view's String tag as its map key. A key here matches an entry only if
	 * the inflated layout tags a field with exactly the same text, including case.
	 */
	public static final String KEY_COMBO_CARD_LIST = "CardList";
	public static final String KEY_COMBO_CARD_TYPE = "CardType";
	public static final String KEY_EDIT_ACCOUNT_NUMBER = "AccountNumber";
	public static final String KEY_EDIT_CARD_ISSUE_NUMBER = "IssueNumber";
	public static final String KEY_EDIT_CARD_NUMBER = "CardNumber";
	public static final String KEY_EDIT_CARD_HOLDER_NAME = "CardHolder";
	public static final String KEY_COMBO_COUNTRY = "Country";
	public static final String KEY_COMBO_GAMBLING_LIMITS = "GamblingCombo";
	public static final String KEY_EDIT_GAMBLING_LIMITS = "GambLimits";
	public static final String KEY_EDIT_BANK_NAME = "BankName";
	public static final String KEY_EDIT_VOUCHER_NUMBER = "VoucherNumber";
	public static final String KEY_EDIT_VOUCHER_VALUE = "VoucherValue";
	public static final String KEY_EDIT_CARD_EXPIRY_MONTH = "ExpiryMonth";
	public static final String KEY_EDIT_CARD_EXPIRY_YEAR = "ExpiryYear";
	public static final String KEY_EDIT_CVV2_CODE = "CVV2";
	public static final String KEY_EDIT_SWIFTCODE = "SwiftCode";
	public static final String KEY_EDIT_IBAN = "IBAN";
	public static final String KEY_COMBO_REG_GENDER = "RegGender";
	public static final String KEY_COMBO_REG_CURRENCY = "RegCurrency";
	public static final String KEY_EDIT_REG_USERNAME = "RegUsername";
	public static final String KEY_EDIT_REG_LASTNAME = "RegLastName";
	public static final String KEY_EDIT_REG_FIRSTNAME = "RegFirstName";
	public static final String KEY_EDIT_REG_MAIL = "RegMail";
	public static final String KEY_EDIT_REG_PHONEPREFIX = "RegPhonePrefix";
	public static final String KEY_EDIT_REG_PHONESUFFIX = "RegPhoneSuffix";
	public static final String KEY_EDIT_REG_PHONENUMBER = "RegPhoneNumber";
	public static final String KEY_EDIT_REG_BIRTH_DAY = "RegBirthDay";
	public static final String KEY_EDIT_REG_BIRTH_MONTH = "RegBirthMonth";
	public static final String KEY_EDIT_REG_BIRTH_YEAR = "RegBirthYear";
	public static final String KEY_EDIT_REG_COUNTRY = "RegCountry";
	public static final String KEY_EDIT_OLD_PASS = "OldPass";
	public static final String KEY_EDIT_NEW_PASS = "NewPass";
	public static final String KEY_EDIT_CONFIRM_PASS = "ConfirmPass";
	public static final String KEY_EDIT_REG_PASSCODE = "RegPasscode";
	public static final String KEY_EDIT_REG_CITY = "RegCity";
	public static final String KEY_EDIT_REG_ADDRESS = "RegAddress";
	public static final String KEY_EDIT_REG_REGION = "RegRegion";
	public static final String KEY_EDIT_REG_POSTCODE = "RegPostcode";
	public static final String KEY_EDIT_REG_BUILDING = "RegBuilding";
	public static final String KEY_EDIT_LOGIN_PASS = "LoginPass";
	public static final String KEY_EDIT_REFER_PHONE = "ReferPhone";
	public static final String KEY_EDIT_REFER_MAIL = "ReferMail";
	public static final String KEY_EDIT_SCRATCH_CODE = "ScratchCode";
	public static final String KEY_EDIT_AMOUNT_DEPOSIT = "AmountDeposit";
	public static final String KEY_EDIT_AMOUNT_WITHDRAW = "AmountWithdraw";
	public static final String KEY_EDIT_BANK_SORT1 = "BankSort1";
	public static final String KEY_EDIT_BANK_SORT2 = "BankSort2";
	public static final String KEY_EDIT_BANK_SORT3 = "BankSort3";
	
	// Id for resource of web view form.
	private static int resIDForm;
	// Id for resource of form relative layout.
	private static int resIDFormRelativeLayout;
	// Id of ScrollView ID
	static int resIDScrollViewForm;
	// Id of form registration. 1st step
	private static int resIDFormReg1;
	//Id Prefix number. Register 1st step
	static int resIDFormReg1PrefixNumber;
	// Id of form registration. 2nd step
	private static int resIDFormReg2;
	// Id of form registration. 3d step
	private static int resIDFormReg3;
	// Id of form registration. 4th step
	private static int resIDFormReg4;
	// Id of form login.
	private static int resIDFormLogin;
	// Id of form options change passcode.
	private static int resIIFormOptionsChangePasscode;
	// Id of form refer friend by phone
	private static int resIDFormReferFriendByPhone;
	// Id of form refer friend by facebook 
	private static int resIDFormReferFriendByFacebook;
	// Id of form refer friend by mail 
	private static int resIDFormReferFriendByMail;
	
	// Id of form help 
	private static int resIDFormHelp;
	// Id of form help content 
	private static int resIDFormHelpContent;
	// Id of form game rules title
	public static int resIDFormGameRulesTitle;
	// Id of form game rules content
	public static int resIDFormGameRulesContent;
	// Id of form about us title
	public static int resIDFormAboutUsTitle;
	// Id of form about us content
	public static int resIDFormAboutUsContent;
	// Id of form payout title
	public static int resIDFormPayoutTitle;
	// Id of form payout content
	public static int resIDFormPayoutContent;
	// Id of form support title
	public static int resIDFormSupportTitle;
	// Id of form support content
	public static int resIDFormSupportContent;
	// Id of form Ukash shop locations title
	public static int resIDFormUkashShopLocationsTitle;
	//Id of form Responsible Gambling.
	private static int resIDFormResponsibleGambling;
	//Id of Spinner Type on the Responsible Gambling.
	private static int resIDFormResponsibleGamblingSpinnerType;
	//Id of Editlimit on the Responsible Gambling.
	public static int resIDFormResponsibleGamblingLimit;
	//Id of Layout with Editlimit on the Responsible Gambling.
	public static int resIDFormResponsibleGamblingLayoutLimit;
	//Id of array of Spinner.
	private static int resIDFormResponsibleGamblingArryaySpinner;
	//Id of Deposit card.
	public static int resIDFormDepositXXXCard;
	//Id of Deposit card title.
	public static int resIDFormDepositXXXCardLabelSelect;
	//Id of Deposit card spinner
	public static int resIDFormDepositXXXCardSpinner;
	//Id of Deposit scratch card.
	private static int resIDFormDepositScratchCard;
	//Id of Deposit scratch card serial number.
	private static int resIDFormDepositScratchCardSerialNo;
	//Id of Deposit Ukash.
	private static int resIDFormDepositUkash;
	//Id of form Card 1.
	private static int resIDFormRegisterCard1;
	//Id of Spinner Card type in Register. 1 step.
	static int resIDFormRegisterCard1SpinnerCardType;
	//Id of Edit box Card Holder in Register. 1 step.
	private static int resIDFormRegisterCard1HolderName;
	//Id of Text box in Register. 1 step.
	static int resIDFormRegisterCard1TextViewLabel16;
	//Id of TextBox 16/18/19 in Register. 1 step.
	static int resIDFormRegisterCard1TextViewLabel16_18_19;
	//Id of Edit box Card Number in Register. 1 step.
	static int resIDFormRegisterCard1CardNumber;
	//Id of Layout Issue Number in Register. 1 step.
	static int resIDFormRegisterCard1LayoutIssueNumber;
	//Id of Edit box Issue Number in Register. 1 step.
	private static int resIDFormRegisterCard1IssueNumber;
	//Id of form Card 2.
	private static int resIDFormRegisterCard2;
	//Id of view Find ukash shops
	private static int resIDFormFindUkashShop;
	//Id of Cheque 1 in Withdraw.
	private static int resIDFormWithdrawCheque1;
	//Id of Cashable money in Cheque 1 withdraw
	private static int resIDFormWithdrawCheque1Cashable;
	//Id of Bonus money in Cheque 1 withdraw
	private static int resIDFormWithdrawCheque1Bonus;
	//Id of Cheque 2 in Withdraw.
	private static int resIDFormWithdrawCheque2;
	//Id of Bank 1 in Withdraw.
	private static int resIDFormWithdrawBank1;
	//Id of Swift Code in Withdraw.
	private static int resIDSwiftCode;
	//Id of Account Number in Withdraw.
	private static int resIDAccountNumber;
	//Id of Sort Code in Withdraw.
	private static int resIDSortCode;
	//Id of IBAN in Withdraw.
	private static int resIDIBAN;
	//Id of Change Cards Details in Profile and Account.
	private static int resIDFormChangeCardsDetails;
	//Id of View Withdraw with card.
	private static int resIDFormWithdrawCard;
	//Id of View Inbox
	private static int resIDFormInbox;
	//Id of Inbox Message List
	public static int resIDListInboxMessages;
	//Id of Inbox No Messages Layout
	public static int resIDRelLayInboxNoMessages;
	//Id of Inbox tag for Read message
	public static int resIDInboxMessageRead;
	//Id of Inbox tag for Unread message
	public static int resIDInboxMessageUnread;
	//Id of Inbox tag for older Message
	public static int resIDInboxOlder;
	//Id of Inbox tag for Message title
	public static int resIDInboxMessageTitle;
	//Id of Inbox tag for Message date
	public static int resIDInboxMessageDate;
	//Id of Inbox resource for 'pressed' message list item background
	public static int resIDInboxMessageListSelectorColor;
	//Id of View Message
	public static int resIDFormMessage;
	//Id of Message title
	public static int resIDMessageTitle;
	//Id of Message date
	public static int resIDMessageDate;
	//Id of Message subtitle
	public static int resIDMessageSubtitle;
	//Id of Message text
	public static int resIDMessageText;
	//Address confirmation fields
	public static int resIDFacebookFormTitle;
	/**
	 * Ids of paired views for one field. Where both a TextView and an EditText id exist,
	 * buildRegisterCard2 and buildWithdrawCheque2 show a known value read-only in the TextView and
	 * hide the EditText, or show the empty EditText and hide the TextView.
	 */
	private static int resIDEditTextFirstName; 
	private static int resIDTextViewFirstName;
	private static int resIDEditTextLastName;
	private static int resIDTextViewLastName;
	/**
	 * No adapter is set on the address and building spinners in this class. Only the caller's
	 * selection listener is attached, in buildRegForm4 and buildAddressConfirmationForm2.
	 */
	public static int resIDSpinnerAddress;
	public static int resIDEditTextAddress;
	public static int resIDEditTextCity;
	public static int resIDEditTextRegion;
	public static int resIDEditTextPostcode;
	public static int resIDTextViewAddress;
	public static int resIDTextViewCity;
	public static int resIDTextViewRegion;
	public static int resIDTextViewPoscode;
	public static int resIDSpinnerBuilding;
	public static int resIDTextViewBuilding;
	public static int resIDEditTextBuilding;
	/**
	 * buildRegForm1, buildFindUkashShop and buildRegLiteForm fill resIDSpinnerCountry with a
	 * caller's string array, each with its own rule for the starting selection.
	 */
	public static int resIDSpinnerCountry;
	public static int resIDTextViewCountry;
	public static int resIDEditTextCountry;
	//FUN version
	public static int resIDButtonClose;
	/**
	 * Set only by loadResIDFunLogin. Until it runs they stay 0, and inflating resource 0 in
	 * buildFunLoginForm or buildRegLiteForm throws Resources.NotFoundException.
	 */
	public static int resIDFormFunLogin;
	public static int resIDRelativeLayoutLogged;
	public static int resIDTextViewFbName;
	public static int resIDButtonFbLogout;
	public static int resIDButtonRegisterAccount;
	public static int resIDRelativeLayoutNotLogged;
	public static int resIDButtonFbLogin;
	public static int resIDFormLiteReg;
	public static int resIDEditTextRegLiteUserName;
	public static int resIDEditTextRegLiteMail;
	// username
	public static int resIDEditTextUsername;
	//card list
	public static int resIDSpinnerCardList;
	
	//Id of Form Title.
	public static int resIDFormTitle;
	//Id of alternative Form Title.
	public static int resIDFormTitle1;
	//Id of Form Header.
	public static int resIDFormHeader;
	/**
	 * Alternative header. Builders that look up both headers show one and hide the other, chosen
	 * by a flag or by whether any address data was given.
	 */
	public static int resIDFormHeader1;
	//Id of Form Footer.
	private static int resIDFormFooter;
	/**
	 * Alternative footer, switched together with the headers in buildRegisterCard2 and
	 * buildWithdrawCheque2.
	 */
	private static int resIDFormFooter1;
	//Id of Day field
	private static int resIDDay;
	//Id of Month field
	private static int resIDMonth;
	//Id of Year field
	private static int resIDYear;
	// credit
	private static int resIDCashableCredit;
	// bonus credit
	private static int resIDBonusCredit;
	// currency
	public static int resIDCurrency;
	//ButtonAction1
	public static int resIDButtonAction1;
	//ButtonAction2
	public static int resIDButtonAction2;
	//ButtonBack
	public static int resIDButtonBack;

	/**
	 * Multiplier read by dpi. It is package-private and stays 1.0 unless code in this package
	 * changes it.
	 */
	static double density = 1.0;

	/**
	 * Converts dp to pixels. dp times density is truncated toward zero, then passed to
	 * ScaleRes.scaleInt. With density 1.5, dpi(10) scales 15 and dpi(3) truncates 4.5 to 4 before
	 * scaling.
	 */
	public static int dpi(int dp) {
		return ScaleRes.scaleInt((int)(dp * density));
	}
	
	/**
	 * Popup owned by this form and created in the constructor with the static theme. showPopup
	 * shows it; onDetachedFromWindow cancels any pending post of it and runs it.
	 */
	private PopupBox mPopup;
	/**
	 * Each confirm button exists only if its listener was passed to the constructor, so every use
	 * is null-checked. They sit in the layout only while a confirm popup is up.
	 */
	private MenuLayout.ConfirmButton mOkButton;
	private MenuLayout.ConfirmButton mCancelButton;
	/**
	 * Captions replaced by showPopup. onDismiss puts them back and resets these to null, so null
	 * means there is nothing to restore.
	 */
	private String mOldOk = null;
	private String mOldCancel = null;
	/**
	 * Static, and read once by each constructor. setPopupTheme therefore only affects forms
	 * created after it is called.
	 */
	private static PopupBox.PopupTheme sPopupTheme;

	/**
	 * Set once by the constructor. Ok and cancel drive the action and back buttons,
	 * mButtonListener serves buttons told apart by Integer tags, and mEditTextListener goes on
	 * every EditText found by setEditorActionEditTextChild.
	 */
	private View.OnClickListener mOkListener;
	private View.OnClickListener mCancelListener;
	private TextView.OnEditorActionListener mEditTextListener;
	private View.OnClickListener mButtonListener;
	private View mFirstFocused;
	
	/**
	 * Stores every id the build methods use, in one positional call, and must run before any build
	 * method since unset ids stay 0. All arguments are ints, so two swapped arguments still
	 * compile and only show up as the wrong view being found or inflated.
	 */
	public static void loadResIDForm(
			
		 int fResIDForm,
		 int fResIDFormRelativeLayout,
		 int fResIDFormReg1,
		 int fResIDFormReg1PrefixNumber,
		 int fResIDFormReg2,
		 int fResIDFormReg3,
		 int fResIDFormReg4,
		 int fResIDFormLogin,
		 int fResIIFormOptionsChangePasscode,
		 int fResIDFormReferFriendByPhone,
		 int fResIDFormReferFriendByMail,
		 int fResIDFormReferFriendByFacebook,
		 int fResIDFormHelp,
		 int fResIDFormHelpContent,
		 int fResIDFormGameRulesTitle,
		 int fResIDFormGameRulesContent,		 
		 int fResIDFormAboutUsTitle,
		 int fResIDFormAboutUsContent,		 
		 int fResIDFormPayoutTitle,
		 int fResIDFormPayoutContent,		 
		 int fResIDFormSupportTitle,
		 int fResIDFormSupportContent,		 
		 int fResIDFormUkashShopLocationsTitle,
		 int fResIDFormResponsibleGambling,
		 int fResIDFormResponsibleGamblingSpinnerType,
		 int fResIDFormResponsibleGamblingLimit,
		 int fResIDFormResponsibleGamblingLayoutLimit,
		 int fResIDFormResponsibleGamblingArryaySpinner,
		 int fResIDFormDepositXXXCard,
		 int fResIDFormDepositXXXCardLabelSelect,
		 int fResIDFormDepositScratchCard,
		 int fResIDFormDepositScratchCardSerialNo,		 
		 int fResIDFormDepositUkash,		 
		 int fResIDFormRegisterCard1,
		 int fResIDFormRegisterCard1SpinnerCardType,
		 int fResIDFormRegisterCard1HolderName,
		 int fResIDFormRegisterCard1TextViewLabel16,
		 int fResIDFormRegisterCard1TextViewLabel16_18_19,
		 int fResIDFormRegisterCard1CardNumber,
		 int fResIDFormRegisterCard1LayoutIssueNumber,
		 int fResIDFormRegisterCard1IssueNumber,
		 int fResIDFormRegisterCard2,
		 int fResIDFormFindUkashShop,
		 int fResIDFormWithdrawCheque1,
		 int fResIDFormWithdrawCheque1Cashable,
		 int fResIDFormWithdrawCheque1Bonus,
		 int fResIDFormWithdrawCheque2,
		 int fResIDFormWithdrawBank1,
		 int fResIDSwiftCode,
		 int fResIDAccountNumber,
		 int fResIDSortCode,
		 int fResIDIBAN,
		 int fResIDFormChangeCardsDetails,
		 int fResIDFormWithdrawCard,
		 int fResIDFormInbox,
		 int fResIDListInboxMessages,
		 int fResIDRelLayInboxNoMessages,
		 int fResIDInboxMessageRead,
		 int fResIDInboxMessageUnread,
		 int fResIDInboxOlder,
		 int fResIDInboxMessageTitle,
		 int fResIDInboxMessageDate,
		 int fResIDInboxMessageListSelectorColor,
		 int fResIDFormMessage,
		 int fResIDMessageTitle,
		 int fResIDMessageDate,
		 int fResIDMessageSubtitle,
		 int fResIDMessageText,
		 int fResIDFacebookFormTitle,
		 int fResIDEditTextFirstName, 
		 int fResIDTextViewFirstName,
		 int fResIDEditTextLastName,
		 int fResIDTextViewLastName,
		 int fResIDSpinnerAddress,
		 int fResIDEditTextAddress,
		 int fResIDTextViewAddress,
		 int fResIDEditTextCity,
		 int fResIDTextViewCity,
		 int fResIDEditTextRegion,
		 int fResIDTextViewRegion,
		 int fResIDEditTextPostcode,
		 int fResIDTextViewPoscode,
		 int fResIDSpinnerBuilding,
		 int fResIDTextViewBuilding,
		 int fResIDEditTextBuilding,
		 int fResIDSpinnerCountry,
		 int fResIDTextViewCountry,
		 int fResIDEditTextCountry,
		 int fResIDEditTextUsername,
		 int fResIDSpinnerCardList,
		 int fResIDFormTitle,
		 int fResIDFormTitle1,
		 int fResIDFormHeader,
		 int fResIDFormHeader1,
		 int fResIDFormFooter,
		 int fResIDFormFooter1,
		 int fresIDScrollViewForm,
		 int fResIDDay,
		 int fResIDMonth,
		 int fResIDYear,
		 int fResIDCashableCredit,
		 int fResIDBonusCredit,
		 int fResIDCurrency,
		 int fResIDButtonAction1,
		 int fResIDButtonAction2,
		 int fResIDButtonBack
		)
	{
		// Parameter order differs from field order. fResIDFormReferFriendByMail comes before
		// fResIDFormReferFriendByFacebook, and each address EditText id comes before its TextView
		// id, so callers must follow the signature, not the field list.
		resIDForm = fResIDForm;
		resIDFormRelativeLayout = fResIDFormRelativeLayout; 
		resIDFormReg1  = fResIDFormReg1; 
		resIDFormReg1PrefixNumber = fResIDFormReg1PrefixNumber;  
		resIDFormReg2  = fResIDFormReg2; 
		resIDFormReg3  = fResIDFormReg3; 
		resIDFormReg4  = fResIDFormReg4; 
		resIDFormLogin  = fResIDFormLogin; 
		resIIFormOptionsChangePasscode = fResIIFormOptionsChangePasscode;  
		resIDFormReferFriendByPhone  = fResIDFormReferFriendByPhone; 
		resIDFormReferFriendByMail = fResIDFormReferFriendByMail;
		resIDFormReferFriendByFacebook = fResIDFormReferFriendByFacebook;
		resIDFormHelp  = fResIDFormHelp; 
		resIDFormHelpContent  = fResIDFormHelpContent; 
		resIDFormGameRulesTitle = fResIDFormGameRulesTitle;
		resIDFormGameRulesContent = fResIDFormGameRulesContent; 
		resIDFormAboutUsTitle = fResIDFormAboutUsTitle;
		resIDFormAboutUsContent = fResIDFormAboutUsContent; 
		resIDFormPayoutTitle = fResIDFormPayoutTitle;
		resIDFormPayoutContent = fResIDFormPayoutContent; 
		resIDFormSupportTitle = fResIDFormSupportTitle;
		resIDFormSupportContent = fResIDFormSupportContent; 
		resIDFormUkashShopLocationsTitle = fResIDFormUkashShopLocationsTitle;
		resIDFormResponsibleGambling  = fResIDFormResponsibleGambling; 
		resIDFormResponsibleGamblingSpinnerType  = fResIDFormResponsibleGamblingSpinnerType; 
		resIDFormResponsibleGamblingLimit  = fResIDFormResponsibleGamblingLimit; 
		resIDFormResponsibleGamblingLayoutLimit = fResIDFormResponsibleGamblingLayoutLimit; 
		resIDFormResponsibleGamblingArryaySpinner  = fResIDFormResponsibleGamblingArryaySpinner; 
		resIDFormDepositXXXCard  = fResIDFormDepositXXXCard; 
		resIDFormDepositXXXCardLabelSelect = fResIDFormDepositXXXCardLabelSelect;
		resIDFormDepositScratchCard  = fResIDFormDepositScratchCard; 
		resIDFormDepositScratchCardSerialNo = fResIDFormDepositScratchCardSerialNo; 
		resIDFormDepositUkash  = fResIDFormDepositUkash; 
		resIDFormRegisterCard1  = fResIDFormRegisterCard1; 
		resIDFormRegisterCard1SpinnerCardType  = fResIDFormRegisterCard1SpinnerCardType; 
		resIDFormRegisterCard1HolderName  = fResIDFormRegisterCard1HolderName; 
		resIDFormRegisterCard1TextViewLabel16  = fResIDFormRegisterCard1TextViewLabel16; 
		resIDFormRegisterCard1TextViewLabel16_18_19 = fResIDFormRegisterCard1TextViewLabel16_18_19;
		resIDFormRegisterCard1CardNumber  = fResIDFormRegisterCard1CardNumber; 
		resIDFormRegisterCard1LayoutIssueNumber = fResIDFormRegisterCard1LayoutIssueNumber;
		resIDFormRegisterCard1IssueNumber  = fResIDFormRegisterCard1IssueNumber; 
		resIDFormRegisterCard2  = fResIDFormRegisterCard2; 
		resIDFormFindUkashShop  = fResIDFormFindUkashShop; 
		resIDFormWithdrawCheque1  = fResIDFormWithdrawCheque1; 
		resIDFormWithdrawCheque1Cashable  = fResIDFormWithdrawCheque1Cashable; 
		resIDFormWithdrawCheque1Bonus  = fResIDFormWithdrawCheque1Bonus; 
		resIDFormWithdrawCheque2  = fResIDFormWithdrawCheque2; 
		resIDFormWithdrawBank1  = fResIDFormWithdrawBank1; 
		resIDSwiftCode = fResIDSwiftCode;
		resIDAccountNumber = fResIDAccountNumber;
		resIDSortCode = fResIDSortCode;
		resIDIBAN = fResIDIBAN;
		resIDFormChangeCardsDetails = fResIDFormChangeCardsDetails;
		resIDFormWithdrawCard = fResIDFormWithdrawCard;
		resIDFormInbox = fResIDFormInbox;
		resIDListInboxMessages = fResIDListInboxMessages;
		resIDRelLayInboxNoMessages = fResIDRelLayInboxNoMessages;
		resIDInboxMessageRead = fResIDInboxMessageRead;
		resIDInboxMessageUnread = fResIDInboxMessageUnread;
		resIDInboxOlder = fResIDInboxOlder;
		resIDInboxMessageTitle = fResIDInboxMessageTitle;
		resIDInboxMessageDate = fResIDInboxMessageDate;
		resIDInboxMessageListSelectorColor = fResIDInboxMessageListSelectorColor;
		resIDFormMessage = fResIDFormMessage;
		resIDMessageTitle = fResIDMessageTitle;
		resIDMessageDate = fResIDMessageDate;
		resIDMessageSubtitle = fResIDMessageSubtitle;
		resIDMessageText = fResIDMessageText;
		resIDFacebookFormTitle = fResIDFacebookFormTitle;
		resIDEditTextFirstName = fResIDEditTextFirstName;
		resIDTextViewFirstName = fResIDTextViewFirstName;
		resIDEditTextLastName = fResIDEditTextLastName;
		resIDTextViewLastName = fResIDTextViewLastName;
		resIDSpinnerAddress = fResIDSpinnerAddress;
		resIDEditTextAddress = fResIDEditTextAddress;
		resIDTextViewAddress = fResIDTextViewAddress;
		resIDEditTextCity = fResIDEditTextCity;
		resIDTextViewCity = fResIDTextViewCity;
		resIDEditTextRegion = fResIDEditTextRegion;
		resIDTextViewRegion = fResIDTextViewRegion;
		resIDEditTextPostcode = fResIDEditTextPostcode;
		resIDTextViewPoscode = fResIDTextViewPoscode;
		resIDSpinnerBuilding = fResIDSpinnerBuilding;
		resIDTextViewBuilding = fResIDTextViewBuilding;
		resIDEditTextBuilding = fResIDEditTextBuilding;
		resIDSpinnerCountry = fResIDSpinnerCountry;
		resIDTextViewCountry = fResIDTextViewCountry;
		resIDEditTextCountry = fResIDEditTextCountry;
		resIDEditTextUsername = fResIDEditTextUsername;
		resIDSpinnerCardList = fResIDSpinnerCardList;
		resIDFormTitle = fResIDFormTitle;
		resIDFormTitle1 = fResIDFormTitle1;
		resIDFormHeader = fResIDFormHeader;
		resIDFormHeader1 = fResIDFormHeader1;
		resIDFormFooter = fResIDFormFooter;
		resIDFormFooter1 = fResIDFormFooter1;
		resIDScrollViewForm = fresIDScrollViewForm;
		resIDDay = fResIDDay;
		resIDMonth = fResIDMonth;
		resIDYear = fResIDYear;
		resIDCashableCredit = fResIDCashableCredit;
		resIDBonusCredit = fResIDBonusCredit;
		resIDCurrency = fResIDCurrency;
		resIDButtonAction1 = fResIDButtonAction1;
		resIDButtonAction2 = fResIDButtonAction2;
		resIDButtonBack = fResIDButtonBack;
	}
	
	/**
	 * Besides storing the ids for the fun login and lite registration forms, this sets
	 * QualeZaApplication.bIsFunVersion to true and stores fBappId. Calling it is what switches
	 * that mode on. It must run before buildFunLoginForm or buildRegLiteForm.
	 */
	public static void loadResIDFunLogin (
		String fBappId,
		int fResIDButtonClose,
		int fResIDFormFunLogin,
		int fResIDRelativeLayoutLogged,
		int fResIDTextViewFbName,
		int fResIDButtonFbLogout,
		int fResIDButtonRegisterAccount,
		int fResIDRelativeLayoutNotLogged,
		int fResIDButtonFbLogin,
		int fResIDFormLiteReg,
		int fResIDEditTextRegLiteUserName,
		int fResIDEditTextRegLiteMail)
	{
		QualeZaApplication.bIsFunVersion = true;
		QualeZaApplication.sFBappId = fBappId;
		// buildFunLoginForm reads the panel, name and button ids below, and buildRegLiteForm
		// inflates resIDFormLiteReg. The stored values are static, so they serve every later form.
		resIDButtonClose = fResIDButtonClose;
		resIDFormFunLogin = fResIDFormFunLogin;
		resIDRelativeLayoutLogged = fResIDRelativeLayoutLogged;
		resIDTextViewFbName = fResIDTextViewFbName;
		resIDButtonFbLogout = fResIDButtonFbLogout;
		resIDButtonRegisterAccount = fResIDButtonRegisterAccount;
		resIDRelativeLayoutNotLogged = fResIDRelativeLayoutNotLogged;
		resIDButtonFbLogin = fResIDButtonFbLogin;
		resIDFormLiteReg = fResIDFormLiteReg;
		resIDEditTextRegLiteUserName = fResIDEditTextRegLiteUserName;
		resIDEditTextRegLiteMail = fResIDEditTextRegLiteMail;
	}
	
	/**
	 * The theme is held statically and read by each constructor, so it must be set before a
	 * FormLayout is created for that form's popup to use it.
	 */
	public static void setPopupTheme(PopupBox.PopupTheme popupTheme) {
		sPopupTheme = popupTheme;
	}
	
	/**
	 * Keeps the four listeners, creates this form's PopupBox and registers for its dismissal. It
	 * builds an ok and a cancel confirm button only for listeners that are non-null. The form has
	 * no child views until a build method runs.
	 */
	public FormLayout(Context context, View.OnClickListener okListener,
							 View.OnClickListener cancelListener, 
							 View.OnClickListener buttonListener,
							 TextView.OnEditorActionListener editTextListener,
							 TextFontTTF font) {
		
		super(context);
		mOkListener = okListener;
		mCancelListener = cancelListener;
		mEditTextListener = editTextListener;
		mButtonListener = buttonListener;

		// MenuLayout.resPopupAnim and sPopupTheme are read now, so later calls to setPopupTheme do
		// not reach this popup.
		mPopup = new PopupBox(context, font,
				  			  MenuLayout.resPopupAnim, sPopupTheme);
		// Registers onDismiss so that buttons, captions and the enabled state are restored
		// whenever this popup closes.
		mPopup.setOnDismissListener(this);
		// A null ok or cancel listener means no confirm button of that kind, so confirm popups on
		// such a form show only the other button, or none.
		if (mOkListener != null) {
			// The caption starts empty; showPopup sets one when given text.
			mOkButton = new MenuLayout.ConfirmButton(getContext(), "", mOkListener, null);
			mOkButton.setId(OK_ID);
		}
		if (mCancelListener != null) {
			mCancelButton = new MenuLayout.ConfirmButton(getContext(), "", mCancelListener, null);
			mCancelButton.setId(CANCEL_ID);
		}
		setBackgroundColor(MenuLayout.attrBackColorFormLayout);
	}
		
	/**
	 * Change-passcode form: back calls the cancel listener and the first action button calls the
	 * ok listener. Like every build method it appends a new child, so building twice stacks two
	 * forms in this layout.
	 */
	public void buildOptionsChangePasscode(){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formChangePasscode = new RelativeLayout(context);		
		// Inflating with a non-null root attaches the layout's views to that fresh RelativeLayout.
		// That container is what gets fonts and listeners and is finally added to this form.
		layoutInflater.inflate(resIIFormOptionsChangePasscode, formChangePasscode);
				
		// Both walks cover the whole inflated tree, so they must come after inflate. Fields added
		// to the tree later get neither the font nor the editor listener.
		setTypefaceViewGroup(formChangePasscode, MenuLayout.mFont);
		setEditorActionEditTextChild(formChangePasscode);
		
		// Each lookup is null-checked, so a layout may leave out any button; that button then just
		// gets no listener. A view found under the id but of another class would throw
		// ClassCastException at the cast.
		Button btn = (Button)formChangePasscode.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formChangePasscode.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		
		this.addView(formChangePasscode);
	}
	
	/**
	 * Login form with the username pre-filled, a null username becoming empty text. The second
	 * action button opens registration through mButtonListener, the first submits through ok, and
	 * back cancels.
	 */
	public void buildLoginExForm(String username) {
		
		if(username == null){
			username = "";
		}
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formLogin = new RelativeLayout(context);		
		
		layoutInflater.inflate(resIDFormLogin, formLogin);
		
		setTypefaceViewGroup(formLogin, MenuLayout.mFont);
		setEditorActionEditTextChild(formLogin);
		
		Button btn = (Button)formLogin.findViewById(resIDButtonAction2);
		if(btn != null)
		{
			btn.setOnClickListener(mButtonListener);
			// The shared listener sees BUTTON_REGISTER_ACCOUNT as this button's tag.
			btn.setTag(BUTTON_REGISTER_ACCOUNT);
		}
		
		btn = (Button)formLogin.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);			
		}	
		
		btn = (Button)formLogin.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);			
		}

		EditText editText = (EditText)formLogin.findViewById(resIDEditTextUsername);
		if(editText != null)
		{
			editText.setText(username);
		}
		
		this.addView(formLogin);
	}
	
	/**
	 * Shows one of two panels. When isLogged is true, the logged panel shows username in
	 * resIDTextViewFbName; otherwise the not-logged panel pre-fills the username box. Panels
	 * toggle with INVISIBLE, not GONE, so the hidden panel still takes up its space.
	 */
	public void buildFunLoginForm(boolean isLogged, String username, String buttonTxt){
		
		if(username == null){
			username = "";
		}
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formLogin = new RelativeLayout(context);		
		
		layoutInflater.inflate(resIDFormFunLogin, formLogin);
		
		setTypefaceViewGroup(formLogin, MenuLayout.mFont);
		setEditorActionEditTextChild(formLogin);
		
		// Both panels are dereferenced later without a null check, so the layout must contain both
		// ids.
		RelativeLayout rlLog = (RelativeLayout)formLogin.findViewById(resIDRelativeLayoutLogged);
		RelativeLayout rlNLog = (RelativeLayout)formLogin.findViewById(resIDRelativeLayoutNotLogged);
		if(isLogged)
		{
			if(rlLog != null)
			{
				rlLog.setVisibility(VISIBLE);
			}
			if(rlNLog != null)
			{
				rlNLog.setVisibility(INVISIBLE);
			}
			TextView tv = (TextView)rlLog.findViewById(resIDTextViewFbName);
			if(tv != null)
			{
				tv.setText(username);
			}
		}
		else
		{
			if(rlLog != null)
			{
				rlLog.setVisibility(INVISIBLE);
			}
			if(rlNLog != null)
			{
				rlNLog.setVisibility(VISIBLE);
			}
			// The username box is looked up in the whole form, not inside the not-logged panel.
			EditText editText = (EditText)formLogin.findViewById(resIDEditTextUsername);
			if(editText != null)
			{
				editText.setText(username);
			}
		}
		
		Button btn;
		
		// Buttons are looked up inside their own panel, so both panels may reuse the same action
		// id. The not-logged action1 and the logged action2 both call the ok listener.
		btn = (Button)rlNLog.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);			
		}		
		btn = (Button)rlLog.findViewById(resIDButtonAction2);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
			// buttonTxt replaces the logged panel's action2 caption; a null value shows empty
			// text.
			btn.setText(buttonTxt);
		}

		// Register, login and logout go to mButtonListener with the BUTTON_LITE_REGISTER_ACCOUNT,
		// BUTTON_FB_LOGIN and BUTTON_FB_LOGOUT tags.
		btn = (Button) rlNLog.findViewById(resIDButtonRegisterAccount);
		if(btn != null)
		{
			btn.setOnClickListener(mButtonListener);
			btn.setTag(BUTTON_LITE_REGISTER_ACCOUNT);
		}
		
		btn = (Button) rlNLog.findViewById(resIDButtonFbLogin);
		if(btn != null)
		{
			btn.setOnClickListener(mButtonListener);
			btn.setTag(BUTTON_FB_LOGIN);
		}
		
		btn = (Button) rlLog.findViewById(resIDButtonFbLogout);
		if(btn != null)
		{
			btn.setOnClickListener(mButtonListener);
			btn.setTag(BUTTON_FB_LOGOUT);
		}			
		
		btn = (Button)formLogin.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		this.addView(formLogin);
	}	
	
	/**
	 * Refer-by-phone form, with the same back-to-cancel and action1-to-ok wiring as the passcode
	 * form.
	 */
	public void buildReferFriendByPhoneForm(){
				
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formReferFriendByPhone = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormReferFriendByPhone, formReferFriendByPhone);
				
		setTypefaceViewGroup(formReferFriendByPhone, MenuLayout.mFont);
		setEditorActionEditTextChild(formReferFriendByPhone);
		
		Button btn = (Button)formReferFriendByPhone.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formReferFriendByPhone.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		
		this.addView(formReferFriendByPhone);
	}	
	
	/**
	 * Refer-by-mail form, wired the same way as refer-by-phone.
	 */
	public void buildReferFriendByMailForm(){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formReferFriendByMail = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormReferFriendByMail, formReferFriendByMail);
				
		setTypefaceViewGroup(formReferFriendByMail, MenuLayout.mFont);
		setEditorActionEditTextChild(formReferFriendByMail);
		
		Button btn = (Button)formReferFriendByMail.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formReferFriendByMail.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		this.addView(formReferFriendByMail);		
	}
	
	/**
	 * Third refer form, wired the same way as refer-by-phone with its own layout id.
	 */
	public void buildReferFriendByFacebookForm(){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formReferFriendByFacebook = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormReferFriendByFacebook, formReferFriendByFacebook);
				
		setTypefaceViewGroup(formReferFriendByFacebook, MenuLayout.mFont);
		setEditorActionEditTextChild(formReferFriendByFacebook);
		
		Button btn = (Button)formReferFriendByFacebook.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}		
		btn = (Button)formReferFriendByFacebook.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		
		this.addView(formReferFriendByFacebook);
		
	}
	
	/**
	 * title goes to resIDFormTitle and content to resIDFormHelpContent. Only back is wired, to the
	 * cancel listener, so the form has no submit action.
	 */
	public void buildHelpForm(String title, String content){
				
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formHelp = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormHelp, formHelp);
				
		setTypefaceViewGroup(formHelp, MenuLayout.mFont);
		setEditorActionEditTextChild(formHelp);
		
		TextView textView = (TextView)formHelp.findViewById(resIDFormTitle);
		if(textView != null)
		{
			textView.setText(title);
		}
		
		textView = (TextView)formHelp.findViewById(resIDFormHelpContent);
		if(textView != null)
		{
			textView.setText(content);
		}
		
		Button btn = (Button)formHelp.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		this.addView(formHelp);	
	}
	
	/**
	 * First registration step. countryMap fills the country spinner, "United Kingdom" is
	 * preselected when present, and countrySelected receives later choices. Back and action1 go to
	 * cancel and ok.
	 */
	public void buildRegForm1(AdapterView.OnItemSelectedListener countrySelected, String[] countryMap){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formReg1 = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormReg1, formReg1);
				
		setTypefaceViewGroup(formReg1, MenuLayout.mFont);
		setEditorActionEditTextChild(formReg1);
		
		Button btn = null;
		
		btn = (Button)formReg1.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formReg1.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		
		Spinner spinner = (Spinner)formReg1.findViewById(resIDSpinnerCountry);
		if(spinner != null)
		{
			// simple_spinner_item and simple_spinner_dropdown_item are Android's stock rows for
			// the closed and opened spinner.
			ArrayAdapter<String>  adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, countryMap);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			// Linear search for the first entry equal to "United Kingdom", ignoring case. For
			// {"France", "united kingdom"} index 1 is chosen; with no match the spinner stays at
			// index 0. countryMap must be non-null, as both the adapter and this loop read it.
			for(int i = 0 ; i < countryMap.length; i++){
				if(countryMap[i] != null && countryMap[i].compareToIgnoreCase("United Kingdom") == 0)
				{
					spinner.setSelection(i);
					break;
				}
			}
			// Adding the listener after setSelection does not keep it silent: a Spinner still
			// reports its selection to the listener once it has been laid out.
			spinner.setOnItemSelectedListener(countrySelected);
		}	
		
		this.addView(formReg1);
	}
	
	/**
	 * Second registration step: only back and ok are wired, and the fields stay as the layout
	 * defines them.
	 */
	public void buildRegForm2(){
				
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formReg2 = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormReg2, formReg2);
				
		setTypefaceViewGroup(formReg2, MenuLayout.mFont);
		setEditorActionEditTextChild(formReg2);
		
		Button btn = (Button)formReg2.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formReg2.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		this.addView(formReg2);
	}
	
	/**
	 * Third registration step, with back and ok only. buildAddressConfirmationForm1 inflates the
	 * same layout and pre-fills it.
	 */
	public void buildRegForm3(){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formReg3 = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormReg3, formReg3);
				
		setTypefaceViewGroup(formReg3, MenuLayout.mFont);
		setEditorActionEditTextChild(formReg3);
		
		Button btn = (Button)formReg3.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formReg3.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}		
		this.addView(formReg3);
		
	}
	
	/**
	 * Fourth registration step. countrySelected goes on both the address and the building spinner,
	 * so it must tell them apart by the AdapterView it receives.
	 */
	public void buildRegForm4(AdapterView.OnItemSelectedListener countrySelected){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formReg4 = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormReg4, formReg4);
				
		setTypefaceViewGroup(formReg4, MenuLayout.mFont);
		setEditorActionEditTextChild(formReg4);
		
		Button btn = (Button)formReg4.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formReg4.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}		
		
		Spinner spinner = (Spinner)formReg4.findViewById(resIDSpinnerAddress);
		if(spinner != null)
		{
			spinner.setOnItemSelectedListener(countrySelected);
		}
		
		spinner = (Spinner)formReg4.findViewById(resIDSpinnerBuilding);
		if(spinner != null)
		{
			spinner.setOnItemSelectedListener(countrySelected);
		}
		
		this.addView(formReg4);
	}
	
	/**
	 * A negative maxlimit means no limit: the type spinner selects index 1 and the limit row is
	 * GONE. Zero or more selects index 0, shows the row and writes the amount. currency fills
	 * resIDCurrency in both cases.
	 */
	public void buildResponsibleGambling(int maxlimit, String currency, AdapterView.OnItemSelectedListener countrySelected){
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formRespGambling = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormResponsibleGambling, formRespGambling);
				
		setTypefaceViewGroup(formRespGambling, MenuLayout.mFont);
		setEditorActionEditTextChild(formRespGambling);
		
		boolean isLimit = true;
		if(maxlimit < 0)
			isLimit = false;
		
		Button btn = null;
		
		btn = (Button)formRespGambling.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formRespGambling.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		
		Spinner spinner = (Spinner)formRespGambling.findViewById(resIDFormResponsibleGamblingSpinnerType);
		if(spinner != null)
		{
			
			// Spinner entries come from the string-array resource in
			// resIDFormResponsibleGamblingArryaySpinner. Indexes 0 and 1 are selected below, so
			// the array needs at least two items.
			String[] spinnerTmp = context.getResources().getStringArray(
					resIDFormResponsibleGamblingArryaySpinner);
				
			ArrayAdapter<String>  adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, spinnerTmp);
				
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			spinner.setAdapter(adapter);
			
			if(isLimit == true)
				spinner.setSelection(0);
			else
				spinner.setSelection(1);
			
			spinner.setOnItemSelectedListener(countrySelected);
		}
		
		// The limit row must be a LinearLayout, because the lookup is cast to that class.
		LinearLayout layoutLimit = (LinearLayout)formRespGambling.findViewById(resIDFormResponsibleGamblingLayoutLimit);
		if(layoutLimit != null)
		{
			if(isLimit == true)
				layoutLimit.setVisibility(VISIBLE);
			else
				layoutLimit.setVisibility(GONE);
		}
		
		TextView tv = (TextView)formRespGambling.findViewById(resIDCurrency);
		if(tv != null)
		{
			tv.setText(currency);
		}
		
		tv = (TextView)formRespGambling.findViewById(resIDFormResponsibleGamblingLimit);
		if(tv != null)
		{
			// Worked values: maxlimit 1505 gives "15.05", 1500 gives "15.00" because the zero
			// remainder gets a leading "0", 7 gives "0.07" and 0 gives "0.00". Integer division
			// truncates, which is exact for non-negative amounts.
			if(isLimit == true)
			{
				// limit is in cents; always show two decimal digits
				tv.setText(""+maxlimit/100 + "." + (maxlimit%100 < 10 ? "0" : "") + maxlimit%100);
			}
		}
		
		this.addView(formRespGambling);
	}
	
	/**
	 * Card details step. Nulls in number, holderName, dateMonth, dateYear and issueNumber become
	 * empty text, while name and titleCard may stay null. countryMap fills the card type spinner,
	 * and the entry equal to name, ignoring case, is selected.
	 */
	public void buildRegisterCard1(String titleCard, String[] countryMap, String name, 
								   String number, String holderName, String dateMonth,
								   String dateYear, String issueNumber,
								   AdapterView.OnItemSelectedListener countrySelected, TextWatcher cardNumberWatcher){
		
		if(number == null){
			number = "";
		}
		
		if(holderName == null){
			holderName = "";
		}
		
		if(dateMonth == null){
			dateMonth = "";
		}
		
		if(dateYear == null){
			dateYear = "";
		}
		
		
		if(issueNumber == null){
			issueNumber = "";
		}
		
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formRegCard1 = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormRegisterCard1, formRegCard1);
				
		setTypefaceViewGroup(formRegCard1, MenuLayout.mFont);
		setEditorActionEditTextChild(formRegCard1);
		
		Button btn = null;
		
		btn = (Button)formRegCard1.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formRegCard1.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		
		// Title
		
		TextView tv = (TextView)formRegCard1.findViewById(resIDFormTitle);
		TextView tv1 = (TextView)formRegCard1.findViewById(resIDFormTitle1);
		// Only whether titleCard is null matters here. Non-null shows resIDFormTitle and
		// resIDFormHeader; null shows resIDFormTitle1 and resIDFormHeader1.
		if(titleCard != null)
		{
			if(tv != null)
				tv.setVisibility(VISIBLE);
			if(tv1 != null)
				tv1.setVisibility(GONE);
		}
		else
		{
			if(tv != null)
				tv.setVisibility(GONE);
			if(tv1 != null)
				tv1.setVisibility(VISIBLE);
		}
		
		// Header
		tv = (TextView)formRegCard1.findViewById(resIDFormHeader);
		tv1 = (TextView)formRegCard1.findViewById(resIDFormHeader1);
		if(titleCard != null)
		{
			if(tv != null)
				tv.setVisibility(VISIBLE);
			if(tv1 != null)
				tv1.setVisibility(GONE);
		}
		else
		{
			if(tv != null)
				tv.setVisibility(GONE);
			if(tv1 != null)
				tv1.setVisibility(VISIBLE);
		}
		
		Spinner spinner = (Spinner)formRegCard1.findViewById(resIDFormRegisterCard1SpinnerCardType);
		if(spinner != null)
		{
			ArrayAdapter<String>  adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, countryMap);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			
			// When name is null or not in the list, no entry is selected here and the spinner
			// stays at index 0.
			for(int i = 0 ; i < countryMap.length; i++){
				
				if(countryMap[i] != null && name != null &&
					countryMap[i].compareToIgnoreCase(name) == 0)
				{
					spinner.setSelection(i);
					break;
				}
			}
			spinner.setOnItemSelectedListener(countrySelected);
		}	
		
		
		EditText editTextName = (EditText)formRegCard1.findViewById(resIDFormRegisterCard1HolderName);
		if(editTextName != null)
		{
			editTextName.setText(holderName);
		}
		
		// The 16-digit label is shown and the 16/18/19 label is hidden every time this form is
		// built.
		tv = (TextView)formRegCard1.findViewById(resIDFormRegisterCard1TextViewLabel16);
		if(tv != null)
		{
			tv.setVisibility(VISIBLE);
		}
		
		tv = (TextView)formRegCard1.findViewById(resIDFormRegisterCard1TextViewLabel16_18_19);
		if(tv != null)
		{
			tv.setVisibility(GONE);
		}
		
		
		editTextName = (EditText)formRegCard1.findViewById(resIDFormRegisterCard1CardNumber);
		if(editTextName != null)
		{
			// setText runs before the watcher is added, so the pre-filled number does not trigger
			// cardNumberWatcher. It also runs before the filter is set, so a longer pre-filled
			// number is not trimmed.
			editTextName.setText(number);
			editTextName.addTextChangedListener(cardNumberWatcher);
			// setFilters replaces any filters from the layout, leaving only this 16-character
			// limit on later typing or pasting.
			InputFilter filter = new InputFilter.LengthFilter(16);
			InputFilter[] filters = {filter};
			editTextName.setFilters(filters);		
		}
		
		editTextName = (EditText)formRegCard1.findViewById(resIDMonth);
		if(editTextName != null)
		{
			editTextName.setText(dateMonth);
		}
		
		editTextName = (EditText)formRegCard1.findViewById(resIDYear);
		if(editTextName != null)
		{
			editTextName.setText(dateYear);
		}
		
		// The issue number row starts GONE, but getResultFromChild checks only each field's own
		// visibility and still walks into this row. A visible issue-number EditText inside it is
		// therefore still reported.
		LinearLayout Llayout = (LinearLayout)formRegCard1.findViewById(resIDFormRegisterCard1LayoutIssueNumber);
		if(Llayout != null)
		{
			Llayout.setVisibility(GONE);
		}
		
		editTextName = (EditText)formRegCard1.findViewById(resIDFormRegisterCard1IssueNumber);
		if(editTextName != null)
		{
			editTextName.setText(issueNumber);
		}
		
		this.addView(formRegCard1);
		
	}
	
	/**
	 * Billing address step. isChecked false shows resIDFormTitle, true shows resIDFormTitle1. Null
	 * address parts become empty text and decide both the header and footer choice and which view
	 * of each field pair is shown.
	 */
	public void buildRegisterCard2(String adress, String city, String region, String postcode, boolean isChecked){
				
		Context context = this.getContext();	
		
		if(adress == null){
			adress = "";
		}
		
		if(city == null){
			city = "";
		}
		
		if(region == null){
			region = "";
		}
		
		if(postcode == null){
			postcode = "";
		}
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formRegCard2 = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormRegisterCard2, formRegCard2);
				
		setTypefaceViewGroup(formRegCard2, MenuLayout.mFont);
		setEditorActionEditTextChild(formRegCard2);
		
		Button btn = (Button)formRegCard2.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formRegCard2.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		
		TextView tv = (TextView)formRegCard2.findViewById(resIDFormTitle);
		TextView tv1 = (TextView)formRegCard2.findViewById(resIDFormTitle1);
		
		if(isChecked == false)
		{
			if(tv != null)
			{
				tv.setVisibility(VISIBLE);
			}
			
			if(tv1 != null)
			{
				tv1.setVisibility(GONE);
			}
		}
		else
		{
			if(tv != null)
			{
				tv.setVisibility(GONE);
			}
			if(tv1 != null)
			{
				tv1.setVisibility(VISIBLE);
			}
		}
		
		TextView tvHeader = (TextView)formRegCard2.findViewById(resIDFormHeader);
		TextView tvHeader1 = (TextView)formRegCard2.findViewById(resIDFormHeader1);
		TextView tvFooter = (TextView)formRegCard2.findViewById(resIDFormFooter);
		TextView tvFooter1 = (TextView)formRegCard2.findViewById(resIDFormFooter1);
		
		// When all four parts are empty, the first header and footer show. Any non-empty part
		// switches to the alternatives; for example, giving only a postcode shows header1 and
		// footer1.
		if(adress.length() == 0 && city.length() == 0 && region.length() == 0 && postcode.length() == 0)
		{
			if(tvHeader != null)
			{
				tvHeader.setVisibility(VISIBLE);
			}
			if(tvHeader1 != null)
			{
				tvHeader1.setVisibility(GONE);
			}
			if(tvFooter != null)
			{
				tvFooter.setVisibility(VISIBLE);
			}
			if(tvFooter1 != null)
			{
				tvFooter1.setVisibility(GONE);
			}
		}
		
		else 
		{
			if(tvHeader != null)
			{
				tvHeader.setVisibility(GONE);
			}
			if(tvHeader1 != null)
			{
				tvHeader1.setVisibility(VISIBLE);
			}
			if(tvFooter != null)
			{
				tvFooter.setVisibility(GONE);
			}
			if(tvFooter1 != null)
			{
				tvFooter1.setVisibility(VISIBLE);
			}
		}
		
		tv = (TextView)formRegCard2.findViewById(resIDTextViewAddress);
		EditText editText = (EditText)formRegCard2.findViewById(resIDEditTextAddress);
		// A known value is shown read-only and its EditText is hidden; an empty one shows the
		// EditText. getResultFromChild reads only visible views, so each field is reported from
		// whichever of the pair is visible, if both carry the same String tag.
		if(adress.length() > 0)
		{
			if(tv != null)
			{
				tv.setText(adress);
				tv.setVisibility(VISIBLE);
			}
			if(editText != null)
			{
				editText.setVisibility(GONE);
			}
		}
		else
		{
			if(tv != null)
			{
				tv.setVisibility(GONE);
			}
			if(editText != null)
			{
				editText.setVisibility(VISIBLE);
			}
		}
		
		tv = (TextView)formRegCard2.findViewById(resIDTextViewCity);
		editText = (EditText)formRegCard2.findViewById(resIDEditTextCity);
		if(city.length() > 0)
		{
			if(tv != null)
			{
				tv.setText(city);
				tv.setVisibility(VISIBLE);
			}
			if(editText != null)
			{
				editText.setVisibility(GONE);
			}
		}
		else
		{
			if(tv != null)
			{
				tv.setVisibility(GONE);
			}
			if(editText != null)
			{
				editText.setVisibility(VISIBLE);
			}
		}
		
		tv = (TextView)formRegCard2.findViewById(resIDTextViewRegion);
		editText = (EditText)formRegCard2.findViewById(resIDEditTextRegion);
		if(region.length() > 0)
		{
			if(tv != null)
			{
				tv.setText(region);
				tv.setVisibility(VISIBLE);
			}
			if(editText != null)
			{
				editText.setVisibility(GONE);
			}
		}
		else
		{
			if(tv != null)
			{
				tv.setVisibility(GONE);
			}
			if(editText != null)
			{
				editText.setVisibility(VISIBLE);
			}
		}
		
		tv = (TextView)formRegCard2.findViewById(resIDTextViewPoscode);
		editText = (EditText)formRegCard2.findViewById(resIDEditTextPostcode);
		if(postcode.length() > 0)
		{
			if(tv != null)
			{
				tv.setText(postcode);
				tv.setVisibility(VISIBLE);
			}
			if(editText != null)
			{
				editText.setVisibility(GONE);
			}
		}
		else
		{
			if(tv != null)
			{
				tv.setVisibility(GONE);
			}
			if(editText != null)
			{
				editText.setVisibility(VISIBLE);
			}
		}
		
		this.addView(formRegCard2);
	}
	
	/**
	 * Shop search form. country fills the country spinner at index 0, and the four strings
	 * pre-fill the address, city, region and building boxes, with nulls becoming empty text.
	 */
	public void buildFindUkashShop(String[] country, String adress, String city, 
			String region, String building){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formFindUkashShop = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormFindUkashShop, formFindUkashShop);
				
		setTypefaceViewGroup(formFindUkashShop, MenuLayout.mFont);
		setEditorActionEditTextChild(formFindUkashShop);
		
		Button btn = (Button)formFindUkashShop.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formFindUkashShop.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		
		if(adress == null){
			adress = "";
		}
		
		if(city == null){
			city = "";
		}
		
		if(region == null){
			region = "";
		}
		
		if(building == null){
			building = "";
		}
		
		// country must be non-null if the layout has this spinner, since ArrayAdapter wraps the
		// array directly.
		Spinner spinner = (Spinner)formFindUkashShop.findViewById(resIDSpinnerCountry);
		if(spinner != null)
		{
			ArrayAdapter<String>  adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, country);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setSelection(0);
		}	
		
		EditText edittext = (EditText)formFindUkashShop.findViewById(resIDEditTextAddress);
		if(edittext != null)
		{
			edittext.setText(adress);
		}
		
		edittext = (EditText)formFindUkashShop.findViewById(resIDEditTextCity);
		if(edittext != null)
		{
			edittext.setText(city);
		}
		
		edittext = (EditText)formFindUkashShop.findViewById(resIDEditTextRegion);
		if(edittext != null)
		{
			edittext.setText(region);
		}
		
		edittext = (EditText)formFindUkashShop.findViewById(resIDEditTextBuilding);
		if(edittext != null)
		{
			edittext.setText(building);
		}
		
		this.addView(formFindUkashShop);
	}
	
	/**
	 * Deposit form for a stored card. myCard replaces "xxxxxx" in the header, footer, select label
	 * and title texts from the layout, with the title getting it capitalised. Action1 goes to
	 * mButtonListener to add a card, action2 submits through ok, and currency and cardList fill
	 * their views.
	 */
	public void buildDepositXXXCard(String myCard, String[] cardList, String currency){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formDepositXXXCard = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormDepositXXXCard, formDepositXXXCard);
				
		setTypefaceViewGroup(formDepositXXXCard, MenuLayout.mFont);
		setEditorActionEditTextChild(formDepositXXXCard);
		
		Button btn = (Button)formDepositXXXCard.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formDepositXXXCard.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mButtonListener);
			
			// Only an exact "credit" or "debit" tags this button. Any other myCard leaves getTag()
			// null for the shared listener; a null myCard throws here.
			if(myCard.equals("credit") == true)
				btn.setTag(BUTTON_REGISTER_NEW_CREDIT_CARD);
			
			else if(myCard.equals("debit") == true)
				btn.setTag(BUTTON_REGISTER_NEW_DEBIT_CARD);
		}
		
		btn = (Button)formDepositXXXCard.findViewById(resIDButtonAction2);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		
		TextView tv = (TextView)formDepositXXXCard.findViewById(resIDFormHeader);
		if(tv != null)
		{
			String text = tv.getText().toString();
			// replaceAll reads its first argument as a regex and its second as a replacement
			// pattern. "xxxxxx" has no special characters, but a $ or backslash in myCard would be
			// read as a group reference or escape.
			text = text.replaceAll("xxxxxx", myCard);
			tv.setText(text);
		}
		
		tv = (TextView)formDepositXXXCard.findViewById(resIDFormFooter);
		if(tv != null)
		{
			String text = tv.getText().toString();
			text = text.replaceAll("xxxxxx", myCard);
			tv.setText(text);
		}
		
		tv = (TextView)formDepositXXXCard.findViewById(resIDFormTitle);
		if(tv != null)
		{
			String text = tv.getText().toString();
			
			// Upper-cases the first character and lower-cases the rest: "credit" becomes "Credit"
			// and "DEBIT" becomes "Debit". An empty myCard makes substring(0, 1) throw
			// StringIndexOutOfBoundsException.
			String titleCard = myCard.substring(0, 1).toUpperCase() + myCard.substring(1).toLowerCase();
			text = text.replaceAll("xxxxxx", titleCard);
			tv.setText(text);
			
		}
		
		tv = (TextView)formDepositXXXCard.findViewById(resIDFormDepositXXXCardLabelSelect);
		if(tv != null)
		{
			String text = tv.getText().toString();
			text = text.replaceAll("xxxxxx", myCard);
			tv.setText(text);
		}
		
		tv = (TextView)formDepositXXXCard.findViewById(resIDCurrency);
		if(tv != null)
		{
			tv.setText(currency);
		}
		
		// cardList becomes the spinner entries with the first selected. getResultFromChild later
		// reads the selected item as a String.
		Spinner spinner = (Spinner)formDepositXXXCard.findViewById(resIDSpinnerCardList);
		if(spinner != null)
		{
			ArrayAdapter<String>  adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, cardList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setSelection(0);
		}	
		
		this.addView(formDepositXXXCard);
	}
	
	
	/**
	 * Change-card form: cardTypes fill the card list spinner, starting at index 0, and back and ok
	 * are wired.
	 */
	public void buildChangeCreditCardDetails(String[] cardTypes){
				
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formChangeCreditCardDetails = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormChangeCardsDetails, formChangeCreditCardDetails);
				
		setTypefaceViewGroup(formChangeCreditCardDetails, MenuLayout.mFont);
		setEditorActionEditTextChild(formChangeCreditCardDetails);
		
		Button btn = (Button)formChangeCreditCardDetails.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formChangeCreditCardDetails.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		Spinner spinner = (Spinner)formChangeCreditCardDetails.findViewById(resIDSpinnerCardList);
		if(spinner != null)
		{
			ArrayAdapter<String>  adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, cardTypes);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setSelection(0);
		}	
		
		this.addView(formChangeCreditCardDetails);
	}
	
	/**
	 * Scratch card deposit, with only the back and ok buttons wired.
	 */
	public void buildDepositScratchCard(){		
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formDepositScratchCard = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormDepositScratchCard, formDepositScratchCard);
				
		setTypefaceViewGroup(formDepositScratchCard, MenuLayout.mFont);
		setEditorActionEditTextChild(formDepositScratchCard);
		
		Button btn = (Button)formDepositScratchCard.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formDepositScratchCard.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		
		
		this.addView(formDepositScratchCard);
	}
	
	/**
	 * action1 goes to mButtonListener as BUTTON_FIND_UKASH_SHOP, so it opens the shop search
	 * rather than submitting. action2 submits through ok, and currency fills resIDCurrency.
	 */
	public void buildDepositUkash(String currency)	{
				
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formDepositUkash = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormDepositUkash, formDepositUkash);
				
		setTypefaceViewGroup(formDepositUkash, MenuLayout.mFont);
		setEditorActionEditTextChild(formDepositUkash);
		
		Button btn = (Button)formDepositUkash.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formDepositUkash.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mButtonListener);
			btn.setTag(BUTTON_FIND_UKASH_SHOP);
		}
		
		btn = (Button)formDepositUkash.findViewById(resIDButtonAction2);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		
		TextView tv = (TextView)formDepositUkash.findViewById(resIDCurrency);
		if(tv != null)
		{
			tv.setText(currency);
		}
		
		this.addView(formDepositUkash);
	}	
	
	/**
	 * Card withdrawal form. Cashable and bonus balances are shown as the currency text directly
	 * followed by the amount, with no separator: "EUR" and "10.00" give "EUR10.00". cardTypes fill
	 * the card list spinner at index 0.
	 */
	public void buildWithdrawCard1(String[] cardTypes, String currency, String creditCash, String creditBonus){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formWithdrawCard = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormWithdrawCard, formWithdrawCard);
				
		setTypefaceViewGroup(formWithdrawCard, MenuLayout.mFont);
		setEditorActionEditTextChild(formWithdrawCard);
		
		Button btn = (Button)formWithdrawCard.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formWithdrawCard.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		
		// Amount
		TextView tv = (TextView)formWithdrawCard.findViewById(resIDFormWithdrawCheque1Cashable);
		// The card withdrawal layout is expected to use the cheque form's cashable and bonus ids,
		// since those are the ones looked up.
		if(tv != null)
		{
			tv.setText(currency+creditCash);
		}
		
		tv = (TextView)formWithdrawCard.findViewById(resIDFormWithdrawCheque1Bonus);
		if(tv != null)
		{
			tv.setText(currency+creditBonus);
		}
		
		tv = (TextView)formWithdrawCard.findViewById(resIDCurrency);
		if(tv != null)
		{
			tv.setText(currency);
		}
		
		Spinner spinner = (Spinner)formWithdrawCard.findViewById(resIDSpinnerCardList);
		if(spinner != null)
		{
			ArrayAdapter<String>  adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, cardTypes);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setSelection(0);
		}	
		
		this.addView(formWithdrawCard);
		
	}
	
	/**
	 * Cheque withdrawal first step: the same balance display as buildWithdrawCard1, without a card
	 * spinner.
	 */
	public void buildWithdrawCheque1(String currency, String creditCash, String creditBonus){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formWthCheque1 = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormWithdrawCheque1, formWthCheque1);
				
		setTypefaceViewGroup(formWthCheque1, MenuLayout.mFont);
		setEditorActionEditTextChild(formWthCheque1);
		
		Button btn = (Button)formWthCheque1.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formWthCheque1.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}	
		
		// Amount
		TextView tv = (TextView)formWthCheque1.findViewById(resIDFormWithdrawCheque1Cashable);
		if(tv != null)
		{
			tv.setText(currency+creditCash);
		}
		
		tv = (TextView)formWthCheque1.findViewById(resIDFormWithdrawCheque1Bonus);
		if(tv != null)
		{
			tv.setText(currency+creditBonus);
		}
		
		tv = (TextView)formWthCheque1.findViewById(resIDCurrency);
		if(tv != null)
		{
			tv.setText(currency);
		}
			
		this.addView(formWthCheque1);
		
	}
	/**
	 * Cheque address step. Unlike buildRegisterCard2, isChecked true shows resIDFormTitle and
	 * false shows resIDFormTitle1. Each of the six fields uses the same rule: a known value is
	 * shown as read-only text, an empty one as an editable box.
	 */
	public void buildWithdrawCheque2(String firstName, String lastName, String adress, String city, 
			String region, String postcode, boolean isChecked){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formWthCheque2 = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormWithdrawCheque2, formWthCheque2);
				
		setTypefaceViewGroup(formWthCheque2, MenuLayout.mFont);
		setEditorActionEditTextChild(formWthCheque2);
		
		TextView tv = (TextView)formWthCheque2.findViewById(resIDFormTitle);
		TextView tv1 = (TextView)formWthCheque2.findViewById(resIDFormTitle1);
		
		if(isChecked == true)
		{
			if(tv != null)
				tv.setVisibility(VISIBLE);
			
			if(tv1 != null)
				tv1.setVisibility(GONE);
		}
		else
		{
			if(tv != null)
				tv.setVisibility(GONE);
			
			if(tv1 != null)
				tv1.setVisibility(VISIBLE);		
		}
		
		Button btn = (Button)formWthCheque2.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formWthCheque2.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}
		
		if(firstName == null){
			firstName = "";
		}
		
		if(lastName == null){
			lastName = "";
		}
		
		if(adress == null){
			adress = "";
		}
		
		if(city == null){
			city = "";
		}
		
		if(region == null){
			region = "";
		}
		
		if(postcode == null){
			postcode = "";
		}
		
		TextView tvHeader = (TextView)formWthCheque2.findViewById(resIDFormHeader);
		TextView tvHeader1 = (TextView)formWthCheque2.findViewById(resIDFormHeader1);
		TextView tvFooter = (TextView)formWthCheque2.findViewById(resIDFormFooter);
		TextView tvFooter1 = (TextView)formWthCheque2.findViewById(resIDFormFooter1);
		
		// The headers and footers switch to the alternatives as soon as any one of the six values
		// is non-empty.
		if(firstName.length() == 0 && lastName.length() == 0 && adress.length() == 0 && city.length() == 0 && region.length() == 0
				 && postcode.length() == 0)
		{
			if(tvHeader != null)
			{
				tvHeader.setVisibility(VISIBLE);
			}
			if(tvHeader1 != null)
			{
				tvHeader1.setVisibility(GONE);
			}
			if(tvFooter != null)
			{
				tvFooter.setVisibility(VISIBLE);
			}
			if(tvFooter1 != null)
			{
				tvFooter1.setVisibility(GONE);
			}
		}
		
		else 
		{
			if(tvHeader != null)
			{
				tvHeader.setVisibility(GONE);
			}
			if(tvHeader1 != null)
			{
				tvHeader1.setVisibility(VISIBLE);
			}
			if(tvFooter != null)
			{
				tvFooter.setVisibility(GONE);
			}
			if(tvFooter1 != null)
			{
				tvFooter1.setVisibility(VISIBLE);
			}
		}
		
		// First and last name follow the same pairing as the address fields below. Only the
		// visible view of each pair is read back by getResultFromChild.
		tv = (TextView)formWthCheque2.findViewById(resIDTextViewFirstName);
		EditText editText = (EditText)formWthCheque2.findViewById(resIDEditTextFirstName);
		if(firstName.length() > 0)
		{
			if(tv != null)
			{
				tv.setText(firstName);
				tv.setVisibility(VISIBLE);
			}
			if(editText != null)
			{
				editText.setVisibility(GONE);
			}
		}
		else
		{
			if(tv != null)
			{
				tv.setVisibility(GONE);
			}
			if(editText != null)
			{
				editText.setVisibility(VISIBLE);
			}
		}
		
		tv = (TextView)formWthCheque2.findViewById(resIDTextViewLastName);
		editText = (EditText)formWthCheque2.findViewById(resIDEditTextLastName);
		if(lastName.length() > 0)
		{
			if(tv != null)
			{
				tv.setText(lastName);
				tv.setVisibility(VISIBLE);
			}
			if(editText != null)
			{
				editText.setVisibility(GONE);
			}
		}
		else
		{
			if(tv != null)
			{
				tv.setVisibility(GONE);
			}
			if(editText != null)
			{
				editText.setVisibility(VISIBLE);
			}
		}
		
		tv = (TextView)formWthCheque2.findViewById(resIDTextViewAddress);
		editText = (EditText)formWthCheque2.findViewById(resIDEditTextAddress);
		if(adress.length() > 0)
		{
			if(tv != null)
			{
				tv.setText(adress);
				tv.setVisibility(VISIBLE);
			}
			if(editText != null)
			{
				editText.setVisibility(GONE);
			}
		}
		else
		{
			if(tv != null)
			{
				tv.setVisibility(GONE);
			}
			if(editText != null)
			{
				editText.setVisibility(VISIBLE);
			}
		}
		
		tv = (TextView)formWthCheque2.findViewById(resIDTextViewCity);
		editText = (EditText)formWthCheque2.findViewById(resIDEditTextCity);
		if(city.length() > 0)
		{
			if(tv != null)
			{
				tv.setText(city);
				tv.setVisibility(VISIBLE);
			}
			if(editText != null)
			{
				editText.setVisibility(GONE);
			}
		}
		else
		{
			if(tv != null)
			{
				tv.setVisibility(GONE);
			}
			if(editText != null)
			{
				editText.setVisibility(VISIBLE);
			}
		}
		
		tv = (TextView)formWthCheque2.findViewById(resIDTextViewRegion);
		editText = (EditText)formWthCheque2.findViewById(resIDEditTextRegion);
		if(region.length() > 0)
		{
			if(tv != null)
			{
				tv.setText(region);
				tv.setVisibility(VISIBLE);
			}
			if(editText != null)
			{
				editText.setVisibility(GONE);
			}
		}
		else
		{
			if(tv != null)
			{
				tv.setVisibility(GONE);
			}
			if(editText != null)
			{
				editText.setVisibility(VISIBLE);
			}
		}
		
		tv = (TextView)formWthCheque2.findViewById(resIDTextViewPoscode);
		editText = (EditText)formWthCheque2.findViewById(resIDEditTextPostcode);
		if(postcode.length() > 0)
		{
			if(tv != null)
			{
				tv.setText(postcode);
				tv.setVisibility(VISIBLE);
			}
			if(editText != null)
			{
				editText.setVisibility(GONE);
			}
		}
		else
		{
			if(tv != null)
			{
				tv.setVisibility(GONE);
			}
			if(editText != null)
			{
				editText.setVisibility(VISIBLE);
			}
		}
		this.addView(formWthCheque2);
		
	}
	
	/**
	 * Bank transfer form. Balances are shown as currency plus amount, as in buildWithdrawCard1,
	 * and isReq picks which bank detail rows are visible.
	 */
	public void buildWithdrawBank1(String currency, String creditCash, String creditBonus, int isReq){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formWthBank1 = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormWithdrawBank1, formWthBank1);
				
		setTypefaceViewGroup(formWthBank1, MenuLayout.mFont);
		setEditorActionEditTextChild(formWthBank1);
		
		Button btn = (Button)formWthBank1.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formWthBank1.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}	
		
		// Amount
		TextView tv = (TextView)formWthBank1.findViewById(resIDCashableCredit);
		if(tv != null)
		{
			tv.setText(currency+creditCash);
		}
		
		tv = (TextView)formWthBank1.findViewById(resIDBonusCredit);
		if(tv != null)
		{
			tv.setText(currency+creditBonus);
		}
		
		// Currency
		tv = (TextView)formWthBank1.findViewById(resIDCurrency);
		if(tv != null)
		{
			tv.setText(currency);
		}
		
		TableRow tRow0 = (TableRow)formWthBank1.findViewById(resIDSwiftCode);
		TableRow tRow1 = (TableRow)formWthBank1.findViewById(resIDAccountNumber);
		TableRow tRow2 = (TableRow)formWthBank1.findViewById(resIDSortCode);
		TableRow tRow3 = (TableRow)formWthBank1.findViewById(resIDIBAN);
		
		// isReq 1 shows account number and sort code, 2 shows swift code and account number, and
		// any other value shows only IBAN. getResultFromChild still walks into GONE rows, so only
		// each field's own visibility decides whether it is reported.
		switch (isReq) {
		case 1:
			
			if(tRow0 != null)
			{
				tRow0.setVisibility(GONE);
			}
			if(tRow1 != null)
			{
				tRow1.setVisibility(VISIBLE);
			}
			if(tRow2 != null)
			{
				tRow2.setVisibility(VISIBLE);
			}
			if(tRow3 != null)
			{
				tRow3.setVisibility(GONE);
			}
			break;

		case 2:
			if(tRow0 != null)
			{
				tRow0.setVisibility(VISIBLE);
			}
			if(tRow1 != null)
			{
				tRow1.setVisibility(VISIBLE);
			}
			if(tRow2 != null)
			{
				tRow2.setVisibility(GONE);
			}
			if(tRow3 != null)
			{
				tRow3.setVisibility(GONE);
			}
			break;
        
		default :
			if(tRow0 != null)
			{
				tRow0.setVisibility(GONE);
			}
			if(tRow1 != null)
			{
				tRow1.setVisibility(GONE);
			}
			if(tRow2 != null)
			{
				tRow2.setVisibility(GONE);
			}
			if(tRow3 != null)
			{
				tRow3.setVisibility(VISIBLE);
			}
			break;
		}

		this.addView(formWthBank1);
	}
	
	public void buildWithdrawBank2(String firstName, String lastName, String adress, String city, 
			String region, String postcode){
		
		// Reuses the cheque address form and layout with isChecked false, so resIDFormTitle1 is
		// the title shown.
		buildWithdrawCheque2(firstName, lastName, adress, city, region, postcode, false);
	}
	
	
	
	/**
	 * Hosts a WebView made by the caller, under a titled header, in the generic resIDForm layout.
	 * The webView must not already have a parent, since addView throws IllegalStateException for a
	 * child that has one.
	 */
	public void buildWebViewForm(WebView webView, String title){
		
		Context context = this.getContext();
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formWebView = new RelativeLayout(context);		
		layoutInflater.inflate(resIDForm, formWebView);
				
		setTypefaceViewGroup(formWebView, MenuLayout.mFont);
		setEditorActionEditTextChild(formWebView);
		
		// Back goes to mButtonListener tagged BUTTON_BACK, not to mCancelListener, so the shared
		// listener handles leaving this form.
		Button btn = (Button)formWebView.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mButtonListener);
			btn.setTag(BUTTON_BACK);
		}
		
		TextView tv = (TextView)formWebView.findViewById(resIDFormTitle);
		if(tv != null)
		{
			tv.setText(title);
		}
		RelativeLayout myRel = (RelativeLayout)formWebView.findViewById(resIDFormRelativeLayout);
		if(myRel != null)
		{
			// The RelativeLayout container converts these LinearLayout params into its own,
			// keeping fill-parent width and height so the page fills the area.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			myRel.addView(webView, lp);
		}
		
		this.addView(formWebView);
	}
	
	/**
	 * Reuses the third registration layout to confirm details. Names, postcode and building
	 * pre-fill their boxes, and bDay is split into the day, month and year boxes.
	 */
	public void buildAddressConfirmationForm1(String firstName, String lastName, String bDay, String postcode, String building){
		
		// birthday is given as year-month-day
		String array[] = bDay.split("-");
		
		// bDay must be non-null and contain at least two dashes, or split leaves fewer than three
		// parts and indexing throws. "1980-07-15" gives year "1980", month "07" and day "15",
		// keeping leading zeros as text.
		String year = array[0];
		String month = array[1];
		String day = array[2];
		
		if(firstName == null){
			firstName = "";
		}
		
		if(lastName == null){
			lastName = "";
		}
		
		if(postcode == null){
			postcode = "";
		}
		
		if(building == null){
			building = "";
		}
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formReg3 = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormReg3, formReg3);
				
		setTypefaceViewGroup(formReg3, MenuLayout.mFont);
		setEditorActionEditTextChild(formReg3);
		
		Button btn = (Button)formReg3.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formReg3.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}	
		
		EditText editText = (EditText)formReg3.findViewById(resIDEditTextFirstName);
		if(editText != null)
		{
			editText.setText(firstName);
		}
		
		editText = (EditText)formReg3.findViewById(resIDEditTextLastName);
		if(editText != null)
		{
			editText.setText(lastName);
		}
		
		editText = (EditText)formReg3.findViewById(resIDEditTextPostcode);
		if(editText != null)
		{
			editText.setText(postcode);
		}
		
		editText = (EditText)formReg3.findViewById(resIDEditTextBuilding);
		if(editText != null)
		{
			editText.setText(building);
		}		
	
		editText = (EditText)formReg3.findViewById(resIDDay);
		if(editText != null)
		{
			editText.setText(day);
		}
		
		editText = (EditText)formReg3.findViewById(resIDMonth);
		if(editText != null)
		{
			editText.setText(month);
		}
		
		editText = (EditText)formReg3.findViewById(resIDYear);
		if(editText != null)
		{
			editText.setText(year);
		}

		this.addView(formReg3);
	}
	
	/**
	 * Reuses the fourth registration layout, but action1 is hidden and action2 is shown and
	 * submits through ok. countrySelected goes on the address and building spinners, as in
	 * buildRegForm4.
	 */
	public void buildAddressConfirmationForm2(AdapterView.OnItemSelectedListener countrySelected){
		
		Context context = this.getContext();	
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formReg4 = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormReg4, formReg4);
				
		setTypefaceViewGroup(formReg4, MenuLayout.mFont);
		setEditorActionEditTextChild(formReg4);
		
		Button btn = (Button)formReg4.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formReg4.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setVisibility(GONE);
		}
		
		btn = (Button)formReg4.findViewById(resIDButtonAction2);
		if(btn != null)
		{
			btn.setVisibility(VISIBLE);
			btn.setOnClickListener(mOkListener);
		}
		
		Spinner spinner = (Spinner)formReg4.findViewById(resIDSpinnerAddress);
		if(spinner != null)
		{
			spinner.setOnItemSelectedListener(countrySelected);
		}
		
		spinner = (Spinner)formReg4.findViewById(resIDSpinnerBuilding);
		if(spinner != null)
		{
			spinner.setOnItemSelectedListener(countrySelected);
		}
		
		this.addView(formReg4);
		
	}
	/**
	 * Inbox form: the no-messages panel is hidden, the list shows inboxAdapter's rows, and title
	 * fills resIDFormTitle. Back goes to the cancel listener.
	 */
	public void buildInboxForm(messagesAdapter inboxAdapter, String title){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formInbox = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormInbox, formInbox);
				
		setTypefaceViewGroup(formInbox, MenuLayout.mFont);
		setEditorActionEditTextChild(formInbox);
		
		Button btn = (Button)formInbox.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		RelativeLayout myRel = (RelativeLayout)formInbox.findViewById(resIDRelLayInboxNoMessages);
		if(myRel != null)
		{
			myRel.setVisibility(GONE);
		}
		
		ListView lv = (ListView)formInbox.findViewById(resIDListInboxMessages);
		if(lv != null)
		{
			lv.setAdapter(inboxAdapter);
			// A cache color hint of 0 is transparent, so the list does not paint a solid color
			// behind rows while scrolling. A transparent PaintDrawable is used for the background
			// as well.
			lv.setCacheColorHint(0);
			PaintDrawable pd = new PaintDrawable(0);
			lv.setBackgroundDrawable(pd);
			// PaintDrawable takes a color int, so the value held in
			// resIDInboxMessageListSelectorColor is painted directly as the pressed-row color.
			pd = new PaintDrawable(resIDInboxMessageListSelectorColor);
			lv.setSelector(pd);
			// The selector is drawn behind the rows, so the pressed highlight does not cover the
			// row content.
			lv.setDrawSelectorOnTop(false);
		}
		
		TextView tv = (TextView)formInbox.findViewById(resIDFormTitle);
		if(tv != null)
		{
			tv.setText(title);
		}
		
		this.addView(formInbox);
	}
	/**
	 * All four strings must be non-null, and an empty one hides its view. showLikeButton and
	 * showShareButton show the like and share buttons, both routed to the shared listener; otherwise
	 * each is hidden. Back goes to the shared listener as BUTTON_BACK.
	 */
	public void buildMessageForm(String date, String title, String subtitle, String text, boolean showLikeButton, boolean showShareButton){

		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formMsg = new RelativeLayout(context);
		layoutInflater.inflate(resIDFormMessage, formMsg);
				
		setTypefaceViewGroup(formMsg, MenuLayout.mFont);
		setEditorActionEditTextChild(formMsg);
		
		Button btn = (Button)formMsg.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mButtonListener);
			btn.setTag(BUTTON_BACK);
		}
				
		// Hidden views are set to GONE, so an empty field takes no space in the message layout.
		TextView tv = (TextView)formMsg.findViewById(resIDMessageTitle);
		if(tv != null)
		{
			if(title.length() > 0)
				tv.setText(title);
			else
				tv.setVisibility(GONE);
		}
		
		tv = (TextView)formMsg.findViewById(resIDMessageDate);
		if(tv != null)
		{
			if(date.length() > 0)
				tv.setText(date);
			else
				tv.setVisibility(GONE);
		}
		
		tv = (TextView)formMsg.findViewById(resIDMessageSubtitle);
		if(tv != null)
		{
			if(subtitle.length() > 0)
				tv.setText(subtitle);
			else
				tv.setVisibility(GONE);
		}
		
		tv = (TextView)formMsg.findViewById(resIDMessageText);
		if(tv != null)
		{
			if(text.length() > 0)
				tv.setText(text);
			else
				tv.setVisibility(GONE);
		}
		
		Button btn1 = (Button)formMsg.findViewById(resIDButtonAction1);
		if(btn1 != null)
		{
			if(showLikeButton == true)
			{
				btn1.setOnClickListener(mButtonListener);
				btn1.setTag(BUTTON_FB_LIKE_ME);
			}
			else
				btn1.setVisibility(GONE);
		}
		
		Button btn2 = (Button)formMsg.findViewById(resIDButtonAction2);
		if(btn2 != null)
		{
			if(showShareButton == true)
			{
				btn2.setOnClickListener(mButtonListener);
				btn2.setTag(BUTTON_FB_SHARE_ME);
			}			
			else
				btn2.setVisibility(GONE);
		}
		this.addView(formMsg);
	}
	/**
	 * Short registration form. The country spinner starts at index 0, with no preselection by name
	 * as in buildRegForm1, and back and ok are wired. It needs loadResIDFunLogin to have set
	 * resIDFormLiteReg first.
	 */
	public void buildRegLiteForm(AdapterView.OnItemSelectedListener countrySelected, String[] countryMap){
		
		Context context = this.getContext();		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout formRegLite = new RelativeLayout(context);		
		layoutInflater.inflate(resIDFormLiteReg, formRegLite);
				
		setTypefaceViewGroup(formRegLite, MenuLayout.mFont);
		setEditorActionEditTextChild(formRegLite);
		
		Spinner spinner = (Spinner)formRegLite.findViewById(resIDSpinnerCountry);
		if(spinner != null)
		{
			ArrayAdapter<String>  adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, countryMap);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setSelection(0);
			spinner.setOnItemSelectedListener(countrySelected);
		}

		Button btn = (Button)formRegLite.findViewById(resIDButtonBack);
		if(btn != null)
		{
			btn.setOnClickListener(mCancelListener);
		}
		
		btn = (Button)formRegLite.findViewById(resIDButtonAction1);
		if(btn != null)
		{
			btn.setOnClickListener(mOkListener);
		}	
				
		this.addView(formRegLite);
	}
	
	public PopupBox getPopup() {
		return mPopup;
	}
	
	/**
	 * removeCallbacks drops any pending post of mPopup on this view's queue, then run executes it
	 * at once, so its deferred work does not wait on a detached view.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mPopup);
		mPopup.run();
	}

	/**
	 * Undoes showPopup. It re-enables the whole form tree and puts back any replaced captions. For
	 * each confirm button it re-enables it, restores its own listener, undoing the BtReversed
	 * swap, and removes it from the layout.
	 */
	@Override
	public void onDismiss() {
		setEnabled(true);
    	// mOldOk is set only when mOkButton exists, and the same holds for cancel, so these
    	// caption calls always have a button.
    	if (mOldOk != null) {
    		mOkButton.setCaption(mOldOk);
    		mOldOk = null;
    	}
    	if (mOldCancel != null) {
    		mCancelButton.setCaption(mOldCancel);
    		mOldCancel = null;
    	}
    	if (mOkButton != null) {
    		mOkButton.setEnabled(true);
    		mOkButton.setOnClickListener(mOkListener);
    		// removeView has no effect on a button that was never added, so this also handles
    		// popups that were not confirm popups.
    		removeView(mOkButton);
    	}
		if (mCancelButton != null) {
    		mCancelButton.setEnabled(true);
    		mCancelButton.setOnClickListener(mCancelListener);
    		removeView(mCancelButton);
    	}
	}
	
	public void resetFocus() {
		if (mFirstFocused != null) {
			mFirstFocused.requestFocus();
		}
	}

	/**
	 * The three form-control callbacks do nothing in this class.
	 */
	@Override
	public void onTextChanged(FormEditBox fe) { }

	@Override
	public void selectionChanged(FormComboBox fc) {	}
	
	@Override
	public void onCheck(FormCheckBox fc) { }
	
	/**
	 * Asks each direct child that is a FormItem to add its entries to one fresh map. The
	 * RelativeLayouts added by the build methods are not FormItems, so their fields are read only
	 * through getResult2.
	 */
	public HashMap<String, String> getResult(){
		
		HashMap<String,String> result = new HashMap<String, String>();
		int formChildCount = this.getChildCount();
		
		for(int i = 0 ; i < formChildCount ; i++)
		{
			if(this.getChildAt(i) instanceof FormItem)
			{
				((FormItem)this.getChildAt(i)).setResult(result);
			}
		}
		return result;
	}
	
	public HashMap<String, String> getResult2(){
		
		// Each call replaces the shared field with a new map. A map returned earlier keeps its
		// contents and is no longer written to.
		result = new HashMap<String, String>();
		
		getResultFromChild(this);
		
		return result;
	}
	
	/**
	 * Shared by getResult2 and getResultFromChild. It is null until getResult2 first runs, so
	 * calling getResultFromChild directly before then throws NullPointerException.
	 */
	HashMap<String , String> result;
	
	/**
	 * Depth-first walk that puts each visible, String-tagged field into result under its tag:
	 * EditText and TextView give their text, and Spinner gives its selected item. A later view
	 * overwrites an earlier one with the same key. Only a view's own visibility is checked, not
	 * its parents', so fields inside GONE containers still count.
	 */
	public void getResultFromChild(ViewGroup vg){
		
		if(vg != null)
		{
			int viewCount = vg.getChildCount();			
			for(int i = 0 ; i <  viewCount ; i++)
			{
				// Branch order matters. EditText and Button subclass TextView, so they must be
				// caught first. Spinner is a ViewGroup, so it must be caught before the recursion
				// branch, or its internal views would be walked instead of its selection being
				// read.
				if(vg.getChildAt(i) instanceof EditText)
				{					
					EditText edid = (EditText)vg.getChildAt(i);
					if(edid.getVisibility() == View.VISIBLE)
					{
						Object tag = edid.getTag();
						// EditText also requires the tag to be non-empty, a check the TextView and
						// Spinner branches do not make.
						if(tag != null && tag instanceof String && ((String)tag).length() > 0)
						{
							String key = (String)edid.getTag();
							String val = edid.getText().toString();
							result.put(key, val);
						}
					}
				}
				else if(vg.getChildAt(i) instanceof Button)
				{
					// buttons carry no result
				}
				else if(vg.getChildAt(i) instanceof TextView)
				{
					TextView tv = (TextView)vg.getChildAt(i);
					if(tv.getVisibility() == View.VISIBLE)
					{
						Object tag = tv.getTag();
						// Integer tags, such as the BUTTON_ values, are skipped; only String tags
						// become keys.
						if(tag != null && !((tag instanceof Integer)) && tag instanceof String)
						{
							String key = (String)tv.getTag();
							String val = tv.getText().toString();
							result.put(key, val);
						}
					}
				}
				else if(vg.getChildAt(i) instanceof Spinner)
				{
					Spinner sp = (Spinner)vg.getChildAt(i);
					if(sp.getVisibility() == View.VISIBLE)
					{
						Object tag = sp.getTag();
						if(tag != null && !((tag instanceof Integer)) && tag instanceof String)
						{
							String key = (String)sp.getTag();
							// The cast requires the spinner's adapter to hold Strings, as the
							// ArrayAdapter<String> instances built here do. With an empty adapter
							// the selection is null and is stored as null.
							String val = (String)sp.getSelectedItem();
							// The placeholder entries "Select" and "None", in any letter case, are
							// reported as empty text, so callers see no choice made.
							if(val != null && (val.equalsIgnoreCase("Select") || val.equalsIgnoreCase("None")))
								val = "";
							result.put(key, val);
						}
					}
				}
				else if(vg.getChildAt(i) instanceof ViewGroup)
				{					
					ViewGroup tvg = (ViewGroup)vg.getChildAt(i);
					getResultFromChild(tvg);
				}
			}
		}
	}
	
	public void showPopup(String msg, int popupTypeFlag) {
		// Keeps the current captions. Like the four-argument overload, it ends up passing
		// BtReversed as true.
		showPopup(msg, popupTypeFlag, null, null);
	}
	public void showPopup(String msg,
						  int popupTypeFlag,
						  String ok,
						  String cancel)
	{
		// Defaults BtReversed to true. Confirm popups opened through this or the two-argument
		// overload swap the listeners, so the ok button calls mCancelListener and the cancel
		// button calls mOkListener.
		showPopup(msg, popupTypeFlag, ok, cancel, true);
	}
	
	public void showPopup(String msg,
						  int popupTypeFlag,
						  String ok,
						  String cancel,
						  boolean BtReversed)
	{
    	// A non-null ok or cancel text replaces that button's caption, after the old one is saved
    	// for onDismiss to restore.
    	if (ok != null && mOkButton != null) {
    		mOldOk = mOkButton.getCaption();
    		mOkButton.setCaption(ok);
    	}
    	if (cancel != null && mCancelButton != null) {
    		mOldCancel = mCancelButton.getCaption();
    		mCancelButton.setCaption(cancel);
    	}

    	// only confirm popups (type 2) show the ok/cancel buttons
    	if ((popupTypeFlag & 3) != PopupBox.STYLE_CONFIRM) {
    		// For other popup types the confirm buttons stay out of the layout and are disabled;
    		// onDismiss re-enables them.
    		if (mOkButton != null) {
    			mOkButton.setEnabled(false);
    		}
    		if (mCancelButton != null) {
    			mCancelButton.setEnabled(false);
    		}
    	}
    	else {
    		if (mOkButton != null) {
    			// Ok goes to the bottom right and cancel to the bottom left, each with a 1-pixel
    			// top margin. Passing FILL_PARENT as the rule value works because it equals
    			// RelativeLayout.TRUE; both are -1.
    			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LayoutParams.FILL_PARENT);
    			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, LayoutParams.FILL_PARENT);
        		lp.setMargins( 0, 1, 0, 0);
        		// The button must not already be in the layout, since addView throws
        		// IllegalStateException for a child that has a parent. onDismiss removes the
        		// buttons, so one confirm popup must be dismissed before the next is shown.
        		addView(mOkButton, lp);
        	}
        	if (mCancelButton != null) {
    			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, LayoutParams.FILL_PARENT);
    			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, LayoutParams.FILL_PARENT);
        		lp.setMargins( 0, 1, 0, 0);
        		addView(mCancelButton, lp);
        	}
            if(BtReversed == true)
            {
            	if (mOkButton != null) {
            		mOkButton.setOnClickListener(mCancelListener);
            	}
            	if (mCancelButton != null) {
            		mCancelButton.setOnClickListener(mOkListener);
            	}
            }
            // The overridden setEnabled walks the whole tree, disabling fields and buttons and
            // blocking scroll views while the popup is up.
            setEnabled(false);
    	}
    	// Shown for every popup type, with this layout passed as its anchor.
    	mPopup.showPopupBox(this, popupTypeFlag, msg);
	}
	
	/**
	 * Recursively switches input on or off. EditTexts also lose or regain focusability, Buttons
	 * are enabled or disabled, Spinners only stop or start taking clicks, and ScrollViews get a
	 * touch blocker when disabled. Plain TextViews are left as they are.
	 */
	public void setEnable(ViewGroup vg, boolean isEnalbe){
		
		if(vg != null)
		{
			int countChild = vg.getChildCount();
			
			for(int i = 0 ; i < countChild; i++)
			{
				// EditText is tested before Button, and Spinner and ScrollView, both ViewGroups,
				// are tested before the general ViewGroup branch. A Spinner's own children are
				// therefore never visited.
				if(vg.getChildAt(i) instanceof EditText)
				{
					((EditText)vg.getChildAt(i)).setEnabled(isEnalbe);
					((EditText)vg.getChildAt(i)).setFocusable(isEnalbe);
					((EditText)vg.getChildAt(i)).setFocusableInTouchMode(isEnalbe);
				}
				
				else if(vg.getChildAt(i) instanceof Button)
				{
					((Button)vg.getChildAt(i)).setEnabled(isEnalbe);
				}
				else if(vg.getChildAt(i) instanceof Spinner)
				{
					((Spinner)vg.getChildAt(i)).setClickable(isEnalbe);
				}
				else if(vg.getChildAt(i) instanceof ScrollView)
				{
					ScrollView sv = (ScrollView)vg.getChildAt(i);
					
					if(isEnalbe)
					{
						// Clearing the listener lets the ScrollView handle touches and scroll
						// normally again.
						sv.setOnTouchListener(null);
					}
					else
					{
						// swallow touches so the disabled form cannot be scrolled
						sv.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View view, MotionEvent motionEvent) {
								return true;
							}
						});
					}
					// This branch comes before the general ViewGroup one, so it has to recurse
					// into the ScrollView's content itself.
					setEnable(sv, isEnalbe);
				}
				else if(vg.getChildAt(i) instanceof ViewGroup)
				{
					setEnable((ViewGroup)vg.getChildAt(i), isEnalbe);
				}
			}
		}
	}
		
	/**
	 * Makes setEnabled reach every descendant, so showPopup and onDismiss lock and unlock the
	 * whole form with one call.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setEnable(this, enabled);
	}
	
	
	
	/**
	 * Puts mEditTextListener on every EditText in the tree and adds IME_FLAG_NO_EXTRACT_UI, so the
	 * soft keyboard does not switch to full-screen text entry. Views that are neither EditText nor
	 * a ViewGroup are skipped, and Spinners are not descended into.
	 */
	public void setEditorActionEditTextChild(ViewGroup vg){
		
		if(vg != null)
		{
			int countChild = vg.getChildCount();
			
			for(int i = 0 ; i < countChild; i++)
			{
				if(vg.getChildAt(i) instanceof EditText)
				{
					((EditText)vg.getChildAt(i)).setOnEditorActionListener(mEditTextListener);
					// The OR keeps any IME options set in the layout, such as the chosen action,
					// and only adds the flag; running it twice leaves the options unchanged.
					int imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | ((EditText)vg.getChildAt(i)).getImeOptions();
					((EditText)vg.getChildAt(i)).setImeOptions(imeOptions);
				}
				
				else if(vg.getChildAt(i) instanceof TextView)
				{
				}
				else if(vg.getChildAt(i) instanceof Button)
				{
				}
				else if(vg.getChildAt(i) instanceof Spinner)
				{
				}
				else if(vg.getChildAt(i) instanceof ViewGroup)
				{
					setEditorActionEditTextChild((ViewGroup)vg.getChildAt(i));
				}
			}
		}
	}
	
	/**
	 * Applies typeface to every TextView-based view found by walking the tree, descending into
	 * every other ViewGroup. Only views present at call time are affected, so it runs right after
	 * inflation in each build method.
	 */
	public void setTypefaceViewGroup(ViewGroup vg, Typeface typeface){
		
		if(vg != null)
		{
			int countChild = vg.getChildCount();
			
			for(int i = 0 ; i < countChild; i++)
			{
				if(vg.getChildAt(i) instanceof ScrollingTextView)
				{
					((ScrollingTextView)vg.getChildAt(i)).setTypeface(typeface);
				}
				
				else if(vg.getChildAt(i) instanceof TextView)
				{
					((TextView)vg.getChildAt(i)).setTypeface(typeface);
				}
				else if(vg.getChildAt(i) instanceof EditText)
				{
					((EditText)vg.getChildAt(i)).setTypeface(typeface);
				}
				else if(vg.getChildAt(i) instanceof Button)
				{
					((Button)vg.getChildAt(i)).setTypeface(typeface);
				}
				else if(vg.getChildAt(i) instanceof ViewGroup)
				{
					setTypefaceViewGroup((ViewGroup)vg.getChildAt(i), typeface);
				}
			}
		}
	}	
}
