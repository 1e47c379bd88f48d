/*
 * Fetches the home "for you" feed page by page and turns each page of games into list items: a
 * section header, then one card per game with its tag chips attached as an extra. request builds
 * the HTTP call, and convert hands the returned games to FeedBuilder. FeedBuilder changes each
 * game in place (source, icon URL, position, rank text) and wraps it as a child of one root
 * DataWrapper whose events are named "fg" of type "Topic". Every page is also checked for game ids
 * repeated across pages, and each repeat is logged as an event.
 */
package net.calnevio.store.repo.handler;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.api.HomeForYouApi;
import app.context.AppContext;
import app.event.EventBuilder;
import app.event.EventConverter;
import result.PlainResponseHandler;
import app.image.CuttingUrlTransformer;
import list.ListItem;
import app.net.result.BaseResponse2;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.Tag;
import net.calnevio.store.ahacomponent.jsonbean.BaseGameResponse;
import net.calnevio.store.bean.HomeForYouResponse;
import net.calnevio.store.config.FirebaseConfigSyncer;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.bean.HomeGame;
import net.calnevio.store.runtime.work.OfflineGameUtils;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;

import retrofit2.Call;

public class HomeForYouHandler extends PlainResponseHandler<HomeForYouResponse> {

    private final FeedBuilder feedBuilder;

    public HomeForYouHandler(FeedBuilder feedBuilder) {
        this.feedBuilder = feedBuilder;
    }

    /**
     * Asks for 12 items with pageNum set to startPosition plus 12, e.g. 12 when startPosition is
     * 0. Recent game ids are sent only while the remote flag is on.
     */
    @Override
    public Call<BaseResponse2<HomeForYouResponse>> request(RequestParams params) {
        AhaRequestBody p = new AhaRequestBody()
                .pageSize(12)
                .pageNum(params.startPosition + 12)
                .put("dcv", 2);
        if (FirebaseConfigSyncer.isHomeApiAppendInstalledGameIds()) {
            p.put("cacheIds", OfflineGameUtils.getRecentGameIds());
        }
        return HttpClientFactory.create(HomeForYouApi.class)
                .requestForYou(p);
    }

    @Override
    public int getRawCount(HomeForYouResponse data) {
        return data.list == null ? 0 : data.list.size();
    }

    /**
     * Offsets startPosition by 12 as request does. With startPosition 0, buildItems gets 12, games
     * are numbered from 13, and firstPage there is false.
     */
    @Override
    public List<ListItem<?>> convert(RequestParams params, HomeForYouResponse data) {
        return feedBuilder.buildItems(params.startPosition + 12, data.list);
    }

    /**
     * Any positive count counts as a full page, whatever startPosition is.
     */
    @Override
    public boolean isPageFull(int startPosition, int requestedCount) {
        return requestedCount > 0;
    }

    /**
     * Keeps headerShown across pages, so one FeedBuilder must live as long as the list it feeds.
     */
    public static class FeedBuilder {

        private boolean headerShown = false;
        private final DataWrapper<Object> itemCreator;

        final MutableLiveData<List<String>> topics;
        private final DataRepetitionReport repetitionReport = new DataRepetitionReport();

        public FeedBuilder(MutableLiveData<List<String>> topics) {
            this.topics = topics;
            this.itemCreator = RequestFactory.create(new Object(), null, new EventConverter() {
                @Override
                public EventBuilder.ElementBuilder onConvert(EventBuilder eventBuilder, Object data) {
                    return eventBuilder.getSubElement()
                            .setName("fg")
                            .setType("Topic");
                }
            });
        }

        /**
         * Leaves null or already cut URLs untouched. Otherwise it sets size "432" and replaces the
         * link with the cut URL from buildIconUrl.
         */
        private void resizeIcon(Game game, CuttingUrlTransformer transformer) {
            String picture = game.iconPictureLink;
            if (picture == null) {
                return;
            }
            if (transformer.isCut(picture)) {
                return;
            }
            game.size = "432";
            String iconPictureLink = game.iconPictureLink;
            if (iconPictureLink != null) {
                game.iconPictureLink = buildIconUrl(iconPictureLink);
            }
        }

        private String buildIconUrl(String picture) {
            return CuttingUrlTransformer.cutUrl(picture, 432, 432, 80);
        }

