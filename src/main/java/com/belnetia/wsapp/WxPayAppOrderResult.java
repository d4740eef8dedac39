/*
 * Carries a signed app payment order as seven strings; Lombok generates accessors, equals,
 * hashCode, toString, a builder, and no-arg and all-args constructors.
 */
package com.belnetia.wsapp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WxPayAppOrderResult {
    private String sign;
    private String prepayId;
    private String partnerId;
    private String appId;
    private String packageValue;
    private String timeStamp;
    private String nonceStr;
}
