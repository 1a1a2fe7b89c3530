// Stand-in for Create's ContraptionMatrices (com.simibubi.create.content.contraptions.render), for building and running Lightworks without the game.
package com.simibubi.create.content.contraptions.render;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

/**
 * The poses a contraption is drawn with: {@code viewProjection} places the contraption's anchor
 * relative to the camera, {@code model} turns its blocks about the anchor.
 */
public class ContraptionMatrices {

    private final PoseStack viewProjection = new PoseStack();
    private final PoseStack model = new PoseStack();

    /** @param view the caller's pose, already at the contraption's anchor; {@code modelMatrix} the contraption's turn. */
    public void setup(PoseStack view, Matrix4f modelMatrix) {
        viewProjection.last().pose().set(view.last().pose());
        viewProjection.last().normal().set(view.last().normal());
        model.last().pose().set(modelMatrix);
    }

    public PoseStack getViewProjection() {
        return viewProjection;
    }

    public PoseStack getModel() {
        return model;
    }
}
