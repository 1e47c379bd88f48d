/*
 * First-screen data: the editor-chosen game responses and a list of recommended games.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class CpkFirstScreenResponse {

    public List<EditorGameResponse> carefullyChosen;
    public List<Game> recommendList;
}
