/*
 * Holds one user's membership state, price packages and sharing fields as a serializable object
 * with public fields, and turns that state into display text. initMemberText chooses among a trial
 * branch, a paid-member branch and a non-member branch, and fills three TextViews. It takes the
 * remaining-days line from getMemberTimeLeft. useNoLimit leaves the limit to TrialUtils and reads
 * -1 as unlimited.
 */
package com.belnetia.pluginbase.model;

import android.text.Html;
import android.widget.TextView;

import app.util.TrialUtils;

import java.io.Serializable;
import java.util.List;

public class VipDataRect implements Serializable {

    public int vipLevel;
    public int Hisvip;

    public String wbu;

    public int IsFree;

    public int status;

    /**
     * Starts at 1 rather than the int default of 0, so an instance that never receives this field
     * keeps 1.
     */
    public  int ispf=1;



    public static class ProductPrice implements Serializable{
        public int id;//套餐ID
        public int productId;//产品Id
        public String priceName;//产品套餐价格名
        public String desc;//产品套餐描述
        public int validDays;//有效天数
        public int vipLevel;//vip类型
        public double originalAliPrice;//原支付宝支付价格
        public double originalWxPrice;//原微信支付价格
        public double aliPrice;//支付宝支付价格
        public double wxPrice;//微信支付价格
        public boolean recommend;// 是否为推荐套餐项
    }
    public List<ProductPrice> prices;//相关产品套餐价格信息


    public List<HProductButton> buttonHideInfos;
    public int Ismprd;
    public int Ishhrd;
    public int Isissue;
    public int HHIsissue;
    public int TopCount;

    public String nickname; //用户微信昵称
    public String qrfile;   //二维码图片地址
    public String shareurl;

    public String smfday;
    /**
     * Read by getMemberTimeLeft through initMemberText; a negative value is shown as expired,
     * while 0 still shows as 0 days left.
     */
    public int leftDays;//剩余天数

    public String invitationCode;//当前用户的邀请码
    public int isusesharecode;
    public String sharetip;
    public String sharecontent;
    public String BatchSendUrl;

    /**
     * Checked before vipLevel in initMemberText, so the trial text wins even when vipLevel is 1 or
     * more.
     */
    public boolean isTrial;

    public boolean localData;



    public VipDataRect() {
    }


    /**
     * 最大试用次数为 -1 时表示不受限制
     */
    public static boolean useNoLimit(int isVip, int Hisvip, int funcType) {
        // funcType and isVip are passed in that order; a limit of, say, 3 yields false, and only
        // -1 yields true.
        int maxCount = TrialUtils.getMaxTrialCount(funcType, isVip);
        return maxCount == -1;
    }


    @Override
    public String toString() {
        // Several labels differ from the field names: status prints as state, vipLevel as IsVip,
        // nickname as wxname, leftDays as mfday and invitationCode as ussharecode; prices and
        // buttonHideInfos are left out.
        return "VipDataRect{" +
                "IsFree=" + IsFree +
                ", state=" + status +
                ", IsVip=" + vipLevel +
                ", Hisvip=" + Hisvip +
                ", Ismprd=" + Ismprd +
                ", Ishhrd=" + Ishhrd +
                ", Isissue=" + Isissue +
                ", HHIsissue=" + HHIsissue +
                ", wxname='" + nickname + '\'' +
                ", qrfile='" + qrfile + '\'' +
                ", shareurl='" + shareurl + '\'' +
                ", mfday=" + leftDays +
                ", smfday='" + smfday + '\'' +
                ", ussharecode='" + invitationCode + '\'' +
                ", isusesharecode=" + isusesharecode +
                ", sharetip='" + sharetip + '\'' +
                ", sharecontent='" + sharecontent + '\'' +
                '}';
    }


    public static String getVipStringType(int vipType) {
        return "VIP";
    }


    public static String getMemberTimeLeft(int leftDays) {
        // Example: -1 gives the expired text, while 5 gives the remaining-period text ending in
        // 5天.
        if (leftDays < 0) {
            return "会员已到期";
        }

        return "会员剩余使用期限：" + leftDays +"天";
    }

    /**
     * vipData and all three views are dereferenced without checks, so none may be null; every
     * branch sets all three views.
     */
    public static void initMemberText(VipDataRect vipData, TextView tvHomeVipLevel, TextView tvHomeVipDsp, TextView tvHomeVipBtn) {
        String vipDsp;
        String btnText = "立即开通";


        if (vipData.isTrial) { //试用会员
            vipDsp = getMemberTimeLeft(vipData.leftDays);
            btnText = "立即开通";
            tvHomeVipLevel.setText(Html.fromHtml("试用<font color=\"#FF0000\">会员</font>特权使用中"));
        } else if (vipData.vipLevel >= 1) { //会员
            vipDsp = getMemberTimeLeft(vipData.leftDays);
            btnText = "继续购买";

            tvHomeVipLevel.setText(Html.fromHtml("您已开通会员"));
        } else { //非会员
            // Only this branch's description carries a font tag, which is why the description is
            // always passed through Html.fromHtml; the button keeps its default text here.
            vipDsp = "开通会员最低<font color=\"#FF0000\">0.27元/天</font>,畅享会员特权";
            tvHomeVipLevel.setText(Html.fromHtml("您当前暂未开通会员"));
        }

        tvHomeVipDsp.setText(Html.fromHtml(vipDsp));

        tvHomeVipBtn.setText(btnText);
    }



}
