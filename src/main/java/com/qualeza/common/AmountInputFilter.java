package com.qualeza.common;

import android.text.InputFilter;
import android.text.Spanned;

class AmountInputFilter implements InputFilter {
    public CharSequence filter(CharSequence source,
                               int start, int end,
                               Spanned dest,
                               int dstart, int dend) {
        // Find the position of the decimal .
        int pos = 0;
        
        for (; pos < dest.length(); pos++) {
            if (dest.charAt(pos) == '.') {
                break;
            }
        }
        
        if (pos != dest.length()) {
            // There already is a dot at 'pos'
            
            // Edits placed after this dot
            if (pos <= dend && pos < dstart) {
                // Only accept if at most 2 characters
                // follow the dot afterwards.
                int newChars = end - start;
                int dotPos = pos;
                int resultingOffset = dest.length() - dotPos - (dend - dstart);
                
                if (resultingOffset + newChars - 1 > 2) {
                    return "";
                }
            }
        }
        return null;
    }
}
