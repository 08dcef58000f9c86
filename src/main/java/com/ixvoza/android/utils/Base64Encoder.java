/*
 * Turns standard Base64 text back into bytes, using a 128-entry lookup table built once at class
 * load from the 64-character alphabet. The decode overloads all funnel into the ranged one. It
 * requires padded input whose length is a multiple of 4, strips trailing '=' and rejects any
 * character outside the alphabet with IllegalArgumentException.
 */
package com.ixvoza.android.utils;

/**
 * Decodes data in Base64 format.
 */
public class Base64Encoder {
    private static final char[] alphabet;
    private static final byte[] decodeTable;

    static {
        System.getProperty("line.separator");
        // Index order fixes each character's value: 'A'–'Z' are 0–25, 'a'–'z' 26–51, '0'–'9'
        // 52–61, '+' 62 and '/' 63.
        alphabet = new char[64];
        char c = 'A';
        int i = 0;
        while (c <= 'Z') {
            alphabet[i++] = c;
            ++c;
        }
        c = 'a';
        while (c <= 'z') {
            alphabet[i++] = c;
            ++c;
        }
        c = '0';
        while (c <= '9') {
            alphabet[i++] = c;
            ++c;
        }

        alphabet[i++] = '+';
        alphabet[i++] = '/';


        // Covers every ASCII code; each slot not in the alphabet, '=' included, stays -1 so decode
        // can detect it.
        decodeTable = new byte[128];
        for (i = 0; i < decodeTable.length; i++)
            decodeTable[i] = -1;
        for (i = 0; i < 64; i++)
            decodeTable[alphabet[i]] = (byte) i;

    }

    /**
     * Not instantiable; all methods are static.
     */
    private Base64Encoder() {
        super();
    }

    /**
     * Decode data from Base64 format.
     *
     * @param s the string to decode.
     * @return the decoded bytes.
     */
    public static byte[] decode(String s) {
        return decode(s.toCharArray());
    }

    /**
     * Decode data from Base64 format.
     *
     * @param s the characters to decode.
     * @return the decoded bytes.
     */
    public static byte[] decode(char[] s) {
        return decode(s, 0, s.length);
    }

    /**
     * Decode data from Base64 format.
     *
     * @param s           the characters to decode.
     * @param byteaOffset the position offset.
     * @param byteaLen    the number of characters to decode.
     * @return the decoded bytes.
     */
    public static byte[] decode(char[] s, int byteaOffset, int byteaLen) {
        // The length check runs before padding is stripped, so unpadded input such as "TWE" is
        // rejected while "TWE=" passes.
        if (byteaLen % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        // Every trailing '=' is dropped; an input made only of '=' ends with length 0 and yields
        // an empty array.
        while (byteaLen > 0 && s[byteaOffset + byteaLen - 1] == '=') {
            byteaLen--;
        }
        // Each remaining character carries 6 bits, so the output holds floor(6n/8) bytes; "TWE="
        // keeps 3 characters and gives 9/4 = 2 bytes.
        int len = (byteaLen * 3) / 4;
        byte[] out = new byte[len];
        int outIndex = 0;
        int threshByteaOffset = byteaOffset + byteaLen;
        while (byteaOffset < threshByteaOffset) {
            char ch0 = s[byteaOffset++];
            char ch1 = s[byteaOffset++];
            // Characters past the stripped end default to 'A', which decodes to 0, so the last
            // partial group is filled with zero bits.
            char ch2 = 'A';
            if (byteaOffset < threshByteaOffset) {
                ch2 = s[byteaOffset++];
            }
            char ch3 = 'A';
            if (byteaOffset < threshByteaOffset) {
                ch3 = s[byteaOffset++];
            }

            // Checked before indexing, since codes above 127 would fall outside the 128-entry
            // table.
            if (ch0 > 127 || ch1 > 127 || ch2 > 127 || ch3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            byte b0 = decodeTable[ch0];
            byte b1 = decodeTable[ch1];
            byte b2 = decodeTable[ch2];
            byte b3 = decodeTable[ch3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            int c0 = b0;    //extend to int
            int c1 = b1;
            int c2 = b2;
            int c3 = b3;
            // Four 6-bit values give up to three bytes; for "TWE=" the values 19, 22 and 4 yield
            // 77 and 97 ("Ma"), and the third byte is skipped because outIndex has reached len.
            out[outIndex++] = (byte) ((c0 << 2) | (c1 >>> 4));
            if (outIndex < len) {
                out[outIndex++] = (byte) (((c1 & 0x0f) << 4) | (c2 >>> 2));
            }
            if (outIndex < len) {
                out[outIndex++] = (byte) (((c2 & 3) << 6) | c3);
            }
        }
        return out;
    }
}
