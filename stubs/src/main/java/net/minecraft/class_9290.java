// Stand-in for the game's class class_9290 (the game is not served): called members only.
package net.minecraft;

import java.util.List;

public record class_9290(List<class_2561> lines) {
}
