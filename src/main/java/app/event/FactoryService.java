package app.event;

/**
 * Marks the service that the application registers under this class's name for the statistics
 * and image request setup to find.
 */
public interface FactoryService {
}
