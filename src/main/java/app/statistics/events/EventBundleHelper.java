/*
 * Maps an event and its levelled elements onto flat report keys. fillCommonParams is the central
 * step: it writes the position string from buildEventValue, page, item, cell and card fields
 * looked up by level, the source event's fields, and many event and element extras, and it ends
 * with the ad and behavior extras of element 0. Lookups use levels 5, 7, 10, 15 and 20, and
 * element 0 is the event's own element, read without null checks. Most keys are written only when
 * non-empty; value, from_site and var_id are always written. reportExposure sends the common
 * parameters alone as aha_common_exposure.
 */
package app.statistics.events;

import android.os.Bundle;
import android.text.TextUtils;

import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * 事件参数构建工具 - Bundle 版本
 */
public class EventBundleHelper {

    /**
     * 填充公共参数
     */
    public static void fillCommonParams(Bundle params, Event event) {
        // value <- [group_page]_[page]_[card]_[card_position]_[cell_position]
        params.putString("value", buildEventValue(event));

        // page_id <- [Page(15).id]
        Element page = event.findElement(15);
        // The null check lets an event without a level-15 element, or with an empty id, skip
        // page_id.
        if (page != null && !TextUtils.isEmpty(page.id)) {
            params.putString("page_id", page.id);
        }

        // item_type, item_id, item_style 等 <- Element(0)
        fillItemParams(params, event);

        // 子卡片参数 <- [Cell(7).type/id/style]
        if (event.getElementLevel(0) < 7) {
            Element cell = event.findElement(7);
            if (cell != null) {
                if (!TextUtils.isEmpty(cell.type)) params.putString("cell_type", cell.type);
                if (!TextUtils.isEmpty(cell.id)) params.putString("cell_id", cell.id);
                if (!TextUtils.isEmpty(cell.style)) params.putString("cell_style", cell.style);
            }
        }

        // 父卡片参数 <- [Card(10).type/id/style, image]
        if (event.getElementLevel(0) < 10) {
            Element card = event.findElement(10);
            if (card != null) {
                if (!TextUtils.isEmpty(card.type)) params.putString("parent_type", card.type);
                if (!TextUtils.isEmpty(card.id)) params.putString("parent_id", card.id);
                if (!TextUtils.isEmpty(card.style)) params.putString("parent_style", card.style);
                String imageUrl = card.getExtra("image");
                if (!TextUtils.isEmpty(imageUrl)) params.putString("image", imageUrl);
            }
        }

        // from参数 <- from(事件)
        Event from = event.from;
        // fillFromParams returns at once when there is no source event, so from and every from_*
        // key are then absent.
        fillFromParams(from, params);

        // group_page <- [Page_Group(20).name]
        Element pageGroup = event.findElement(20);
        // group_page holds the same level-20 name that leads the value string.
        if (pageGroup != null && !TextUtils.isEmpty(pageGroup.name)) {
            params.putString("group_page", pageGroup.name);
        }

        // from_site <- [foregroundPuller], 注意 from_site 参数必传
        String fromSite = event.getExtra("foregroundPuller");
        // An empty string, rather than a missing key, stands for no puller.
        if (!TextUtils.isEmpty(fromSite)) {
            params.putString("from_site", fromSite);
        } else {
            params.putString("from_site", "");
        }

        // scene_type <- [scene_type]
        String sceneType = event.getExtra("scene_type");
        if (!TextUtils.isEmpty(sceneType)) {
            params.putString("scene_type", sceneType);
        }

        // pack_type <- [pack_type]
        String packType = event.getExtra("pack_type");
        if (!TextUtils.isEmpty(packType)) {
            params.putString("pack_type", packType);
        }

        // user_id <- [userId]
        String userId = event.userId;
        if (!TextUtils.isEmpty(userId)) {
            params.putString("user_id", userId);
        }

        // durTime <- [durTime]
        Long durTime = event.durTime;
        // buildBaseBundle may already have set this from the same field. Writing it here covers
        // callers that start from an empty bundle, such as reportExposure and CommonClickReport.
        if (durTime != null) {
            params.putLong("durTime", durTime);
        }

        // var_id <- [varIds]
        params.putString("var_id", joinNonEmpty(event.varIds));

        // act_name <- [act_name]
        String actName = event.getExtra("act_name");
        if (!TextUtils.isEmpty(actName)) {
            params.putString("act_name", actName);
        }

        // progress
        String progress = event.getExtra("progress");
        if (!TextUtils.isEmpty(progress)) {
            params.putString("progress", progress);
        }

        // trace-id <- [trace-id]
        String traceId = event.getExtra("trace-id");
        if (!TextUtils.isEmpty(traceId)) {
            params.putString("trace-id", traceId);
        }

        // original_query <- [original_query]
        String originalQuery = event.getExtra("original_query");
        if (!TextUtils.isEmpty(originalQuery)) {
            params.putString("original_query", originalQuery);
        }

        // item_source <- [itemSource]
        String itemSource = event.itemSource;
        // itemSource is read from a field of the event, not from its extras like most keys around
        // it.
        if (!TextUtils.isEmpty(itemSource)) {
            params.putString("item_source", itemSource);
        }

        // item_size <- [item_size]
        String itemSize = event.getExtra("item_size");
        if (!TextUtils.isEmpty(itemSize)) {
            params.putString("item_size", itemSize);
        }

        // version_code <- [version_code]
        String versionCode = event.getExtra("version_code");
        // This runs after fillItemParams, so a non-empty event extra replaces element 0's
        // version_code.
        if (!TextUtils.isEmpty(versionCode)) {
            params.putString("version_code", versionCode);
        }

        // old_version_code <- [old_version_code]
        String oldVersionCode = event.getExtra("old_version_code");
        if (!TextUtils.isEmpty(oldVersionCode)) {
            params.putString("old_version_code", oldVersionCode);
        }

        // 广告参数
        fillAdParams(params, event);
        // 行为参数
        fillBehaviorParams(params, event);
    }

