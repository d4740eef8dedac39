/*
 * Serializable pair of public int fields, num and type, with no logic.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

/**
 * 请求支付的数据模型
 */
public class PayOrder implements Serializable {
	public int num;
	public int type;
}
