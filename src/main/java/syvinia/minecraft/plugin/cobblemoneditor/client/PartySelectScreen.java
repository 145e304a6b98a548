/*
 * Draws a two-pane picker over the shared EditorState. The left pane shows the target's six party
 * slots, every PC box stacked vertically, or a flat grid of search hits. The right pane shows the
 * selected Pokémon's species data with edit, cry and pose buttons. A selection is a (box, slot)
 * pair in which box -1 means the party; the accessors, lists, click handlers and detail cache all
 * use that same pair to address EditorState. Editing the query, the search mode or the view calls
 * rebuildFilter, which refills filteredList and resets scrolling. Editing starts locally for party
 * members and through a request packet for PC entries.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.drop.ItemDropEntry;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.gui.TypeIcon;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.lwjgl.glfw.GLFW;

import syvinia.minecraft.plugin.cobblemoneditor.network.EditPokemonC2SPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.RequestPcEditC2SPacket;

/**
 * 队伍/电脑选择界面
 * 左：6槽队列表或电脑存储（可切换，可滚动）
 * 右：选中宝可梦详情+编辑按钮
 * 上：搜索栏（搜索词 | 筛选模式 | 队列/电脑切换）
 */
public class PartySelectScreen extends Screen {

    // 纹理常量
    private static final ResourceLocation BASE               = cobblemon("textures/gui/pokedex/pokedex_base_red.png");
    private static final ResourceLocation SCREEN             = cobblemon("textures/gui/pokedex/pokedex_screen.png");
    private static final ResourceLocation SLOT               = cobblemon("textures/gui/pokedex/pokedex_slot.png");
    private static final ResourceLocation SLOT_SELECT       = cobblemon("textures/gui/pokedex/slot_select.png");
    private static final ResourceLocation ARROW_UP          = cobblemon("textures/gui/pokedex/arrow_up.png");
    private static final ResourceLocation ARROW_DOWN        = cobblemon("textures/gui/pokedex/arrow_down.png");
    private static final ResourceLocation BTN_SOUND        = cobblemon("textures/gui/pokedex/button_sound.png");
    private static final ResourceLocation BTN_SOUND_ARROW  = cobblemon("textures/gui/pokedex/button_sound_arrow.png");
    private static final ResourceLocation BTN_ANIM         = cobblemon("textures/gui/pokedex/button_animation.png");
    private static final ResourceLocation BTN_ANIM_LEFT    = cobblemon("textures/gui/pokedex/button_animation_arrow_left.png");
    private static final ResourceLocation BTN_ANIM_RIGHT   = cobblemon("textures/gui/pokedex/button_animation_arrow_right.png");
    /**
     * Pose cycle for the detail model; detailPoseIndex indexes this array, and the left and right
     * arrow buttons wrap it modulo its length.
     */
    private static final PoseType[] DETAIL_POSES = {PoseType.PROFILE, PoseType.WALK, PoseType.SLEEP};
    // 编辑按钮用的按钮背景
    private static final ResourceLocation EDIT_BTN_BG = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "textures/button_sound.png");
    // 搜索筛选类型（顺序匹配图标，循环切换）
    private static final String[] SEARCH_TYPE_KEYS = {"species", "abilities", "drops"};
    private static final ResourceLocation SEARCH_OVERLAY   = cobblemon("textures/gui/pokedex/pokedex_screen_search_overlay.png");
    private static final ResourceLocation INFO_OVERLAY     = cobblemon("textures/gui/pokedex/pokedex_screen_info_overlay.png");
    private static final ResourceLocation POKEBALL          = cobblemon("textures/gui/pokedex/pokedex_screen_poke_ball.png");
    private static final ResourceLocation PLATFORM_BASE    = cobblemon("textures/gui/pokedex/platform_base.png");
    private static final ResourceLocation PLATFORM_SHADOW  = cobblemon("textures/gui/pokedex/platform_shadow.png");
    private static final ResourceLocation TYPE_BAR         = cobblemon("textures/gui/pokedex/type_bar.png");
    private static final ResourceLocation TYPE_BAR_DOUBLE  = cobblemon("textures/gui/pokedex/type_bar_double.png");
    private static final ResourceLocation SELECT_ARROW     = cobblemon("textures/gui/pokedex/select_arrow.png");
    private static final ResourceLocation SEARCH_ICON       = cobblemon("textures/gui/pokedex/search_icon.png");
    private static final ResourceLocation GLOBE_ICON        = cobblemon("textures/gui/pokedex/globe_icon.png");
    private static final ResourceLocation CAUGHT_ICON       = cobblemon("textures/gui/pokedex/caught_icon_small.png");
    // 搜索栏类型图标（种族/特性/掉落，16×32 含 off/on）
    private static final ResourceLocation[] SEARCH_TYPE_ICONS = {
        cobblemon("textures/gui/pokedex/tab_species.png"),
        cobblemon("textures/gui/pokedex/tab_abilities.png"),
        cobblemon("textures/gui/pokedex/tab_drops.png")
    };
    /**
     * Index i here must line up with TAB_KEYS[i] and with the case numbers in renderTabContent,
     * because selectedTab selects all three; the hit boxes in mouseClicked assume the same count
     * and 25-pixel spacing.
     */
    private static final ResourceLocation[] TABS = {
        cobblemon("textures/gui/pokedex/tab_info.png"),
        cobblemon("textures/gui/pokedex/tab_abilities.png"),
        cobblemon("textures/gui/pokedex/tab_size.png"),
        cobblemon("textures/gui/pokedex/tab_stats.png"),
        cobblemon("textures/gui/pokedex/tab_drops.png")
    };

    // 所有动态文本统一字体
    private static final ResourceLocation UNIFORM = ResourceLocation.withDefaultNamespace("uniform");

    /** Minecraft 默认字体 uniform */
    private static MutableComponent uni(String s) {
        return Component.literal(s).withStyle(st -> st.withFont(UNIFORM));
    }
    /** Minecraft 默认字体 uniform + 粗体 */
    private static MutableComponent uniBold(String s) {
        return Component.literal(s).withStyle(ChatFormatting.BOLD).withStyle(st -> st.withFont(UNIFORM));
    }
    /** translatable + Minecraft 默认字体 */
    private static MutableComponent uniKey(String key) {
        return Component.translatable(key).withStyle(st -> st.withFont(UNIFORM));
    }

    /**
     * Indexed by selectedTab to build the tab title's translation key.
     */
    private static final String[] TAB_KEYS = {"summary", "abilities", "size", "stats", "drops"};
    /**
     * Same order as the Stat array built in renderDetail, so STAT_KEYS[i] labels detailStats[i].
     */
    private static final String[] STAT_KEYS = {"hp", "attack", "defence", "special_attack", "special_defence", "speed"};

    private static ResourceLocation cobblemon(String path) {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", path);
    }

    // 表面基准寸法
    private static final int BASE_W = 345;
    private static final int BASE_H = 207;

    // 左半：搜索覆盖半边
    private static final int HALF_W = 139;
    private static final int HALF_H = 163;

    // 列表格点
    private static final int COLS = 5;
    private static final int SLOT_SIZE = 25;
    /**
     * Each slot is 25 pixels with a 2-pixel gap, so column c starts at c * 27; the fifth column
     * ends at 133, just left of the scrollbar drawn from VW - 5 = 134.
     */
    private static final int SLOT_STEP = 27;

    // 列表原点
    private static final int LIST_DX = 26;
    private static final int LIST_DY = 39;

    // 列表可视区宽高
    private static final int VW = HALF_W;
    /**
     * 163 - 17 = 146 pixels of visible list height, used for the scissor, culling, click bounds
     * and scroll limits.
     */
    private static final int VH = HALF_H - 17;

    // 电脑箱块
    private static final int HEADER_H = 13;
    /**
     * 13 + 27 * 6 = 175 pixels per box: a label row followed by six rows of five, which is the 30
     * slots each box is drawn and searched with.
     */
    private static final int BOX_BLOCK_H = HEADER_H + SLOT_STEP * 6;

    /**
     * Top-left corner of the centred 345×207 panel; every position on the screen is an offset from
     * these, and both init and renderBackground recompute them from the window size.
     */
    private int px, py;
    private boolean isPcView;             // 当前是否处于电脑视图

    // ── 滚动 ──
    private int scrollY = 0;
    private boolean draggingScroll = false;
    private int dragOffsetY = 0;

    // ── 游戏内搜索（仿 Cobblemon Pokedex） ──
    private String searchQuery = "";
    private boolean searchFocused = false;
    private int filterMode = 0;           // 0=种族 1=特性 2=掉落
    /**
     * Each entry is {box, slot} with box -1 for a party slot; list order is screen order, so entry
     * idx sits at column idx % 5, row idx / 5.
     */
    private final List<int[]> filteredList = new ArrayList<>();   // {box, slot}
    /**
     * Keyed by species id string and read only by matches(), so a search over many slots does not
     * resolve the same species again and again.
     */
    private final Map<String, Species> speciesCache = new HashMap<>();

    // ── 右侧选中详情 ──
    private int selBox = -1;              // 队列=-1，电脑=箱号
    /**
     * -1 means nothing is selected; renderDetail and the detail buttons check selSlot >= 0 and
     * present() before using the pair.
     */
    private int selSlot = -1;
    private RenderablePokemon detailRenderable;
    private FloatingState detailState;
    private ElementalType detailPrimary, detailSecondary;
    private String detailName, detailNumber;
    /**
     * Not reset when the selection changes, so the chosen pose carries over to the next Pokémon.
     */
    private int detailPoseIndex = 0;
    /**
     * Encodes the (box, slot) whose data the detail fields hold; Integer.MIN_VALUE never equals a
     * real key, so assigning it forces the next renderDetail to rebuild.
     */
    private int detailKey = Integer.MIN_VALUE;

    // 详情面板选项卡 + 数据
    private int selectedTab = 0;
    private int[] detailStats;          // HP, 攻击, 防御, 特攻, 特防, 速度
    /**
     * Raw standard-form values; the size tab divides them by 10 before printing them with m and
     * kg.
     */
    private float detailHeight, detailWeight;
    /**
     * Each entry is {display name key, description key}; both are translated only when drawn.
     */
    private List<String[]> detailAbilities = new ArrayList<>();
    private List<String> detailPokedex = new ArrayList<>();

    // 光标闪烁计时
    private int cursorBlinkTick = 0;

    // 动画：精灵球帧
    private int animTick = 0;
    private int pokeBallFrame = 0;

    @Override
    public void tick() {
        super.tick();
        // pokeBallFrame advances once every three ticks and wraps after 16 frames, a 48-tick loop;
        // renderDetail multiplies it by 109 to pick a row of the vertical sheet, whose 1744-pixel
        // height is 16 × 109.
        animTick++;
        if (animTick % 3 == 0) pokeBallFrame++;
        if (pokeBallFrame >= 16) pokeBallFrame = 0;
    }

    public PartySelectScreen() {
        super(Component.translatable("gui.cobblemoneditor.title.party"));
    }

    // 取数据（自动兼容队列/电脑视图）
    private boolean present(int box, int slot) {
        // A negative box means the party array; a PC pair is checked against the loaded box list
        // and the 30-slot range before the null check, so an out-of-range pair reports absent
        // instead of throwing.
        if (box < 0) return slot >= 0 && slot < EditorState.party.length && EditorState.party[slot] != null;
        if (box >= EditorState.pcBoxes.size()) return false;
        return slot >= 0 && slot < 30 && EditorState.pcBoxes.get(box)[slot] != null;
    }
    /**
     * These accessors index the arrays directly, so callers check present(box, slot) first, either
     * themselves or through filteredList, which is filled only with present slots.
     */
    private String speciesId(int box, int slot) {
        return box < 0 ? EditorState.party[slot].speciesId : EditorState.pcBoxes.get(box)[slot].speciesId;
    }
    private List<String> aspects(int box, int slot) {
        return box < 0 ? EditorState.party[slot].aspects : EditorState.pcBoxes.get(box)[slot].aspects;
    }
    private String displayName(int box, int slot) {
        return box < 0 ? EditorState.party[slot].displayName : EditorState.pcBoxes.get(box)[slot].displayName;
    }
    private int level(int box, int slot) {
        return box < 0 ? EditorState.party[slot].level : EditorState.pcBoxes.get(box)[slot].level;
    }
    private boolean shiny(int box, int slot) {
        return box < 0 ? EditorState.party[slot].shiny : EditorState.pcBoxes.get(box)[slot].shiny;
    }

    @Override
    protected void init() {
        super.init();
        px = (this.width - BASE_W) / 2; py = (this.height - BASE_H) / 2;
        // The saved view is used only if at least one PC box is known; otherwise the screen opens
        // on the party.
        isPcView = EditorState.isPcView && EditorState.pcBoxCount > 0;
        scrollY = 0;
        // Reopening or resizing clears the selection and scroll but keeps searchQuery, filterMode
        // and filteredList.
        selBox = -1; selSlot = -1;
    }

    // 左半列表区域
    private int listX() { return px + LIST_DX; }
    private int listY() { return py + LIST_DY; }

    // ====== 筛选视图 ======
    private boolean filtering() { return !searchQuery.isEmpty(); }

    // ====== 滚动 ======
    private int contentHeight() {
        if (filtering()) {
            // Ceiling division: 12 hits give (12 + 4) / 5 = 3 rows and 3 * 27 + 2 = 83 pixels,
            // below VH, so there is no scrolling; 40 hits give 8 rows, 218 pixels and a maximum
            // scroll of 72.
            int rows = (filteredList.size() + COLS - 1) / COLS;
            return rows * SLOT_STEP + 2;
        }
        // The party view has no scrollable content, so maxScroll is 0 and the scrollbar, wheel and
        // track clicks stay inactive.
        return isPcView ? EditorState.pcBoxCount * BOX_BLOCK_H : 0;
    }
    private int maxScroll() { return Math.max(0, contentHeight() - VH); }
    private int scrollBarX() { return listX() + VW - 5; }
    private int scrollThumbH() {
        int ch = contentHeight();
        if (ch <= 0) return VH;
        // Thumb height follows the visible fraction, VH² / content, with a 16-pixel floor: 30
        // boxes give 5250 pixels of content, and 21316 / 5250 = 4 is raised to 16.
        return Math.max(16, (VH * VH) / ch);
    }
    private void renderScrollbar(GuiGraphics g) {
        if (maxScroll() <= 0) return;
        int barX = scrollBarX();
        int vy = listY();
        int thumbH = scrollThumbH();
        int thumbY = scrollThumbY();
        g.fill(barX, vy, barX + 4, vy + VH, 0x553A96B6);
        g.fill(barX, thumbY, barX + 4, thumbY + thumbH, 0xFFFCFCFC);
    }
    private int scrollThumbY() {
        int ms = maxScroll();
        int trackRange = VH - scrollThumbH();
        // Maps scrollY linearly onto the track left over by the thumb: with 30 boxes maxScroll is
        // 5250 - 146 = 5104 and the track is 146 - 16 = 130, so scrollY 2552 puts the thumb 130 *
        // 2552 / 5104 = 65 pixels down.
        return listY() + (ms <= 0 ? 0 : (trackRange * scrollY) / ms);
    }

    /** 切换视图（队列/电脑） */
    private void setView(boolean pc) {
        // A request for the PC view with no boxes falls back to the party; the result is written
        // back to EditorState so the next open starts in the same view.
        isPcView = pc && EditorState.pcBoxCount > 0;
        EditorState.isPcView = isPcView;
        scrollY = 0;
        selBox = -1; selSlot = -1;
        // The same slot numbers now refer to another source, so the cached detail must be
        // discarded.
        detailKey = Integer.MIN_VALUE;
        // Re-runs the current query against the new source, which also resets scrollY.
        rebuildFilter();
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        // Kept in step with the current window size here as well as in init.
        px = (this.width - BASE_W) / 2; py = (this.height - BASE_H) / 2;
        g.blit(SCREEN, px, py, 0, 0, BASE_W, BASE_H, BASE_W, BASE_H);   // 屏幕底板
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Later blits cover earlier ones, so the overlays, list, detail panel and tabs come first,
        // the BASE frame then covers their edges, and the mode tooltip comes last to sit on top.
        super.render(g, mouseX, mouseY, partialTick);

        cursorBlinkTick++;   // 光标闪烁计时

        // 左：搜索覆盖层
        g.blit(SEARCH_OVERLAY, px + LIST_DX, py + LIST_DY - 11, 0, 0, HALF_W, HALF_H, HALF_W, HALF_H);
        // 右：info_overlay
        g.blit(INFO_OVERLAY, px + LIST_DX + HALF_W + 15, py + LIST_DY - 11, 0, 0, HALF_W, HALF_H, HALF_W, HALF_H);

        // 搜索 UI（在搜索框内）
        g.blit(SEARCH_ICON, px + LIST_DX + 3, py + LIST_DY - 9, 7, 7, 0, 0, 14, 14, 14, 14);
        // The placeholder shows only when the query is empty and the box is unfocused.
        // cursorBlinkTick counts frames, so the cursor blinks every 12 frames.
        String shown = searchQuery.isEmpty() && !searchFocused
                ? Component.translatable("gui.cobblemoneditor.search").getString()
                : searchQuery + ((searchFocused && (cursorBlinkTick / 12) % 2 == 0) ? "_" : "");
        g.drawString(font, uniBold(shown), px + LIST_DX + 13, py + LIST_DY - 10, 0xFFFFFFFF, true);
        // 搜索模式图标（对应 TabIcon 16×32 on=16）
        g.blit(SEARCH_TYPE_ICONS[filterMode], px + LIST_DX + HALF_W - 11, py + LIST_DY - 9, 8, 8, 0, 0, 16, 16, 16, 32);
        // 队列/电脑切换箭头（半尺寸）
        g.blit(ARROW_UP, px + LIST_DX + HALF_W - 70, py + LIST_DY - 25, 4, 3, 0, 0, 8, 6, 8, 12);
        g.blit(ARROW_DOWN, px + LIST_DX + HALF_W - 70, py + LIST_DY - 20, 4, 3, 0, 0, 8, 6, 8, 12);
        // 地球图标 + 视图模式文本
        g.blit(GLOBE_ICON, px + LIST_DX, py + LIST_DY - 24, 7, 7, 0, 0, 14, 14, 14, 14);
        g.drawString(font, uniBold(Component.translatable(isPcView ? "gui.cobblemoneditor.view.pc" : "gui.cobblemoneditor.view.party").getString()),
                px + LIST_DX + 10, py + LIST_DY - 25, 0xFFFFFFFF, true);
        // 顶栏：正在为谁编辑
        g.drawCenteredString(font,
                uniBold(Component.translatable("gui.cobblemoneditor.label.editing", EditorState.targetName).getString()),
                px + 270, py + LIST_DY - 24, 0xFFFFFF);

        // A non-empty query takes priority over either view; filteredList already holds hits from
        // the current view because setView rebuilds it.
        if (filtering()) renderFilteredList(g, mouseX, mouseY, partialTick);
        else if (isPcView) renderPcList(g, mouseX, mouseY, partialTick);
        else renderPartyList(g, mouseX, mouseY, partialTick);

        renderDetail(g, mouseX, mouseY, partialTick);
        renderTabs(g, mouseX, mouseY);
        g.blit(BASE, px, py, 0, 0, BASE_W, BASE_H, BASE_W, BASE_H);     // 外框

        // 搜索模式图标 tooltip
        if (inRect(mouseX, mouseY, px + LIST_DX + HALF_W - 11, py + LIST_DY - 9, 8, 8))
            g.renderTooltip(font, Component.translatable("cobblemon.ui.pokedex.search.search_by",
                            Component.translatable("cobblemon.ui.pokedex.search.type." + SEARCH_TYPE_KEYS[filterMode])),
                            mouseX, mouseY);
    }

    /** 队列区（6槽） */
    private void renderPartyList(GuiGraphics g, int mouseX, int mouseY, float pt) {
        g.enableScissor(listX(), listY(), listX() + VW, listY() + VH);
        // Six slots in a five-column grid: slots 0–4 fill the first row, and slot 5 wraps to
        // column 0 of the second row, 27 pixels down.
        for (int i = 0; i < 6; i++) {
            int sx = listX() + (i % COLS) * SLOT_STEP;
            int sy = listY() + (i / COLS) * SLOT_STEP;
            drawSlot(g, -1, i, sx, sy, mouseX, mouseY, pt);
        }
        g.disableScissor();
    }

    /** 电脑区（多箱，滚动） */
    private void renderPcList(GuiGraphics g, int mouseX, int mouseY, float pt) {
        int vx = listX(), vy = listY();
        g.enableScissor(vx, vy, vx + VW, vy + VH);
        for (int b = 0; b < EditorState.pcBoxCount; b++) {
            // Box b starts b * 175 pixels below the list top, shifted up by the scroll; with
            // scrollY 400, box 0 ends 225 pixels above the viewport and is skipped, while box 2
            // starts at 350 - 400 = -50 and is partly drawn.
            int blockTop = vy + b * BOX_BLOCK_H - scrollY;
            if (blockTop + BOX_BLOCK_H <= vy || blockTop >= vy + VH) continue; // 剔除
            // 箱号线
            if (blockTop + HEADER_H > vy && blockTop < vy + VH)
                g.drawString(font, uniBold(Component.translatable("gui.cobblemoneditor.pc_box", b + 1).getString()),
                        vx + 2, blockTop + 3, 0xFFFFFFFF, true);
            // Slots are culled one by one as well, so only rows overlapping the 146-pixel viewport
            // reach drawSlot, and the scissor trims the partly visible ones.
            for (int i = 0; i < 30; i++) {
                int sx = vx + (i % COLS) * SLOT_STEP;
                int sy = blockTop + HEADER_H + (i / COLS) * SLOT_STEP;
                if (sy + SLOT_SIZE <= vy || sy >= vy + VH) continue;
                drawSlot(g, b, i, sx, sy, mouseX, mouseY, pt);
            }
        }
        g.disableScissor();
        renderScrollbar(g);
    }

    /** 搜索结果列表（队列 or 电脑平铺 + 滚动） */
    private void renderFilteredList(GuiGraphics g, int mouseX, int mouseY, float pt) {
        int vx = listX(), vy = listY();
        g.enableScissor(vx, vy, vx + VW, vy + VH);
        for (int idx = 0; idx < filteredList.size(); idx++) {
            int[] bs = filteredList.get(idx);
            int sx = vx + (idx % COLS) * SLOT_STEP;
            // Hits lie on one continuous grid with no box headers, so the scroll offset applies
            // directly to the row position.
            int sy = vy + (idx / COLS) * SLOT_STEP - scrollY;
            if (sy + SLOT_SIZE <= vy || sy >= vy + VH) continue;
            drawSlot(g, bs[0], bs[1], sx, sy, mouseX, mouseY, pt);
        }
        g.disableScissor();
        renderScrollbar(g);
    }

    /** 通用槽画法：底图 → 高亮 → 模型 → 图鉴号 */
    private void drawSlot(GuiGraphics g, int box, int slot, int sx, int sy,
                          int mouseX, int mouseY, float pt) {
        // Takes the pair rather than the data, so empty slots still get a frame and hover
        // highlight and remain clickable.
        g.blit(SLOT, sx, sy, 0, 0, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);

        boolean hovered = mouseX >= sx && mouseX < sx + SLOT_SIZE &&
                mouseY >= sy && mouseY < sy + SLOT_SIZE;
        // Comparing the box as well keeps party slot 2 and PC box 0 slot 2 from both lighting up.
        boolean selected = box == selBox && slot == selSlot;
        // SLOT_SELECT is a 25×50 sheet, and only its top 25×25 half is drawn.
        if (selected || hovered)
            g.blit(SLOT_SELECT, sx, sy, 0, 0, SLOT_SIZE, SLOT_SIZE, 25, 50);

        if (!present(box, slot)) return;
        Species sp = PokemonSpecies.getByIdentifier(ResourceLocation.parse(speciesId(box, slot)));
        // A species id the client cannot resolve leaves an empty frame.
        if (sp == null) return;

        // 模型
        RenderablePokemon r = new RenderablePokemon(sp, new HashSet<>(aspects(box, slot)), ItemStack.EMPTY);
        PoseStack m = g.pose();
        m.pushPose();
        // 12.5 is half of SLOT_SIZE, which centres the model horizontally in the slot before the
        // 2.5× scale.
        m.translate(sx + 12.5, sy + 1, 0);
        m.scale(2.5f, 2.5f, 1f);
        Quaternionf rot = new Quaternionf()
                .rotationXYZ((float)Math.toRadians(13), (float)Math.toRadians(35), 0f);
        // A fresh FloatingState on each frame means slot models keep no animation progress between
        // frames, unlike the detail model, which reuses detailState.
        PokemonGuiUtilsKt.drawProfilePokemon(r, m, rot, PoseType.PROFILE,
                new FloatingState(), pt, 4.5f, true, false, 1f, 1f, 1f, 1f, 0f, 0f);
        m.popPose();

        // 图鉴编号（0.5×，左上角）
        m.pushPose();
        // Raising z by 200 keeps the number and caught icon above the model drawn just before.
        m.translate(0, 0, 200);
        m.pushPose(); m.translate(sx + 1.5, sy + 2.5, 0); m.scale(0.5f, 0.5f, 1f);
        // Zero-padded to four digits, so dex number 25 prints as 0025.
        g.drawString(font, uni(String.format("%04d", sp.getNationalPokedexNumber())), 0, 0, 0xFFFFFFFF, true);
        m.popPose();
        // 图鉴状态标记（原版 caught_icon 右上角）
        g.blit(CAUGHT_ICON, sx + SLOT_SIZE - 7, sy + 2, 6, 6, 0, 0, 11, 11, 11, 11);
        m.popPose();
    }

    /** 半尺寸文字（字符序列） */
    private void drawHalf(GuiGraphics g, FormattedCharSequence seq, int x, int y, int color) {
        // Scaling after the translate keeps x and y in screen pixels while the text itself comes
        // out at half size; the pop restores the caller's transform.
        PoseStack m = g.pose();
        m.pushPose();
        m.translate(x, y, 0);
        m.scale(0.5f, 0.5f, 1f);
        g.drawString(font, seq, 0, 0, color, false);
        m.popPose();
    }

    /** 半尺寸文字 Component */
    private void drawHalf(GuiGraphics g, Component c, int x, int y, int color) {
        PoseStack m = g.pose();
        m.pushPose();
        m.translate(x, y, 0);
        m.scale(0.5f, 0.5f, 1f);
        g.drawString(font, c, 0, 0, color, false);
        m.popPose();
    }

    /** 详情面板选项卡内容 */
    private void renderTabContent(GuiGraphics g, int pX, int pY) {
        g.drawString(font, uniBold(Component.translatable("gui.cobblemoneditor.tab." + TAB_KEYS[selectedTab]).getString()),
                pX + 5, pY + 97, 0xFFFFFFFF, true);
        // Lines wrap at 250 units because they are drawn at half scale, so each is at most 125
        // screen pixels, inside the 131-pixel-wide scissor below.
        int cx = pX + 8, splitW = 250, lh = 5; // font line height /2
        // Clips the tab body to a 38-pixel-high box; longer content is cut off, as the tab cannot
        // scroll.
        g.enableScissor(pX + 4, pY + 108, pX + 135, pY + 146);
        int y = pY + 110;
        switch (selectedTab) {
            case 0 -> { // 概要
                // Each Pokédex entry is a translation key, wrapped into as many half-height lines
                // as it needs.
                for (String k : detailPokedex)
                    for (var line : font.split(uniKey(k), splitW)) { drawHalf(g, line, cx, y, 0xFF40484A); y += lh; }
            }
            case 1 -> { // 特性
                // Each ability prints its bold name lines, then its description lines, then a
                // 3-pixel gap before the next.
                for (String[] ab : detailAbilities) {
                    for (var line : font.split(uniKey(ab[0]).withStyle(ChatFormatting.BOLD), splitW))
                        { drawHalf(g, line, cx, y, 0xFF20484F); y += lh; }
                    for (var line : font.split(uniKey(ab[1]), splitW))
                        { drawHalf(g, line, cx, y, 0xFF40484A); y += lh; }
                    y += 3;
                }
            }
            case 2 -> { // 尺寸
                // A stored height of 17 prints as 1.7 m; %.1f uses the default locale, so the
                // decimal separator can differ.
                drawHalf(g, uni(Component.translatable("gui.cobblemoneditor.label.height").getString() + "  " + String.format("%.1f", detailHeight / 10) + " m"), cx, y, 0xFF40484A);
                drawHalf(g, uni(Component.translatable("gui.cobblemoneditor.label.weight").getString() + "  " + String.format("%.1f", detailWeight / 10) + " kg"), cx, y + lh + 2, 0xFF40484A);
            }
            case 3 -> { // 能力值
                // detailStats stays null when the species did not resolve or the standard form
                // threw before it was assigned, and the tab is then left blank.
                if (detailStats != null)
                    for (int i = 0; i < 6; i++) {
                        drawHalf(g, uni(Component.translatable("gui.cobblemoneditor.stat." + STAT_KEYS[i]).getString()), cx, y, 0xFF40484A);
                        drawHalf(g, uni(String.valueOf(detailStats[i])), cx + 60, y, 0xFF20484F);
                        y += lh + 1;
                    }
            }
            default -> { // 掉落
                drawHalf(g, uni("——"), cx, y, 0xFF40484A);
            }
        }
        g.disableScissor();
    }

    /** 详情面板选项卡按钮 */
    private void renderTabs(GuiGraphics g, int mouseX, int mouseY) {
        int pX = px + LIST_DX + HALF_W + 15, pY = py + LIST_DY - 11;
        for (int i = 0; i < TABS.length; i++) {
            // Tabs sit 25 pixels apart starting 17 pixels in, so tab 2 is at pX + 67; the select
            // arrow uses the same spacing, offset by one pixel.
            int tx = pX + 17 + 25 * i;
            // A tab uses the lower, lit half of its 16×32 texture when it is selected or hovered,
            // drawn at 8×8.
            boolean active = i == selectedTab || inRect(mouseX, mouseY, tx, pY + 153, 8, 8);
            g.blit(TABS[i], tx, pY + 153, 8, 8, 0, active ? 16 : 0, 16, 16, 16, 32);
        }
        // 选中项三角
        g.blit(SELECT_ARROW, pX + 18 + 25 * selectedTab, pY + 149, 6, 3, 0, 0, 12, 6, 12, 6);
    }

    /** 右：展示选中宝可梦 + 编辑按钮 */
    private void renderDetail(GuiGraphics g, int mouseX, int mouseY, float pt) {
        int pX = px + LIST_DX + HALF_W + 15;
        int pY = py + LIST_DY - 11;

        // Also catches a selection whose slot has since been emptied, so the panel shows the hint
        // instead of reading a null entry.
        if (selSlot < 0 || !present(selBox, selSlot)) {
            g.drawCenteredString(font, uni(Component.translatable("gui.cobblemoneditor.hint.select_pokemon").getString()),
                    pX + VW / 2, pY + 56, 0xFF888888);
            return;
        }

        // 缓存判定：换了宝可梦才重建详情数据
        int key = selBox * 100 + selSlot;
        if (detailKey != key) {
            Species sp = PokemonSpecies.getByIdentifier(ResourceLocation.parse(speciesId(selBox, selSlot)));
            // Cleared before the lookup, so a failure below leaves empty tabs instead of the
            // previous Pokémon's data.
            detailStats = null;
            detailAbilities = new ArrayList<>();
            detailPokedex = new ArrayList<>();
            if (sp != null) {
                detailRenderable = new RenderablePokemon(sp, new HashSet<>(aspects(selBox, selSlot)), ItemStack.EMPTY);
                detailState = new FloatingState();
                detailPrimary = sp.getPrimaryType();
                detailSecondary = sp.getSecondaryType();
                detailName = sp.getTranslatedName().getString();
                detailNumber = String.format("%04d", sp.getNationalPokedexNumber());
                // 标准形态：能力值/身高体重/特性/图鉴
                try {
                    // Inside a catch-all: an exception stops the filling at that point and keeps
                    // whatever was already set.
                    FormData form = sp.getStandardForm();
                    var bs = form.getBaseStats();
                    var order = new Stat[]{
                            Stats.HP,
                            Stats.ATTACK,
                            Stats.DEFENCE,
                            Stats.SPECIAL_ATTACK,
                            Stats.SPECIAL_DEFENCE,
                            Stats.SPEED};
                    detailStats = new int[6];
                    // A stat missing from the base stats reads as 0.
                    for (int i = 0; i < 6; i++) detailStats[i] = bs.getOrDefault(order[i], 0);
                    detailHeight = form.getHeight();
                    detailWeight = form.getWeight();
                    HashSet<String> seen = new HashSet<>();
                    for (var pa : form.getAbilities()) {
                        String dn = pa.getTemplate().getDisplayName();
                        // Set.add returns false for a display name already seen, so an ability
                        // listed more than once appears once.
                        if (seen.add(dn))
                            detailAbilities.add(new String[]{dn, pa.getTemplate().getDescription()});
                    }
                    detailPokedex = new ArrayList<>(form.getPokedex());
                } catch (Exception ignored) {}
            } else {
                // With an unknown species there is no model and no type bar, and the name falls
                // back to the stored display name.
                detailRenderable = null; detailPrimary = detailSecondary = null;
                detailName = displayName(selBox, selSlot); detailNumber = null;
            }
            detailKey = key;
        }

        // 精灵球动画背景（16帧纵向排列）
        g.blit(POKEBALL, pX + 15, pY + 25, 0, 20 + pokeBallFrame * 109f, 109, 68, 109, 1744);
        // 编号+名称+等级
        int nameX = pX + 6;
        if (detailNumber != null) {
            var numC = uniBold(detailNumber);
            g.drawString(font, numC, pX + 4, pY + 2, 0xFFFFFFFF, true);
            // The name starts two pixels after the measured width of the bold number, or at pX + 6
            // when there is no number.
            nameX = pX + 6 + font.width(numC) + 2;
        }
        String name = detailName != null ? detailName : displayName(selBox, selSlot);
        // Shiny Pokémon get a marker character before the name; whenever the species resolved, the
        // name is the species translation, not the stored display name.
        if (shiny(selBox, selSlot)) name = "\u2726 " + name;
        g.drawString(font, uniBold(name), nameX, pY + 2, 0xFF606B6E, false);
        int lvX = pX + HALF_W - 5;
        var lvC = uniBold("Lv." + level(selBox, selSlot));
        // Right-aligned, so the level text ends at pX + HALF_W - 5 whatever its width.
        g.drawString(font, lvC, lvX - font.width(lvC), pY + 2, 0xFF606B6E, false);
        // 属性条
        if (detailPrimary != null) {
            boolean dual = detailSecondary != null;
            g.blit(dual ? TYPE_BAR_DOUBLE : TYPE_BAR, pX, pY + 14, 0, 0, HALF_W, 25, HALF_W, 25);
            new TypeIcon(pX + 3, pY + 17, detailPrimary, detailSecondary,
                    false, false, 7.5f * 2f, 7.5f, 1f).render(g);
        }
        // 台座
        g.blit(PLATFORM_BASE, pX + 13, pY + 69, 0, 0, 113, 24, 113, 30);
        g.blit(PLATFORM_SHADOW, pX + 47, pY + 77, 45, 10, 0, 0, 90, 20, 90, 20);
        // poke 模型（限制在舞台 scissor 内，防遮挡下方按钮）
        if (detailRenderable != null && detailState != null) {
            // The stage spans pY + 25 to pY + 93, the same area as the Poké Ball backdrop; z 100
            // in the translate keeps the model above the platform.
            g.enableScissor(pX + 1, pY + 25, pX + HALF_W - 1, pY + 25 + 68);
            PoseStack m = g.pose(); m.pushPose();
            m.translate(pX + 69.5, pY + 13, 100);
            m.scale(2f, 2f, 2f);
            Quaternionf rot = new Quaternionf()
                    .rotationXYZ((float)Math.toRadians(13), (float)Math.toRadians(35), 0f);
            // The pose comes from detailPoseIndex, and the FloatingState lasts across frames,
            // which lets a triggered cry animation play out.
            PokemonGuiUtilsKt.drawProfilePokemon(detailRenderable, m, rot, DETAIL_POSES[detailPoseIndex],
                    detailState, pt, 20f, true, false, 1f, 1f, 1f, 1f, 0f, 0f);
            m.popPose();
            g.disableScissor();
        }
        // 选项卡内容
        renderTabContent(g, pX, pY);
        g.blit(BTN_ANIM, pX + 3, pY + 81, 22, 10, 0, 0, 44, 20, 44, 20);
        // These hover boxes match the click boxes tested in mouseClicked; changing one needs the
        // same change in the other.
        boolean animLHover = inRect(mouseX, mouseY, pX + 3, pY + 82, 8, 8);
        boolean animRHover = inRect(mouseX, mouseY, pX + 18, pY + 82, 8, 8);
        g.blit(BTN_ANIM_LEFT, pX + 4, pY + 83, 6, 6, 0, animLHover ? 12 : 0, 12, 12, 12, 24);
        g.blit(BTN_ANIM_RIGHT, pX + 19, pY + 83, 6, 6, 0, animRHover ? 12 : 0, 12, 12, 12, 24);
        int cryX = pX + HALF_W - 25, cryY = pY + 81;
        // Both buttons are 22×10 at the same x, 12 pixels apart; mouseClicked repeats these
        // rectangles.
        int editX = pX + HALF_W - 25, editY = pY + 69;        // 叫声按钮上方
        g.blit(EDIT_BTN_BG, editX, editY, 22, 10, 0, 0, 44, 20, 44, 20);
        boolean editHover = inRect(mouseX, mouseY, editX, editY, 22, 10);
        var editTxt = uniBold(Component.translatable("gui.cobblemoneditor.button.edit").getString());
        // The label is drawn at half scale, so half of its on-screen width is font.width / 4;
        // subtracting that from editX + 11 centres it on the 22-pixel button.
        drawHalf(g, editTxt, editX + 11 - font.width(editTxt) / 4, editY + 3, editHover ? 0xFFFFE070 : 0xFFFFFFFF);

        g.blit(BTN_SOUND, cryX, cryY, 22, 10, 0, 0, 44, 20, 44, 20);
        boolean cryHover = inRect(mouseX, mouseY, cryX, cryY, 22, 10);
        g.blit(BTN_SOUND_ARROW, cryX + 1, cryY + 2, 6, 6, 0, cryHover ? 12 : 0, 12, 12, 12, 24);
    }

    private boolean inRect(double mx, double my, int x, int y, int w, int h) {
        // Half-open on the right and bottom, so adjacent rectangles never both claim a pixel.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollDelta) {
        if (maxScroll() > 0) {
            // One wheel notch moves one slot row, 27 pixels, clamped to 0..maxScroll; when there
            // is nothing to scroll, the event goes to the superclass.
            scrollY = (int) Math.max(0, Math.min(maxScroll(), scrollY - scrollDelta * SLOT_STEP));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollDelta);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Accepted only while focused; control characters below 32 and the § formatting prefix are
        // rejected, so they never enter the query or the drawn text.
        if (searchFocused && c != 0 && c != '§' && c >= 32) {
            searchQuery += c;
            rebuildFilter();
            return true;
        }
        return super.charTyped(c, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (searchFocused) {
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                // Removes one character and filters again; with an empty query the key is still
                // consumed.
                if (!searchQuery.isEmpty()) { searchQuery = searchQuery.substring(0, searchQuery.length() - 1); rebuildFilter(); }
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) { // 清搜索 / 退出焦点
                // The first Escape clears a non-empty query and a second drops focus; neither
                // reaches super.keyPressed, so Escape does not close the screen while the box is
                // focused.
                if (!searchQuery.isEmpty()) { searchQuery = ""; rebuildFilter(); return true; }
                searchFocused = false; return true;
            }
            // Enter keeps the query and only drops focus; unfocused keys fall through to the
            // superclass.
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { searchFocused = false; return true; } // Enter 退出焦点
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }


    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingScroll && isPcView) {
            int trackRange = VH - scrollThumbH();
            int ms = maxScroll();
            if (trackRange > 0 && ms > 0) {
                // The thumb top follows the cursor minus the grab offset, clamped to the track,
                // then maps back to scrollY by inverting scrollThumbY: with a 130-pixel track and
                // maxScroll 5104, rel 65 gives 2552.
                int rel = (int)(mouseY - dragOffsetY) - listY();
                rel = Math.max(0, Math.min(trackRange, rel));
                scrollY = rel * ms / trackRange;
            }
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Any button release ends a drag and is consumed.
        if (draggingScroll) { draggingScroll = false; return true; }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // 搜索框
            boolean inSearch = inRect(mouseX, mouseY, px + LIST_DX + 1, py + LIST_DY - 11, HALF_W - 17, 11);
            // Every left click updates focus, so clicking anywhere outside the box unfocuses it
            // before the other checks run.
            searchFocused = inSearch;
            if (inSearch) return true;
            // 搜索模式切换
            if (inRect(mouseX, mouseY, px + LIST_DX + HALF_W - 11, py + LIST_DY - 9, 8, 8)) {
                // Cycles species, abilities, drops and back, in step with SEARCH_TYPE_KEYS and
                // SEARCH_TYPE_ICONS, and re-runs the query in the new mode.
                filterMode = (filterMode + 1) % 3; rebuildFilter(); return true;
            }
            // 视图切换 ▲▼
            if (inRect(mouseX, mouseY, px + LIST_DX + HALF_W - 71, py + LIST_DY - 26, 6, 5)) {
                // The upper arrow selects the party view and the lower one the PC view; each 6×5
                // hit box starts one pixel up and left of its drawn 4×3 arrow.
                setView(false); return true;
            }
            if (inRect(mouseX, mouseY, px + LIST_DX + HALF_W - 71, py + LIST_DY - 21, 6, 5)) {
                setView(true); return true;
            }
            // 详情面板选项卡
            for (int i = 0; i < TABS.length; i++) {
                // Same positions as renderTabs draws; a click only changes which tab's content
                // shows.
                if (inRect(mouseX, mouseY,
                        px + LIST_DX + HALF_W + 15 + 17 + 25 * i,
                        py + LIST_DY - 11 + 153, 8, 8)) {
                    selectedTab = i; return true;
                }
            }
            // 详情按钮（在面板内，不遮挡搜索区）
            if (selSlot >= 0 && present(selBox, selSlot)) {
                int pX = px + LIST_DX + HALF_W + 15;
                int pY = py + LIST_DY - 11;
                // Edit button; the checks below use the same rectangles that renderDetail draws.
                if (inRect(mouseX, mouseY, pX + HALF_W - 25, pY + 69, 22, 10)) { openEditor(); return true; }
                if (inRect(mouseX, mouseY, pX + HALF_W - 25, pY + 81, 22, 10)) {
                    if (detailState != null) {
                        // Clearing first restarts the cry even if one is already playing.
                        detailState.getActiveAnimations().clear();
                        detailState.addFirstAnimation(Set.of("cry"));
                    }
                    return true;
                }
                if (inRect(mouseX, mouseY, pX + 3, pY + 82, 8, 8)) {
                    // Adding the length before the modulo keeps the index non-negative: from 0,
                    // the left arrow goes to 2.
                    detailPoseIndex = (detailPoseIndex - 1 + DETAIL_POSES.length) % DETAIL_POSES.length;
                    return true;
                }
                if (inRect(mouseX, mouseY, pX + 18, pY + 82, 8, 8)) {
                    detailPoseIndex = (detailPoseIndex + 1) % DETAIL_POSES.length;
                    return true;
                }
            }
            // 滚动条交互（筛选/电脑视图）
            if (maxScroll() > 0) {
                int barX = scrollBarX();
                // The hit strip is 5 pixels wide, one more than the drawn 4-pixel bar.
                if (inRect(mouseX, mouseY, barX, listY(), 5, VH)) {
                    int ty = scrollThumbY(), th = scrollThumbH();
                    if (mouseY >= ty && mouseY < ty + th) {
                        // Grabbing the thumb records where on it the cursor is, so a drag does not
                        // make the thumb jump.
                        draggingScroll = true; dragOffsetY = (int)(mouseY - ty);
                    } else {
                        int trackRange = VH - th;
                        // A click on the track centres the thumb on the cursor, turns that into
                        // scrollY and then starts a drag from the new position.
                        int rel = (int)(mouseY - listY() - th / 2.0);
                        rel = Math.max(0, Math.min(trackRange, rel));
                        scrollY = trackRange > 0 ? rel * maxScroll() / trackRange : 0;
                        draggingScroll = true;
                        // The offset is taken after scrollY changed, so it is measured against the
                        // moved thumb.
                        dragOffsetY = (int)(mouseY - scrollThumbY());
                    }
                    return true;
                }
            }
            // 列表点击
            if (filtering()) { if (clickFilteredSlot(mouseX, mouseY)) return true; }
            else if (isPcView) { if (clickPcSlot(mouseX, mouseY)) return true; }
            else if (clickPartySlot(mouseX, mouseY)) return true;
        }
        // Right and middle clicks, and left clicks that hit nothing here, go to the superclass.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /** 队列槽点击 */
    private boolean clickPartySlot(double mouseX, double mouseY) {
        // Same grid as renderPartyList; no viewport check is needed because the party never
        // scrolls.
        for (int i = 0; i < 6; i++) {
            int sx = listX() + (i % COLS) * SLOT_STEP;
            int sy = listY() + (i / COLS) * SLOT_STEP;
            if (inRect(mouseX, mouseY, sx, sy, SLOT_SIZE, SLOT_SIZE)) {
                // A filled slot becomes the selection; an empty one sends a create_random edit for
                // that slot instead and leaves the selection as it was.
                if (present(-1, i)) { selBox = -1; selSlot = i; }
                else {
                    // EditorState gets the slot and party store type, and its species input is
                    // cleared, before the packet is sent.
                    EditorState.selectedSlot = i; EditorState.storeType = EditorState.STORE_PARTY; EditorState.speciesInputName = "";
                    NetworkManager.sendToServer(new EditPokemonC2SPacket(EditorState.targetUUID, EditorState.STORE_PARTY, 0, i, "create_random", ""));
                }
                return true;
            }
        }
        return false;
    }

    /** 电脑槽点击 */
    private boolean clickPcSlot(double mouseX, double mouseY) {
        int vx = listX(), vy = listY();
        // Clicks outside the viewport are rejected first, because culled or scrolled-out slots
        // still have coordinates that could match.
        if (mouseX < vx || mouseX >= vx + VW || mouseY < vy || mouseY >= vy + VH) return false;
        for (int b = 0; b < EditorState.pcBoxCount; b++) {
            int blockTop = vy + b * BOX_BLOCK_H - scrollY;
            if (blockTop + BOX_BLOCK_H <= vy || blockTop >= vy + VH) continue;
            for (int i = 0; i < 30; i++) {
                int sx = vx + (i % COLS) * SLOT_STEP;
                int sy = blockTop + HEADER_H + (i / COLS) * SLOT_STEP;
                if (inRect(mouseX, mouseY, sx, sy, SLOT_SIZE, SLOT_SIZE)) {
                    // A click on an empty PC slot is consumed without changing the selection.
                    if (present(b, i)) { selBox = b; selSlot = i; }
                    return true;
                }
            }
        }
        return false;
    }

    // ====== 游戏内搜索（匹配种族/特性/掉落） ======
    private Species lookupSpecies(String id) {
        // HashMap.computeIfAbsent stores nothing for a null result, so ids that fail to parse or
        // resolve are looked up again on every call.
        return speciesCache.computeIfAbsent(id, k -> {
            try { return PokemonSpecies.getByIdentifier(ResourceLocation.parse(k)); }
            catch (Exception e) { return null; }
        });
    }
    private boolean matches(int box, int slot) {
        // Lowercased and trimmed, so a query of only spaces matches every present slot.
        String q = searchQuery.toLowerCase().trim();
        if (q.isEmpty()) return true;
        // Species mode checks the shown name and the raw species id, and neither needs the species
        // to resolve.
        if (filterMode == 0) return displayName(box, slot).toLowerCase().contains(q) ||
                speciesId(box, slot).toLowerCase().contains(q);
        // The other modes need the standard form, so a species that does not resolve never matches
        // in them.
        Species sp = lookupSpecies(speciesId(box, slot));
        if (sp == null) return false;
        try {
            if (filterMode == 1) {
                // Ability mode matches the ability's internal name or its translated display name.
                for (var pa : sp.getStandardForm().getAbilities())
                    if (pa.getTemplate().getName().toLowerCase().contains(q) ||
                            Component.translatable(pa.getTemplate().getDisplayName())
                                    .getString().toLowerCase().contains(q)) return true;
                return false;
            }
            // Drop mode compares the text of each item entry's item; other entry kinds are
            // skipped.
            for (var e : sp.getStandardForm().getDrops().getEntries()) {
                if (e instanceof ItemDropEntry ide &&
                        ide.getItem().toString().toLowerCase().contains(q)) return true;
            }
            return false;
        } catch (Exception e) { return false; }
    }
    private void rebuildFilter() {
        // Clearing and resetting scrollY on each change keeps an old offset from pointing past a
        // shorter result list.
        filteredList.clear();
        scrollY = 0;
        if (searchQuery.isEmpty()) return;
        // Scans only the current view in screen order: the 30 slots of every PC box, or the six
        // party slots.
        if (isPcView) {
            for (int b = 0; b < EditorState.pcBoxCount; b++)
                for (int s = 0; s < 30; s++) if (present(b, s) && matches(b, s)) filteredList.add(new int[]{b, s});
        } else {
            for (int s = 0; s < 6; s++) if (present(-1, s) && matches(-1, s)) filteredList.add(new int[]{-1, s});
        }
    }

    /** 搜索结果槽点击（支持队列 box=-1） */
    private boolean clickFilteredSlot(double mx, double my) {
        int vx = listX(), vy = listY();
        // Viewport bounds come first, for the same reason as in clickPcSlot.
        if (mx < vx || mx >= vx + VW || my < vy || my >= vy + VH) return false;
        for (int idx = 0; idx < filteredList.size(); idx++) {
            int sx = vx + (idx % COLS) * SLOT_STEP;
            int sy = vy + (idx / COLS) * SLOT_STEP - scrollY;
            if (inRect(mx, my, sx, sy, SLOT_SIZE, SLOT_SIZE)) {
                int[] bs = filteredList.get(idx);
                // Selects the underlying (box, slot), so the detail panel and edit button act as
                // if that slot had been clicked in its own view.
                selBox = bs[0]; selSlot = bs[1];
                return true;
            }
        }
        return false;
    }

    private void openEditor() {
        // A PC entry only sends a request carrying the target, box and slot; this method changes
        // no screen for it.
        if (selBox >= 0) {
            // 电脑：向服务端请求该 PC 宝可梦的编辑数据
            NetworkManager.sendToServer(new RequestPcEditC2SPacket(EditorState.targetUUID, selBox, selSlot));
        } else {
            // 队列：使用本地数据直接编辑
            var data = EditorState.party[selSlot];
            if (data == null) return;
            // Party edits read EditorState.party directly: the store type and slot are set before
            // InfoEditorScreen opens.
            EditorState.storeType = EditorState.STORE_PARTY; EditorState.selectedSlot = selSlot; EditorState.speciesInputName = "";
            minecraft.setScreen(new InfoEditorScreen());
        }
    }

    /**
     * Returning false keeps the game running while the screen is open in single-player.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
