// Stand-in for the game's point-of-interest type (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** A kind of point of interest (the values that class_7477's keys name). */
public class PointOfInterestType {
}
