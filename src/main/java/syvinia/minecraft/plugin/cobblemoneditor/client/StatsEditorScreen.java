/*
 * Client screen for editing the nature, ability, held item, friendship and six IV/EV values of the
 * party entry at EditorState.selectedSlot, with a rotating 3D model and labels. init reads that
 * entry, builds the input boxes and stores layout coordinates that render reuses to place labels
 * beside them. Every save path goes through saveAllFromInput, which compares box text with the
 * local data, writes changed values into it and sends each change through EditorState.sendEdit.
 * Saves are triggered by the buttons, by clicks on empty space and by removed(), and the static
 * suppressSave flag skips the save on one removal.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashSet;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

public class StatsEditorScreen extends Screen {

    /**
     * Index order ties each stat to ivBoxes[i], evBoxes[i], data.ivs[i], data.evs[i], the "iv_"+i
     * / "ev_"+i field names and the drawn row labels.
     */
    private static final String[] STAT_KEYS = {
        "hp", "attack", "defence", "special_attack", "special_defence", "speed"
    };
    /**
     * Upper clamp for typed IVs in saveFields and the value written by the IV max button; EV_MAX
     * clamps typed EVs the same way.
     */
    private static final int IV_MAX = 31;
    private static final int EV_MAX = 252;

    /**
     * Same object as the EditorState.party element, so writes to its fields change the shared
     * party state directly.
     */
    private PokemonEditorData data;
    /**
     * Left null when the species id does not resolve; render then skips the model.
     */
    private RenderablePokemon renderable;
    private FloatingState modelState;
    private String speciesDisplayName = "";

    private EditBox friendshipBox;
    private EditBox natureBox;
    private EditBox abilityBox;
    private EditBox heldItemBox;
    private final EditBox[] ivBoxes = new EditBox[6];
    private final EditBox[] evBoxes = new EditBox[6];

    private final EditorPanel panel = new EditorPanel();

    /**
     * Coordinates computed in init and read by render, so labels line up with the boxes built
     * there.
     */
    private int labelX;
    private int contentTopY;
    private int rowH;
    private int statRowH;
    private int friendshipLabelY;
    private int rightLabelX;
    private int ivX;
    private int evX;
    private int cellW;

    /** Set while a save runs, so that a re-entrant call returns at once. */
    private boolean alreadySaved = false;
    /** 全局抑制保存标志 */
    static boolean suppressSave = false;

    public StatsEditorScreen() {
        super(Component.translatable("gui.cobblemoneditor.title.stats"));
    }

    @Override
    protected void init() {
        super.init();
        // init can run again on the same instance, for example on resize, so the guard is cleared
        // here; left true it would block every later save.
        alreadySaved = false;
        data = EditorState.party[EditorState.selectedSlot];
        // An empty slot closes the screen at once; render also returns early while data is null.
        if (data == null) { onClose(); return; }

        Species species = PokemonSpecies.getByIdentifier(ResourceLocation.parse(data.speciesId));
        if (species != null) {
            // The aspects are copied into a new set for the model.
            renderable = new RenderablePokemon(species, new HashSet<>(data.aspects), ItemStack.EMPTY);
            modelState = new FloatingState();
            speciesDisplayName = species.getTranslatedName().getString();
        } else {
            // Falls back to the raw species text, or empty, when no species matches the id.
            speciesDisplayName = data.species != null ? data.species : "";
        }

        // Layout must run before the frame getters are read.
        panel.layout(this.width, this.height);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();

        // 返回按钮（始终显示）
        int actionBtnW = 46, actionBtnH = 14;
        int actionY = fy + 4;
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.back"), btn -> {
            saveAllFromInput();
            minecraft.setScreen(new InfoEditorScreen());
        }).bounds(fx + fw - actionBtnW - 4, actionY, actionBtnW, actionBtnH).build());

        labelX = fx + 4;
        int nearValueX = fx + 34;
        int inputW = 70;
        int listBtnW = 28;
        contentTopY = actionY + actionBtnH + 6;
        int bottomReserve = 20;
        // Four left rows share the height left below the buttons, clamped to 16..24. Example:
        // fy=20, fh=200 gives contentTopY=44 and (220-44-20)/4=39, clamped to 24; fh=100 gives
        // 56/4=14, raised to 16. fieldH is then 16 or 12.
        rowH = Math.max(16, Math.min(24, (fy + fh - contentTopY - bottomReserve) / 4));
        int fieldH = Math.min(16, rowH - 4);

        // Nature
        int y = contentTopY;
        natureBox = new EditBox(font, nearValueX, y, inputW, fieldH, Component.literal(""));
        natureBox.setMaxLength(64);
        natureBox.setValue(tr(data.natureDisplayName));
        addRenderableWidget(natureBox);
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.list"), btn -> {
            // Saving before setScreen updates local data, so the removed() call that follows finds
            // equal values and sends nothing. The text is applied once.
            saveAllFromInput();
            minecraft.setScreen(new NatureSelectScreen(this));
        }).bounds(nearValueX + inputW + 2, y, listBtnW, fieldH).build());

        // Ability
        y += rowH;
        abilityBox = new EditBox(font, nearValueX, y, inputW, fieldH, Component.literal(""));
        abilityBox.setMaxLength(64);
        abilityBox.setValue(tr(data.abilityDisplayName));
        addRenderableWidget(abilityBox);
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.list"), btn -> {
            saveAllFromInput();
            minecraft.setScreen(new AbilitySelectScreen(this));
        }).bounds(nearValueX + inputW + 2, y, listBtnW, fieldH).build());

        // Held Item
        y += rowH;
        heldItemBox = new EditBox(font, nearValueX, y, inputW, fieldH, Component.literal(""));
        heldItemBox.setMaxLength(128);
        // A null held item is shown as empty text.
        heldItemBox.setValue(data.heldItem != null ? data.heldItem : "");
        addRenderableWidget(heldItemBox);

        // Friendship
        y += rowH;
        friendshipLabelY = y;
        friendshipBox = new EditBox(font, nearValueX, y, inputW, fieldH, Component.literal(""));
        // Three characters hold up to 255; out-of-range values are clamped on save, not while
        // typing.
        friendshipBox.setMaxLength(3);
        friendshipBox.setValue(String.valueOf(data.friendship));
        addRenderableWidget(friendshipBox);

        // IV/EV 列
        cellW = 46;
        // Columns are anchored to the right edge. Example: fx=0, fw=300 gives evX=246, ivX=192 and
        // rightLabelX=150.
        evX = fx + fw - cellW - 8;
        ivX = evX - cellW - 8;
        rightLabelX = ivX - 42;

        int statAreaTop = contentTopY;
        // Like rowH, but 18 more pixels are kept for the max buttons and the space goes to six
        // rows, clamped to 16..22; fh=200 at fy=20 gives 138/6=23, clamped to 22.
        statRowH = Math.max(16, Math.min(22, (fy + fh - contentTopY - bottomReserve - 18) / 6));
        for (int i = 0; i < 6; i++) {
            int ry = statAreaTop + i * statRowH;

            ivBoxes[i] = new EditBox(font, ivX, ry, cellW, fieldH, Component.literal(""));
            ivBoxes[i].setMaxLength(3);
            ivBoxes[i].setValue(String.valueOf(data.ivs[i]));
            addRenderableWidget(ivBoxes[i]);

            evBoxes[i] = new EditBox(font, evX, ry, cellW, fieldH, Component.literal(""));
            evBoxes[i].setMaxLength(3);
            evBoxes[i].setValue(String.valueOf(data.evs[i]));
            addRenderableWidget(evBoxes[i]);
        }

        // MAX 按钮
        int maxBtnY = statAreaTop + 6 * statRowH + 2;
        int maxBtnW = cellW, maxBtnH = 14;
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.max"), btn -> {
            // Typed text is sent first. Local data and the boxes are then updated as well, so a
            // later saveFields finds equal values and sends no extra per-stat IV edits.
            saveAllFromInput();
            for (int i = 0; i < 6; i++) {
                data.ivs[i] = IV_MAX;
                if (ivBoxes[i] != null) ivBoxes[i].setValue(String.valueOf(IV_MAX));
            }
            // One bulk edit with an empty value is sent after the local IVs are already set to 31.
            sendEdit("max_all_iv", "");
        }).bounds(ivX, maxBtnY, maxBtnW, maxBtnH).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.max"), btn -> {
            saveAllFromInput();
            sendEdit("max_all_ev", "");
        }).bounds(evX, maxBtnY, maxBtnW, maxBtnH).build());

        // Done 按钮
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.done"), btn -> {
            saveAllFromInput();
            // Typed text is saved before leaving, so the removed() call that follows finds nothing
            // new to send.
            if (EditorState.isEntityMode) {
                onClose();
            } else {
                EditorState.finishEditing();
                this.minecraft.setScreen(new PartySelectScreen());
            }
        }).bounds(fx + fw - actionBtnW - 4, fy + fh - actionBtnH - 4, actionBtnW, actionBtnH).build());
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        // Layout is redone each frame so the panel follows the current window size.
        panel.layout(this.width, this.height);
        panel.render(g);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Skips all drawing when init closed the screen for lack of data.
        if (data == null) return;

        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();

        // The title sits 5 pixels above the frame's top edge, drawn with a shadow.
        g.drawString(font, "§f" + buildTitleText(), fx + 4, fy - 5, 0xFFFFFF, true);

        // 3D 模型（左下角）
        if (renderable != null && modelState != null) {
            PoseStack matrices = g.pose();
            matrices.pushPose();
            // The model is placed 19% across and 62% down the frame, then scaled by 1.8.
            matrices.translate(fx + fw * 0.19f, fy + fh * 0.62f, 0);
            matrices.scale(1.8f, 1.8f, 1.8f);
            // Fixed tilt of 13 degrees about X and 35 about Y gives the profile view.
            Quaternionf rotation = new Quaternionf().rotationXYZ(
                (float) Math.toRadians(13), (float) Math.toRadians(35), 0.0f);
            PokemonGuiUtilsKt.drawProfilePokemon(
                renderable, matrices, rotation, PoseType.PROFILE, modelState,
                partialTick, 20.0f, true, false, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f);
            matrices.popPose();
        }

        // 左侧标签
        int y = contentTopY;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.nature"), labelX, y + 3, 0xFFFFFF); y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.ability"), labelX, y + 3, 0xFFFFFF); y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.held_item"), labelX, y + 3, 0xFFFFFF); y += rowH;
        // friendshipLabelY equals y after three rowH steps, matching the box placed in init.
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.friendship"), labelX, friendshipLabelY + 3, 0xFFFFFF);

        // IV/EV 列标题和标签
        int statAreaTop = contentTopY;
        // Column headers sit 10 pixels above the first stat row.
        g.drawCenteredString(font, "IVs", ivX + cellW / 2, statAreaTop - 10, 0xFFFF55);
        g.drawCenteredString(font, "EVs", evX + cellW / 2, statAreaTop - 10, 0xFF55FF55);

        for (int i = 0; i < 6; i++) {
            int ry = statAreaTop + i * statRowH;
            g.drawString(font, Component.translatable("gui.cobblemoneditor.stat." + STAT_KEYS[i]), rightLabelX, ry + 3, 0xFFFFFF);
        }
    }

    private String buildTitleText() {
        // Header built from the slot label and the species name resolved in init.
        return Component.translatable("gui.cobblemoneditor.header.editor", EditorUiUtils.slotLabel(), speciesDisplayName).getString();
    }

    // ======== 从输入框保存 ========

    /** 根据 nature 文本框输入保存性格（支持性格名和本地化显示名） */
    private void saveNatureFromInput() {
        // Blank input leaves the nature unchanged rather than clearing it.
        if (data == null || natureBox == null) return;
        String input = natureBox.getValue().trim();
        if (input.isEmpty()) return;
        if (EditorState.allNatures == null) return;
        PokemonEditorData.NatureInfo match = null;
        // The first pass needs an exact, case-insensitive match on the name, the display key or
        // its translation; only if that fails does the second pass accept any nature containing
        // the input, and the first in list order wins.
        for (PokemonEditorData.NatureInfo n : EditorState.allNatures) {
            String localized = tr(n.displayName);
            if (n.name.equalsIgnoreCase(input) || n.displayName.equalsIgnoreCase(input) || localized.equalsIgnoreCase(input)) {
                match = n;
                break;
            }
        }
        if (match == null) {
            String inputLower = input.toLowerCase();
            for (PokemonEditorData.NatureInfo n : EditorState.allNatures) {
                String localized = tr(n.displayName).toLowerCase();
                if (n.name.toLowerCase().contains(inputLower) || n.displayName.toLowerCase().contains(inputLower) || localized.contains(inputLower)) {
                    match = n;
                    break;
                }
            }
        }
        // Local data is updated before sending, and an unchanged nature (ignoring case) sends
        // nothing.
        if (match != null && !match.name.equalsIgnoreCase(data.natureName)) {
            data.natureName = match.name;
            data.natureDisplayName = match.displayName;
            sendEdit("nature", match.name);
        }
    }

    /** 根据 ability 文本框输入保存特性 */
    private void saveAbilityFromInput() {
        if (data == null || abilityBox == null) return;
        String input = abilityBox.getValue().trim();
        if (input.isEmpty()) return;
        if (data.availableAbilities == null) return;
        String[] match = null;
        for (String[] ab : data.availableAbilities) {
            // ab[0] is what is compared with abilityName and sent; ab[1] is stored as the display
            // name and translated for matching.
            String localized = tr(ab[1]);
            if (ab[0].equalsIgnoreCase(input) || ab[1].equalsIgnoreCase(input) || localized.equalsIgnoreCase(input)) {
                match = ab;
                break;
            }
        }
        if (match == null) {
            String inputLower = input.toLowerCase();
            for (String[] ab : data.availableAbilities) {
                String localized = tr(ab[1]).toLowerCase();
                if (ab[0].toLowerCase().contains(inputLower) || ab[1].toLowerCase().contains(inputLower) || localized.contains(inputLower)) {
                    match = ab;
                    break;
                }
            }
        }
        // Same rule as for nature: only a different ability is sent, after local data is updated.
        if (match != null && !match[0].equalsIgnoreCase(data.abilityName)) {
            data.abilityName = match[0];
            data.abilityDisplayName = match[1];
            sendEdit("ability", match[0]);
        }
    }

    /** 保存所有文本框值（nature, ability, 以及其他普通字段），去重保护 */
    private void saveAllFromInput() {
        // Every step updates local data with what it sends, so a later save sends only what was
        // typed since. suppressSave skips saving altogether.
        if (alreadySaved || suppressSave) return;
        alreadySaved = true;
        // Nature and ability go first; by the time saveFields repeats their lookup, local data
        // already matches, so it sends nothing for them.
        saveNatureFromInput();
        saveAbilityFromInput();
        saveFields();
        alreadySaved = false;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Saving only when no widget took the click commits typed text when the user clicks empty
        // space.
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        if (!handled) {
            // 点击到空白区域时保存
            saveAllFromInput();
        }
        return handled;
    }

    /**
     * Friendship, held item and stat boxes are also compared with local data here, and only
     * changed values are sent, after local data is updated.
     */
    private void saveFields() {
        if (data == null) return;
        // Nature 从文本框反向查找（结合中英文匹配）
        if (natureBox != null) {
            String input = natureBox.getValue().trim();
            if (!input.isEmpty() && EditorState.allNatures != null) {
                PokemonEditorData.NatureInfo match = null;
                for (PokemonEditorData.NatureInfo n : EditorState.allNatures) {
                    String localized = tr(n.displayName);
                    if (n.name.equalsIgnoreCase(input) || n.displayName.equalsIgnoreCase(input) || localized.equalsIgnoreCase(input)) {
                        match = n;
                        break;
                    }
                }
                if (match == null) {
                    String inputLower = input.toLowerCase();
                    for (PokemonEditorData.NatureInfo n : EditorState.allNatures) {
                        String localized = tr(n.displayName).toLowerCase();
                        if (n.name.toLowerCase().contains(inputLower) || n.displayName.toLowerCase().contains(inputLower) || localized.contains(inputLower)) {
                            match = n;
                            break;
                        }
                    }
                }
                if (match != null && !match.name.equalsIgnoreCase(data.natureName)) {
                    data.natureName = match.name;
                    data.natureDisplayName = match.displayName;
                    sendEdit("nature", match.name);
                }
            }
        }
        // Ability 从文本框反向查找
        if (abilityBox != null) {
            String input = abilityBox.getValue().trim();
            if (!input.isEmpty() && data.availableAbilities != null) {
                String[] match = null;
                for (String[] ab : data.availableAbilities) {
                    String localized = tr(ab[1]);
                    if (ab[0].equalsIgnoreCase(input) || ab[1].equalsIgnoreCase(input) || localized.equalsIgnoreCase(input)) {
                        match = ab;
                        break;
                    }
                }
                if (match == null) {
                    String inputLower = input.toLowerCase();
                    for (String[] ab : data.availableAbilities) {
                        String localized = tr(ab[1]).toLowerCase();
                        if (ab[0].toLowerCase().contains(inputLower) || ab[1].toLowerCase().contains(inputLower) || localized.contains(inputLower)) {
                            match = ab;
                            break;
                        }
                    }
                }
                if (match != null && !match[0].equalsIgnoreCase(data.abilityName)) {
                    data.abilityName = match[0];
                    data.abilityDisplayName = match[1];
                    sendEdit("ability", match[0]);
                }
            }
        }
        if (friendshipBox != null) {
            try {
                // Text that fails to parse is ignored and keeps the old value. Example: "300"
                // becomes 255 and "-5" becomes 0.
                int val = Integer.parseInt(friendshipBox.getValue().trim());
                val = Math.max(0, Math.min(255, val));
                if (val != data.friendship) {
                    data.friendship = val;
                    sendEdit("friendship", String.valueOf(val));
                }
            } catch (NumberFormatException ignored) {}
        }
        if (heldItemBox != null) {
            String newItem = heldItemBox.getValue().trim();
            String oldItem = data.heldItem != null ? data.heldItem : "";
            if (!newItem.equals(oldItem)) {
                // Clearing the box stores null locally and sends an empty string.
                data.heldItem = newItem.isEmpty() ? null : newItem;
                sendEdit("held_item", newItem);
            }
        }
        // Example: typing 99 in the third IV box stores 31 in data.ivs[2] and sends "iv_2" with
        // "31".
        for (int i = 0; i < 6; i++) {
            if (ivBoxes[i] != null) {
                try {
                    int val = Integer.parseInt(ivBoxes[i].getValue().trim());
                    val = Math.max(0, Math.min(IV_MAX, val));
                    if (val != data.ivs[i]) {
                        data.ivs[i] = val;
                        sendEdit("iv_" + i, String.valueOf(val));
                    }
                } catch (NumberFormatException ignored) {}
            }
            if (evBoxes[i] != null) {
                try {
                    int val = Integer.parseInt(evBoxes[i].getValue().trim());
                    val = Math.max(0, Math.min(EV_MAX, val));
                    if (val != data.evs[i]) {
                        data.evs[i] = val;
                        sendEdit("ev_" + i, String.valueOf(val));
                    }
                } catch (NumberFormatException ignored) {}
            }
        }
    }

    private void sendEdit(String field, String value) {
        EditorState.sendEdit(field, value);
    }

    /**
     * Returns the translated text for a key; when no translation exists Minecraft returns the key
     * itself.
     */
    private String tr(String key) {
        return Component.translatable(key).getString();
    }

    @Override
    public void removed() {
        // 全局抑制时不保存
        if (!suppressSave) {
            saveAllFromInput();
        }
        // The flag is cleared here, so setting it skips exactly one removal save.
        suppressSave = false;
        super.removed();
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps a singleplayer world running while the editor is open.
        return false;
    }
}
