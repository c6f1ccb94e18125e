/*
 * Part of the API server stand-in (see ApiServer): the common endpoints, over data.json's "common"
 * section.
 */
package server;

public class CommonApi {
    static void register(ApiServer server) {
        // The app's configuration: the agreement links and whether device facts may be sent.
        server.on("common/config", call -> server.section("common").get("config"));
    }
}
