// Stand-in for Minecraft's MultiBufferSource (net.minecraft.client.renderer), for building and running Lightworks without the game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Hands out a buffer per render type. */
public interface MultiBufferSource {

    VertexConsumer getBuffer(RenderType type);

    /** Keeps one recording buffer per render type until its batch is ended, which draws it. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> building = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return building.computeIfAbsent(type, t -> new BufferBuilder(t.mode(), t.format()));
        }

        public void endBatch(RenderType type) {
            BufferBuilder builder = building.remove(type);
            MeshData mesh = builder == null ? null : builder.build();
            if (mesh != null) {
                type.draw(mesh);
            }
        }

        /** Draws every open batch, in the order they were opened. */
        public void endBatch() {
            new ArrayList<>(building.keySet()).forEach(this::endBatch);
        }
    }
}
