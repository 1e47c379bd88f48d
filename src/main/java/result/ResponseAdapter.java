/*
 * Paged variant of list handling, with the target type fixed to ListItem.
 */
package result;

import list.ListItem;

public abstract class ResponseAdapter<UnboxingData>
    extends ResponseHandler<UnboxingData, ListItem<?>> {
}
