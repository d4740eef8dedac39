package app.resources;

import android.os.Environment;

import java.io.File;

/**
 * A class name held in a String is never checked by the compiler. Each entry must spell the exact
 * fully qualified name, and a typo goes unnoticed at build time.
 */
public class WeChatConstants {
    // WeChat Package Names
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String HUAWEI_INTERNAL_APP_PACKAGE = "com.huawei.android.internal.app";

    // WeChat Activity Names
    public static final String LAUNCHER_UI = "com.tencent.mm.ui.LauncherUI";
    public static final String CHATTING_UI = "com.tencent.mm.ui.chatting.ChattingUI";
    public static final String CONTACT_INFO_UI = "com.tencent.mm.plugin.profile.ui.ContactInfoUI";
    public static final String CHATROOM_INFO_UI = "com.tencent.mm.plugin.chatroom.ui.ChatroomInfoUI";
    public static final String SEE_ROOM_MEMBER_UI = "com.tencent.mm.plugin.chatroom.ui.SeeRoomMemberUI";
    public static final String SINGLE_CHAT_INFO_UI = "com.tencent.mm.ui.SingleChatInfoUI";
    public static final String CONTACT_REMARK_INFO_MOD_UI = "com.tencent.mm.ui.contact.ContactRemarkInfoModUI";
    public static final String MOD_REMARK_NAME_UI = "com.tencent.mm.ui.contact.ModRemarkNameUI";
    public static final String MOD_REMARK_ROOM_NAME_UI = "com.tencent.mm.plugin.chatroom.ui.ModRemarkRoomNameUI";
    public static final String SEL_DEL_ROOM_MEMBER_UI = "com.tencent.mm.plugin.chatroom.ui.SelectDelRoomMemberUI";
    public static final String SELECT_CONTACT_UI = "com.tencent.mm.ui.contact.SelectContactUI";
    public static final String SAY_HI_PERMISSION_UI = "com.tencent.mm.plugin.profile.ui.SayHiWithSnsPermissionUI";
    public static final String FTS_MAIN_UI = "com.tencent.mm.plugin.search.ui.FTSMainUI"; // Search UI
    public static final String DIALOG_CLASS = "android.app.Dialog";
    public static final String RESOLVER_ACTIVITY = "com.android.internal.app.ResolverActivity";
    public static final String DOUBLE_APP_RESOLVER_ACTIVITY = "com.android.internal.app.DoubleAppResolverActivity";

    public static final String MASS_SEND_MSG_UI = "com.tencent.mm.plugin.masssend.ui.MassSendMsgUI";
    public static final String MASS_SEND_HISTORY_UI = "com.tencent.mm.plugin.masssend.ui.MassSendHistoryUI";
    public static final String MASS_SEND_SELECT_CONTACT_UI = "com.tencent.mm.plugin.masssend.ui.MassSendSelectContactUI";

    // WeChat Moment Activity Names
    public static final String SNS_TIMELINE_UI = "com.tencent.mm.plugin.sns.ui.SnsTimeLineUI";
    public static final String SNS_UPLOAD_UI = "com.tencent.mm.plugin.sns.ui.SnsUploadUI";

    // Android System UI Elements
    public static final String ANDROID_CONTENT_ID = "android:id/content";
    /**
     * These use the full resource-name form package:id/name. The bare name without the android:
     * prefix is a different string.
     */
    public static final String ANDROID_LIST_ID = "android:id/list";
    public static final String ANDROID_TITLE_ID = "android:id/title";
    public static final String ANDROID_SUMMARY_ID = "android:id/summary";
    public static final String ANDROID_TEXT1_ID = "android:id/text1";

