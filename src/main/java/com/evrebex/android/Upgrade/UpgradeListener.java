package com.evrebex.android.Upgrade;

/**
 * Interface of upgrade.
 */
public interface UpgradeListener {

    /**
     * Called when upgrade is cancelled.
     */
    void onUpgradeCancel();

    /**
     * Called when upgrading.
     */
    void onSilentUpgrade();

    /**
     * Called when upgrade is failed.
     */
    void onUpgradeFailure();

    /**
     * No need to update.
     */
    void noNeedToUpgrade();
}
