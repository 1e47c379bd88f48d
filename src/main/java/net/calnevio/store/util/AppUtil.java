package net.calnevio.store.util;

import com.transsion.core.CoreUtil;

import app.context.AppContext;

/**
 * Start-up of the vendor core SDK: hands it the application before the components start.
 */
public final class AppUtil {
    public static final AppUtil instance = new AppUtil();

    private AppUtil() {
    }

    public void init() {
        CoreUtil.init(AppContext.getApplication());
    }
}
