/*
 * Drives the free-data recharge screen. loadRechargeData reads last month's traffic, the cached
 * phone number and provider, and the exchange config, then publishes one RechargeViewData with
 * button state, alert text and money amounts. selectProvider and selectMatchingProvider change
 * that same object. queryProviders asks the server which operator owns a number and selects the
 * matching provider, while recharge validates input, sends an encrypted request and records
 * success in TrafficCacheStore. Results reach the UI through rechargeData and toastMessage.
 * loadRechargeData must run first, because provider selection is ignored while rechargeData is
 * empty.
 */
package net.calnevio.store.viewmodel;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.account.FormValidator;
import app.api3.RechargeApi;
import app.json2.JsonParser;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.CountryProvider;
import net.calnevio.store.ahacomponent.bean.GcmEncryptResult;
import net.calnevio.store.ahacomponent.util.GcmEncryptor;
import net.calnevio.store.bean.NetworkProvider;
import net.calnevio.store.bean.NetworkProviderResponse;
import net.calnevio.store.bean.RechargeViewData;
import net.calnevio.store.bean.StatisticTrafficConfig;
import net.calnevio.store.bean.TrafficCheckBean;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.util.DateUtil;
import net.calnevio.store.widget.TrafficCacheStore;
import net.calnevio.store.widget.TrafficManager;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import retrofit2.Call;

public class RechargeViewModel extends ViewModel {


    /**
     * Maps server error codes to message string resources; in both request callbacks, any code
     * missing from the map falls back to the generic recharge error.
     */
    public Map<String, Integer> errorMessages = new HashMap<>();

    private MutableLiveData<RechargeViewData> rechargeData;
    public MutableLiveData<Integer> toastMessage ;

    /**
     * The last phone number sent to queryProviders, used to skip repeat lookups for the same
     * number.
     */
    private String queriedPhone = null;

    /**
     * Cached result of getRechargeState: -1 until first computed, then 0 or 1 for the life of this
     * view model.
     */
    private int rechargeState = -1;

    /**
     * The same three provider objects are returned by getNetworkProviders and stored as the
     * selection, and their isSelected flags are rewritten in place.
     */
    private final List<NetworkProvider> networkProviders = Arrays.asList(
            new NetworkProvider("MTN", "MTN", R.mipmap.icon_traffic_2, false),
            new NetworkProvider("9mobile", "9MOBILE", R.mipmap.icon_traffic_3, false),
            new NetworkProvider("Airtel", "AIRTEL", R.mipmap.icon_traffic_4, false)
    );

    public RechargeViewModel() {
        rechargeData = new MutableLiveData<>();
        toastMessage = new MutableLiveData<>();
        // Two codes share the repeat-recharge message; these three are the only codes with
        // specific text.
        errorMessages.put("7001",R.string.repeat_recharge_error);
        errorMessages.put("7002",R.string.repeat_recharge_error);
        errorMessages.put("7012",R.string.un_support_recharge_error);
    }

    /**
     * Operator codes are compared in upper case, so an operatorCode of 9mobile selects the 9MOBILE
     * entry. Only the first match is applied, and nothing changes when no entry matches or
     * rechargeData is still empty.
     */
    private void selectMatchingProvider(NetworkProviderResponse networkProviderResponse) {
        if (networkProviderResponse == null || networkProviders == null || networkProviderResponse.operatorCode == null) {
            return;
        }
        for (NetworkProvider provider : networkProviders) {
            if (provider == null || provider.code == null) {
                continue;
            }
            boolean isMatched = Objects.equals(provider.code.toUpperCase(), networkProviderResponse.operatorCode.toUpperCase());
            if (isMatched) {
                selectProvider(provider);
                return;
            }
        }
    }

    public boolean isValidPhone(String phone) {
        return FormValidator.isValidPhoneNumber(phone);
    }

    // "1" when this month's traffic can still be recharged, "0" otherwise
    public String getRechargeState() {
        // Computed once: the state is 0 if last month's usage was under 60 MB or if the recharge
        // flag under the DateUtil.getLastMonthIndex() key is set. A later successful recharge does
        // not reset it.
        if (rechargeState == -1) {
            boolean hasRecharged = TrafficCacheStore.getTrafficCache().getBoolean(String.format("key.recharge.traffic.month_%d", DateUtil.getLastMonthIndex()), false);
            boolean trafficNotEnough = TrafficManager.getInstance().getLastMonthTrafficMB() < 60;
            if (trafficNotEnough || hasRecharged) {
                rechargeState = 0;
            } else {
                rechargeState = 1;
            }
        }
        return rechargeState + "";
    }

