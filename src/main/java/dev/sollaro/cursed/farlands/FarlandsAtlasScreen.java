/*
 * A client-only atlas screen that lays out a panel with an optional zone legend and a map
 * rectangle, and keeps a view made of a world centre and a blocks-per-pixel scale. Each render
 * builds an AtlasProjection from that view, paints the zones as 4-pixel cells, and then rebuilds
 * the landmarks list as it draws markers. Clicks and hover both read that list, so a click can
 * snap the gold mark to a nearby landmark. Dragging pans the view, scrolling and the zoom buttons
 * zoom around a fixed point, and the following flag keeps the view centred on the player until the
 * view is moved.
 */
package dev.sollaro.cursed.farlands;

import dev.sollaro.cursed.story.OrbitalBlueprint;
import dev.sollaro.cursed.story.StoryLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class FarlandsAtlasScreen extends class_437 {
    /**
     * Text colours shared by the title, legend, footer and compass; GOLD also picks out the
     * current zone, the mark and the north arm.
     */
    private static final int INK = 0xFFE9E8D9;
    private static final int MUTED = 0xFFB0B8AB;
    private static final int GOLD = 0xFFFFD46B;

    /**
     * left, top, pw and ph hold the panel rectangle and mx, my, mw and mh hold the map rectangle
     * inside it, all in screen pixels and recomputed by method_25426.
     */
    private int left, top, pw, ph, mx, my, mw, mh;
    /**
     * scale is world blocks per screen pixel, so larger values show more world; markX and markZ
     * are the marked target in world coordinates.
     */
    private double centerX, centerZ, scale = 16.0, markX, markZ;
    private boolean initialized, following = true, marked, dragging, moved;
    private double pressX, pressY;
    /**
     * Holds only the markers drawn inside or near the map on the last render; map() clears and
     * refills it, and click and hover lookups read it afterwards.
     */
    private final List<Landmark> landmarks = new ArrayList<>();

    /**
     * city widens the hover radius to the drawn city disk instead of the fixed 7 pixels.
     */
    @Environment(EnvType.CLIENT)
    private record Landmark(double x, double z, String key, boolean city) {}

    public FarlandsAtlasScreen() { super(class_2561.method_43471("farlands.uu_cursed.atlas")); }

    @Override public boolean method_25421() { return false; }

    /**
     * Example: a 1000×600 screen gives pw 940, ph 510, left 30, top 45, gap 198, so the map sits
     * at 240,92 with size 718×399. The initialized guard lets a repeated layout keep the current
     * pan and zoom.
     */
    @Override protected void method_25426() {
        pw = Math.min(this.field_22789 - 16, 940);
        ph = Math.min(this.field_22790 - 16, 510);
        left = (this.field_22789 - pw) / 2;
        top = (this.field_22790 - ph) / 2;
        // The 198-pixel legend column exists only on panels at least 620 wide; otherwise mx equals
        // left + 12, which fails the mx > left + 20 test that draws the legend.
        int gap = pw >= 620 ? 198 : 0;
        mx = left + 12 + gap;
        my = top + 47;
        mw = pw - 24 - gap;
        mh = Math.max(65, ph - 111);
        // The first view centres on the player and fits the player-to-city distance plus 1000 on
        // each side. Example: 3000 blocks away gives max(8000, 8000) / 399 ≈ 20 blocks per pixel,
        // clamped to 2..262144.
        if (!initialized && this.field_22787.field_1724 != null) {
            class_746 p = this.field_22787.field_1724;
            FarlandsLayout.CityTarget city = FarlandsLayout.cityTarget(p.method_31477(), p.method_31479());
            centerX = p.method_23317();
            centerZ = p.method_23321();
            scale = class_3532.method_15350(Math.max(8000.0, 2.0 * (Math.hypot(p.method_23317() - city.x(), p.method_23321() - city.z()) + 1000.0))
                    / Math.min(mw, mh), 2.0, 262144.0);
            initialized = true;
        }
        // Buttons sit in one row 5 pixels below the map, with − and + anchored to the map's right
        // edge.
        int by = my + mh + 5;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("farlands.uu_cursed.map.follow"), b -> {
            following = true;
            centerX = this.field_22787.field_1724.method_23317();
            centerZ = this.field_22787.field_1724.method_23321();
        }).method_46434(mx, by, 91, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("farlands.uu_cursed.map.city"), b -> {
            FarlandsLayout.CityTarget c = FarlandsLayout.cityTarget(this.field_22787.field_1724.method_31477(), this.field_22787.field_1724.method_31479());
            // Zooming to 2 blocks per pixel here crosses the scale ≤ 2 threshold at which map()
            // draws dungeon candidates.
            centerX = markX = c.x(); centerZ = markZ = c.z(); scale = 2.0; following = false; marked = true;
        }).method_46434(mx + 95, by, 111, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("farlands.uu_cursed.map.overview"), b -> {
            // This scale skips the clamp used by zoom, which applies on the next zoom. Example:
            // min(mw, mh) of 399 gives about 58,185 blocks per pixel.
            centerX = centerZ = 0; scale = 2.32159152E7 / Math.min(mw, mh); following = false; marked = false;
        }).method_46434(mx + 210, by, mw >= 350 ? 91 : 24, 18).method_46431());
        // Each button counts as two scroll clicks about the map centre, a factor of 1.25² =
        // 1.5625.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("−"), b -> zoom(mx + mw / 2.0, my + mh / 2.0, -2)).method_46434(mx + mw - 42, by, 19, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), b -> zoom(mx + mw / 2.0, my + mh / 2.0, 2)).method_46434(mx + mw - 19, by, 19, 18).method_46431());
    }

    /**
     * Closes the screen once FarlandsAtlasClient reports the atlas unavailable, and while
     * following, re-centres on the player's exact position.
     */
    @Override public void method_25393() {
        if (!FarlandsAtlasClient.available(this.field_22787)) { this.method_25419(); return; }
        if (following) { centerX = this.field_22787.field_1724.method_23317(); centerZ = this.field_22787.field_1724.method_23321(); }
    }

    @Override public boolean method_25404(class_11908 event) {
        // The key that opens the atlas also closes it.
        if (FarlandsAtlasClient.MAP_KEY.method_1417(event)) { this.method_25419(); return true; }
        return super.method_25404(event);
    }

    /**
     * Half-open test: the right and bottom edges at mx + mw and my + mh count as outside.
     */
    private boolean inside(double x, double y) { return x >= mx && x < mx + mw && y >= my && y < my + mh; }

    public AtlasProjection mapProjection() {
        // The projection maps the view centre to the middle of the map rectangle; the last
        // argument is the player's method_36454 value, or 0 with no player.
        return new AtlasProjection(centerX, centerZ, mx + mw / 2.0, my + mh / 2.0, scale,
                this.field_22787.field_1724 == null ? 0.0 : this.field_22787.field_1724.method_36454());
    }

    public double blocksPerPixel() { return scale; }
    public double mapCenterX() { return centerX; }
    public double mapCenterZ() { return centerZ; }
    public double markedX() { return markX; }
    public double markedZ() { return markZ; }

    /**
     * Keeps the world point under (mouseX, mouseY) fixed. That point is read before scale changes,
     * and the centre then moves by however far the point drifted. Example: one click from 16 gives
     * 12.8 blocks per pixel, and −2 clicks give 25.
     */
    private void zoom(double mouseX, double mouseY, double clicks) {
        AtlasProjection old = mapProjection();
        double x = old.worldX(mouseX, mouseY), z = old.worldZ(mouseX, mouseY);
        scale = class_3532.method_15350(scale * Math.pow(1.25, -clicks), 0.25, 262144.0);
        AtlasProjection next = mapProjection();
        centerX += x - next.worldX(mouseX, mouseY);
        centerZ += z - next.worldZ(mouseX, mouseY);
        following = false;
    }

    /**
     * The vertical amount is used as the click count, so positive values zoom in; outside the map
     * the event passes to the superclass.
     */
    @Override public boolean method_25401(double x, double y, double horizontal, double vertical) {
        if (inside(x, y)) { zoom(x, y, vertical); return true; }
        return super.method_25401(x, y, horizontal, vertical);
    }

    /**
     * Records where the drag began so the release handler can tell a click from a drag; moved
     * starts false for each press.
     */
    @Override public boolean method_25402(class_11909 event, boolean doubleClick) {
        if (event.method_74245() == 0 && inside(event.comp_4798(), event.comp_4799())) {
            pressX = event.comp_4798(); pressY = event.comp_4799(); dragging = true; moved = false; return true;
        }
        return super.method_25402(event, doubleClick);
    }

    @Override public boolean method_25403(class_11909 event, double dx, double dy) {
        if (dragging && event.method_74245() == 0) {
            AtlasProjection view = mapProjection();
            // Subtracting the projected world delta moves the map along with the pointer. The |=
            // makes moved stay true once the pointer has gone more than 3 pixels from the press
            // point, even if it comes back.
            centerX -= view.deltaX(dx, dy); centerZ -= view.deltaZ(dx, dy); following = false;
            moved |= Math.hypot(event.comp_4798() - pressX, event.comp_4799() - pressY) > 3;
            return true;
        }
        return super.method_25403(event, dx, dy);
    }

    /**
     * Ends the drag and consumes the event either way. Only a release without movement, inside the
     * map, places the mark.
     */
    @Override public boolean method_25406(class_11909 event) {
        if (dragging && event.method_74245() == 0) {
            dragging = false;
            if (!moved && inside(event.comp_4798(), event.comp_4799())) {
                AtlasProjection view = mapProjection();
                // Snaps to the closest landmark within 10 pixels, using the list from the last
                // render; with none in range, the mark goes to the world point under the pointer.
                Optional<Landmark> nearest = landmarks.stream()
                        .filter(l -> Math.hypot(view.screenX(l.x, l.z) - event.comp_4798(), view.screenY(l.x, l.z) - event.comp_4799()) < 10)
                        .min(Comparator.comparingDouble(l -> Math.hypot(view.screenX(l.x, l.z) - event.comp_4798(), view.screenY(l.x, l.z) - event.comp_4799())));
                markX = nearest.map(Landmark::x).orElseGet(() -> view.worldX(event.comp_4798(), event.comp_4799()));
                markZ = nearest.map(Landmark::z).orElseGet(() -> view.worldZ(event.comp_4798(), event.comp_4799()));
                marked = true;
            }
            return true;
        }
        return super.method_25406(event);
    }

    /**
     * Draw order: dimmed backdrop, panel, title, right-aligned block coordinates, current place,
     * legend, map, footer, then the superclass, so the buttons paint over the panel.
     */
    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        if (!FarlandsAtlasClient.available(this.field_22787)) return;
        class_746 p = this.field_22787.field_1724;
        int x = p.method_31477(), z = p.method_31479();
        FarlandsLayout.Zone zone = FarlandsLayout.zone(x, z);
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xAC080C10);
        g.method_25294(left, top, left + pw, top + ph, 0xFA192526);
        g.method_73198(left, top, pw, ph, 0xFFA58C50);
        g.method_51439(this.field_22793, this.field_22785, left + 12, top + 10, GOLD, false);
        class_5250 coords = class_2561.method_43470("X " + n(x) + "   Z " + n(z));
        g.method_51439(this.field_22793, coords, left + pw - 12 - this.field_22793.method_27525(coords), top + 10, MUTED, false);
        GoldenCity.Local cityLocal = GoldenCity.local(x, z);
        // The long casts keep the squared local distances from overflowing int. A u of 50,000
        // alone squares to 2.5 billion.
        boolean outsideCity = zone == FarlandsLayout.Zone.GOLDEN_CITY && (long) cityLocal.u() * cityLocal.u() + (long) cityLocal.v() * cityLocal.v() > FarlandsLayout.CITY_RADIUS * FarlandsLayout.CITY_RADIUS;
        // The place label is chosen in order: rift, then mushroom forest, then outside the city,
        // then the zone's own name.
        g.method_51439(this.field_22793, class_2561.method_43469("farlands.uu_cursed.current", StoryLayout.rift(x, z)
                ? class_2561.method_43471("farlands.uu_cursed.map.cannon_rift")
                : StoryLayout.forestAt(x, z) != null ? class_2561.method_43471("farlands.uu_cursed.map.mushroom_portal")
                : outsideCity ? class_2561.method_43471("farlands.uu_cursed.outside_city") : class_2561.method_43471(zone.translationKey())), left + 12, top + 27, INK, false);
        if (mx > left + 20) legend(g, zone, FarlandsLayout.depth(x, z), mouseX, mouseY);
        map(g, mouseX, mouseY);
        int footer = my + mh + 29;
        FarlandsLayout.CityTarget city = FarlandsLayout.cityTarget(x, z);
        // The footer target is the mark when one exists, otherwise the city target for the
        // player's block. Its distance is measured from the player's exact position and truncated
        // to whole blocks.
        String target = marked ? n((int) Math.round(markX)) + ", " + n((int) Math.round(markZ)) : n(city.x()) + ", " + n(city.z());
        double distance = Math.hypot((marked ? markX : city.x()) - p.method_23317(), (marked ? markZ : city.z()) - p.method_23321());
        g.method_51439(this.field_22793, class_2561.method_43469("farlands.uu_cursed.map.target", target, n((int) distance)), mx, footer, GOLD, false);
        g.method_51439(this.field_22793, class_2561.method_43471("farlands.uu_cursed.map.help"), mx, footer + 13, MUTED, false);
        super.method_25394(g, mouseX, mouseY, delta);
    }

    private void legend(class_332 g, FarlandsLayout.Zone current, int depth, int mouseX, int mouseY) {
        // Row height divides the map height over eleven rows, clamped to 12..24. Example: mh 399
        // gives 367 / 11 = 33, which clamps to 24, and mh 65 gives 3, which clamps to 12.
        int row = Math.max(12, Math.min(24, (mh - 32) / 11));
        for (FarlandsLayout.Zone zone : FarlandsLayout.Zone.values()) {
            int y = my + zone.ordinal() * row;
            if (zone == current) g.method_25294(left + 9, y - 2, mx - 8, y + row - 1, 0xFF34463F);
            g.method_25294(left + 14, y + 1, left + 20, y + 7, 0xFF000000 | zone.color);
            g.method_51439(this.field_22793, class_2561.method_43471(zone.translationKey()), left + 26, y, zone == current ? GOLD : INK, false);
            // A zone with zero length is open-ended and shows as start followed by +. The second
            // range line only fits when rows are at least 20 pixels tall.
            String range = zone.length == 0 ? zone.start + "+" : zone.start + "–" + zone.end();
            if (row >= 20) g.method_51433(this.field_22793, range, left + 26, y + 10, MUTED, false);
            // Hovering a row shows the zone description wrapped to 220 pixels.
            if (mouseX >= left + 10 && mouseX < mx - 8 && mouseY >= y && mouseY < y + row)
                g.method_51447(this.field_22793, this.field_22793.method_1728(class_2561.method_43471(zone.descriptionKey()), 220), mouseX, mouseY);
        }
        // The depth line is placed below eleven rows, whatever the zone count.
        g.method_51439(this.field_22793, class_2561.method_43469("farlands.uu_cursed.depth", n(depth)), left + 14, my + row * 11 + 7, GOLD, false);
    }

    private void map(class_332 g, int mouseX, int mouseY) {
        AtlasProjection view = mapProjection();
        g.method_44379(mx, my, mx + mw, my + mh);
        // Samples one world point at the centre of each 4×4 pixel cell; min trims the last cells
        // at the right and bottom edges. Forest colour is applied after rift, so it wins where
        // both match.
        for (int px = 0; px < mw; px += 4) for (int py = 0; py < mh; py += 4) {
            double a = mx + px + 2, b = my + py + 2;
            int x = (int) Math.floor(view.worldX(a, b)), z = (int) Math.floor(view.worldZ(a, b));
            FarlandsLayout.Zone zone = FarlandsLayout.zone(x, z);
            int rgb = zone == null ? 0x496D47 : zone == FarlandsLayout.Zone.GOLDEN_CITY ? 0x292C36 : zone.color;
            if (StoryLayout.rift(x, z)) rgb = 0x25203A;
            if (StoryLayout.forestAt(x, z) != null) rgb = 0x8A526D;
            g.method_25294(mx + px, my + py, mx + Math.min(mw, px + 4), my + Math.min(mh, py + 4), 0xFF000000 | rgb);
        }
        // Taking the world bounds of all four screen corners keeps the box correct whatever
        // orientation the projection uses. Grid lines and the dungeon scan use this box.
        double minX = Double.POSITIVE_INFINITY, minZ = minX, maxX = Double.NEGATIVE_INFINITY, maxZ = maxX;
        for (int x : new int[]{mx, mx + mw}) for (int y : new int[]{my, my + mh}) {
            minX = Math.min(minX, view.worldX(x, y)); maxX = Math.max(maxX, view.worldX(x, y));
            minZ = Math.min(minZ, view.worldZ(x, y)); maxZ = Math.max(maxZ, view.worldZ(x, y));
        }
        // Grid spacing is the smallest power of two covering 70 pixels of world, at least 32.
        // Example: scale 16 needs 1120 blocks, which rounds up to 2048, and scale 0.25 needs 17.5,
        // which gives 32.
        int grid = Math.max(32, (int) Math.pow(2, Math.ceil(Math.log(scale * 70) / Math.log(2))));
        // Lines start at the multiple of grid at or below the minimum, so they stay fixed to world
        // coordinates while panning.
        for (double x = Math.floor(minX / grid) * grid; x <= maxX; x += grid) worldLine(g, view, x, minZ, x, maxZ, 0x315B6456);
        for (double z = Math.floor(minZ / grid) * grid; z <= maxZ; z += grid) worldLine(g, view, minX, z, maxX, z, 0x315B6456);
        landmarks.clear();
        // Faces 0 and 1 lie on the +X and −X axis, and faces 2 and 3 on +Z and −Z. a and b bound
        // the visible range along the axis that runs across each face.
        for (int face = 0; face < 4; face++) {
            boolean radialX = face < 2; int sign = (face & 1) == 0 ? 1 : -1;
            double a = radialX ? minZ : minX, b = radialX ? maxZ : maxX;
            int radial = sign * 10_006_860;
            drawCity(g, view, radialX ? radial : 0, radialX ? 0 : radial);
            // Dungeon spots are only drawn at 2 blocks per pixel or closer. Candidates sit every
            // 32 blocks from 1015 to 1975 past 10,000,000, offset 15 along the face. A candidate
            // is kept only if it is on screen and in the REPEATING zone.
            if (scale <= 2) for (int d = 1_015; d < 2_000; d += 32) for (int t = (int) Math.floor((a - 15) / 32); t <= Math.ceil((b - 15) / 32); t++) {
                // The t range covers every candidate whose along-face position falls within a..b.
                int dungeonRadial = sign * (FarlandsLayout.START + d), along = t * 32 + 15;
                int x = radialX ? dungeonRadial : along, z = radialX ? along : dungeonRadial;
                int sx = view.pixelX(x, z), sy = view.pixelY(x, z);
                if (inside(sx, sy) && FarlandsLayout.zone(x, z) == FarlandsLayout.Zone.REPEATING) {
                    landmarks.add(new Landmark(x, z, "farlands.uu_cursed.map.dungeon", false));
                    g.method_25294(sx - 2, sy - 2, sx + 3, sy + 3, 0xFF473C32);
                    g.method_73198(sx - 2, sy - 2, 5, 5, 0xFFE6C699);
                }
            }
        }
        // Forest portals and cannon rifts are drawn at 512 blocks per pixel or closer, one pair
        // per axis; i 0 is the forest and i 1 the rift.
        if (scale <= 512) for (EchoSites.Axis axis : EchoSites.Axis.values()) {
            class_243 forest = StoryLayout.forest(axis);
            class_243 rift = axis.point(OrbitalBlueprint.CENTER, 0, StoryLayout.RIFT_Y);
            for (int i = 0; i < 2; i++) {
                class_243 at = i == 0 ? forest : rift;
                int x = view.pixelX(at.field_1352, at.field_1350), y = view.pixelY(at.field_1352, at.field_1350);
                if (inside(x, y)) {
                    landmarks.add(new Landmark(at.field_1352, at.field_1350, i == 0 ? "farlands.uu_cursed.map.mushroom_portal" : "farlands.uu_cursed.map.cannon_rift", false));
                    g.method_25294(x - 4, y - 5, x + 5, y + 6, i == 0 ? 0xFFCE8DE8 : 0xFFADB2CA);
                    g.method_25294(x - 2, y - 3, x + 3, y + 4, i == 0 ? 0xFF613786 : 0xFF342D41);
                }
            }
        }
        // Echo sites need a closer zoom, 128 blocks per pixel or less, and only on-screen anchors
        // become landmarks.
        if (scale <= 128) for (EchoSites.Site site : EchoSites.ALL) {
            class_243 at = site.anchor();
            int x = view.pixelX(at.field_1352, at.field_1350), y = view.pixelY(at.field_1352, at.field_1350);
            if (!inside(x, y)) continue;
            landmarks.add(new Landmark(at.field_1352, at.field_1350, site.kind().translationKey(), false));
            g.method_25294(x - 2, y - 4, x + 3, y + 5, 0xFFB4EFED);
            g.method_25294(x - 4, y - 2, x + 5, y + 3, 0xFFB4EFED);
            g.method_25294(x - 1, y - 1, x + 2, y + 2, 0xFF234C53);
        }
        // One last-tree marker per axis, placed at TREE_DEPTH along it, shown under the same 512
        // limit as the portals.
        if (scale <= 512) for (EchoSites.Axis axis : EchoSites.Axis.values()) {
            class_243 at = axis.point(EchoSites.TREE_DEPTH, 0, EchoSites.TREE_Y);
            int x = view.pixelX(at.field_1352, at.field_1350), y = view.pixelY(at.field_1352, at.field_1350);
            if (inside(x, y)) {
                landmarks.add(new Landmark(at.field_1352, at.field_1350, "farlands.uu_cursed.map.last_tree", false));
                g.method_25294(x - 1, y, x + 2, y + 5, 0xFFCFB782);
                g.method_25294(x - 4, y - 4, x + 5, y + 1, 0xFF7BDD8D);
            }
        }
        if (marked) {
            // The line from the player to the mark goes through line(), which clips it to the map,
            // so an off-screen mark still shows its direction.
            worldLine(g, view, field_22787.field_1724.method_23317(), field_22787.field_1724.method_23321(), markX, markZ, GOLD);
            int a = view.pixelX(markX, markZ), b = view.pixelY(markX, markZ);
            g.method_25294(a - 5, b, a + 6, b + 1, GOLD); g.method_25294(a, b - 5, a + 1, b + 6, GOLD);
        }
        // The player marker is drawn after every landmark so it stays on top; its arrow always
        // points up the screen.
        int px = view.pixelX(field_22787.field_1724.method_23317(), field_22787.field_1724.method_23321());
        int py = view.pixelY(field_22787.field_1724.method_23317(), field_22787.field_1724.method_23321());
        line(g, px, py, px, py - 9, 0xFFFFFFFF);
        line(g, px, py - 9, px - 4, py + 3, 0xFFFFFFFF);
        line(g, px, py - 9, px + 4, py + 3, 0xFFFFFFFF);
        g.method_25294(px - 2, py - 2, px + 3, py + 3, 0xFF293523);
        compass(g, view);
        // Scale bar length is half a grid step in pixels, clamped to 20..85, with scale truncated
        // and floored at 1 for the division. Example: scale 16 and grid 2048 give 64 px labelled
        // 1,024 m; scale 0.25 gives 16, which clamps to 20 px labelled 5 m.
        int bar = Math.max(20, Math.min(85, grid / 2 / (int) Math.max(1, scale)));
        g.method_25294(mx + 7, my + mh - 9, mx + 7 + bar, my + mh - 7, INK);
        g.method_51433(this.field_22793, n((int) Math.round(bar * scale)) + " m", mx + 7, my + mh - 20, INK, true);
        if (inside(mouseX, mouseY)) {
            // Cities count as hovered anywhere within their drawn radius, at least 8 pixels; other
            // landmarks within 7. With no hit, the world coordinates under the pointer are printed
            // near the bottom of the map.
            Optional<Landmark> hovered = landmarks.stream()
                    .filter(l -> Math.hypot(view.screenX(l.x, l.z) - mouseX, view.screenY(l.x, l.z) - mouseY) <= (l.city ? Math.max(8, FarlandsLayout.CITY_RADIUS / scale) : 7))
                    .min(Comparator.comparingDouble(l -> Math.hypot(view.screenX(l.x, l.z) - mouseX, view.screenY(l.x, l.z) - mouseY)));
            if (hovered.isPresent()) {
                Landmark l = hovered.get();
                g.method_51447(this.field_22793, java.util.List.of(class_2561.method_43471(l.key).method_30937(),
                        class_2561.method_43470("X " + n((int) l.x) + "  Z " + n((int) l.z)).method_30937()), mouseX, mouseY);
            } else g.method_51433(this.field_22793, "X " + n((int) view.worldX(mouseX, mouseY)) + "  Z " + n((int) view.worldZ(mouseX, mouseY)), mx + 80, my + mh - 13, INK, true);
        }
        g.method_44380();
        // The frame is drawn last so map content cannot cover it.
        g.method_73198(mx, my, mw, mh, 0xFFA58C50);
    }

    /**
     * Each direction is a world step of scale blocks, about one pixel, from the view centre; its
     * projected screen delta is the arm's unit direction. Arms are 13 pixels long and labels sit
     * 22 pixels out. North is the −Z step.
     */
    private void compass(class_332 g, AtlasProjection view) {
        int cx = mx + mw - 31, cy = my + 31;
        g.method_25294(cx - 27, cy - 27, cx + 28, cy + 28, 0xB9192526);
        int[][] lines = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};
        String[] labels = {"N", "E", "S", "W"};
        for (int i = 0; i < lines.length; i++) {
            double dx = view.screenX(centerX + lines[i][0] * scale, centerZ + lines[i][1] * scale) - view.screenX(centerX, centerZ);
            double dy = view.screenY(centerX + lines[i][0] * scale, centerZ + lines[i][1] * scale) - view.screenY(centerX, centerZ);
            int color = i == 0 ? GOLD : MUTED;
            line(g, cx, cy, cx + dx * 13, cy + dy * 13, color);
            int tx = cx + (int) Math.round(dx * 22) - this.field_22793.method_1727(labels[i]) / 2;
            g.method_51433(this.field_22793, labels[i], tx, cy + (int) Math.round(dy * 22) - 4, color, true);
        }
        g.method_51439(this.field_22793, class_2561.method_43471("farlands.uu_cursed.map.heading"), mx + 7, my + 7, INK, true);
    }

    /**
     * Both counts reflect only the markers kept on the last render.
     */
    public long visibleCityMarkers() { return landmarks.stream().filter(Landmark::city).count(); }
    public long visibleDungeonMarkers() { return landmarks.stream().filter(l -> l.key.equals("farlands.uu_cursed.map.dungeon")).count(); }

    /**
     * Cities whose centre is within 30 pixels outside the map are still drawn and listed, so a
     * disk overlapping the edge shows its visible part.
     */
    private void drawCity(class_332 g, AtlasProjection view, int x, int z) {
        int sx = view.pixelX(x, z), sy = view.pixelY(x, z);
        if (sx < mx - 30 || sx > mx + mw + 30 || sy < my - 30 || sy > my + mh + 30) return;
        landmarks.add(new Landmark(x, z, "farlands.uu_cursed.map.golden_city", true));
        // The disk is filled one row at a time, with half-width sqrt(r² − dy²), and its radius
        // never drops below 3 pixels.
        int radius = Math.max(3, (int) (FarlandsLayout.CITY_RADIUS / scale));
        for (int dy = -radius; dy <= radius; dy++) {
            int dx = (int) Math.sqrt(radius * radius - dy * dy);
            g.method_25294(sx - dx, sy + dy, sx + dx + 1, sy + dy + 1, 0xFFD2AB49);
        }
        g.method_73198(sx - 3, sy - 3, 7, 7, 0xFF3B2E16);
    }

    private void worldLine(class_332 g, AtlasProjection view, double x0, double z0, double x1, double z1, int color) {
        line(g, view.screenX(x0, z0), view.screenY(x0, z0), view.screenX(x1, z1), view.screenY(x1, z1), color);
    }

    // Clips the segment to the map rectangle, then plots it pixel by pixel.
    private void line(class_332 g, double x0, double y0, double x1, double y1, int color) {
        // Liang–Barsky clipping: a and b bound the visible part of the segment as fractions from 0
        // to 1, against the inclusive pixel range mx..mx+mw−1 and my..my+mh−1. A zero p means the
        // segment runs parallel to that edge, so a negative q puts it wholly outside.
        double dx = x1 - x0, dy = y1 - y0, a = 0, b = 1;
        double[] p = {-dx, dx, -dy, dy}, q = {x0 - mx, mx + mw - 1 - x0, y0 - my, my + mh - 1 - y0};
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) { if (q[i] < 0) return; }
            else {
                double t = q[i] / p[i];
                if (p[i] < 0) a = Math.max(a, t); else b = Math.min(b, t);
                if (a > b) return;
            }
        }
        // x1 and y1 must be computed before x0 and y0 shift, because both use the original start
        // point.
        x1 = x0 + b * dx; y1 = y0 + b * dy; x0 += a * dx; y0 += a * dy;
        // One step per pixel along the longer axis; a segment clipped to a single point gives n 0
        // and plots one pixel.
        int n = (int) Math.ceil(Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)));
        for (int i = 0; i <= n; i++) {
            double t = n == 0 ? 0 : (double) i / n;
            int x = (int) Math.round(x0 + (x1 - x0) * t), y = (int) Math.round(y0 + (y1 - y0) * t);
            g.method_25294(x, y, x + 1, y + 1, color);
        }
    }

    /**
     * Formats with grouping commas under Locale.ROOT, so 1234567 prints as 1,234,567 in every
     * locale.
     */
    private static String n(int value) { return String.format(Locale.ROOT, "%,d", value); }
}
