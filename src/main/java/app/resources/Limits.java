package app.resources;

/**
 * These are compile-time constants copied into callers, so rebuild users after a change. Equal
 * values do not mean the limits are linked.
 */
public class Limits {
    // Limits
    public static final int LIMIT_1 = 10;
    public static final int LIMIT_2 = 10;
    public static final int LIMIT_3 = 5;
    public static final int LIMIT_4 = 3;
    public static final int LIMIT_5 = 3;
    public static final int LIMIT_6 = 3;
    public static final int LIMIT_7 = 10;
    public static final int LIMIT_8 = 5;
    public static final int LIMIT_9 = 3;
    public static final int LIMIT_10 = 20;
    public static final int LIMIT_11 = 3;
    public static final int LIMIT_12 = 10;
    public static final int LIMIT_13 = 1;
}