    /**
     * Marks a provider selected only if its name equals the current selection's name; with no view
     * data yet, the flags are returned as last left.
     */
    public List<NetworkProvider> getNetworkProviders() {
        RechargeViewData data = rechargeData.getValue();
        if (data == null) {
            return networkProviders;
        }
        for (NetworkProvider provider : networkProviders) {
            if (data.selectedNetworkProvider != null) {
                provider.isSelected = Objects.equals(provider.name, data.selectedNetworkProvider.name);
            } else {
                provider.isSelected = false;
            }

        }
        return networkProviders;
    }


    public MutableLiveData<Integer> getToastMessage() {
        return toastMessage;
    }

    public MutableLiveData<RechargeViewData> getRechargeData() {
        return rechargeData;
    }

    /**
     * Falls back to the first provider, MTN, only before any data is loaded; once data exists,
     * this returns null when nothing is selected.
     */
    public NetworkProvider getSelectedProvider() {
        RechargeViewData data = rechargeData.getValue();
        if (data != null) {
            return data.selectedNetworkProvider;
        }
        return networkProviders.get(0);
    }

    /**
     * Checks run in order and stop at the first failure: phone format, then a non-empty provider,
     * then at least 60 MB (62914560 bytes).
     */
    public void recharge(String phoneNumber, String selectedNetworkProvider, long trafficBytes) {
        if (!FormValidator.isValidPhoneNumber(phoneNumber)) {
            toastMessage.setValue(R.string.check_phone_number);
            return;
        }
        if (TextUtils.isEmpty(selectedNetworkProvider)) {
            toastMessage.setValue(R.string.check_service_provider);
            return;
        }
        if (trafficBytes < 60 * 1024 * 1024) {
            toastMessage.setValue(R.string.check_recharge_traffic);
            return;
        }

        AhaRequestBody body = new AhaRequestBody();
        body.put("phoneNum", phoneNumber);
        body.put("serviceProvider", selectedNetworkProvider);
        // Requests are capped at 20 GiB (21474836480 bytes); the long literal 20L keeps the
        // multiplication from overflowing int.
        long finalTrafficBytes = Math.min(trafficBytes, 20L * 1024 * 1024 * 1024);
        body.put("data", finalTrafficBytes);
        GcmEncryptResult result = GcmEncryptor.encrypt(body);
        RechargeApi api = HttpClientFactory.create(RechargeApi.class);
        // The callback runs later, with phoneNumber and selectedNetworkProvider captured so that a
        // success can be saved for the next load.
        api.freeDataRecharge(result.requestFormat).enqueue(new ResultCallback<Object>() {
            @Override
            public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> response) {
                if (BaseResponse2.isSuccess(response)) {
                    // On success the number and provider are cached for loadRechargeData to
                    // prefill, and the month flag set here makes later loads disable the button.
                    TrafficCacheStore.getTrafficCache().putString("key.recharge.traffic.phone.number", phoneNumber);
                    TrafficCacheStore.getTrafficCache().putString("key.recharge.traffic.network.provider", selectedNetworkProvider);
                    TrafficCacheStore.getTrafficCache().putBoolean(String.format("key.recharge.traffic.month_%d", DateUtil.getLastMonthIndex()), true);
                    // A null toast value signals success to observers rather than a message.
                    toastMessage.setValue(null);
                    // 充值成功后记录充值时间
                    try {
                        // The timestamp goes into a separate per-month JSON entry before
                        // TrafficManager starts its check; an exception here is caught so the
                        // success state already saved stays.
                        TrafficCheckBean trafficCheckBean = new TrafficCheckBean();
                        trafficCheckBean.rechargeTimestamp = System.currentTimeMillis();
                        TrafficCacheStore.getTrafficCache().putString(
                                String.format(
                                        "key.recharge.traffic.month.recharge.check_%d",
                                        DateUtil.getLastMonthIndex()
                                ),
                                new JsonParser().toJson(trafficCheckBean));
                        TrafficManager.getInstance().startTrafficCheck();
                    } catch (Exception e) {

                    }
                } else {
                    // A null response or code ends without any toast.
                    if (response == null || response.getCode() == null) {
                        return;
                    }
                    Integer errorMessage = errorMessages.get(response.getCode());
                    if (errorMessage != null) {
                        toastMessage.setValue(errorMessage);
                    } else {
                        toastMessage.setValue(R.string.recharge_error);
                    }
                }
            }
        });
    }

    /**
     * Only a number that differs from the last queried one triggers a request. queriedPhone is
     * updated before the response arrives, so a failed lookup is not retried for the same number.
     */
    public void queryProviders(String phoneNumber) {
        if (Objects.equals(queriedPhone, phoneNumber)) {
            return;
        }
        queriedPhone = phoneNumber;
        AhaRequestBody body = new AhaRequestBody();
        body.put("countryCode", CountryProvider.getCountryCode());
        body.put("nationalPhoneNo", phoneNumber);
        GcmEncryptResult result = GcmEncryptor.encrypt(body);
        RechargeApi api = HttpClientFactory.create(RechargeApi.class);
        api.queryOperatorCode(result.requestFormat).enqueue(new ResultCallback<NetworkProviderResponse>() {
            @Override
            public void handleResult(Call<BaseResponse2<NetworkProviderResponse>> call, BaseResponse2<NetworkProviderResponse> response) {
                // The matched provider is applied through selectProvider, which needs rechargeData
                // to hold a value already.
                if (BaseResponse2.isSuccess(response) && response != null) {
                    NetworkProviderResponse networkProviderResponse = response.getData();
                    selectMatchingProvider(networkProviderResponse);
                } else {
                    if (response == null || response.getCode() == null) {
                        return;
                    }
                    Integer errorMessage = errorMessages.get(response.getCode());
                    if (errorMessage != null) {
                        toastMessage.setValue(errorMessage);
                    } else {
                        toastMessage.setValue(R.string.recharge_error);
                    }
                }
            }
        });

    }

    /**
     * Returns without publishing when the traffic config is missing, so observers keep their
     * previous value.
     */
    public void loadRechargeData(Context context, String queryPhoneNumber) {
        boolean hasRecharged = TrafficCacheStore.getTrafficCache().getBoolean(String.format("key.recharge.traffic.month_%d", DateUtil.getLastMonthIndex()), false);
        RechargeViewData data = new RechargeViewData();
        StatisticTrafficConfig statisticTrafficConfig = TrafficManager.getInstance().getStatisticTrafficConfig();
        data.statisticTrafficConfig = statisticTrafficConfig;
        if (statisticTrafficConfig == null) {
            return;
        }
        // A saved provider name is matched by name; if a name is saved but matches no entry, the
        // selection stays null. With nothing saved, the previous data's selection is kept, or MTN
        // before any data.
        if (data.selectedNetworkProvider == null) {
            String lastNetworkProvider = TrafficCacheStore.getTrafficCache().decodeString("key.recharge.traffic.network.provider");
            if (!TextUtils.isEmpty(lastNetworkProvider)) {
                for (NetworkProvider provider : networkProviders) {
                    if (provider != null && Objects.equals(provider.name, lastNetworkProvider)) {
                        data.selectedNetworkProvider = provider;
                        break;
                    }
                }
            } else {
                data.selectedNetworkProvider = getSelectedProvider();
            }
        }
        // Last month's usage in MB decides the branch below; in the disabled branch, it is
        // replaced by the non-WiFi figure for display.
        double trafficRealMB = TrafficManager.getInstance().getLastMonthTrafficMB();
        data.lastPhoneNumber = TrafficCacheStore.getTrafficCache().decodeString("key.recharge.traffic.phone.number");
        // An explicit query number overrides the cached one for both display and validation.
        if (TextUtils.isEmpty(queryPhoneNumber)) {
            data.phoneNumber = data.lastPhoneNumber;
        } else {
            data.phoneNumber = queryPhoneNumber;
        }


        // The button is disabled when usage is under 60 MB or the month's recharge flag is set.
        // The alert is then chosen by re-checking the replaced non-WiFi value, so a recharged user
        // with little non-WiFi traffic sees the shortage message.
        if (trafficRealMB < 60 || hasRecharged) {
            trafficRealMB = TrafficManager.getInstance().getNotWifiTrafficMB();
            data.rechargeBtnEnable = false;
            data.canRecharge = false;
            data.btnTextColor = R.color.btn_disable_text_color_recharge_traffic;
            data.rechargeBtnBackgroundResId = R.drawable.shape_fill10_r99;
            if (trafficRealMB < 60) {
                data.alertResId = R.string.traffic_not_enough_recharge;
            } else {
                data.alertResId = R.string.recharge_traffic_next_month;
            }
            data.alertResColorId = R.color.color_text2;
            data.forMonthTextResId = R.string.for_next_moth;

        } else {
            data.forMonthTextResId = R.string.for_this_moth;
            data.canRecharge = true;
            // Above 2048 MB a warning is shown, and the payable amount below is capped at 2048 MB.
            if (trafficRealMB > 2048) {
                data.alertResId = R.string.traffic_more_max_recharge;
                data.alertResColorId = R.color.color_error;
            }
            // The button enables only for a valid displayed number (queryPhoneNumber or the saved one).
            if (isValidPhone(data.phoneNumber)) {
                data.rechargeBtnEnable = true;
                data.btnTextColor = R.color.white;
                data.rechargeBtnBackgroundResId = R.drawable.shape_fill_instant_button_primary_r99;
            } else {
                data.rechargeBtnEnable = false;
                data.btnTextColor = R.color.btn_disable_text_color_recharge_traffic;
                data.rechargeBtnBackgroundResId = R.drawable.shape_fill10_r99;
                data.phoneNumberErrorResId = R.string.check_phone_number;
            }
        }
        // Example with exchangeRate 0.5 and 3000 MB: the full value is 1500.00, while the payable
        // amount floors min(2048, 3000) times 0.5 to 1024.
        double trafficMoney = trafficRealMB * statisticTrafficConfig.exchangeRate;
        int payTrafficMoney = (int) Math.floor(Math.min(2048, trafficRealMB) * statisticTrafficConfig.exchangeRate);

        String trafficMoneyStr = statisticTrafficConfig.currency + String.format("%.2f", trafficMoney);
        String payTrafficMoneyStr = statisticTrafficConfig.currency + payTrafficMoney;
        // Only the currency prefix gets the smaller absolute text size.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(payTrafficMoneyStr);
        int textSize = (int) context.getResources().getDimension(R.dimen.recharge_traffic_money_currency);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
        spannableString.setSpan(sizeSpan, 0, statisticTrafficConfig.currency.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        data.realTrafficMoney = spannableString;


        String realTrafficStr = TrafficManager.getInstance().formatTraffic(trafficRealMB);

        SpannableStringBuilder realTrafficAlertString = new SpannableStringBuilder(realTrafficStr + " ≈ " + trafficMoneyStr);
        // Over the cap, only the traffic text before the ≈ sign takes the error color.
        if (trafficRealMB > 2048) {
            int errorColor = context.getResources().getColor(R.color.color_error);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(errorColor);
            realTrafficAlertString.setSpan(colorSpan, 0, realTrafficStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            data.realTrafficData = realTrafficAlertString;
        } else {
            data.realTrafficData = realTrafficAlertString;
        }
        // The rule line shows the value of 100 MB, floored to a whole number: a rate of 0.5 gives
        // 50.
        int rateTrafficMoney = (int) Math.floor(100 * statisticTrafficConfig.exchangeRate);
        String rateTrafficMoneyStr = statisticTrafficConfig.currency + String.format("%d", rateTrafficMoney);
        String rulesTail = context.getResources().getString(R.string.rules);
        data.ruleText = rulesTail + "100MB" + " ≈ " + rateTrafficMoneyStr;
        rechargeData.setValue(data);
    }

    /**
     * Changes the current data object in place and republishes it; ignored until loadRechargeData
     * has set a value.
     */
    public void selectProvider(NetworkProvider networkProvider) {
        RechargeViewData data = rechargeData.getValue();
        if (data == null) {
            return;
        }
        data.selectedNetworkProvider = networkProvider;
        rechargeData.setValue(data);
    }
}
