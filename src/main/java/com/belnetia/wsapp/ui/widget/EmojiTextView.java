/*
 * Rewrites chars in the range 0xE000–0xEFFF into standard Unicode code points before text reaches
 * the TextView. The overridden setText walks the text one char at a time and asks isEmojiChar
 * whether each char falls in that range. A char that does is looked up in the static EMOJI_MAP and
 * appended as one or two chars; any other char is copied as it is. The static initializer fills
 * the map once when the class loads, so it is complete before any instance exists. After that, all
 * instances only read it.
 */
package com.belnetia.wsapp.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Only setText is changed; measuring, drawing and the rest of the TextView behaviour come
 * unchanged from AppCompatTextView.
 */
public class EmojiTextView extends AppCompatTextView {
    /**
     * Maps a private-use char (the key) to the code point that replaces it (the value).
     * SparseIntArray stores plain ints, so lookups do no boxing. The constructor argument is only
     * an initial capacity, and put grows the arrays if more keys arrive. The map is static and
     * shared by every instance, and only the static initializer writes to it.
     */
    private static final SparseIntArray EMOJI_MAP = new SparseIntArray(471);

    /**
     * All three constructors only delegate to the matching AppCompatTextView constructor; none of
     * them touches EMOJI_MAP, which is already filled once the class is loaded.
     */
    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For non-empty input, the superclass receives a converted copy instead of the caller's
     * object, so that copy is what the view stores and draws. The buffer type is passed on
     * untouched.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextUtils.isEmpty is true for both null and a zero-length sequence. Either one skips the
        // conversion and goes to super as given, so a null text is never dereferenced here.
        if (!TextUtils.isEmpty(text)) {
            // A new builder is made on each call, so output from one call never carries into the
            // next.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The loop works on UTF-16 chars, not code points. Surrogate halves lie in
            // 0xD800–0xDFFF, where c >> 12 is 0xD, so a char already outside the Basic
            // Multilingual Plane goes through the else branch and is copied one half at a time.
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // The cheap range test runs first, so only chars that pass it pay for the map
                // lookup and the toChars array.
                if (isEmojiChar(c)) {
                    // get(c, c) returns c itself when the key is absent, so an unmapped char in
                    // the range is written back as the same char. Character.toChars gives one char
                    // for a value up to 0xFFFF and a surrogate pair above it. For example, 0xE001
                    // maps to 0x1F466 and becomes the two chars 0xD83D 0xDC66, so the text grows
                    // by one char; 0xE00F maps to 0x261D and stays one char.
                    char[] chars = Character.toChars(EMOJI_MAP.get(c, c));
                    if (chars != null) {
                        // The two halves of a pair are appended in array order, high surrogate
                        // then low, which keeps the pair valid in the builder.
                        for (char ch : chars) {
                            ssb.append(ch);
                        }
                    }
                } else {
                    // Chars outside 0xE000–0xEFFF, ordinary text included, are copied as they are.
                    ssb.append(c);
                }
            }
            // Appending char by char copies only the characters, so any spans carried by a Spanned
            // input are not present in the builder passed on.
            text = ssb;
        }
        // This call runs for every input, converted or not, so the superclass always completes the
        // update.
        super.setText(text, type);
    }

    /**
     * Shifting right by 12 keeps the top four bits of the 16-bit char, so the test is true exactly
     * for 0xE000 through 0xEFFF. For example, 0xE44C >> 12 is 0xE and matches, while 0xF001 >> 12
     * is 0xF and 0xD83D >> 12 is 0xD, and neither matches. The range is wider than the keys in
     * EMOJI_MAP; the gaps fall back to the lookup's default.
     */
    private static boolean isEmojiChar(char c) {
        return c >> 12 == 0xE;
    }

    static {
        // Runs once at class initialization, before any constructor or setText. Keys come in runs
        // that start at 0xE001, 0xE101 and so on up to 0xE501. Many values are above 0xFFFF, like
        // this first one, and those expand to a surrogate pair when appended.
        EMOJI_MAP.put(0xE001, 0x1F466);
        EMOJI_MAP.put(0xE002, 0x1F467);
        EMOJI_MAP.put(0xE003, 0x1F48B);
        EMOJI_MAP.put(0xE004, 0x1F468);
        EMOJI_MAP.put(0xE005, 0x1F469);
        EMOJI_MAP.put(0xE006, 0x1F455);
        EMOJI_MAP.put(0xE007, 0x1F45E);
        EMOJI_MAP.put(0xE008, 0x1F4F7);
        EMOJI_MAP.put(0xE009, 0x1F4DE);
        EMOJI_MAP.put(0xE00A, 0x1F4F1);
        EMOJI_MAP.put(0xE00B, 0x1F4E0);
        EMOJI_MAP.put(0xE00C, 0x1F4BB);
        EMOJI_MAP.put(0xE00D, 0x1F44A);
        EMOJI_MAP.put(0xE00E, 0x1F44D);
        EMOJI_MAP.put(0xE00F, 0x261D);
        EMOJI_MAP.put(0xE010, 0x270A);
        EMOJI_MAP.put(0xE011, 0x270C);
        EMOJI_MAP.put(0xE012, 0x1F64B);
        EMOJI_MAP.put(0xE013, 0x1F3BF);
        EMOJI_MAP.put(0xE014, 0x26F3);
        EMOJI_MAP.put(0xE015, 0x1F3BE);
        EMOJI_MAP.put(0xE016, 0x26BE);
        EMOJI_MAP.put(0xE017, 0x1F3C4);
        EMOJI_MAP.put(0xE018, 0x26BD);
        EMOJI_MAP.put(0xE019, 0x1F3A3);
        EMOJI_MAP.put(0xE01A, 0x1F434);
        EMOJI_MAP.put(0xE01B, 0x1F697);
        EMOJI_MAP.put(0xE01C, 0x26F5);
        EMOJI_MAP.put(0xE01D, 0x2708);
        EMOJI_MAP.put(0xE01E, 0x1F683);
        EMOJI_MAP.put(0xE01F, 0x1F685);
        EMOJI_MAP.put(0xE020, 0x2753);
        EMOJI_MAP.put(0xE021, 0x2757);
        EMOJI_MAP.put(0xE022, 0x2764);
        EMOJI_MAP.put(0xE023, 0x1F494);
        EMOJI_MAP.put(0xE024, 0x1F550);
        EMOJI_MAP.put(0xE025, 0x1F551);
        EMOJI_MAP.put(0xE026, 0x1F552);
        EMOJI_MAP.put(0xE027, 0x1F553);
        EMOJI_MAP.put(0xE028, 0x1F554);
        EMOJI_MAP.put(0xE029, 0x1F555);
        EMOJI_MAP.put(0xE02A, 0x1F556);
        EMOJI_MAP.put(0xE02B, 0x1F557);
        EMOJI_MAP.put(0xE02C, 0x1F558);
        EMOJI_MAP.put(0xE02D, 0x1F559);
        EMOJI_MAP.put(0xE02E, 0x1F55A);
        EMOJI_MAP.put(0xE02F, 0x1F55B);
        EMOJI_MAP.put(0xE030, 0x1F338);
        EMOJI_MAP.put(0xE031, 0x1F531);
        EMOJI_MAP.put(0xE032, 0x1F339);
        EMOJI_MAP.put(0xE033, 0x1F384);
        EMOJI_MAP.put(0xE034, 0x1F48D);
        EMOJI_MAP.put(0xE035, 0x1F48E);
        EMOJI_MAP.put(0xE036, 0x1F3E0);
        EMOJI_MAP.put(0xE037, 0x26EA);
        EMOJI_MAP.put(0xE038, 0x1F3E2);
        EMOJI_MAP.put(0xE039, 0x1F689);
        EMOJI_MAP.put(0xE03A, 0x26FD);
        EMOJI_MAP.put(0xE03B, 0x1F5FB);
        EMOJI_MAP.put(0xE03C, 0x1F3A4);
        EMOJI_MAP.put(0xE03D, 0x1F3A5);
        EMOJI_MAP.put(0xE03E, 0x1F3B5);
        EMOJI_MAP.put(0xE03F, 0x1F511);
        EMOJI_MAP.put(0xE040, 0x1F3B7);
        EMOJI_MAP.put(0xE041, 0x1F3B8);
        EMOJI_MAP.put(0xE042, 0x1F3BA);
        EMOJI_MAP.put(0xE043, 0x1F374);
        EMOJI_MAP.put(0xE044, 0x1F377);
        EMOJI_MAP.put(0xE045, 0x2615);
        EMOJI_MAP.put(0xE046, 0x1F370);
        EMOJI_MAP.put(0xE047, 0x1F37A);
        EMOJI_MAP.put(0xE048, 0x26C4);
        EMOJI_MAP.put(0xE049, 0x2601);
        EMOJI_MAP.put(0xE04A, 0x2600);
        EMOJI_MAP.put(0xE04B, 0x2614);
        EMOJI_MAP.put(0xE04C, 0x1F313);
        EMOJI_MAP.put(0xE04D, 0x1F304);
        EMOJI_MAP.put(0xE04E, 0x1F47C);
        EMOJI_MAP.put(0xE04F, 0x1F431);
        EMOJI_MAP.put(0xE050, 0x1F42F);
        EMOJI_MAP.put(0xE051, 0x1F43B);
        EMOJI_MAP.put(0xE052, 0x1F429);
        EMOJI_MAP.put(0xE053, 0x1F42D);
        EMOJI_MAP.put(0xE054, 0x1F433);
        EMOJI_MAP.put(0xE055, 0x1F427);
        EMOJI_MAP.put(0xE056, 0x1F60A);
        EMOJI_MAP.put(0xE057, 0x1F603);
        EMOJI_MAP.put(0xE058, 0x1F61E);
        EMOJI_MAP.put(0xE059, 0x1F620);
        EMOJI_MAP.put(0xE05A, 0x1F4A9);
        // Keys jump from 0xE05A to 0xE101 here, so any char from 0xE05B to 0xE100 has no entry and
        // setText writes it unchanged through the get default.
        EMOJI_MAP.put(0xE101, 0x1F4EA);
        EMOJI_MAP.put(0xE102, 0x1F4EE);
        EMOJI_MAP.put(0xE103, 0x1F4E7);
        EMOJI_MAP.put(0xE104, 0x1F4F2);
        EMOJI_MAP.put(0xE105, 0x1F61C);
        EMOJI_MAP.put(0xE106, 0x1F60D);
        EMOJI_MAP.put(0xE107, 0x1F631);
        EMOJI_MAP.put(0xE108, 0x1F613);
        EMOJI_MAP.put(0xE109, 0x1F435);
        EMOJI_MAP.put(0xE10A, 0x1F419);
        EMOJI_MAP.put(0xE10B, 0x1F437);
        EMOJI_MAP.put(0xE10C, 0x1F47D);
        EMOJI_MAP.put(0xE10D, 0x1F680);
        EMOJI_MAP.put(0xE10E, 0x1F451);
        EMOJI_MAP.put(0xE10F, 0x1F4A1);
        EMOJI_MAP.put(0xE110, 0x1F331);
        EMOJI_MAP.put(0xE111, 0x1F48F);
        EMOJI_MAP.put(0xE112, 0x1F381);
        EMOJI_MAP.put(0xE113, 0x1F52B);
        EMOJI_MAP.put(0xE114, 0x1F50D);
        EMOJI_MAP.put(0xE115, 0x1F3C3);
        EMOJI_MAP.put(0xE116, 0x1F528);
        EMOJI_MAP.put(0xE117, 0x1F386);
        EMOJI_MAP.put(0xE118, 0x1F341);
        EMOJI_MAP.put(0xE119, 0x1F342);
        EMOJI_MAP.put(0xE11A, 0x1F47F);
        EMOJI_MAP.put(0xE11B, 0x1F47B);
        EMOJI_MAP.put(0xE11C, 0x1F480);
        EMOJI_MAP.put(0xE11D, 0x1F525);
        EMOJI_MAP.put(0xE11E, 0x1F4BC);
        EMOJI_MAP.put(0xE11F, 0x1F4BA);
        EMOJI_MAP.put(0xE120, 0x1F354);
        EMOJI_MAP.put(0xE121, 0x26F2);
        EMOJI_MAP.put(0xE122, 0x26FA);
        EMOJI_MAP.put(0xE123, 0x2668);
        EMOJI_MAP.put(0xE124, 0x1F3A1);
        EMOJI_MAP.put(0xE125, 0x1F3AB);
        EMOJI_MAP.put(0xE126, 0x1F4BF);
        EMOJI_MAP.put(0xE127, 0x1F4C0);
        EMOJI_MAP.put(0xE128, 0x1F4FB);
        EMOJI_MAP.put(0xE129, 0x1F4FC);
        EMOJI_MAP.put(0xE12A, 0x1F4FA);
        EMOJI_MAP.put(0xE12B, 0x1F47E);
        // Not every value in a run is above 0xFFFF: 0x303D converts to one char, while the next
        // line's 0x1F004 becomes two.
        EMOJI_MAP.put(0xE12C, 0x303D);
        EMOJI_MAP.put(0xE12D, 0x1F004);
        EMOJI_MAP.put(0xE12E, 0x1F19A);
        EMOJI_MAP.put(0xE12F, 0x1F4B0);
        EMOJI_MAP.put(0xE130, 0x1F3AF);
        EMOJI_MAP.put(0xE131, 0x1F3C6);
        EMOJI_MAP.put(0xE132, 0x1F3C1);
        EMOJI_MAP.put(0xE133, 0x1F3B0);
        EMOJI_MAP.put(0xE134, 0x1F40E);
        EMOJI_MAP.put(0xE135, 0x1F6A4);
        EMOJI_MAP.put(0xE136, 0x1F6B2);
        EMOJI_MAP.put(0xE137, 0x1F6A7);
        EMOJI_MAP.put(0xE138, 0x1F6B9);
        EMOJI_MAP.put(0xE139, 0x1F6BA);
        EMOJI_MAP.put(0xE13A, 0x1F6BC);
        EMOJI_MAP.put(0xE13B, 0x1F489);
        EMOJI_MAP.put(0xE13C, 0x1F4A4);
        EMOJI_MAP.put(0xE13D, 0x26A1);
        EMOJI_MAP.put(0xE13E, 0x1F460);
        EMOJI_MAP.put(0xE13F, 0x1F6C0);
        EMOJI_MAP.put(0xE140, 0x1F6BD);
        EMOJI_MAP.put(0xE141, 0x1F50A);
        EMOJI_MAP.put(0xE142, 0x1F4E2);
        EMOJI_MAP.put(0xE143, 0x1F38C);
        EMOJI_MAP.put(0xE144, 0x1F50F);
        EMOJI_MAP.put(0xE145, 0x1F513);
        EMOJI_MAP.put(0xE146, 0x1F306);
        EMOJI_MAP.put(0xE147, 0x1F373);
        EMOJI_MAP.put(0xE148, 0x1F4C7);
        EMOJI_MAP.put(0xE149, 0x1F4B1);
        EMOJI_MAP.put(0xE14A, 0x1F4B9);
        EMOJI_MAP.put(0xE14B, 0x1F4E1);
        EMOJI_MAP.put(0xE14C, 0x1F4AA);
        EMOJI_MAP.put(0xE14D, 0x1F3E6);
        EMOJI_MAP.put(0xE14E, 0x1F6A5);
        EMOJI_MAP.put(0xE14F, 0x1F17F);
        EMOJI_MAP.put(0xE150, 0x1F68F);
        EMOJI_MAP.put(0xE151, 0x1F6BB);
        EMOJI_MAP.put(0xE152, 0x1F46E);
        EMOJI_MAP.put(0xE153, 0x1F3E3);
        EMOJI_MAP.put(0xE154, 0x1F3E7);
        EMOJI_MAP.put(0xE155, 0x1F3E5);
        EMOJI_MAP.put(0xE156, 0x1F3EA);
        EMOJI_MAP.put(0xE157, 0x1F3EB);
        EMOJI_MAP.put(0xE158, 0x1F3E8);
        EMOJI_MAP.put(0xE159, 0x1F68C);
        EMOJI_MAP.put(0xE15A, 0x1F695);
        // The next run begins at 0xE201, so 0xE15B through 0xE200 also pass through unconverted.
        EMOJI_MAP.put(0xE201, 0x1F6B6);
        EMOJI_MAP.put(0xE202, 0x1F6A2);
        EMOJI_MAP.put(0xE203, 0x1F201);
        EMOJI_MAP.put(0xE204, 0x1F49F);
        EMOJI_MAP.put(0xE205, 0x2734);
        EMOJI_MAP.put(0xE206, 0x2733);
        EMOJI_MAP.put(0xE207, 0x1F51E);
        EMOJI_MAP.put(0xE208, 0x1F6AD);
        EMOJI_MAP.put(0xE209, 0x1F530);
        EMOJI_MAP.put(0xE20A, 0x267F);
        EMOJI_MAP.put(0xE20B, 0x1F4F6);
        EMOJI_MAP.put(0xE20C, 0x2665);
        EMOJI_MAP.put(0xE20D, 0x2666);
        EMOJI_MAP.put(0xE20E, 0x2660);
        EMOJI_MAP.put(0xE20F, 0x2663);
        // A value this small becomes a single char, because Character.toChars(0x23) returns a
        // one-element array. This replacement keeps the text length the same, unlike the 0x1Fxxx
        // values.
        EMOJI_MAP.put(0xE210, 0x23);
        EMOJI_MAP.put(0xE211, 0x27BF);
        EMOJI_MAP.put(0xE212, 0x1F195);
        EMOJI_MAP.put(0xE213, 0x1F199);
        EMOJI_MAP.put(0xE214, 0x1F192);
        EMOJI_MAP.put(0xE215, 0x1F236);
        EMOJI_MAP.put(0xE216, 0x1F21A);
        EMOJI_MAP.put(0xE217, 0x1F237);
        EMOJI_MAP.put(0xE218, 0x1F238);
        EMOJI_MAP.put(0xE219, 0x1F534);
        EMOJI_MAP.put(0xE21A, 0x1F532);
        EMOJI_MAP.put(0xE21B, 0x1F533);
        // The ten keys 0xE21C to 0xE225 all map to values below 0x80, so each replaces one char
        // with exactly one char.
        EMOJI_MAP.put(0xE21C, 0x0031);
        EMOJI_MAP.put(0xE21D, 0x0032);
        EMOJI_MAP.put(0xE21E, 0x0033);
        EMOJI_MAP.put(0xE21F, 0x0034);
        EMOJI_MAP.put(0xE220, 0x0035);
        EMOJI_MAP.put(0xE221, 0x0036);
        EMOJI_MAP.put(0xE222, 0x0037);
        EMOJI_MAP.put(0xE223, 0x0038);
        EMOJI_MAP.put(0xE224, 0x0039);
        EMOJI_MAP.put(0xE225, 0x0030);
        EMOJI_MAP.put(0xE226, 0x1F250);
        EMOJI_MAP.put(0xE227, 0x1F239);
        EMOJI_MAP.put(0xE228, 0x1F202);
        EMOJI_MAP.put(0xE229, 0x1F194);
        EMOJI_MAP.put(0xE22A, 0x1F235);
        EMOJI_MAP.put(0xE22B, 0x1F233);
        EMOJI_MAP.put(0xE22C, 0x1F22F);
        EMOJI_MAP.put(0xE22D, 0x1F23A);
        EMOJI_MAP.put(0xE22E, 0x1F446);
        EMOJI_MAP.put(0xE22F, 0x1F447);
        EMOJI_MAP.put(0xE230, 0x1F448);
        EMOJI_MAP.put(0xE231, 0x1F449);
        EMOJI_MAP.put(0xE232, 0x2B06);
        EMOJI_MAP.put(0xE233, 0x2B07);
        EMOJI_MAP.put(0xE234, 0x27A1);
        EMOJI_MAP.put(0xE235, 0x1F519);
        EMOJI_MAP.put(0xE236, 0x2197);
        EMOJI_MAP.put(0xE237, 0x2196);
        EMOJI_MAP.put(0xE238, 0x2198);
        EMOJI_MAP.put(0xE239, 0x2199);
        EMOJI_MAP.put(0xE23A, 0x25B6);
        EMOJI_MAP.put(0xE23B, 0x25C0);
        EMOJI_MAP.put(0xE23C, 0x23E9);
        EMOJI_MAP.put(0xE23D, 0x23EA);
        EMOJI_MAP.put(0xE23E, 0x1F52E);
        EMOJI_MAP.put(0xE23F, 0x2648);
        EMOJI_MAP.put(0xE240, 0x2649);
        EMOJI_MAP.put(0xE241, 0x264A);
        EMOJI_MAP.put(0xE242, 0x264B);
        EMOJI_MAP.put(0xE243, 0x264C);
        EMOJI_MAP.put(0xE244, 0x264D);
        EMOJI_MAP.put(0xE245, 0x264E);
        EMOJI_MAP.put(0xE246, 0x264F);
        EMOJI_MAP.put(0xE247, 0x2650);
        EMOJI_MAP.put(0xE248, 0x2651);
        EMOJI_MAP.put(0xE249, 0x2652);
        EMOJI_MAP.put(0xE24A, 0x2653);
        EMOJI_MAP.put(0xE24B, 0x26CE);
        EMOJI_MAP.put(0xE24C, 0x1F51D);
        EMOJI_MAP.put(0xE24D, 0x1F197);
        // 0x00A9 here and 0x00AE on the next line are below 0x10000 too, so these keys also
        // convert one for one.
        EMOJI_MAP.put(0xE24E, 0x00A9);
        EMOJI_MAP.put(0xE24F, 0x00AE);
        EMOJI_MAP.put(0xE250, 0x1F4F3);
        EMOJI_MAP.put(0xE251, 0x1F4F4);
        EMOJI_MAP.put(0xE252, 0x26A0);
        EMOJI_MAP.put(0xE253, 0x1F481);
        // A run starts at 0xE301; the keys 0xE254 to 0xE300 fall between runs and are left as they
        // are.
        EMOJI_MAP.put(0xE301, 0x1F4C3);
        EMOJI_MAP.put(0xE302, 0x1F454);
        EMOJI_MAP.put(0xE303, 0x1F33A);
        EMOJI_MAP.put(0xE304, 0x1F337);
        EMOJI_MAP.put(0xE305, 0x1F33B);
        EMOJI_MAP.put(0xE306, 0x1F490);
        EMOJI_MAP.put(0xE307, 0x1F334);
        EMOJI_MAP.put(0xE308, 0x1F335);
        EMOJI_MAP.put(0xE309, 0x1F6BE);
        EMOJI_MAP.put(0xE30A, 0x1F3A7);
        EMOJI_MAP.put(0xE30B, 0x1F376);
        EMOJI_MAP.put(0xE30C, 0x1F37B);
        EMOJI_MAP.put(0xE30D, 0x3297);
        EMOJI_MAP.put(0xE30E, 0x1F6AC);
        EMOJI_MAP.put(0xE30F, 0x1F48A);
        EMOJI_MAP.put(0xE310, 0x1F388);
        EMOJI_MAP.put(0xE311, 0x1F4A3);
        EMOJI_MAP.put(0xE312, 0x1F389);
        EMOJI_MAP.put(0xE313, 0x2702);
        EMOJI_MAP.put(0xE314, 0x1F380);
        EMOJI_MAP.put(0xE315, 0x3299);
        EMOJI_MAP.put(0xE316, 0x1F4BD);
        EMOJI_MAP.put(0xE317, 0x1F4E3);
        EMOJI_MAP.put(0xE318, 0x1F452);
        EMOJI_MAP.put(0xE319, 0x1F457);
        EMOJI_MAP.put(0xE31A, 0x1F461);
        EMOJI_MAP.put(0xE31B, 0x1F462);
        EMOJI_MAP.put(0xE31C, 0x1F484);
        EMOJI_MAP.put(0xE31D, 0x1F485);
        EMOJI_MAP.put(0xE31E, 0x1F486);
        EMOJI_MAP.put(0xE31F, 0x1F487);
        EMOJI_MAP.put(0xE320, 0x1F488);
        EMOJI_MAP.put(0xE321, 0x1F458);
        EMOJI_MAP.put(0xE322, 0x1F459);
        EMOJI_MAP.put(0xE323, 0x1F45C);
        EMOJI_MAP.put(0xE324, 0x1F3AC);
        EMOJI_MAP.put(0xE325, 0x1F514);
        EMOJI_MAP.put(0xE326, 0x1F3B6);
        EMOJI_MAP.put(0xE327, 0x1F493);
        EMOJI_MAP.put(0xE328, 0x1F48C);
        EMOJI_MAP.put(0xE329, 0x1F498);
        EMOJI_MAP.put(0xE32A, 0x1F499);
        EMOJI_MAP.put(0xE32B, 0x1F49A);
        EMOJI_MAP.put(0xE32C, 0x1F49B);
        EMOJI_MAP.put(0xE32D, 0x1F49C);
        EMOJI_MAP.put(0xE32E, 0x2728);
        EMOJI_MAP.put(0xE32F, 0x2B50);
        EMOJI_MAP.put(0xE330, 0x1F4A8);
        EMOJI_MAP.put(0xE331, 0x1F4A6);
        EMOJI_MAP.put(0xE332, 0x2B55);
        EMOJI_MAP.put(0xE333, 0x2716);
        EMOJI_MAP.put(0xE334, 0x1F4A2);
        EMOJI_MAP.put(0xE335, 0x1F31F);
        EMOJI_MAP.put(0xE336, 0x2754);
        EMOJI_MAP.put(0xE337, 0x2755);
        EMOJI_MAP.put(0xE338, 0x1F375);
        EMOJI_MAP.put(0xE339, 0x1F35E);
        EMOJI_MAP.put(0xE33A, 0x1F366);
        EMOJI_MAP.put(0xE33B, 0x1F35F);
        EMOJI_MAP.put(0xE33C, 0x1F361);
        EMOJI_MAP.put(0xE33D, 0x1F358);
        EMOJI_MAP.put(0xE33E, 0x1F35A);
        EMOJI_MAP.put(0xE33F, 0x1F35D);
        EMOJI_MAP.put(0xE340, 0x1F35C);
        EMOJI_MAP.put(0xE341, 0x1F35B);
        EMOJI_MAP.put(0xE342, 0x1F359);
        EMOJI_MAP.put(0xE343, 0x1F362);
        EMOJI_MAP.put(0xE344, 0x1F363);
        EMOJI_MAP.put(0xE345, 0x1F34E);
        EMOJI_MAP.put(0xE346, 0x1F34A);
        EMOJI_MAP.put(0xE347, 0x1F353);
        EMOJI_MAP.put(0xE348, 0x1F349);
        EMOJI_MAP.put(0xE349, 0x1F345);
        EMOJI_MAP.put(0xE34A, 0x1F346);
        EMOJI_MAP.put(0xE34B, 0x1F382);
        EMOJI_MAP.put(0xE34C, 0x1F371);
        EMOJI_MAP.put(0xE34D, 0x1F372);
        // A run starts at 0xE401; 0xE34E to 0xE400 have no entry.
        EMOJI_MAP.put(0xE401, 0x1F625);
        EMOJI_MAP.put(0xE402, 0x1F60F);
        EMOJI_MAP.put(0xE403, 0x1F614);
        EMOJI_MAP.put(0xE404, 0x1F601);
        EMOJI_MAP.put(0xE405, 0x1F609);
        EMOJI_MAP.put(0xE406, 0x1F623);
        EMOJI_MAP.put(0xE407, 0x1F616);
        EMOJI_MAP.put(0xE408, 0x1F62A);
        EMOJI_MAP.put(0xE409, 0x1F445);
        EMOJI_MAP.put(0xE40A, 0x1F606);
        EMOJI_MAP.put(0xE40B, 0x1F628);
        EMOJI_MAP.put(0xE40C, 0x1F637);
        EMOJI_MAP.put(0xE40D, 0x1F633);
        EMOJI_MAP.put(0xE40E, 0x1F612);
        EMOJI_MAP.put(0xE40F, 0x1F630);
        EMOJI_MAP.put(0xE410, 0x1F632);
        EMOJI_MAP.put(0xE411, 0x1F62D);
        EMOJI_MAP.put(0xE412, 0x1F602);
        EMOJI_MAP.put(0xE413, 0x1F622);
        EMOJI_MAP.put(0xE414, 0x263A);
        EMOJI_MAP.put(0xE415, 0x1F605);
        EMOJI_MAP.put(0xE416, 0x1F621);
        EMOJI_MAP.put(0xE417, 0x1F61A);
        EMOJI_MAP.put(0xE418, 0x1F618);
        EMOJI_MAP.put(0xE419, 0x1F440);
        EMOJI_MAP.put(0xE41A, 0x1F443);
        EMOJI_MAP.put(0xE41B, 0x1F442);
        EMOJI_MAP.put(0xE41C, 0x1F444);
        EMOJI_MAP.put(0xE41D, 0x1F64F);
        EMOJI_MAP.put(0xE41E, 0x1F44B);
        EMOJI_MAP.put(0xE41F, 0x1F44F);
        EMOJI_MAP.put(0xE420, 0x1F44C);
        EMOJI_MAP.put(0xE421, 0x1F44E);
        EMOJI_MAP.put(0xE422, 0x1F450);
        EMOJI_MAP.put(0xE423, 0x1F645);
        EMOJI_MAP.put(0xE424, 0x1F646);
        EMOJI_MAP.put(0xE425, 0x1F491);
        EMOJI_MAP.put(0xE426, 0x1F647);
        EMOJI_MAP.put(0xE427, 0x1F64C);
        EMOJI_MAP.put(0xE428, 0x1F46B);
        EMOJI_MAP.put(0xE429, 0x1F46F);
        EMOJI_MAP.put(0xE42A, 0x1F3C0);
        EMOJI_MAP.put(0xE42B, 0x1F3C8);
        EMOJI_MAP.put(0xE42C, 0x1F3B1);
        EMOJI_MAP.put(0xE42D, 0x1F3CA);
        EMOJI_MAP.put(0xE42E, 0x1F699);
        EMOJI_MAP.put(0xE42F, 0x1F69A);
        EMOJI_MAP.put(0xE430, 0x1F692);
        EMOJI_MAP.put(0xE431, 0x1F691);
        EMOJI_MAP.put(0xE432, 0x1F693);
        EMOJI_MAP.put(0xE433, 0x1F3A2);
        EMOJI_MAP.put(0xE434, 0x1F687);
        EMOJI_MAP.put(0xE435, 0x1F684);
        EMOJI_MAP.put(0xE436, 0x1F38D);
        EMOJI_MAP.put(0xE437, 0x1F49D);
        EMOJI_MAP.put(0xE438, 0x1F38E);
        EMOJI_MAP.put(0xE439, 0x1F393);
        EMOJI_MAP.put(0xE43A, 0x1F392);
        EMOJI_MAP.put(0xE43B, 0x1F38F);
        EMOJI_MAP.put(0xE43C, 0x1F302);
        EMOJI_MAP.put(0xE43D, 0x1F492);
        EMOJI_MAP.put(0xE43E, 0x1F30A);
        EMOJI_MAP.put(0xE43F, 0x1F367);
        EMOJI_MAP.put(0xE440, 0x1F387);
        EMOJI_MAP.put(0xE441, 0x1F41A);
        EMOJI_MAP.put(0xE442, 0x1F390);
        EMOJI_MAP.put(0xE443, 0x1F300);
        EMOJI_MAP.put(0xE444, 0x1F33E);
        EMOJI_MAP.put(0xE445, 0x1F383);
        EMOJI_MAP.put(0xE446, 0x1F391);
        EMOJI_MAP.put(0xE447, 0x1F343);
        EMOJI_MAP.put(0xE448, 0x1F385);
        EMOJI_MAP.put(0xE449, 0x1F305);
        EMOJI_MAP.put(0xE44A, 0x1F307);
        EMOJI_MAP.put(0xE44B, 0x1F303);
        // 0xE44B is put a second time here. SparseIntArray.put replaces the value of an existing
        // key, so after the initializer 0xE44B maps to 0x1F30C, and the 0x1F303 from the line
        // above is never returned.
        EMOJI_MAP.put(0xE44B, 0x1F30C);
        EMOJI_MAP.put(0xE44C, 0x1F308);
        // A run starts at 0xE501; 0xE44D to 0xE500 have no entry.
        EMOJI_MAP.put(0xE501, 0x1F3E9);
        EMOJI_MAP.put(0xE502, 0x1F3A8);
        EMOJI_MAP.put(0xE503, 0x1F3A9);
        EMOJI_MAP.put(0xE504, 0x1F3EC);
        EMOJI_MAP.put(0xE505, 0x1F3EF);
        EMOJI_MAP.put(0xE506, 0x1F3F0);
        EMOJI_MAP.put(0xE507, 0x1F3A6);
        EMOJI_MAP.put(0xE508, 0x1F3ED);
        EMOJI_MAP.put(0xE509, 0x1F5FC);
        // Keys skip from 0xE509 to 0xE515, so 0xE50A through 0xE514 pass through unchanged.
        EMOJI_MAP.put(0xE515, 0x1F471);
        EMOJI_MAP.put(0xE516, 0x1F472);
        EMOJI_MAP.put(0xE517, 0x1F473);
        EMOJI_MAP.put(0xE518, 0x1F474);
        EMOJI_MAP.put(0xE519, 0x1F475);
        EMOJI_MAP.put(0xE51A, 0x1F476);
        EMOJI_MAP.put(0xE51B, 0x1F477);
        EMOJI_MAP.put(0xE51C, 0x1F478);
        EMOJI_MAP.put(0xE51D, 0x1F5FD);
        EMOJI_MAP.put(0xE51E, 0x1F482);
        EMOJI_MAP.put(0xE51F, 0x1F483);
        EMOJI_MAP.put(0xE520, 0x1F42C);
        EMOJI_MAP.put(0xE521, 0x1F426);
        EMOJI_MAP.put(0xE522, 0x1F420);
        EMOJI_MAP.put(0xE523, 0x1F423);
        EMOJI_MAP.put(0xE524, 0x1F439);
        EMOJI_MAP.put(0xE525, 0x1F41B);
        EMOJI_MAP.put(0xE526, 0x1F418);
        EMOJI_MAP.put(0xE527, 0x1F428);
        EMOJI_MAP.put(0xE528, 0x1F412);
        EMOJI_MAP.put(0xE529, 0x1F411);
        EMOJI_MAP.put(0xE52A, 0x1F43A);
        EMOJI_MAP.put(0xE52B, 0x1F42E);
        EMOJI_MAP.put(0xE52C, 0x1F430);
        EMOJI_MAP.put(0xE52D, 0x1F40D);
        EMOJI_MAP.put(0xE52E, 0x1F414);
        EMOJI_MAP.put(0xE52F, 0x1F417);
        EMOJI_MAP.put(0xE530, 0x1F42B);
        EMOJI_MAP.put(0xE531, 0x1F438);
        EMOJI_MAP.put(0xE532, 0x1F170);
        EMOJI_MAP.put(0xE533, 0x1F171);
        EMOJI_MAP.put(0xE534, 0x1F18E);
        EMOJI_MAP.put(0xE535, 0x1F17E);
        EMOJI_MAP.put(0xE536, 0x1F43E);
        // This is the last key. Every char from 0xE538 to 0xEFFF still passes isEmojiChar but has
        // no entry, so it is looked up and written back as the same char.
        EMOJI_MAP.put(0xE537, 0x2122);
    }
}
