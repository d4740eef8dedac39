/*
 * Holds the app's user-visible text as public static final String fields, so other code reads each
 * message by field name rather than through a resource lookup. Most values are plain labels.
 * Others are java.util.Formatter patterns (%d, %s, %1$s, %2$d) that callers pass to String.format
 * with matching arguments, and one group carries escaped HTML-like markup that needs unescaping
 * before it renders. A few values are character alphabets, vector path data, font family names or
 * class names rather than prose. Each field is a compile-time constant, so classes compiled
 * against it copy the value in, and changing a value means recompiling those classes.
 */
package app.resources;

/**
 * Has only static constants, with no methods and no instance state. Values in English and Chinese
 * sit side by side, and nothing here picks between them by locale; the language shown is whatever
 * the chosen field holds.
 */
public class StringConstants {

    /**
     * The English search labels here and further down are plain text with no placeholders, so
     * passing them through String.format returns them unchanged.
     */
    public static final String SEARCH_CLEAR_QUERY = "Clear query";
    /**
     * The non-ASCII literals in this class, such as this one, the full-width punctuation and
     * symbols like ≥﹏≤, reach the class file intact only when javac reads the source in the
     * encoding it was saved in. With a mismatched -encoding setting they compile into garbled text
     * without any compile error.
     */
    public static final String BIND_PHONE_NUMBER = "绑定手机号";
    /**
     * The product name is fixed inside this text. OVERLAY_PERMISSION_PROMPT_FORMAT carries the
     * same sentence with a %1$s slot in its place, so a caller that needs a different name uses
     * that field with String.format.
     */
    public static final String OVERLAY_PERMISSION_PROMPT = "检测到您的手机没有授予悬浮窗权限，请前往开启后才能正常使用我们微商工具大师中的功能。";
    /**
     * The <data> wrapper and the escaped &lt;br> are part of the value itself. "&lt;" is four
     * literal characters, not "<", so the text needs one unescaping pass before it reads as a
     * line-break tag. Keep the same escaping when editing any step.
     */
    public static final String GROUP_CHAT_BROADCAST_STEPS = "<data>1、填写消息内容&lt;br> 2、选择需要发送的群聊&lt;br>3、前往微信开始群发</data>";
    /**
     * A single %d takes one integral argument, for example
     * String.format(FRIEND_BROADCAST_FREQUENT_REST, 120) yields "已为您群发了 120 位好友，您的操作频繁，请先休息一小时再来".
     * A String argument throws IllegalFormatConversionException and a missing one throws
     * MissingFormatArgumentException. Extra arguments are ignored.
     */
    public static final String FRIEND_BROADCAST_FREQUENT_REST = "已为您群发了 %d 位好友，您的操作频繁，请先休息一小时再来";
    /**
     * The ERROR_ messages hold no percent sign, so they can be shown directly or passed through
     * String.format without change. Adding a literal percent sign to any of them would require
     * writing it as %% wherever the text goes through a formatter.
     */
    public static final String ERROR_APPKEY_PLATFORM_MISMATCH = "appkey与platform不匹配";
    /**
     * CONFIRM, CONFIRM_BUTTON, DIALOG_CONFIRM and POSITIVE_BUTTON hold equal literals, and Java
     * interns equal string literals, so == between them is true. They are still separate fields,
     * though: editing one leaves the others as they were. Text read at runtime, for example from a
     * view, has to be compared with equals instead.
     */
    public static final String CONFIRM = "确定";
    public static final String MY_FAVORITES = "我的收藏";
    public static final String CHOOSE_OPEN_WITH = "选择打开方式";
    public static final String PHOTO_SHARE = "拍照分享";
    public static final String ABOUT_TO_DELETE_ZOMBIE_FANS = "即将为你删除僵尸粉！！！";
    public static final String CONFIRM_BUTTON = "确定";
    /**
     * %1$s names argument one explicitly, so one String fills the slot between the escaped font
     * tags, e.g. format(VIP_MEMBER_NO_LIMIT_TIP, "x") puts x before "&lt;/font>". Each \" in the
     * source becomes a single plain quote character in the value.
     */
    public static final String VIP_MEMBER_NO_LIMIT_TIP = "1、您当前为&lt;font color=\"#4974f5\">%1$s&lt;/font>会员用户，所有功能无限制使用";
    /**
     * Holds 68 characters in a fixed order: digits at indices 0–9, lowercase letters at 10–35,
     * uppercase at 36–61, then the six marks . : / ? = - at 62–67. For example, charAt(62) is '.'
     * and charAt(67) is '-'. Reordering or inserting any character shifts every index after it.
     */
    public static final String URL_CHARACTERS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ.:/?=-";
    public static final String SEARCH_QUERY = "Search query";
    /**
     * The value is a fully qualified class name kept as text, so the compiler does not check it.
     * If the named class is moved or renamed in the library, nothing fails at build time, and any
     * lookup by this name fails only when it runs.
     */
    public static final String BOTTOM_SHEET_BEHAVIOR = "android.support.design.widget.BottomSheetBehavior";
    public static final String FACE_KEEP_IN_FRAME = "请勿移出框外，并连续完成检测动作";
    public static final String BROADCAST_OFFICIAL_ARTICLE_TO_GROUP = "群发公众号文章到群";
    /**
     * Differs from FRIEND_BROADCAST_EXCEPTION and FRIEND_BROADCAST_EXCEPTION_TEXT only by the
     * character 了 after 群发. The three are distinct values, so equals() between this and either of
     * them is false.
     */
    public static final String FRIEND_BROADCAST_ERROR_RETRY = "已为您群发了 %d 位好友，群发过程中出现异常，请重试";
    public static final String PUSH_REGISTER_PENDING = "push注册还未完成，请稍后重试";
    public static final String LOADING_IN_PROGRESS = "正在加载中...";
    public static final String BROWSE_HISTORY = "浏览记录";
    public static final String CLEAR = "清除";
    public static final String PICTURE = "图片";
    /**
     * The starting position "第1个" is literal text here. DEFAULT_DETECT_START carries the same idea
     * with a %d slot for a position chosen at runtime.
     */
    public static final String ZOMBIE_DETECT_INTRO = "即将为您检测僵尸粉，默认从第1个好友开始，您也可自定义开始检测位置。";
    public static final String EVALUATION = "评价";
    public static final String SHOP_REMOVED = "商铺已下架";
    public static final String WECHAT_PAY = "微信支付";
    public static final String SEARCH_LABEL = "Search";
    public static final String BACK = "返回";
    public static final String FACE_CAPTURE_FAILED = "人脸采集失败";
    /**
     * Plain sentence with no placeholder; the count of friends is not part of this message.
     */
    public static final String FRIEND_BROADCAST_INTRO = "自动为您群发消息给好友，默认发送全部好友，您也可选择好友标签分类群发。";
    public static final String DISABLE_ENTER_TO_SEND_TIP = "请前往微信的设置-聊天-关闭回车键发送消息，再重试群发";
    public static final String PACKAGE_NAME_NOT_FOUND = "包名不存在";
    /**
     * The \n escape is one newline character in the value, so the text shows on two lines wherever
     * newlines are honoured. String.length() counts it as one char.
     */
    public static final String NETWORK_OR_SERVER_ERROR_RELOAD = "网络或服务器异常\n点击页面重新加载";
    public static final String SCAN_TO_EARN = "扫码赚钱";
    public static final String COMMENT = "评论";
    public static final String PLAY_SHORT_VIDEO = "播放小视频";
    public static final String WECHAT_VERSION_TOO_LOW = "您的微信版本过低，无法为您开启该功能，请升级官方微信版本";
    public static final String HOME = "首页";
    /**
     * The one %d sits inside escaped font tags, e.g. format(LIKE_COMMENT_QUOTA_TIP, 20) yields
     * "...&lt;font color=\"#4974f5\">20条&lt;/font>朋友圈...". The price "0.27元/天" is literal and
     * repeated across many tip fields, so changing it means editing each one.
     */
    public static final String LIKE_COMMENT_QUOTA_TIP = "1、普通用户每天最多可免费点赞评论&lt;font color=\"#4974f5\">%d条&lt;/font>朋友圈&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    /**
     * The curly quotes “ and ” are ordinary characters, not Java string delimiters, so they need
     * no backslash, unlike the straight \" used in the markup fields.
     */
    public static final String G_CODE_INTRO = "G码是特权码，使用G码即可自动获取VIP权限！\n是我们为好友提供的“友情特权”。";
    public static final String SEARCH_SUBMIT_QUERY = "Submit query";
    public static final String DONE = "完成";
    public static final String FACE_IMPROVE_TIPS = "请避免以下操作，来提升刷脸成功率";
    public static final String BROADCAST_MESSAGE = "群发消息";
    /**
     * Counts groups (个群) rather than friends (位好友); takes one integral argument, e.g. 8 gives
     * "已为您群发了 8 个群，...".
     */
    public static final String GROUP_BROADCAST_FREQUENT_REST = "已为您群发了 %d 个群，您的操作频繁，请先休息一小时再来";
    public static final String ERROR_INVALID_IMEI = "imei无效";
    public static final String NO_DATA = "暂无数据";
    public static final String EXIT = "退出";
    public static final String DONE_BUTTON = "完成";
    public static final String PLEASE_FIRST_TO = "请先向";
    public static final String CREATE_GROUP_TOO_FAST = "创建群聊的频率过快";
    public static final String RESOURCES = "资源";
    /**
     * VIP_MEMBER_STATUS, VIP_STATUS_MESSAGE, VIP_STATUS_SUMMARY, VIP_STATUS_DESCRIPTION,
     * VIP_STATUS_NOTICE, VIP_STATUS_BANNER, VIP_STATUS_HINT and VIP_STATUS_INFO hold identical
     * text. One String argument fills %1$s, and each field has to be edited on its own.
     */
    public static final String VIP_MEMBER_STATUS = "您当前为&lt;font color=\"#4974f5\">%1$s&lt;/font>会员用户，所有功能无限制使用。";
    public static final String WECHAT_CLEAN = "微信清理";
    public static final String VOICE_SEARCH = "Voice search";
    public static final String MOMENTS = "朋友圈";
    public static final String EXIT_BUTTON = "退出";
    public static final String BROADCAST_IMAGE = "群发图片";
    /**
     * The … is a single ellipsis character, not three dots. FRIEND_BROADCAST_PROGRESS_TEXT holds
     * the same value, e.g. with 15 the first line reads "已为您群发 15 位好友…".
     */
    public static final String FRIEND_BROADCAST_PROGRESS = "已为您群发 %d 位好友…\n群发过程中您可随时停止，我们将为您保存当前进度，下次进入自动为您继续群发。";
    public static final String ERROR_UID_NOT_FOUND = "uid不存在";
    public static final String LOADING = "加载中...";
    public static final String RECHARGE_LABEL = "充值：";
    public static final String CONTACTS = "通讯录";
    public static final String PUBLISH = "发表";
    public static final String OPERATION_TOO_FREQUENT = "操作太频繁";
    public static final String DISCOVER = "发现";
    public static final String LIKE_QUOTA_TIP = "1、普通用户每天最多可免费点赞&lt;font color=\"#4974f5\">%d条&lt;/font>朋友圈&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String GROUP_NOTICE_MODIFIED = "已为您修改了 %d 个群聊公告";
    public static final String SHARE_WITH = "Share with";
    public static final String MORE_FUNCTIONS_BUTTON = "更多功能按钮";
    public static final String FACE_PHONE_LIGHTING = "请正对手机，保证光线充足";
    /**
     * Uses the same <data> wrapper and escaped &lt;br> scheme as GROUP_CHAT_BROADCAST_STEPS. The
     * space before the first &lt;br> is part of the value and survives both unescaping and
     * rendering as written.
     */
    public static final String TAG_BROADCAST_STEPS = "<data>1、填写消息内容 &lt;br>2、选择发送的好友标签&lt;br>3、前往微信开始群发</data>";
    /**
     * Same text as FRIEND_BROADCAST_COUNT_TEXT. Unlike FRIEND_BROADCAST_SENT_COUNT, this one has
     * no 了, so the two produce different strings for the same number.
     */
    public static final String FRIEND_BROADCAST_COUNT = "已为您群发 %d 位好友";
    public static final String GROUP_DELETED = "此群已被删除";
    public static final String LOADING_ELLIPSIS = "正在加载...";
    public static final String SPEAK_TOO_SHORT = "说话时间过短";
    public static final String CONTACT_PERSON = "联系人";
    public static final String QR_OR_BARCODE = "二维码/条码";
    public static final String SEARCHED_ACCOUNT_ABNORMAL = "被搜帐号状态异常，无法显示";
    public static final String SOURCE_AGENT = "货源代理";
    public static final String VIP_STATUS_MESSAGE = "您当前为&lt;font color=\"#4974f5\">%1$s&lt;/font>会员用户，所有功能无限制使用。";
    public static final String GROUP_NOTICE_MODIFY_ERROR = "已为您修改了 %d 个群聊公告，检测过程中出现异常，请重试";
    public static final String SHARE_WITH_APP = "Share with %s";
    public static final String PUBLISH_BUTTON = "发表";
    public static final String DETECTION_FAILED = "检测失败";
    public static final String BROADCAST_MESSAGE_OR_IMAGE = "群发消息或图片";
    /**
     * Equal to FRIEND_BROADCAST_EXCEPTION_TEXT; one integral argument fills the count.
     */
    public static final String FRIEND_BROADCAST_EXCEPTION = "已为您群发 %d 位好友，群发过程中出现异常，请重试";
    public static final String VERIFY_FAILED = "校验失败";
    public static final String LOADING_TEXT = "加载中...";
    public static final String RE_EDIT = "重新编辑";
    public static final String START_GROUP_CHAT = "发起群聊";
    public static final String REFUSED_JOIN_GROUP = "拒绝加入群聊";
    public static final String USER_NOT_EXIST = "用户不存在";
    public static final String MINE = "我的";
    public static final String FORWARD_QUOTA_TIP = "1、普通用户每天可免费转发&lt;font color=\"#4974f5\">%d条&lt;/font>朋友圈&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    /**
     * Two %d slots filled in order: the total to create first, then the number already created.
     * For example format(GROUP_CREATE_PROGRESS, 10, 4) reads "将为您创建 10 个群聊，已创建了 4 个群聊" followed by
     * a newline. Swapping the arguments raises no error, since both are integers, but swaps the
     * numbers shown.
     */
    public static final String GROUP_CREATE_PROGRESS = "将为您创建 %d 个群聊，已创建了 %d 个群聊\n建群过程中您可随时停止，我们将为您保存当前进度，下次进入自动为您继续建群。";
    public static final String COLLAPSE = "Collapse";
    public static final String SEARCH_TEXT = "搜索";
    public static final String DETECTION_INTERRUPTED = "检测中断";
    public static final String RESTORE_CONTACTS = "恢复联系人";
    public static final String GUESS_YOU_LIKE = "猜你喜欢";
    public static final String ERROR_APPKEY_NOT_FOUND = "APPKey不存在";
    public static final String LOCATION = "位置";
    public static final String REGISTER = "注册";
    public static final String CREATE_GROUP_FAILED = "创建群聊失败";
    public static final String SET_REMARK_AND_TAG = "设置备注和标签";
    public static final String MOST_USED = "最常使用";
    public static final String RETRY = "重试";
    public static final String VIP_STATUS_SUMMARY = "您当前为&lt;font color=\"#4974f5\">%1$s&lt;/font>会员用户，所有功能无限制使用。";
    public static final String GROUP_CREATED_COUNT = "已为您创建了 %d 个群聊";
    public static final String ABOUT_US = "关于我们";
    public static final String CALL_PERMISSION_DENIED = "拒绝了呼叫电话，无法呼叫";
    public static final String TIMEOUT_REMINDER = "超时提醒";
    public static final String RED_PACKET_REMINDER = "红包提醒";
    public static final String HELLO_BLANK_FRAGMENT = "Hello blank fragment";
    public static final String REQUEST_FAILED_RETRY = "请求失败，请稍候重试";
    public static final String LOCATION_PERMISSION_DENIED = "拒绝了地图需要的权限，无法使用发送位置功能";
    public static final String REIMPORT_CONTACTS = "重新导入通讯录 >>";
    public static final String FACE_TO_FACE_GROUP = "面对面建群";
    public static final String SET_REMARK = "设置备注";
    public static final String VERIFICATION_REQUEST = "验证申请";
    /**
     * The \n splits the warning line from the running count; one integral argument, e.g. 12 gives
     * "已为你点赞评论 12 条朋友圈。" on the second line.
     */
    public static final String LIKE_COMMENT_PROGRESS = "正在自动批量点赞评论，请勿操作微信！\n已为你点赞评论 %d 条朋友圈。";
    public static final String UPGRADE_VIP_REQUIRED = "请您升级VIP再使用此功能";
    public static final String GROUP_CREATE_ERROR = "已为您创建了 %d 个群聊，创建过程中出现异常，请重试";
    /**
     * ACCESSIBILITY_TIPS_TEXT holds the same value. Both use \n before each numbered tip, so the
     * tips start on new lines.
     */
    public static final String ACCESSIBILITY_TIPS = "提示：\n1.若不能使用辅助功能，请重启手机后重试;\n2.请勿开启多个辅助功能，否则会干扰本应用运行";
    public static final String PHOTO_ADD_FRIEND = "拍照加好友";
    public static final String TRY_AGAIN = "再试一次";
    public static final String MARK_ZOMBIE_FANS = "标记僵尸粉";
    public static final String HELP = "帮助";
    public static final String SYSTEM_BUSY = "系统繁忙，稍后重试";
    public static final String LOGIN = "登录";
    public static final String RELEASE_TO_CANCEL = "松开手指 取消发送";
    public static final String AUTO_CREATE_GROUP = "自动建群";
    public static final String DELETE_MEMBER = "删除成员";
    public static final String VIDEO = "视频";
    public static final String LIKE_COMMENT_DONE_COUNT = "已为您点赞评论 %d 条";
    /**
     * The %d count is wrapped in a font tag with a different color value than the price part, and
     * the two colors are set separately. One integral argument, e.g. 3 yields
     * "...>3次&lt;/font>深度清理功能...".
     */
    public static final String DEEP_CLEAN_QUOTA_TIP = "1、普通用户可免费体验&lt;font color=\"#DB3A32\">%d次&lt;/font>深度清理功能&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String AUTO_PULL_INTO_GROUP = "自动拉人进群";
    public static final String BLACKLISTED = "抱歉，你已经被加入了黑名单";
    public static final String CAMERA_PERMISSION_DENIED = "拒绝了拍照权限，无法拍照";
    /**
     * Holds 62 characters: the first 62 of URL_CHARACTERS without its six trailing marks. Index
     * 0–9 gives a digit, 10–35 lowercase and 36–61 uppercase, so charAt(61) is 'Z'. An index of 62
     * or more throws StringIndexOutOfBoundsException.
     */
    public static final String ALPHANUMERIC_CHARACTERS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String DETECT_ZOMBIE_FANS = "检测僵尸粉";
    /**
     * Uses the <data> wrapper with no escaped markup inside, so an unescaping pass leaves the
     * sentence unchanged.
     */
    public static final String G_CODE_GIFT_DESCRIPTION = "<data>我们将G码赠予顾问团、内测组、以及关心我们发展，并提供帮助的好朋友们。赶快联系客服申请加入我们吧！</data>";
    public static final String USER_ALREADY_EXISTS = "用户已存在";
    public static final String LOGIN_CANCELLED = "登录取消！";
    public static final String RELEASE_TO_SEND = "松开 发送";
    public static final String DELETE = "删除";
    public static final String REMOVED_FROM_GROUP = "移出了群聊";
    public static final String CHANNELS = "视频号";
    public static final String LIKE_PROGRESS = "正在自动批量点赞，请勿操作微信！\n已为你点赞 %d 条朋友圈。";
    public static final String MOBILE_NETWORK_PLAYBACK_WARNING = "You are currently using the mobile network, the player will continue to consume traffic";
    /**
     * The ≥﹏≤ sequence is plain Unicode text, not markup. One integral argument gives the number
     * of group members added so far.
     */
    public static final String GROUP_ADD_FRIENDS_ENV_ERROR = "环境异常≥﹏≤，已为您添加 %d 名群内好友，请耐心等待好友验证。";
    public static final String PHOTO_ADD_FRIEND_INTRO = "您可以拍摄任意手机号码，系统会智能识别手机号码并保存到软件通讯录，帮您快速添加好友。";
    /**
     * Holds ten characters where charAt(d) is the digit character for d, e.g. charAt(7) is '7',
     * the same as (char) ('0' + 7).
     */
    public static final String DIGITS = "0123456789";
    public static final String BROADCAST_ARTICLE = "群发文章";
    public static final String ALL_PHOTOS = "所有照片";
    public static final String ERROR_APPKEY_EMPTY = "AppKey信息为空";
    public static final String LOGIN_FAILED = "登录失败！";
    public static final String REPLAY = "Replay";
    public static final String DELETE_AND_EXIT = "删除并退出";
    public static final String APP_CHAT_GROUP = "微商工具大师聊天群";
    public static final String VIEW_MORE_GROUP_MEMBERS = "查看更多群成员";
    public static final String LIKE_DONE_COUNT = "已为您点赞 %d 条";
    public static final String STOP_PLAY = "Stop play";
    public static final String GROUP_ADD_FRIENDS_DONE = "本次为您添加 %d 名群内好友，请耐心等待好友验证。";
    public static final String TAP_PHOTO_HOLD_VIDEO = "轻触拍照，长按摄像";
    public static final String TAP_TO_CONTINUE = "Tap to continue";
    public static final String INTIMATE_BROADCAST = "亲密群发";
    public static final String CANCEL_TEXT = "取消";
    public static final String ERROR_APPKEY_NOT_REGISTERED = "AppKey未注册";
    public static final String LOGIN_SUCCESS = "登录成功！";
    public static final String SAVE_IMAGE = "保存图片";
    public static final String DELETE_CHAT = "删除该聊天";
    public static final String APP_CHAT_GROUP_NAME = "微商工具大师聊天群";
    public static final String GROUP_RESTRICTED = "该群因违规已被限制使用";
    public static final String ADD_FRIEND_QUOTA_TIP = "1、普通用户每天可免费添加&lt;font color=\"#4974f5\">%d个&lt;/font>好友&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String RESUME = "Resume";
    /**
     * Two %d slots: friends already added, then the position now being added. For example (5, 6)
     * yields "已为您添加 5 位好友，正在添加第 6 位好友，请勿操作微信！".
     */
    public static final String ADD_FRIEND_PROGRESS = "已为您添加 %d 位好友，正在添加第 %d 位好友，请勿操作微信！";
    public static final String CANCEL_BUTTON = "取消";
    public static final String COMING_SOON_DOWNLOAD = "Coming soon to download the file";
    /**
     * Four steps inside the <data> wrapper, separated by escaped &lt;br>. The example remark in
     * step 1 uses @ as a plain character, and the "......" in step 4 is six literal dots. Neither
     * takes part in formatting.
     */
    public static final String REMARK_BROADCAST_STEPS = "<data>1、将微信好友按以下格式备注，例如：王丽@王老师&lt;br>2、把选定好友添加至标签&lt;br>3、返回应用填写消息内容，选择对应标签&lt;br>4、发送出去效果为 “王老师，......”</data>";
    public static final String CROP = "裁剪";
    public static final String ERROR_USER_ID_EMPTY = "用户ID为空";
    public static final String LOGGED_IN_ELSEWHERE = "您的账号在其它终端登录，请重新登录";
    /**
     * Two %d slots with no surrounding spaces: the friend position reached, then zombie fans
     * found. For example (30, 2) yields "已检测到第30名好友，发现僵尸粉2个。" followed by the note after \n.
     */
    public static final String ZOMBIE_DETECT_PROGRESS = "已检测到第%d名好友，发现僵尸粉%d个。\n检测过程中您可随时停止，我们将为您保存当前进度，下次进入自动为您继续检测。";
    public static final String DETAILED_PROFILE = "详细资料";
    public static final String GROUP_CHAT_NAME = "群聊名称";
    public static final String VOICE_INPUT = "语音输入";
    public static final String VIP_STATUS_DESCRIPTION = "您当前为&lt;font color=\"#4974f5\">%1$s&lt;/font>会员用户，所有功能无限制使用。";
    public static final String SET_FLOATING_WINDOW = "设置悬浮窗";
    public static final String RECORD_PERMISSION_DENIED = "拒绝了录音权限，无法录音";
    public static final String DEACTIVATE_ACCOUNT = "注销账号";
    /**
     * Differs from DOWNLOADED_LOWER_FORMAT only in the case of its first letter. %s accepts any
     * object through its toString, e.g. "45%" gives "Downloaded:45%".
     */
    public static final String DOWNLOADED_FORMAT = "Downloaded:%s";
    public static final String BROADCAST_OFFICIAL_ACCOUNT = "群发公众号";
    public static final String DONE_LABEL = "完成";
    public static final String ERROR_USER_ID_NOT_REGISTERED = "用户ID未注册(AppKey无该UID)";
    /**
     * Two %d slots: total zombie fans found first, then the one now being marked. For example (8,
     * 3) yields "共发现 8 个僵尸粉，正在标注第 3 个" on the second line.
     */
    public static final String ZOMBIE_MARK_PROGRESS = "正在标注僵尸粉，请勿操作微信！\n共发现 %d 个僵尸粉，正在标注第 %d 个";
    public static final String WECHAT_BUSINESS_ACADEMY = "微商学院";
    public static final String DISCOVER_TAB = "发现";
    public static final String SAVE = "保存";
    public static final String PLEASE_WAIT = "请稍后...";
    /**
     * One integral count, e.g. 40 gives "您今天已添加了40位好友，..."; the limit itself is not in the text.
     */
    public static final String DAILY_ADD_LIMIT_WARNING = "您今天已添加了%d位好友，为防止微信对功能进行限制，建议明日再使用此功能！";
    public static final String ADDRESS = "住址";
    public static final String SEND_ANOTHER = "再发一条";
    public static final String RECOGNIZE_FAILED_RETAKE = "识别失败，请重新拍照";
    /**
     * DOWNLOADING_FORMAT_TEXT holds the same pattern; both fill %s with one argument.
     */
    public static final String DOWNLOADING_FORMAT = "Downloading:%s";
    /**
     * The %1$s sits inside the <data> wrapper, so formatting applies to the whole value, wrapper
     * included. The escaped &lt;br> runs pass through String.format unchanged because they hold no
     * percent sign.
     */
    public static final String CONTENT_BROADCAST_STEPS = "<data>1、将需要群发的%1$s发送给任意好友&lt;br>2、回到此页面设置消息内容&lt;br>3、选择需要发送的好友标签/群聊&lt;br>4、进入微信好友聊天页，点击开始群发</data>";
    public static final String DOODLE = "涂鸦";
    public static final String ERROR_USER_ID_NOT_IN_DATABASE = "用户ID不存在(数据库中无该UID)";
    public static final String MEMBER_CENTER = "会员中心";
    public static final String GROUP_HAS_BEEN_DELETED = "该群已被删除";
    public static final String DUE_TO_PRIVACY_SETTINGS = "由于对方的隐私设置";
    public static final String SCAN = "扫一扫";
    public static final String WECHAT = "微信";
    /**
     * Differs from ADD_FRIEND_MAX_COUNT_TIP only by the measure word after %d (名 here, 个 there).
     * Both take one integral argument for the daily limit.
     */
    public static final String ADD_FRIEND_MAX_QUOTA_TIP = "1、普通用户每天最多可免费添加&lt;font color=\"#4974f5\">%d名&lt;/font>好友&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String BANK_CARD_IN_FRAME = "请确保银行卡边缘在框内";
    public static final String DETAILS = "详情";
    public static final String RECOGNIZING = "正在识别中...";
    public static final String DOWNLOAD_FAILED_MESSAGE = "Download failed!";
    public static final String BROADCAST_MINI_PROGRAM = "群发小程序";
    public static final String MOSAIC = "马赛克";
    public static final String PLEASE_LOGIN_AGAIN = "请重新登录";
    public static final String PRIVILEGE_COMPARISON = "特权对比";
    public static final String SEARCH_BUTTON_TEXT = "Search";
    /**
     * An ordinary %d takes argument one, and explicit %2$s takes argument two; ordinary indexing
     * ignores explicit ones. So format(FEATURES_RESTRICTED, 3, "x") yields "3项x功能受限，请点击开启".
     * Passing only one argument throws MissingFormatArgumentException at %2$s.
     */
    public static final String FEATURES_RESTRICTED = "%d项%2$s功能受限，请点击开启";
    public static final String SCANNED = "已扫描";
    public static final String WECHAT_ID_LABEL = "微信号:";
    public static final String FORWARD_CONTENT_INSTRUCTION = "请把想要推广的内容转发给任意好友，并进入该聊天界面,保证最后一条聊天记录是您要转发的内容";
    public static final String BANK_INFO = "银行信息";
    public static final String CAMERA = "Camera";
    public static final String WITHDRAW_RECORDS = "提现记录";
    public static final String DOWNLOAD_LABEL = "Download";
    public static final String MINI_PROGRAM_BROADCAST_INTRO = "自动推广转发您的小程序给微信好友或群聊，增加曝光率，缩短时间，提高群发效率。";
    public static final String SMEAR_TO_BLUR_HINT = "请直接在图片上涂抹虚化";
    public static final String LOGGED_OUT = "您的账号已登出，请重新登录";
    public static final String MINE_TAB = "我的";
    public static final String SELECT_ALL = "全选";
    /**
     * Differs from IMAGE_ONE by the space between 图片 and 1, and both end in a comma. equals()
     * treats the two as different strings.
     */
    public static final String IMAGE_ONE_SPACED = "图片 1,";
    public static final String SCANNING = "扫描中";
    public static final String CANNOT_INVITE_UNADDED = "你无法邀请未添加";
    public static final String CONFIRM_FRIEND_PROFILE_PAGE = "请确认在好友详细资料页面";
    public static final String BRAND_MODEL = "品牌型号";
    public static final String CANCEL = "Cancel";
    /**
     * With (3, 9) this yields "3 / 9". PROGRESS_FRACTION holds the same pattern without spaces and
     * yields "3/9".
     */
    public static final String PAGE_INDICATOR = "%d / %d";
    public static final String PAUSED = "Paused";
    public static final String LIKE_AND_COMMENT = "点赞评论";
    public static final String ORIGINAL_IMAGE = "原图";
    public static final String ERROR_TARGET_APPKEY_MISMATCH = "发起的用户与目标用户appkey不匹配";
    public static final String MY_POSTS = "我的发布";
    /**
     * The parentheses are full-width characters. Two integral arguments fill selected then total,
     * e.g. (2, 5) gives "已选择项（2 / 5）".
     */
    public static final String SELECTED_ITEMS_COUNT = "已选择项（%d / %d）";
    public static final String IMAGE_ONE = "图片1,";
    public static final String SEARCH_HINT = "搜索";
    public static final String YOU_INVITED = "你邀请";
    public static final String RETURN_TO_WECHAT_HOME = "请返回微信首页";
    public static final String CARD_NAME = "卡名字";
    public static final String TAP_TO_CONTINUE_TEXT = "Tap to continue";
    public static final String FRIEND_DETECT_PROGRESS = "正在检测好友，请勿操作微信！\n正在检测第 %d 位好友，已成功检测 %d 位好友";
    public static final String NOTE = "Note";
    public static final String FORWARD = "转发";
    public static final String PREVIEW = "预览";
    public static final String WRONG_USERNAME_OR_PASSWORD = "用户名或密码错误";
    public static final String I_WANT_TO_EARN = "我要赚钱";
    public static final String CHOOSE_FROM_ALBUM = "从相册中选择";
    public static final String OPERATION_TOO_FREQUENT_RETRY = "操作过于频繁，请稍后再试";
    public static final String WECHAT_SEARCH = "搜一搜";
    /**
     * %1$s sits after a literal \n, so the whole list arrives as one String argument. For example
     * format(ZOMBIE_FANS_LIST, "A\nB") yields "僵尸粉名单:" then A and B on their own lines.
     */
    public static final String ZOMBIE_FANS_LIST = "僵尸粉名单:\n%1$s";
    public static final String ADD_FRIEND_MAX_COUNT_TIP = "1、普通用户每天最多可免费添加&lt;font color=\"#4974f5\">%d个&lt;/font>好友&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String CARD_NUMBER = "卡号";
    public static final String COMING_SOON_DOWNLOAD_TEXT = "Coming soon to download the file";
    /**
     * Two %d slots in order: all group chats detected, then those saved to contacts, e.g. (12, 4).
     */
    public static final String GROUP_CHAT_DETECT_COUNT = "检测到 %d 个群聊，%d 个通讯录群聊";
    public static final String NEW_NOTICE = "You have a new notice";
    public static final String BATCH_FORWARD = "批量转发";
    public static final String RESTORE = "还原";
    public static final String WRONG_USERNAME_OR_PASSWORD_TEXT = "用户名或密码错误";
    public static final String EARNINGS_DETAILS = "收益明细";
    public static final String SELECT_MAIN_CATEGORY = "请选择主营类目";
    public static final String FEMALE = "女";
    public static final String FIND_PHONE_QQ = "查找手机/QQ";
    public static final String START_ADDING = "开始加人";
    public static final String VIP_STATUS_NOTICE = "您当前为&lt;font color=\"#4974f5\">%1$s&lt;/font>会员用户，所有功能无限制使用。";
    public static final String CARD_TYPE = "卡类型";
    /**
     * Lower-case form of DOWNLOADED_FORMAT; one %s argument.
     */
    public static final String DOWNLOADED_LOWER_FORMAT = "downloaded:%s";
    public static final String GROUP_CHAT_DETECT_ERROR = "已为您检测到 %d 个群聊，检测过程中出现异常，请重试";
    public static final String FORGOT_PASSWORD = "忘记密码";
    public static final String FORWARD_MOMENTS = "转发朋友圈";
    public static final String ROTATE = "旋转";
    public static final String ERROR_USERNAME_EMPTY = "用户名为空";
    public static final String INVITATION_RULES = "邀请规则";
    public static final String NETWORK_BUSY = "网络繁忙，请检查网络";
    public static final String LEAVE_MESSAGE_TO_FRIEND = "给朋友留言";
    public static final String FIND_WECHAT_ID = "查找微信号";
    public static final String START_DETECTION = "开始检测";
    public static final String IMAGE_GRAB_QUOTA_TIP = "1、普通用户每天最多可免费抓取&lt;font color=\"#4974f5\">%d次&lt;/font>图片&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String ID_NUMBER = "证号";
    /**
     * Equal to DOWNLOADING_FORMAT.
     */
    public static final String DOWNLOADING_FORMAT_TEXT = "Downloading:%s";
    public static final String SAVE_GROUP_TO_CONTACTS_TIP = "<data>&lt;font color=\"#37A0FF\"= “微信--群聊--设置--保存到通讯录”&lt;/font>把群添加至通讯录</data>";
    public static final String NO_DATA_CURRENTLY = "当前暂无数据";
    public static final String ADD_WECHAT_GROUP = "添加微信群";
    public static final String TEXT = "文字";
    public static final String ERROR_SEND_STATE_STORAGE = "发送消息失败，状态存储异常";
    public static final String SLIDE_UP_TO_CANCEL = "手指上滑 取消发送";
    public static final String SERVICE_EVALUATION = "服务评价";
    public static final String GO_TO_SETTINGS = "前往设置";
    public static final String SEARCHING_CONTACTS = "正在查找联系人";
    /**
     * Fixed text: it holds no number pattern, so it is not computed from any count.
     */
    public static final String BADGE_OVERFLOW = "999+";
    /**
     * Explicit indices fix the argument order: a String for %1$s, then an integer for %2$d. For
     * example ("x", 5) puts x in the colored span and 5 before 次图片. A String in position two
     * throws IllegalFormatConversionException.
     */
    public static final String IMAGE_GRAB_LEVEL_QUOTA_TIP = "1、您当前为&lt;font color=\"#4974f5\">%1$s&lt;/font>，每天最多可免费抓取%2$d次图片&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String BIRTH_DATE = "出生日期";
    public static final String ERROR_TEXT = "error~";
    public static final String FRIEND_DETECT_DONE = "已成功检测 %d 名好友。";
    public static final String EMPTY_PLACEHOLDER = "空空如也~~";
    public static final String SHOOT = "拍摄";
    public static final String UNDO = "撤销";
    public static final String ERROR_SEND_NETWORK = "发送消息失败，系统网络异常";
    public static final String MY_SHOP = "我的商铺";
    public static final String SETTINGS = "设置";
    public static final String GOT_IT = "我知道了";
    public static final String SELECT_CONTACT = "选择联系人";
    public static final String DIALOG_CANCEL = "取消";
    /**
     * The "1次" count is literal text here, unlike the other quota tips that take %d.
     */
    public static final String IMAGE_GRAB_USED_UP_TIP = "1、您已使用完1次免费抓取特权&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String DRIVER_LICENSE_IN_FRAME = "请确保驾驶证边缘在框内";
    public static final String DOWNLOAD_TITLE = "Download";
    public static final String TAG_DETECT_PROGRESS = "已为您检测了 %d 个标签，运行中请勿操作微信";
    public static final String CHECK_NETWORK_CONNECTION = "请确认网络连接";
    public static final String IMAGE_TEXT_TO_FRIENDS = "图文发好友";
    public static final String USAGE_INSTRUCTIONS = "使用说明";
    public static final String ERROR_SEND_TARGET_NOT_REGISTERED = "发送失败，目标用户未注册或不存在";
    public static final String NO_UNREAD_TO_CLEAR = "暂无可清除的未读消息";
    public static final String LIKE_COUNT = "点赞数量";
    public static final String LOADING_SHORT = "正在加载";
    public static final String SELECT_A_GROUP = "选择一个群";
    public static final String CONTINUE_DOWNLOAD = "继续下载";
    /**
     * %1$s takes the feature name, and the question mark is the full-width ？ character; e.g. "x"
     * gives "您确定现在停止x？".
     */
    public static final String CONFIRM_STOP_FEATURE = "您确定现在停止%1$s？";
    public static final String VEHICLE_LICENSE_IN_FRAME = "请确保行驶证边缘在框内";
    public static final String DOWNLOAD_FAILED_NOTICE = "Download failed!";
    public static final String TAG_DETECT_DONE = "已为您检测到 %d 个标签，点击 确定 按键自动返回应用";
    public static final String NETWORK_LOST = "阿哦~网络走丢了!";
    public static final String IMAGE_TEXT_TO_GROUPS = "图文发群";
    public static final String ALL_IMAGES = "所有图片";
    public static final String ERROR_SEND_GROUP_DELETED = "发送失败，此群已被删除";
    public static final String REQUIRED_PERMISSIONS = "应用需要必要的运行权限";
    public static final String SETTINGS_TITLE = "设置";
    public static final String LOADING_PROGRESS = "正在加载...";
    public static final String QR_FROM_ALBUM = "从相册选取二维码";
    public static final String SWITCHED_TO_MOBILE_CONTINUE = "你已切换到移动网络，是否继续当前下载？";
    /**
     * One integral argument, the daily number of automatic adds, placed inside the escaped colored
     * span.
     */
    public static final String AUTO_ADD_FRIEND_QUOTA_TIP = "1、普通用户每天可自动添加&lt;font color=\"#4974f5\">%d个&lt;/font>好友&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String VALID_DATE = "有效日期";
    public static final String MARKETING_ASSISTANT = "营销助手";
    public static final String TASK_ALREADY_EXISTS = "The task already exists, do not repeat click to download!";
    public static final String TAG_DETECT_ERROR = "已为您检测到 %d 个标签，检测过程中出现异常，请重试";
    public static final String FEEDBACK = "反馈与建议";
    public static final String MULTI_MESSAGE_TO_FRIENDS = "多消息发好友";
    public static final String DONE_ACTION = "完成";
    public static final String KICKED_CANNOT_SEND = "您已被请出此群，不能发送消息";
    public static final String NO_CONTACTS = "暂无联系人";
    public static final String CONSULT_SERVICE = "咨询客服";
    public static final String MARK_AS_READ = "标为已读";
    public static final String SEND = "发送";
    public static final String NETWORK_NOTICE = "网络提示";
    public static final String VIP_STATUS_BANNER = "您当前为&lt;font color=\"#4974f5\">%1$s&lt;/font>会员用户，所有功能无限制使用。";
    public static final String ENGINE_NUMBER = "发动机号";
    public static final String TITLE_HOME = "Home 1Home 1Home 1Home 1Home 1";
    public static final String FILES = "Files";
    public static final String FRIEND_DETECT_RETURN = "已为您检测到 %d 个好友，点击 确定 按键自动返回应用";
    public static final String FILE = "文件";
    public static final String MULTI_MESSAGE_TO_GROUPS = "多消息发群";
    /**
     * One integral argument with no spaces, e.g. 12 gives "共12张".
     */
    public static final String TOTAL_IMAGES = "共%d张";
    public static final String MESSAGE_REJECTED = "消息已发出，但被对方拒收了。";
    public static final String NO_URL = "No url";
    public static final String SHARE_US = "分享我们";
    public static final String MARK_AS_UNREAD = "标为未读";
    public static final String SEND_FRIEND_REQUEST = "发送朋友验证申请";
    public static final String CONTINUE_DOWNLOAD_BUTTON = "继续下载";
    public static final String CLONE_MOMENTS_QUOTA_TIP = "1、普通用户可免费使用&lt;font color=\"#4974f5\">%d次&lt;/font>克隆朋友圈&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String USE_CHARACTER = "使用性质";
    public static final String TITLE_DASHBOARD = "Dashboard";
    public static final String DOWNLOAD_BUTTON = "Download";
    public static final String FRIEND_DETECT_ERROR = "已为您检测到 %d 个好友，检测过程中出现异常，请重试";
    public static final String STORAGE_PERMISSION_DENIED_FILE = "拒绝了存储卡读取的权限，无法发送文件";
    public static final String MEMBER_CARD_ACTIVATION = "会员卡激活";
    public static final String ORIGINAL_IMAGE_LABEL = "原图";
    public static final String ERROR_SENSITIVE_WORDS = "发送失败,消息中包含敏感词。";
    public static final String NO_MULTI_WECHAT = "您暂时还没有多开的微信";
    public static final String HOT_RECOMMENDATIONS = "热门推荐";
    /**
     * Literal prefix text mixing ASCII "AA." and a trailing hyphen. For any s,
     * (ZOMBIE_REMARK_PREFIX + s).startsWith(ZOMBIE_REMARK_PREFIX) is true. Changing any character
     * changes what such a check accepts.
     */
    public static final String ZOMBIE_REMARK_PREFIX = "AA.僵尸粉-";
    public static final String SEND_MESSAGE = "发消息";
    public static final String CLICK_TO_INSTALL = "点击安装";
    public static final String VIP_STATUS_HINT = "您当前为&lt;font color=\"#4974f5\">%1$s&lt;/font>会员用户，所有功能无限制使用。";
    public static final String GENDER = "性别";
    public static final String TITLE_NOTIFICATIONS = "Notifications";
    public static final String WIFI_DISCONNECTED_CONTINUE = "Wi-Fi disconnected. Continue the download via mobile data network?";
    /**
     * One integral argument shown after the \n, e.g. 9 gives "已成功检测 9 位好友".
     */
    public static final String FRIEND_DETECTING = "正在检测好友，请勿操作微信！\n已成功检测 %d 位好友";
    public static final String DRIFT_BOTTLE_ADD = "漂流瓶加人";
    public static final String GO_TO_SETTINGS_BUTTON = "前往设置";
    /**
     * %1$s takes an already formatted size, e.g. "1.2M" gives "原图(1.2M)"; the formatter does no
     * unit handling.
     */
    public static final String ORIGINAL_IMAGE_SIZE = "原图(%1$s)";
    public static final String ERROR_SEND_RATE_LIMIT = "发送消息的频率超过限制，发送失败";
    public static final String NOT_REAL_NAME_VERIFIED = "未实名";
    public static final String NEW_ARRIVALS = "新品上新";
    public static final String ME = "我";
    public static final String SEND_TO_WHOM = "发送给谁";
    public static final String CLICK_TO_RETRY = "点击重试";
    public static final String INTIMATE_BROADCAST_TAG_ONLY = "亲密群发目前只支持选择标签群发";
    public static final String RECOGNITION_IN_FRAME = "请确保识别内容边缘在框内";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String GO_AWAY = "Go away";
    public static final String UNREAD_CLEARED = "未读消息已清理完成";
    public static final String FREE_USE = "免费使用";
    public static final String GO_ADD = "去添加";
    public static final String IMAGE_CROP = "图片裁剪";
    public static final String ERROR_ALREADY_FRIENDS = "添加好友失败，双方已经是好友";
    public static final String OPEN_CAMERA = "开启相机";
    public static final String PIN_TO_TOP = "我要置顶";
    public static final String MOMENTS_TAB = "朋友圈";
    public static final String SEND_TO_FRIEND = "发送给朋友";
    public static final String CLICK_TO_VIEW = "点击查看";
    public static final String COMMENT_QUOTA_TIP = "1、普通用户每天最多可免费评论&lt;font color=\"#4974f5\">%d条&lt;/font>朋友圈&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String ID_CARD_FRONT_IN_FRAME = "请确保身份证头像面边缘在框内";
    public static final String NAVIGATE_HOME = "Navigate home";
    /**
     * Starts with a lower-case letter and has one %s slot for a name.
     */
    public static final String LEAVING_APP_PROMPT = "leaving %s and opening another app?";
    public static final String CLICK_TO_TRY_AGAIN = "Click to try again";
    public static final String AUTO_ADD_FRIENDS = "自动加好友";
    public static final String I_WANT_TO_JOIN = "我要入驻";
    public static final String PREVIEW_LABEL = "预览";
    public static final String ERROR_NOT_FRIEND_DELETE = "删除好友失败，目标用户不是自己的好友";
    public static final String OPEN_NOW = "立即开通";
    /**
     * Two %d slots: the total to reach first, then the number already sent, e.g. (100, 30) gives
     * "将为您群发 100 名好友，已为您群发了 30 名好友".
     */
    public static final String FRIEND_BROADCAST_RESUME_PROGRESS = "将为您群发 %d 名好友，已为您群发了 %d 名好友\n群发过程中您可随时停止，我们将为您保存当前进度，下次进入自动为您继续群发。";
    /**
     * Begins with an ASCII comma, so it reads correctly only when appended to other text.
     */
    public static final String MY_AVATAR_ALBUM_HINT = ",我的头像,再点一次可以进入我的相册";
    public static final String SENDING = "正在发送...";
    public static final String DOWNLOAD_FAILED = "下载失败";
    public static final String VIP_STATUS_LABEL = "您当前为&lt;font color=\"#4974f5\">%1$s&lt;/font>会员用户，所有功能无限制使用。&lt;/font>";
    public static final String ID_CARD_BACK_IN_FRAME = "请确保身份证国徽面边缘在框内";
    public static final String NAVIGATE_UP = "Navigate up";
    public static final String LOADING_EN = "Loading ...";
    public static final String CLONE_MOMENTS_INSTRUCTION = "选择任意好友，进入朋友圈开始克隆。开始克隆前，请先检查您克隆的好友是否有同名";
    public static final String ADD_NEARBY_PEOPLE = "添加附近的人";
    /**
     * Unlike the &lt; fields, the <u> tags here are real angle brackets, so an HTML parser reads
     * them as underline tags without an unescaping pass.
     */
    public static final String GO_REGISTER_UNDERLINED = "<u>去注册</u>";
    public static final String PREVIEW_COUNT = "预览(%d)";
    public static final String ERROR_DISCUSSION_LIMIT = "讨论组数量已达上限，创建失败";
    public static final String TOGGLE_PASSWORD_VISIBILITY = "Toggle password visibility";
    public static final String ACCESSIBILITY_TIPS_TEXT = "提示：\n1.若不能使用辅助功能，请重启手机后重试;\n2.请勿开启多个辅助功能，否则会干扰本应用运行";
    public static final String MORE_FUNCTIONS_BUTTON_DESC = "更多功能按钮";
    public static final String SET_FLOATING_WINDOW_TITLE = "设置悬浮窗";
    public static final String DOWNLOAD_COMPLETE = "下载完成";
    public static final String CHECK_NETWORK_CONNECTION_TIP = "请确认网络连接";
    public static final String IDENTIFICATION_CODE = "识别代码";
    public static final String MORE_OPTIONS = "More options";
    /**
     * %s accepts a number as well as text, because it uses String.valueOf on it, e.g.
     * format(FILE_SIZE_LIMIT, 10) yields "The selected file can not be larger than 10 MB".
     */
    public static final String FILE_SIZE_LIMIT = "The selected file can not be larger than %s MB";
    public static final String CLEAN_MOMENTS_PROGRESS = "正在清理朋友圈，请勿操作微信！\n已为你清除 %d 条朋友圈。";
    public static final String CONTACT_FRIENDS = "通讯录好友";
    public static final String GROUP_RES_LIB = "GroupResLib";
    public static final String PROGRESS_FRACTION = "%d/%d";
    public static final String ERROR_GROUP_NAME_TOO_LONG = "群组名长度超出上限";
    /**
     * Vector path data in SVG path syntax: letters are commands, lower-case ones take relative
     * coordinates, and commas or spaces separate the numbers. A path parser needs the exact
     * string, so any edit to a number or separator changes what it draws or makes parsing fail.
     */
    public static final String PATH_EYE = "M12,4.5C7,4.5 2.73,7.61 1,12c1.73,4.39 6,7.5 11,7.5s9.27,-3.11 11,-7.5c-1.73,-4.39 -6,-7.5 -11,-7.5zM12,17c-2.76,0 -5,-2.24 -5,-5s2.24,-5 5,-5 5,2.24 5,5 -2.24,5 -5,5zM12,9c-1.66,0 -3,1.34 -3,3s1.34,3 3,3 3,-1.34 3,-3 -1.34,-3 -3,-3z";
    public static final String MARKETING_ASSISTANT_TITLE = "营销助手";
    public static final String MORE = "更多";
    public static final String SET_REMARK_TITLE = "设置备注";
    public static final String DOWNLOADING = "正在下载";
    public static final String ENTER_GROUP_TO_ADD = "请进入任意微信群开始添加好友";
    public static final String PLATE_NUMBER = "车牌号码";
    public static final String ACTION_MODE_DONE = "Done";
    public static final String NOTE_TITLE = "Note";
    public static final String CLONE_MOMENTS_PROGRESS = "已为您克隆%d条朋友圈、已发布%d条。\n正在自动克隆朋友圈，请勿操作微信......";
    public static final String AUTO_COMMENT = "自动评论";
    public static final String FRIEND_BROADCAST_PROGRESS_TEXT = "已为您群发 %d 位好友…\n群发过程中您可随时停止，我们将为您保存当前进度，下次进入自动为您继续群发。";
    /**
     * Two integral arguments, done then total, e.g. (2, 9) gives "完成(2/9)".
     */
    public static final String DONE_WITH_COUNT = "完成(%d/%d)";
    public static final String ERROR_NOT_IN_GROUP = "用户不属于该群组";
    /**
     * Path data with one M, eight L commands and a closing Z, all absolute. PATH_MASK has the same
     * command sequence. Android path morphing between two paths requires matching command lists,
     * so any edit should keep the two aligned.
     */
    public static final String PATH_CROSSED_OUT_MASK = "M2,4.27 L19.73,22 L22.27,19.46 L4.54,1.73 L4.54,1 L23,1 L23,23 L1,23 L1,4.27 Z";
    public static final String ACCOUNT_DELETED = "对方已经删除帐号了";
    public static final String MORE_CONTACTS = "更多联系人";
    public static final String SHARE_METHOD = "分享方式";
    public static final String NEW_VERSION_AVAILABLE = "有新版本";
    public static final String FEATURE_RUNNING = "功能正在运行中";
    public static final String LICENSE_RECEIVED_DATE = "领证日期";
    public static final String SEE_ALL = "See all";
    public static final String NEW_NOTICE_TEXT = "You have a new notice";
    public static final String AUTO_COMMENT_PROGRESS = "正在自动评论，请勿操作微信！\n已为你评论 %d 条朋友圈。";
    public static final String AUTO_ACCEPT_VERIFICATION = "自动通过验证";
    public static final String FRIEND_BROADCAST_COUNT_TEXT = "已为您群发 %d 位好友";
    public static final String MAX_IMAGES_SELECT = "最多选择%d张图片";
    public static final String ERROR_USER_NOT_REGISTERED_ADD = "要添加的用户尚未注册";
    /**
     * Contains repeated consecutive points, which draw zero-length segments. They keep the command
     * count equal to PATH_CROSSED_OUT_MASK.
     */
    public static final String PATH_MASK = "M2,4.27 L2,4.27 L4.54,1.73 L4.54,1.73 L4.54,1 L23,1 L23,23 L1,23 L1,4.27 Z";
    public static final String ADVERTISEMENT = "广告";
    public static final String MORE_CONTACTS_TITLE = "更多联系人";
    public static final String TAG = "标签";
    public static final String CHECK_UPDATE_FAILED = "检查新版本失败，请稍后重试";
    public static final String ENV_ERROR_RETRY = "环境异常≥﹏≤，请重试";
    public static final String EVERYONE = "所有人";
    public static final String CHOOSE_APP = "Choose an app";
    public static final String AGREE = "同意";
    public static final String COMMENT_DONE_COUNT = "已为您评论 %d 条";
    public static final String BACKUP_FRIENDS = "备份好友";
    public static final String SEND_START_OUT_OF_RANGE = "您输入的发送起始位置超出了您的好友总数，请重新选择发送起始位置";
    public static final String RECORD_PERMISSION_SETTINGS_TIP = "请在应用的权限管理中将使用录音选项设置为允许，否则将无法使用录音功能";
    public static final String USER_ALREADY_EXISTS_TEXT = "用户已存在";
    /**
     * One M and one L with no Z, so it describes an open single segment rather than a closed
     * shape.
     */
    public static final String PATH_CROSS_LINE = "M3.27,4.27 L19.74,20.74";
    public static final String ADD_MEMBER = "添加成员";
    public static final String MULTI_SELECT = "多选";
    public static final String STARRED_FRIENDS = "星标朋友";
    public static final String CHECKING_PLEASE_WAIT = "正在检查，请稍候...";
    public static final String SIGNATURE_TRIAL_TIP = "1、您还未开通会员，免费体验功能将带有&lt;font color=\"#4974f5\">微商工具大师的签名&lt;/font>&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String FULL_NAME = "姓名";
    public static final String SWITCH_OFF = "OFF";
    public static final String SERVICE_AGREEMENT = "服务协议";
    public static final String YOUTU_APP_KEY_MISSING = "尚未配置腾讯优图app key";
    public static final String BATCH_ADD_PEOPLE = "批量加人";
    /**
     * Differs in wording from FRIEND_BROADCAST_FREQUENT_REST but takes the same single integral
     * count.
     */
    public static final String FRIEND_BROADCAST_REST_RETRY = "已为您群发 %d 位好友，您的操作频繁，请休息一小时再试";
    public static final String SERVER_ERROR = "服务器返回错误";
    public static final String ERROR_DISCUSSION_MEMBER_LIMIT = "讨论组的成员数量已达上限，添加失败";
    public static final String ALBUM = "相册";
    public static final String ADD_PARTICIPANT_FAILED = "添加参与人失败";
    public static final String WECHAT_CLONE = "微信(分身)";
    public static final String DIALOG_CONFIRM = "确定";
    public static final String ALREADY_LATEST_VERSION = "你已经是最新版了";
    public static final String RECHARGE_VIP_TIP = "1、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String NATIONALITY = "国籍";
    public static final String SWITCH_ON = "ON";
    public static final String ALIPAY_PAY = "支付宝支付";
    public static final String SET_VERIFICATION_MESSAGE = "设置验证消息";
    public static final String FRIEND_VERIFICATION_CHECK = "好友验证检测";
    public static final String FRIEND_BROADCAST_EXCEPTION_TEXT = "已为您群发 %d 位好友，群发过程中出现异常，请重试";
    public static final String REQUEST_TIMEOUT = "请求超时，请检查您的网络";
    public static final String ERROR_USER_DISCUSSION_LIMIT = "该用户拥有的讨论组数量已达上限，添加失败";
    public static final String STORAGE_PERMISSION_DENIED_IMAGE = "拒绝了存储卡读取权限，无法获取图片";
    public static final String MARK_AS_STARRED = "标为星标朋友";
    public static final String NEW_BROADCAST = "新建群发";
    public static final String SWITCH_TO_KEYBOARD = "切换到键盘";
    public static final String LATER = "下次再说";
    public static final String WATERMARK_TRIAL_TIP = "1、您还未开通会员，免费体验功能将带有&lt;font color=\"#4974f5\">微商工具大师的水印&lt;/font>&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String CERTIFICATE_ISSUE_DATE = "发证日期";
    /**
     * "sans-serif" and the -medium and -light variants are Android system font family names.
     * Typeface.create with a name the system does not know falls back to the default typeface
     * rather than failing. The FONT_ role fields below repeat these same values.
     */
    public static final String FONT_SANS_SERIF = "sans-serif";
    public static final String HOT_BROADCAST_TEMPLATES = "热门群发模板";
    public static final String CONTACTS_TAB = "通讯录";
    public static final String PHOTO_ADD_FRIEND_TITLE = "拍照加好友";
    /**
     * One integral count of groups. MINI_PROGRAM_GROUP_BROADCAST_DONE is the completed-run
     * counterpart with the same slot.
     */
    public static final String MINI_PROGRAM_GROUP_BROADCAST_STOPPED = "群发小程序到微信群停止，本次已为您群发 %d 个群";
    public static final String ERROR_CALLER_NOT_LOGGED_IN = "API调用发起者尚未登录";
    public static final String ERROR_USER_NOT_IN_DISCUSSION = "用户不在该讨论组中，删除成员失败";
    public static final String PHOTO_SHARE_TITLE = "拍照分享";
    public static final String IS_STARRED_FRIEND = "为星标朋友";
    public static final String NEXT_STEP = "下一步";
    public static final String SWITCH_TO_HOLD_TO_TALK = "切换到按住说话";
    public static final String CONTINUE = "继续";
    public static final String NO_BROADCAST_CONTENT = "未找到可群发内容";
    public static final String PERMITTED_VEHICLE_CLASS = "准驾车型";
    public static final String FONT_SANS_SERIF_MEDIUM = "sans-serif-medium";
    public static final String ADD_IMAGE = "添加图片";
    /**
     * One integral start position, e.g. 1 gives "默认从第 1 名好友开始检测"; DEFAULT_BROADCAST_START and
     * DEFAULT_ADD_START share this shape.
     */
    public static final String DEFAULT_DETECT_START = "默认从第 %d 名好友开始检测";
    public static final String DETECT_GROUP_CHATS = "检测群聊";
    public static final String MINI_PROGRAM_GROUP_BROADCAST_DONE = "群发小程序到微信群完毕，本次已为您群发 %d 个群";
    public static final String USERNAME_FORMAT_RULE = "用户名以数字或字母开头，可含有数字 字母 下划线 . - @";
    public static final String KICKED_CANNOT_MODIFY = "您已被请出此群，不能修改相关信息";
    public static final String NEGATIVE_BUTTON = "取消";
    public static final String ADD_TO_CONTACTS = "添加到通讯录";
    public static final String GROUP_NICKNAME = "群昵称";
    public static final String LIKE = "赞";
    public static final String UPDATE_NOTES = "更新说明";
    public static final String CONTENT_NOT_LOADED = "检测到界面上的需要发送的内容未加载完成，请长按加载，然后返回再重试";
    public static final String REGISTRATION_DATE = "注册日期";
    public static final String FONT_BUTTON = "sans-serif-medium";
    public static final String IMAGE_SWITCH_HINT = "1、点击图片可切换\n2、长按图片可查看";
    public static final String DEFAULT_BROADCAST_START = "默认从第 %d 名好友开始群发";
    public static final String DETECT_TAGS = "检测标签";
    public static final String ARTICLE_GROUP_BROADCAST_STOPPED = "群发公众号文章到微信群停止，本次已为您群发 %d 个群";
    public static final String PASSWORD_LENGTH_RULE = "密码长度要在4–128个字节之间";
    public static final String ERROR_BLACKLIST_EMPTY = "要添加的黑名单列表为空，添加失败";
    public static final String DAY = "日";
    public static final String ADDING = "正在添加...";
    public static final String NICKNAME_LABEL = "昵称:";
    public static final String EXIT_CLEAN_GROUP_FIRST = "请先删除并退出该清粉群，才能正常检测僵尸粉";
    public static final String PACKAGE_SIZE = "包大小";
    public static final String ARTICLE_NOT_LOADED = "检测到界面上的文章或公众号未加载完成，请长按加载，然后返回再重试";
    public static final String START_DATE = "起始日期";
    public static final String FONT_BODY = "sans-serif";
    public static final String TAP_TO_ADD_IMAGE = "点击添加图片";
    public static final String DEFAULT_ADD_START = "默认从第 %d 名好友开始添加";
    public static final String CLEAR_UNREAD_MARKS = "清除未读标记";
    public static final String ARTICLE_GROUP_BROADCAST_DONE = "群发公众号文章到微信群完毕，本次已为您群发 %d 个群";
    public static final String NAME_LENGTH_RULE = "名称长度须小于64个字节";
    public static final String ERROR_BLACKLIST_MEMBER_NOT_EXIST = "要添加的黑名单列表中有成员不存在，添加失败";
    public static final String HOUR = "时";
    public static final String REGION_LABEL = "地区:";
    public static final String NO_ZOMBIE_FANS_TO_DELETE = "恭喜你，无可删除的僵尸粉！赶紧去检测僵尸粉吧！";
    public static final String ZOMBIE_DETECT_STATUS = "检测到第%d名好友，发现僵尸粉%d名";
    public static final String INSTALL = "安装";
    public static final String WECHAT_CLONE_QUOTA_TIP = "1、您当前为&lt;font color=\"#4974f5\">%1$s&lt;/font>，最多可制作&lt;font color=\"#4974f5\">%2$d个&lt;/font>微信分身&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    public static final String VEHICLE_TYPE = "车辆类型";
    public static final String FONT_CAPTION = "sans-serif";
    /**
     * The $ separates an inner class from its outer class in the binary name, which is the form
     * Class.forName expects. Writing a dot there instead names a class that does not exist.
     */
    public static final String SCROLLING_VIEW_BEHAVIOR = "android.support.design.widget.AppBarLayout$ScrollingViewBehavior";
    public static final String CONTACT_SERVICE = "联系客服";
    public static final String CLONE_MOMENTS = "克隆朋友圈";
    public static final String GROUP_BROADCAST_STOPPED = "群发微信群停止，本次已为您群发 %d 个群";
    public static final String ERROR_FILE_NOT_EXIST = "消息所含文件不存在";
    public static final String ERROR_BLACKLIST_MEMBER_NOT_ADDABLE = "要添加的黑名单列表中有成员不能被添加，添加失败";
    public static final String MINUTE = "分";
    /**
     * Spaces surround %1$s, so the name appears with a space on each side, e.g. "x" gives "...我们 x
     * 中的功能。".
     */
    public static final String OVERLAY_PERMISSION_PROMPT_FORMAT = "检测到您的手机没有授予悬浮窗权限，请前往开启后才能正常使用我们 %1$s 中的功能。";
    public static final String NO_ZOMBIE_FANS_TO_MARK = "当前无可标记的僵尸粉";
    /**
     * The double \n\n leaves a blank line between the counts and the explanation. Two integral
     * arguments: position reached, then zombie fans found.
     */
    public static final String ZOMBIE_DETECT_ENV_ERROR = "检测到第%d名好友，发现僵尸粉%d名。\n\n环境异常，我们已为您保存进度，您可返回微信首页再重试。";
    public static final String RETRY_BUTTON = "重试";
    public static final String VIP_STATUS_INFO = "您当前为&lt;font color=\"#4974f5\">%1$s&lt;/font>会员用户，所有功能无限制使用。";
    public static final String CHECK_UPDATE = "检查更新";
    public static final String FONT_DISPLAY = "sans-serif";
    public static final String APPLY_TO_JOIN = "申请入驻";
    public static final String ZOMBIE_DELETE_PROGRESS = "正在删除僵尸粉，请勿操作微信！\n\n已为你删除 %d 个僵尸粉";
    public static final String CLONE_MOMENTS_TITLE = "克隆朋友圈";
    public static final String GROUP_BROADCAST_DONE = "群发微信群完毕，本次已为您群发 %d 个群";
    public static final String NETWORK_DISCONNECTED = "网络已断开，请检查网络连接";
    public static final String ERROR_BLACKLIST_DUPLICATE = "要添加的黑名单列表中有成员重复添加，添加失败";
    public static final String MONTH = "月";
    public static final String BACK_BUTTON = "返回";
    public static final String NOT_ADDED_YOU_TO_CONTACTS = "未把你添加到通讯录";
    /**
     * Shares the two-count opening of ZOMBIE_DETECT_STATUS with a single \n before the rest; e.g.
     * (50, 3) starts "检测到第50名好友，发现僵尸粉3名。".
     */
    public static final String ZOMBIE_DETECT_TOO_FREQUENT = "检测到第%d名好友，发现僵尸粉%d名。\n操作太频繁啦，需要补充能量，一小时后见";
    public static final String UPDATE_TIME = "更新时间";
    public static final String UNKNOWN_ERROR_RETURN = "未知错误，请返回应用重试";
    public static final String USER_AGREEMENT = "微商工具大师用户协议";
    public static final String FONT_HEADLINE = "sans-serif";
    public static final String MERCHANT_AGREEMENT = "商家入驻协议";
    public static final String DELETE_FRIEND_FAILED = "微信删除好友失败,请重试！";
    public static final String DELETE_ZOMBIE_FANS = "删除僵尸粉";
    /**
     * The \n puts the count on a second line; one integral argument counts groups.
     */
    public static final String OPERATION_INTERRUPTED = "操作被中断，请重试\n本次已为您群发 %d 个群。";
    public static final String ERROR_NO_AVATAR = "用户未设定头像，下载头像失败";
    /**
     * A one-character string holding a single straight double quote; length() returns 1.
     */
    public static final String QUOTE = "\"";
    public static final String SECOND = "秒";
    public static final String MALE = "男";
    public static final String NOT_ADDED_YOU_AS_FRIEND = "未添加你为微信朋友";
    public static final String ZOMBIE_DETECT_ONE_LEFT = "检测到第%d名好友，发现僵尸粉%d名。\n\n仅余一名好友无法检测，建议重新开始检测。";
    public static final String UPDATE_NOW = "立即更新";
    public static final String CONFIRM_FRIEND_PROFILE_PAGE_TIP = "请确认在好友详细资料页面";
    public static final String VERIFICATION_MESSAGE = "验证消息";
    public static final String FONT_SANS_SERIF_LIGHT = "sans-serif-light";
    public static final String REAL_NAME_AUTH = "实名认证";
    public static final String ZOMBIE_DELETE_NETWORK_ERROR = "网络异常，无法为您继续删除僵尸粉！请确认网络链接后，再重试！";
    public static final String DISCOVER_LABEL = "发现";
    public static final String ENTER_BROADCAST_CONTENT = "请输入群发消息内容";
    public static final String ERROR_IMAGE_CONTENT_CREATE = "ImageContent创建失败";
    /**
     * Text, not a number. Integer.parseInt(TEXT_TEN) yields 10, and string comparison with "010"
     * is false.
     */
    public static final String TEXT_TEN = "10";
    public static final String POSITIVE_BUTTON = "确定";
    public static final String CANCEL_ACTION = "取消";
    public static final String NO_QR_CODE_FOUND = "未发现二维码";
    public static final String ZOMBIE_DETECT_NO_NETWORK = "检测到第%d名好友，发现僵尸粉%d名。\n\n暂无网络链接，我们已为您保存进度，请确认网络链接后再重试。";
    public static final String VERSION = "版本";
    public static final String CONFIRM_MOMENTS_PAGE = "请确认在朋友圈页面";
    public static final String VIDEO_LABEL = "视频";
    public static final String FONT_SUBHEAD = "sans-serif";
    public static final String REAL_NAME_VERIFIED = "已实名";
    public static final String NO_ZOMBIE_FANS_REDETECT = "没有可删除的僵尸粉，请重新检测！";
    public static final String DRIFT_BOTTLE_ADD_TITLE = "漂流瓶加人";
    public static final String ENTER_MESSAGE_CONTENT = "请输入留言内容";
    public static final String MESSAGE_SEND_FAILED = "消息发送失败";
    public static final String LESSCODE_CORE = "LessCode Core";
    public static final String YEAR = "年";
    public static final String CANNOT_JOIN_GROUP = "无法加入群聊";
    public static final String NOT_GROUP_OWNER_OR_ADMIN = "你不是群主或管理员";
    /**
     * Same two-count opening as the other ZOMBIE_DETECT_ fields, followed by \n\n and a fixed
     * explanation.
     */
    public static final String ZOMBIE_DETECT_WECHAT_NO_RESPONSE = "检测到第%d名好友，发现僵尸粉%d名。\n\n微信无响应，我们已为您保存进度，请确认后再重试。";
    public static final String SELECT_FRIEND_TAG = "选择好友标签";
    public static final String ANDROID_VERSION_TOO_LOW = "当前Android版本过低，无法使用此功能";
    public static final String VIDEO_LOADING_FAILED = "Video loading failed";
    public static final String FONT_TITLE = "sans-serif";
    /**
     * Two %d slots: the position now being added first, then the total. For example (7, 50) yields
     * "正在添加第 7 位好友，总共 50 位好友" on the second line.
     */
    public static final String AUTO_ADD_FRIEND_PROGRESS = "正在自动添加好友，请勿操作微信！\n正在添加第 %d 位好友，总共 %d 位好友";
    public static final String RESELECT_ZOMBIE_FANS_TIP = "请返回应用重新选择要删除的僵尸粉，或者点击开启菜单中的“删除僵尸粉”";
    public static final String ADD_FRIENDS_IN_GROUP = "群内加好友";
    public static final String GROUP_BROADCAST_PROGRESS = "已为您群发了 %d 个群……\n群发过程中您可随时停止，我们将为您保存当前进度，下次进入自动为您继续群发。";
    public static final String THIRD_PARTY_UPLOAD_FAILED = "第三方上传失败，请稍后重试";
    public static final String CANCEL_LABEL = "取消";
    public static final String IMAGE = "图片";
    public static final String CHAT_INFO = "聊天信息";
    public static final String NOT_WECHAT_FRIEND = "不是微信朋友";
    /**
     * ZOMBIE_DETECT_OPEN_VIP and ZOMBIE_DETECT_UPGRADE_VIP differ only in the verb before VIP.
     * Each takes two integral arguments.
     */
    public static final String ZOMBIE_DETECT_OPEN_VIP = "检测到第%d名好友，发现僵尸粉%d名。\n开通VIP即可检测全部好友";
    public static final String SELECT_WECHAT_GROUP = "选择微信群聊";
    public static final String OPEN_VIP_REQUIRED = "请您先开通VIP再使用此功能";
    public static final String MEMBER_CENTER_TITLE = "会员中心";
    public static final String FONT_TOOLTIP = "sans-serif";
    public static final String AUTO_VERIFY_INTRO = "当被大量微信好友添加时，自动为您批量点击，验证好友消息。";
    /**
     * Two %d slots: deleted count first, then skipped contacts, e.g. (5, 2) gives
     * "已删除5个僵尸粉，自动为您跳过2个常用联系人。".
     */
    public static final String ZOMBIE_DELETED_SKIPPED = "已删除%d个僵尸粉，自动为您跳过%d个常用联系人。";
    public static final String BROADCAST_MINI_PROGRAM_TO_GROUP = "群发小程序到群";
    public static final String FRIEND_BROADCAST_NAMED_PROGRESS = "已为您群发了 %d 名好友…\n群发过程中您可随时停止，我们将为您保存当前进度，下次进入自动为您继续群发。";
    public static final String DOWNLOAD_FAILED_RETRY = "下载失败，请稍后重试";
    public static final String FACE_NOT_COVERED = "不遮挡脸部";
    public static final String PLAY_SHORT_VIDEO_LABEL = "播放小视频";
    /**
     * Ends with an opening parenthesis and no closing one, so any label built from it supplies the
     * rest; CHAT_MEMBERS_PREFIX has the same shape.
     */
    public static final String CHAT_INFO_PREFIX = "聊天信息(";
    public static final String INVITE_NOW = "现在邀请";
    public static final String ZOMBIE_DETECT_UPGRADE_VIP = "检测到第%d名好友，发现僵尸粉%d名。\n升级VIP即可检测全部好友";
    /**
     * The \" escapes become plain quotes around 设置 and 权限. The \n escapes split the guide into
     * three lines.
     */
    public static final String MISSING_PERMISSIONS_GUIDE = "当前应用缺少必要权限。\n请点击\"设置\"-\"权限\"-打开所需权限。\n最后点击两次后退按钮，即可返回。";
    public static final String BACKUP_NETWORK_UNSTABLE = "网络不稳定，无法为您备份好友，请稍后重试";
    public static final String PLEASE_WAIT_TEXT = "请稍后...";
    public static final String FONT_MENU = "sans-serif-medium";
    /**
     * Two %d slots: the position being backed up, then the number already done, e.g. (10, 9).
     */
    public static final String BACKUP_FRIENDS_PROGRESS = "正在备份好友，请勿操作微信！\n正在备份第 %d 位好友，已成功备份 %d 位好友";
    public static final String ZOMBIE_DELETED_COUNT = "已删除%d个僵尸粉";
    public static final String BROADCAST_ARTICLE_TO_GROUP = "群发文章到群";
    public static final String FRIEND_BROADCAST_SENT_COUNT = "已为您群发了 %d 位好友";
    public static final String ERROR_APPKEY_APPID_MISMATCH = "appkey与appid不匹配或者token无效";
    public static final String AVOID_DIM_LIGHT = "避免光线昏暗";
    public static final String HOLD_TO_TALK = "按住 说话";
    public static final String CHAT_MEMBERS_PREFIX = "聊天成员(";
    public static final String OPEN_WITH = "使用以下方式打开";
    public static final String INSTALL_WECHAT_FIRST = "请先安装官方微信";
    public static final String EVALUATION_REMARK_REQUIRED = "评价备注必需填写";
    public static final String DETECT_NETWORK_UNSTABLE = "网络不稳定，无法为您检测好友，请稍后重试";
    public static final String IMAGE_WATERMARK = "图片水印";
    /**
     * Uses a single ellipsis character, unlike LOADING_EN, which has a space and three separate
     * dots.
     */
    public static final String SEARCH_ELLIPSIS = "Search…";
    public static final String BACKUP_FRIENDS_DONE = "已成功备份 %d 名好友。";
    public static final String DELETE_FRIENDS_PROGRESS = "正在删除好友，请勿操作微信！\n已为你删除 %d 个好友";
    public static final String BROADCAST_WECHAT_GROUP = "群发微信群";
    public static final String START_POSITION_OUT_OF_RANGE = "您输入的起始位置超出了您的好友总数，请重新设置起始位置";
    public static final String ERROR_INVALID_APPKEY = "appkey无效";
    public static final String HEAD_LEVEL = "不低头/不仰头";
    public static final String PRIVACY_POLICY = "隐私政策";
    public static final String SELECT_APP_TO_USE = "请选择要使用的应用";
    public static final String PHONE_NUMBER = "电话号码";
    public static final String UNFINISHED_ZOMBIE_MARKING = "你有未标注完的僵尸粉：";
    public static final String SUBMIT_EVALUATION = "提交评价";
    /**
     * One integral argument, the daily number of friends a regular user can detect, placed inside
     * the escaped colored span.
     */
    public static final String FRIEND_DETECT_QUOTA_TIP = "1、普通用户每天最多可免费检测出&lt;font color=\"#4974f5\">%d个&lt;/font>好友&lt;br>2、充值会员所有功能无限制使用，最低&lt;font color=\"#4974f5\">0.27元/天&lt;/font>";
    /**
     * Paired with IMAGE_WATERMARK as two separate plain labels with no placeholders.
     */
    public static final String TEXT_WATERMARK = "文字水印";
}