    // UI Class Names
    public static final String VIEW_CLASS = "android.view.View";
    public static final String VIEW_GROUP_CLASS = "android.view.ViewGroup";
    public static final String FRAME_LAYOUT_CLASS = "android.widget.FrameLayout";
    public static final String ANDROID_WEB_VIEW_CLASS = "android.webkit.WebView";
    public static final String TBS_WEB_VIEW_CLASS = "com.tencent.tbs.core.webkit.WebView";
    public static final String WX_VIEW_PAGER_CLASS = "com.tencent.mm.ui.mogic.WxViewPager";
    public static final String COLOR_VIEW_PAGER_CLASS = "com.color.widget.ColorViewPager";
    /**
     * The support-library and AndroidX RecyclerView have different fully qualified names, so both
     * are listed. A check against only one misses the other.
     */
    public static final String RECYCLER_VIEW_CLASS = "android.support.v7.widget.RecyclerView";
    public static final String ANDROIDX_RECYCLER_VIEW_CLASS = "androidx.recyclerview.widget.RecyclerView";
    public static final String BUTTON_CLASS = "android.widget.Button";
    public static final String COMPOUND_BUTTON_CLASS = "android.widget.CompoundButton";
    public static final String CHECKBOX_CLASS = "android.widget.CheckBox";
    public static final String TEXT_VIEW_CLASS = "android.widget.TextView";
    public static final String IMAGE_VIEW_CLASS = "android.widget.ImageView";
    public static final String IMAGE_BUTTON_CLASS = "android.widget.ImageButton";
    public static final String MM_IMAGE_VIEW_CLASS = "com.tencent.mm.ui.MMImageView";
    public static final String EDIT_TEXT_CLASS = "android.widget.EditText";
    public static final String GRID_VIEW_CLASS = "android.widget.GridView";
    public static final String GALLERY_CLASS = "android.widget.Gallery";
    public static final String RELATIVE_LAYOUT_CLASS = "android.widget.RelativeLayout";
    public static final String LINEAR_LAYOUT_CLASS = "android.widget.LinearLayout";
    public static final String LINEAR_LAYOUT_COMPAT_CLASS = "android.support.v7.widget.LinearLayoutCompat";
    /**
     * The "$a" marks a nested class named a inside ActionBar. This string matches the binary name,
     * not a dotted source-style name.
     */
    public static final String ACTION_BAR_CLASS = "androidx.appcompat.app.ActionBar$a";
    public static final String SCROLL_VIEW_CLASS = "android.widget.ScrollView";
    public static final String HORIZONTAL_SCROLL_VIEW_CLASS = "android.widget.HorizontalScrollView";
    public static final String PROGRESS_BAR_CLASS = "android.widget.ProgressBar";
    public static final String EXPANDABLE_LIST_VIEW_CLASS = "android.widget.ExpandableListView";
    public static final String LIST_VIEW_CLASS = "android.widget.ListView";

    // File Paths and Prefixes
    private static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * EXTERNAL_STORAGE_PATH is read once, when this class is first loaded, and every path built
     * from it is fixed from then on. For example, if that directory is /storage/emulated/0, this
     * becomes /storage/emulated/0/tencent/MicroMsg/.
     */
    public static final String MICROMSG_STORAGE_PATH = EXTERNAL_STORAGE_PATH + "/tencent/MicroMsg/";
    public static final String MICROMSG_DATA_STORAGE_PATH = EXTERNAL_STORAGE_PATH
            + "/Android/data/com.tencent.mm/MicroMsg/";
    public static final String WECHAT_CACHE_STORAGE_PATH = EXTERNAL_STORAGE_PATH
            + "/Android/data/com.tencent.mm/cache/";
    public static final String PICTURES_STORAGE_PATH = EXTERNAL_STORAGE_PATH + "/Pictures/";
    /**
     * This has no leading separator but ends in one. It is a folder name to append under a root,
     * and the join needs no extra slash.
     */
    public static final String WEIXIN_FOLDER_NAME = "WeiXin" + File.separator;
    /**
     * With the root above, this gives <external>/tencent/MicroMsg/video/.
     */
    public static final String VIDEO_STORAGE_PATH = MICROMSG_STORAGE_PATH + "video" + File.separator;

    // Alternative storage root paths
    private static final String STORAGE_ROOT_99 = "storage/emulated/99";
    /**
     * These roots start without a leading slash, so they differ as text from absolute forms such
     * as /storage/emulated/99. Add the slash before comparing them with absolute paths.
     */
    private static final String STORAGE_ROOT_999 = "storage/emulated/999";
    /**
     * This is the same text as STORAGE_ROOT_999, so every *_999_SECOND path equals its *_999
     * counterpart.
     */
    private static final String STORAGE_ROOT_999_SECOND = "storage/emulated/999";
    private static final String STORAGE_ROOT_APP_CLONE = "storage/emulated/0/AppClone";
    private static final String STORAGE_ROOT_TENCENT_CLONED = "storage/emulated/tencent_cloned";

    public static final String MICROMSG_PATH_99 = STORAGE_ROOT_99 + "/tencent/MicroMsg/";
    public static final String MICROMSG_DATA_PATH_99 = STORAGE_ROOT_99 + "/Android/data/com.tencent.mm/MicroMsg/";
    public static final String CACHE_PATH_99 = STORAGE_ROOT_99 + "/Android/data/com.tencent.mm/cache/";
    public static final String PICTURES_PATH_99 = STORAGE_ROOT_99 + "/Pictures/";

