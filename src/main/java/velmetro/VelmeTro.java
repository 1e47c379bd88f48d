/*
 * Bridge endpoints for ad actions, each forwarding its call to an AdDelegate once one is set.
 * Every endpoint reads the delegate under this object's lock. If none is set yet, it queues a
 * Runnable that repeats the same call and returns, so the caller gets no immediate result.
 * setDelegate installs the delegate and hands the queue to ThreadUtils. Each replayed call then
 * runs the endpoint again, revalidating its input and re-reading the delegate.
 */
package velmetro;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import annotations.BridgeMethod;
import annotations.BridgeParam;

import net.calnevio.store.ad.AdBreakRequest;
import net.calnevio.store.ad.AdDelegate;
import net.calnevio.store.thread.ThreadUtils;

import callback.BridgeCallback;

/**
 * 广告桥
 */
public class VelmeTro {

    /**
     * Guarded by this object's monitor together with pending. This means a call cannot be queued
     * after setDelegate has already drained the queue.
     */
    private AdDelegate delegate;
    private final List<Runnable> pending = new ArrayList<>();

    @BridgeMethod(path = "/ad/adBreak")
    public void adBreak(AdBreakRequest request, final BridgeCallback callback) {
        if (request == null) {
            throw new IllegalArgumentException("no request params");
        }
        // Arrays.binarySearch gives a correct answer only if AdDelegate.SUPPORTED_TYPES is sorted.
        // Validation runs before queuing, so bad input throws to the caller even when no delegate
        // is set.
        if (request.type == null
                || Arrays.binarySearch(AdDelegate.SUPPORTED_TYPES, request.type) < 0) {
            throw new IllegalArgumentException("not support " + request.type + " type adBreak");
        }
        AdDelegate targetDelegate;
        synchronized (this) {
            targetDelegate = delegate;
            if (targetDelegate == null) {
                pending.add(() -> adBreakDeferred(request, callback));
                return;
            }
        }
        // The delegate is called outside the lock, so a slow or re-entrant delegate call does not
        // block other bridge calls or setDelegate.
        targetDelegate.adBreak(request, callback);
    }

    @BridgeMethod(path = "/ad/closeAdBreak")
    public void closeAdBreak() {
        AdDelegate targetDelegate;
        synchronized (this) {
            targetDelegate = delegate;
            if (targetDelegate == null) {
                pending.add(this::closeAdBreak);
                return;
            }
        }
        targetDelegate.closeAdBreak();
    }

    @BridgeMethod(path = "/ad/closeBanner")
    public void closeBanner() {
        AdDelegate targetDelegate;
        synchronized (this) {
            targetDelegate = delegate;
            if (targetDelegate == null) {
                pending.add(this::closeBanner);
                return;
            }
        }
        targetDelegate.closeBanner();
    }

    @BridgeMethod(path = "/ad/closeEventObserver")
    public void closeEventObserver(@BridgeParam("appKey") final String appKey,
                                   final BridgeCallback callback) {
        AdDelegate targetDelegate;
        synchronized (this) {
            targetDelegate = delegate;
            if (targetDelegate == null) {
                pending.add(() -> closeEventObserverDeferred(appKey, callback));
                return;
            }
        }
        targetDelegate.closeEventObserver(appKey, callback);
    }

    @BridgeMethod(path = "/ad/showBanner")
    public void showBanner(@BridgeParam("appKey") final String appKey,
                           final BridgeCallback callback) {
        AdDelegate targetDelegate;
        synchronized (this) {
            targetDelegate = delegate;
            if (targetDelegate == null) {
                pending.add(() -> showBannerDeferred(appKey, callback));
                return;
            }
        }
        targetDelegate.showBanner(appKey, callback);
    }

    @BridgeMethod(path = "/ad/showAdFn", scheduler = 1)
    public void showReward(@BridgeParam("adShowToken") String adShowToken) {
        // A null or empty token is rejected at once, before any queuing.
        if (TextUtils.isEmpty(adShowToken)) {
            throw new IllegalArgumentException("ad show token is empty");
        }
        AdDelegate targetDelegate;
        synchronized (this) {
            targetDelegate = delegate;
            if (targetDelegate == null) {
                pending.add(() -> showRewardDeferred(adShowToken));
                return;
            }
        }
        targetDelegate.showReward(adShowToken);
    }

    /**
     * Pending calls are copied and cleared under the lock, then submitted in queue order outside
     * it. If the new delegate is null, each replayed call finds no delegate and queues itself
     * again, so the queue persists until a non-null delegate arrives.
     */
    public void setDelegate(AdDelegate delegate) {
        List<Runnable> callbacks;
        synchronized (this) {
            this.delegate = delegate;
            callbacks = new ArrayList<>(pending);
            pending.clear();
        }
        // replay the calls queued while no delegate was set
        for (Runnable callback : callbacks) {
            if (callback == null) {
                continue;
            }
            ThreadUtils.execute(callback);
        }
    }

    /**
     * Replay goes back through the public endpoint, so it gets the same checks and delegate lookup
     * as a live call.
     */
    private void adBreakDeferred(AdBreakRequest request, BridgeCallback callback) {
        adBreak(request, callback);
    }

    private void closeEventObserverDeferred(String appKey, BridgeCallback callback) {
        closeEventObserver(appKey, callback);
    }

    private void showBannerDeferred(String appKey, BridgeCallback callback) {
        showBanner(appKey, callback);
    }

    private void showRewardDeferred(String adShowToken) {
        showReward(adShowToken);
    }
}
