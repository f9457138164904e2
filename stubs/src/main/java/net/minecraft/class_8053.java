// Stand-in for the game's class class_8053 (the game is not served): called members only.
package net.minecraft;

public record class_8053(class_6880<class_8054> material, class_6880<class_8056> pattern) {
}
