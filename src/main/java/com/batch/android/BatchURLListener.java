package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * Callback used by Batch to notify code redemption result
 * 
 */
@KeepAnnotation
public interface BatchURLListener
{
	/**
	 * Called when a url containing a code is found
	 * 
	 * @param url url that was found
	 */
	public void onURLWithCodeFound(String url);

	/**
	 * Called when the code redemption is successful
	 * 
	 * @param brokenURL url which caused this callback to be called (can be null)
	 * @param offer Offer corresponding to the code
	 */
	public void onURLCodeSuccess(String brokenURL, Offer offer);
	
	/**
	 * Called when the code redemption has failed
	 * 
	 * @param brokenURL url which caused this callback to be called (can be null)
	 * @param failReason Type of fail occurred during redemption
	 * @param errorInfo  Optional - Additional information about the error
	 * 
	 * @see FailReason
	 */
	public void onURLCodeFailed(String brokenURL, FailReason failReason, CodeErrorInfo errorInfo);
}
