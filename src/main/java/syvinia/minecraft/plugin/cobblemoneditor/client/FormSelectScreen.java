/*
 * Lists every form of the edited Pokémon's species in a searchable, scrollable panel, with a
 * rotated 3D preview on each row. init builds and sorts the form entries, works out the list
 * geometry from the panel frame, and scrolls to the form whose aspect set matches the Pokémon's
 * current aspects. Typing in the search bar refilters the list through applyFilter and jumps back
 * to the top. The render and mouse handlers share the same scroll-thumb arithmetic and all rely on
 * clampScroll. Clicking a row overwrites the local aspect set, sends an "aspects_set" edit through
 * EditorState, and returns to the parent screen or to a new InfoEditorScreen.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

public class FormSelectScreen extends Screen {
    /**
     * The panel supplies the frame geometry used for all layout, the back button, and its hover
     * test.
     */
    private final ListPanel panel = new ListPanel();
    private PokemonEditorData data;
    private Species species;
    private List<FormEntry> allForms = Collections.emptyList();
    private List<FormEntry> filtered = Collections.emptyList();
    private PokedexSearchBar searchBar;

    /**
     * Each visible row has one FloatingState and one renderable, and both arrays are sized to
     * visibleRows in init.
     */
    private FloatingState[] states = new FloatingState[0];
    private RenderablePokemon[] renderables = new RenderablePokemon[0];

    /**
     * This is the index of the first visible entry in filtered, and clampScroll keeps it between 0
     * and filtered.size() - visibleRows.
     */
    private int scrollOffset = 0;
    private int listX;
    private int listY;
    private int listW;
    private int rowH;
    private int visibleRows;
    private int scrollBarX;
    private int scrollBarH;
    private boolean draggingScrollbar = false;
    /**
     * This is the distance from the top of the thumb to the point where it was grabbed, so
     * dragging does not make the thumb jump to the cursor.
     */
    private int scrollbarDragOffsetY = 0;

    private final Screen parent;

    /**
     * Without a parent, the default background is drawn and the back button opens a new
     * InfoEditorScreen.
     */
    public FormSelectScreen() { this(null); }

    public FormSelectScreen(Screen parent) {
        super(Component.translatable("gui.cobblemoneditor.title.form"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        // In PC and entity modes party slot 0 holds the edited Pokémon and selectedSlot is 0, so
        // this lookup works in every mode. The screen closes if the slot is empty.
        data = EditorState.party[EditorState.selectedSlot];
        if (data == null) { onClose(); return; }

        species = PokemonSpecies.getByIdentifier(ResourceLocation.parse(data.speciesId));
        if (species == null) { onClose(); return; }

        List<FormEntry> entries = new ArrayList<>();
        for (FormData form : species.getForms()) {
            // The aspects are copied into a HashSet, so matching against the current aspects
            // ignores their order.
            Set<String> aspects = new HashSet<>(form.getAspects());
            String rawName = form.getName();
            String localizedName = localizeFormName(rawName);
            entries.add(new FormEntry(rawName, localizedName, aspects));
        }
        // Entries are sorted by localized name without regard to case, and a null name sorts as an
        // empty string.
        entries.sort((a,b) -> {
            String an = a.localizedName != null ? a.localizedName : "";
            String bn = b.localizedName != null ? b.localizedName : "";
            return an.compareToIgnoreCase(bn);
        });
        allForms = entries;

        panel.layout(this.width, this.height);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        listX = fx + 2;
        listW = fw - 8;
        scrollBarX = fx + fw - 6;
        listY = fy + 33;
        rowH = 20;
        // The rows fill the frame from listY down to 4 pixels above the frame bottom, with at
        // least one row. For example, with fy 40 and fh 200, listY is 73 and visibleRows is (236 -
        // 73) / 20 = 8, which makes scrollBarH 160.
        visibleRows = Math.max(1, (fy + fh - 4 - listY) / rowH);
        scrollBarH = visibleRows * rowH;

        states = new FloatingState[visibleRows];
        renderables = new RenderablePokemon[visibleRows];
        for (int i = 0; i < states.length; i++) states[i] = new FloatingState();

        // A change to the query refilters the list and returns to the top, because the old offset
        // may point past the new, shorter list.
        searchBar = new PokedexSearchBar(fx + 3, fy + 13, fw - 6, 14, () -> {
            applyFilter(searchBar.query);
            scrollOffset = 0;
            clampScroll();
        });
        searchBar.focused = true;
        // An empty query shows all the forms, so filtered is filled before the search for the
        // current form below.
        applyFilter("");

        Set<String> current = new HashSet<>(data.aspects);
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i).aspects.equals(current)) {
                // The matching form is placed near the middle of the view. A match at index 10
                // with 8 visible rows gives an offset of 6, and clampScroll then caps it at the
                // highest valid offset.
                scrollOffset = Math.max(0, i - visibleRows / 2);
                break;
            }
        }
        clampScroll();
    }

    private void applyFilter(String query) {
        // Matching ignores case and surrounding spaces, and an empty query restores a copy of the
        // full list.
        String lower = query.toLowerCase().trim();
        if (lower.isEmpty()) {
            filtered = new ArrayList<>(allForms);
            return;
        }
        filtered = new ArrayList<>();
        for (FormEntry entry : allForms) {
            String rawName = entry.rawName != null ? entry.rawName : "";
            String localized = entry.localizedName != null ? entry.localizedName : "";
            // Forms with no aspects get the localized "default" word added to their searchable
            // label, so typing that word finds them.
            String label = localized + (entry.aspects != null && entry.aspects.isEmpty() ? " " + Component.translatable("gui.cobblemoneditor.label.default").getString() : "");
            String aspectsJoined = entry.aspects != null ? String.join(",", entry.aspects) : "";
            // A form is kept if the query is a substring of its raw name, its localized name, its
            // label, or its comma-joined aspects.
            if (rawName.toLowerCase().contains(lower)
                    || localized.toLowerCase().contains(lower)
                    || label.toLowerCase().contains(lower)
                    || aspectsJoined.toLowerCase().contains(lower)) {
                filtered.add(entry);
            }
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (parent != null) {
            // When there is a parent, it is drawn beneath an overlay so this panel appears to
            // float over the screen it came from.
            ListPanel.renderParentOverlay(g, parent, mouseX, mouseY, partialTick);
        } else {
            super.renderBackground(g, mouseX, mouseY, partialTick);
        }
        // The layout is recomputed every frame so the frame follows window resizes.
        panel.layout(this.width, this.height);
        panel.render(g);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        if (filtered == null) return;
        int fx = panel.frameX(), fy = panel.frameY();
        g.drawString(font, "§f" + Component.translatable("gui.cobblemoneditor.header.form").getString(), fx + 4, fy - 5, 0xFFFFFF, true);
        if (searchBar != null) searchBar.render(g, font);

        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        if (maxScroll > 0) {
            // The thumb size is proportional to the visible fraction of the list, with a minimum
            // of 16 pixels. For example, with scrollBarH 160, 8 rows and 20 entries, thumbH is 64
            // and maxScroll is 12, so an offset of 6 puts the thumb at listY + 96 * 6 / 12 = listY
            // + 48.
            int thumbH = Math.max(16, (scrollBarH * visibleRows) / filtered.size());
            int thumbY = listY + ((scrollBarH - thumbH) * scrollOffset) / maxScroll;
            g.fill(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
            g.fill(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
        }

        // The scissor clips the previews and labels to the list area, since a model drawn 14
        // pixels above its row could otherwise spill outside it.
        g.enableScissor(listX, listY, listX + listW, listY + scrollBarH);
        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
        Set<String> current = new HashSet<>(data.aspects);
        // Renderables are rebuilt every frame for each visible row, and rows past the end of the
        // list are set to null.
        for (int vi = 0; vi < visibleRows; vi++) {
            int idx = scrollOffset + vi;
            renderables[vi] = idx >= 0 && idx < filtered.size()
                ? new RenderablePokemon(species, filtered.get(idx).aspects, ItemStack.EMPTY)
                : null;
        }

        for (int i = scrollOffset; i < endIdx; i++) {
            FormEntry entry = filtered.get(i);
            int rowY = listY + (i - scrollOffset) * rowH;
            // A row is highlighted when its aspect set equals the Pokémon's current set exactly.
            boolean selected = entry.aspects.equals(current);
            // Stopping at rowH - 2 leaves a 2-pixel gap between rows, and the click test uses the
            // same gap.
            boolean hovered = mouseX >= listX && mouseX < listX + listW && mouseY >= rowY && mouseY < rowY + rowH - 2;

            if (selected) {
                g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x66FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            } else if (hovered) {
                g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x33FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            }

            int previewX = listX + 4;
            int previewY = rowY + 1;
            int textX = listX + 28;
            int vi = i - scrollOffset;
            if (vi >= 0 && vi < visibleRows && renderables[vi] != null && states[vi] != null) {
                PoseStack matrices = g.pose();
                matrices.pushPose();
                // The model is positioned relative to its row, scaled to 90%, and tilted 13° about
                // X and 35° about Y before it is drawn.
                matrices.translate(previewX + 10.0f, previewY - 14.0f, 0.0);
                matrices.scale(0.9f, 0.9f, 0.9f);
                Quaternionf rotation = new Quaternionf().rotationXYZ(
                    (float) Math.toRadians(13.0),
                    (float) Math.toRadians(35.0),
                    0.0f
                );
                PokemonGuiUtilsKt.drawProfilePokemon(
                    renderables[vi], matrices, rotation, PoseType.PROFILE, states[vi],
                    partialTick, 20.0f, true,
                    false, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f
                );
                matrices.popPose();
            }

            String label = entry.localizedName != null ? entry.localizedName : entry.rawName;
            // The default form gets its localized "default" suffix in gray.
            if (entry.aspects.isEmpty()) label += " §7" + Component.translatable("gui.cobblemoneditor.label.default").getString();
            g.drawString(font, label, textX, rowY + 6, 0xFFFFFF);
        }
        g.disableScissor();
        // The back button is drawn after the scissor is turned off so it is not clipped.
        panel.renderBack(g, mouseX, mouseY);
    }

    /**
     * Draws a 1-pixel outline just inside the given rectangle.
     */
    private void drawBorder(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y, x + 1, y + h, color);
        g.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The search bar gets the first chance to handle a left click.
        if (button == 0 && searchBar != null && searchBar.mouseClicked(mouseX, mouseY)) return true;
        if (button == 0 && panel.backHovered(mouseX, mouseY)) {
            minecraft.setScreen(parent != null ? parent : new InfoEditorScreen());
            return true;
        }
        if (button == 0 && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, (scrollBarH * visibleRows) / filtered.size());
                int thumbY = listY + ((scrollBarH - thumbH) * scrollOffset) / maxScroll;
                // A click on the thumb starts a drag. A click elsewhere on the track centres the
                // thumb on the cursor and turns the thumb's position into an offset. With a track
                // of 160, a thumb of 64 and maxScroll 12, a click at listY + 100 gives a thumb top
                // of 68, so the offset is 68 * 12 / 96 = 8.
                if (mouseX >= scrollBarX && mouseX < scrollBarX + 4 && mouseY >= listY && mouseY < listY + scrollBarH) {
                    if (mouseY >= thumbY && mouseY < thumbY + thumbH) {
                        draggingScrollbar = true;
                        scrollbarDragOffsetY = (int) mouseY - thumbY;
                    } else {
                        int newThumbY = (int) mouseY - thumbH / 2;
                        newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                        // Math.max(1, ...) prevents division by zero when the thumb fills the
                        // whole track.
                        scrollOffset = ((newThumbY - listY) * maxScroll) / Math.max(1, scrollBarH - thumbH);
                        clampScroll();
                    }
                    return true;
                }
            }
            int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
            for (int i = scrollOffset; i < endIdx; i++) {
                int rowY = listY + (i - scrollOffset) * rowH;
                if (mouseX >= listX && mouseX < listX + listW && mouseY >= rowY && mouseY < rowY + rowH - 2) {
                    FormEntry entry = filtered.get(i);
                    // The local aspects are updated before the edit is sent, so the screen that
                    // opens next already shows the new form.
                    data.aspects.clear();
                    data.aspects.addAll(entry.aspects);
                    sendEdit("aspects_set", String.join(",", entry.aspects));
                    minecraft.setScreen(parent != null ? parent : new InfoEditorScreen());
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && draggingScrollbar && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, (scrollBarH * visibleRows) / filtered.size());
                int newThumbY = (int) mouseY - scrollbarDragOffsetY;
                // The thumb is kept within the track, and its top is mapped back to an offset with
                // the same formula the click handler uses.
                newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                scrollOffset = ((newThumbY - listY) * maxScroll) / Math.max(1, scrollBarH - thumbH);
                clampScroll();
                return true;
            }
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releasing the left button ends a drag that was started on the thumb.
        if (button == 0 && draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel unit moves one row, and scrolling up moves toward the top. The cast drops
        // fractions, so an amount of 0.5 does not move the list.
        scrollOffset -= (int) verticalAmount;
        clampScroll();
        return true;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // The search bar receives typed characters first, and anything it does not use goes to the
        // default handling.
        if (searchBar != null && searchBar.charTyped(c)) return true;
        return super.charTyped(c, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The search bar sees key presses before the default handling, such as closing the screen.
        if (searchBar != null && searchBar.keyPressed(keyCode)) return true;
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void clampScroll() {
        // This runs after every change to scrollOffset or filtered. A null or short list gives
        // maxScroll 0, which pins the list to the top.
        int maxScroll = Math.max(0, (filtered != null ? filtered.size() : 0) - visibleRows);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
    }

    private void sendEdit(String field, String value) {
        EditorState.sendEdit(field, value);
    }

    /**
     * The lookup key is built from the species and a form suffix. "normal" gets no suffix; any
     * other name becomes "-" plus the lowercase name with hyphens removed, so "Galar-Zen" becomes
     * "-galarzen".
     */
    private String localizeFormName(String rawFormName) {
        String formName = rawFormName != null ? rawFormName : "";
        String suffix = "";
        if (!formName.equalsIgnoreCase("normal")) {
            suffix = "-" + formName.toLowerCase().replace("-", "");
        }
        String key = "cobblemon.ui.pokedex.info.form." + species + suffix;
        return Component.translatable(key).getString();
    }

    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Holds one form's raw name, localized name and aspect set, none of which change after
     * creation.
     */
    private static class FormEntry {
        private final String rawName;
        private final String localizedName;
        private final Set<String> aspects;
        private FormEntry(String rawName, String localizedName, Set<String> aspects) {
            this.rawName = rawName;
            this.localizedName = localizedName;
            this.aspects = aspects;
        }
    }
}
