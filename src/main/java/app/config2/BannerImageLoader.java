/*
 * Banner image callback that draws two kinds of banner item into an ImageView. Other item types
 * and empty image strings leave the view unchanged, and network loads use banner_invite as the
 * placeholder.
 */
package app.config2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.BannerModel;
import com.belnetia.wsapp.model.CourseHotModel;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof BannerModel) {
            BannerModel bannerModel = (BannerModel) path;
            String imgUrl = bannerModel.ImgUrl;
            if (!TextUtils.isEmpty(imgUrl)) {
                // The branch depends on OpenAddress, not ImgUrl. An address starting with "http"
                // loads ImgUrl as a URL; otherwise ImgUrl must hold a numeric resource id, or
                // parseInt throws NumberFormatException.
                if (bannerModel.OpenAddress.startsWith("http")) {
                    ImageLoader.load(imgUrl, imageView, R.mipmap.banner_invite, 0);
                } else {
                    ImageLoader.loadResource(context, imageView, Integer.parseInt(imgUrl));
                }
            }
        } else if (path instanceof CourseHotModel.RDataBean.LiBannersBean) {
            CourseHotModel.RDataBean.LiBannersBean bannerModel = (CourseHotModel.RDataBean.LiBannersBean) path;
            String imgUrl = bannerModel.getBannerHttp();
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.load(imgUrl, imageView, R.mipmap.banner_invite, 0);
            }
        }
    }
}
