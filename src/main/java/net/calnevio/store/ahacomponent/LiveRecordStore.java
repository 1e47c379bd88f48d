/*
 * Supplies the process-record library with the MMKV store that MmkvManager opens under the id
 * 'process_live_record', asking MmkvManager again on each call.
 */
package net.calnevio.store.ahacomponent;

import com.tencent.mmkv.MMKV;
import com.transsion.game.plive.MmkvProvider;

import app.storage.MmkvManager;

public class LiveRecordStore implements MmkvProvider {

    @Override
    public MMKV getMmkv() {
        return MmkvManager.open("process_live_record", 2);
    }
}
