package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * Resource for Batch which can get quantity.
 *
 */
@KeepAnnotation
public class Resource extends Item
{
	private static final long serialVersionUID = 1L;

	private int quantity;
	
	public Resource(String pReference, String pBundleRef, int quantity) {
		super(pReference, pBundleRef);
		// Any int is accepted, including zero and negative values.
		this.quantity = quantity;
	}

	/**
	 * @return the quantity granted when redeeming the Resource
	 */
	public int getQuantity() {
		return quantity;
	}
}
