package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;
import com.batch.android.core.offer.OfferData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Offer which was granted for a given code
 *
 */
@KeepAnnotation
public final class Offer implements Serializable
{
	private static final long serialVersionUID = 1L;

	private OfferData offerData;
	private List<Feature> features = new ArrayList<Feature>();
	private List<Resource> resources = new ArrayList<Resource>();
	private List<String> bundleReferences = new ArrayList<String>();

	/**
	 * Constructor
	 *
	 * @param offerData The offer data
	 * @param pFeatures List of features which are included into the offer
	 * @param resources List of resources which are included into the offer
	 * @param pBundleReferences List of bundle names which are included into the offer
	 */
	public Offer(OfferData offerData, List<Feature> pFeatures, List<Resource> resources, List<String> pBundleReferences)
	{
		// Required, because getOfferReference() and getOfferAdditionalParameters() read it without
		// a null check.
		if (offerData == null) {
			throw new NullPointerException("offerData==null");
		}

		this.offerData = offerData;

		// Entries are copied into this offer's own lists, so later changes to the caller's lists
		// do not show here. Null or empty input leaves an empty list, so the getters never return
		// null.
		if (pFeatures != null && !pFeatures.isEmpty())
		{
			this.features.addAll(pFeatures);
		}

		if (resources != null && !resources.isEmpty()) {
			this.resources.addAll(resources);
		}

		if (pBundleReferences != null && !pBundleReferences.isEmpty())
		{
			this.bundleReferences.addAll(pBundleReferences);
		}
	}

	/**
	 * Offer is final, so protected only widens access to this package.
	 */
	protected OfferData getOfferData() {
		return offerData;
	}

	/**
	 * @return the reference name of the offer
	 */
	public String getOfferReference()
	{
		return offerData.getReference();
	}

	/**
	 * @return the additional parameters of the offer
	 */
	public Map<String, String> getOfferAdditionalParameters() {
		// Read-only wrapper around the map OfferData returns, not a copy.
		return Collections.unmodifiableMap(offerData.getAdditionalParameters());
	}

	/**
	 * @return true if the offer contains at least one bundle, false otherwise
	 *
	 * @see #getBundleReferences()
	 */
	public boolean hasBundles()
	{
		return !bundleReferences.isEmpty();
	}

	/**
	 * @return the list of all bundle references contained into the offer
	 *
	 * @see #hasBundles()
	 */
	public List<String> getBundleReferences()
	{
		return Collections.unmodifiableList(bundleReferences);
	}

	/**
	 * @return true if the offer contains at least one feature, false otherwise
	 *
	 * @see #getFeatures()
	 */
	public boolean hasFeatures()
	{
		return !features.isEmpty();
	}

	/**
	 * Check if the Offer contains a Feature with the given reference
	 *
	 * @param reference Name of the feature
	 * @return true if the offer contains the given referenced feature, false otherwise
	 */
	public boolean containsFeature(String reference)
	{
		for(Feature feature : features)
		{
			// Item forbids null references, so a null argument simply yields false.
			if(feature.getReference().equals(reference))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * @return the list of features contained into the offer, or an empty list
	 *
	 * @see #hasFeatures()
	 */
	public List<Feature> getFeatures()
	{
		return Collections.unmodifiableList(features);
	}

	/**
	 * @return true if the offer contains at least one resource, false otherwise
	 *
	 * @see #getResources()
	 */
	public boolean hasResources() {
		return !resources.isEmpty();
	}

	/**
	 * Check if the Offer contains a Resource with the given reference
	 *
	 * @param reference Name of the resource
	 * @return true if the offer contains the given referenced resource, false otherwise
	 */
	public boolean containsResource(String reference) {
		for (Resource resource : resources) {
			if (resource.getReference().equals(reference)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @return the list of resource contained into the offer, or an empty list
	 *
	 * @see #hasResources()
	 */
	public List<Resource> getResources() {
		return Collections.unmodifiableList(resources);
	}

	/**
	 * List of all Items in the Offer (Feature + Resource)
	 *
	 * @return List of all Items given in the Offer
	 */
	public List<Item> getItems() {
		// Returns a new, modifiable list, unlike the other getters. Features come first, then
		// resources. For example, 2 features and 3 resources give 5 items, with the features at
		// indexes 0 and 1.
		List<Item> items = new ArrayList<>(resources.size() + features.size());

		items.addAll(features);
		items.addAll(resources);

		return items;
	}

	/**
	 * Check if the Offer contains an Item with the given reference
	 *
	 * @param reference Name of the item
	 * @return true if the offer contains the given referenced item, false otherwise
	 */
	public boolean containsItem(String reference) {
		// Features are checked first. A reference found in either list yields true.
		if (containsFeature(reference)) {
			return true;
		}
		return containsResource(reference);
	}
}
