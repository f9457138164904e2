// Stand-in for the game's class class_5498 (the game is not served): the camera perspective of the client options, called members only.
package net.minecraft;

public enum class_5498 {
    field_26664(true),
    field_26665(false),
    field_26666(false);

    private final boolean firstPerson;

    class_5498(boolean firstPerson) {
        this.firstPerson = firstPerson;
    }

    public boolean method_31034() {
        return firstPerson;
    }
}
