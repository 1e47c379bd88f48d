/*
 * Hands a URI string from the intent's "key.data" extra to a login dialog route, with its query
 * parameters copied into a Bundle. The activity then finishes immediately, whether or not the
 * extra was present.
 */
package net.calnevio.store.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

import common.base.core.router.request.LoginDialogRequest;

import net.calnevio.store.ahacomponent.view.BaseActivity;

public class VUIDSdkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("key.data");
        if(!TextUtils.isEmpty(data)){
            LoginDialogRequest request = new LoginDialogRequest(this);
            Bundle params = parseQueryToBundle(data);
            request.withParams(params).navigate(Uri.parse(data));
        }
        finish();
    }

    /**
     * Returns an empty Bundle for empty input, and a parse error keeps whatever keys were already
     * copied. For a repeated key, only the first value is stored.
     */
    private Bundle parseQueryToBundle(String query) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(query)) {
            try {
                // 保留参数中的'+'，避免被解析成空格
                String encodeStr = query.replaceAll("\\+", "%2B");
                Uri uri = Uri.parse(encodeStr);
                Set<String> keys = uri.getQueryParameterNames();
                for (String key : keys) {
                    bundle.putString(key, uri.getQueryParameter(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bundle;
    }

}
