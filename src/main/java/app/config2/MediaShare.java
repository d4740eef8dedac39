package app.config2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.config.UserPrefs;
import app.util.EnvConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Share links of the membership and invite pages, and sharing of saved images.
 */
public class MediaShare {

    /**
     * The invite share address fetched from the server, kept once fetched.
     */
    public static String shareDir;

    /**
     * The membership privileges page of the backend for the current user.
     */
    public static String getVipUrl(Context context) {
        return EnvConfig.buildUrl("/h5/vip") + "?userId=" + encode(UserPrefs.getUser(context).userId);
    }

    /**
     * The invite earnings page for an invitation code.
     */
    public static String getInviteUrl(String invitationCode) {
        return EnvConfig.buildUrl("/h5/invite") + "?sharecode=" + encode(invitationCode);
    }

    /**
     * Opens the system share sheet with the images (FileProvider uris).
     */
    public static void shareImages(Activity activity, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        String authority = activity.getPackageName() + ".fileProvider";
        for (String path : paths) {
            uris.add(FileProvider.getUriForFile(activity, authority, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
