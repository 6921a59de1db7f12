// Stand-in for Blaze3D's BufferBuilder: counts the vertices it is given; nothing is drawn.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    private int vertices;

    @Override
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        vertices++;
        return this;
    }

    /** Null when no vertex was added, as the game's builder does. */
    public MeshData build() {
        return vertices == 0 ? null : new MeshData();
    }
}
