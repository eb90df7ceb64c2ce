package com.batch.android.ads.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.batch.android.BatchAdsError;
import com.batch.android.BatchNativeAd;
import com.batch.android.BatchNativeAdListener;
import com.batch.android.FailReason;
import com.batch.android.WebserviceLauncher;
import com.batch.android.ads.AdFormat;
import com.batch.android.ads.AdResources;
import com.batch.android.ads.BaseAd;
import com.batch.android.ads.DataSource;
import com.batch.android.ads.Declination;
import com.batch.android.ads.InterstitialAd;
import com.batch.android.ads.NativeAd;
import com.batch.android.ads.ResourceDescription;
import com.batch.android.capping.Cap;
import com.batch.android.capping.CappingConfig;
import com.batch.android.capping.CappingManager;
import com.batch.android.capping.MissingPlacementException;
import com.batch.android.capping.ModuleType;
import com.batch.android.log.Logger;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.runtime.RuntimeState;
import com.batch.android.runtime.StateAction;
import com.batch.android.util.PlacementKeys;
import com.batch.android.webservice.listener.PlacementResult;
import com.batch.android.webservice.listener.PlacementWebserviceListener;
import com.batch.android.webservice.listener.ResourceDownloadListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract ad loader handling ads & rich resources
 */
abstract public class AbstractAdLoader implements ResourceDownloadListener {

    /**
     * Does this loader has been destroyed
     */
    private boolean finished = false;


    /**
     * Hold the last received placement list
     */
    protected List<String> placements = new ArrayList<>();

    /**
     * Hold the last received interstitial ads
     */
    protected Map<String, List<InterstitialAd>> interstitialAds = new HashMap<>();

    /**
     * Hold the last received native ads
     */
    protected Map<String, List<NativeAd>> nativeAds = new HashMap<>();

    /**
     * Hold the last received ad module configs
     */
    protected Map<ModuleType, CappingConfig> moduleConfigs = new HashMap<>();

    /**
     * Hold the ad placements configs
     */
    protected Map<String, CappingConfig> placementConfigs = new HashMap<>();

    /**
     * Used cap config
     */
    protected DataSource dataSource;

    /**
     * Executor used to load ads and placements
     */
    protected ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Builds a loader on a given data source. Only the placement list is carried over from a
     * previous loader; ads, module configs and placement configs start empty and fill in on the
     * next placement result.
     */
    public AbstractAdLoader(@NonNull final DataSource dataSource, final AbstractAdLoader oldLoader) {
        if (dataSource == null) {
            throw new NullPointerException("dataSource==null");
        }

        this.dataSource = dataSource;

        // The old loader may be null on first creation. Its list is copied element by element, so
        // later changes to either loader's list stay separate.
        if (oldLoader != null && oldLoader.placements != null) {
            this.placements.addAll(oldLoader.placements);
        }
    }

    /**
     * Destroy this loader, it won't be valid anymore. You shouldn't call anything else in this object
     */
    public void destroy() {
        // Callbacks posted after this point check the flag and drop the listener call, so a
        // destroyed loader never reports success or failure.
        this.finished = true;
        // Tasks already queued still run to completion, but any further execute call on this
        // executor is rejected once it is shut down.
        executor.shutdown();
    }

    /**
     * Update internal ads list to set READY state on given ResourceDescription
     * @param resource ressource
     */
    protected void setResourceReady(ResourceDescription resource) {
        // The interstitial map is the single lock guarding both ad maps and the module configs, so
        // writers and readers must all take this same monitor.
        synchronized (interstitialAds) {
            Iterator<List<InterstitialAd>> listIterator = interstitialAds.values().iterator();

            while (listIterator.hasNext()) {
                List<InterstitialAd> list = listIterator.next();
                for (InterstitialAd ad : list) {
                    // Every ad sharing the resource is marked ready, not just the first one,
                    // because several ads and placements can point to one resource.
                    if (ad.getResource().equals(resource)) {
                        ad.setReady(true);
                    }
                }
            }
        }
    }

