package app.bridge;

import android.os.Build;
import android.text.TextUtils;

import app.json2.m_2;

import app.context.AppContext;

import net.calnevio.store.ahacomponent.AhaComponents;
import net.calnevio.store.ahacomponent.CountryProvider;
import net.calnevio.store.ahacomponent.DeviceInfo2;
import net.calnevio.store.ahacomponent.DeviceSpecs;

import net.calnevio.store.util.DeviceUtil2;

import network.NetworkMonitor;

import annotations.BridgeMethod;

public class HeaderBridge {

  @BridgeMethod(path = "/api/headers")
  public static m_2 getRequestHeaders() {
    return new HeaderBuilder().buildHeaders();
  }

  private static class HeaderBuilder {

    public m_2 buildHeaders() {
      m_2 headers = new m_2();
      String country = CountryProvider.getCountry();
      headers.x("X-Country", country);

      String getLanguage = CountryProvider.getLanguage();
      headers.x("X-Language", getLanguage);

      String getOSVersionName = Build.VERSION.RELEASE;
      headers.x("X-OsVersion", getOSVersionName);

      int getOSVersionCode = Build.VERSION.SDK_INT;
      headers.x("X-OsCode", "" + getOSVersionCode);

      String getPackageName = AppContext.getPackageName();
      headers.x("X-PackageName", getPackageName);

      int getVersionCode = AppContext.getVersionCode();
      headers.x("X-VersionCode", "" + getVersionCode);

      String getVersionName = AppContext.getVersionName();
      headers.x("X-VersionName", getVersionName);

      String getCPUModel = DeviceSpecs.getCpuModel();
      headers.x("X-CPU", getCPUModel);

      String getGPUModel = DeviceSpecs.getGpuModel(AppContext.getApplication());
      headers.x("X-GPU", getGPUModel);

      int getDpi = DeviceSpecs.getDensity(AppContext.getApplication());
      headers.x("X-Density", "" + getDpi);

      String getSystemModel = Build.MODEL;
      headers.x("X-Model", getSystemModel);

      String ram = CountryProvider.getRam();
      headers.x("X-Ram", ram);

      String getAndroidQ = DeviceSpecs.getAndroidQ();
      headers.x("X-Q", getAndroidQ);

      String os_go = DeviceUtil2.isLowRamDevice2(AppContext.getApplication()) ? "1" : "0";
      headers.x("X-OS-GO", os_go);

      String gaId = DeviceInfo2.getGaid();
      if (!TextUtils.isEmpty(gaId)) {
        headers.x("X-Gaid", gaId);
      }

      String name = NetworkMonitor.getWifiOrCellularName();
      if (!TextUtils.isEmpty(name)) {
        headers.x("X-Net", name);
      }

      String timeZoneInfo = AhaComponents.getTimeZone();
      headers.x("X-TimeZone",timeZoneInfo);
      return headers;
    }
  }
}
