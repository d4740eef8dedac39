/*
 * Models a list of proxy items, each a FansProxyItemsBean holding text, counts and int status
 * values, plus two view helpers. handlerVipLevel maps the item's VipLevel onto an ImageView badge
 * and a ShimmerFrameLayout effect, and hasBond reads the public isBond field. An item can also be
 * built from a FollowBean, which copies its id, name, detail and images and leaves every other
 * field at its default. The outer class only wraps the list, which stays null until set.
 */
package com.belnetia.wsapp.model;

import android.view.View;
import android.widget.ImageView;

import com.belnetia.wsapp.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.Serializable;
import java.util.List;

public class FanProxyBean implements Serializable {
    /**
     * Null until setFansProxyItems is called; the stored list is the caller's own reference.
     */
    private List<FansProxyItemsBean> FansProxyItems;

    public List<FansProxyItemsBean> getFansProxyItems() {
        return FansProxyItems;
    }

    public void setFansProxyItems(List<FansProxyItemsBean> FansProxyItems) {
        this.FansProxyItems = FansProxyItems;
    }

    /**
     * Static nested, so it can be built and serialized without an outer FanProxyBean; the
     * FollowBean constructor and the no-argument one are its two ways in.
     */
    public static class FansProxyItemsBean implements Serializable {
        /**
         * FromUserUnionId: 粉丝标识
         * FromProductId:粉丝店铺标识
         */

        private String FromUserUnionId;
        private int FromProductId;
        private String ApprovedMessage;
        private String CompanyCard;
        private String Detail;
        /**
         * Counts such as FollowCount and ViewCount are plain ints with no bounds or overflow
         * check.
         */
        private int FollowCount;
        private int IsSelfPublish;
        private int Id;
        private String ImgList;
        /**
         * IsFollow, IsSelfPublish, ProxyStatus and Status are ints rather than booleans; this
         * class only reads them back and does not interpret them.
         */
        private int IsFollow;
        private String LinkUrl;
        private String Message;
        private String PhoneNumber;
        private int ProxyStatus;
        private int Status;
        private String Tags;
        private String Title;
        private String UserHeader;
        private String WechatNo;
        /**
         * Read by handlerVipLevel: 1 to 6 show a badge, and any other value, including the default
         * 0, hides it.
         */
        private int VipLevel;
        private int ViewCount;
        /**
         * Public and outside the getter and setter pairs; hasBond treats only the value 1 as true.
         */
        public int isBond;

        public String getApprovedMessage() {
            return ApprovedMessage;
        }

        public void setApprovedMessage(String ApprovedMessage) {
            this.ApprovedMessage = ApprovedMessage;
        }

        public String getCompanyCard() {
            return CompanyCard;
        }

        public void setCompanyCard(String CompanyCard) {
            this.CompanyCard = CompanyCard;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String Detail) {
            this.Detail = Detail;
        }

        public int getFollowCount() {
            return FollowCount;
        }

        public void setFollowCount(int FollowCount) {
            this.FollowCount = FollowCount;
        }

        public int getId() {
            return Id;
        }

        public String getFromUserUnionId() {
            return FromUserUnionId;
        }

        public void setFromUserUnionId(String fromUserUnionId) {
            FromUserUnionId = fromUserUnionId;
        }

        public int getFromProductId() {
            return FromProductId;
        }

        public void setFromProductId(int fromProductId) {
            FromProductId = fromProductId;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getImgList() {
            return ImgList;
        }

        public void setImgList(String ImgList) {
            this.ImgList = ImgList;
        }

        public int getIsFollow() {
            return IsFollow;
        }

        public void setIsFollow(int IsFollow) {
            this.IsFollow = IsFollow;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public String getPhoneNumber() {
            return PhoneNumber;
        }

        public void setPhoneNumber(String PhoneNumber) {
            this.PhoneNumber = PhoneNumber;
        }

        public int getProxyStatus() {
            return ProxyStatus;
        }

        public void setProxyStatus(int ProxyStatus) {
            this.ProxyStatus = ProxyStatus;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getTags() {
            return Tags;
        }

        public void setTags(String Tags) {
            this.Tags = Tags;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getUserHeader() {
            return UserHeader;
        }

        public void setUserHeader(String UserHeader) {
            this.UserHeader = UserHeader;
        }

        public String getWechatNo() {
            return WechatNo;
        }

        public void setWechatNo(String WechatNo) {
            this.WechatNo = WechatNo;
        }

        public int getIsSelfPublish() {
            return IsSelfPublish;
        }

        public void setIsSelfPublish(int isSelfPublish) {
            IsSelfPublish = isSelfPublish;
        }

        public int getVipLevel() {
            return VipLevel;
        }

        public void setVipLevel(int vipLevel) {
            VipLevel = vipLevel;
        }

        public int getViewCount() {
            return ViewCount;
        }

        public void setViewCount(int viewCount) {
            ViewCount = viewCount;
        }

        // 处理会员等级
        public void handlerVipLevel(ImageView iv, ShimmerFrameLayout sf) {
            // sf.stopShimmer() is called first on every path, and levels 5 and 6 then also call sf.startShimmer(). Keep
            // this order so startShimmer() always follows stopShimmer() for those levels.
            sf.stopShimmer();
            // Each level 1 to 6 picks the image one below it, e.g. VipLevel 3 sets ic_shop_level2;
            // every shown case also sets VISIBLE itself, so an ImageView hidden by an earlier call
            // for level 0 appears again.
            switch (getVipLevel()) {
                case 1:
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.ic_shop_level0);
                    break;
                case 2:
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.ic_shop_level1);
                    break;
                case 3:
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.ic_shop_level2);
                    break;
                case 4:
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.ic_shop_level3);
                    break;
                // Only the two top levels start the shimmer, so for levels 1 to 4 and the default
                // the effect stays stopped.
                case 5:
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.ic_shop_level4);
                    sf.startShimmer();
                    break;
                case 6:
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.ic_shop_level5);
                    sf.startShimmer();
                    break;
                // Covers 0, negatives and anything above 6: the badge is hidden and its image
                // resource is left as it was.
                default:
                    iv.setVisibility(View.GONE);
                    break;
            }
        }

        // 判断是否有保证金了
        public boolean hasBond() {
            // Only 1 counts; 0, 2 or -1 all return false.
            return isBond == 1;
        }

        /**
         * Copies ProxyId into Id, ProxyName into Title, and Detail and ImgList; a null FollowBean
         * leaves all fields at defaults, so Id is 0 and the strings are null. VipLevel stays 0
         * either way, so handlerVipLevel hides the badge for items built here.
         */
        public FansProxyItemsBean(FollowBean followBean) {
            if (followBean != null) {
                Id = followBean.ProxyId;
                Title = followBean.ProxyName;
                Detail = followBean.Detail;
                ImgList = followBean.ImgList;
            }
        }

        /**
         * Leaves every field at its default: ints 0, strings null.
         */
        public FansProxyItemsBean() {
        }
    }
}
