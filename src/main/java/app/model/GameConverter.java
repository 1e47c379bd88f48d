/*
 * Event converter that sets the header element to type H5Game, with the game id as text, when a
 * game is set, and returns null otherwise; the user field is not read here.
 */
package app.model;

import app.event.EventBuilder;
import app.event.EventConverter;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.runtime.bean.UserFromScenario;

public class GameConverter implements EventConverter {

    public Game game;
    public UserFromScenario user;

    @Override
    public Element.Builder onConvert(EventBuilder builder, Object extra) {
        if (this.game != null) {
            return builder.getHeaderElement().setType("H5Game").setId(String.valueOf(game.id));
        }
        return null;
    }
}
