/*
 * Fixes the target type to ListItem, so subclasses choose only the unboxed type.
 */
package result;

import list.ListItem;

public abstract class PlainResponseHandler<UnboxingData>
    extends BaseResponseHandler<UnboxingData, ListItem<?>> {
}
