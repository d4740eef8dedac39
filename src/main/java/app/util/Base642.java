/*
 * Converts between byte arrays and standard Base64 text with '=' padding. It relies on two lookup
 * tables built once in the static block: ENCODE_TABLE maps a 6-bit value to its character, and
 * DECODE_TABLE maps an ASCII character back to its value, or -1 when the character is outside the
 * alphabet. encode packs each three bytes into four characters and pads the final group. decode
 * first compacts away whitespace, then checks length, alphabet and padding, and returns null on
 * any malformed input instead of throwing.
 */
package app.util;

public final class Base642
{
    private static char PAD_CHAR = '=';
    /**
     * Indexed by char code; the 128 entries cover ASCII only, so a char must be checked against
     * 128 before indexing, as isBase64Char does.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];

    static
    {
        int i;
        // Every slot starts at -1, so any char not assigned below, including '=' and whitespace,
        // fails isBase64Char.
        for (i = 0; i < DECODE_TABLE.length; ++i)
            DECODE_TABLE[i] = (byte) -1;

        for (i = 'Z'; i >= 'A'; --i)
            DECODE_TABLE[(int) ((char) i)] =
                    ((byte) (i - 65));

        // Lowercase maps to 26..51 and digits to 52..61, in the same order ENCODE_TABLE is filled,
        // so the two tables invert each other; e.g. 'c' (99) gives 99 - 97 + 26 = 28.
        for (i = 'z'; i >= 'a'; --i)
            DECODE_TABLE[(int) ((char) i)] =
                    ((byte) (i - 97 + 26));

        for (i = '9'; i >= '0'; --i)
            DECODE_TABLE[(int) ((byte) i)] =
                    ((byte) (i - 48 + 52));

        DECODE_TABLE['+'] = ((byte) 62);
        DECODE_TABLE['/'] = ((byte) 63);

        for (i = 0; i <= 25; ++i)
        {
            ENCODE_TABLE[i] = ((char) (65 + i));
        }
        for (i = 0; 26 + i <= 51; ++i)
            ENCODE_TABLE[(26 + i)] = ((char) (97 + i));
        for (i = 0; 52 + i <= 61; ++i)
            ENCODE_TABLE[(52 + i)] = ((char) (48 + i));

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    // Moves all non-whitespace chars to the front and returns their count
    private static int stripWhitespace(char[] data)
    {
        if (data == null) return 0;
        int length = data.length;
        int deleted = 0;
        // Compacts in place: the write index never passes the read index, so no unread char is
        // overwritten; chars past the returned count are stale and must be ignored.
        for (int i = 0; i < length; ++i) {
            char d = data[i];
            if (isWhitespace(d)) continue;
            data[deleted] = d;
            ++deleted;
        }

        return deleted;
    }

    public static String encode(byte[] data)
    {
        if (data == null) return null;
        int dataBits = data.length * 8;

        // dataBits is a multiple of 8, so this remainder is only 0, 8 or 16, meaning zero, one or
        // two bytes are left after the full triplets; e.g. 4 bytes give 32 bits, one triplet and
        // remainder 8, so 4 + 4 = 8 output chars, while empty input gives "".
        int fewerThan24bits = dataBits % 24;
        int tripletCount = dataBits / 24;
        int outChars = tripletCount * 4;
        if (fewerThan24bits != 0) {
            outChars += 4;
        }
        char[] out = new char[outChars];

        int i = 0;
        int input1 = 0;
        for (int chunk = 0; chunk < tripletCount; ++chunk) {
            byte b3;
            byte b1 = data[(i++)];
            byte b2 = data[(i++)];
            b3 = data[(i++)];
            byte val1 = (byte) (b2 & 0xF);
            byte val2 = (byte) (b1 & 0x3);
            // Java bytes are signed, so shifting a negative byte fills the top with sign bits; the
            // XOR clears them to keep each value in 0..63. Example: 0xFF is -1, -1 >> 2 stays -1,
            // and XOR 0xC0 leaves low bits 0x3F, which gives 63.
            byte val3 = (b1 & 0xFFFFFF80) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xC0);

            byte val4 = (b2 & 0xFFFFFF80) == 0 ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xF0);

            byte val5 = (b3 & 0xFFFFFF80) == 0 ? (byte) (b3 >> 6) : (byte) (b3 >> 6 ^ 0xFC);

            // Traced for bytes 0x4D 0x61 0x6E: val3 = 19 ('T'), (1 << 4 | 6) = 22 ('W'), (1 << 2 |
            // 1) = 5 ('F'), and 0x6E & 0x3F = 46 ('u'), giving "TWFu".
            out[(input1++)] = ENCODE_TABLE[val3];
            out[(input1++)] = ENCODE_TABLE[((val2 << 4 | val4) & 0x3F)];

            out[(input1++)] = ENCODE_TABLE[((val1 << 2 | val5) & 0x3F)];

            out[(input1++)] = ENCODE_TABLE[(b3 & 0x3F)];
        }

        // One leftover byte: its 8 bits fill one char plus the top 2 bits of a second char, whose
        // low 4 bits are zero, and two pads follow.
        if (fewerThan24bits == 8) {
            byte b1 = data[i];
            byte val1 = (byte) (b1 & 0x3);
            byte val2 = (b1 & 0xFFFFFF80) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xC0);

            out[(input1++)] = ENCODE_TABLE[val2];
            out[(input1++)] = ENCODE_TABLE[(val1 << 4)];
            out[(input1++)] = PAD_CHAR;
            out[(input1++)] = PAD_CHAR;
        } else if (fewerThan24bits == 16) {
            byte b1 = data[i];
            byte b2 = data[(i + 1)];
            byte val1 = (byte) (b2 & 0xF);
            byte val2 = (byte) (b1 & 0x3);
            byte val3 = (b1 & 0xFFFFFF80) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xC0);

            byte val4 = (b2 & 0xFFFFFF80) == 0 ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xF0);

            out[(input1++)] = ENCODE_TABLE[val3];
            out[(input1++)] = ENCODE_TABLE[((val2 << 4 | val4) & 0x3F)];

            out[(input1++)] = ENCODE_TABLE[(val1 << 2)];

            out[(input1++)] = PAD_CHAR;
        }

        return new String(out);
    }

    private static boolean isBase64Char(char ch)
    {
        return (ch < 128) && (DECODE_TABLE[ch] != -1);
    }

    public static byte[] decode(String s)
    {
        if (s == null) return null;

        char[] data = s.toCharArray();

        // Whitespace is removed from a private copy of the string, so line-wrapped input still
        // decodes; orige counts only the chars that remain.
        int orige = stripWhitespace(data);

        // Any count that is not a multiple of 4 is rejected; empty or whitespace-only input gives
        // zero quads and an empty array.
        if (orige % 4 != 0)
        {
            return null;
        }

        int segs = orige / 4;

        if (segs == 0) {
            return new byte[0];
        }

        // Sized for an unpadded last quad; the padded branches below copy into a shorter array
        // instead.
        byte[] retbuf = new byte[segs * 3];

        int loopLen = segs - 1;
        int ret = 0;
        int i = 0;

        // Every quad except the last must hold four alphabet chars; '=' fails isBase64Char here,
        // so padding is accepted only in the final quad.
        for (int seg = 0; seg < loopLen; ++seg) {
            char ch = data[(i++)];
            if (!(isBase64Char(ch))) return null;
            char ch1 = data[(i++)];
            if (!(isBase64Char(ch1))) return null;
            char ch2 = data[(i++)];
            if (!(isBase64Char(ch2))) return null;
            char ch3 = data[(i++)];
            if (!(isBase64Char(ch3))) return null;

            byte l = DECODE_TABLE[ch];
            byte r = DECODE_TABLE[ch1];
            byte next = DECODE_TABLE[ch2];
            byte next_next = DECODE_TABLE[ch3];

            // Rebuilds 24 bits from four 6-bit values; for "TWFu" (19, 22, 5, 46): 19 << 2 | 22 >>
            // 4 = 0x4D, (22 & 0xF) << 4 | 5 >> 2 = 0x61, and 5 << 6 | 46 = 366, whose low byte
            // after the cast is 0x6E.
            retbuf[(ret++)] = (byte) (l << 2 | r >> 4);
            retbuf[(ret++)] = (byte) ((r & 0xF) << 4 | (
                    next >> 2 & 0xF));
            retbuf[(ret++)] = (byte) (next << 6 | next_next);
        }

        char ch = data[(i++)];
        if (!(isBase64Char(ch))) return null;
        char ch1 = data[(i++)];
        if (!(isBase64Char(ch1))) return null;

        byte l = DECODE_TABLE[ch];
        byte r = DECODE_TABLE[ch1];
        char ch2 = data[(i++)];
        char ch3 = data[(i++)];

        // Last quad without padding
        if (isBase64Char(ch2) && isBase64Char(ch3)) {
            byte rr = DECODE_TABLE[ch2];
            byte rrr = DECODE_TABLE[ch3];

            retbuf[(ret++)] = (byte) (l << 2 | r >> 4);
            retbuf[(ret++)] = (byte) ((r & 0xF) << 4 | (rr >> 2 & 0xF));

            retbuf[(ret++)] = (byte) (rr << 6 | rrr);
            return retbuf;
        }
        // Two padding chars: one byte left
        if (isPadChar(ch2) && isPadChar(ch3)) {
            // With two pads only the top 2 bits of r carry data, so nonzero low 4 bits are
            // rejected. Example: "TQ==" has r = 16, low bits 0, giving the single byte 19 << 2 | 1
            // = 0x4D.
            if ((r & 0xF) != 0) return null;
            byte[] temp = new byte[loopLen * 3 + 1];
            System.arraycopy(retbuf, 0, temp, 0, loopLen * 3);
            temp[ret] = (byte) (l << 2 | r >> 4);
            return temp;
        }
        // One padding char: two bytes left
        if (isBase64Char(ch2) && isPadChar(ch3)) {
            byte rr = DECODE_TABLE[ch2];
            // With one pad the low 2 bits of rr carry no data and must be zero; the result has two
            // bytes after the full quads.
            if ((rr & 0x3) != 0) return null;
            byte[] temp = new byte[loopLen * 3 + 2];
            System.arraycopy(retbuf, 0, temp, 0, loopLen * 3);
            temp[(ret++)] = (byte) (l << 2 | r >> 4);
            temp[ret] = (byte) (rr >> 2 & 0xF | (r & 0xF) << 4);
            return temp;
        }

        // Any other final pattern, such as a pad followed by an alphabet char, is treated as
        // malformed.
        return null;
    }

    private static boolean isWhitespace(char ch)
    {
        return (ch == ' ') || (ch == '\r') || (ch == '\n') || (ch == '\t');
    }

    private static boolean isPadChar(char ch) {
        return ch == PAD_CHAR;
    }
}
