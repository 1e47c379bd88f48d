/*
 * Supplies phone country codes for a user-edit screen from the local phone code table.
 * queryPhoneCode picks an initial code on a background thread, trying a given id, then a code and
 * mcc pair, then the device's mobile country code, and posts the first match; selectPhoneCode
 * later posts the user's pick into that same LiveData. loadPhoneCodeItems lists every stored code
 * as select items paired with the position of the selected one. Both LiveData objects are created
 * lazily and reused, so repeated calls return the same instance.
 */
package net.calnevio.store.repo.impl;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import list.ListItem;

import app.config.DaoProvider;
import app.context.AppContext;

import net.calnevio.store.R;
import net.calnevio.store.bean.PhoneCode;
import net.calnevio.store.table.PhoneCodeTable;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.NumberParser;

public class ModifyUserRepoImpl {

    private MutableLiveData<PhoneCode> phoneCodeLiveData;
    private MutableLiveData<Pair<Integer, List<ListItem<?>>>> phoneCodeListLiveData;

    private Pair<Integer, List<ListItem<?>>> buildSelectedItems(List<PhoneCode> phoneCodeSub, PhoneCode selectedSub) {
        return buildItems(R.layout.item_phone_code_select_vh, phoneCodeSub, selectedSub);
    }

    @Nullable
    private static PhoneCodeTable getDefaultPhoneCodeTable() {
        // Configuration.mcc is 0 when the device reports none, so the lookup key becomes "0".
        String mcc = "" + AppContext.getApplication().getResources().getConfiguration().mcc;
        return DaoProvider.getDaos().getPhoneCodeDao().getByMcc(mcc);
    }

    @NonNull
    private MutableLiveData<Pair<Integer, List<ListItem<?>>>> getPhoneCodeListLiveData() {
        if (phoneCodeListLiveData == null) {
            phoneCodeListLiveData = new MutableLiveData<>();
        }
        return phoneCodeListLiveData;
    }

    @Nullable
    public static PhoneCodeTable findPhoneCodeById(@Nullable Integer selectId) {
        if (selectId == null) {
            return null;
        }
        return DaoProvider.getDaos()
                .getPhoneCodeDao()
                .getById(selectId);
    }

    @NonNull
    private MutableLiveData<PhoneCode> getPhoneCodeLiveData() {
        if (phoneCodeLiveData == null) {
            phoneCodeLiveData = new MutableLiveData<>();
        }
        return phoneCodeLiveData;
    }

    private void postPhoneCodeItems(@NonNull MutableLiveData<Pair<Integer, List<ListItem<?>>>> liveData, PhoneCode selectedVal) {
        List<PhoneCodeTable> tmpList = DaoProvider.getDaos().getPhoneCodeDao().getAll();
        List<PhoneCode> phoneCodeSub = PhoneCode.phoneCodeTableToPhoneCode(tmpList);
        Pair<Integer, List<ListItem<?>>> newValue = buildSelectedItems(phoneCodeSub, selectedVal);
        liveData.postValue(newValue);
    }

    @NonNull
    private Pair<Integer, List<ListItem<?>>> buildItems(int layoutId, @Nullable List<PhoneCode> phoneCodeSub, @Nullable PhoneCode selectedSub) {
        // Null or empty input gives a null position and an empty list.
        if (phoneCodeSub == null || phoneCodeSub.isEmpty()) {
            return Pair.create(null, Collections.emptyList());
        }

        int length = phoneCodeSub.size();
        List<ListItem<?>> itemList = new ArrayList<>(length);
        Integer pos = null;
        for (int i = 0; i < length; i++) {
            PhoneCode child = phoneCodeSub.get(i);
            // Selection flags are set only when a selection is given; pos ends at the last item
            // whose id matches, or stays null. Example: a selected code matching the item at index
            // 2 of 3 gives position 2.
            if (selectedSub != null) {
                child.selected = selectedSub.id == child.id;
                if (child.selected) {
                    pos = i;
                }
            }
            ListItem<PhoneCode> listItem = new ListItem<>(layoutId, child);
            itemList.add(listItem);
        }
        return Pair.create(pos, itemList);
    }


    public LiveData<PhoneCode> queryPhoneCode(@Nullable Integer initId, @Nullable String defPcc, @Nullable String defMcc) {
        MutableLiveData<PhoneCode> result = getPhoneCodeLiveData();
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                PhoneCodeTable initTable = null;
                if (initId != null) {
                    initTable = DaoProvider.getDaos()
                            .getPhoneCodeDao()
                            .getById(initId);
                } else if (!TextUtils.isEmpty(defPcc) && !TextUtils.isEmpty(defMcc)) {
                    // Unparseable text becomes -1 and skips this lookup, falling through to the
                    // device default.
                    int pcc = NumberParser.parseInt(defPcc, -1);
                    int mcc = NumberParser.parseInt(defMcc, -1);
                    if (pcc >= 0 && mcc >= 0) {
                        initTable = DaoProvider.getDaos()
                                .getPhoneCodeDao()
                                .getByPccAndMcc(pcc, mcc);
                    }
                }

                if (initTable == null) {
                    initTable = getDefaultPhoneCodeTable();
                }

                // When no lookup finds a row, nothing is posted and the LiveData keeps its
                // previous value.
                if (initTable != null) {
                    PhoneCode val = PhoneCode.phoneCodeTableToPhoneCode(initTable, null);
                    result.postValue(val);
                }
            }
        });
        return result;
    }

    public LiveData<Pair<Integer, List<ListItem<?>>>> loadPhoneCodeItems(PhoneCode phoneCode) {
        MutableLiveData<Pair<Integer, List<ListItem<?>>>> result = getPhoneCodeListLiveData();
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                postPhoneCodeItems(result, phoneCode);
            }
        });
        return result;
    }

    public void selectPhoneCode(PhoneCode selected) {
        MutableLiveData<PhoneCode> liveData = getPhoneCodeLiveData();
        // Uses postValue so callers on any thread can select; observers of queryPhoneCode's result
        // receive it.
        liveData.postValue(selected);
    }
}
