/*
 * Edits one stored Pokémon entry, taken from EditorState.party at the selected slot, through text
 * boxes for species, level, nickname, trainer, four moves and a properties string, plus buttons
 * for shiny, gender, ball, form and sub-screens. Typed values are not sent as they are typed:
 * saveAllFromInput matches them and pushes only changed fields through EditorState.sendEdit. That
 * happens when a sub-screen opens, when Done is pressed, when a click lands on no widget, and in
 * removed() when the screen is replaced. Shiny and gender toggles send at once and rebuild the
 * screen. The static suppressSave flag lets the Remove button skip the save that removed() would
 * otherwise run.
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
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

public class InfoEditorScreen extends Screen {
    /**
     * Entry being edited, read from EditorState in each init; it stays null when the slot is
     * empty, which makes render draw only the widgets.
     */
    private PokemonEditorData data;
    /**
     * Set together with modelState only when the species id resolves, and render draws the model
     * only when both are non-null.
     */
    private RenderablePokemon renderable;
    private FloatingState modelState;

    private EditBox levelBox;
    private EditBox nicknameBox;
    private EditBox originalTrainerBox;
    private EditBox speciesBox;
    private EditBox propertiesBox;

    /**
     * Index is the move slot 0 to 3, matching data.moves and data.moveDisplayNames.
     */
    private final EditBox[] moveBoxes = new EditBox[4];

    // 编辑区坐标（在 init 中计算）
    private final EditorPanel panel = new EditorPanel();
    /**
     * Layout values computed in init and read again by render, so the labels line up with the
     * widgets placed in init.
     */
    private int labelX;
    private int contentTopY;
    private int rowH;
    private int rightX;
    private int moveW;
    private int moveRowH;
    private int propsTitleY;

    private String speciesDisplayName = "";

    /**
     * True once a save has sent at least one edit since the last init; it blocks duplicate saves
     * when an explicit save is followed by removed().
     */
    private boolean alreadySaved = false;

    public InfoEditorScreen() {
        super(Component.translatable("gui.cobblemoneditor.title.info"));
    }

    @Override
    protected void init() {
        super.init();
        // init runs again on every return to this screen and on resize, so the guard must be
        // cleared each time.
        alreadySaved = false;
        data = EditorState.party[EditorState.selectedSlot];
        if (data == null) {
            onClose();
            return;
        }

        var species = PokemonSpecies.getByIdentifier(
                ResourceLocation.parse(data.speciesId));
        if (species != null) {
            // The model gets its own set copy of the entry's aspects and no held item.
            renderable = new RenderablePokemon(species,
                    new HashSet<>(data.aspects), ItemStack.EMPTY);
            modelState = new FloatingState();
        }

        // Falls back to the stored species text when the id does not resolve; that text may itself
        // be null, hence the empty-string fallback.
        String currentSpeciesName = (species != null)
                ? species.getTranslatedName().getString()
                : data.species;
        speciesDisplayName = (currentSpeciesName != null) ? currentSpeciesName : "";

        panel.layout(width, height);
        int fx = panel.frameX(), fy = panel.frameY();
        int fw = panel.frameW(), fh = panel.frameH();

        // 顶部操作按钮
        int actionBtnW = Math.min(46, (fw - 16) / 3), actionBtnH = 14;
        int actionY = fy + 4;
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.remove"), btn -> {
            // Set before the edit is sent so that removed(), run when the screen changes, does not
            // push the typed values of the entry that is being deleted.
            suppressSave = true;
            sendEdit("remove", "");
            if (EditorState.isEntityMode) onClose();
            else {
                // PC entries are cleared in the cached box array, with both indexes
                // bounds-checked; party entries are cleared in the party array.
                if (EditorState.storeType == EditorState.STORE_PC) {
                    if (EditorState.pcBox >= 0 && EditorState.pcBox < EditorState.pcBoxes.size()) {
                        var arr = EditorState.pcBoxes.get(EditorState.pcBox);
                        if (EditorState.pcSlot >= 0 && EditorState.pcSlot < arr.length) arr[EditorState.pcSlot] = null;
                    }
                    EditorState.finishEditing();
                    minecraft.setScreen(new PartySelectScreen());
                } else {
                    EditorState.party[EditorState.selectedSlot] = null;
                    minecraft.setScreen(new PartySelectScreen());
                }
            }
        }).bounds(fx + 4, actionY, actionBtnW, actionBtnH).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.export"), btn -> {
            // Only a non-empty properties string is copied to the clipboard.
            if (data.propertiesString != null && !data.propertiesString.isEmpty())
                minecraft.keyboardHandler.setClipboard(data.propertiesString);
        }).bounds(fx + 4 + actionBtnW + 4, actionY, actionBtnW, actionBtnH).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.more"), btn -> {
            // Commits typed values before leaving, since the next screen reads data and
            // EditorState.
            saveAllFromInput();
            minecraft.setScreen(new StatsEditorScreen());
        }).bounds(fx + fw - actionBtnW - 4, actionY, actionBtnW, actionBtnH).build());

        // 编辑行
        labelX = fx + 4;
        int fieldX = fx + 34, fieldW = 64, listBtnW = 28;
        int smallToggle = 12;
        contentTopY = actionY + actionBtnH + 6;
        int bottomReserve = 20;
        // Eight editing rows share the height left above a 20-pixel bottom reserve, clamped to
        // 14..20: 200 pixels left gives 180/8 = 22, so 20, while 140 gives 120/8 = 15.
        rowH = Math.max(14, Math.min(20, (fy + fh - contentTopY - bottomReserve) / 8));
        // Box height leaves at least a 3-pixel gap between rows and never exceeds 14.
        int inputH = Math.min(14, rowH - 3);
        int y = contentTopY;

        speciesBox = new EditBox(font, fieldX, y, fieldW, inputH, Component.literal(""));
        speciesBox.setMaxLength(64);
        // A name stored in EditorState wins over the resolved one, so text typed before the
        // species list opened, or a name set by a species save, survives the rebuild.
        String speciesInput = (EditorState.speciesInputName != null && !EditorState.speciesInputName.isBlank())
                ? EditorState.speciesInputName : currentSpeciesName;
        speciesBox.setValue(speciesInput != null ? speciesInput : "");
        addRenderableWidget(speciesBox);
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.list"), btn -> {
            saveAllFromInput();
            EditorState.speciesInputName = speciesBox.getValue().trim();
            minecraft.setScreen(new SpeciesSelectScreen(this));
        }).bounds(fieldX + fieldW + 2, y, listBtnW, inputH).build());
        y += rowH;
        levelBox = new EditBox(font, fieldX, y, fieldW, inputH, Component.literal(""));
        // Three characters are enough for the clamped range 1..100 that saveFields applies.
        levelBox.setMaxLength(3);
        levelBox.setValue(String.valueOf(data.level));
        addRenderableWidget(levelBox);
        y += rowH;
        nicknameBox = new EditBox(font, fieldX, y, fieldW, inputH, Component.literal(""));
        nicknameBox.setMaxLength(32);
        nicknameBox.setValue(data.nickname != null ? data.nickname : "");
        addRenderableWidget(nicknameBox);
        y += rowH;
        originalTrainerBox = new EditBox(font, fieldX, y, fieldW, inputH, Component.literal(""));
        originalTrainerBox.setMaxLength(64);
        originalTrainerBox.setValue(data.originalTrainer != null ? data.originalTrainer : "");
        addRenderableWidget(originalTrainerBox);
        y += rowH;
        // The label is fixed when the button is built, so toggleShiny rebuilds the whole screen to
        // refresh it.
        addRenderableWidget(Button.builder(Component.literal(data.shiny ? "§a✓" : "  "), btn -> toggleShiny())
                .bounds(fieldX, y + 1, smallToggle, smallToggle).build());
        y += rowH;
        addRenderableWidget(Button.builder(Component.literal(getGenderDisplay()), btn -> cycleGender())
                .bounds(fieldX, y, fieldW, inputH).build());
        y += rowH;
        addRenderableWidget(Button.builder(Component.literal(formatBallName(data.ball)), btn -> {
            saveAllFromInput();
            minecraft.setScreen(new BallSelectScreen(this));
        }).bounds(fieldX, y, fieldW + listBtnW, inputH).build());
        y += rowH;
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.form"), btn -> {
            saveAllFromInput();
            minecraft.setScreen(new FormSelectScreen(this));
        }).bounds(fieldX, y, fieldW + listBtnW, inputH).build());

        moveW = 72;
        int moveBtnW = 24;
        // The move column starts right of the species box and its list button.
        rightX = fieldX + fieldW + listBtnW + 4;
        int moveBtnX = rightX + moveW + 2;
        // Four move rows plus the properties row share the height, after the bottom reserve and 28
        // more pixels, clamped to 16..22: 200 pixels gives (200-20-28)/5 = 30, so 22.
        moveRowH = Math.max(16, Math.min(22, (fy + fh - contentTopY - bottomReserve - 28) / 5));
        int moveBoxH = Math.min(16, moveRowH - 3);
        for (int i = 0; i < 4; i++) {
            int my = contentTopY + i * moveRowH;
            moveBoxes[i] = new EditBox(font, rightX, my, moveW, moveBoxH, Component.literal(""));
            moveBoxes[i].setMaxLength(64);
            // moveDisplayNames holds translation keys; the box shows the translated text, and
            // saveFields compares against that same tr output to detect edits.
            moveBoxes[i].setValue(data.moveDisplayNames[i] != null ? tr(data.moveDisplayNames[i]) : "");
            addRenderableWidget(moveBoxes[i]);
            // Copy of the loop index so each lambda opens its own slot.
            int mi = i;
            Button moveListBtn = Button.builder(Component.translatable("gui.cobblemoneditor.button.list"), btn -> openMoveSelect(mi))
                    .bounds(moveBtnX, my, moveBtnW, moveBoxH).build();
            moveListBtn.setTooltip(Tooltip.create(Component.translatable("gui.cobblemoneditor.tooltip.learnable_moves")));
            addRenderableWidget(moveListBtn);
        }

        // Properties sit 18 pixels below the four move rows, with their title 10 pixels above the
        // box.
        int propertiesY = contentTopY + 4 * moveRowH + 18;
        propsTitleY = propertiesY - 10;
        int propsBtnW = 30;
        // Box and save button together span moveW + moveBtnW: with 72, 24 and 30 the box is 64
        // wide and the button starts 2 pixels later and ends at rightX + 96.
        propertiesBox = new EditBox(font, rightX, propertiesY, moveW + moveBtnW - propsBtnW - 2, moveBoxH, Component.literal(""));
        propertiesBox.setMaxLength(256);
        // Starts empty on each init, so nothing is sent for properties unless text is typed.
        propertiesBox.setValue("");
        addRenderableWidget(propertiesBox);
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.save"), btn -> savePropertiesFromInput())
                .bounds(rightX + moveW + moveBtnW - propsBtnW, propertiesY, propsBtnW, moveBoxH).build());

        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.done"), btn -> {
            saveAllFromInput();
            if (EditorState.isEntityMode) onClose();
            else {
                EditorState.finishEditing();
                minecraft.setScreen(new PartySelectScreen());
            }
        }).bounds(fx + fw - actionBtnW - 4, fy + fh - actionBtnH - 4, actionBtnW, actionBtnH).build());
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        // Recomputes the panel for the current width and height before drawing it.
        panel.layout(width, height);
        panel.render(g);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // data is null after init closed the screen for an empty slot.
        if (data == null) return;

        int fx = panel.frameX(), fy = panel.frameY();
        int fw = panel.frameW(), fh = panel.frameH();

        // 标题：槽位前缀 + 物种名
        g.drawString(font, "§f" + Component.translatable("gui.cobblemoneditor.header.editor", EditorUiUtils.slotLabel(), speciesDisplayName).getString(), fx + 4, fy - 5, 0xFFFFFF, true);

        if (renderable != null && modelState != null) {
            PoseStack matrices = g.pose();
            matrices.pushPose();
            // Model sits 43 pixels in from the frame's right edge and 32% down, scaled 2.4 and
            // turned 13 degrees on X and 35 on Y.
            matrices.translate(fx + fw - 43.0, fy + fh * 0.32f, 0.0);
            matrices.scale(2.4f, 2.4f, 2.4f);
            Quaternionf rotation = new Quaternionf().rotationXYZ(
                    (float) Math.toRadians(13), (float) Math.toRadians(35), 0f);
            PokemonGuiUtilsKt.drawProfilePokemon(renderable, matrices,
                    rotation, PoseType.PROFILE, modelState, partialTick, 20f, true, false,
                    1f, 1f, 1f, 1f, 0f, 0f);
            matrices.popPose();
        }

        // Steps by rowH in the same order as the widgets in init; reordering one side without the
        // other misplaces the labels.
        int y = contentTopY;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.species"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.level"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.nickname"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.trainer"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.shiny"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.gender"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.ball"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.form"), labelX, y + 3, 0xFFFFFF);

        g.drawCenteredString(font, Component.translatable("gui.cobblemoneditor.label.moves"), rightX + moveW / 2, contentTopY - 10, 0xFFFFFF);
        g.drawCenteredString(font, Component.translatable("gui.cobblemoneditor.label.properties"), rightX + moveW / 2, propsTitleY, 0xFFFFFF);
    }

    private String getGenderDisplay() {
        // Only the exact strings MALE and FEMALE are recognised; any other value, including an
        // unknown one, shows as genderless.
        return switch (data.gender) {
            case "MALE" -> Component.translatable("gui.cobblemoneditor.gender.male").getString();
            case "FEMALE" -> Component.translatable("gui.cobblemoneditor.gender.female").getString();
            default -> Component.translatable("gui.cobblemoneditor.gender.genderless").getString();
        };
    }

    private String formatBallName(String ball) {
        // Drops a namespace prefix before building the item key: "cobblemon:poke_ball" becomes
        // item.cobblemon.poke_ball.
        String path = ball.contains(":") ? ball.split(":")[1] : ball;
        return Component.translatable("item.cobblemon." + path).getString();
    }

    private void toggleShiny() {
        // Replacing the screen runs removed() here, which commits any typed values before the
        // rebuilt screen reads data and shows the new tick.
        data.shiny = !data.shiny;
        sendEdit("shiny", String.valueOf(data.shiny));
        minecraft.setScreen(new InfoEditorScreen());
    }

    private void cycleGender() {
        // With zero or one possible gender there is nothing to cycle to.
        if (data.possibleGenders.size() <= 1) return;
        int currentIdx = data.possibleGenders.indexOf(data.gender);
        // A gender not in the list gives index -1 and wraps to the first entry; with [MALE,
        // FEMALE] and FEMALE, (1+1)%2 = 0 gives MALE.
        int nextIdx = (currentIdx + 1) % data.possibleGenders.size();
        String next = data.possibleGenders.get(nextIdx);
        data.gender = next;
        sendEdit("gender", next);
        minecraft.setScreen(new InfoEditorScreen());
    }

    private void openMoveSelect(int moveIndex) {
        if (data == null) return;
        saveAllFromInput();
        // The chosen slot is stored in EditorState before the move list opens.
        EditorState.selectedMoveSlot = moveIndex;
        minecraft.setScreen(new MoveSelectScreen(this));
    }

    private void saveMoveSlotFromInput(int moveIndex) {
        if (data == null || moveIndex < 0 || moveIndex >= 4 || moveBoxes[moveIndex] == null) return;
        // Without a learnable list nothing is matched here; saveFields then sends any changed box
        // text unmatched.
        if (data.availableMoves == null || data.availableMoves.isEmpty()) return;
        String input = moveBoxes[moveIndex].getValue().trim();
        // Clearing a box empties the slot only if it holds a move, and sends an empty value.
        if (input.isEmpty()) {
            if (data.moves[moveIndex] == null) return;
            data.moves[moveIndex] = null;
            data.moveDisplayNames[moveIndex] = null;
            sendEdit("move_" + moveIndex, "");
            return;
        }
        // An unchanged box keeps its move, even one that is not in the learnable list.
        if (data.moveDisplayNames[moveIndex] != null && input.equals(tr(data.moveDisplayNames[moveIndex]))) return;
        // Each entry is an id and a translation key; a case-insensitive exact match on id, key or
        // translated name wins first, otherwise the first entry whose id or translated name
        // contains the input, in list order.
        String[] target = null;
        for (String[] m : data.availableMoves) {
            String translated = Component.translatable(m[1]).getString();
            if (m[0].equalsIgnoreCase(input) || m[1].equalsIgnoreCase(input) || translated.equalsIgnoreCase(input)) { target = m; break; }
        }
        if (target == null) {
            String lower = input.toLowerCase();
            for (String[] m : data.availableMoves) {
                String id = m[0].toLowerCase();
                String translated = Component.translatable(m[1]).getString().toLowerCase();
                if (id.contains(lower) || translated.contains(lower)) { target = m; break; }
            }
        }
        if (target == null) return;
        // Matching the move already in the slot sends nothing.
        if (target[0].equals(data.moves[moveIndex])) return;
        data.moves[moveIndex] = target[0];
        data.moveDisplayNames[moveIndex] = target[1];
        sendEdit("move_" + moveIndex, target[0]);
    }

    private void saveSpeciesFromInput() {
        if (data == null || speciesBox == null) return;
        String raw = speciesBox.getValue();
        String input = raw == null ? "" : raw.trim();
        // The typed text is kept even when it matches nothing, so the box shows it again after a
        // rebuild.
        EditorState.speciesInputName = input;
        if (input.isEmpty()) return;
        Species target = null;
        String lower = input.toLowerCase();
        // Same two passes as the moves, over implemented species: exact on id, name or translated
        // name, then substring.
        for (var s : PokemonSpecies.getImplemented()) {
            String id = s.getResourceIdentifier().toString();
            String name = s.getName();
            String translated = s.getTranslatedName().getString();
            if (id.equalsIgnoreCase(input) || name.equalsIgnoreCase(input) || translated.equalsIgnoreCase(input)) { target = s; break; }
        }
        if (target == null) {
            for (var s : PokemonSpecies.getImplemented()) {
                String id = s.getResourceIdentifier().toString().toLowerCase();
                String name = s.getName().toLowerCase();
                String translated = s.getTranslatedName().getString().toLowerCase();
                if (id.contains(lower) || name.contains(lower) || translated.contains(lower)) { target = s; break; }
            }
        }
        if (target == null) return;
        String newSpeciesId = target.getResourceIdentifier().toString();
        if (newSpeciesId.equals(data.speciesId)) return;
        sendEdit("species", newSpeciesId);
        // The box shows the matched species' translated name after the rebuild, not the partial
        // text typed.
        EditorState.speciesInputName = target.getTranslatedName().getString();
    }

    private void savePropertiesFromInput() {
        if (data == null || propertiesBox == null) return;
        String input = propertiesBox.getValue().trim();
        if (input.isEmpty()) return;
        sendEdit("properties", input);
    }

    private void saveAllFromInput() {
        // Runs at most once per init once it has sent something, and never while a removal is in
        // progress. A click on empty space keeps the screen open and leaves later saves free.
        if (alreadySaved || suppressSave) return;
        // Set before the steps run so that a save triggered during them returns at once.
        alreadySaved = true;
        int sentBefore = EditorState.editsSent;
        saveSpeciesFromInput();
        for (int i = 0; i < 4; i++) saveMoveSlotFromInput(i);
        savePropertiesFromInput();
        saveFields();
        // Left true only if an edit was sent; when nothing changed, later saves still run.
        alreadySaved = EditorState.editsSent != sentBefore;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        // A click that hits no widget commits the typed values. Edits typed after it are sent by
        // the next save even before the sync has rebuilt the screen.
        if (!handled) { saveAllFromInput(); alreadySaved = false; }
        return handled;
    }

    private void saveFields() {
        if (data == null) return;
        if (levelBox != null) {
            try {
                // Non-numeric text is ignored; numbers are clamped, so "150" becomes 100 and "0"
                // becomes 1.
                int newLevel = Integer.parseInt(levelBox.getValue().trim());
                newLevel = Math.max(1, Math.min(100, newLevel));
                if (newLevel != data.level) { data.level = newLevel; sendEdit("level", String.valueOf(newLevel)); }
            } catch (NumberFormatException ignored) {}
        }
        if (nicknameBox != null) {
            String newNick = nicknameBox.getValue().trim();
            String oldNick = data.nickname != null ? data.nickname : "";
            // An empty nickname is kept locally as null but sent as an empty string; the trainer
            // field works the same way.
            if (!newNick.equals(oldNick)) { data.nickname = newNick.isEmpty() ? null : newNick; sendEdit("nickname", newNick); }
        }
        if (originalTrainerBox != null) {
            String newOT = originalTrainerBox.getValue().trim();
            String oldOT = data.originalTrainer != null ? data.originalTrainer : "";
            if (!newOT.equals(oldOT)) { data.originalTrainer = newOT.isEmpty() ? null : newOT; sendEdit("original_trainer", newOT); }
        }
        for (int i = 0; i < 4; i++) {
            if (moveBoxes[i] != null) {
                String currentValue = moveBoxes[i].getValue().trim();
                String expectedDisplay = data.moveDisplayNames[i] != null ? tr(data.moveDisplayNames[i]) : "";
                // Any box whose text differs from the translated stored move is sent as raw text,
                // stored as the move id, and its display key is cleared.
                if (!currentValue.equals(expectedDisplay)) { data.moves[i] = currentValue.isEmpty() ? null : currentValue; data.moveDisplayNames[i] = null; sendEdit("move_" + i, currentValue); }
            }
        }
    }

    /**
     * Shared by all instances: Remove sets it, and removed() clears it after skipping the save.
     */
    static boolean suppressSave = false;
    private void sendEdit(String field, String value) { EditorState.sendEdit(field, value); }
    private String tr(String key) { return Component.translatable(key).getString(); }

    @Override
    public void removed() {
        // Runs whenever the screen is replaced or closed, so typed values are committed even
        // without Done.
        if (!suppressSave) saveAllFromInput();
        suppressSave = false;
        super.removed();
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
