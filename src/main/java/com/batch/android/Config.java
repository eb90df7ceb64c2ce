package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

@KeepAnnotation
public final class Config
{
    protected String apiKey;
    /**
     * Both identifiers may be used unless the setters turn them off.
     */
    protected boolean canUseAndroidId = true;
    protected boolean canUseAdvertisingId = true;

    /**
     * Constructor
     * @param apiKey Batch api key.
     */
    public Config(String apiKey)
    {
        this.apiKey = apiKey;
    }

    /**
     * Set whether Batch can use the Android ID
     * <p>
     *     Default: true.
     * </p>
     * @return Batch API Config
     */
    public Config setCanUseAndroidID(boolean canUseAndroidID) {
        this.canUseAndroidId = canUseAndroidID;

        // Returning this allows chaining, e.g. new
        // Config(key).setCanUseAndroidID(false).setCanUseAdvertisingID(false).
        return this;
    }

    /**
     * Set whether Batch can use the advertising ID
     * <p>
     *     Default: true.
     * </p>
     * @return Batch API Config
     */
    public Config setCanUseAdvertisingID(boolean canUseAdvertisingID) {
        this.canUseAdvertisingId = canUseAdvertisingID;

        return this;
    }

}
