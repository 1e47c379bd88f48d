/*
 * Collects device and app identity. The country and language from LocaleInfo and the OS release
 * are read when the object is built, while the package name, version code and version name are
 * fixed constants.
 */
package net.calnevio.store.bean;

import android.os.Build;

import net.calnevio.store.ahacomponent.LocaleInfo;

public class Body {

    public final String country;
    public final String language;
    public final String osVersion;
    public final String packageName;
    public final int versionCode;
    public final String versionName;

    public Body() {
        this.country = LocaleInfo.getCountry();
        this.language = LocaleInfo.getLanguage();
        this.osVersion = Build.VERSION.RELEASE;
        this.packageName = "net.calnevio.store";
        this.versionCode = 3101;
        this.versionName = "V5.2.1.2";
    }
}
