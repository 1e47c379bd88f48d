/*
 * At startup, reads an encoded rule list from an asset, decodes it into a JSON array and adds each
 * entry as a string to the rules of the manager from getInstance, then registers activity
 * lifecycle callbacks. A read or parse failure is logged and ends the loading, but registration
 * still runs.
 */
package rm.aa.adremover;

import OooO.LifecycleCallbacks;
import OooO00o.StringDecoder;
import OooOO0.AdRuleManager;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.calnevio.store.base.TheApplication;

import org.json.JSONArray;

public class RMApplication extends TheApplication {
    @Override
    public final void onCreate() {
        super.onCreate();
        AdRuleManager mgr = AdRuleManager.getInstance();
        // 读取 asset 中的加密规则
        try {
            InputStream in = getAssets().open(StringDecoder.decode("", ""));
            StringBuffer chunk = new StringBuffer();
            if (in != null) {
                InputStreamReader inputreader = new InputStreamReader(in);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                // Lines are joined without separators, so line breaks in the asset are dropped
                // before decoding.
                while ((line = buffreader.readLine()) != null) {
                    chunk.append(line);
                }
                in.close();
            }
            // An empty asset skips decoding and parsing and leaves the rules unchanged.
            if (!TextUtils.isEmpty(chunk.toString())) {
                String chunkJsonStr = chunk.toString();
                chunkJsonStr = StringDecoder.decode(
                        chunkJsonStr,
                        StringDecoder.decode("", "")
                );
                JSONArray data = new JSONArray(chunkJsonStr);
                for (int i = 0; i < data.length(); i++) {
                    // Entries are appended in array order, with no duplicate check here.
                    mgr.rules.add(data.getString(i));
                }
            }
        } catch (Exception ex) {
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + ex);
            ex.printStackTrace();
        }
        // 注册 Activity 生命周期回调
        registerActivityLifecycleCallbacks(
                new LifecycleCallbacks()
        );
    }
}
