// Stand-in for Cobblemon's Pokemon: one Pokémon and all of its editable state.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokeball.PokeBall;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

/**
 * A Pokémon. {@code new Pokemon()} is a level-1 Pokémon of the first species in its standard form;
 * {@link #setSpecies} then {@link #initialize()} rolls one of a chosen species. Its form follows
 * its aspects. It is wild until a party or PC store takes it.
 */
public class Pokemon {
    private static final Random RANDOM = new Random();

    private Species species;
    private final Set<String> forcedAspects = new HashSet<>();
    private int level = 1;
    private Gender gender;
    private Nature nature;
    private Ability ability;
    private boolean shiny;
    private int friendship;
    private int currentHealth;
    private MutableComponent nickname;
    private PokeBall caughtBall;
    private String originalTrainer;
    private OriginalTrainerType originalTrainerType = OriginalTrainerType.NONE;
    private ItemStack heldItem = ItemStack.EMPTY;
    private final StatValues ivs = new StatValues();
    private final StatValues evs = new StatValues();
    private final MoveSet moveSet = new MoveSet();
    private final List<SpeciesFeature> features = new ArrayList<>();
    private boolean playerOwned;

    public Pokemon() {
        species = PokemonSpecies.getImplemented().get(0);
        gender = species.getPossibleGenders().get(0);
        ability = getForm().abilityList().get(0).getTemplate().create(false, Priority.LOWEST);
        nature = Natures.all().get(0);
        caughtBall = PokeBalls.all().get(0);
        currentHealth = getMaxHealth();
    }

    /**
     * Rolls the Pokémon anew for its species, form and level: gender from the species' ratio, one
     * of the form's abilities, the first four moves of its learnset, IVs 0..31 and a nature, all
     * at random; then full health.
     */
    public Pokemon initialize() {
        gender = rollGender();
        List<PotentialAbility> legal = getForm().abilityList();
        ability = legal.get(RANDOM.nextInt(legal.size())).getTemplate().create(false, Priority.LOWEST);
        List<MoveTemplate> learnable = getForm().getMoves().getAllLegalMoves();
        for (int i = 0; i < 4; i++) {
            moveSet.setMove(i, i < learnable.size() ? learnable.get(i).create() : null);
        }
        for (Stats stat : Stats.values()) ivs.set(stat, RANDOM.nextInt(32));
        List<Nature> natures = Natures.all();
        nature = natures.get(RANDOM.nextInt(natures.size()));
        currentHealth = getMaxHealth();
        return this;
    }

    public Species getSpecies() {
        return species;
    }

    /**
     * Changes the species and keeps the level. A gender the species cannot have, or an unforced
     * ability the new form does not list, is replaced by a legal one.
     */
    public void setSpecies(Species species) {
        changeStats(() -> this.species = species);
        makeLegal();
    }

    /** The first non-standard form whose aspects are all in {@link #getAspects()}, else the standard form. */
    public FormData getForm() {
        Set<String> aspects = getAspects();
        for (FormData form : species.getForms()) {
            if (!form.getAspects().isEmpty() && aspects.containsAll(form.getAspects())) return form;
        }
        return species.getStandardForm();
    }

    /** The forced aspects, plus "shiny" when shiny. */
    public Set<String> getAspects() {
        Set<String> aspects = new HashSet<>(forcedAspects);
        if (shiny) aspects.add("shiny");
        return aspects;
    }

    /** Replaces the forced aspects (which select the form); gender and ability are kept legal. */
    public void setForcedAspects(Set<String> aspects) {
        changeStats(() -> {
            forcedAspects.clear();
            forcedAspects.addAll(aspects);
        });
        makeLegal();
    }

    public int getLevel() {
        return level;
    }

