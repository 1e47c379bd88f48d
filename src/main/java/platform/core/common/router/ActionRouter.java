package platform.core.common.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.context.AppContext;
import app.route.RouteRequest;
import net.calnevio.store.view.activity.NewCategoryActivity;

/**
 * Opens a screen for an action or a category id: an action is a route of the app's scheme
 * (`<scheme>://<action>`, the registered route table); a category id opens that category's page
 * (NewCategoryActivity, "key.data" = the id). The calling source and extras travel along.
 */
public final class ActionRouter {

    private ActionRouter() {
    }

    public static boolean navigate(String action, Context context, Parcelable callingSource, Bundle extras) {
        return new RouteRequest.Builder(context).setCallingSource(callingSource).putExtras(extras)
                .navigateToUri(Uri.parse(AppContext.getScheme() + "://" + action));
    }

    public static boolean navigateById(int categoryId, Context context, Parcelable callingSource, Bundle extras) {
        Bundle data = new Bundle();
        data.putInt("key.data", categoryId);
        return new RouteRequest.Builder(context).setCallingSource(callingSource).putExtras(extras).putExtras(data)
                .navigateToClass(NewCategoryActivity.class);
    }
}
