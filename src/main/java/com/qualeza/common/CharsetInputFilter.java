/*
 * Rejects an inserted span whole if any of its characters falls outside a fixed set of letters,
 * digits, space and listed punctuation; returning null keeps the edit unchanged.
 */
package com.qualeza.common;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class CharsetInputFilter implements InputFilter {
    public CharSequence filter(CharSequence source,
                               int start, int end,
                               Spanned dest,
                               int dstart, int dend) {
        if (!Pattern.matches("[ 0-9A-Za-z\\Q$.,:;_-=+*/\\?!%&()@\\E]*",
                source.subSequence(start, end))) {
            return "";
        }
        return null;
    }
}
