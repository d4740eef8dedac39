/*
 * Serializable holder for a reply's error number, message and data string.
 */
package com.belnetia.wsapp.web.http;

import java.io.Serializable;

public class HttpData implements Serializable {
	public int errno;
	public String errmsg;
	public String data;
}
