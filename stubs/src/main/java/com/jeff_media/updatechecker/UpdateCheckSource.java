// Stand-in for the update checker's sources: where a resource's latest version is asked for
package com.jeff_media.updatechecker;

public enum UpdateCheckSource {
    POLYMART("https://api.polymart.org/v1/getResourceInfoSimple/?key=version&resource_id=");

    private final String url;

    UpdateCheckSource(String url) { this.url = url; }

    // The system property updatechecker.<source>.url points a source at another address, e.g. a server on this machine
    String url(String resourceId) {
        return System.getProperty("updatechecker." + name().toLowerCase() + ".url", url) + resourceId;
    }
}
