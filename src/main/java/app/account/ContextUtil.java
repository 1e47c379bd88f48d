/*
 * Finds the FragmentActivity behind a ViewContext, and opens the terms pages or any URI in an
 * outside viewer. The three as* casts feed resolveActivity, which returns the first match among an
 * activity, a stat fragment's host and a dialog fragment's host. The two terms openers build a URL
 * and pass it to openUrl, which starts the view intent.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import app.list.BaseDialogFragment;
import app.list.BaseStatFragment;
import net.calnevio.store.ahacomponent.UrlBuilder;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.viewcomponent.ViewContext;

public class ContextUtil {
    /**
     * Returns null for any other type, and for a null viewContext, since instanceof is false for
     * null.
     */
    public static BaseActivity asAhaView(ViewContext viewContext) {
        if (viewContext instanceof BaseActivity) {
            return (BaseActivity) viewContext;
        }
        return null;
    }

    public static BaseDialogFragment asDialogFragment(ViewContext viewContext) {
        if (viewContext instanceof BaseDialogFragment) {
            return (BaseDialogFragment) viewContext;
        }
        return null;
    }

    public static BaseStatFragment asStatFragment(ViewContext viewContext) {
        if (viewContext instanceof BaseStatFragment) {
            return (BaseStatFragment) viewContext;
        }
        return null;
    }

    /**
     * Checks run in order: activity, then stat fragment, then dialog fragment. A fragment yields
     * getActivity(), which is null while it is detached, so callers must handle null.
     */
    public static FragmentActivity resolveActivity(ViewContext viewContext) {
        BaseActivity asAhaView = asAhaView(viewContext);
        if (asAhaView != null) {
            return asAhaView;
        }
        Fragment statFragment = asStatFragment(viewContext);
        if (statFragment != null) {
            return statFragment.getActivity();
        }
        Fragment dialogFragment = asDialogFragment(viewContext);
        if (dialogFragment != null) {
            return dialogFragment.getActivity();
        }
        return null;
    }

    /**
     * A null context does nothing. With base URL B and an English locale the result is B +
     * ahaGames/jump/terms?type=policy&language=en, and any exception while building or opening it
     * is dropped.
     */
    public static void openTermsPolicy(Context context) {
        if (context != null) {
            String language = Locale.getDefault().getLanguage();
            String str = UrlBuilder.getBaseUrl() + "ahaGames/jump/terms";
            try {
                openUrl(context, Uri.parse(str).buildUpon().appendQueryParameter("type", "policy").appendQueryParameter("language", language).build());
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Same as openTermsPolicy but with type=agreement.
     */
    public static void openTermsAgreement(Context context) {
        if (context != null) {
            String language = Locale.getDefault().getLanguage();
            String str = UrlBuilder.getBaseUrl() + "ahaGames/jump/terms";
            try {
                openUrl(context, Uri.parse(str).buildUpon().appendQueryParameter("type", "agreement").appendQueryParameter("language", language).build());
            } catch (Exception unused) {
            }
        }
    }

    public static void openUrl(Context context, Uri uri) {
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // NEW_TASK lets this start from a context that is not an Activity, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A failure, such as no app handling the URI, is logged instead of thrown.
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("ContextUtil", "openWebUrl->Exception: " + e.getMessage());
        }
    }
}
