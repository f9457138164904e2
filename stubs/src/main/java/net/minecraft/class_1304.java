// Stand-in for the game's class class_1304 (the game is not served): called members only.
package net.minecraft;

/**
 * At run time the constants answer to the game's names through name() and valueOf (HEAD, CHEST, ...),
 * as the loader's remapper leaves them: net.fabricmc.loader.launch.RuntimeNames renames them in the
 * compiled class.
 */
public enum class_1304 {
    field_6173,
    field_6171,
    field_6166,
    field_6172,
    field_6174,
    field_6169,
    field_48824
}
