/*
 * Stand-in for DeltaDNA's network request (com.deltadna.android.sdk.net.DDNANetReq), which is not
 * served: it carries the server's answer.
 */
package com.deltadna.android.sdk.net;

import org.json.JSONObject;

public class DDNANetReq {
	private final JSONObject response;

	public DDNANetReq(JSONObject response) {
		this.response = response;
	}

	public JSONObject responseData() {
		return response;
	}
}
