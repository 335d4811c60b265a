package com.dorlelia.bagon.bayeux;

/**
 * Bayeux channel enumeration
 */
enum Channel {
    HANDSHAKE                   ("/meta/handshake"),
    CONNECT                     ("/meta/connect"),
    DISCONNECT                  ("/meta/disconnect"),
    SUBSCRIBE                   ("/meta/subscribe"),
    UNSUBSCRIBE                 ("/meta/unsubscribe"),

    /**
     * Returned by fromPath for null or any unlisted path, including subscribed topic channels.
     */
    NOTSUPPORTED                ("/meta"),
    ;

    private String path;

    private Channel(String path) {
        this.path = path;
    }

    @Override
    public final String toString() {
        return path;
    }

    /**
     * Matching is exact; "/meta/connect/" gives NOTSUPPORTED.
     */
    public static Channel fromPath(String channel) {
        Channel result = NOTSUPPORTED;
        if (channel != null) {
            for (Channel eachType: Channel.values()) {
                if (channel.equals(eachType.path)) {
                    result = eachType;
                    break;
                }
            }
        }
        return result;
    }
}
