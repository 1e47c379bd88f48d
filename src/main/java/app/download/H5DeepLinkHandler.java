/*
 * Builds launch intents for H5 game and web page routes. Routes to the game activity get an
 * H5GameArgument, taken either from a Game attached to the request or from the route URI's query
 * parameters. That argument is stored under key.data and the game is launched. Routes to the web
 * activity get the web.url query value under key.data. Any other component gets its intent back
 * unchanged.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import net.calnevio.store.ahacomponent.BackTargetInterceptor;
import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean.UserFromScenario;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.view.activity.H5Activity;
import net.calnevio.store.util.NumberParser;
import net.calnevio.store.viewcomponent.ComponentInfo;
import app.route.RouteRequest;

public class H5DeepLinkHandler extends BackTargetInterceptor {

    private Intent dispatchIntent(RouteRequest routeRequest, ComponentInfo componentEntry, Intent intent) {
        // Components are matched by exact class, so subclasses of either activity fall through to
        // the unchanged intent.
        Class<?> clazz = componentEntry.componentClass;
        if (clazz == H5WebGameActivity.class) {
            return handleGameIntent(routeRequest, intent);
        } else if (clazz == H5Activity.class) {
            return handleWebIntent(routeRequest, componentEntry, intent);
        }
        return intent;
    }

    /**
     * Only type 1 games are converted. Resource url, md5, size and update time are copied only
     * when the game has H5 resource info.
     */
    public static H5GameArgument toH5Argument(Game game) {
        if (game == null || game.type != 1) {
            return null;
        }
        H5GameArgument argument = new H5GameArgument(
                game.id,
                game.name,
                game.link,
                game.iconPictureLink,
                game.themePictureLink,
                game.orientation,
                game.lastUpdateTime,
                game.category,
                game.gameAttribute);
        ApkBundle bundle = game.getH5GameResInfo();
        if (bundle != null) {
            argument.sourceUrl = bundle.url;
            argument.sourceMd5 = bundle.md5;
            argument.sourceSize = bundle.size;
            argument.sourceUpdatedAt = bundle.updatedAt;
        }
        return argument;
    }

    private Intent handleGameIntent(RouteRequest routeRequest, Intent intent) {
        String gameId = null;
        H5GameArgument argument = null;
        // A Game in the request data takes precedence. The URI is read only when the data is not a
        // Game, including when it is null. A Game whose type is not 1 leaves the argument null,
        // and the method returns null.
        Object data = routeRequest.data;
        if (data instanceof Game) {
            Game game = (Game) data;
            if (game.type == 1) {
                gameId = game.id + "";
                argument = toH5Argument(game);
            }
        } else {
            Uri uri = routeRequest.uri;
            if (uri != null) {
                gameId = uri.getQueryParameter("id");
                String gameName = uri.getQueryParameter("name");
                String gameLink = uri.getQueryParameter("link");
                String iconPictureLink = uri.getQueryParameter("iconPictureLink");
                String themePictureLink = uri.getQueryParameter("themePictureLink");
                String orientationStr = uri.getQueryParameter("orientation");
                String lastUpdateTimeStr = uri.getQueryParameter("lastUpdateTime");
                String sourceUrl = uri.getQueryParameter("sourceUrl");
                String sourceMd5 = uri.getQueryParameter("sourceMd5");
                String sourceSize = uri.getQueryParameter("sourceSize");
                String category = uri.getQueryParameter("category");
                // The first key name wins over the second: extra.back.target is used when present,
                // otherwise backTarget. The tab target works the same way.
                String key = uri.getQueryParameter("extra.back.target");
                if (key == null) {
                    key = uri.getQueryParameter("backTarget");
                }

                String tabKey = uri.getQueryParameter("extra.back.target.tab");
                if (tabKey == null) {
                    tabKey = uri.getQueryParameter("backTabTarget");
                }

                // Back targets are copied onto the intent before validation, so they are set even
                // when the method later returns null.
                intent.putExtra("extra.back.target", key);
                intent.putExtra("extra.back.target.tab", tabKey);

                Integer id = null;
                Integer orientation = null;
                Long lastUpdate = null;
                // A missing or non-numeric value makes valueOf throw NumberFormatException and
                // leaves the field null. For example, id=abc keeps id null, but gameId stays "abc"
                // and still passes the check below.
                try {
                    id = Integer.valueOf(gameId);
                } catch (NumberFormatException e) {
                    // ignore
                }

                try {
                    orientation = Integer.valueOf(orientationStr);
                } catch (NumberFormatException e) {
                    // ignore
                }
                try {
                    lastUpdate = Long.valueOf(lastUpdateTimeStr);
                } catch (NumberFormatException e) {
                    // ignore
                }

                int gameAttribute = NumberParser.parseInt(uri.getQueryParameter("gameAttribute"), 0);
                argument = new H5GameArgument(
                        id,
                        gameName,
                        gameLink,
                        iconPictureLink,
                        themePictureLink,
                        orientation,
                        lastUpdate,
                        category,
                        gameAttribute
                );
                argument.sourceUrl = sourceUrl;
                argument.sourceMd5 = sourceMd5;

                Long size;
                try {
                    size = Long.parseLong(sourceSize);
                } catch (NumberFormatException e) {
                    size = null;
                }
                argument.sourceSize = size;
                String updateTimeStr = uri.getQueryParameter("updatedAt");
                // Missing or unparsable values fall back to these defaults: updatedAt 0,
                // cacheEnable 1 and showLoading 1, like gameAttribute's 0 above.
                argument.sourceUpdatedAt = NumberParser.parseLong(updateTimeStr, 0L);
                int cacheEnable = NumberParser.parseInt(uri.getQueryParameter("cacheEnable"), 1);
                int showLoading = NumberParser.parseInt(uri.getQueryParameter("showLoading"), 1);
                argument.cacheEnable = cacheEnable;
                argument.showLoading = showLoading;
            }
        }

        // Both paths must produce an argument, a non-empty game id and a non-empty link. Otherwise
        // null is returned and no game is launched.
        if (argument == null || TextUtils.isEmpty(gameId) || TextUtils.isEmpty(argument.link)) {
            return null;
        }

        // The scenario is attached only when the extra is a UserFromScenario.
        Parcelable userFromData = intent.getParcelableExtra("key.user.from.scenario");
        if (userFromData instanceof UserFromScenario) {
            UserFromScenario fromScenario = (UserFromScenario) userFromData;
            argument.userFromScenario = fromScenario;
        }

        // The launch time is stamped before the argument is stored in the intent and passed to
        // launchGame, so both see the same value.
        argument.launchTime = System.currentTimeMillis();

        intent.putExtra("key.data", argument);
        H5WebGameActivity.launchGame(argument);
        return intent;
    }

    private Intent handleWebIntent(RouteRequest routeRequest, ComponentInfo componentEntry, Intent intent) {
        Uri uri = routeRequest.uri;
        if (uri != null) {
            // Only a non-empty web.url is accepted. A request without a URI also gives null.
            String url = uri.getQueryParameter("web.url");
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            intent.putExtra("key.data", url);
            return intent;
        }
        return null;
    }

    @Override
    public Intent createIntent(RouteRequest routeRequest, ComponentInfo componentEntry, Intent intent) {
        return dispatchIntent(routeRequest, componentEntry, intent);
    }
}
