/*
 * Serializable upgrade-check result for the app and its plugin. Lombok generates the accessors,
 * toString, equals and hashCode, a builder, and both constructors. The static constants name the
 * values for the upgrade type and for plugin upgrades.
 */
package com.belnetia.pluginbase.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@ToString
@Data
@Builder
public class VersionResultBean implements Serializable {
    //升级类型
    private int upgradeType;
    //版本号
    private int versionCode;
    //版本名称
    private String versionName;
    //升级说明
    private String upgradeDesc;
    //更新时间
    public String updateTime;
    //最新版本的下载地址
    public String url;
    //最新版本的MD5值
    public String md5;
    //插件版本号
    private int pluginCode;
    //插件下载地址
    private String pluginUrl;
    //插件MD5值
    private String pluginMD5;

    //升级类型
    public static final int Upgrade_Type_None = 0;
    /**
     * Upgrade types run from 0 for none to 3 for forced; static constants are left out of
     * serialization and out of the Lombok constructors and builder.
     */
    public static final int Upgrade_Type_Sofix = 1;

    public static final int Upgrade_Type_Advice = 2;

    public static final int Upgrade_Type_Force = 3;

    //是否需要升级插件
    public static final int Upgrade_Plugin_None = 0;
    public static final int Upgrade_Plugin_Need = 1;

}
