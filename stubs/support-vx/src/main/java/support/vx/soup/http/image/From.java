package support.vx.soup.http.image;

/**
 * Stand-in for the framework library's image source marker.
 */
public enum From {
    NETWORK
}
