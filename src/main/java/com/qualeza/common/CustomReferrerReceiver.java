/*
 * Handles the install referrer broadcast by parsing the referrer's query-style parameters into a
 * map. It then requires either a gclid or the full set of source, medium and campaign. When
 * utm_source is all digits, it is saved to shared preferences. onReceive drops the pipe-joined
 * summary that formatReferrer builds, so that saved value is the only lasting effect of a
 * broadcast.
 */
package com.qualeza.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CustomReferrerReceiver extends BroadcastReceiver {
    final static String REFERRER_KEY = "referrer";
    final static String INSTALL_ACTION = "com.android.vending.INSTALL_REFERRER";
    
    static String formatReferrer(String referrer, Context context) {
        if (referrer == null) {
            return null;
        }
        else {
            // The resulting referrer string is formatted utmcsr=[source]|utmccn=[campaign]|utmcmd=[medium]|utmctr=[keyword]|utmcct=[adcontent]
            if (referrer.contains("=") == false) {
                // The referrer may arrive URL-encoded
                if (referrer.contains("%3D")) {
                    // Only a referrer with no '=' but an encoded "%3D" is decoded; one with
                    // neither is rejected. A malformed escape or an unsupported charset also
                    // yields null.
                    try {
                        referrer = URLDecoder.decode(referrer, "UTF-8");
                    }
                    catch (UnsupportedEncodingException e) {
                        return null;
                    }
                    catch (IllegalArgumentException e) {
                        return null;
                    }
                }
                else {
                    return null;
                }
            }
            
            String searchString = referrer;
            Map<String, String> parameters = parseURLParameters(searchString);

            // Required source, medium and campaign
            boolean hasCampaign = parameters.get("utm_campaign") != null;
            boolean hasMedium = parameters.get("utm_medium") != null;
            boolean hasSource = parameters.get("utm_source") != null;
            boolean hasGcli = parameters.get("gclid") != null;

            // Either a gclid or all of source, medium and campaign must be present
            if (!hasGcli
                    && (!hasCampaign || !hasMedium || !hasSource)) {
                return null;
            }
            
            // Output keys are emitted in this fixed order whatever the input order, and entries
            // whose parameter is absent are left out.
            String[][] result = {
                    {"utmcid", parameters.get("utm_id")},
                    {"utmcsr", parameters.get("utm_source")},
                    {"utmgclid", parameters.get("gclid")},
                    {"utmccn", parameters.get("utm_campaign")},
                    {"utmcmd", parameters.get("utm_medium")},
                    {"utmctr", parameters.get("utm_term")},
                    {"utmcct", parameters.get("utm_content")}
            };
            
            String affiliate = parameters.get("utm_source");
            // Example: "utm_source=123&utm_medium=cpc&utm_campaign=spring" stores "123" under
            // "afill" and returns "utmcsr=123|utmccn=spring|utmcmd=cpc". commit writes
            // synchronously before the method continues.
            if (affiliate != null && affiliate.length() > 0
                    && affiliate.matches("\\d+")) {
                SharedPreferences p = context.getSharedPreferences(
                        "qualeZaAfill", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = p.edit();
                e.putString("afill", affiliate);
                e.commit();
            }
            
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            
            for (int i = 0; i < result.length; i++) {
                if (result[i][1] != null) {
                    // Both '+' and literal spaces become %20, so a value of "a+b c" is written as
                    // "a%20b%20c".
                    String value = result[i][1].replace("+", "%20");
                    value = value.replace(" ", "%20");

                    if (first) {
                        first = false;
                    }
                    else {
                        sb.append("|");
                    }
                    sb.append(result[i][0]).append("=").append(value);
                }
            }
            
            return sb.toString();
        }        
    }
    
    // Parses a URL string for parameters and returns them as a key-value map
    static Map<String, String> parseURLParameters(String searchString) {
        // Only the text between the first and second '=' is kept as a value, and a repeated key
        // keeps its last value.
        Map<String, String> parameterValues = new HashMap<String, String>();

        // parameters without a value are mapped to null
        String [] parameters = searchString.split("&");
        for (String p:parameters) {
            String [] split = p.split("=");
            if (split.length > 1) {
                parameterValues.put(split[0], split[1]);
            } else if (split.length == 1) {
                parameterValues.put(split[0], null);
            }
        }

        return parameterValues;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra(REFERRER_KEY);
        
        // Both the install action and a non-null referrer extra are required before any parsing
        // happens.
        if (INSTALL_ACTION.equals(intent.getAction()) && referrer != null) {
            formatReferrer(referrer, context.getApplicationContext());
        }
    }
}
