// Stand-in for the loader's Version (the loader is not served).
package net.fabricmc.loader.api;

public final class Version {
    private final String text;

    public Version(String text) {
        this.text = text;
    }

    public String getFriendlyString() {
        return text;
    }
}
