/*
 * Event converter for a popup, built either from a Popup or from an ad holder, with isAd telling
 * which. onConvert chooses the header element from the popup's redirect type and its attached
 * game. When it produces a header element, it also tags the sub-element as Popup.
 */
package app.model;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TNativeAd;

import app.event.EventBuilder;
import app.event.EventConverter;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.Popup;
import app.event.EventBuilder.ElementBuilder;

public class PopupConverter implements EventConverter {
    public final AdHolder<TNativeAd, TAdNativeInfo> adHolder;
    public final Popup popup;
    public final boolean isAd;

    @Override
    public ElementBuilder onConvert(EventBuilder builder, Object extra) {
        ElementBuilder elementBuilder;
        Popup popup = this.popup;
        // Instances built from an ad holder have no popup, so they produce no element.
        if (popup == null) {
            return null;
        }
        int redirectType = popup.redirectType;
        Game game = popup.gameInfo;
        // A game counts only when its id is above 0. With one, redirect types 2 and 1 both use the
        // game's own conversion. Without one, type 2 gives an Activity header carrying
        // redirectValue and type 1 a bare Game header. Example: type 2 with game id 0 gives the
        // Activity header, and any other type gives null.
        if (redirectType == 2) {
            if (game == null || game.id <= 0) {
                elementBuilder = builder.getHeaderElement().setType("Activity")
                        .setValue(this.popup.redirectValue);
            } else {
                elementBuilder = game.onConvert(builder, game);
            }
        } else if (redirectType == 1) {
            if (game != null && game.id > 0) {
                elementBuilder = game.onConvert(builder, game);
            } else {
                elementBuilder = builder.getHeaderElement().setType("Game");
            }
        } else {
            elementBuilder = null;
        }
        if (elementBuilder != null) {
            builder.getSubElement().setType("Popup");
        }
        return elementBuilder;
    }

    @Override
    public String toString() {
        return "PopupInfo{" +
                "adHolder=" + adHolder +
                ", popup=" + popup +
                ", isAd=" + isAd +
                '}';
    }

    public PopupConverter(Popup popup) {
        this(null, popup, false);
    }

    public PopupConverter(AdHolder<TNativeAd, TAdNativeInfo> adHolder) {
        this(adHolder, null, true);
    }

    public PopupConverter(AdHolder<TNativeAd, TAdNativeInfo> adHolder, Popup popup, boolean isAd) {
        this.adHolder = adHolder;
        this.popup = popup;
        this.isAd = isAd;
    }
}