    /**
     * Remove the {@link InterstitialAd} with the same viewable id from internal ad lists
     * @param ad interstitial ad to remove
     */
    protected void removeInterstitialAd(@NonNull InterstitialAd ad) {
        synchronized (interstitialAds) {
            Iterator<List<InterstitialAd>> iterator = interstitialAds.values().iterator();
            while (iterator.hasNext()) {
                List<InterstitialAd> interstitialAdList = iterator.next();
                Iterator<InterstitialAd> adIterator = interstitialAdList.iterator();
                while (adIterator.hasNext()) {
                    BaseAd listedAd = adIterator.next();
                    // Ads are matched by viewable id rather than by reference, so an equal copy of
                    // an ad is removed as well. Every placement list is scanned, so an ad listed
                    // under two placements leaves both.
                    if (ad.getViewableId().equals(listedAd.getViewableId())) {
                        adIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Remove the {@link NativeAd} with the same viewable id from internal ad lists
     * @param ad native ad to remove
     */
    protected void removeNativeAd(@NonNull NativeAd ad) {
        synchronized (interstitialAds) {
            Iterator<List<NativeAd>> iterator = nativeAds.values().iterator();
            while (iterator.hasNext()) {
                List<NativeAd> nativeAdList = iterator.next();
                Iterator<NativeAd> adIterator = nativeAdList.iterator();
                while (adIterator.hasNext()) {
                    BaseAd listedAd = adIterator.next();
                    if (ad.getViewableId().equals(listedAd.getViewableId())) {
                        adIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Check if this loader has been finished / destroyed
     * @return true if finished
     */
    protected boolean isFinished() {
        return finished;
    }

    /**
     * Build current state of this loader to send it to API
     * @return current state object
     */
    protected JSONObject buildState() {
        // Each section has its own try, so a failure in the formats part still lets the module
        // capping be sent, and the reverse.
        JSONObject state = new JSONObject();

        JSONArray currentFormats = new JSONArray();

        try {
            // Interstitial
            JSONObject interstitialFormats = new JSONObject();
            interstitialFormats.put("code", AdFormat.INTERSTITIAL);
            JSONArray interstitialPlacements = new JSONArray();

            for (String placementReference : getInterstitialPlacements()) {
                JSONObject interstitialPlacement = new JSONObject();
                Cap cap = CappingManager.getInstance().getCap(dataSource, AdFormat.INTERSTITIAL, placementReference);

                // If no cap is stored for the placement, a fresh cap keyed by the placement and
                // format is sent in its place, so the request still carries a capping entry.
                if (cap == null) { // Sanity check
                    cap = new Cap(PlacementKeys.build(placementReference, AdFormat.INTERSTITIAL));
                }

                interstitialPlacement.put("capping", cappingToJson(cap));
                interstitialPlacement.put("modules", getInterstitialModules(placementReference));
                interstitialPlacements.put(interstitialPlacement);
            }

            interstitialFormats.put("placements", interstitialPlacements);
            currentFormats.put(interstitialFormats);

            // Native
            JSONObject nativeFormats = new JSONObject();
            nativeFormats.put("code", AdFormat.NATIVE);
            JSONArray nativePlacements = new JSONArray();

            for (String placementReference : getNativePlacements()) {
                JSONObject nativePlacement = new JSONObject();
                Cap cap = CappingManager.getInstance().getCap(dataSource, AdFormat.NATIVE, placementReference);

                if (cap == null) { // Sanity check
                    cap = new Cap(PlacementKeys.build(placementReference, AdFormat.NATIVE));
                }

                nativePlacement.put("capping", cappingToJson(cap));
                nativePlacement.put("modules", getNativeModules(placementReference));
                nativePlacements.put(nativePlacement);
            }

            nativeFormats.put("placements", nativePlacements);
            currentFormats.put(nativeFormats);

            state.put("formats", currentFormats);
        } catch (Exception e) {
            Logger.error("Error while building current state of auto load module", e);
        }

        JSONArray currentModuleCappings = new JSONArray();

        // Ads module type
        try {
            JSONObject adsCapping = new JSONObject();
            adsCapping.put("moduleType", ModuleType.ADS.toString());

            Cap cap = CappingManager.getInstance().getCap(dataSource, ModuleType.ADS);

            if (cap == null) { // Sanity check
                cap = new Cap(ModuleType.ADS);
            }

            adsCapping.put("capping", cappingToJson(cap));
            currentModuleCappings.put(adsCapping);

            state.put("moduleCappings", currentModuleCappings);
        } catch (Exception e){
            Logger.error("Error while building current state of auto load module", e);
        }

        return state;
    }

    /**
     * Get a JSON array containing all interstitial ads for given placement
     * @param placement
     * @return array
     * @throws JSONException
     */
    protected JSONArray getInterstitialModules(String placement) throws JSONException {
        JSONArray result = new JSONArray();

        synchronized (interstitialAds) {
            if (interstitialAds.get(placement) != null) {
                for (BaseAd interstitial : interstitialAds.get(placement)) {
                    result.put(adToJson(interstitial, false));
                }
            }
        }

        return result;
    }

    /**
     * Get a JSON array containing all native ads for given placement
     * @param placement
     * @return array
     * @throws JSONException
     */
    protected JSONArray getNativeModules(String placement) throws JSONException {
        JSONArray result = new JSONArray();

        // This takes the interstitial monitor on purpose, because that monitor guards the native
        // map too.
        synchronized (interstitialAds) {
            if (nativeAds.get(placement) != null) {
                for (BaseAd native_ : nativeAds.get(placement)) {
                    result.put(adToJson(native_, false));
                }
            }
        }

        return result;
    }

    /**
     * Get the current interstitial placement set
     */
    protected Collection<String> getInterstitialPlacements() {
        synchronized (interstitialAds) {
            // A copy is returned, so callers can iterate it without holding the lock.
            return new ArrayList<>(interstitialAds.keySet());
        }
    }

    /**
     * Get the current native placement set
     */
    protected Collection<String> getNativePlacements() {
        synchronized (interstitialAds) {
            return new ArrayList<>(nativeAds.keySet());
        }
    }

    /**
     * Get a JSON object from given {@link BaseAd} &amp; lock status
     * @param ad
     * @param locked
     * @throws JSONException
     */
    protected JSONObject adToJson(BaseAd ad, boolean locked) throws JSONException {
        JSONObject result = new JSONObject();

        result.put("id", ad.getId());
        result.put("viewableId", ad.getViewableId());
        result.put("locked", locked);

        return result;
    }

    /**
     * Get a JSON object from given {@link Cap}
     * @param cappingConfig
     * @throws JSONException
     */
    protected JSONObject cappingToJson(Cap cappingConfig) throws JSONException {
        JSONObject result = new JSONObject();

        result.put("daily", cappingConfig.getDaily());
        result.put("lifetime", cappingConfig.getLifetime());

        return result;
    }



    //region Public API

    public void loadAd(@NonNull final BatchNativeAd ad, @NonNull final BatchNativeAdListener listener) {
        // A flag of 0 selects the preload declination derived in findDeclination, as shown there.
        this.loadAdWithFlags(ad, listener, 0);
    }

    public void loadAdWithFlags(@NonNull final BatchNativeAd ad, @NonNull final BatchNativeAdListener listener, final int flag) {
        // The state is set synchronously on the caller's thread, before any work is queued, so the
        // ad reads LOADING at once.
        ad._setState(BatchNativeAd.State.LOADING);

        // Runs on the loader's single-thread executor, so loads and placement refreshes run one at
        // a time, in submission order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NativeAd nativeAd = null;

                try {
                    // A placement missing from the cache at this point is not an error yet. The
                    // placement refresh below may add it.
                    nativeAd = findBestNativeAd(ad.getPlacementReference());
                } catch(MissingPlacementException noData) {
                    // Empty placement, continue to find placements
                }

                // An atomic reference lets the webservice listener hand its failure reason back to
                // this thread.
                final AtomicReference<FailReason> placementsFailReason = new AtomicReference<>();

                // The last argument list passes whether this loader is an InterstitialAdLoader
                // along with the NATIVE format.
                if (nativeAd == null) {
                    // No more valid ads, refresh placements once
                    WebserviceLauncher.createPlacementWebservice(RuntimeManager.getInstance(), placements, ad.getPlacementReference(), buildState(), AbstractAdLoader.this instanceof InterstitialAdLoader, AdFormat.NATIVE, new PlacementWebserviceListener() {

                        @Override
                        public void onSuccess(@NonNull PlacementResult result) {
                            // Populate internal ad list once ready
                            RuntimeManager.getInstance().runWhen(RuntimeState.READY, new Runnable() {
                                @Override
                                public void run() {
                                    onPlacementsReceived(result);
                                }
                            });
                        }

                        @Override
                        public void onFailure(@NonNull FailReason reason) {
                            placementsFailReason.set(reason);
                            Logger.error("Error on PlacementWebservice, reason : " + reason);
                        }

                    }).run();

                    try {
                        // Only after the refresh is a missing placement reported as
                        // UNKNOWN_PLACEMENT.
                        nativeAd = findBestNativeAd(ad.getPlacementReference());
                    } catch(MissingPlacementException failToSelector) {
                        // Placement still unknown after the refresh
                        notifyLoadFailure(ad, listener, BatchAdsError.UNKNOWN_PLACEMENT);
                        return;
                    }

                    if (nativeAd == null) {
                        // A null reason means the refresh did not fail, so the placement simply
                        // has no ad that matches capping.
                        FailReason reason = placementsFailReason.get();

                        if (FailReason.NETWORK_ERROR == reason) {
                            notifyLoadFailure(ad, listener, BatchAdsError.NETWORK_ERROR);
                        } else if (reason == null) {
                            notifyLoadFailure(ad, listener, BatchAdsError.NO_AD_AVAILABLE);
                        } else {
                            notifyLoadFailure(ad, listener, BatchAdsError.UNEXPECTED_ERROR);
                        }

                        return;
                    }
                }

                // Found a native ad to load
                final Declination declination = findDeclination(flag, nativeAd.getResource());

                // If the resource is already on disk, success is reported without any download.
                if (AdResources.isAvailable(RuntimeManager.getInstance().getContext(), nativeAd.getResource(), declination)) {
                    // Ad is ready
                    notifyLoadSuccess(ad, nativeAd, listener);
                } else {
                    // Captured as a final copy because nativeAd is reassigned above and so cannot
                    // be used inside the anonymous listener.
                    final NativeAd resolvedAd = nativeAd;

                    // Ad isn't downloaded, download it now
                    WebserviceLauncher.createResourceDownload(RuntimeManager.getInstance(), nativeAd.getResource(), declination, new ResourceDownloadListener() {
                        @Override
                        public void onResourceDownloaded(@NonNull ResourceDescription resource, @NonNull Declination declination) {
                            notifyLoadSuccess(ad, resolvedAd, listener);
                        }

                        @Override
                        public void onResourceDownloadFailed(@NonNull ResourceDescription resource, @NonNull Declination declination, @Nullable FailReason reason) {
                            if (FailReason.NETWORK_ERROR == reason) {
                                notifyLoadFailure(ad, listener, BatchAdsError.NETWORK_ERROR);
                            } else {
                                notifyLoadFailure(ad, listener, BatchAdsError.UNEXPECTED_ERROR);
                            }
                        }
                    }).run();
                }
            }
        });
    }

    /**
     * Notify given listener a failure happened
     * @param ad the ad that failed
     * @param listener the listener to notify
     * @param adsError the error to send
     */
    private void notifyLoadFailure(@NonNull final BatchNativeAd ad,
                                   @NonNull final BatchNativeAdListener listener,
                                   @NonNull final BatchAdsError adsError) {
        // The state change and listener call are posted through RuntimeManager, not run on the
        // executor thread.
        RuntimeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (isFinished()) {
                    Logger.warning("Native ad loader failure callback reached while finished");
                } else {
                    ad._setState(BatchNativeAd.State.LOAD_FAILED);
                    listener.onFailToLoadNativeAd(ad, adsError);
                }
            }
        });
    }

    /**
     * Notify given listener a success happened
     * @param adToPopulate the ad to populate data for
     * @param nativeAd the ad to populate with
     * @param listener the listener to notify
     */
    private void notifyLoadSuccess(@NonNull final BatchNativeAd adToPopulate,
                                   @NonNull final NativeAd nativeAd,
                                   @NonNull final BatchNativeAdListener listener) {
        // The internal data is set before posting. If this fails, the failure path runs instead,
        // so the listener gets exactly one callback.
        try {
            adToPopulate._setInternalData(nativeAd);
        } catch (Exception e) {
            Logger.error("Error while populating native ad data", e);
            notifyLoadFailure(adToPopulate, listener, BatchAdsError.UNEXPECTED_ERROR);
            return;
        }

        RuntimeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (isFinished()) {
                    Logger.warning("Native ad loader success callback reached while finished");
                } else {
                    adToPopulate._setState(BatchNativeAd.State.READY);
                    listener.onAdReady(adToPopulate);
                }
            }
        });
    }

    /**
     * Find a declination for the given flags and a resource description
     * @param flags
     * @param resource
     * @return A declination
     */
    private Declination findDeclination(int flags, ResourceDescription resource) {
        try {
            // Find the declination to use for preloading
            Declination.Type preloadDeclinationId = Declination.Type.ALL;
            // Only flags 0 and 1 are mapped; any other value falls back to ALL. The value is ALL
            // minus the flag, so flag 0 gives ALL and flag 1 gives the type whose value is ALL
            // minus 1.
            if (flags == 0 || flags == 1) {
                // Inverse flags to get declination index
                preloadDeclinationId = Declination.Type.fromValue(Declination.Type.ALL.value - flags);
            } else {
                // Invalid flag, use all
                Logger.warning("Unknown flags ["+flags+"], fallback to ALL");
            }

            Declination preloadDeclination = resource.getDeclination(preloadDeclinationId);

            // In case we can't find the requested declination, default on all
            if (preloadDeclination == null) {
                Logger.warning("Unable to find declination for flag "+flags+". Fallback on all");
                preloadDeclination = resource.getDeclination(Declination.Type.ALL);
            }

            return preloadDeclination;
        } catch (Exception e) {
            Logger.error("Error while finding declination for flag "+flags+". Fallback on all", e);

            return resource.getDeclination(Declination.Type.ALL);
        }
    }
    //endregion

    //region Webservice system
    /**
     * Called by the web service to notify the refresh is done
     *
     * @param result fresh placements
     */
    protected void onPlacementsReceived(@NonNull PlacementResult result) {
        // Both ad maps and the module configs are replaced under one lock, so readers never see a
        // half-applied result. Placements without a given format still get an empty list, which
        // tells a known-but-empty placement apart from an unknown one.
        synchronized (interstitialAds) {
            interstitialAds.clear();
            nativeAds.clear();

            // Find all native interstitial and store them
            for (String placement : result.adsByPlacement.keySet()) {
                List<InterstitialAd> interstitialAdList = new ArrayList<>();
                List<NativeAd> nativeAdList = new ArrayList<>();

                for (BaseAd ad : result.adsByPlacement.get(placement)) {
                    if (ad.getFormat() == AdFormat.INTERSTITIAL) {
                        interstitialAdList.add((InterstitialAd) ad);
                    } else if (ad.getFormat() == AdFormat.NATIVE) {
                        nativeAdList.add((NativeAd) ad);
                    }
                    // Only interstitial & native ads are handled by this loader (~ ads format)
                }

                interstitialAds.put(placement, interstitialAdList);
                nativeAds.put(placement, nativeAdList);
            }

            moduleConfigs.clear();
            moduleConfigs.putAll(result.moduleConfigs);
        }

        // This reference is swapped outside the lock, and the new list from the result is used
        // directly rather than a copy.
        placements = result.placements;

        // Add additional ads to the list
        List<BaseAd> ads = new ArrayList<>(result.ads);
        List<BaseAd> additionalAds = this.getAdditionalAds();
        if (additionalAds != null) {
            ads.addAll(additionalAds);
        }

        // AdResources.sync receives both the result ads and any additional ads, so resources of
        // the additional ads are kept too.
        AdResources.sync(RuntimeManager.getInstance().getContext(), ads);

        // Download resources
        for (ResourceDescription res : result.resources) {
            // Preloading always uses the ALL declination. Resources already on disk are marked
            // ready at once; the others become ready in onResourceDownloaded.
            Declination preloadDeclination = res.getDeclination(Declination.Type.ALL);
            if (AdResources.isAvailable(RuntimeManager.getInstance().getContext(), res, preloadDeclination)) {
                setResourceReady(res);
            } else {
                // Download the resource
                WebserviceLauncher.launchResourceDownload(RuntimeManager.getInstance(), res, preloadDeclination,
                        this);
            }
        }
    }

    /**
     * Find an ad matching conditions for a given placement
     * @param placement
     * @return Found ad or null
     */
    private NativeAd findBestNativeAd(@NonNull final String placement) throws MissingPlacementException {
        final AtomicBoolean missingPlacement = new AtomicBoolean(false);
        final AtomicReference<NativeAd> selected = new AtomicReference<>();

        // >>> Execute
        RuntimeManager.getInstance().execute(new StateAction() {
            @Override
            public void run(@NonNull final RuntimeState state) {
                if (state != RuntimeState.OFF) {
                    // Check module type capping

                    CappingConfig config = moduleConfigs.get(ModuleType.ADS);
                    if (config != null
                            && !CappingManager.getInstance().isMatching(RuntimeManager.getInstance().getContext(), dataSource, ModuleType.ADS, config)) {
                        Logger.debug("Module type is not matching the conditions");
                        return;
                    }

                    // Check format/placement capping
                    config = placementConfigs.get(PlacementKeys.build(placement, AdFormat.NATIVE));
                    if (config != null
                            && !CappingManager.getInstance().isMatching(RuntimeManager.getInstance().getContext(), dataSource, config, AdFormat.NATIVE, placement)) {
                        Logger.debug("Format/placement are not matching the conditions");
                        return;
                    }

                    List<NativeAd> ads = nativeAds.get(placement);

                    // A null list means the placement is unknown and leads to
                    // MissingPlacementException. An empty list means it is known but has no ads,
                    // and leads to null.
                    if (ads == null) {
                        // Unknown placement
                        missingPlacement.set(true);
                        return;
                    } else if (ads.isEmpty()) {
                        // Simply no ad was available for this placement
                        return;
                    }

                    // Iterate over ads to find one which matches our capping
                    for (NativeAd ad : ads) {
                        if (CappingManager.getInstance().isMatching(RuntimeManager.getInstance().getContext(), dataSource, ad, placement)) {
                            selected.set(ad);
                            return;
                        }
                    }
                } else {
                    Logger.debug("Find best native ad for placement called in state OFF");
                }
            }
        });
        // <<< Execute

        if (missingPlacement.get()) {
            throw new MissingPlacementException();
        }

        if (selected.get() == null) {
            Logger.debug("No native ad matching conditions available for this placement : " + placement);
            return null;
        }

        // The chosen ad is removed from the cache, so a later load for the same placement cannot
        // return it again.
        removeNativeAd(selected.get());

        return selected.get();
    }
    //endregion

    //region Utility

    public BaseAd getAdById(String id, AdFormat format) {
        synchronized(interstitialAds) {
            if (format == AdFormat.INTERSTITIAL) {
                for (List<InterstitialAd> interstitialAdList : interstitialAds.values()) {
                    for (BaseAd ad  : interstitialAdList) {
                        if (ad.getId().equals(id)) {
                            return ad;
                        }
                    }
                }
            } else if (format == AdFormat.NATIVE) {
                // The native map is searched only when the format is NATIVE. Any other format
                // returns null.
                for (List<NativeAd> nativeAdList : nativeAds.values()) {
                    for (BaseAd ad  : nativeAdList) {
                        if (ad.getId().equals(id)) {
                            return ad;
                        }
                    }
                }
            }
        }

        return null;
    }

    //endregion

    //region Abstract

    /**
     * Find the next best ad for the given placement
     * @param placement
     * @param lockAd
     * @return Found ad or null
     */
    public abstract InterstitialAd findBestAd(String placement, boolean lockAd);

    /**
     * Called after an ad format was used
     * @param adToRemove Ad to be removed
     * @param placement placement
     */
    public abstract void onAdUsed(@NonNull BaseAd adToRemove, @NonNull String placement);

    /**
     * Called after an ad was dismissed
     * @param ad dismissed ad
     * @param placement placement
     */
    public abstract void onAdDismissed(@NonNull BaseAd ad, @NonNull String placement);

    /**
     * Get the list of the non-native ads to be retrieved
     * @return the list of the non-native ads to be retrieved
     */
    protected abstract List<BaseAd> getAdditionalAds();

    //endregion

    //region ResourceDownloadListener

    @Override
    public void onResourceDownloaded(@NonNull ResourceDescription resource, @NonNull Declination declination) {
        Logger.debug("Ressource downloaded : " + declination.getName());

        // Marking the resource ready waits until the runtime is READY, which matches how placement
        // results are applied.
        RuntimeManager.getInstance().runWhen(RuntimeState.READY, new Runnable() {
            @Override
            public void run() {
                setResourceReady(resource);
            }
        });
    }

    @Override
    public void onResourceDownloadFailed(@NonNull ResourceDescription resource, @NonNull Declination declination, FailReason reason) {
        Logger.debug("Ressource download fail : "+declination.getName());
    }

    //endregion
}
