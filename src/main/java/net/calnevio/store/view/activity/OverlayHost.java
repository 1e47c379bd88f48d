package net.calnevio.store.view.activity;

/** An activity that dims its content while a fragment shown over it (SilenceUpgradeFragment) is up. */
public interface OverlayHost {
    void setOverlayVisible(boolean visible);
}
