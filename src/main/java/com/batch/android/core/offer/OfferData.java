package com.batch.android.core.offer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The offer's own data, as the server sends it: its reference and additional parameters.
 */
public final class OfferData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String reference;
    private final HashMap<String, String> additionalParameters = new HashMap<String, String>();

    /**
     * Null parameters leave an empty map.
     */
    public OfferData(String reference, Map<String, String> additionalParameters) {
        this.reference = reference;
        if (additionalParameters != null) {
            this.additionalParameters.putAll(additionalParameters);
        }
    }

    public String getReference() {
        return reference;
    }

    public Map<String, String> getAdditionalParameters() {
        return additionalParameters;
    }
}
