/*
 * Turns encoded text back into strings in two ways. decodeCharCodes maps a comma-separated list of
 * decimal character codes to their characters. unscramble reverses a position-dependent shift on
 * letters and digits, passes the result to Base64Codec.decode, and returns a String built from
 * that output, or an empty string on failure.
 */
package app.ads;

public class TextCodec {

    public static String decodeCharCodes(String str) {
        StringBuffer sb = null;
        try {
            sb = new StringBuffer();
            try {
                String[] charArr = str.split(",");
                // A non-numeric entry throws and ends the loop, so only the characters before it
                // are returned. A null input returns an empty string.
                for (String s : charArr) {
                    sb.append((char) Integer.parseInt(s));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Undoes the position-dependent shift of letters and digits, then decodes the result.
     */
    public static String unscramble(String text) {

        char tempch;
        char[] srcarr = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < srcarr.length; i++) {
            tempch = text.charAt(i);
            if ((tempch >= '0' && tempch <= '9')
                    || (tempch >= 'A' && tempch <= 'Z')
                    || (tempch >= 'a' && tempch <= 'z')) {
                // Moves each letter or digit back by its index mod 10 within the cycle 0-9, A-Z,
                // a-z, wrapping to the end of the previous block. For example '1' at index 3 gives
                // 46 and becomes 'y', and 'B' at index 4 gives 62 and becomes '7'.
                int temp = tempch - i % 10;
                if (temp < 48)
                    tempch = (char) (122 - (48 - temp) + 1);
                else if (tempch >= 'A' && temp < 65)
                    tempch = (char) (57 - (65 - temp) + 1);
                else if (tempch >= 'a' && temp < 97)
                    tempch = (char) (90 - (97 - temp) + 1);
                else
                    tempch = (char)temp;
            }
            try {
                // Converts the character to its decimal code and straight back, so this appends
                // tempch itself.
                sb.append(TextCodec.decodeCharCodes(String.valueOf((int)tempch)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String ret = "";
        try {
            ret = new String(Base64Codec.decode(String.valueOf(sb)));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }
}
