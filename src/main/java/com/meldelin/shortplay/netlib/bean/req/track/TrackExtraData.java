package com.meldelin.shortplay.netlib.bean.req.track;

import java.util.List;

/**
 * DANE ŚLEDZENIA
 */
public class TrackExtraData {
    // ID Activity
    public String activity_id;

    /**
     * No comment in the code says what this id means, so use it as the server names it.
     */
    public String intelligent_id;

    // Typ interakcji
    public String behavior;

    // ID Playletów
    public List<Integer> playlet_id;
}
