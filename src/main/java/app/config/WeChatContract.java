package app.config;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * TABLE_NAME and the content URI path both come from TableNames. Renaming a table therefore
 * changes the provider path as well.
 */
public final class WeChatContract {
    
    /**
     * This inherits _ID and _COUNT from BaseColumns, so those names are taken and must not be
     * reused for other columns.
     */
    public static class ContactColumns implements BaseColumns {
        public static final String TABLE_NAME = TableNames.WECHAT_CONTACT_LIST;
        
        public static final String WECHAT_ID = "wechat_id";
        public static final String ADD_TIME = "add_time";
        public static final String BELONG_FUNC = "belong_func";
        public static final String MODE = "mode";
        public static final String CREATE_TIME = "create_time";
        public static final String NAME = "name";
        public static final String ALIAS = "alias";
        public static final String SEX = "sex";
        public static final String PROVINCE = "province";
        public static final String CITY = "city";
        public static final String MOBILE = "mobile";
        public static final String HEAD_URL = "head_url";
        public static final String TAGS = "tags";
        
        public static Uri getContentUri(Context context) {
            String authority = WeChatContactDao.getProviderAuthority(context);
            return Uri.parse("content://" + authority + "/" + TableNames.WECHAT_CONTACT_LIST);
        }
    }
    
    public static class MomentColumns implements BaseColumns {
        public static final String TABLE_NAME = TableNames.WECHAT_MOMENT_LIST;
        
        public static final String WECHAT_ID = "wechat_id";
        public static final String CONTENT = "content";
        public static final String IMAGES = "images";
        public static final String TIMESTAMP = "timestamp";
        public static final String TYPE = "type";
        
        /**
         * This uses the same authority as contacts, so both tables sit behind one provider and
         * differ only in the last path segment.
         */
        public static Uri getContentUri(Context context) {
            String authority = WeChatContactDao.getProviderAuthority(context);
            return Uri.parse("content://" + authority + "/" + TableNames.WECHAT_MOMENT_LIST);
        }
    }
    
    public static class TableNames {
        public static final String WECHAT_CONTACT_LIST = "wechat_contact_list";
        public static final String WECHAT_MOMENT_LIST = "wechat_moment_list";
    }
}
