/*
 * Public fields filled once by the constructor, which takes the four values in field order; they
 * stay writable afterwards.
 */
package com.belnetia.wsapp.model;

/**
 * 购买后的产品数据模型
 */
public class PayProductModel {
	public String orderId;
	public String productName;
	public String price;
	public int    payType;

	public PayProductModel(String orderId,String productName,String price,int payType){
		this.orderId=orderId;
		this.productName=productName;
		this.price=price;
		this.payType=payType;
	}
}
