package app.ads;

/**
 * Called only by TextCodec, which decodes hidden strings: no decoder is given here.
 */
public class Base64Codec {

    /**
     * Every call throws, so each caller must expect UnsupportedOperationException.
     */
    public static byte[] decode(String text) {
        throw new UnsupportedOperationException("not decoded");
    }
}
