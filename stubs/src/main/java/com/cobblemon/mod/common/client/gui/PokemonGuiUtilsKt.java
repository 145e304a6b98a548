// Stand-in for Cobblemon's GUI model drawing helper; draws nothing.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

/** Model drawing for screens; the stand-in has no models, so it draws nothing. */
public final class PokemonGuiUtilsKt {
    private PokemonGuiUtilsKt() {
    }

    /** Would draw the Pokémon's model in a GUI; a no-op here. */
    public static void drawProfilePokemon(RenderablePokemon pokemon, PoseStack poseStack, Quaternionf rotation,
                                          PoseType poseType, FloatingState state, float partialTicks, float scale,
                                          boolean applyProfileTransform, boolean applyBaseScale,
                                          float r, float g, float b, float a, float headYaw, float headPitch) {
    }
}
