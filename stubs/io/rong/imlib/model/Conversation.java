// Stand-in for RongCloud IM (io.rong, kit 2.x shape): a conversation with one target.
package io.rong.imlib.model;

public class Conversation {

    private Conversation() {
    }

    /** Nobody here reads a conversation's parts back: it is only handed on. */
    public static Conversation obtain(ConversationType type, String targetId, String title) {
        return new Conversation();
    }

    public enum ConversationType {
        PRIVATE("private"),
        CUSTOMER_SERVICE("customer_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** The lower-case name used in conversation Uris. */
        public String getName() {
            return name;
        }
    }
}
