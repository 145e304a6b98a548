/*
 * Lists abilities for the Pokémon in the editor's selected party slot and lets the user search,
 * scroll and pick one. init reads shared EditorState (party, selectedSlot, showAllAbilities) and
 * builds two sources: the slot's learnable abilities and every registered ability. It then chooses
 * one source as currentSource, and applyFilter derives filtered from it. scrollOffset indexes into
 * filtered and is kept in range by clampScroll, while render and the mouse handlers recompute the
 * same thumb geometry from listY, scrollBarH and visibleRows. Picking a row writes the ability
 * into the slot's PokemonEditorData, sends it through EditorState.sendEdit and returns to the
 * parent screen or a new StatsEditorScreen.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

public class AbilitySelectScreen extends Screen {
    private final ListPanel panel = new ListPanel();
    private PokemonEditorData data;
    /** The abilities available to this Pokémon; also used to mark learnable entries */
    private List<String[]> learnableAbilities;
    /** Every ability in the game. */
    private List<String[]> allGameAbilities;
    /**
     * Whichever list the toggle selects; each entry is {ability id, display translation key}.
     */
    private List<String[]> currentSource;
    /**
     * Null until init applies the first filter; render and the click and drag handlers skip list
     * work while it is null.
     */
    private List<String[]> filtered;
    private PokedexSearchBar searchBar;
    private boolean showAllAbilities = false;
    /**
     * Index in filtered of the first visible row, kept between 0 and filtered.size() -
     * visibleRows.
     */
    private int scrollOffset = 0;
    private int listX, listY, listW, rowH, visibleRows;
    private int scrollBarX, scrollBarH;
    private boolean draggingScrollbar = false;
    /**
     * Distance from the thumb top to the grab point, so the thumb does not jump when a drag
     * starts.
     */
    private int scrollbarDragOffsetY = 0;
    private final Screen parent;
    /**
     * With no parent, the default background is drawn and leaving the screen opens a new
     * StatsEditorScreen.
     */
    public AbilitySelectScreen() {
        this(null);
    }

    public AbilitySelectScreen(Screen parent) {
        super(Component.translatable("gui.cobblemoneditor.title.ability"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        data = EditorState.party[EditorState.selectedSlot];
        // An empty slot closes the screen before any list state is built, which leaves filtered
        // null.
        if (data == null) {
            onClose();
            return;
        }

        learnableAbilities = data.availableAbilities;
        // A null ability list is treated as empty.
        if (learnableAbilities == null) learnableAbilities = new ArrayList<>();
        allGameAbilities = buildAllGameAbilitiesList();

        showAllAbilities = EditorState.showAllAbilities;
        currentSource = showAllAbilities ? allGameAbilities : learnableAbilities;

        // If the learnable list is empty, the screen switches to all abilities and stores that
        // choice in EditorState; if both lists are empty it closes.
        if (currentSource.isEmpty() && !showAllAbilities) {
            if (allGameAbilities.isEmpty()) {
                onClose();
                return;
            }

            showAllAbilities = true;
            EditorState.showAllAbilities = true;
            currentSource = allGameAbilities;
        }

        panel.layout(width, height);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();

        listX = fx + 2;
        listW = fw - 8;
        scrollBarX = fx + fw - 6;

        // The list starts below the search bar (fy+13, 14 high) and the toggle button (fy+31, 13
        // high).
        listY = fy + 47;
        rowH = 20;
        // Example: fy=20, fh=220 gives listY=67 and (20+220-4-67)/20 = 8 rows, so scrollBarH=160;
        // the Math.max ensures at least one row on very small frames.
        visibleRows = Math.max(1, (fy + fh - 4 - listY) / rowH);
        scrollBarH = visibleRows * rowH;


        // Each query change refilters and returns to the top of the list.
        searchBar = new PokedexSearchBar(fx + 3, fy + 13, fw - 6, 14, () -> {
            applyFilter(searchBar.query);
            scrollOffset = 0;
            clampScroll();
        });
        searchBar.focused = true;
        // An empty query copies the whole current source into filtered.
        applyFilter("");

        // Centres the current ability: at index 12 with 8 visible rows, the offset becomes 8, and
        // clampScroll then caps it at the maximum.
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i)[0].equals(data.abilityName)) {
                scrollOffset = Math.max(0, i - visibleRows / 2);
                break;
            }
        }
        clampScroll();

        // The label is green when all abilities are shown and grey otherwise; a click flips the
        // flag and opens a fresh screen with the same parent, so init rebuilds the sources.
        addRenderableWidget(Button.builder(
                Component.literal((showAllAbilities ? "§a" : "§7") + Component.translatable("gui.cobblemoneditor.toggle.all_abilities").getString()),
                b -> {
                    showAllAbilities = !showAllAbilities;
                    EditorState.showAllAbilities = showAllAbilities;
                    minecraft.setScreen(new AbilitySelectScreen(parent));
                }).bounds(fx + 3, fy + 31, 72, 13).build());
    }

    /**
     * Collects {name, display key} for every registered ability, sorted by lower-cased translated
     * name. Any exception ends the build and returns whatever was collected so far, which may be
     * empty or unsorted.
     */
    private List<String[]> buildAllGameAbilitiesList() {
        List<String[]> result = new ArrayList<>();
        try {
            for (AbilityTemplate template : Abilities.all()) {
                result.add(new String[]{ template.getName(), template.getDisplayName() });
            }

            result.sort(Comparator.comparing(ab -> Component.translatable(ab[1]).getString().toLowerCase()));
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Linear scan by id, run once for each visible row on every frame.
     */
    private boolean isAbilityInLearnableList(String abilityId) {
        if (learnableAbilities == null) return false;

        for (String[] ab : learnableAbilities) {
            if (ab[0].equals(abilityId)) return true;
        }
        return false;
    }

    /**
     * Matches the trimmed, lower-cased query as a substring of the id, the raw key or the
     * translated name, and null parts count as empty. For example, "lev" matches the id
     * "levitate", and a query of only spaces keeps every entry.
     */
    private void applyFilter(String query) {
        String lower = query.toLowerCase().trim();
        if (lower.isEmpty()) {
            filtered = new ArrayList<>(currentSource);
        } else {
            filtered = new ArrayList<>();
            for (String[] ab : currentSource) {
                String id = ab[0] != null ? ab[0] : "";
                String displayKey = ab[1] != null ? ab[1] : "";
                String translated = Component.translatable(displayKey).getString();
                if (id.toLowerCase().contains(lower)
                        || displayKey.toLowerCase().contains(lower)
                        || translated.toLowerCase().contains(lower)) {
                    filtered.add(ab);
                }
            }
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // With a parent, its screen is drawn underneath as an overlay instead of the default
        // background.
        if (parent != null) {
            ListPanel.renderParentOverlay(g, parent, mouseX, mouseY, partialTick);
        } else {
            super.renderBackground(g, mouseX, mouseY, partialTick);
        }
        // Layout is recomputed before drawing so the frame matches the current screen size.
        panel.layout(width, height);
        panel.render(g);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {

        super.render(g, mouseX, mouseY, partialTick);
        if (filtered == null) {
            return;
        }

        int fx = panel.frameX(), fy = panel.frameY();

        g.drawString(font, "§f" + Component.translatable("gui.cobblemoneditor.header.ability").getString(),
                fx + 4, fy - 5, 0xFFFFFF, true);

        if (searchBar != null) {
            searchBar.render(g, font);
        }


        // The scrollbar is drawn only when entries outnumber rows. Example: scrollBarH 160, 8 rows
        // and 40 entries give thumbH = 160*8/40 = 32, with a minimum of 16; maxScroll is 32, so
        // offset 16 puts the thumb at listY + 128*16/32 = listY+64.
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        if (maxScroll > 0) {
            int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
            int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
            g.fill(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
            g.fill(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
        }


        // Clips the rows to the list area so text cannot spill past the frame.
        g.enableScissor(listX, listY, listX + listW, listY + scrollBarH);
        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
        for (int i = scrollOffset; i < endIdx; i++) {
            String[] ab = filtered.get(i);
            int rowY = listY + (i - scrollOffset) * rowH;
            boolean selected = ab[0].equals(data.abilityName);
            // The bottom 2 px of each row are a gap that is neither hovered nor clickable; the
            // click test uses the same bounds.
            boolean hovered = mouseX >= listX && mouseX < listX + listW
                    && mouseY >= rowY && mouseY < rowY + rowH - 2;


            boolean isLearnable = isAbilityInLearnableList(ab[0]);
            if (selected) {
                g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x66FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            } else if (hovered) {
                g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x33FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            }

            String displayName = Component.translatable(ab[1]).getString();
            // Only in all-abilities mode are abilities the Pokémon cannot learn tinted red.
            int nameColor = (showAllAbilities && !isLearnable) ? 0xFFFF8888 : 0xFFFFFFFF;
            g.drawString(font, displayName, listX + 6, rowY + 6, nameColor);
        }
        g.disableScissor();


        // The back control is drawn last, on top of the list.
        panel.renderBack(g, mouseX, mouseY);
    }

    private void drawBorder(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y, x + 1, y + h, color);
        g.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The search bar gets the first chance to handle left clicks.
        if (button == 0 && searchBar != null && searchBar.mouseClicked(mouseX, mouseY)) return true;


        // Going back sends no edit.
        if (button == 0 && panel.backHovered(mouseX, mouseY)) {
            minecraft.setScreen(parent != null ? parent : new StatsEditorScreen());
            return true;
        }


        if (button == 0 && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
                // A click on the 4 px track over the thumb starts a drag; anywhere else on the
                // track centres the thumb on the cursor.
                if (mouseX >= scrollBarX && mouseX < scrollBarX + 4 && mouseY >= listY && mouseY < listY + scrollBarH) {
                    if (mouseY >= thumbY && mouseY < thumbY + thumbH) {
                        draggingScrollbar = true;
                        scrollbarDragOffsetY = (int) mouseY - thumbY;
                    } else {


                        int newThumbY = (int) mouseY - thumbH / 2;
                        newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                        // Converts the thumb position back to an offset, so 64 px down a 128 px
                        // free track with maxScroll 32 gives 16; Math.max(1, …) avoids division by
                        // zero when the thumb fills the track.
                        scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH);
                        clampScroll();
                    }
                    return true;
                }
            }
        }


        if (button == 0 && filtered != null) {
            int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
            for (int i = scrollOffset; i < endIdx; i++) {
                int rowY = listY + (i - scrollOffset) * rowH;
                if (mouseX >= listX && mouseX < listX + listW
                        && mouseY >= rowY && mouseY < rowY + rowH - 2) {
                    String[] ab = filtered.get(i);
                    // Both fields are updated locally, but only the ability id is sent to the
                    // server before the screen closes.
                    data.abilityName = ab[0];
                    data.abilityDisplayName = ab[1];

                    sendEdit("ability", ab[0]);
                    minecraft.setScreen(parent != null ? parent : new StatsEditorScreen());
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
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                // Keeps the grab offset so the thumb moves with the cursor; the position maps to
                // an offset as in the track click.
                int newThumbY = (int) mouseY - scrollbarDragOffsetY;
                newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH);
                clampScroll();
                return true;
            }
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releasing the button ends a drag and consumes the event.
        if (button == 0 && draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel notch moves one row, and scrolling up lowers the offset; the int cast drops
        // any fractional amount, so 0.5 moves nothing.
        scrollOffset -= (int) verticalAmount;
        clampScroll();
        return true;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Typed characters and key presses go to the search bar first.
        if (searchBar != null && searchBar.charTyped(c)) return true;
        return super.charTyped(c, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (searchBar != null && searchBar.keyPressed(keyCode)) return true;
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void clampScroll() {
        // When filtered fits in the visible rows, maxScroll is 0 and the offset resets to 0.
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
    }

    private void sendEdit(String field, String value) {
        EditorState.sendEdit(field, value);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