    /**
     * 填充时间与进度参数
     * first/ts_s/ts_f/ts_create/d_progress <- [first, ts_s, ts_f, ts_create, d_progress]
     */
    static void fillTimingParams(Bundle params, Event event) {
        // This set is not part of the common parameters; reportAppTrigger and H5DownloadReport add
        // it on top of the base bundle. Each key is copied from the event extras only when
        // non-empty.
        String first = event.getExtra("first");
        if (!TextUtils.isEmpty(first)) params.putString("first", first);

        String tsS = event.getExtra("ts_s");
        if (!TextUtils.isEmpty(tsS)) params.putString("ts_s", tsS);

        String tsF = event.getExtra("ts_f");
        if (!TextUtils.isEmpty(tsF)) params.putString("ts_f", tsF);

        String tsCreate = event.getExtra("ts_create");
        if (!TextUtils.isEmpty(tsCreate)) params.putString("ts_create", tsCreate);

        String dProgress = event.getExtra("d_progress");
        if (!TextUtils.isEmpty(dProgress)) params.putString("d_progress", dProgress);
    }

    /**
     * Element(0) 基础参数
     * item_type/item_id/item_style <- Element(0) [type, id, style]
     */
    static void fillItemParams(Bundle params, Event event) {
        // Element 0 must exist, because unlike the level lookups it is used without a null check.
        Element element = event.getElement(0);

        // These item_* keys describe the event's own element, while cell_* and parent_* describe
        // higher levels.
        if (!TextUtils.isEmpty(element.type)) params.putString("item_type", element.type);
        if (!TextUtils.isEmpty(element.id)) params.putString("item_id", element.id);
        if (!TextUtils.isEmpty(element.style)) params.putString("item_style", element.style);

        // data_source <- [exprId2]
        String dataSource = element.getExtra("exprId2");
        if (!TextUtils.isEmpty(dataSource)) params.putString("data_source", dataSource);

        // version_name <- [version_name]
        String versionName = element.getExtra("version_name");
        if (!TextUtils.isEmpty(versionName)) params.putString("version_name", versionName);

        // pkg <- [pkg]
        String pkg = element.getExtra("pkg");
        if (!TextUtils.isEmpty(pkg)) params.putString("pkg", pkg);

        // version_code <- [version_code]
        String versionCode = element.getExtra("version_code");
        // Inside fillCommonParams this value can later be replaced by the event-level version_code
        // extra.
        if (!TextUtils.isEmpty(versionCode)) params.putString("version_code", versionCode);

        // size <- [size]
        String size = element.getExtra("size");
        if (!TextUtils.isEmpty(size)) params.putString("size", size);

        // channel <- [channel]
        String channel = element.getExtra("channel");
        if (!TextUtils.isEmpty(channel)) params.putString("channel", channel);
    }

