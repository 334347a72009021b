/*
 * Endpoint paths that BaseModel's aq prefixes with the API base address. StoreBindModel also uses
 * them as suffixes to match each reply to its request.
 */
package com.jalvara.android.yabest.model;

/**
 * 接口地址, 相对于服务器的根地址
 */
public class ProtocolConst {
	public static final String STOREINFO = "store/info";
	public static final String STOREBIND = "store/bind";
	public static final String ADSGETBUYCODE = "ads/get";
	public static final String STORELISTNEAR = "store/near";
}
