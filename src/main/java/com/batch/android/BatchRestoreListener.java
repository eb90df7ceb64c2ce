package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

import java.util.List;

/**
 * Callback used by Batch to notify restore result
 * 
 */
@KeepAnnotation
public interface BatchRestoreListener
{
	/**
	 * Called when the restore is successful
	 * 
	 * <p>The given list of {@link Feature} contains the list of already redeemed features.</p>
	 * 
	 * @param redeemedFeatures List of already redeemed features
	 */
	void onRestoreSucceed(List<Feature> redeemedFeatures);
	
	/**
	 * Called when the restore has failed<br/>
	 * 
	 * @param failReason	Type of fail occurred during restore
	 * 
	 * @see FailReason
	 */
	void onRestoreFailed(FailReason failReason);
}
