/*
 * Lets the player choose a species for the party slot selected in EditorState. init builds a
 * name-sorted list of every implemented species, derives the list geometry from the ListPanel
 * frame, and creates a search bar whose changes refilter the list and reset the scroll. It then
 * scrolls so that the current species sits near the middle. render draws the header, search bar,
 * scroll bar and the visible rows with model previews. Clicking a row sends a "species" edit,
 * records the translated name in EditorState, and returns to the parent screen or a new
 * InfoEditorScreen.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

/** Species picker screen with search bar, scrollable list and model previews. */
public class SpeciesSelectScreen extends Screen {

    /**
     * Supplies the frame geometry and the back button; layout must run before the frame getters
     * are read.
     */
    private final ListPanel panel = new ListPanel();
    private PokemonEditorData data;
    private List<SpeciesEntry> allSpecies;
    /**
     * The subset currently shown, replaced on each applyFilter; it stays null if init closes
     * early, which render and mouseClicked check for.
     */
    private List<SpeciesEntry> filtered;

    /**
     * One animation state per on-screen row slot rather than per species, so a slot keeps its
     * state while different species scroll through it.
     */
    private FloatingState[] states = new FloatingState[0];
    private RenderablePokemon[] renderables = new RenderablePokemon[0];

    /**
     * Index in filtered of the first visible row, kept between 0 and filtered.size() - visibleRows
     * by clampScroll.
     */
    private int scrollOffset = 0;
    private int listX, listY, listW, rowH, visibleRows;
    private int scrollBarX, scrollBarH;
    private PokedexSearchBar searchBar;
    private boolean draggingScrollbar = false;
    private int scrollbarDragOffsetY = 0;
    private final Screen parent;

    public SpeciesSelectScreen() {
        this(null);
    }