    /**
     * 广告参数
     */
    public static void fillAdParams(Bundle params, Event event) {
        // Everything here is read from element 0. These keys are written last in fillCommonParams,
        // and nothing earlier in that method sets them.
        Element element = event.getElement(0);

        String adInfo = element.getExtra("ad_info");
        if (!TextUtils.isEmpty(adInfo)) params.putString("ad_info", adInfo);

        String adScene = element.getExtra("ad_scene");
        if (!TextUtils.isEmpty(adScene)) params.putString("ad_scene", adScene);

        String adCreativeId = element.getExtra("ad_creative_id");
        if (!TextUtils.isEmpty(adCreativeId)) params.putString("ad_creative_id", adCreativeId);

        String adSource = element.getExtra("ad_source");
        if (!TextUtils.isEmpty(adSource)) params.putString("ad_source", adSource);

        String adOffline = element.getExtra("ad_offline");
        if (!TextUtils.isEmpty(adOffline)) params.putString("ad_offline", adOffline);

        String status = element.getExtra("status");
        // status comes from the same element-0 extra that CacheTriggerReport reads, so both writes
        // carry the same value.
        if (!TextUtils.isEmpty(status)) params.putString("status", status);
    }

    /**
     * 行为参数
     */
    public static void fillBehaviorParams(Bundle params, Event event) {
        // Eight element-0 extras are copied under their own names, each only when non-empty.
        Element element = event.getElement(0);

        String b2sc = element.getExtra("b2sc");
        if (!TextUtils.isEmpty(b2sc)) params.putString("b2sc", b2sc);

        String sc2sr = element.getExtra("sc2sr");
        if (!TextUtils.isEmpty(sc2sr)) params.putString("sc2sr", sc2sr);

        String sr2mc = element.getExtra("sr2mc");
        if (!TextUtils.isEmpty(sr2mc)) params.putString("sr2mc", sr2mc);

        String mc2mr = element.getExtra("mc2mr");
        if (!TextUtils.isEmpty(mc2mr)) params.putString("mc2mr", mc2mr);

        String mr2e = element.getExtra("mr2e");
        if (!TextUtils.isEmpty(mr2e)) params.putString("mr2e", mr2e);

        String b2sr = element.getExtra("b2sr");
        if (!TextUtils.isEmpty(b2sr)) params.putString("b2sr", b2sr);

        String h2sc = element.getExtra("h2sc");
        if (!TextUtils.isEmpty(h2sc)) params.putString("h2sc", h2sc);

        String h2sr = element.getExtra("h2sr");
        if (!TextUtils.isEmpty(h2sr)) params.putString("h2sr", h2sr);
    }

