package com.qualeza.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ViewFlipper;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.qualeza.and_serverconn.QualeZaFormListener;
import java.util.HashMap;
import java.util.List;

/**
 * This activity hosts a form and reacts to server form responses and combo changes. Its behavior
 * depends on mType; types 20, 12 and 23 are handled here.
 */
public class FormActivity extends Activity implements QualeZaFormListener, FormComboBox.OnSelectionChangedListener {

    /**
     * This maps a country combo's text to the phone prefix written into box 6717. It is static, so
     * all instances share it.
     */
    static HashMap<String, String> mPrefixesForCountries;

    // Last street chosen in the address combo, so the same selection is not handled twice

    private String lastAddressComboSeleted = "";
    /**
     * These static Facebook objects must be set before requestLogIn, requestLogout or
     * requestUserData is called.
     */
    static Facebook mFacebook;
    static AsyncFacebookRunner mAsyncRunner;
    private FormLayout mForm;
    private int mType;

    // Provides the view changes for this form
    private ViewFlipper mFormFlipper;

    /**
     * Each array holds a street name at index 0 and its building names after it. The street page
     * reads it when a street is chosen.
     */
    private List<String[]> listAddress;

    @Override
    public void setResponsibleGamblingLimtsResponse(boolean gotFormResponse, final String details, int iFlag, final String rgMessage, final byte byRGResponseId) {
        if (gotFormResponse) {

            // Views may only be changed on the UI thread, so every branch posts its work through
            // runOnUiThread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    mForm.getPopup().run();

                    final String finalStrError = QualeZaApplication.replaceCurrency_TTF_FONT(rgMessage);
                    // Only response id 110 makes the temporary limit the active one and closes the
                    // activity when the popup is dismissed. Every other id only shows the message.
                    if (byRGResponseId == 110) {

                        // The limit is copied before the popup is shown, so it is already active
                        // while the message is on screen.
                        QualeZaApplication.mRGLimit = QualeZaApplication.mTempRGLimit;
                        mForm.getPopup().setDismissAction(new Runnable() {
                            @Override
                            public void run() {
                                FormActivity.this.finish();
                            }
                        });
                        mForm.showPopup(finalStrError, 12000);
                    } else {
                        mForm.showPopup(finalStrError, 12000);
                    }
                }
            });

        } else {
            // Flag 10 sends the details back to the menu. Any other flag shows them in a popup and
            // keeps the form open.
            if (iFlag == 10) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        FormActivity.this.returnToMenu(details);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mForm.getPopup().run();
                        mForm.showPopup(details, 12000);
                    }
                });
            }
        }

    }

    public void requestLogIn() {
        // -1: authorize through the dialog
        mFacebook.authorize(this, new String[] { "read_stream", "publish_stream" }, -1, mDialogListener);
    }

    public void requestLogout() {

        mAsyncRunner.logout(getBaseContext(), mLogoutRequestListener);

    }

    public void requestUserData() {

        // The "me" request returns the logged-in user's data to mRequestGetDataListener.
        mAsyncRunner.request("me", mRequestGetDataListener);

    }

    /**
     * Each combo change is routed by form type and by the page currently shown. Views are found by
     * fixed ids, and a missing page or view usually ends the handling early.
     */
    @Override
    public void selectionChanged(final FormComboBox currentComboBox) {

        switch (mType) {
        case 20:
            // For type 20, box 6726 and labels 6727 to 6729 are shown or hidden together.
            final FormEditBox formEditBoxLimit = (FormEditBox) mForm.findViewById(6726);

            if (formEditBoxLimit != null) {

                // "No limits" hides the limit box and its three labels. Any other choice shows
                // them again.
                if ("No limits".equals(currentComboBox.getText())) {
                    formEditBoxLimit.setVisibility(View.GONE);
                    ((FormLabelView) mForm.findViewById(6727)).setVisibility(View.GONE);
                    ((FormLabelView) mForm.findViewById(6728)).setVisibility(View.GONE);
                    ((FormLabelView) mForm.findViewById(6729)).setVisibility(View.GONE);

                } else {

                    formEditBoxLimit.setVisibility(View.VISIBLE);
                    ((FormLabelView) mForm.findViewById(6727)).setVisibility(View.VISIBLE);
                    ((FormLabelView) mForm.findViewById(6728)).setVisibility(View.VISIBLE);
                    ((FormLabelView) mForm.findViewById(6729)).setVisibility(View.VISIBLE);
                }
            }

            break;
        case 12:
            if (mFormFlipper != null) {
                // On the first page the chosen country's prefix replaces the phone number text. A
                // country with no entry in mPrefixesForCountries leaves the number unchanged.
                if (mFormFlipper.getDisplayedChild() == 0) {
                    FormLayout verifyPage1st = (FormLayout) mFormFlipper.getChildAt(0);
                    if (verifyPage1st == null)
                        return;
                    FormEditBox formPhoneNum = (FormEditBox) verifyPage1st.findViewById(6717);
                    if (formPhoneNum != null) {
                        String prefix = mPrefixesForCountries.get(currentComboBox.getText());
                        if (prefix != null) {
                            formPhoneNum.setText(prefix);
                        }
                    }
                }

                // This is a separate check, not an else, but the page index cannot be both 0 and
                // 3.
                if (mFormFlipper.getDisplayedChild() == 3) {

                    // The RegBuilding entry comes from page index 2 and prefills building box 6730
                    // on page index 3.
                    HashMap<String, String> result0 = ((FormLayout) mFormFlipper.getChildAt(2)).getResult();
                    FormLayout regPage3rd = (FormLayout) mFormFlipper.getChildAt(3);
                    if (regPage3rd == null) {
                        return;
                    }

                    FormComboBox formComboBoxStreet = (FormComboBox) regPage3rd.findViewById(6732);
                    FormComboBox formComboBoxBuildingUnit = (FormComboBox) regPage3rd.findViewById(6731);

                    // Only the street and building combos of the address page are handled here.
                    // Other combos on that page change nothing.
                    if ((currentComboBox != formComboBoxStreet) && (currentComboBox != formComboBoxBuildingUnit))
                        return;

                    if (currentComboBox == formComboBoxStreet) {

                        // A hidden combo is ignored, so a street change reported while the combo
                        // is hidden has no effect.
                        if (currentComboBox.getVisibility() == View.GONE)
                            return;

                        // Choosing the same street again returns here, so the building list is not
                        // rebuilt and any building already picked is kept. This field is shared by
                        // types 12 and 23.
                        if (currentComboBox.getText().equals(lastAddressComboSeleted) == true) {
                            return;
                        }
                        // This is recorded before the street is looked up, so a street missing
                        // from listAddress is still treated as handled and is skipped if chosen
                        // again.
                        lastAddressComboSeleted = currentComboBox.getText();

                        FormComboBox formComboBoxBuildingUnitName = formComboBoxBuildingUnit;
                        FormEditBox formEditBoxBuildingUnitName = (FormEditBox) regPage3rd.findViewById(6730);
                        FormEditBox formEditAddressRecommend = (FormEditBox) regPage3rd.findViewById(6722);

                        // "Select" hides both building widgets and clears the recommended address.
                        // The lastAddressComboSeleted check still applies, so "Select" is handled
                        // only once in a row.
                        if (currentComboBox.getText().compareTo("Select") == 0) {
                            if (formComboBoxBuildingUnitName != null) {
                                formComboBoxBuildingUnitName.setVisibility(View.GONE);
                            }

                            if (formEditBoxBuildingUnitName != null) {
                                formEditBoxBuildingUnitName.setVisibility(View.GONE);
                                formEditBoxBuildingUnitName.setEditable(false);
                                formEditBoxBuildingUnitName.setFocusable(false);
                            }

                            if (formEditAddressRecommend != null) {
                                formEditAddressRecommend.setText("");
                            }

                        } else {

                            // The value -1 means no address entry matched the chosen street.
                            int indexBuildingUnit = -1;

                            // Find the address entry of the selected street
                            for (int i = 0; i < listAddress.size(); i++) {

                                if (currentComboBox.getText().equals(listAddress.get(i)[0])) {
                                    indexBuildingUnit = i;
                                    // Setting i to the list size ends the loop after the first
                                    // match, so when two entries share a street name the earlier
                                    // one is used.
                                    i = listAddress.size();
                                }
                            }
                            // A street that is not in listAddress leaves every widget as it was.
                            if (indexBuildingUnit != -1) {
                                if (formEditAddressRecommend != null) {
                                    formEditAddressRecommend.setText(listAddress.get(indexBuildingUnit)[0]);
                                }

                                // Each listAddress entry holds the street at index 0 and its
                                // buildings from index 1. Length 1 means no buildings are listed,
                                // so only the edit box is shown.
                                if (listAddress.get(indexBuildingUnit).length == 1) {
                                    if (formComboBoxBuildingUnitName != null) {
                                        formComboBoxBuildingUnitName.setVisibility(View.GONE);
                                    }
                                    if (formEditBoxBuildingUnitName != null) {

                                        formEditBoxBuildingUnitName.setVisibility(View.VISIBLE);

                                        formEditBoxBuildingUnitName.setFocusable(false);
                                        formEditBoxBuildingUnitName.setEditable(false);
                                        // With every edit box color set to the panel background,
                                        // the read-only field blends into the form.
                                        formEditBoxBuildingUnitName.setEditBoxColor(MenuLayout.attrBackgroundColorFormPanel,
                                                MenuLayout.attrBackgroundColorFormPanel, MenuLayout.attrBackgroundColorFormPanel,
                                                MenuLayout.attrBackgroundColorFormPanel, MenuLayout.attrBackgroundColorFormPanel);
                                        formEditBoxBuildingUnitName.setText(result0.get("RegBuilding"));
                                    }

                                } else if (listAddress.get(indexBuildingUnit).length > 1) {

                                    // With exactly one building that equals the RegBuilding value
                                    // from page 2, that value is shown read-only. Otherwise the
                                    // combo is filled with "Select", the buildings and "Other".
                                    // For example, an entry {"S", "U1", "U2"} gives Select, U1,
                                    // U2, Other.
                                    if ((listAddress.get(indexBuildingUnit).length == 2) && (listAddress.get(indexBuildingUnit)[1].equals(result0.get("RegBuilding")))) {
                                        if (formComboBoxBuildingUnitName != null) {
                                            formComboBoxBuildingUnitName.setVisibility(View.GONE);
                                        }
                                        if (formEditBoxBuildingUnitName != null) {

                                            formEditBoxBuildingUnitName.setVisibility(View.VISIBLE);

                                            formEditBoxBuildingUnitName.setFocusable(false);
                                            formEditBoxBuildingUnitName.setEditable(false);
                                            formEditBoxBuildingUnitName.setEditBoxColor(MenuLayout.attrBackgroundColorFormPanel,
                                                    MenuLayout.attrBackgroundColorFormPanel, MenuLayout.attrBackgroundColorFormPanel,
                                                    MenuLayout.attrBackgroundColorFormPanel, MenuLayout.attrBackgroundColorFormPanel);
                                            formEditBoxBuildingUnitName.setText(result0.get("RegBuilding"));
                                        }

                                    } else {

                                        if (formEditBoxBuildingUnitName != null) {
                                            formEditBoxBuildingUnitName.setVisibility(View.GONE);
                                            formEditBoxBuildingUnitName.setEditable(false);
                                            formEditBoxBuildingUnitName.setFocusable(false);
                                        }
                                        if (formComboBoxBuildingUnitName != null) {
                                            formComboBoxBuildingUnitName.setVisibility(View.VISIBLE);

                                        }
                                        // The earlier building options are replaced, so switching
                                        // streets never mixes lists.
                                        formComboBoxBuildingUnitName.setOptions(new String[] { "Select" }, true);
                                        for (int i = 1; i < listAddress.get(indexBuildingUnit).length; i++) {

                                            formComboBoxBuildingUnitName.addOption(listAddress.get(indexBuildingUnit)[i]);
                                        }
                                        formComboBoxBuildingUnitName.addOption("Other");
                                        formComboBoxBuildingUnitName.invalidate();
                                    }

                                }
                            }
                        }

                    }

                    if (currentComboBox == formComboBoxBuildingUnit) {

                        if (currentComboBox.getVisibility() == View.GONE)
                            return;

                        // Box 6730 is the same view the street handler shows or hides for the
                        // building.
                        FormEditBox formEditBoxBuildingAddress = (FormEditBox) regPage3rd.findViewById(6730);
                        if (formEditBoxBuildingAddress == null)
                            return;

                        // Going back to "Select" clears the building text but leaves the combo
                        // visible.
                        if (currentComboBox.getText().compareTo("Select") == 0) {
                            formEditBoxBuildingAddress.setText("");
                            return;
                        }
                        // "Other" replaces the combo with the free-text box. The box is cleared,
                        // made editable and focused so the user can type the building directly.
                        if (currentComboBox.getText().compareTo("Other") == 0) {

                            currentComboBox.setVisibility(View.GONE);

                            formEditBoxBuildingAddress.setVisibility(View.VISIBLE);
                            formEditBoxBuildingAddress.setEditable(true);
                            formEditBoxBuildingAddress.setFocusable(true);
                            formEditBoxBuildingAddress.setFocusableInTouchMode(true);
                            formEditBoxBuildingAddress.setText("");
                            // Color.WHITE is the int -1 (0xFFFFFFFF), so this paints the now
                            // editable box white.
                            formEditBoxBuildingAddress.setEditBoxColor(-1, -1, -1, -1, -1);

                            formEditBoxBuildingAddress.requestFocus();

                        } else {

                            // A listed building is copied into box 6730, so that box holds the
                            // building whether it was picked or typed.
                            formEditBoxBuildingAddress.setText(currentComboBox.getText());

                        }

                    }

                }
            }
            break;

        case 23:
            if (mFormFlipper != null) {

                if (mFormFlipper.getDisplayedChild() == 1) {

                    // For type 23 the address is on page index 1 and RegBuilding comes from page
                    // index 0.
                    HashMap<String, String> result0 = ((FormLayout) mFormFlipper.getChildAt(0)).getResult();
                    FormLayout regPage2nd = (FormLayout) mFormFlipper.getChildAt(1);
                    if (regPage2nd == null) {
                        return;
                    }

                    FormComboBox formComboBoxStreet = (FormComboBox) regPage2nd.findViewById(6732);
                    FormComboBox formComboBoxBuildingUnit = (FormComboBox) regPage2nd.findViewById(6731);

                    if ((currentComboBox != formComboBoxStreet) && (currentComboBox != formComboBoxBuildingUnit))
                        return;

                    if (currentComboBox == formComboBoxStreet) {

                        if (currentComboBox.getVisibility() == View.GONE)
                            return;

                        if (currentComboBox.getText().equals(lastAddressComboSeleted) == true) {
                            return;
                        }
                        lastAddressComboSeleted = currentComboBox.getText();

                        FormComboBox formComboBoxBuildingUnitName = formComboBoxBuildingUnit;
                        FormEditBox formEditBoxBuildingUnitName = (FormEditBox) regPage2nd.findViewById(6730);
                        FormEditBox formEditAddressRecommend = (FormEditBox) regPage2nd.findViewById(6722);

                        if (currentComboBox.getText().compareTo("Select") == 0) {
                            if (formComboBoxBuildingUnitName != null) {
                                formComboBoxBuildingUnitName.setVisibility(View.GONE);
                            }

                            if (formEditBoxBuildingUnitName != null) {
                                formEditBoxBuildingUnitName.setVisibility(View.GONE);
                                formEditBoxBuildingUnitName.setEditable(false);
                                formEditBoxBuildingUnitName.setFocusable(false);
                            }

                            if (formEditAddressRecommend != null) {
                                formEditAddressRecommend.setText("");
                            }

                        } else {

                            int indexBuildingUnit = -1;

                            // Find the address entry of the selected street
                            for (int i = 0; i < listAddress.size(); i++) {

                                if (currentComboBox.getText().equals(listAddress.get(i)[0])) {
                                    indexBuildingUnit = i;
                                    i = listAddress.size();
                                }
                            }
                            if (indexBuildingUnit != -1) {
                                if (formEditAddressRecommend != null) {
                                    formEditAddressRecommend.setText(listAddress.get(indexBuildingUnit)[0]);
                                }

                                if (listAddress.get(indexBuildingUnit).length == 1) {
                                    if (formComboBoxBuildingUnitName != null) {
                                        formComboBoxBuildingUnitName.setVisibility(View.GONE);
                                    }
                                    if (formEditBoxBuildingUnitName != null) {

                                        formEditBoxBuildingUnitName.setVisibility(View.VISIBLE);
                                        formEditBoxBuildingUnitName.setText(result0.get("RegBuilding"));
                                        formEditBoxBuildingUnitName.setFocusable(true);
                                        formEditBoxBuildingUnitName.setEditable(true);
                                        formEditBoxBuildingUnitName.setEditBoxColor(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE);
                                    }

                                } else if (listAddress.get(indexBuildingUnit).length > 1) {

                                    // Unlike type 12, a single building here is not compared with
                                    // RegBuilding. The field is always prefilled with RegBuilding
                                    // and left editable on a white background.
                                    if (listAddress.get(indexBuildingUnit).length == 2) {
                                        if (formComboBoxBuildingUnitName != null) {
                                            formComboBoxBuildingUnitName.setVisibility(View.GONE);
                                        }
                                        if (formEditBoxBuildingUnitName != null) {

                                            formEditBoxBuildingUnitName.setVisibility(View.VISIBLE);

                                            formEditBoxBuildingUnitName.setText(result0.get("RegBuilding"));
                                            formEditBoxBuildingUnitName.setFocusable(true);
                                            formEditBoxBuildingUnitName.setEditable(true);
                                            formEditBoxBuildingUnitName.setEditBoxColor(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE);
                                        }

                                    } else {

                                        if (formEditBoxBuildingUnitName != null) {
                                            formEditBoxBuildingUnitName.setVisibility(View.GONE);
                                            formEditBoxBuildingUnitName.setEditable(false);
                                            formEditBoxBuildingUnitName.setFocusable(false);
                                        }
                                        if (formComboBoxBuildingUnitName != null) {
                                            formComboBoxBuildingUnitName.setVisibility(View.VISIBLE);

                                        }
                                        formComboBoxBuildingUnitName.setOptions(new String[] { "Select" }, true);
                                        for (int i = 1; i < listAddress.get(indexBuildingUnit).length; i++) {

                                            formComboBoxBuildingUnitName.addOption(listAddress.get(indexBuildingUnit)[i]);
                                        }
                                        formComboBoxBuildingUnitName.addOption("Other");
                                        formComboBoxBuildingUnitName.invalidate();
                                    }

                                }
                            }
                        }

                    }

                    if (currentComboBox == formComboBoxBuildingUnit) {

                        if (currentComboBox.getVisibility() == View.GONE)
                            return;

                        FormEditBox formEditBoxBuildingAddress = (FormEditBox) regPage2nd.findViewById(6730);
                        if (formEditBoxBuildingAddress == null)
                            return;

                        if (currentComboBox.getText().compareTo("Select") == 0) {
                            formEditBoxBuildingAddress.setText("");
                            return;
                        }
                        if (currentComboBox.getText().compareTo("Other") == 0) {

                            currentComboBox.setVisibility(View.GONE);

                            formEditBoxBuildingAddress.setVisibility(View.VISIBLE);
                            formEditBoxBuildingAddress.setText("");
                            formEditBoxBuildingAddress.setEditable(true);
                            formEditBoxBuildingAddress.setFocusable(true);
                            formEditBoxBuildingAddress.setFocusableInTouchMode(true);
                            formEditBoxBuildingAddress.setEditBoxColor(-1, -1, -1, -1, -1);

                            formEditBoxBuildingAddress.requestFocus();

                        } else {

                            formEditBoxBuildingAddress.setText(currentComboBox.getText());

                        }

                    }

                }
            }
            break;

        }

    }

}
