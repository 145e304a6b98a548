/*
 * Lets the player pick a poke ball for the party entry at EditorState.selectedSlot from
 * EditorState.allBalls, narrowed by a search bar and scrolled by wheel or scrollbar. init reads
 * the shared state, computes the list geometry and fills filtered. render and every mouse handler
 * reuse that geometry and scrollOffset, which clampScroll keeps inside the filtered list. Clicking
 * a row writes the ball's name into the entry, passes a "ball" edit to EditorState and returns to
 * the parent screen, or to a new InfoEditorScreen when there is none.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

public class BallSelectScreen extends Screen {
    private final ListPanel panel = new ListPanel();
    private PokemonEditorData data;
    private List<PokemonEditorData.BallInfo> allBalls;
    private List<PokemonEditorData.BallInfo> filtered;
    /**
     * scrollOffset is the index in filtered of the top visible row, and every change to it goes
     * through clampScroll.
     */
    private PokedexSearchBar searchBar; private int scrollOffset = 0;
    /**
     * These are set in init and read by render and the mouse handlers; the scrollbar track spans
     * exactly visibleRows rows from listY.
     */
    private int listX, listY, listW, rowH, visibleRows, scrollBarX, scrollBarH;
    /**
     * scrollbarDragOffsetY is the distance from the thumb's top to the point where it was grabbed,
     * so a drag keeps the thumb from jumping its top to the cursor.
     */
    private boolean draggingScrollbar = false; private int scrollbarDragOffsetY = 0;

    /**
     * With a null parent, the normal background is drawn and leaving opens a new InfoEditorScreen.
     */
    private final Screen parent;
    public BallSelectScreen() { this(null); }
    public BallSelectScreen(Screen parent) { super(Component.translatable("gui.cobblemoneditor.title.ball")); this.parent = parent; }

    @Override
    protected void init() {
        super.init();
        // data is the party entry object itself, so assigning data.ball later changes that entry
        // inside EditorState.party.
        data = EditorState.party[EditorState.selectedSlot];
        // Returning right after onClose leaves filtered null, which render and mouseClicked check
        // before touching the list.
        if (data == null) { onClose(); return; }
        allBalls = EditorState.allBalls;
        if (allBalls == null || allBalls.isEmpty()) { onClose(); return; }

        panel.layout(this.width, this.height);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        listX = fx + 2; listW = fw - 8; scrollBarX = fx + fw - 6;
        // Rows fill the frame below the search bar, with at least one row. For example, a frame
        // height of 169 gives (169 - 33 - 4) / 20 = 6 rows.
        listY = fy + 33; rowH = 20; visibleRows = Math.max(1, (fy + fh - 4 - listY) / rowH);
        scrollBarH = visibleRows * rowH;
        // Each query change refilters and jumps back to the top, since the old offset may point
        // past the end of a shorter list.
        searchBar = new PokedexSearchBar(fx + 3, fy + 13, fw - 6, 14, () -> { applyFilter(searchBar.query); scrollOffset = 0; clampScroll(); });
        searchBar.focused = true;
        applyFilter("");

        // 定位到当前选中的精灵球
        for (int i = 0; i < filtered.size(); i++) {
            // Centres the current ball where possible. With 6 visible rows and the ball at index
            // 10, the offset becomes 10 - 3 = 7, and clampScroll pulls it back if fewer than 6
            // rows follow.
            if (filtered.get(i).name.equals(data.ball)) { scrollOffset = Math.max(0, i - visibleRows / 2); break; }
        }
        clampScroll();
    }

    private void applyFilter(String query) {
        // Matching is case-insensitive and ignores surrounding spaces; a blank query keeps every
        // ball.
        String lower = query.toLowerCase().trim();
        if (lower.isEmpty()) { filtered = new ArrayList<>(allBalls); return; }
        filtered = new ArrayList<>();
        for (PokemonEditorData.BallInfo b : allBalls) {
            String name = b.name != null ? b.name : "";
            String disp = b.displayName != null ? b.displayName : "";
            // displayName is used as a translation key, so a ball matches on its raw name, on the
            // key, or on the text shown in the current language. Null names and keys count as
            // empty strings.
            String transDisp = Component.translatable(disp).getString();
            if (name.toLowerCase().contains(lower) || disp.toLowerCase().contains(lower)
                    || transDisp.toLowerCase().contains(lower)) filtered.add(b);
        }
    }

    /**
     * Returning false keeps a single-player game running while this screen is open.
     */
    public boolean isPauseScreen() { return false; }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (parent != null) ListPanel.renderParentOverlay(g, parent, mouseX, mouseY, partialTick);
        else super.renderBackground(g, mouseX, mouseY, partialTick);
        panel.layout(this.width, this.height);
        panel.render(g);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // filtered is null only when init closed the screen early.
        if (filtered == null) return;

        int fx = panel.frameX(), fy = panel.frameY();
        // §f is Minecraft's white formatting code, placed ahead of the translated header just
        // above the frame.
        g.drawString(font, "§f" + Component.translatable("gui.cobblemoneditor.header.ball").getString(), fx + 4, fy - 5, 0xFFFFFF, true);
        if (searchBar != null) searchBar.render(g, font);

        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        if (maxScroll > 0) {
            // The thumb shrinks with the share of rows visible but never below 16 pixels. With 6
            // of 24 balls on a 120-pixel track, the thumb is 120 * 6 / 24 = 30 pixels; at offset 9
            // of a maximum 18, it sits (120 - 30) * 9 / 18 = 45 pixels down.
            int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
            int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
            g.fill(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
            g.fill(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
        }
        g.enableScissor(listX, listY, listX + listW, listY + scrollBarH);
        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
        for (int i = scrollOffset; i < endIdx; i++) {
            PokemonEditorData.BallInfo ball = filtered.get(i);
            int rowY = listY + (i - scrollOffset) * rowH;
            boolean selected = ball.name.equals(data.ball);
            // The hit area stops 2 pixels short of the row height, so the gap between rows counts
            // as no row; mouseClicked uses the same bounds.
            boolean hovered = mouseX >= listX && mouseX < listX + listW && mouseY >= rowY && mouseY < rowY + rowH - 2;
            if (selected) { g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x66FFFFFF); drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC); }
            else if (hovered) { g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x33FFFFFF); drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC); }
            // Render pokeball item
            try {
                // ball.name is read as an item id. If parsing or item creation throws, the row
                // still shows its name but draws no icon.
                ResourceLocation itemId = ResourceLocation.parse(ball.name);
                Item item = BuiltInRegistries.ITEM.get(itemId);
                ItemStack stack = new ItemStack(item);
                g.renderItem(stack, listX + 4, rowY + 1);
            } catch (Exception e) { /* fallback: no icon */ }
            g.drawString(font, Component.translatable(ball.displayName).getString(), listX + 26, rowY + 6, 0xFFFFFF);
        }
        g.disableScissor();
        panel.renderBack(g, mouseX, mouseY);
    }

    private void drawBorder(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color); g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y, x + 1, y + h, color); g.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Order matters: the search bar takes the click first, then the back button, then the
        // scrollbar, then the rows.
        if (button == 0 && searchBar != null && searchBar.mouseClicked(mouseX, mouseY)) return true;
        if (button == 0 && panel.backHovered(mouseX, mouseY)) { minecraft.setScreen(parent != null ? parent : new InfoEditorScreen()); return true; }
        if (button == 0 && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) { int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size()); int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
                // Pressing on the thumb starts a drag. Pressing elsewhere on the track centres the
                // thumb on the cursor and converts that position back to an offset with the same
                // formula mouseDragged uses.
                if (mouseX >= scrollBarX && mouseX < scrollBarX + 4 && mouseY >= listY && mouseY < listY + scrollBarH) { if (mouseY >= thumbY && mouseY < thumbY + thumbH) { draggingScrollbar = true; scrollbarDragOffsetY = (int)mouseY - thumbY; }
                    else { int newThumbY = (int)mouseY - thumbH / 2; newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY)); scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH); clampScroll(); }
                    return true; } }
            int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
            for (int i = scrollOffset; i < endIdx; i++) {
                int rowY = listY + (i - scrollOffset) * rowH;
                if (mouseX >= listX && mouseX < listX + listW && mouseY >= rowY && mouseY < rowY + rowH - 2) {
                    PokemonEditorData.BallInfo ball = filtered.get(i);
                    // The local entry changes right away, alongside the edit passed to
                    // EditorState.sendEdit.
                    data.ball = ball.name; sendEdit("ball", ball.name);
                    minecraft.setScreen(parent != null ? parent : new InfoEditorScreen());
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Maps the thumb's top back to rows as offset = (thumbY - listY) * maxScroll / (track -
        // thumb). With a 120 track, a 30 thumb and a maximum of 18, a thumb 45 pixels down gives
        // offset 9; Math.max keeps the divisor at least 1.
        if (button == 0 && draggingScrollbar && filtered != null) { int maxScroll = Math.max(0, filtered.size() - visibleRows); if (maxScroll > 0) { int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size()); int newThumbY = (int)mouseY - scrollbarDragOffsetY; newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY)); scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH); clampScroll(); return true; } }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }
    @Override public boolean mouseReleased(double mouseX, double mouseY, int button) { if (button == 0 && draggingScrollbar) { draggingScrollbar = false; return true; } return super.mouseReleased(mouseX, mouseY, button); }
    /**
     * Moves one row per wheel step, upward for positive amounts. The int cast drops fractional
     * steps, so an amount of 0.5 scrolls nothing.
     */
    @Override public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { scrollOffset -= (int)verticalAmount; clampScroll(); return true; }
    /**
     * Typed characters and key presses reach the search bar first and pass on only if it does not
     * use them.
     */
    @Override public boolean charTyped(char c, int modifiers) { if (searchBar != null && searchBar.charTyped(c)) return true; return super.charTyped(c, modifiers); }
    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) { if (searchBar != null && searchBar.keyPressed(keyCode)) return true; return super.keyPressed(keyCode, scanCode, modifiers); }

    /**
     * Keeps scrollOffset between 0 and filtered.size() - visibleRows; when every row fits, the
     * maximum is 0.
     */
    private void clampScroll() { int maxScroll = Math.max(0, filtered.size() - visibleRows); scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset)); }
    private void sendEdit(String field, String value) { EditorState.sendEdit(field, value); }
}
