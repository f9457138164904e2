// Stand-in for the game's camera perspective (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

public enum CameraPerspective {
    field_26664(true),
    field_26665(false),
    field_26666(false);

    private final boolean firstPerson;

    CameraPerspective(boolean firstPerson) {
        this.firstPerson = firstPerson;
    }

    public boolean method_31034() {
        return firstPerson;
    }
}
