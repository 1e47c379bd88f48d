package app.event;

/**
 * A null result stops tryFillModule from filling page fields. The module then counts as filled
 * only if a label was set.
 */
public interface ValueTransformer {

    /**
     * @param originObject the object to be transformed
     * @return the object to fill the element with
     */
    Object transform(Object originObject);
}
