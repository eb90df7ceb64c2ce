/*
 * Stand-in for DeltaDNA's request callback (com.deltadna.android.sdk.net.DDNANetReqCb), which is
 * not served.
 */
package com.deltadna.android.sdk.net;

public interface DDNANetReqCb {

	void done(DDNANetReq request);

	void progress(DDNANetReq request);

	void failed(DDNANetReq request);
}
