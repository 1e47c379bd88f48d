/*
 * Receives install results for one InstallParameter. Result codes at or below -100 lead to
 * reportInstalled, 0 and -1 lead to nothing, and any other code parses the install key to supply
 * the package name when none was passed.
 */
package net.calnevio.store.utils;

import android.content.Context;
import android.text.TextUtils;

import install.InstallListener;

import net.calnevio.store.util.Md5Util;

public class InstallCallback implements InstallListener {
    public final InstallParameter parameter;

    public InstallCallback(InstallParameter parameter) {
        this.parameter = parameter;
    }

    @Override
    public void onInstall(Context context, String s, String pkg, int resultCode, String resultStr) {
        if (resultCode <= -100) {
            reportInstalled();
        } else if (resultCode == 0 || resultCode == -1) {

        } else {
            PackageVersion packageVersion = parseInstallKey(s);
            if (TextUtils.isEmpty(pkg)) {
                if (packageVersion == null) {
                    return;
                }
                pkg = packageVersion.packageName;
            }
        }
    }

    private void reportInstalled() {
        InstallParameter param = parameter;
        String[] paths = param.apkPaths;
        String pkg = param.packageName;
        // Hashes the APK only when exactly one path was installed; with none or several, nothing
        // is hashed.
        if (paths != null && paths.length == 1) {
            Md5Util.md5OfPath(paths[0]);
        }
    }

    // install key format: <a>_<b>_<packageName>_<versionCode>
    private static PackageVersion parseInstallKey(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // Example: "a_b_com.example.app_42" gives package com.example.app and version 42, while a
        // package name holding an underscore splits into more than four parts and yields null.
        String[] split = s.split("_");
        if (split.length != 4) {
            return null;
        }
        String pkg = split[2];
        String vc = split[3];
        Long versionCode = null;
        try {
            versionCode = Long.parseLong(vc);
        } catch (Exception e) {
            // empty
        }
        // A non-numeric version part or an empty package part gives null rather than an exception.
        if (TextUtils.isEmpty(pkg) || versionCode == null) {
            return null;
        }
        return new PackageVersion(pkg, versionCode);
    }

    private static class PackageVersion {
        private final String packageName;
        private final long versionCode;

        private PackageVersion(String packageName, long versionCode) {
            this.packageName = packageName;
            this.versionCode = versionCode;
        }
    }
}
