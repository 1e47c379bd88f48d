/*
 * Rewrites an image URL and tells whether a URL is already rewritten.
 */
package app.image;

public interface UrlTransformer {

    String transform(String url);

    boolean isCut(String url);
}
