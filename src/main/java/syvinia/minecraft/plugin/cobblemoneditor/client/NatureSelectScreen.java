/*
 * Lets the player choose a nature for the party member picked in EditorState, from the shared
 * EditorState.allNatures list, and closes when either is missing or the list is empty. It follows
 * the same pattern as the move list: init lays out a search bar over a scrolling list and scrolls
 * to the current nature. render, the mouse handlers and clampScroll share scrollOffset,
 * visibleRows and filtered. Search text also matches the translated raised and lowered stats. A
 * row click sets natureName and natureDisplayName, sends a "nature" edit and returns to the parent
 * or to a new StatsEditorScreen.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

public class NatureSelectScreen extends Screen {
    private final ListPanel panel = new ListPanel();
    private PokemonEditorData data;
    private List<PokemonEditorData.NatureInfo> allNatures;
    private List<PokemonEditorData.NatureInfo> filtered;
    private PokedexSearchBar searchBar;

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
     * Distance from the thumb's top to the grab point, so the thumb keeps its place under the
     * cursor while dragging.
     */
    private int scrollbarDragOffsetY = 0;

    private final Screen parent;

    public NatureSelectScreen() {
        this(null);
    }

    public NatureSelectScreen(Screen parent) {
        super(Component.translatable("gui.cobblemoneditor.title.nature"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        data = EditorState.party[EditorState.selectedSlot];
        if (data == null) { onClose(); return; }
        allNatures = EditorState.allNatures;
        // Without natures there is nothing to show or select, so the screen closes at once.
        if (allNatures == null || allNatures.isEmpty()) { onClose(); return; }

        panel.layout(width, height);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();

        listX = fx + 2;
        listW = fw - 8;
        scrollBarX = fx + fw - 6;
        // The list starts right under the search bar, 14 pixels higher than on the move screen,
        // which has a toggle-button row here.
        listY = fy + 33;
        rowH = 20;
        visibleRows = Math.max(1, ((fy + fh - 4) - listY) / rowH);
        scrollBarH = visibleRows * rowH;

        searchBar = new PokedexSearchBar(fx + 3, fy + 13, fw - 6, 14,
                () -> { applyFilter(searchBar.query); scrollOffset = 0; clampScroll(); });
        searchBar.focused = true;

        applyFilter("");
        // Centers the current nature in the view. When natureName is null or not in the list, no
        // row matches and the offset stays 0.
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i).name.equals(data.natureName)) {
                scrollOffset = Math.max(0, i - visibleRows / 2);
                break;
            }
        }
        clampScroll();
    }

    private void applyFilter(String query) {
        String lower = query.toLowerCase().trim();
        if (lower.isEmpty()) {
            filtered = new ArrayList<>(allNatures);
        } else {
            filtered = new ArrayList<>();
            for (PokemonEditorData.NatureInfo n : allNatures) {
                String name = n.name != null ? n.name : "";
                String displayKey = n.displayName != null ? n.displayName : "";
                // The nature's displayName is used directly as the translation key, unlike the
                // move screen, which builds its key from the id.
                String translated = Component.translatable(displayKey).getString();
                String up = n.upStat != null ? translateStat(n.upStat) : "";
                String down = n.downStat != null ? translateStat(n.downStat) : "";
                // The arrows let a query target a stat direction. If the stats translate to
                // "Attack" and "Speed", the text is "↑Attack ↓Speed", so "↓speed" matches natures
                // that lower speed. A nature with both stats null gets an empty string; with only
                // one null, both arrows remain and one side is empty.
                String statInfo = (up.isEmpty() && down.isEmpty()) ? ""
                        : "\u2191" + up + " \u2193" + down;
                if (name.toLowerCase().contains(lower)
                        || displayKey.toLowerCase().contains(lower)
                        || translated.toLowerCase().contains(lower)
                        || statInfo.toLowerCase().contains(lower)) {
                    filtered.add(n);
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

        g.drawString(font, "§f" + Component.translatable("gui.cobblemoneditor.header.nature").getString(),
                fx + 4, fy - 5, 0xFFFFFF, true);

        if (searchBar != null) searchBar.render(g, font);

        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        if (maxScroll > 0) {
            // Thumb size and position follow the same proportional rule as the move list: a
            // minimum of 16 pixels, and offset maxScroll puts the thumb at the track bottom.
            int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
            int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
            g.fill(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
            g.fill(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
        }

        // Clips rows to the list box while they are drawn.
        g.enableScissor(listX, listY, listX + listW, listY + scrollBarH);
        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
        for (int i = scrollOffset; i < endIdx; i++) {
            PokemonEditorData.NatureInfo n = filtered.get(i);
            int rowY = listY + (i - scrollOffset) * rowH;
            boolean selected = n.name.equals(data.natureName);
            // Hover covers rowH - 2 pixels and ignores the gap between rows, the same area a click
            // tests.
            boolean hovered = mouseX >= listX && mouseX < listX + listW
                    && mouseY >= rowY && mouseY < rowY + rowH - 2;

            if (selected) {
                g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x66FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            } else if (hovered) {
                g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x33FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            }

            String displayName = Component.translatable(n.displayName).getString();
            g.drawString(font, displayName, listX + 6, rowY + 6, 0xFFFFFF);

            // The stat column appears only when both stats are set. It is right-aligned at listX +
            // listW - textWidth - 4.
            if (n.upStat != null && n.downStat != null) {
                String statInfo = "§a↑" + translateStat(n.upStat) + " §c↓" + translateStat(n.downStat);
                int sw = font.width(statInfo);
                g.drawString(font, Component.literal(statInfo), listX + listW - sw - 4,
                        rowY + 6, 0xFFFFFF);
            }
        }
        g.disableScissor();

        panel.renderBack(g, mouseX, mouseY);
    }

    /**
     * Only the five known stat ids are translated. Any other string is shown as it is.
     */
    private String translateStat(String stat) {
        return switch (stat) {
            case "attack", "defence", "special_attack", "special_defence", "speed" ->
                Component.translatable("gui.cobblemoneditor.stat." + stat).getString();
            default -> stat;
        };
    }

    private void drawBorder(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y, x + 1, y + h, color);
        g.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0 && searchBar != null && searchBar.mouseClicked(mouseX, mouseY)) return true;

        if (button == 0 && panel.backHovered(mouseX, mouseY)) {
            // Without a parent, Back opens a new StatsEditorScreen.
            minecraft.setScreen(parent != null ? parent : new StatsEditorScreen());
            return true;
        }

        // A track click starts a drag when it hits the thumb. Otherwise it centers the thumb on
        // the cursor and maps the thumb position to an offset with the same proportion used in
        // render.
        if (button == 0 && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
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
                    PokemonEditorData.NatureInfo n = filtered.get(i);
                    // Updates the local copy first, so the parent screen shows the new nature at
                    // once, then sends the nature id to EditorState.
                    data.natureName = n.name;
                    data.natureDisplayName = n.displayName;
                    sendEdit("nature", n.name);
                    minecraft.setScreen(parent != null ? parent : new StatsEditorScreen());
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // While dragging, the thumb top is the cursor position minus the grab offset, clamped to
        // the track.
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
        // One row per wheel notch. Positive amounts scroll up.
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
     * Needs filtered to be non-null. Keeps the offset between 0 and filtered.size() - visibleRows.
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
