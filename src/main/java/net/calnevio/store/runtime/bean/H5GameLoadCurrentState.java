/*
 * Tracks how far an H5 game load got and builds text codes for its outcome. Callers move
 * currentState through the STATE_ constants, record success or failure with setLoadResult, and set
 * an interrupt reason. getReason then returns "success" or a "fail_" code made of a stage prefix
 * and the interrupt reason, and getProgressResult maps progress and the interrupt reason to a
 * short label.
 */
package net.calnevio.store.runtime.bean;

import android.text.TextUtils;

public class H5GameLoadCurrentState {
    public static final String INTERRUPT_REASON_BLACK_LOADING = "blackLoading";
    public static final String INTERRUPT_REASON_CLOSE = "close";
    public static final String INTERRUPT_REASON_EXIT = "exit";

    public static final int STATE_NO_READY = 1;
    public static final int STATE_ZIP_START = 2;
    public static final int STATE_EXTRACT_START = 3;
    public static final int STATE_LOAD_URL_START = 4;

    public static final String RESULT_SUCCESS = "success";
    private static final String RESULT_FAILED = "fail_";
    private static final String FAILED_NO_READY = "noready_";
    private static final String FAILED_ZIP_START = "zipstart_";
    private static final String FAILED_ZIP_EXTRACT = "zipextract_";
    private static final String FAILED_LOAD_URL_START = "loadurlstart_";

    /**
     * 当前加载状态码
     */
    private int currentState = STATE_NO_READY;


    /**
     * Null means no outcome recorded yet; getReason treats that as an interrupted load.
     */
    private Boolean loadResult;
    private String failReason = RESULT_FAILED + FAILED_NO_READY;
    private String interruptReason = INTERRUPT_REASON_CLOSE;

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Progress at or above the finish value gives "done" whatever the interrupt reason; otherwise
     * "exit" maps to "exit", "blackLoading" to "bg", and any other reason, including the default
     * "close", to "kill".
     */
    public String getProgressResult(float progress, float finishProgress) {

        if (progress >= finishProgress) {
            return "done";
        }

        if (TextUtils.equals(interruptReason, INTERRUPT_REASON_EXIT)) {
            return "exit";
        }
        if (TextUtils.equals(interruptReason, INTERRUPT_REASON_BLACK_LOADING)) {
            return "bg";
        }

        return "kill";
    }

    /**
     * With no outcome recorded, this builds a failure code from the current stage and sets
     * loadResult to false, so later calls return the stored code. Example: state 3 with the
     * default reason gives "fail_zipextract_close".
     */
    public String getReason() {
        if (loadResult == null) {
            setFailReason(interruptReason);
            return failReason;
        }
        return loadResult ? RESULT_SUCCESS : failReason;
    }

    /**
     * Call only after an outcome is set, since unboxing a null loadResult throws
     * NullPointerException.
     */
    public boolean isLoadResult() {
        return loadResult;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    /**
     * Also marks the load as failed. The argument is appended after the stage prefix; an unknown
     * state uses the no-ready prefix.
     */
    public void setFailReason(String interruptReason) {

        setLoadResult(false);

        switch (currentState) {
            case STATE_ZIP_START: {
                failReason = RESULT_FAILED + FAILED_ZIP_START + interruptReason;
                break;
            }
            case STATE_EXTRACT_START: {
                failReason = RESULT_FAILED + FAILED_ZIP_EXTRACT + interruptReason;
                break;
            }
            case STATE_LOAD_URL_START: {
                failReason = RESULT_FAILED + FAILED_LOAD_URL_START + interruptReason;
                break;
            }
            case STATE_NO_READY:
            default: {
                failReason = RESULT_FAILED + FAILED_NO_READY + interruptReason;
                break;
            }
        }
    }

    public void setInterruptReason(String interruptReason) {
        // Appends only when a failure is already recorded, and each call appends again. Example:
        // "fail_zipstart_close" followed by "exit" becomes "fail_zipstart_close_exit".
        if (loadResult != null && !loadResult) {
            failReason = failReason + "_" + interruptReason;
        }
        this.interruptReason = interruptReason;
    }

    public void setLoadResult(Boolean loadResult) {
        this.loadResult = loadResult;
    }
}
