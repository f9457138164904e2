// Stand-in for the game's client options (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

public class ClientOptions {
    public final class_304 field_1832 = new class_304("field_1832", class_3675.class_307.field_1668, -1, null);
    public final class_304 field_1904 = new class_304("field_1904", class_3675.class_307.field_1668, -1, null);
    private CameraPerspective perspective = CameraPerspective.field_26664;

    public CameraPerspective method_31044() {
        return perspective;
    }
}
