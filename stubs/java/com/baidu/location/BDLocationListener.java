/*
 * Stand-in for the location SDK's listener (a location device's SDK is not rebuilt here).
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