        public List<ListItem<?>> buildItems(int startPosition, List<HomeGame> dataList) {
            // The duplicate check is queued on the same list before any game is changed below.
            repetitionReport.submitPage(startPosition, dataList);
            List<ListItem<?>> list = new ArrayList<>();
            boolean firstPage = startPosition == 0;
            // The header is added on the first call and again on every call with startPosition 0.
            if (!headerShown || firstPage) {
                list.add(new ListItem(R.layout.layout_more_name_for_you, itemCreator.createChild(new Object(), 0, null)));
                headerShown = true;
            }
            // An empty or null page still returns the header when one was added above.
            if (dataList == null || dataList.isEmpty()) {
                return list;
            }
            int startIndex = 0;
            final CuttingUrlTransformer transformer = new CuttingUrlTransformer();
            for (net.calnevio.store.runtime.bean.HomeGame homeGame : dataList) {
                if (homeGame == null) {
                    continue;
                }
                // Only the value 1 is kept, and any other source value becomes 0.
                if (homeGame.dataFromSource != 1) {
                    homeGame.dataFromSource = 0;
                }
                resizeIcon(homeGame, transformer);
                // startIndex counts only non-null games. For example, startPosition 12 with [A,
                // null, B] numbers A as 13 and B as 14.
                homeGame.position = startPosition + startIndex + 1;
                if (homeGame.rank != null) {
                    homeGame.formattedRank = homeGame.rank.formatRank(AppContext.getApplication());
                }
                DataWrapper itemWrapper = itemCreator.createChild(homeGame, homeGame.position, null);
                Tag[] inTags = homeGame.tags;
                int inTagSize = inTags == null ? 0 : inTags.length;
                List<ListItem<?>> tags;
                int tagSize;
                // With a category, a tag with id "99" named after it takes child index 1 and real
                // tags start at 2. Without one, real tags start at 1. Null tags are skipped
                // without using an index.
                if (TextUtils.isEmpty(homeGame.category)) {
                    tags = new ArrayList<>(inTagSize);
                    tagSize = 1;
                } else {
                    tags = new ArrayList<>(inTagSize + 1);
                    Tag tag = new Tag();
                    tag.id = "99";
                    tag.name = homeGame.category;
                    tagSize = 2;
                    DataWrapper<Tag> tagWrapper = itemWrapper.createChild(tag, 1, null);
                    tags.add(new ListItem(R.layout.vh_tag, tagWrapper));
                }

                if (inTagSize > 0) {
                    for (Tag inTag : inTags) {
                        if (inTag == null) {
                            continue;
                        }
                        DataWrapper<Tag> tagWrapper = itemWrapper.createChild(inTag, tagSize, null);
                        tags.add(new ListItem(R.layout.vh_tag, tagWrapper));
                        tagSize++;
                    }
                }
                // The extra is set only when at least one tag exists.
                if (tags.size() > 0) {
                    itemWrapper.putExtra("tagDataList", tags);
                }
                list.add(new ListItem(R.layout.vh_feed_card_game_item, itemWrapper));
                startIndex++;
            }
            return list;
        }
    }

    /**
     * Remembers ids seen since paging last restarted and logs an event for each id seen again.
     */
    public static class DataRepetitionReport {

        private final HashSet<Integer> seenIds = new HashSet<>();
        private int lastStartPosition;

        private void checkDuplicates(int startPosition, List<HomeGame> dataList) {
            // A startPosition not above the last one means paging restarted or a page was
            // repeated, so earlier ids are forgotten. The first call compares against 0.
            if (lastStartPosition >= startPosition) {
                seenIds.clear();
            }
            int startIndex = 0;
            for (BaseGameResponse response : dataList) {
                if (response == null) {
                    continue;
                }
                int id = response.id;
                boolean existed = seenIds.contains(id);
                // A repeat is reported with the same position buildItems gives it and is not
                // re-added, so the first occurrence stays recorded.
                if (existed) {
                    reportDuplicate(id, startPosition + startIndex + 1);
                } else {
                    seenIds.add(id);
                }
                startIndex++;
            }
            lastStartPosition = startPosition;
        }

        /**
         * Builds a Load event that nests the Home page, the Home module and the "fg" Topic module.
         * The game's id and list position go on the root element, and the event carries the given
         * flag value.
         */
        private void reportDuplicate(int id, int position) {
            EventClientProvider.getClient()
                    .newEvent()
                    .setAction("Load")
                    .setEventFlags(16777216L)
                    .getPageElement()
                    .setType("Home")
                    .setName("Home")
                    .getModuleElement()
                    .setType("Home")
                    .setName("Home")
                    .getModuleElement()
                    .setType("Topic")
                    .setName("fg")
                    .getRootElement()
                    .setId(String.valueOf(id))
                    .setType("H5Game")
                    .setIndex(position)
                    .setName("H5Game")
                    .buildEvent();
        }

        /**
         * Null pages are ignored. The check runs through ThreadUtils.execute rather than on the
         * caller's thread.
         */
        public void submitPage(final int startPosition, final List<HomeGame> dataList) {
            if (dataList == null) {
                return;
            }
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    checkDuplicates(startPosition, dataList);
                }
            });
        }
    }
}
