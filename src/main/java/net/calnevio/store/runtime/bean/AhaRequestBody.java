package net.calnevio.store.runtime.bean;

import java.util.HashMap;

/**
 * JSON body of the store's POST requests: named values sent as one flat object. put returns the
 * body itself so that calls chain.
 */
public class AhaRequestBody extends HashMap<String, Object> {

    @Override
    public AhaRequestBody put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    public AhaRequestBody pageSize(int pageSize) {
        return put("pageSize", pageSize);
    }

    public AhaRequestBody pageNum(int pageNum) {
        return put("pageNum", pageNum);
    }
}
