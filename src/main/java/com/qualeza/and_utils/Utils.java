/*
 * Static helpers for encoding an int as four big-endian bytes and for splitting a string on a
 * literal separator.
 */
package com.qualeza.and_utils;

public final class Utils {
    public static final String[] PACKAGE_PREFIX = { "com.mfmc.", "com.pocketwin.", "com.mmmplay.", "com.daltelin." };
    
    private Utils() { }
    
    /**
     * Reads four bytes starting at pos as a big-endian int, so pos+3 must be in range. It is the
     * inverse of writeInt: writeInt(258) gives {0,0,1,2}, and readInt of that array at 0 gives
     * 258.
     */
    public static int readInt(byte byteArray[], int pos) {
        return ((byteArray[pos] & 0xff) << 24) | ((byteArray[pos + 1] & 0xff) << 16)
                | ((byteArray[pos + 2] & 0xff) << 8) | ((byteArray[pos + 3] & 0xff));
    }

    public static byte[] writeInt(int i) {
        return new byte[] {
            (byte) (i >> 24 & 0xff),
            (byte) (i >> 16 & 0xff),
            (byte) (i >> 8 & 0xff),
            (byte) (i & 0xff)
        };
    }
    
    /**
     * Splits subj at each occurrence of the literal sign (no regex).
     * Pieces shorter than two characters are skipped, so unused entries
     * at the end of the returned array stay null.
     */
    public static String[] split(String subj, String sign) {
        // The first pass counts separator occurrences to size the array to count+1. Example:
        // split("ab,c,,de", ",") counts 3 and allocates 4 slots. It skips "c" and the empty piece
        // and returns {"ab","de",null,null}.
        int count = 0, i = 0, j = 0, s = 0;
        int len = sign.length();

        // An empty separator returns the whole subject as a single element.
        if (len == 0) {
            String[] ret = { new String(subj) };
            return ret;
        }
        else {
            i = 0;
            while (i >= 0) {
                i = subj.indexOf(sign, i);

                if (i >= 0) {
                    count++;
                    i++;
                }
            }

            String[] ret = new String[count + 1];
            i = 0;
            count = 0;

            if ((j = subj.indexOf(sign, i)) < 0) {
                j = subj.length();
            }
            s = i;

            while (s < subj.length()) {
                if (j > (s + 1)) {
                    String tmp = subj.substring(s, j);
                    ret[count] = new String(tmp);
                    count++;
                }

                // Jumps past the whole separator so the next search starts after it.
                i = j + len;
                s = i;

                if ((j = subj.indexOf(sign, i)) < 0) {
                    j = subj.length();
                }
            }

            return ret;
        }
    }
}
