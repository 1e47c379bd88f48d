/*
 * Answers the /api/headers bridge call with a fresh JSON object of header values gathered from
 * locale, build, app-context, device and network helpers. HeaderBuilder holds no state and is
 * created on every call, so each request reads current values.
 */
package app.bridge;

import android.os.Build;
import android.text.TextUtils;

import app.json2.JsonObject;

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
  public static JsonObject getRequestHeaders() {
    return new HeaderBuilder().buildHeaders();
  }

  private static class HeaderBuilder {

    public JsonObject buildHeaders() {
      JsonObject headers = new JsonObject();
      String country = CountryProvider.getCountry();
      headers.addProperty("X-Country", country);

      String getLanguage = CountryProvider.getLanguage();
      headers.addProperty("X-Language", getLanguage);

      String getOSVersionName = Build.VERSION.RELEASE;
      headers.addProperty("X-OsVersion", getOSVersionName);

      int getOSVersionCode = Build.VERSION.SDK_INT;
      // Numeric values such as the SDK level, version code and density are added as strings by
      // concatenation, e.g. SDK level 33 becomes "33".
      headers.addProperty("X-OsCode", "" + getOSVersionCode);

      String getPackageName = AppContext.getPackageName();
      headers.addProperty("X-PackageName", getPackageName);

      long getVersionCode = AppContext.getVersionCode();
      headers.addProperty("X-VersionCode", "" + getVersionCode);

      String getVersionName = AppContext.getVersionName();
      headers.addProperty("X-VersionName", getVersionName);

      String getCPUModel = DeviceSpecs.getCpuModel();
      headers.addProperty("X-CPU", getCPUModel);

      String getGPUModel = DeviceSpecs.getGpuModel(AppContext.getApplication());
      headers.addProperty("X-GPU", getGPUModel);

      int getDpi = DeviceSpecs.getDensity(AppContext.getApplication());
      headers.addProperty("X-Density", "" + getDpi);

      String getSystemModel = Build.MODEL;
      headers.addProperty("X-Model", getSystemModel);

      String ram = CountryProvider.getRam();
      headers.addProperty("X-Ram", ram);

      String getAndroidQ = DeviceSpecs.getAndroidQ();
      headers.addProperty("X-Q", getAndroidQ);

      // "1" when DeviceUtil2 reports a low-RAM device, "0" otherwise.
      String os_go = DeviceUtil2.isLowRamDevice(AppContext.getApplication()) ? "1" : "0";
      headers.addProperty("X-OS-GO", os_go);

      // X-Gaid and X-Net are the only headers left out when their value is null or empty; every
      // other header is added with whatever its helper returns.
      String gaId = DeviceInfo2.getGaid();
      if (!TextUtils.isEmpty(gaId)) {
        headers.addProperty("X-Gaid", gaId);
      }

      String name = NetworkMonitor.getWifiOrCellularName();
      if (!TextUtils.isEmpty(name)) {
        headers.addProperty("X-Net", name);
      }

      String timeZoneInfo = AhaComponents.getTimeZone();
      headers.addProperty("X-TimeZone",timeZoneInfo);
      return headers;
    }
  }
}
