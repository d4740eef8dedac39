/*
 * Bottom popup that shares text, an image, a proxy's shop page or a given web link to WeChat
 * friends or Moments through the WeChat OpenSDK. Each show method records the content type and
 * payload in fields and then shows the popup, or dismisses it if it is already open. Tapping the
 * friends or Moments entry optionally logs an event, builds a SendMessageToWX request for the
 * stored type and scene, sends it, and closes the popup.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.FanProxyBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.WeChatContactDao;
import app.config2.ImageUtils;
import app.config2.EventReporter;

import java.io.ByteArrayOutputStream;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Edge length, in pixels, of the square image thumbnail.
     */
    private static final int THUMB_SIZE = 50;//缩略图大小

    /**
     * Assigned directly to the request's scene field.
     */
    public static final int SCENE_SESSION = 0; // 微信好友
    public static final int SCENE_TIMELINE = 1; // 朋友圈

    /**
     * Values of shareType; the show method that opened the popup chooses one, and dispatchShare
     * reads it.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_WEBPAGE = 2;
    public static final int TYPE_WEB_SHARE = 3;

    /**
     * Turns on event reporting for the two share entries.
     */
    private boolean clickLogEnabled = false;
    private IWXAPI wxApi;

    private Bitmap shareBitmap;
    private Activity activity;
    private int shareType = TYPE_TEXT;
    private String shareText;
    private String desc = "";
    private String shareUrl;
    private String title;
    /**
     * Set by showProxyShare and kept after dismissal until replaced.
     */
    private FanProxyBean.FansProxyItemsBean proxyItem = null;

    public SharePopupWindow(Activity ctx) {
        this.shareUrl = "";
        this.title = "";
        this.activity = ctx;
        this.wxApi = WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID");

        View popupMenu = View.inflate(ctx.getApplicationContext(), R.layout.share_popup_menu, null);

        ((FrameLayout) popupMenu.findViewById(R.id.popup_wx)).setOnClickListener(this);
        ((FrameLayout) popupMenu.findViewById(R.id.popup_wxcircle)).setOnClickListener(this);
        ((TextView) popupMenu.findViewById(R.id.popup_cancle)).setOnClickListener(this);

        // The popup is full-screen, so a tap on the root view outside the inner menu closes it.
        popupMenu.setOnClickListener(this::onOverlayClick);

        popupMenu.startAnimation(AnimationUtils.loadAnimation(ctx.getApplicationContext(), R.anim.fade_in));

        LinearLayout ll = (LinearLayout) popupMenu.findViewById(R.id.ll_popup);
        ll.startAnimation(AnimationUtils.loadAnimation(ctx.getApplicationContext(), R.anim.push_bottom_in));

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, with outside touches enabled, so the back key and outside taps dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(popupMenu);
        this.update();
    }

    /**
     * Encodes the bitmap as PNG into a byte array. Compression happens before the optional recycle
     * because a recycled bitmap cannot be encoded. When recycle is true, the caller must not use
     * the bitmap again.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        // Tags each request with a type prefix plus the current time: type "img" at 1234 ms gives
        // "img1234", and a null type gives just the time.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void onOverlayClick(View view) {
        dismiss();
    }

    private void shareImage(int scene) {
        WXImageObject imageObject = new WXImageObject(shareBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // The 50x50 thumbnail is recycled once encoded; shareBitmap itself is left intact and must
        // already be set by showImageShare.
        Bitmap thumb = Bitmap.createScaledBitmap(shareBitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = bitmapToBytes(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    private void shareWebpage(int scene) {
        // Needs a proxy item with a non-empty link URL, although the page URL sent comes from the
        // stored VIP data.
        if (proxyItem == null || TextUtils.isEmpty(proxyItem.getLinkUrl())) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = WeChatContactDao.getVipData(activity).shareurl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Moments gets the fixed sentence as its title; friend chats get an empty title and rely
        // on the description.
        msg.title = scene == SCENE_TIMELINE ? "这是我在微商工具大师的商铺，点击下载，围观我的商铺动态" : "";
        msg.description = "这是我在微商工具大师的商铺，点击下载，围观我的商铺动态";
        Bitmap thumbBmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        msg.thumbData = ImageUtils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    private void shareText(int scene) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = shareText;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same text also serves as the description.
        msg.description = shareText;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("textshare");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    private void shareWebLink(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap thumbBmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        // Unlike shareWebpage, this sets the launcher icon through setThumbImage rather than
        // ImageUtils.
        msg.setThumbImage(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webshare");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    private void dispatchShare(int scene, int shareType) {
        // Unknown types send nothing, and the popup still closes in onClick.
        if (shareType == TYPE_TEXT) {
            shareText(scene);
        } else if (shareType == TYPE_IMAGE) {
            shareImage(scene);
        } else if (shareType == TYPE_WEBPAGE) {
            shareWebpage(scene);
        } else if (shareType == TYPE_WEB_SHARE) {
            shareWebLink(scene);
        }
    }

    public void setClickLogEnabled(boolean clickLogEnabled) {
        this.clickLogEnabled = clickLogEnabled;
    }

    public void showImageShare(View v, Bitmap bitmap) {
        // shareType is set before the showing check, so even a call that only dismisses changes
        // the type used by later taps.
        this.shareType = TYPE_IMAGE;

        if (!isShowing()) {
            // The payload is stored only when opening; a second call while the popup is open
            // closes it instead.
            this.shareBitmap = bitmap;
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    public void showTextShare(View v, String text) {
        this.shareType = TYPE_TEXT;

        if (!isShowing()) {
            this.shareText = text;
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    public void showProxyShare(View v, FanProxyBean.FansProxyItemsBean item) {
        this.shareType = TYPE_WEBPAGE;

        if (!isShowing()) {
            this.proxyItem = item;
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    public void showWebShare(View v, String linkUrl, String title, String desc) {
        // Ignored when the activity is gone or finishing, which leaves type and payload unchanged.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.shareType = TYPE_WEB_SHARE;

        if (!isShowing()) {
            shareUrl = linkUrl;
            this.title = title;
            this.desc = desc;
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_wx:
                if (clickLogEnabled) {
                    EventReporter.reportEventLabel(activity, "mob_make_money", "key_click", "我要赚钱_分享微信");
                }
                // Sends for the current shareType before dismissing.
                dispatchShare(SCENE_SESSION, shareType);
                dismiss();
                break;
            case R.id.popup_wxcircle:
                if (clickLogEnabled) {
                    EventReporter.reportEventLabel(activity, "mob_make_money", "key_click", "我要赚钱_分享朋友圈");
                }
                dispatchShare(SCENE_TIMELINE, shareType);
                dismiss();
                break;
            case R.id.popup_cancle:
                dismiss();
                break;
        }
    }
}