    /**
     * 填充 from 相关参数
     */
    private static void fillFromParams(Event from, Bundle params) {
        // A missing source event leaves the bundle untouched.
        if (from == null) {
            return;
        }
        // from <- from 事件的 value
        String fromValue = buildEventValue(from);
        // from is the source event's position string, built by the same rule as value; for
        // example, a source with page group main, page list and nothing else gives
        // main_list_X_X_X.
        if (!TextUtils.isEmpty(fromValue)) params.putString("from", fromValue);
        else params.putString("from", "");

        // from_action <- [from.action]
        if (!TextUtils.isEmpty(from.action)) params.putString("from_action", from.action);

        // from_action_result <- [from.hasResult, from.result]
        if (from.hasResult && !TextUtils.isEmpty(from.result)) {
            params.putString("from_action_result", from.result);
        }

        // from_item_source <- [from.itemSource]
        if (!TextUtils.isEmpty(from.itemSource)) {
            params.putString("from_item_source", from.itemSource);
        }

        // from_page_id <- [from.Page(15).id]
        Element page = from.findElement(15);
        if (page != null && !TextUtils.isEmpty(page.id)) {
            params.putString("from_page_id", page.id);
        }

        // from Element(0) 参数 <- [Element(0) type/id/style]
        Element fromElement = from.getElement(0);
        // The source event must also provide element 0, which is read without a null check.
        if (!TextUtils.isEmpty(fromElement.type)) params.putString("from_item_type", fromElement.type);
        if (!TextUtils.isEmpty(fromElement.id)) params.putString("from_item_id", fromElement.id);
        if (!TextUtils.isEmpty(fromElement.style)) params.putString("from_item_style", fromElement.style);

        // from 子卡片参数 <- [from.Cell(7).type/id/style]
        if (from.getElementLevel(0) < 7) {
            Element fromCell = from.findElement(7);
            if (fromCell != null) {
                if (!TextUtils.isEmpty(fromCell.type)) params.putString("from_cell_type", fromCell.type);
                if (!TextUtils.isEmpty(fromCell.id)) params.putString("from_cell_id", fromCell.id);
                if (!TextUtils.isEmpty(fromCell.style)) params.putString("from_cell_style", fromCell.style);
            }
        }

        // from 父卡片参数 <- [from.Card(10).type/id/style]
        Element fromCardE = from.findElement(10);
        if (fromCardE != null) {
            if (!TextUtils.isEmpty(fromCardE.type)) params.putString("from_parent_type", fromCardE.type);
            if (!TextUtils.isEmpty(fromCardE.id)) params.putString("from_parent_id", fromCardE.id);
            if (!TextUtils.isEmpty(fromCardE.style)) params.putString("from_parent_style", fromCardE.style);
        }
    }

    /**
     * 拼接非空字符串数组，逗号分隔
     */
    private static String joinNonEmpty(String[] arr) {
        // Null or empty input gives an empty string, so var_id is written even when there are no
        // ids.
        if (arr == null || arr.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = arr.length; i < len; i++) {
            String item = arr[i];
            // Null and empty items are skipped and a comma goes only between kept items, so {"a",
            // "", null, "b"} gives a,b.
            if (!TextUtils.isEmpty(item)) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /**
     * [group_page]_[page]_[card]_[card_position]_[cell_position]，缺失部分用 X 代替
     */
    public static String buildEventValue(Event event) {
        // The cell position comes from the level-5 element, while the cell_* keys elsewhere use
        // level 7.
        Element pageGroup = event.findElement(20);
        Element page = event.findElement(15);
        Element card = event.findElement(10);
        Element cell = event.findElement(5);

        String pageGroupIndex = ((pageGroup != null ? pageGroup.name : null));
        if (TextUtils.isEmpty(pageGroupIndex)) pageGroupIndex = "X";

        String pageIndex = ((page != null ? page.name : null));
        if (TextUtils.isEmpty(pageIndex)) pageIndex = "X";

        // For the card, cardIndex takes its name and cardName takes its position as text; for
        // example, a card named banner at position 3 gives banner_3.
        String cardIndex = null;
        String cardName = null;
        if (card != null) {
            cardIndex = card.name;
            Integer cardPos = card.position;
            cardName = (cardPos != null) ? cardPos.toString() : null;
        }
        if (TextUtils.isEmpty(cardIndex)) cardIndex = "X";
        if (TextUtils.isEmpty(cardName)) cardName = "X";

        String cellName = null;
        if (cell != null) {
            Integer cellPos = cell.position;
            cellName = (cellPos != null) ? cellPos.toString() : null;
        }
        // Every missing or empty part becomes X, so the result always has five parts; for example,
        // group g, page p, no card and a cell at position 2 give g_p_X_X_2.
        if (TextUtils.isEmpty(cellName)) cellName = "X";

        return pageGroupIndex + "_" + pageIndex + "_" + cardIndex + "_" + cardName + "_" + cellName;
    }

    /**
     * aha_common_exposure
     */
    public static void reportExposure(Event event) {
        // Exposure starts from an empty bundle, so it carries the common keys but no actionModule,
        // result, netType, resultError or reason.
        Bundle params = new Bundle();
        fillCommonParams(params, event);
        AthenaReporter.sendEvent("aha_common_exposure",
                7714, params);
    }
}
