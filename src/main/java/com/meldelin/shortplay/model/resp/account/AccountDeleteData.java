/*
 * Holds the parsed deletion notice. The getters return the public fields as they are, so a field
 * that nothing set is null.
 */
package com.meldelin.shortplay.model.resp.account;

import java.util.List;

/**
 * The account deletion notice: a description, then a titled list of what deleting means.
 */
public class AccountDeleteData {
    public NoticeDocument notice_document;

    public NoticeDocument getNotice_document() {
        return notice_document;
    }

    public static class NoticeDocument {
        public String notice_description;
        public String following_title;
        /**
         * Each entry is one item of the list shown under following_title.
         */
        public List<String> following_list;

        public String getNotice_description() {
            return notice_description;
        }

        public String getFollowing_title() {
            return following_title;
        }

        public List<String> getFollowing_list() {
            return following_list;
        }
    }
}
