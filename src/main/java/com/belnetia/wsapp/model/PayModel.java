/*
 * Plain request fields. toString labels vipLevel as VipType and leaves out productPriceId
 * entirely.
 */
package com.belnetia.wsapp.model;

/**
 * 请求支付的数据模型
 */
public class PayModel  {
	public int docid;
	public int payType;
	public int vipLevel;
	public String price;
	public int productPriceId;

	@Override
	public String toString() {
		return "[PayType=" + payType + ", VipType=" + vipLevel + ", price=" + price + ", docid=" + docid + "]";
	}
}
