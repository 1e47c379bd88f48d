/*
 * Runs a singleton SMS payment flow for Android apps. initAriesPay must run first: on a background
 * task it creates PayCore, waits for PayInitializer to supply a country code, asks for
 * READ_PHONE_STATE and loads billing points, reporting each step to StatisticsReporter. After
 * that, startRequestPay takes a payment from an Activity. The request passes through throttling,
 * permission checks and a per-SIM retry loop that ends in PayCore.startPay, with an optional
 * third-party route through ProxyPayManager. Every outcome comes back through dispatchResult as
 * one RequestDataCallBack call, shown first in a dialog or toast when GlobalCache asks for it.
 */
package com.transsion.manager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.transsion.manager.entity.OrderEntity;
import com.transsion.manager.entity.SupportPayInfoEntity;
import com.transsion.manager.inter.OrderQueryCallBack;
import com.transsion.manager.inter.QueryBillingPointCallBack;
import com.transsion.manager.inter.RequestDataCallBack;
import com.transsion.manager.inter.StatisticsSynchroListener;
import com.transsion.manager.statistics.OrderRecord;
import com.transsion.manager.statistics.StatisticsReporter;
import com.transsion.manager.utils.AppStateUtil;
import com.transsion.manager.utils.DialogUtil;
import com.transsion.manager.utils.OrderCountHelper;
import com.transsion.manager.utils.OrderMapParser;
import com.transsion.manager.utils.PermissionUtil;
import com.transsion.manager.utils.PreferenceUtil;
import com.transsion.pay.PayCore;
import com.transsion.pay.PayUtil;
import com.transsion.pay.config.PayConfig;
import com.transsion.pay.util.InitListener;
import com.transsion.pay.util.PayInitializer;
import com.transsion.proxy.ProxyPayManager;
import com.transsion.proxy.bean.ProxyOrderBean;
import com.transsion.queue.task.TaskQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AriesPayManager {
    /**
     * Result codes handed to RequestDataCallBack.payFail. Codes from 100 up come from this SDK's
     * own checks. Smaller codes are SMS sending errors, as the texts in getFailMessage show, and
     * getFailMessage shows them all as one localized SIM-card message.
     */
    public static final int OVER_DAY_OR_MONTH_LIMIT = 101;
    public static final int INVAILD_IMSI = 102;
    public static final int INVAILD_AP_ID = 103;
    public static final int INVAILD_CP_ID = 104;
    public static final int INVAILD_API_KEY = 105;
    public static final int INVAILD_CONFIGURE = 106;
    public static final int INVAILD_MONEY = 107;
    public static final int LAST_PAY_NOT_DONE = 108;
    public static final int NOT_PERMISSION_READ_PHONE_STATE = 110;
    public static final int NOT_PERMISSION_SEND_SMS = 111;
    public static final int PAY_FAIL = 112;
    public static final int PAY_CANCEL = 114;
    public static final int PAY_OVERTIME = 115;
    public static final int PAY_CONFIG_WRONG = 116;
    public static final int PAY_TOO_OFTEN = 117;
    /**
     * Sent by startPay when it runs on any thread other than the main looper's thread.
     */
    public static final int FAIL_IS_MAIN_THREAD = 100;

    /**
     * Sent by startRequestPay, startPayInternal and payWithDialog while initialized is false.
     */
    public static final int PAY_NEED_INIT = 118;

    /**
     * Set to true inside initAriesPay's background task before billing points are loaded. A pay
     * call can therefore pass the init checks while the billing point query is still running.
     */
    boolean initialized = false;

    /**
     * Record for the last request accepted by startRequestPay. Its orderNum is the value
     * startRequestPay returns.
     */
    private OrderRecord currentOrder = null;
    /**
     * Set when startRequestPay accepts a request. Cleared only after one of the three wrapped
     * callbacks has passed the result on. While it is set, new requests return null and get no
     * callback.
     */
    private boolean payInProgress = false;

    /**
     * Makes sure registerLifecycle adds its ActivityLifecycleCallbacks to the Application just
     * once.
     */
    private boolean lifecycleRegistered = false;

    /**
     * Sends a failure to StatisticsReporter for every code of 100 or more. Codes below 100 (SMS
     * send errors) are only carried on by retryPay, not reported here.
     */
    private void reportStaticCheckFail(OrderRecord record, int resultCode) {
        switch (resultCode) {
            case INVAILD_AP_ID:
            case INVAILD_CP_ID:
            case INVAILD_API_KEY:
            case OVER_DAY_OR_MONTH_LIMIT:
            case INVAILD_IMSI:
            case INVAILD_CONFIGURE:
            case INVAILD_MONEY:
            case LAST_PAY_NOT_DONE:
            case NOT_PERMISSION_SEND_SMS:
            case PAY_CANCEL:
            case PAY_OVERTIME:
            case PAY_CONFIG_WRONG:
            case PAY_TOO_OFTEN:
            case FAIL_IS_MAIN_THREAD:
                Log.i("AriesPayManager", "staticDataCheckFail:" + resultCode);
                StatisticsReporter.reportFail(record, resultCode, "");
                break;
            default:
                // Codes not listed above are still reported if they are 100 or more. For example,
                // NOT_PERMISSION_READ_PHONE_STATE (110), PAY_FAIL (112) and PAY_NEED_INIT (118)
                // all end up here.
                if (resultCode >= 100) {
                    Log.i("AriesPayManager", "staticDataCheckFail-default:" + resultCode);
                    StatisticsReporter.reportFail(record, resultCode, "");
                }
                break;
        }
    }

    /**
     * Assigned only by initAriesPay, so it is null until that background task runs. Its paying
     * flag is the lock between payAfterCheck and the callbacks that clear it.
     */
    PayCore payCore;
    /**
     * requestReadPhoneState sets this to true whatever the user answers.
     */
    private boolean permissionGranted;

    /**
     * Hands one attempt to PayCore using the stored application context. The result comes back
     * through callback.
     */
    private boolean doPay(String appId, String cpId, String apiKey, double amount, String payPoint, OrderRecord record, RequestDataCallBack callback) {
        payCore.startPay(this.context, appId, cpId, apiKey, amount, payPoint, record, callback);
        return true;
    }

    /**
     * If no SIM operator can be read, answers INVAILD_CONFIGURE at once on the calling thread
     * without asking PayCore. Otherwise passes both the given country code and the one
     * PayInitializer stored in GlobalCache.
     */
    private boolean queryBillingPoints(String appId, String cpId, String apiKey, String countryCode, QueryBillingPointCallBack callBack) {
        String op = PayUtil.getSimOperator(GlobalCache.getInstance().context);
        if (TextUtils.isEmpty(op)) {
            callBack.initPayCofigureResult(INVAILD_CONFIGURE);
            return true;
        }
        payCore.queryBillingPoints(context, appId, cpId, apiKey, countryCode, GlobalCache.getInstance().countryCode, callBack);
        return true;
    }

    /**
     * Asks for SEND_SMS, RECEIVE_SMS and READ_PHONE_STATE together. The real outcome arrives
     * through callback.
     */
    private String requestPermissions(Activity activity, PermissionUtil.PermissionCallback callback) {
        PermissionUtil.requestPermissions(activity, new String[]{
                Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_PHONE_STATE
        }, callback);
        return "success";
    }

    /**
     * Application context, set by initAriesPay and again by each startPay. PayCore calls,
     * preferences and SMS handling use it.
     */
    Context context;
    /**
     * Reads the tran_aries_sdk_version meta-data entry from the app's manifest. The result is an
     * empty string when the package lookup fails or there is no meta-data bundle, and null when
     * the bundle exists but lacks the key.
     */
    static String getSdkVersion(Context context) {
        String version = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            if (info != null && info.metaData != null) {
                version = (String) info.metaData.get("tran_aries_sdk_version");
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * One pay attempt, called by retryPay for each SIM and try. Before anything else it stores the
     * application context and caches the non-empty IDs. The permission request is repeated for
     * each attempt.
     */
    private void startPay(Activity context, String appId, String cpId, String apiKey, double amount, String payPoint, OrderRecord record, RequestDataCallBack callback) {
        this.context = context.getApplicationContext();
        //缓存查询请求信息
        this.cacheOrderIds(context, appId, cpId, apiKey);
        // Calls made off the main thread fail with FAIL_IS_MAIN_THREAD. The failure is posted back
        // to the UI thread so callbacks still arrive on it.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Log.i("AriesPayManager", "startRequestPay: is not main thread");
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.payFail(FAIL_IS_MAIN_THREAD);
                }
            });
            return;
        }
        requestPermissions(context, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                if (!doPay(appId, cpId, apiKey, amount, payPoint, record, callback)) {

                    callback.payFail(PAY_FAIL);
                }
            }

            @Override
            public void onDenied() {
                callback.payFail(NOT_PERMISSION_SEND_SMS);
            }
        });
    }

    /**
     * Prepares and runs the billing point query at the end of init. It starts the task queue,
     * bumps today's order counter, caches the IDs and clears two registry listeners before
     * querying. The result is reported to statistics and then passed to callback.
     */
    final void resetAndQuery(final Context context, final String appId, final String cpId, final String apiKey, String countryCode, final QueryBillingPointCallBack callback) {
        // An init record has no real payment, so amount -1 and pay point "-1" fill those fields.
        final OrderRecord record = OrderRecord.create(appId, cpId, apiKey, -1, "-1", GlobalCache.getInstance().countryCode);

        final QueryBillingPointCallBack resultCallback = new QueryBillingPointCallBack() {
            @Override
            public void initPayCofigureResult(int result) {
                Map params = new HashMap();
                // 1000 is the success code for init. It is reported to statistics as 0, and any
                // other value is reported as it is.
                if (result != 1000) {//表示失败了
                    StatisticsReporter.reportInit(record, "init", result, params);
                } else {
                    StatisticsReporter.reportInit(record, "init", 0, params);
                }
                callback.initPayCofigureResult(result);
            }
        };

        TaskQueue.getInstance().setContext(GlobalCache.getInstance().context);
        TaskQueue.getInstance().startQueue();
        updateOrderCount();

        // Uses the stored application context rather than the context parameter. In the init path
        // both point to the same application context.
        cacheOrderIds(this.context, appId, cpId, apiKey);
        AppComponentRegistry.getInstance().setListener(null);
        PayListenerRegistry.getInstance().setListener(null);

        queryBillingPointsInternal(context, appId, cpId, apiKey, countryCode, new QueryBillingPointCallBack() {
            @Override
            public void initPayCofigureResult(final int result) {
                // The query result is handed off through PreferenceUtil.runAsync. Statistics
                // reporting and the caller's callback then run there, not on the thread PayCore
                // answered on.
                PreferenceUtil.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.initPayCofigureResult(result);
                    }
                });
            }
        });

    }

    /**
     * Timestamps for the two 1500 ms throttles: lastPayTime for startPayInternal and
     * lastRequestTime for payWithDialog. They are static, and each starts at 0, so the first call
     * always passes.
     */
    private static long lastPayTime;
    private static long lastRequestTime;

    /**
     * Only accepted calls move lastPayTime, so the window does not slide. With calls at 0, 1000
     * and 2000 ms, the call at 1000 is dropped and the one at 2000 is accepted. A duration of 0
     * (same millisecond) or less (clock moved back) counts as not frequent. A dropped call is
     * answered with PAY_TOO_OFTEN.
     */
    private static boolean isTooFrequentPay() {
        long time = System.currentTimeMillis();
        long duration = time - lastPayTime;
        if (0 < duration && duration < 1500) {
            return true;
        }
        lastPayTime = time;
        return false;
    }

    /**
     * SMS route. It shows a loading dialog that the back key cannot close, checks the three
     * permissions in up to three stages, and then runs payAfterCheck. If every SMS attempt fails,
     * it tries the third-party route before reporting the failure.
     */
    private void payWithDialog(final Activity context, final String appId, final String cpId, final String apiKey, final double amount, final String payPoint, final OrderRecord record, final RequestDataCallBack callback) {
        if (!initialized) {
            context.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            callback.payFail(PAY_NEED_INIT);
                        }
                    }
            );
            return;
        }
        // Uses its own timestamp, so a call coming straight from startPayInternal is not stopped
        // by the pay throttle that startPayInternal just updated.
        if (isTooFrequentRequest()) {
            callback.payFail(PAY_TOO_OFTEN);
            return;
        }
        // Fills GlobalCache's context if init has not set it yet.
        if (GlobalCache.getInstance().context == null) {
            GlobalCache.getInstance().context = context.getApplicationContext();
        }

        StatisticsReporter.reportStart(record);
        try {
            registerLifecycle(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is dismissed only by payCallback, on paying, success or failure.
        final Dialog prog = DialogUtil.createLoadingDialog(context);
        prog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // Only KEYCODE_BACK is consumed. Other keys are passed on as usual.
        prog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // consume the back key so the progress dialog stays open
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        prog.show();

        // Final step of this route. It clears payCore.paying so a later payAfterCheck can run,
        // then turns the result into dialog, toast and user callback through dispatchResult. 1001
        // marks paying and 0 marks success.
        final RequestDataCallBack dispatchCallback = new RequestDataCallBack() {
            @Override
            public void onPaying(final OrderEntity orderEntity) {
                payCore.paying = false;
                dispatchResult(context, 1001, orderEntity, callback);
            }

            @Override
            public void payFail(final int resultCode) {
                payCore.paying = false;
                dispatchResult(context, resultCode, null, callback);
            }

            @Override
            public void sendSmsSuccess(final OrderEntity orderEntity) {
                payCore.paying = false;
                dispatchResult(context, 0, orderEntity, callback);
            }
        };
        // Sits between the SMS attempts and dispatchCallback. It dismisses the loading dialog and
        // handles the third-party fallback on failure.
        final RequestDataCallBack payCallback = new RequestDataCallBack() {
            @Override
            public void onPaying(OrderEntity entity) {
                prog.dismiss();
                dispatchCallback.onPaying(entity);
            }

            @Override
            public void payFail(final int resultCode) {
                // PayCore is told about the order's result before any fallback starts.
                notifyPayResult(resultCode, record.orderNum);
                prog.dismiss();

                // The fallback runs only when PayCore has a support entry for this amount. If the
                // third-party attempt fails, the caller gets the SMS failure code.
                SupportPayInfoEntity supportInfo = payCore.findSupportPayInfo(amount);
                Log.i("TranssionPay", "checkthirdPay:" + supportInfo);
                if (supportInfo != null) {
                    payThirdParty(context, appId, cpId, apiKey, amount, payPoint, record, supportInfo.mcc, supportInfo.mnc, resultCode, new RequestDataCallBack() {
                        @Override
                        public void onPaying(OrderEntity orderEntity) {
                            dispatchCallback.onPaying(orderEntity);
                        }

                        @Override
                        public void payFail(final int thirdPartyResult) {
                            // report the original SMS failure, not the third-party one
                            dispatchCallback.payFail(resultCode);
                        }

                        @Override
                        public void sendSmsSuccess(OrderEntity orderEntity) {
                            dispatchCallback.sendSmsSuccess(orderEntity);
                        }
                    });
                    return;
                }

                dispatchCallback.payFail(resultCode);
            }

            @Override
            public void sendSmsSuccess(OrderEntity orderEntity) {
                prog.dismiss();
                dispatchCallback.sendSmsSuccess(orderEntity);
            }
        };

        // Permissions are checked in three stages, each reported with its stage number: 1 before
        // asking, 2 after the system prompt, and 3 after the explanatory dialog and a second
        // prompt. Payment goes ahead once a prompt reports the permissions granted.
        int result;
        result = checkPermissions(context, 1, record);
        if (result == 0) {
            payAfterCheck(context, appId, cpId, apiKey, amount, payPoint, payCallback, record);
        } else {
            requestPermissions(context, new PermissionUtil.PermissionCallback() {
                @Override
                public void onGranted() {
                    checkPermissions(context, 2, record);
                    payAfterCheck(context, appId, cpId, apiKey, amount, payPoint, payCallback, record);
                }

                @Override
                public void onDenied() {
                    checkPermissions(context, 2, record);

                    requestPermissionWithDialog(context, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            checkPermissions(context, 3, record);
                            payAfterCheck(context, appId, cpId, apiKey, amount, payPoint, payCallback, record);
                        }

                        @Override
                        public void onDenied() {
                            int result;
                            result = checkPermissions(context, 3, record);
                            // After the last denial, the code of the first permission still
                            // missing goes to payCallback. That path also tries the third-party
                            // fallback.
                            payCallback.payFail(result);
                        }
                    });
                }
            });
        }

    }

    /**
     * Same rule as isTooFrequentPay. A call less than 1500 ms after the last accepted call is
     * refused, and only accepted calls move the timestamp.
     */
    private static boolean isTooFrequentRequest() {
        long time = System.currentTimeMillis();
        long duration = time - lastRequestTime;
        if (0 < duration && duration < 1500) {
            return true;
        }
        lastRequestTime = time;
        return false;
    }

    /**
     * Returns 0 if all three permissions are granted, otherwise the code for the first one
     * missing. sendTimes is only passed to statistics as the stage label.
     */
    final int checkPermissions(Context context, int sendTimes, OrderRecord order) {
        int result = 0;
        String[] permissions = {
                Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_PHONE_STATE
        };
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // Only SEND_SMS has its own code. A missing RECEIVE_SMS or READ_PHONE_STATE both give
            // NOT_PERMISSION_READ_PHONE_STATE. For example, SEND_SMS granted and RECEIVE_SMS
            // denied gives 110.
            if (permission.equals(Manifest.permission.SEND_SMS)) {
                result = NOT_PERMISSION_SEND_SMS;
            } else {
                result = NOT_PERMISSION_READ_PHONE_STATE;
            }
            break;
        }
        // On failure, only the matching permission report is sent. On success both are sent with
        // 0.
        if (result != 0) {
            if (result == NOT_PERMISSION_SEND_SMS) {
                StatisticsReporter.reportSmsPermission(order, result, sendTimes + "");
            } else {
                StatisticsReporter.reportPhonePermission(order, result, sendTimes + "");
            }
        } else {
            StatisticsReporter.reportSmsPermission(order, 0, sendTimes + "");
            StatisticsReporter.reportPhonePermission(order, 0, sendTimes + "");
        }
        return result;
    }

    /**
     * Maps a result code to the text shown in the result dialog or toast. Unknown codes get a
     * generic text.
     */
    private String getFailMessage(int requestCode, Activity context) {
        String message;
        switch (requestCode) {
            case 1:
                message = "Generic failure";
                break;

            case 2:
                message = "Radio off";
                break;

            case 3:
                message = "Null PDU";
                break;

            case 4:
                message = "No SIM service";
                break;

            case 5:
                message = "Reached the sending queue limit";
                break;

            case 7:
                message = "Premium short codes denied1";
                break;

            case 8:
                message = "Premium short codes denied2";
                break;
            case 1001:
                message = "Payment result is being confirmed";
                break;
            case FAIL_IS_MAIN_THREAD:
                message = "The method is not excuted on the main thread";
                break;
            case INVAILD_IMSI:
                message = "Invalid IMSI,please insert a valid sim card";
                break;
            case INVAILD_AP_ID:
                message = "Invalid AP_ID";
                break;
            case INVAILD_CP_ID:
                message = "Invalid CP_ID";
                break;
            case INVAILD_API_KEY:
                message = "Invalid API_KEY";
                break;
            case INVAILD_CONFIGURE:
                message = "Countries and operators are mismatched";
                break;
            case INVAILD_MONEY:
                message = "Invalid payment amount";
                break;
            case OVER_DAY_OR_MONTH_LIMIT:
                message = "Payment times exceed the daily or monthly limit";
                break;
            case LAST_PAY_NOT_DONE:
                message = "Previous payment is not completed yet";
                break;
            case NOT_PERMISSION_SEND_SMS:
                message = "Please grand the SEND_SMS permssion to make payment，Thank you.";
                break;
            case NOT_PERMISSION_READ_PHONE_STATE:
                message = "Please grand the READ_PHONE_STATE permssion to make payment，Thank you.";
                break;
            case PAY_FAIL: {
                message = "Payment fail";
                break;
            }
            case PAY_CANCEL: {
                message = "Payment Canceled";
                break;
            }
            case PAY_OVERTIME: {
                message = " Sending SMS timeout，Please try again";
                break;
            }
            case PAY_CONFIG_WRONG: {
                message = "Payment configuration error";
                break;
            }
            case PAY_TOO_OFTEN: {
                message = "Payments too frequent";
                break;
            }

            default:
                message = "Unknow wrong";

        }

        // Every code below 100, including 1 to 8, is replaced by the localized SIM-card message,
        // whatever text the switch picked. FAIL_IS_MAIN_THREAD is 100, so it keeps its own text.
        if (requestCode < 100) {
            message = context.getResources().getString(AriesStrings.aries_alert_pay_sim_card_wrong);
        }
        return message;
    }

    /**
     * The holder class is loaded, and the single instance built, on the first call to
     * getsInstance.
     */
    private static class SingletonHolder {
        private static final AriesPayManager INSTANCE = new AriesPayManager();
    }

    /**
     * Public entry point for a payment. It creates the order record and returns its order number
     * at once, while the payment itself runs later on the UI thread. It returns null with no
     * callback while another request is in progress, and null with PAY_NEED_INIT before init.
     */
    public synchronized String startRequestPay(final Activity activity, final String appId, final String cpId, final String apiKey, final double amount, final String payPoint, final RequestDataCallBack callback) {
        if (!initialized) {
            Log.w("TranssionPay", "need init arie");
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            callback.payFail(PAY_NEED_INIT);
                        }
                    }
            );
            return null;
        }
        if (payInProgress) {
            return null;
        }
        currentOrder = OrderRecord.create(appId, cpId, apiKey,
                amount, payPoint, GlobalCache.getInstance().countryCode);

        payInProgress = true;
        // startPayInternal shows dialogs and checks the main looper, so it is posted to the UI
        // thread even when the caller is already on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startPayInternal(activity, appId, cpId, apiKey, amount, payPoint, currentOrder,
                        new RequestDataCallBack() {
                            @Override
                            public void onPaying(OrderEntity orderEntity) {
                                callback.onPaying(orderEntity);
                                // The user callback runs first, so a new request started from
                                // inside it still sees payInProgress set and gets null.
                                payInProgress = false;
                            }

                            @Override
                            public void payFail(final int resultCode) {
                                callback.payFail(resultCode);
                                payInProgress = false;
                            }

                            @Override
                            public void sendSmsSuccess(OrderEntity orderEntity) {
                                callback.sendSmsSuccess(orderEntity);
                                payInProgress = false;
                            }
                        });
            }
        });
        return currentOrder.orderNum;
    }

    private AriesPayManager() {
    }

    public static AriesPayManager getsInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Keeps a per-day request counter in preferences as serialized data keyed by day. With no
     * stored data, or no entry for today, an entry for today is created. Otherwise today's count
     * goes up by one, for example "3" becomes "4". A stored count that is not a decimal integer
     * makes Integer.parseInt throw NumberFormatException.
     */
    private void updateOrderCount() {
        String orderData = PreferenceUtil.readOrderData(context);
        String today = Long.toString(PreferenceUtil.getCurrentDay());

        if (TextUtils.isEmpty(orderData)) {
            orderData = PreferenceUtil.createOrderData(orderData, today);
            PreferenceUtil.saveOrderData(context, orderData);
            return;
        }

        Map map = OrderMapParser.parse(orderData);
        String count = OrderCountHelper.getCount(map, today);

        if (TextUtils.isEmpty(count)) {
            orderData = PreferenceUtil.createOrderData(orderData, today);
            PreferenceUtil.saveOrderData(context, orderData);
            return;
        }
        String inCount = Integer.parseInt(count) + 1 + "";
        // The data is saved only when putCount reports that it stored the new count.
        if (OrderCountHelper.putCount(map, today, inCount)) {
            orderData = OrderCountHelper.serialize(map);
            PreferenceUtil.saveOrderData(context, orderData);
        }
    }

    /**
     * Does nothing before init. An exception from PayCore is printed and swallowed so the failure
     * path goes on to the fallback and the dialog.
     */
    private void notifyPayResult(int resultCode, String orderNum) {
        Log.i("AriesPayManager", "payResult:" + resultCode);
        if (this.payCore == null) {
            return;
        }
        try {
            this.payCore.onPayResult(orderNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only once per instance. It starts the task queue and, on each later activity resume,
     * restarts it when preferences say the queue needs a refresh. The other lifecycle callbacks
     * only log or do nothing.
     */
    private void registerLifecycle(Activity ctx) {
        if (ctx == null) {
            return;
        }
        if (lifecycleRegistered) {
            return;
        }
        TaskQueue.getInstance().setContext(ctx.getApplicationContext());
        TaskQueue.getInstance().startQueue();
        ctx.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Log.i("TranssionPay", "1");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.i("TranssionPay", "1");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                boolean isNeed = PreferenceUtil.shouldRefreshQueue(activity);
                if (isNeed) {
                    TaskQueue.getInstance().setContext(activity.getApplicationContext());
                    TaskQueue.getInstance().startQueue();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.i("TranssionPay", "1");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.i("TranssionPay", "1");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        lifecycleRegistered = true;
    }

    /**
     * Turns a result into exactly one user callback: 0 gives sendSmsSuccess, 1001 gives onPaying,
     * and anything else gives payFail. With showDialog set, the callback waits until the user
     * presses OK in the result dialog.
     */
    private void dispatchResult(final Activity context, int resultCode, OrderEntity entity, final RequestDataCallBack
            callback) {

        if (resultCode == 0) {
            if (GlobalCache.getInstance().showDialog) {
                // The dialog is given 1000, not 0, because showResultDialog treats 1000 as the
                // success code.
                showResultDialog(context, "send message success", 1000, entity,
                        callback);
            } else {
                Log.i("TranssionPay", "result-paySuccess:");
                callback.sendSmsSuccess(entity);
            }
            return;
        }
        if (resultCode == 1001) {
            if (GlobalCache.getInstance().showDialog) {
                showResultDialog(context, getFailMessage(resultCode, context), 1001, entity, callback);
            } else {
                Log.i("TranssionPay", "result-paySuccess:");
                callback.onPaying(entity);
            }
            return;
        }

        // Failures without a dialog call back first and then show a toast if showToast is set.
        String failMessage = getFailMessage(resultCode, context);
        if (GlobalCache.getInstance().showDialog) {
            showResultDialog(context, failMessage, resultCode, entity, callback);
        } else {
            callback.payFail(resultCode);
            if (GlobalCache.getInstance().showToast) {
                Toast.makeText(context, failMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Second permission attempt: an explanatory dialog that cannot be dismissed, then a fresh
     * system prompt.
     */
    final void requestPermissionWithDialog(Activity context, PermissionUtil.PermissionCallback callback) {
        showPermissionDialog(context, context.getResources().getString(AriesStrings.aries_alert_pay_need_permission), callback);
    }

    /**
     * The OK button asks again for SEND_SMS and READ_PHONE_STATE only. The stage 3 check that
     * follows still needs RECEIVE_SMS, so that permission must already be granted for the check to
     * pass.
     */
    private void showPermissionDialog(Activity context, String message, final PermissionUtil.PermissionCallback callback) {

        final String[] permissions = new String[]{
                Manifest.permission.SEND_SMS,
                Manifest.permission.READ_PHONE_STATE
        };
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.requestPermissions(context, permissions, callback);

                    }
                })
                .show();
    }

    /**
     * Last gate before the SMS attempts. If AppComponentRegistry refuses the request, it fails
     * with PAY_TOO_OFTEN. While payCore.paying is set, it fails with LAST_PAY_NOT_DONE. Otherwise
     * it sets paying and starts retryPay at SIM 0, try 0.
     */
    final void payAfterCheck(final Activity context, final String appId, final String cpId, final String apiKey,
                             final double amount, final String payPoint, final RequestDataCallBack callback, OrderRecord record) {

        if (!AppComponentRegistry.getInstance().isRequestAllowed()) {
            reportStaticCheckFail(record, PAY_TOO_OFTEN);
            callback.payFail(PAY_TOO_OFTEN);
            return;
        }

        // payCore.paying is cleared only by the callbacks in payWithDialog and startPayInternal.
        // Until one of them runs, every later payAfterCheck is refused.
        if (payCore.paying) {
            Log.i("AriesPayManager", "OnPaying: ");
            callback.payFail(LAST_PAY_NOT_DONE);
            return;
        }
        payCore.paying = true;

        SimSlotState.currentTryNum = -1;
        // The starting lastResult of 200 is not below 100, so the first failure's code replaces
        // it.
        retryPay(context, appId, cpId, apiKey, amount, payPoint, callback, record, 0, 0, 200);

    }

    /**
     * Tries every SIM in order, then starts over from SIM 0 until retryLimit passes are done. With
     * 2 SIMs and retryLimit 2, the attempts run as (sim 0, try 0), (1, 0), (0, 1), (1, 1), and the
     * failure of the last one ends the loop. A retryLimit of 0 or 1 gives a single pass.
     */
    private void retryPay(final Activity context, final String appId, final String cpId, final String apiKey, final double amount, final String payPoint, final RequestDataCallBack callback, final OrderRecord record, final int simIndex, final int tryNum, final int lastResult) {
        Log.i("TranssionPay", "retryPay:currentSimIndex:" + simIndex + ",,currentTryPayNum:" + tryNum + ",orderNum:" + record.orderNum);
        SimSlotState.currentSimIndex = simIndex;
        // Stores the slot and a 1-based attempt number in SimSlotState before the attempt starts.
        SimSlotState.currentTryNum = tryNum + 1;

        final int simNum = SimSlotState.getSimCount(context);
        final int retryLimit = GlobalCache.getInstance().retryLimit;//实际重试次数

        startPay(context, appId, cpId, apiKey, amount, payPoint, record, new RequestDataCallBack() {
            @Override
            public void onPaying(OrderEntity entity) {

            }

            @Override
            public void payFail(int resultCode) {
                Log.i("TranssionPay", "retryPay:payFail:" + resultCode + ",lastResult:" + lastResult);

                reportStaticCheckFail(record, resultCode);

                // The loop stops on the last SIM of the last pass. The next branch wraps to SIM 0
                // for another pass, and the last branch moves to the next SIM in the same pass.
                if (simIndex >= simNum - 1 && tryNum >= retryLimit - 1) {
                    // The first code below 100 (an SMS send error) is kept across attempts and
                    // reported at the end. Otherwise the latest code is reported. For example,
                    // codes 2 then 112 give 2, while 112 then 116 give 116.
                    callback.payFail(lastResult < 100 ? lastResult : resultCode);
                } else if (simIndex >= simNum - 1
                        && tryNum != retryLimit - 1
                        ) {
                    retryPay(context, appId, cpId, apiKey, amount, payPoint, callback, record, 0, tryNum + 1, lastResult < 100 ? lastResult : resultCode);
                } else {
                    retryPay(context, appId, cpId, apiKey, amount, payPoint, callback, record, simIndex + 1, tryNum, lastResult < 100 ? lastResult : resultCode);
                }
            }

            @Override
            public void sendSmsSuccess(OrderEntity entity) {
                callback.sendSmsSuccess(entity);
            }
        });
    }

    /**
     * A call inside the 1500 ms pay window fails with PAY_TOO_OFTEN. Third-party pay is tried
     * first only when it is enabled, the app is in the foreground and PayCore has a support entry
     * for the amount. Otherwise the SMS flow with the loading dialog runs.
     */
    private void startPayInternal(final Activity context, final String appId, final String cpId, final String apiKey, final double amount, final String payPoint, final OrderRecord record, final RequestDataCallBack callback) {
        if (!initialized) {
            context.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            callback.payFail(PAY_NEED_INIT);
                        }
                    }
            );
            return;
        }
        if (isTooFrequentPay()) {
            callback.payFail(PAY_TOO_OFTEN);
            return;
        }
        if (GlobalCache.getInstance().context == null) {
            GlobalCache.getInstance().context = context.getApplicationContext();
        }

        StatisticsReporter.reportStart(record);
        try {
            registerLifecycle(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // third party pay
        if (GlobalCache.getInstance().thirdPartyEnabled
                && AppStateUtil.isForeground(context)) {

            // With no support entry for the amount, the SMS route runs even though third-party pay
            // is enabled.
            SupportPayInfoEntity checkInfoEntity = payCore.findSupportPayInfo(amount);
            if (checkInfoEntity == null) {
                payWithDialog(context, appId, cpId, apiKey, amount, payPoint, record, callback);
                return;
            }

            // The third-party result goes straight to dispatchResult, with no loading dialog and
            // no SMS fallback. Each outcome clears payCore.paying first, just as dispatchCallback
            // does.
            payThirdParty(context, appId, cpId, apiKey, amount, payPoint, record, checkInfoEntity.mcc, checkInfoEntity.mnc, PAY_FAIL, new RequestDataCallBack() {
                @Override
                public void onPaying(OrderEntity entity) {
                    payCore.paying = false;
                    dispatchResult(context, 1001, entity, callback);
                }

                @Override
                public void payFail(final int resultCode) {
                    payCore.paying = false;
                    dispatchResult(context, resultCode, null, callback);
                }

                @Override
                public void sendSmsSuccess(OrderEntity orderEntity) {
                    payCore.paying = false;
                    dispatchResult(context, 0, orderEntity, callback);
                }
            });

        } else {
            payWithDialog(context, appId, cpId, apiKey, amount, payPoint, record, callback);
        }
    }

    /**
     * Starts a ProxyPayManager payment built from the amount, the order record and the MCC. It
     * maps the proxy's three outcomes onto callback.
     */
    private void payThirdParty(final Activity context, final String appId, final String cpId, final String apiKey,
                               final double amount, final String payPoint, final OrderRecord record, final String mcc, final String mnc,
                               final int resultCode,
                               final RequestDataCallBack callback) {
        ProxyOrderBean bean = new ProxyOrderBean();
        bean.amount = amount;
        bean.orderRecord = record;
        bean.mcc = mcc;

        ProxyPayManager.getInstance().startPay(context,
                bean, new ProxyPayManager.ProxyPayCallback() {
                    @Override
                    public void onFail(int code, String message) {

                        Log.i("TranssionPay", "thirdPayFail:" + code + ",message:" + message);
                        // Any proxy failure code is logged and reduced to PAY_FAIL. The caller in
                        // payWithDialog reports its own SMS code instead.
                        callback.payFail(PAY_FAIL);
                    }

                    @Override
                    public void onSuccess(OrderEntity orderEntity) {
                        callback.sendSmsSuccess(orderEntity);
                    }

                    @Override
                    public void onPaying(OrderEntity orderEntity) {
                        callback.onPaying(orderEntity);
                    }
                });
    }

    /**
     * Asks for READ_PHONE_STATE during init. Both answers set permissionGranted and run callback,
     * so init goes on to the billing point query even if the user denies.
     */
    final void requestReadPhoneState(final Context context, final Runnable callback) {
        PermissionUtil.requestPermissions(context,
                new String[]{
                        Manifest.permission.READ_PHONE_STATE
                },
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        permissionGranted = true;
                        callback.run();
                    }

                    @Override
                    public void onDenied() {
                        permissionGranted = true;
                        callback.run();
                    }
                });
    }

    /**
     * Non-cancelable result dialog. The callback runs only when OK is pressed: 1000 gives
     * sendSmsSuccess, 1001 gives onPaying, and any other code gives payFail plus an optional
     * toast.
     */
    private void showResultDialog(Context context, String message, final int resultCode, final OrderEntity entity,
                                  final RequestDataCallBack callback) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (resultCode == 1000) {
                            callback.sendSmsSuccess(entity);
                        } else if (resultCode == 1001) {
                            callback.onPaying(entity);
                        } else {
                            callback.payFail(resultCode);
                            if (GlobalCache.getInstance().showToast) {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Saves each ID only when it is non-empty, so an empty argument keeps the value stored
     * earlier.
     */
    private void cacheOrderIds(Context context, String appId, String cpId, String apiKey) {
        if(!TextUtils.isEmpty(appId)) {
            PreferenceUtil.saveAppId(context, appId);
        }

        if(!TextUtils.isEmpty(cpId)) {
            PreferenceUtil.saveCpId(context, cpId);
        }

        if(!TextUtils.isEmpty(apiKey)) {
            PreferenceUtil.saveApiKey(context, apiKey);
        }
    }

    /**
     * The context argument is not passed on. queryBillingPoints uses the stored context and
     * GlobalCache's context.
     */
    private void queryBillingPointsInternal(Context context, String appId, String cpId, String apiKey, String countryCode, final QueryBillingPointCallBack callback) {
        queryBillingPoints(appId, cpId, apiKey, countryCode, callback);
    }

    /**
     * Returns null before init, otherwise PayCore's list of supported payment entries.
     */
    public List<SupportPayInfoEntity> getCurrentSupportPayInfo() {
        if (payCore == null) {
            return null;
        }
        return payCore.getSupportPayInfoList();
    }

    /**
     * All of the work runs on PreferenceUtil.runAsync, so this returns at once and callback
     * arrives later on another thread. The order is: context and statistics, PayCore and SDK
     * version, PayInitializer country code, READ_PHONE_STATE request, and then resetAndQuery.
     */
    public synchronized void initAriesPay(final Context context, final String appId, final String cpId, final String apiKey, final QueryBillingPointCallBack callback) {
        final Context applicationContext = context.getApplicationContext();

        PreferenceUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                // A PayCore that already holds support entries counts as initialized, and 1000 is
                // reported without querying again.
                if (payCore != null
                        && payCore.getSupportPayInfoList() != null
                        && payCore.getSupportPayInfoList().size() > 0) {
                    Log.w("TranssionPay", "initAriesPay already init or initing：" + payCore.getSupportPayInfoList().size());
                    callback.initPayCofigureResult(1000);
                    return;
                }

                Log.i("TranssionPay", "initAriesPay:a:" + appId + ",c:" + cpId + ",k:" + (apiKey == null ? null : "***"));
                // Set before PayCore and the country code are ready, so the pay entry points stop
                // returning PAY_NEED_INIT from this point.
                initialized = true;

                GlobalCache.getInstance().context = applicationContext.getApplicationContext();
                StatisticsReporter.init(GlobalCache.getInstance().context);

                AriesPayManager.this.context = applicationContext.getApplicationContext();
                payCore = PayCore.getInstance();
                Log.w("TranssionPay", "initAriesPay:" + payCore);
                PayConfig.sdkVersion = getSdkVersion(applicationContext);
                // The country code from onInit is stored in GlobalCache before the query, because
                // resetAndQuery and queryBillingPoints read it there.
                PayInitializer.init(GlobalCache.getInstance().context, new InitListener() {
                    @Override
                    public void onInit(String countryCode) {

//      GlobalCache中的用户属性由这里获得
                        GlobalCache.getInstance().countryCode = countryCode;
                        requestReadPhoneState(applicationContext, new Runnable() {
                            @Override
                            public void run() {
                                // A null country code is passed, so only GlobalCache's country
                                // code carries a value into the query.
                                resetAndQuery(applicationContext, appId, cpId, apiKey, null, new QueryBillingPointCallBack() {
                                    @Override
                                    public void initPayCofigureResult(int arg0) {
                                        Log.w("TranssionPay", "initAriesPayRs:" + arg0);
                                        callback.initPayCofigureResult(arg0);
                                    }
                                });
                            }
                        });
                    }
                });

            }
        });

    }

    /**
     * Hands an incoming SMS intent to PayCore. payCore and context are set by initAriesPay, so
     * this expects init to have run.
     */
    public void onAriesPaySmsReceiver(Intent intent) {
        this.payCore.handleSms(context, intent);
    }

    /**
     * Before init it answers notExit, and with no GlobalCache context it answers onPaying.
     * Otherwise it starts the task queue and leaves the answer to PayCore.
     */
    public void queryOrderStatus(OrderEntity orderEntity, final OrderQueryCallBack callBack) {
        if (payCore == null) {
            callBack.notExit(orderEntity);
            return;
        }
        if (GlobalCache.getInstance().context == null) {
            callBack.onPaying(orderEntity);
            return;
        }

        TaskQueue.getInstance().setContext(GlobalCache.getInstance().context);
        TaskQueue.getInstance().startQueue();
        payCore.queryOrderStatus(orderEntity, callBack);
    }

    /**
     * Empty values are ignored, so this can set a custom API key but cannot clear one.
     */
    public void setCustomApiKey(String apiKey) {
        if(TextUtils.isEmpty(apiKey)) {
            return;
        }
        GlobalCache.getInstance().customApiKey = apiKey;
    }

    /**
     * Stored in a static field of StatisticsReporter, so one listener serves every caller.
     */
    public void setStatisticsSynchroListener(StatisticsSynchroListener listener) {
        StatisticsReporter.synchroListener = listener;
    }

}
