/*
 * Lets the player choose a move for one of four move slots of the party member picked in
 * EditorState. The source list is either that member's learnable moves or every move from
 * Moves.all(). init reads EditorState, picks the source, lays out a scrolling list under a search
 * bar and scrolls to the move already in the slot. The search callback refilters and resets
 * scrolling. Rendering, clicks, drags and wheel scrolling all share scrollOffset, visibleRows and
 * the filtered list, and clampScroll keeps the offset between 0 and filtered.size() - visibleRows.
 * A row click writes the move into the data, sends it through EditorState.sendEdit and leaves the
 * screen.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

public class MoveSelectScreen extends Screen {
    private final ListPanel panel = new ListPanel();
    private PokemonEditorData data;
    /**
     * Each entry is a two-element array. Index 0 is the move id, compared against data.moves.
     * Index 1 is copied into data.moveDisplayNames when the row is chosen.
     */
    private List<String[]> learnableMoves;
    private List<String[]> allGameMoves;
    /**
     * Points at either learnableMoves or allGameMoves. applyFilter always builds filtered as a new
     * list, so filtering never changes either source.
     */
    private List<String[]> currentSource;
    private List<String[]> filtered;
    private PokedexSearchBar searchBar;
    private int moveSlot;

    /**
     * Index in filtered of the first drawn row.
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
     * Gap between the thumb's top and the point where it was grabbed, so the thumb does not jump
     * to the cursor when a drag starts.
     */
    private int scrollbarDragOffsetY = 0;

    private boolean showAllMoves = false;

    private final Screen parent;

    public MoveSelectScreen() {
        this(null);
    }

    public MoveSelectScreen(Screen parent) {
        super(Component.translatable("gui.cobblemoneditor.title.move"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        data = EditorState.party[EditorState.selectedSlot];
        if (data == null) {
            onClose();
            return;
        }
        // Keeps the slot index in 0..3 so data.moves[moveSlot] stays in bounds; for example 5
        // becomes 3 and -1 becomes 0.
        moveSlot = Math.max(0, Math.min(3, EditorState.selectedMoveSlot));
        learnableMoves = data.availableMoves != null ? data.availableMoves : new ArrayList<>();
        allGameMoves = buildAllGameMovesList();

        showAllMoves = EditorState.showAllMoves;
        currentSource = showAllMoves ? allGameMoves : learnableMoves;
        // When the member has no learnable moves, the screen switches to all moves and stores that
        // in EditorState. It closes only when both lists are empty.
        if (currentSource.isEmpty() && !showAllMoves) {
            if (allGameMoves.isEmpty()) { onClose(); return; }
            showAllMoves = true;
            EditorState.showAllMoves = true;
            currentSource = allGameMoves;
        }

        panel.layout(width, height);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();

        listX = fx + 2;
        listW = fw - 8;
        scrollBarX = fx + fw - 6;
        listY = fy + 47;
        rowH = 20;
        // Fits as many whole rows as the frame allows, but at least one. For example, fy=20 and
        // fh=200 give listY=67 and (216-67)/20 = 7 rows, so scrollBarH is 140.
        visibleRows = Math.max(1, ((fy + fh - 4) - listY) / rowH);
        scrollBarH = visibleRows * rowH;

        searchBar = new PokedexSearchBar(fx + 3, fy + 13, fw - 6, 14,
                () -> { applyFilter(searchBar.query); scrollOffset = 0; clampScroll(); });
        searchBar.focused = true;

        // Must run before the loop below and before clampScroll, because both read filtered.
        applyFilter("");

        String currentMove = data.moves[moveSlot];
        if (currentMove != null) {
            for (int i = 0; i < filtered.size(); i++) {
                if (filtered.get(i)[0].equals(currentMove)) {
                    // Puts the current move near the middle of the view. With i=10 and 7 visible
                    // rows the offset is 7, and clampScroll then caps it at the list end.
                    scrollOffset = Math.max(0, i - visibleRows / 2);
                    break;
                }
            }
        }
        clampScroll();

        addRenderableWidget(Button.builder(
                Component.literal((showAllMoves ? "§a" : "§7") + Component.translatable("gui.cobblemoneditor.toggle.all_moves").getString()),
                btn -> {
                    showAllMoves = !showAllMoves;
                    EditorState.showAllMoves = showAllMoves;
                    // Opens a fresh screen instead of swapping lists in place, so init picks the
                    // new source and recomputes the layout; the typed search text is not kept.
                    minecraft.setScreen(new MoveSelectScreen(parent));
                })
                .bounds(fx + 3, fy + 31, 72, 13).build());
    }

    /**
     * Uses each template name as the id and "cobblemon.move." plus the id as the key, then sorts
     * by the lowercased translated name. An exception during the loop or sort is swallowed, so the
     * result holds whatever was added, possibly unsorted.
     */
    private List<String[]> buildAllGameMovesList() {
        List<String[]> result = new ArrayList<>();
        try {
            for (MoveTemplate template : Moves.all()) {
                String id = template.getName();
                String translationKey = "cobblemon.move." + id;
                result.add(new String[]{id, translationKey});
            }
            result.sort(Comparator.comparing(m -> Component.translatable(m[1]).getString().toLowerCase()));
        } catch (Exception ignored) {}
        return result;
    }

    /**
     * Matches case-insensitively after trimming, against the id, the second entry or the
     * translated name. A blank query copies the whole source.
     */
    private void applyFilter(String query) {
        String lower = query.toLowerCase().trim();
        if (lower.isEmpty()) {
            filtered = new ArrayList<>(currentSource);
        } else {
            filtered = new ArrayList<>();
            for (String[] m : currentSource) {
                String id = m[0] != null ? m[0] : "";
                String displayKey = m[1] != null ? m[1] : "";
                String translated = Component.translatable("cobblemon.move." + id).getString();
                if (id.toLowerCase().contains(lower)
                        || displayKey.toLowerCase().contains(lower)
                        || translated.toLowerCase().contains(lower)) {
                    filtered.add(m);
                }
            }
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (parent != null) ListPanel.renderParentOverlay(g, parent, mouseX, mouseY, partialTick);
        else super.renderBackground(g, mouseX, mouseY, partialTick);
        panel.layout(width, height);
        panel.render(g);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        if (filtered == null) return;

        int fx = panel.frameX(), fy = panel.frameY();

        g.drawString(font, "§f" + Component.translatable("gui.cobblemoneditor.header.move", moveSlot + 1).getString(),
                fx + 4, fy - 5, 0xFFFFFF, true);

        if (searchBar != null) searchBar.render(g, font);

        // The scrollbar shows only when not everything fits. The thumb height is proportional to
        // the visible share, with a minimum of 16. For example, 50 moves, 7 rows and a 140 track
        // give a thumb of max(16, 19) = 19 and maxScroll 43. An offset of 43 puts the thumb at
        // listY + 121, the track bottom.
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        if (maxScroll > 0) {
            int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
            int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
            g.fill(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
            g.fill(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
        }

        // Clips drawing to the list box so row text cannot spill over the frame.
        g.enableScissor(listX, listY, listX + listW, listY + scrollBarH);
        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
        for (int i = scrollOffset; i < endIdx; i++) {
            String[] move = filtered.get(i);
            int rowY = listY + (i - scrollOffset) * rowH;
            boolean selected = move[0].equals(data.moves[moveSlot]);
            boolean hovered = mouseX >= listX && mouseX < listX + listW
                    && mouseY >= rowY && mouseY < rowY + rowH - 2;
            boolean isLearnable = isMoveInLearnableList(move[0]);

            if (selected) {
                g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x66FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            } else if (hovered) {
                g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x33FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            }

            String displayName = Component.translatable("cobblemon.move." + move[0]).getString();
            // In all-moves mode, names the member cannot learn are drawn in red.
            int nameColor = (showAllMoves && !isLearnable) ? 0xFFFF8888 : 0xFFFFFFFF;
            g.drawString(font, displayName, listX + 6, rowY + 6, nameColor);
        }
        g.disableScissor();

        panel.renderBack(g, mouseX, mouseY);
    }

    /**
     * Scans the learnable list linearly. render calls it once for each visible row on every frame.
     */
    private boolean isMoveInLearnableList(String moveId) {
        if (learnableMoves == null) return false;
        for (String[] m : learnableMoves) {
            if (m[0].equals(moveId)) return true;
        }
        return false;
    }

    /**
     * Draws a 1-pixel outline as four thin fills: top, bottom, left and right.
     */
    private void drawBorder(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y, x + 1, y + h, color);
        g.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The search bar gets the first chance at a left click. If it consumes the click, the list
        // ignores it.
        if (button == 0 && searchBar != null && searchBar.mouseClicked(mouseX, mouseY)) return true;

        if (button == 0 && panel.backHovered(mouseX, mouseY)) {
            minecraft.setScreen(parent != null ? parent : new InfoEditorScreen());
            return true;
        }

        if (button == 0 && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
                // A click on the track either starts a drag when it lands on the thumb, or centers
                // the thumb on the cursor and maps that position to an offset. For example, with a
                // 140 track, a 19 thumb and maxScroll 43, a click at listY+70 gives a thumb at
                // listY+60 and an offset of 60*43/121 = 21.
                if (mouseX >= scrollBarX && mouseX < scrollBarX + 4 && mouseY >= listY && mouseY < listY + scrollBarH) {
                    if (mouseY >= thumbY && mouseY < thumbY + thumbH) {
                        draggingScrollbar = true; scrollbarDragOffsetY = (int)mouseY - thumbY;
                    } else {
                        int newThumbY = (int)mouseY - thumbH / 2;
                        newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                        scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH);
                        clampScroll();
                    }
                    return true;
                }
            }

            int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
            for (int i = scrollOffset; i < endIdx; i++) {
                int rowY = listY + (i - scrollOffset) * rowH;
                if (mouseX >= listX && mouseX < listX + listW
                        && mouseY >= rowY && mouseY < rowY + rowH - 2) {
                    String[] move = filtered.get(i);
                    // Stores the choice locally, then sends it under the field name "move_" plus
                    // the slot index, for example "move_2".
                    data.moves[moveSlot] = move[0];
                    data.moveDisplayNames[moveSlot] = move[1];
                    sendEdit("move_" + moveSlot, move[0]);
                    minecraft.setScreen(parent != null ? parent : new InfoEditorScreen());
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // The thumb top follows the cursor minus the grab offset, is clamped to the track and uses
        // the same mapping as a track click.
        if (button == 0 && draggingScrollbar && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                int newThumbY = (int)mouseY - scrollbarDragOffsetY;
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
        if (button == 0 && draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel notch moves one row. A positive amount scrolls up, so it lowers the offset,
        // and the int cast drops fractional amounts such as 0.5.
        scrollOffset -= (int) verticalAmount;
        clampScroll();
        return true;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (searchBar != null && searchBar.charTyped(c)) return true;
        return super.charTyped(c, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (searchBar != null && searchBar.keyPressed(keyCode)) return true;
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Needs filtered to be non-null. When the list fits, maxScroll is 0 and the offset is forced
     * to 0.
     */
    private void clampScroll() {
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
    }

    private void sendEdit(String field, String value) {
        EditorState.sendEdit(field, value);
    }

    /**
     * Returning false tells Minecraft not to pause the game while this screen is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
