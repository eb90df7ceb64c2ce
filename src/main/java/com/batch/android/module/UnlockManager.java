package com.batch.android.module;

import com.batch.android.BatchCodeListener;
import com.batch.android.BatchRestoreListener;
import com.batch.android.BatchURLListener;
import com.batch.android.BatchUnlockListener;

/**
 * Unlock offers: automatic offers, codes, launch URLs with codes and restore. (Skeleton.)
 */
public final class UnlockManager extends BatchModule {

    private static final UnlockManager instance = new UnlockManager();

    private BatchUnlockListener unlockListener;
    private BatchURLListener urlListener;

    private UnlockManager() {
    }

    public static UnlockManager getInstance() {
        return instance;
    }

    public void setUnlockListener(BatchUnlockListener listener) {
        unlockListener = listener;
    }

    public void setURLListener(BatchURLListener listener) {
        urlListener = listener;
    }

    public void redeemCode(String code, BatchCodeListener listener) {
    }

    public void restore(BatchRestoreListener listener) {
    }

    public void handleToken(String token) {
    }
}
