// Stand-in for the game's class class_2246 (the game is not served): called members only.
package net.minecraft;

public class class_2246 {
    /**
     * Every block here is built from the same settings call, with no per-block settings and no id
     * of its own, unlike the game, where each block gets its own settings and is registered under
     * its id.
     */
    public static final class_2248 field_9978 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_9980 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_9987 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_9989 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10010 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10019 = new class_2244(class_4970.class_2251.method_9637());
    public static final class_2248 field_10027 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10029 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10033 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10034 = new class_2281(class_4970.class_2251.method_9637());
    public static final class_2248 field_10044 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10056 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10065 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10075 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10087 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10092 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10093 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10102 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10112 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10120 = new class_2244(class_4970.class_2251.method_9637());
    public static final class_2248 field_10121 = new SignBlock(class_4970.class_2251.method_9637());
    public static final class_2248 field_10124 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10126 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10132 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10143 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10149 = new class_2323(class_4970.class_2251.method_9637());
    public static final class_2248 field_10155 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10161 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10162 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10167 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10174 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10178 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10181 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10182 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10184 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10205 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10206 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10219 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10225 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10226 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10240 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10242 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10253 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10255 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10260 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10285 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10293 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10315 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10316 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10333 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10340 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10360 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10362 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10374 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10375 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10382 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10398 = new class_2333(class_4970.class_2251.method_9637());
    public static final class_2248 field_10402 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10415 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10431 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10437 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10445 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10446 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10451 = new class_2510(class_4970.class_2251.method_9637());
    public static final class_2248 field_10455 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10467 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10477 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10479 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10485 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10491 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10500 = new class_2482(class_4970.class_2251.method_9637());
    public static final class_2248 field_10503 = new class_2397(class_4970.class_2251.method_9637());
    public static final class_2248 field_10504 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10510 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10534 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10535 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10540 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10552 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10556 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10559 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10566 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10601 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10616 = new class_2510(class_4970.class_2251.method_9637());
    public static final class_2248 field_16328 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_16329 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_16330 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_16336 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_16541 = new class_3749(class_4970.class_2251.method_9637());
    public static final class_2248 field_17350 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_20421 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_20422 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_23868 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_23869 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_23874 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_23985 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_27099 = new class_5544(class_4970.class_2251.method_9637());
    public static final class_2248 field_28679 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_28681 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_28685 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_28888 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_28892 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_31037 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_37572 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_42731 = new class_2397(class_4970.class_2251.method_9637());

    /**
     * The game's tag data for the block tags the mod checks: the leaves blocks (class_2397) in the
     * leaves tag, the trees' trunk in the logs tag, and the oak pressure plate, registered under its id,
     * in the wooden pressure plates tag.
     */
    static {
        // The game fills block tags from loaded data, not by adding them to blocks in code. Here
        // only the four blocks named in this block carry any tag.
        field_10503.tags.add(class_3481.field_15503);
        field_42731.tags.add(class_3481.field_15503);
        field_10431.tags.add(class_3481.field_15475);
        class_2248 oakPressurePlate = new class_2248(class_4970.class_2251.method_9637().method_9634());
        oakPressurePlate.tags.add(class_3481.field_15477);
        // Only this block is registered under an id by this class; the blocks in the fields above
        // are not registered here, unlike the game.
        class_2378.method_10230(class_7923.field_41175, class_2960.method_60656("oak_pressure_plate"), oakPressurePlate);
    }

    /** Starts this class. */
    static void bootstrap() {
    }

    /** A sign block: placing it gives it a sign block entity (class_2625), which its callers read back. */
    private static final class SignBlock extends class_2248 implements class_2343 {
        SignBlock(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            return new class_2625(pos, state);
        }
    }
}
