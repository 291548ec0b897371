/*
 * Immutable holder for an identifier, a version and a build number, all strings set once in the
 * constructor and returned unchanged by the getters.
 */
package app.ads;

public class KitInfo {

    private final String identifier;
    private final String version;
    private final String buildNumber;

    public KitInfo(String identifier, String version, String buildNumber){
        this.identifier = identifier;
        this.version = version;
        this.buildNumber = buildNumber;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getVersion() {
        return version;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

}
