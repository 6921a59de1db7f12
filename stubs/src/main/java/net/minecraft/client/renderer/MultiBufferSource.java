// Stand-in for Minecraft's MultiBufferSource: hands out vertex consumers; nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new VertexConsumer() {
            };
        }

        public void endBatch(RenderType type) {
        }
    }
}
