// Stand-in for the game's class class_2343 (the game is not served): called members only.
package net.minecraft;

public interface class_2343 {
    class_2586 method_10123(class_2338 pos, class_2680 state);
}
