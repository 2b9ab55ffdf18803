package support.vx.lang;

/**
 * Stand-in for the framework library's liveness check: results go only to what is available.
 */
public interface Available {
    boolean isAvailable();
}
