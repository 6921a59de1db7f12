// Stand-in for Blaze3D's MeshData: a built mesh, never uploaded.
package com.mojang.blaze3d.vertex;

public class MeshData {
}