    public SpeciesSelectScreen(Screen parent) {
        super(Component.translatable("gui.cobblemoneditor.title.species"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        data = EditorState.party[EditorState.selectedSlot];
        // Without editor data for the selected slot there is nothing to edit, so the screen closes
        // before any list is built.
        if (data == null) { onClose(); return; }

        allSpecies = new ArrayList<>();
        for (Species sp : PokemonSpecies.getImplemented()) {
            SpeciesEntry e = new SpeciesEntry();
            e.species = sp;
            e.resourceId = sp.getResourceIdentifier().toString();
            e.name = sp.getName();
            e.translatedName = sp.getTranslatedName().getString();
            allSpecies.add(e);
        }
        // This sorts alphabetically by the lowercased name.
        allSpecies.sort(Comparator.comparing(s -> s.name.toLowerCase()));

        panel.layout(width, height);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        // listW leaves room on the right for the 4 px scroll bar at fx + fw - 6.
        listX = fx + 2; listW = fw - 8;
        scrollBarX = fx + fw - 6;
        // Search bar at frame top, list starts right below
        listY = fy + 33;
        rowH = 20;
        // Counts the whole rows that fit between listY and 4 px above the frame bottom, with a
        // minimum of 1. For example, fy 20 and fh 200 give listY 53 and (216 - 53) / 20 = 8 rows,
        // so scrollBarH is 160.
        visibleRows = Math.max(1, (fy + fh - 4 - listY) / rowH);
        scrollBarH = visibleRows * rowH;

        // Both arrays are recreated on every init, so a resize discards the preview animation
        // state.
        states = new FloatingState[visibleRows];
        renderables = new RenderablePokemon[visibleRows];
        for (int i = 0; i < states.length; i++) states[i] = new FloatingState();

        // Runs after each query change: it refilters, jumps back to the top, then clamps.
        searchBar = new PokedexSearchBar(fx + 3, fy + 13, fw - 6, 14, () -> {
            applyFilter(searchBar.query);
            scrollOffset = 0;
            clampScroll();
        });
        // Starts focused so typing filters immediately without a click.
        searchBar.focused = true;

        // init creates a fresh search bar with an empty query, so the initial list is the full
        // species list.
        applyFilter("");
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i).resourceId.equals(data.speciesId)) {
                // Centres the current species: at index 40 with 8 visible rows, the offset becomes
                // 36, and clampScroll pulls it back if that would run past the end.
                scrollOffset = Math.max(0, i - visibleRows / 2);
                break;
            }
        }
        clampScroll();
    }

    private void applyFilter(String query) {
        // Case-insensitive substring match on name, translated name or resource id; a query of
        // only whitespace trims to empty and shows everything.
        String q = query.toLowerCase().trim();
        if (q.isEmpty()) {
            filtered = new ArrayList<>(allSpecies);
        } else {
            filtered = new ArrayList<>();
            for (SpeciesEntry e : allSpecies) {
                if (e.name.toLowerCase().contains(q) || e.translatedName.toLowerCase().contains(q)
                        || e.resourceId.toLowerCase().contains(q))
                    filtered.add(e);
            }
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float delta) {
        if (parent != null) ListPanel.renderParentOverlay(g, parent, mx, my, delta);
        else super.renderBackground(g, mx, my, delta);
        panel.layout(width, height);
        panel.render(g);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        super.render(g, mx, my, delta);
        // null here means init closed early and built no list.
        if (filtered == null) return;

        int fx = panel.frameX(), fy = panel.frameY();

        // Header in frame top
        g.drawString(font, "§f" + Component.translatable("gui.cobblemoneditor.header.species").getString(),
                fx + 4, fy - 5, 0xFFFFFF, true);

        // Search bar
        if (searchBar != null) searchBar.render(g, font);

        // Scroll bar
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        // The scroll bar is drawn only when there are more species than rows. The thumb is
        // proportional with a 16 px minimum: with scrollBarH 160, 8 rows and 100 species,
        // 160*8/100 = 12 becomes 16. At offset 46 of 92, thumbY is listY + 144*46/92 = listY + 72.
        if (maxScroll > 0) {
            int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
            int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
            g.fill(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
            g.fill(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
        }

        // Clipping to the list area keeps previews, which are drawn 14 px above their row, from
        // spilling over the search bar.
        g.enableScissor(listX, listY, listX + listW, listY + scrollBarH);

        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
        // Renderables are rebuilt every frame per row slot, and are null for slots past the end of
        // the filtered list.
        for (int vi = 0; vi < visibleRows; vi++) {
            int i = scrollOffset + vi;
            renderables[vi] = i >= 0 && i < filtered.size() && filtered.get(i).species != null
                    ? new RenderablePokemon(filtered.get(i).species, Collections.emptySet(), ItemStack.EMPTY)
                    : null;
        }

        for (int i = scrollOffset; i < endIdx; i++) {
            SpeciesEntry entry = filtered.get(i);
            int ry = listY + (i - scrollOffset) * rowH;
            boolean sel = entry.resourceId.equals(data.speciesId);
            // Rows are drawn rowH - 2 tall, leaving a 2 px gap; mouseClicked uses the same
            // rectangle for its hit test.
            boolean hov = mx >= listX && mx < listX + listW && my >= ry && my < ry + rowH - 2;

            if (sel) {
                g.fill(listX, ry, listX + listW, ry + rowH - 2, 0x66FFFFFF);
                drawBorder(g, listX, ry, listW, rowH - 2, 0xFF8CEEEC);
            } else if (hov) {
                g.fill(listX, ry, listX + listW, ry + rowH - 2, 0x33FFFFFF);
                drawBorder(g, listX, ry, listW, rowH - 2, 0xFF8CEEEC);
            }

            int modelX = listX + 4, modelY = ry + 1;
            int textX = listX + 28;

            int vi = i - scrollOffset;
            if (vi >= 0 && vi < visibleRows && renderables[vi] != null && states[vi] != null) {
                PoseStack pose = g.pose();
                pose.pushPose();
                pose.translate(modelX + 10, modelY - 14, 0.0);
                pose.scale(0.9f, 0.9f, 0.9f);
                Quaternionf rot = new Quaternionf().rotationXYZ(
                        (float) Math.toRadians(13), (float) Math.toRadians(35), 0);
                // Each preview uses its slot's FloatingState and the frame's partial tick, delta.
                PokemonGuiUtilsKt.drawProfilePokemon(
                        renderables[vi], pose, rot, PoseType.PROFILE, states[vi],
                        delta, 20, true, false, 1.0f, 1f, 1f, 1f, 0f, 0f);
                pose.popPose();
            }

            g.drawString(font, entry.translatedName, textX, ry + 6, 0xFFFFFF);
        }

        g.disableScissor();
        // The back button is drawn after clipping is turned off so it is not cut by the list
        // scissor.
        panel.renderBack(g, mx, my);
    }

    private void drawBorder(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y, x + 1, y + h, color);
        g.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // The search bar gets the first look at left clicks; a click outside only unfocuses it and
        // continues to the other checks.
        if (button == 0 && searchBar != null && searchBar.mouseClicked(mx, my)) return true;
        if (button == 0 && panel.backHovered(mx, my)) {
            minecraft.setScreen(parent != null ? parent : new InfoEditorScreen()); return true;
        }
        if (button == 0 && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
                // On the track, a press inside the thumb starts a drag and records where it was
                // grabbed. A press elsewhere centres the thumb on the cursor and maps its position
                // back to an offset: with a 144 px travel and maxScroll 92, 72 px gives 72*92/144
                // = 46.
                if (mx >= scrollBarX && mx < scrollBarX + 4 && my >= listY && my < listY + scrollBarH) {
                    if (my >= thumbY && my < thumbY + thumbH) {
                        draggingScrollbar = true;
                        scrollbarDragOffsetY = (int) my - thumbY;
                    } else {
                        int newThumbY = (int) my - thumbH / 2;
                        newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                        // Math.max(1, ...) avoids division by zero when the thumb fills the whole
                        // track.
                        scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH);
                        clampScroll();
                    }
                    return true;
                }
            }
            int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
            // Same row rectangles as render, so the hit test matches what is drawn.
            for (int i = scrollOffset; i < endIdx; i++) {
                int ry = listY + (i - scrollOffset) * rowH;
                if (mx >= listX && mx < listX + listW && my >= ry && my < ry + rowH - 2) {
                    SpeciesEntry entry = filtered.get(i);
                    sendEdit("species", entry.resourceId);
                    // Stored in EditorState so the returning screen can show the chosen name.
                    EditorState.speciesInputName = entry.translatedName;
                    minecraft.setScreen(parent != null ? parent : new InfoEditorScreen());
                    return true;
                }
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (button == 0 && draggingScrollbar && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                // Subtracting the grab offset keeps the thumb from jumping so that its top sits
                // under the cursor.
                int newThumbY = (int) my - scrollbarDragOffsetY;
                newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH);
                clampScroll(); return true;
            }
        }
        return super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // Releasing the button ends any drag and consumes the event.
        if (button == 0 && draggingScrollbar) { draggingScrollbar = false; return true; }
        return super.mouseReleased(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // Moves one row per unit of wheel delta, with upward scroll reducing the offset; the int
        // cast drops fractional deltas, so 0.5 scrolls nothing.
        scrollOffset -= (int) sy; clampScroll(); return true;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (searchBar != null && searchBar.charTyped(c)) return true;
        return super.charTyped(c, modifiers);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // While the search bar is focused it consumes Escape, so the Screen default Escape
        // handling runs only after the bar is unfocused.
        if (searchBar != null && searchBar.keyPressed(key)) return true;
        return super.keyPressed(key, scanCode, modifiers);
    }

    /**
     * Requires filtered to be non-null; it clamps the offset so the last page is never followed by
     * empty rows.
     */
    private void clampScroll() {
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
    }

    private void sendEdit(String field, String value) {
        EditorState.sendEdit(field, value);
    }

    /**
     * Keeps the game running while the picker is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    /**
     * Caches the strings per species so filtering and drawing do not query Species on every pass.
     */
    private static class SpeciesEntry {
        Species species; String resourceId, name, translatedName;
    }
}
