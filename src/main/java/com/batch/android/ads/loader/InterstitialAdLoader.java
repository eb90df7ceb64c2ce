/*
 * Keeps interstitial ads for each placement up to date and picks one to show. Constructing the
 * loader and each use or dismissal queue a placement request on the inherited single-thread
 * executor, so requests run one after another. A successful reply is applied through
 * onPlacementsReceived once the runtime is READY; that replaces the ad maps and starts resource
 * downloads that mark ads ready. findBestAd checks module capping, then placement capping, then
 * returns the first listed ad that passes its own capping and is ready, optionally removing it so
 * it is not picked twice.
 */
package com.batch.android.ads.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.batch.android.FailReason;
import com.batch.android.WebserviceLauncher;
import com.batch.android.ads.AdFormat;
import com.batch.android.ads.BaseAd;
import com.batch.android.ads.DataSource;
import com.batch.android.ads.InterstitialAd;
import com.batch.android.capping.CappingConfig;
import com.batch.android.capping.CappingManager;
import com.batch.android.capping.ModuleType;
import com.batch.android.log.Logger;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.runtime.RuntimeState;
import com.batch.android.runtime.StateAction;
import com.batch.android.util.PlacementKeys;
import com.batch.android.webservice.listener.PlacementResult;
import com.batch.android.webservice.listener.PlacementWebserviceListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Class handling refresh of ads & resources
 */
public final class InterstitialAdLoader extends AbstractAdLoader {

    /**
     * Used cap config
     *
     * @param dataSource
     */
    public InterstitialAdLoader(@NonNull DataSource dataSource, final AbstractAdLoader oldLoader) {
        super(dataSource, oldLoader);

        // The first refresh names no placement; it is queued after the superclass has copied the
        // old loader's placement list, so the request carries those placements.
        refreshPlacements(null);
    }

    /**
     * Called after an ad format was used
     * @param adToRemove Ad to be removed
     * @param placement placement
     */
    @Override
    public void onAdUsed(@NonNull BaseAd adToRemove, @NonNull final String placement) {
        // Only interstitial-format ads trigger a refresh here; onAdDismissed refreshes for any ad.
        if (adToRemove.getFormat() == AdFormat.INTERSTITIAL) {
            RuntimeManager.getInstance().runWhen(RuntimeState.READY, new Runnable() {
                @Override
                public void run() {
                    // The runnable may run after destroy(), whose executor shutdown would reject
                    // new tasks, so a finished loader skips the refresh.
                    if (!isFinished()) {
                        refreshPlacements(placement);
                    }
                }
            });
        }
    }

    @Override
    public void onAdDismissed(@NonNull BaseAd ad, @NonNull final String placement) {
        RuntimeManager.getInstance().runWhen(RuntimeState.READY, new Runnable() {
            @Override
            public void run() {
                if (!isFinished()) {
                    refreshPlacements(placement);
                }
            }
        });
    }

    //region Webservice system

    /**
     * Start a refresh task to get new placements & ads
     */
    private void refreshPlacements(@Nullable final String placement) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // buildState() is evaluated inside the executor task, so the cappings and ad ids
                // sent reflect the lists when the request starts, not when it was queued.
                WebserviceLauncher.createPlacementWebservice(RuntimeManager.getInstance(), placements, placement, buildState(), true, AdFormat.INTERSTITIAL, new PlacementWebserviceListener() {
                    @Override
                    public void onSuccess(@NonNull PlacementResult result) {
                        // onPlacementsReceived needs the runtime context for resource syncing and
                        // downloads, so applying the result waits for READY.
                        RuntimeManager.getInstance().runWhen(RuntimeState.READY, new Runnable() {
                            @Override
                            public void run() {
                                onPlacementsReceived(result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull FailReason reason) {
                        // A failed request is only logged; the current ad lists stay in place and
                        // nothing schedules a retry.
                        Logger.error("Error on PlacementWebservice, reason : " + reason);
                    }

                }).run();
            }
        });
    }
    //endregion

    //region Ad selection
    @Override
    public InterstitialAd findBestAd(final String placement, final boolean lockAd) {
        final AtomicReference<InterstitialAd> selected = new AtomicReference<>();

        // >>> Execute
        RuntimeManager.getInstance().execute(new StateAction() {
            @Override
            public void run(@NonNull final RuntimeState state) {
                if (state != RuntimeState.OFF) {
                    // Check module type capping
                    CappingConfig config = moduleConfigs.get(ModuleType.ADS);
                    // A failing module-level cap returns before any placement lookup, so selected
                    // stays null and the caller gets null.
                    if (config != null
                            && !CappingManager.getInstance().isMatching(RuntimeManager.getInstance().getContext(), dataSource, ModuleType.ADS, config)) {
                        Logger.debug("Module type is not matching the conditions");
                        return;
                    }

                    // Check format/placement capping
                    config = placementConfigs.get(PlacementKeys.build(placement, AdFormat.INTERSTITIAL));
                    if (config != null
                            && !CappingManager.getInstance().isMatching(RuntimeManager.getInstance().getContext(), dataSource, config, AdFormat.INTERSTITIAL, placement)) {
                        Logger.debug("Format/placement are not matching the conditions");
                        return;
                    }

                    List<InterstitialAd> ads = interstitialAds.get(placement);

                    // An empty list falls through the loop and also gives null; unlike native
                    // loading, an unknown placement raises no MissingPlacementException.
                    if (ads == null) {
                        // Unknown placement or no ad for this placement
                        Logger.debug("No ads are available for this placement : " + placement);
                        return;
                    }

                    // Iterate over ads to find one which matches our capping
                    for (InterstitialAd ad : ads) {
                        // List order decides: with [A matching but not yet downloaded, B matching
                        // and ready], B is chosen.
                        if (CappingManager.getInstance().isMatching(RuntimeManager.getInstance().getContext(), dataSource, ad, placement) && ad.isReady()) {
                            selected.set(ad);
                            return;
                        }
                    }
                } else {
                    // In the OFF state nothing is selected, so the method returns null.
                    Logger.debug("Find best ad for placement called in state OFF");
                }
            }
        });
        // <<< Execute

        if (selected.get() == null) {
            Logger.debug("No ads matching conditions available for this placement : " + placement);
        } else {
            // Without lockAd the ad stays listed and a later call can return it again; with it,
            // every entry sharing its viewable id is dropped.
            if (lockAd) {
                removeInterstitialAd(selected.get());
            }
        }

        return selected.get();
    }
    //endregion

    //region Abstract

    /**
     * Get the list of the non-native ads to be retrieved
     *
     * @return the list of the non-native ads to be retrieved
     */
    @Override
    protected List<BaseAd> getAdditionalAds() {
        // Returning null makes onPlacementsReceived sync resources for the received ads only.
        return null;
    }

    //endregion
}
