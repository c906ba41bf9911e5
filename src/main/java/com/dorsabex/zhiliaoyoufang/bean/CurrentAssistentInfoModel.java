/*
 * Holds two independent blocks: relation for the assistant now linked, and default_channel for the
 * suggested default. Either block may be null if it was never set. Both nested types implement
 * Serializable, so the whole object can also go through Java serialization.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * Reply of assistant/assistant-list: the current assistant (empty assistant_id means none) and
 * the suggested default assistant. Also passed between activities as JSON.
 */
public class CurrentAssistentInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Nothing here ties relation to default_channel, and setting one leaves the other unchanged.
     */
    private Relation relation;
    private DefaultChannel default_channel;

    public Relation getRelation() {
        return relation;
    }

    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    public DefaultChannel getDefault_channel() {
        return default_channel;
    }

    public void setDefault_channel(DefaultChannel default_channel) {
        this.default_channel = default_channel;
    }

    /**
     * Relation and DefaultChannel each carry their own mobile. They are separate types, so a value
     * stored in one is never seen through the other.
     */
    public static class Relation implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * An empty string marks that no assistant is set, while a field never set is null. A check
         * for no assistant must cover both cases.
         */
        private String assistant_id;
        private String alias;
        private String mobile;

        public String getAssistant_id() {
            return assistant_id;
        }

        public void setAssistant_id(String assistant_id) {
            this.assistant_id = assistant_id;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * This is the suggested default contact: a name and mobile only, with no id field.
     */
    public static class DefaultChannel implements Serializable {

        private static final long serialVersionUID = 1L;
        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
