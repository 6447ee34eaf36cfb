/* Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the client's options. Only the scan span
 * changes what the stand-in does; the fix is the device's own, with no mode, datum conversion or address. */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int mScanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	/** Below 1000 ms: one fix per start; otherwise a fix every span until stop. */
	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
