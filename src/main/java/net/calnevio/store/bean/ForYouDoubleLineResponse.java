/*
 * Double-row section data for the single-column layout, converted into a ForYouGroup.
 * toForYouGroup returns the given group for a null response and creates one for a null group. It
 * then sets type, buttonStyle, content and the v field; title and subTitle are not carried over.
 */
package net.calnevio.store.bean;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean2.ForYouGroup;

/**
 * 单列下的双行样式
 */
public class ForYouDoubleLineResponse {

    public String title;
    public String subTitle;
    public List<Game> list;

    public int buttonStyle;

    public List<WrapData<?>> wrapDatas;

    public static ForYouGroup toForYouGroup(ForYouDoubleLineResponse response, ForYouGroup forYouGroup) {
        if (response == null) {
            return forYouGroup;
        }
        if (forYouGroup == null) {
            forYouGroup = new ForYouGroup();
        }
        // The type is always set to 44, overwriting any value a passed-in group had.
        forYouGroup.type = 44;
        forYouGroup.buttonStyle = response.buttonStyle;
        forYouGroup.content = response.list;
        // The wrapped view items go into the group's v field as the same list reference.
        forYouGroup.v = response.wrapDatas;
        return forYouGroup;
    }
}