    public static final String MICROMSG_PATH_999 = STORAGE_ROOT_999 + "/tencent/MicroMsg/";
    public static final String MICROMSG_DATA_PATH_999 = STORAGE_ROOT_999 + "/Android/data/com.tencent.mm/MicroMsg/";
    public static final String CACHE_PATH_999 = STORAGE_ROOT_999 + "/Android/data/com.tencent.mm/cache/";
    public static final String PICTURES_PATH_999 = STORAGE_ROOT_999 + "/Pictures/";

    // Further path sets that resolve to the same 999 root
    public static final String MICROMSG_PATH_999_SECOND = STORAGE_ROOT_999_SECOND + "/tencent/MicroMsg/";
    public static final String MICROMSG_DATA_PATH_999_SECOND = STORAGE_ROOT_999_SECOND
            + "/Android/data/com.tencent.mm/MicroMsg/";
    public static final String CACHE_PATH_999_SECOND = STORAGE_ROOT_999_SECOND
            + "/Android/data/com.tencent.mm/cache/";
    public static final String PICTURES_PATH_999_SECOND = STORAGE_ROOT_999_SECOND + "/Pictures/";

    public static final String MICROMSG_PATH_APP_CLONE = STORAGE_ROOT_APP_CLONE + "/tencent/MicroMsg/";
    public static final String MICROMSG_DATA_PATH_APP_CLONE = STORAGE_ROOT_APP_CLONE
            + "/Android/data/com.tencent.mm/MicroMsg/";
    public static final String CACHE_PATH_APP_CLONE = STORAGE_ROOT_APP_CLONE + "/Android/data/com.tencent.mm/cache/";
    public static final String PICTURES_PATH_APP_CLONE = STORAGE_ROOT_APP_CLONE + "/Pictures/";

    public static final String MICROMSG_PATH_CLONED = STORAGE_ROOT_TENCENT_CLONED + "/tencent/MicroMsg/";
    public static final String MICROMSG_DATA_PATH_CLONED = STORAGE_ROOT_TENCENT_CLONED
            + "/Android/data/com.tencent.mm/MicroMsg/";
    public static final String CACHE_PATH_CLONED = STORAGE_ROOT_TENCENT_CLONED
            + "/Android/data/com.tencent.mm/cache/";
    public static final String PICTURES_PATH_CLONED = STORAGE_ROOT_TENCENT_CLONED + "/Pictures/";

    /**
     * The *_THIRD set is built from STORAGE_ROOT_999 itself, so these four also equal the *_999
     * paths. A list holding all three sets contains each path three times.
     */
    public static final String MICROMSG_PATH_999_THIRD = STORAGE_ROOT_999 + "/tencent/MicroMsg/";
    public static final String MICROMSG_DATA_PATH_999_THIRD = STORAGE_ROOT_999
            + "/Android/data/com.tencent.mm/MicroMsg/";
    public static final String CACHE_PATH_999_THIRD = STORAGE_ROOT_999 + "/Android/data/com.tencent.mm/cache/";
    public static final String PICTURES_PATH_999_THIRD = STORAGE_ROOT_999 + "/Pictures/";

    // File prefixes for WeChat files
    public static final String SIGHT_PREFIX = "sight_";
    public static final String MMEXPORT_PREFIX = "mmexport";
    public static final String SNS_BACKUP_PREFIX = "snsb_";

    // Path suffixes
    public static final String SNS_PATH_SEGMENT = "/sns";
    /**
     * These suffixes repeat the literals used above, so root plus suffix rebuilds any full path.
     * For example, STORAGE_ROOT_99 + TENCENT_MICROMSG_PATH_SUFFIX equals MICROMSG_PATH_99. Keep
     * both in step when editing either.
     */
    public static final String TENCENT_MICROMSG_PATH_SUFFIX = "/tencent/MicroMsg/";
    public static final String MICROMSG_DATA_PATH_SUFFIX = "/Android/data/com.tencent.mm/MicroMsg/";
    public static final String CACHE_DATA_PATH_SUFFIX = "/Android/data/com.tencent.mm/cache/";
    public static final String PICTURES_PATH_SUFFIX = "/Pictures/";

    // UI labels
    public static final String DETAIL_LABEL = "详情";

    /**
     * These are three consecutive values, 0, 1 and 2. Nothing here restricts a kind to this range.
     */
    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;

    // Default Values
    public static final int MAX_RETRY_COUNT = 20;
}
