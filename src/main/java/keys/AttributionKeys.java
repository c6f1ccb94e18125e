package keys;

/**
 * The attribution service's app key; none is configured here.
 */
public class AttributionKeys {
    public static final String key = "";
}
