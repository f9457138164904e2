/*
 * Spider renderer that removes every class_1000 layer from the inherited list and picks one of two
 * uu_cursed textures from the spider's UUID. method_62539 stores the isArachnid result in the
 * CharacterSpiderRenderState created by method_62540, and method_3885 reads only that flag. The
 * same UUID therefore always yields the same texture.
 */
package dev.sollaro.cursed.renderer;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1000;
import net.minecraft.class_10042;
import net.minecraft.class_1628;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_949;

/** Spider renderer without the eyes layer that picks one of two textures per UUID. */
@Environment(EnvType.CLIENT)
public final class CharacterSpiderRenderer extends class_949<class_1628> {
    public static final class_2960 ARACHNID = texture("arachnid_spider");
    public static final class_2960 YUNGYX = texture("yungyx_spider");

    public CharacterSpiderRenderer(class_5617.class_5618 context) {
        super(context);
        // Uses the class object's isInstance as the predicate, so instances of any class_1000
        // subclass are removed as well.
        field_4738.removeIf(class_1000.class::isInstance);
    }

    private static class_2960 texture(String path) {
        return class_2960.method_60655("uu_cursed", "textures/entity/" + path + ".png");
    }

    /**
     * Tests the lowest bit of the UUID's hashCode: even gives ARACHNID, odd gives YUNGYX. For
     * example, hashCode 6 gives 6 & 1 = 0, so the result is true; negative hashes are tested the
     * same way on their low bit.
     */
    public static boolean isArachnid(UUID uuid) { return (uuid.hashCode() & 1) == 0; }

    @Override public CharacterSpiderRenderState method_62540() { return new CharacterSpiderRenderState(); }

    @Override public void method_62539(class_1628 spider, class_10042 state, float tickProgress) {
        super.method_62539(spider, state, tickProgress);
        ((CharacterSpiderRenderState) state).arachnid = isArachnid(spider.method_5667());
    }

    /**
     * The cast requires the state to have been created by method_62540.
     */
    @Override public class_2960 method_3885(class_10042 state) {
        return ((CharacterSpiderRenderState) state).arachnid ? ARACHNID : YUNGYX;
    }
}
