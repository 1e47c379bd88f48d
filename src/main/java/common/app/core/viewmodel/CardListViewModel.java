/*
 * Builds, once per view model, a Listing of a card's games. It pairs the topic's paged items from
 * TopicViewModel with a LoadState mapped from their LoadStatus and a retry action for the same
 * topic. getRepository returns null until init has run.
 */
package common.app.core.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.Transformations;

import base.adapter.list.core.item.ItemData;
import base.app.core.viewmodel.TopicViewModel;
import lib.base.core.state.LoadState;
import net.calnevio.store.bean.CardListArgument;
import net.calnevio.store.bean.PagedListArgument;
import net.calnevio.store.modecomponent.repo.Listing;
import net.calnevio.store.publicinterface.LoadStatus;

/**
 * The games of a card (CardListArgument id = the card's topic id), paged as a topic page loads
 * them, with the list's load state and its retry.
 */
public class CardListViewModel extends TopicViewModel {
    private Listing<ItemData<?>> repository;

    public void init(CardListArgument argument) {
        // Later calls return early, so an argument passed after the first call is ignored.
        if (repository != null) {
            return;
        }
        // Integer.parseInt throws NumberFormatException if the card id is not numeric.
        final PagedListArgument topic = PagedListArgument.createTopicListParams(Integer.parseInt(argument.id), argument.title);
        repository = new Listing<>(getItems(topic), Transformations.map(getLoadStatus(topic), new Function<LoadStatus, LoadState>() {
            @Override
            public LoadState apply(LoadStatus status) {
                // Both failure statuses map to LOAD_INIT_FAIL; IDLE and LOADING_MORE map to null;
                // any other status maps by name, so LoadState needs a constant of the same name or
                // valueOf throws. Example: LOAD_MORE_FAIL gives LOAD_INIT_FAIL, and LOADING_MORE
                // gives null.
                return status == LoadStatus.LOAD_INIT_FAIL || status == LoadStatus.LOAD_MORE_FAIL ? LoadState.LOAD_INIT_FAIL
                        : status == LoadStatus.IDLE || status == LoadStatus.LOADING_MORE ? null : LoadState.valueOf(status.name());
            }
        }), new Runnable() {
            @Override
            public void run() {
                // Retries the same topic that init captured.
                retry(topic);
            }
        });
    }

    public Listing<ItemData<?>> getRepository() {
        return repository;
    }
}
