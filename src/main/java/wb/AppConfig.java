package wb;

import java.util.Map;

/**
 * The API's base URL in use and the parts of the User-Agent header; AppInitializer fills both.
 */
public class AppConfig {
    public static String baseUrl;
    public static Map<String, String> userAgentMap;
}
