package com.meldelin.shortplay.netlib.bean.req.track;

import java.util.List;

/**
 * DANE ŚLEDZENIA
 */
public class TrackExtraData {
    // ID Activity
    public String activity_id;

    public String intelligent_id;

    // Typ interakcji
    public String behavior;

    // ID Playletów
    public List<Integer> playlet_id;
}
