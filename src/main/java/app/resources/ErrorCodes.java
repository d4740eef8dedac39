package app.resources;

/**
 * Every value is a compile-time constant, so callers copy it in when they are compiled. After
 * changing a number, rebuild every class that reads it. Negative and positive codes alternate in
 * the listing, but nothing here ties a negative code to the positive one beside it.
 */
public class ErrorCodes {
    // Error codes
    public static final int ERROR_NEG_1703 = -1703;
    public static final int CODE_19 = 19;

    public static final int ERROR_NEG_1803 = -1803;
    public static final int CODE_21 = 21;

    public static final int ERROR_NEG_1802 = -1802;
    public static final int CODE_22 = 22;

    public static final int ERROR_NEG_1801 = -1801;
    public static final int CODE_23 = 23;

    public static final int ERROR_NEG_1902 = -1902;
    /**
     * This one is 2300, not 23, unlike the small numbers around it. Watch for it when comparing or
     * range-checking codes.
     */
    public static final int CODE_2300 = 2300;

    public static final int ERROR_NEG_1903 = -1903;
    public static final int CODE_24 = 24;

    public static final int ERROR_NEG_1901 = -1901;
    public static final int CODE_25 = 25;

    public static final int ERROR_NEG_1904 = -1904;
    public static final int CODE_29 = 29;

    public static final int ERROR_NEG_104 = -104;
    public static final int CODE_30 = 30;

    public static final int ERROR_NEG_103 = -103;
    public static final int CODE_31 = 31;

    public static final int ERROR_NEG_99 = -99;
    public static final int CODE_32 = 32;

    /**
     * Holds -107, the same value as ERROR_NEG_107 further down. The two cannot be told apart at
     * run time. A switch cannot list both as case labels, since Java rejects duplicate case
     * values.
     */
    public static final int ERROR_NEG_107_ALT = -107;
    public static final int CODE_33 = 33;

    public static final int ERROR_NEG_11 = -11;
    public static final int CODE_34 = 34;

    public static final int ERROR_NEG_17 = -17;
    public static final int ERROR_NEG_114 = -114;

    public static final int ERROR_NEG_16 = -16;
    /**
     * This is the only long in the class: 60000 milliseconds, which is 60 seconds. Being long, it
     * adds to System.currentTimeMillis() results without a cast.
     */
    public static final long DURATION_MS_60000 = 60000;

    public static final int ERROR_NEG_27 = -27;

    public static final int ERROR_NEG_115 = -115;

    public static final int ERROR_NEG_21 = -21;
    public static final int ERROR_NEG_111 = -111;
    public static final int ERROR_NEG_18 = -18;
    public static final int ERROR_NEG_108 = -108;
    public static final int ERROR_NEG_19 = -19;
    public static final int ERROR_NEG_113 = -113;
    public static final int ERROR_NEG_12 = -12;
    public static final int ERROR_NEG_102 = -102;
    public static final int ERROR_NEG_13 = -13;
    public static final int ERROR_NEG_83 = -83;
    public static final int ERROR_NEG_4 = -4;
    public static final int ERROR_NEG_105 = -105;
    public static final int ERROR_NEG_3 = -3;
    public static final int ERROR_NEG_119 = -119;
    public static final int ERROR_NEG_101 = -101;
    public static final int ERROR_NEG_106 = -106;
    public static final int ERROR_NEG_110 = -110;
    public static final int ERROR_NEG_112 = -112;
    public static final int ERROR_NEG_109 = -109;
    public static final int ERROR_NEG_5000 = -5000;

    public static final int CODE_35 = 35;

    public static final int ERROR_NEG_116 = -116;

    public static final int CODE_200 = 200;

    public static final int ERROR_NEG_117 = -117;

    public static final int CODE_201 = 201;

    public static final int CODE_28 = 28;
    public static final int ERROR_NEG_999 = -999;

    public static final int CODE_300 = 300;

    public static final int CODE_26 = 26;
    public static final int ERROR_NEG_118 = -118;
    public static final int ERROR_NEG_3000 = -3000;

    public static final int CODE_301 = 301;
    public static final int ERROR_NEG_107 = -107;
    public static final int ERROR_NEG_3001 = -3001;

    public static final int CODE_302 = 302;
    public static final int ERROR_NEG_1102 = -1102;
    public static final int ERROR_NEG_3002 = -3002;

    public static final int CODE_303 = 303;
    public static final int ERROR_NEG_1101 = -1101;
    public static final int ERROR_NEG_3003 = -3003;

    public static final int CODE_310 = 310;
    public static final int ERROR_NEG_1103 = -1103;
    public static final int ERROR_NEG_3004 = -3004;

    public static final int CODE_321 = 321;
    public static final int ERROR_NEG_1202 = -1202;
    public static final int ERROR_NEG_3005 = -3005;

    public static final int CODE_401 = 401;
    public static final int ERROR_NEG_1203 = -1203;

    public static final int CODE_0 = 0;

    public static final int CODE_10000 = 10000;
    public static final int ERROR_NEG_1303 = -1303;

    public static final int CODE_1 = 1;
    public static final int CODE_9999 = 9999;

    public static final int ERROR_NEG_1304 = -1304;

    public static final int CODE_2 = 2;
    public static final int ERROR_NEG_1302 = -1302;

    public static final int CODE_3 = 3;
    public static final int ERROR_NEG_1301 = -1301;

    public static final int CODE_4 = 4;
    public static final int ERROR_NEG_1405 = -1405;

    public static final int CODE_5 = 5;
    public static final int ERROR_NEG_1404 = -1404;

    public static final int CODE_6 = 6;
    public static final int ERROR_NEG_1401 = -1401;

    public static final int CODE_7 = 7;
    public static final int ERROR_NEG_1406 = -1406;

    public static final int CODE_8 = 8;
    public static final int ERROR_NEG_1402 = -1402;

    public static final int CODE_9 = 9;
    public static final int ERROR_NEG_1502 = -1502;

    public static final int CODE_10 = 10;
    public static final int ERROR_NEG_1504 = -1504;

    public static final int CODE_11 = 11;
    public static final int ERROR_NEG_1501 = -1501;

    public static final int CODE_12 = 12;
    public static final int ERROR_NEG_1503 = -1503;

    public static final int CODE_13 = 13;
    public static final int ERROR_NEG_1705 = -1705;

    public static final int CODE_14 = 14;
    public static final int ERROR_NEG_1701 = -1701;

    public static final int CODE_17 = 17;
    public static final int ERROR_NEG_1702 = -1702;

    public static final int CODE_18 = 18;
}
