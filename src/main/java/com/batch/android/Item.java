package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

import java.io.Serializable;

/**
 * Describes a reward contained in an offer
 *
 */
@KeepAnnotation
public abstract class Item implements Serializable
{
	/**
	 * Keep this fixed, or data serialized with the old value will no longer deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String reference;
	private String bundleReference;
	
	public Item(String reference, String pBundleRef)
	{
		// The reference must never be null, because Offer compares references with equals(). A
		// null bundle reference means the item is not in a bundle.
		if (reference == null)
		{
			throw new NullPointerException("reference==null");
		}
		
		this.reference = reference;
		this.bundleReference = pBundleRef;
	}
	
	/**
	 * @return the item reference name
	 */
	public String getReference()
	{
		return reference;
	}
	
	/**
	 * @return true if the item is contained into a bundle, false otherwise
	 * 
	 * @see #getBundleReference()
	 */
	public boolean isInBundle()
	{
		return bundleReference != null;
	}
	
	/**
	 * @return the bundle reference name, or null
	 * 
	 * @see #isInBundle()
	 */
	public String getBundleReference()
	{
		return bundleReference;
	}
}
