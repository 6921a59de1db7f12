// Stand-in for Blaze3D's BufferUploader: accepts meshes; nothing is drawn.
package com.mojang.blaze3d.vertex;

public final class BufferUploader {
    private BufferUploader() {
    }

    public static void drawWithShader(MeshData mesh) {
    }
}
