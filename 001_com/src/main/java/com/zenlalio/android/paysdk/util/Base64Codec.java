/*
 * Decodes standard-alphabet Base64 (A–Z, a–z, 0–9, +, /, with = padding) using lookup tables built
 * in the static initializer. decode first removes every byte that is neither in the alphabet nor
 * '=', then turns each group of four characters into up to three bytes. decodeTrimmed decodes
 * twice and discards 40 characters of the first result in between.
 */
package com.zenlalio.android.paysdk.util;

import java.io.UnsupportedEncodingException;

public class Base64Codec {

    static final byte[] lineSeparator = "\r\n".getBytes();
    /**
     * Indexed by a character's byte value, with -1 marking characters outside the alphabet; only
     * indices 0–254 exist.
     */
    private static byte[] decodeTable = new byte[255];
    private static byte[] encodeTable = new byte[64];
    static {
        for (int i = 0; i < 255; i++) {
            decodeTable[i] = (byte) -1;
        }

        // Maps 'A'–'Z' to 0–25, then 'a'–'z' to 26–51, '0'–'9' to 52–61, '+' (43) to 62 and '/'
        // (47) to 63.
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 65);
        }

        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 97 + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - 48 + 52);
        }

        decodeTable[43] = 62;
        decodeTable[47] = 63;
        // The encode table is the exact inverse of the decode mapping, from index 0–63 back to
        // character.
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (byte) (65 + i);
        }

        for (int i = 26, j = 0; i <= 51; j++, i++) {
            encodeTable[i] = (byte) (97 + j);
        }

        for (int i = 52, j = 0; i <= 61; j++, i++) {
            encodeTable[i] = (byte) (48 + j);
        }

        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }

    public static byte[] decode(byte[] data) {
        return decode2(data);
    }

    public static byte[] decode2(byte[] data) {
        data = stripInvalidChars(data);
        if (data.length == 0) {
            return new byte[0];
        } else {
            int numberQuadruple = data.length / 4;
            int actualLength = 0;
            // Counts trailing '=' characters; input made only of '=' returns an empty array.
            byte testValue = data[-1 + (data.length - actualLength)];
            while (testValue == '=') {
                actualLength++;
                if (actualLength != data.length) {
                    testValue = data[-1 + (data.length - actualLength)];
                } else {
                    return new byte[0];
                }
            }

            // Output size is characters minus padding minus one per quadruple: 8 characters with
            // one '=' give 8 - 1 - 2 = 5 bytes.
            byte decodedBuffer[] = new byte[data.length - actualLength - numberQuadruple];
            int dataIndex = 0;
            // numberQuadruple rounds down, so characters after the last full group of four are
            // ignored.
            for (int currentQuadrupleNo = 0; currentQuadrupleNo < numberQuadruple; currentQuadrupleNo++) {
                byte data0 = data[0 + currentQuadrupleNo * 4];
                byte data1 = data[1 + currentQuadrupleNo * 4];
                byte data2 = data[2 + currentQuadrupleNo * 4];
                byte data3 = data[3 + currentQuadrupleNo * 4];
                byte index0 = decodeTable[data0];
                byte index1 = decodeTable[data1];
                // A '=' in the third position yields one byte and a '=' in the fourth yields two,
                // matching the buffer size computed above.
                if (data2 == '=' || data3 == '=') {
                    if (data2 == '=') {
                        // First byte: all 6 bits of index0 followed by the top 2 bits of index1.
                        byte decodedByte0 = (byte) (index0 << 2 | index1 >> 4);
                        decodedBuffer[dataIndex] = decodedByte0;
                    } else if (data3 == '=') {
                        byte index3 = decodeTable[data2];
                        byte decodedByte0 = (byte) (index0 << 2 | index1 >> 4);
                        // Second byte: the low 4 bits of index1 followed by the top 4 bits of the
                        // third character's index.
                        byte decodedByte1 = (byte) (index1 & 0xf);
                        decodedByte1 = (byte) (decodedByte1 << 4); 
                        decodedByte1 = (byte) (decodedByte1 | index3 >> 2 & 0xf);
                        decodedBuffer[dataIndex] = decodedByte0; 
                        decodedBuffer[dataIndex + 1] = decodedByte1;
                    }
                } else {
                    byte index2 = decodeTable[data2];
                    byte index3 = decodeTable[data3];
                    byte decodedByte0 = (byte) (index0 << 2 | index1 >> 4);
                    byte decodedByte1 = (byte) (index1 & 0xf);
                    decodedByte1 = (byte) (decodedByte1 << 4);
                    decodedByte1 = (byte) (decodedByte1 | index2 >> 2 & 0xf);
                    // Third byte: the low 2 bits of index2 in the top positions, then the 6 bits
                    // of index3.
                    byte decodedByte2 = (byte) (index2 << 6);
                    decodedByte2 = (byte) (decodedByte2 | index3);
                    decodedBuffer[dataIndex] = decodedByte0;
                    decodedBuffer[dataIndex + 1] = decodedByte1; 
                    decodedBuffer[dataIndex + 2] = decodedByte2;
                }
                // Advances by 3 even for a padded group; padding can only end the input, so no
                // later writes overflow.
                dataIndex += 3;
            }

            return decodedBuffer;
        }
    }

    /**
     * Copies only accepted bytes, so line breaks and spaces disappear before decoding.
     */
    static byte[] stripInvalidChars(byte data[]) {
        byte temp[] = new byte[data.length];
        int tempLength = 0;
        for (int i = 0; i < data.length; i++) {
            if (isValidBase64Char(data[i])) {
                temp[tempLength++] = data[i];
            }
        }

        byte scaledTemp[] = new byte[tempLength];
        System.arraycopy(temp, 0, scaledTemp, 0, tempLength);
        return scaledTemp;
    }

    /**
     * '=' (61) is accepted so padding survives stripping. A byte of 128 or more is negative as an
     * index, and decodeTable then throws ArrayIndexOutOfBoundsException.
     */
    private static boolean isValidBase64Char(byte c) {
        if (c == 61){
            return true;
        } else if (decodeTable[c] == -1){
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Returns "" for input shorter than 40 characters or when decoding throws
     * ArrayIndexOutOfBoundsException. Otherwise it decodes the input, drops the first 40
     * characters of that text and decodes the remainder; both results become Strings in the
     * platform default charset.
     */
    public static String decodeTrimmed(String s) throws UnsupportedEncodingException {
        if (s.length() < 40) {
            return "";
        }
        try {
            String s1 = new String(decode(s.getBytes("UTF-8")));
            String trimmed = s1.substring(40, s1.length());
            return new String(Base64Codec.decode(trimmed.getBytes("UTF-8")));
        } catch (ArrayIndexOutOfBoundsException ioob) {
            return "";
        }
    }

}
