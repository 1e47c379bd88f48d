/*
 * Adds the PagedDataLoader contract to BaseResponseHandler's default envelope handling.
 */
package result;

import net.calnevio.store.modecomponent.repo.PagedDataLoader;

public abstract class ResponseHandler<UnboxingData, TargetData>
    extends BaseResponseHandler<UnboxingData, TargetData> implements PagedDataLoader<UnboxingData> {
}