    /** Sets the level, clamped to 1..100. */
    public void setLevel(int level) {
        // The upper bound is a fixed 100 here, while Cobblemon clamps the level to its configured
        // maximum level.
        changeStats(() -> this.level = Math.max(1, Math.min(100, level)));
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Nature getNature() {
        return nature;
    }

    public void setNature(Nature nature) {
        this.nature = nature;
    }

    public Ability getAbility() {
        return ability;
    }

    public void updateAbility(Ability ability) {
        this.ability = ability;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public int getFriendship() {
        return friendship;
    }

    /**
     * Sets the friendship. With coerceSafely the value is clamped to 0..the configured maximum;
     * without it an out-of-range value is refused. Returns whether the value was set.
     */
    public boolean setFriendship(int value, boolean coerceSafely) {
        int max = Cobblemon.INSTANCE.getConfig().getMaxPokemonFriendship();
        if (!coerceSafely && (value < 0 || value > max)) return false;
        friendship = Math.max(0, Math.min(max, value));
        return true;
    }

    public int getCurrentHealth() {
        return Math.min(currentHealth, getMaxHealth());
    }

    /** Sets the current health, clamped to 0..max. */
    public void setCurrentHealth(int health) {
        currentHealth = Math.max(0, Math.min(getMaxHealth(), health));
    }

    /** floor((2 * base HP + HP IV + floor(HP EV / 4)) * level / 100) + level + 10. */
    public int getMaxHealth() {
        int base = getForm().getBaseStats().getOrDefault(Stats.HP, 0);
        return (2 * base + ivs.getOrDefault(Stats.HP) + evs.getOrDefault(Stats.HP) / 4) * level / 100 + level + 10;
    }

    /** The nickname, or null when there is none. */
    public MutableComponent getNickname() {
        return nickname;
    }

    /** Sets the nickname; null removes it. */
    public void setNickname(MutableComponent nickname) {
        this.nickname = nickname;
    }

    /** The nickname if set, else the species' translated name; the flag is not used. */
    public MutableComponent getDisplayName(boolean showTitle) {
        return nickname != null ? nickname : species.getTranslatedName();
    }

    public PokeBall getCaughtBall() {
        return caughtBall;
    }

    public void setCaughtBall(PokeBall caughtBall) {
        this.caughtBall = caughtBall;
    }

    /** The raw original trainer: a player UUID string or an NPC name; null when none. */
    public String getOriginalTrainer() {
        return originalTrainer;
    }

    public OriginalTrainerType getOriginalTrainerType() {
        return originalTrainerType;
    }

    /** The trainer's name: the NPC name, or the raw UUID string for a player; null when none. */
    public String getOriginalTrainerName() {
        return originalTrainerType == OriginalTrainerType.NONE ? null : originalTrainer;
    }

    /** Sets the original trainer: a UUID string makes it a PLAYER, anything else an NPC name. */
    public void setOriginalTrainer(String value) {
        originalTrainer = value;
        originalTrainerType = isUuid(value) ? OriginalTrainerType.PLAYER : OriginalTrainerType.NPC;
    }

    public void removeOriginalTrainer() {
        originalTrainer = null;
        originalTrainerType = OriginalTrainerType.NONE;
    }

    /** The held item, EMPTY when none. */
    public ItemStack heldItem() {
        return heldItem;
    }

    /** Gives the Pokémon the stack and returns the one it held; the two flags are not used. */
    public ItemStack swapHeldItem(ItemStack stack, boolean decrement, boolean notify) {
        ItemStack old = heldItem;
        heldItem = stack == null ? ItemStack.EMPTY : stack;
        return old;
    }

    public void removeHeldItem() {
        heldItem = ItemStack.EMPTY;
    }

    public StatValues getIvs() {
        return ivs;
    }

    public StatValues getEvs() {
        return evs;
    }

    /** Stores the IV as given. */
    public void setIV(Stat stat, int value) {
        changeStats(() -> ivs.set(stat, value));
    }

    /** Stores the EV as given. */
    public void setEV(Stat stat, int value) {
        changeStats(() -> evs.set(stat, value));
    }

    public MoveSet getMoveSet() {
        return moveSet;
    }

    /** The Pokémon's features; the list is live and may be changed. */
    public List<SpeciesFeature> getFeatures() {
        return features;
    }

    /** True unless a party or PC store holds it. */
    public boolean isWild() {
        return !playerOwned;
    }

    public boolean isPlayerOwned() {
        return playerOwned;
    }

    /** Called by the stores when they take the Pokémon in (true) or let it go (false). */
    public void setPlayerOwned(boolean playerOwned) {
        this.playerOwned = playerOwned;
    }

    /** Runs a change that may move the maximum health; full health stays full, else it is clamped. */
    private void changeStats(Runnable change) {
        boolean full = currentHealth >= getMaxHealth();
        change.run();
        int max = getMaxHealth();
        currentHealth = full ? max : Math.min(currentHealth, max);
    }

    private void makeLegal() {
        if (!species.getPossibleGenders().contains(gender)) gender = rollGender();
        FormData form = getForm();
        if (!ability.getForced() && !form.allowsAbility(ability.getName())) {
            ability = form.abilityList().get(0).getTemplate().create(false, Priority.LOWEST);
        }
    }

    private Gender rollGender() {
        float ratio = species.getMaleRatio();
        if (ratio < 0) return Gender.GENDERLESS;
        return RANDOM.nextFloat() < ratio ? Gender.MALE : Gender.FEMALE;
    }

    private static boolean isUuid(String value) {
        try {
            return UUID.fromString(value).toString().equalsIgnoreCase(value);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
