package app.cipher;

/**
 * The old extra of a download record (its notification info); a migration only checks that the
 * stored JSON still reads as one.
 */
public class NotificationExtra {
}
