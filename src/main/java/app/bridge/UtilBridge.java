/*
 * Bridge methods for clipboard copy, dark-mode status, network type queries and listening, URL
 * routing and text sharing. Most read the container from the BridgeContext and act only when it is
 * an AppCompatActivity, returning false or a failure result otherwise. pageRouter instead falls
 * back to the application context, and darkModel and the synchronous network query need no
 * container.
 */
package app.bridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.context.AppContext;

import app.route.RouteRequest;

import net.calnevio.store.ahacomponent.view.BaseActivity;

import net.calnevio.store.bridgecore.BridgeResult;

import network.NetworkMonitor;

import annotations.BridgeMethod;
import annotations.BridgeParam;

import callback.BridgeCallback;
import callback.BridgeContext;

public class UtilBridge {

  /**
   * Returns true once the text is set as a plain-text clip under the label; a missing clipboard
   * service or any exception yields false.
   */
  public static boolean copyToClipboard(Context context, String label, String text) {
    try {
      ClipboardManager manager =
          (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      if (manager == null) {
        return false;
      }
      ClipData clip = ClipData.newPlainText(label, text);
      manager.setPrimaryClip(clip);
      return true;
    } catch (Exception e) {
    }
    return false;
  }

  @BridgeMethod(path = "/util/copy")
  public static boolean copy(BridgeContext context, @BridgeParam("label") String label, @BridgeParam("content") String content) {
    try{
      Object objectContext = context.getContainer();
      AppCompatActivity containerContext = null;
      if(objectContext instanceof AppCompatActivity){
        containerContext = (AppCompatActivity) objectContext;
      }
      if (containerContext == null) {
        return false;
      }
      return copyToClipboard(containerContext,label,content);
    }catch (Exception e){
    }
    return false;
  }

  /**
   * Returns 2 when BaseActivity reports night mode for the application, 1 otherwise.
   */
  @BridgeMethod(path = "/status/dark")
  public static int darkModel() {
    return BaseActivity.isNightMode(AppContext.getApplication()) ? 2 : 1;
  }

  /**
   * Results on each change are sent with true and the no-activity failure with false. With no
   * activity, the callback gets a single failure with code -1 and no observer is registered.
   */
  @BridgeMethod(path = "/listener/net" ,scheduler = 1)
  public static void netListener(final BridgeContext context ,final BridgeCallback callback) {
    Object objectContext = context.getContainer();
    AppCompatActivity containerContext = null;
    if(objectContext instanceof AppCompatActivity){
      containerContext = (AppCompatActivity) objectContext;
    }
    if (containerContext == null) {
      callback.onResult(new BridgeResult.Builder().fail(-1, "no activity"),false);
      return;
    }

    NetworkMonitor.observe(containerContext, new Observer<Integer>() {

      // Starts at 0, so a first network type of 0 is never reported. The observed Integer is
      // ignored in favour of a fresh getNetType() read, and a result is sent only when that
      // differs from the last one sent.
      private int lastNetType;

      @Override
      public void onChanged(Integer integer) {
        int currentNet =  NetworkMonitor.getNetType();
        if (currentNet == lastNetType){
          return;
        }
        lastNetType = currentNet;
        callback.onResult(new BridgeResult.Builder().put("net",currentNet).build(),true);
      }
    });
  }

  @BridgeMethod(path = "/listener/netSync")
  public static int netListener() {
    return NetworkMonitor.getNetType();
  }

  /**
   * A URL whose scheme equals AppContext.getScheme() goes through RouteRequest, using the activity
   * if there is one and the application otherwise, and its result is returned. Any other scheme
   * opens an ACTION_VIEW intent in the browsable category with component and selector cleared.
   * NEW_TASK is needed for the application context to start it. Parse or start failures return
   * false.
   */
  @BridgeMethod(path = "/router/page")
  public static boolean pageRouter( @BridgeParam("url") String url,BridgeContext context) {
    if (context == null) {
      return false;
    }
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    try {
      Uri uri = Uri.parse(url);
      String routerScheme = uri.getScheme();
      Object objectContext = context.getContainer();
      if (TextUtils.equals(routerScheme, AppContext.getScheme())) {
        boolean navSuccess = false;
       if (objectContext instanceof AppCompatActivity){
         navSuccess = new RouteRequest.Builder(objectContext).navigateToUrl(url);
       }else {
         navSuccess = new RouteRequest.Builder(AppContext.getApplicationOrNull()).navigateToUrl(url);
       }
        return navSuccess;
      } else {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (objectContext instanceof AppCompatActivity){
          ((AppCompatActivity)objectContext).startActivity(intent);
        }else {
          AppContext.getApplication().startActivity(intent);
        }
      }

    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Sends content as EXTRA_TEXT through a chooser titled with title; only an AppCompatActivity
   * container can launch it, and true means the chooser was started.
   */
  @BridgeMethod(path = "/util/share")
  public static boolean share( BridgeContext context,@BridgeParam("content") String content, @BridgeParam("title") String title) {
    Object objectContext = context.getContainer();
    Activity containerContext = null;
    if(objectContext instanceof AppCompatActivity){
      containerContext = (Activity)objectContext;
    }
    if (containerContext == null) {
      return false;
    }
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.setType("*/*");
    shareIntent.putExtra(Intent.EXTRA_TEXT, content);
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    containerContext.startActivity(Intent.createChooser(shareIntent, title));
    return  true;
  }
}
