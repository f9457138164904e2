// Stand-in for BlendFunction (not served): called members only.
package com.mojang.blaze3d.pipeline;

public class BlendFunction {
    public static final BlendFunction TRANSLUCENT = new BlendFunction();
}
