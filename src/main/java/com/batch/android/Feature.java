package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * Represents a feature, which can have a string value
 * 
 */
@KeepAnnotation
public final class Feature extends Item
{
	private static final long serialVersionUID = 1L;
	
	private String value;
	/**
	 * Zero or any negative value marks the feature as lifetime; see isLifetime().
	 */
	private long ttl = 0;

	public Feature(String idRef, String bundleRef, String pValue)
	{
		// Features built without a ttl are lifetime features.
		this(idRef, bundleRef, pValue, 0);
	}

	public Feature(String idRef, String bundleRef, String pValue, long ttl)
	{
		super(idRef, bundleRef);
		this.value = pValue;
		this.ttl = ttl;
	}
	
	/**
	 * @return the feature's value, or null if it is undefined
	 * 
	 * @see #hasValue()
	 */
	public String getValue()
	{
		return value;
	}
	
	/**
	 * @return true if the feature has a string value, false otherwise
	 */
	public boolean hasValue()
	{
		// An empty string still counts as a value; only null means undefined.
		return value != null;
	}

	/**
	 * If the Feature is lifetime or not
	 * lifetime means ttl<=0
	 * @return Boolean lifetime
	 */
	public boolean isLifetime(){
		return ttl <= 0;
	}

	/**
	 * The time validity of the feature
	 * if ttl <= 0 then this feature is a lifetime
	 * @return long ttl, validity of the feature
	 */
	public long getTTL(){
		return ttl;
	}
}
