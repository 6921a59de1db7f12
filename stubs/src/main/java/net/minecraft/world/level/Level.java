// Stand-in for Minecraft's Level: block states (air where nothing is set), block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    public final boolean isClientSide;
    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<BlockPos, BlockEntity> blockEntities;
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Map<BlockPos, BlockState> blocks, Map<BlockPos, BlockEntity> blockEntities) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.isClientSide = clientSide;
        this.blocks = blocks;
        this.blockEntities = blockEntities;
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this(dimension, clientSide, new HashMap<>(), new HashMap<>());
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    public abstract MinecraftServer getServer();

    public abstract List<? extends Player> players();

    public abstract List<Entity> getEntities();

    public long getGameTime() {
        return gameTime;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    /**
     * Fixed for every dimension here, while the game reads the limits from the dimension type,
     * where the Nether and the End start at 0.
     */
    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Unset positions give plain air here, those outside the build height included, where the
        // game returns void air.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /** Sets a state; a block entity is created for an entity block and dropped when the block changes. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            BlockEntity removed = blockEntities.remove(pos);
            if (removed != null) removed.setRemoved();
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    created.setLevel(this);
                    blockEntities.put(pos, created);
                }
            }
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).setBlockState(state);
        }
        // As in the game, the neighbours then update their shape, unless the flags say it is known (16).
        if ((flags & 16) == 0) {
            for (net.minecraft.core.Direction direction : net.minecraft.core.Direction.values()) {
                BlockState neighbor = getBlockState(pos.relative(direction));
                BlockState updated = neighbor.updateShape(direction.getOpposite(), state, this, pos.relative(direction), pos);
                if (!updated.equals(neighbor)) setBlock(pos.relative(direction), updated, flags);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // The moving flag is never added and the position always becomes air, while the game adds
        // 64 when isMoving is set and leaves the block of the fluid state behind, such as water.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Every position within the build height is loaded: the stand-in world has no chunks. */
    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos);
    }

    public boolean addFreshEntity(Entity entity) {
        return false;
    }

    /** Sounds are not played by the stand-in. */
    public void playSound(Player player, BlockPos pos, ResourceLocation sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
    }

    /** No mod registers a block capability provider here; vanilla inventories are reached as a Container. */
    public <T, C> T getCapability(net.neoforged.neoforge.capabilities.BlockCapability<T, C> capability, BlockPos pos, C context) {
        return null;
    }

    /** True when no block overlaps the box (every non-air block is a full cube in the stand-in). */
    public boolean noCollision(Entity entity, AABB box) {
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7))) {
            if (!getBlockState(pos).isAir()) return false;
        }
        return true;
    }

    /** The first non-air block the segment enters and the face it enters by, block by block; a miss when there is none. */
    public net.minecraft.world.phys.BlockHitResult clip(net.minecraft.world.phys.Vec3 from, net.minecraft.world.phys.Vec3 to) {
        // Every non-air block counts as a full cube and the block holding the start point is never
        // tested, whereas the game's clip takes a ClipContext, checks the start block first and
        // uses block shapes and fluids.
        net.minecraft.world.phys.Vec3 d = to.subtract(from);
        int x = net.minecraft.util.Mth.floor(from.x), y = net.minecraft.util.Mth.floor(from.y), z = net.minecraft.util.Mth.floor(from.z);
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double tx = sx == 0 ? Double.MAX_VALUE : ((sx > 0 ? x + 1 : x) - from.x) / d.x, dx = sx == 0 ? 0 : sx / d.x;
        double ty = sy == 0 ? Double.MAX_VALUE : ((sy > 0 ? y + 1 : y) - from.y) / d.y, dy = sy == 0 ? 0 : sy / d.y;
        double tz = sz == 0 ? Double.MAX_VALUE : ((sz > 0 ? z + 1 : z) - from.z) / d.z, dz = sz == 0 ? 0 : sz / d.z;
        while (true) {
            double t;
            net.minecraft.core.Direction face;
            if (tx <= ty && tx <= tz) {
                t = tx; x += sx; tx += dx;
                face = sx > 0 ? net.minecraft.core.Direction.WEST : net.minecraft.core.Direction.EAST;
            } else if (ty <= tz) {
                t = ty; y += sy; ty += dy;
                face = sy > 0 ? net.minecraft.core.Direction.DOWN : net.minecraft.core.Direction.UP;
            } else {
                t = tz; z += sz; tz += dz;
                face = sz > 0 ? net.minecraft.core.Direction.NORTH : net.minecraft.core.Direction.SOUTH;
            }
            if (t > 1) return net.minecraft.world.phys.BlockHitResult.miss(to, face, BlockPos.containing(to));
            BlockPos pos = new BlockPos(x, y, z);
            if (!getBlockState(pos).isAir()) return new net.minecraft.world.phys.BlockHitResult(from.add(d.scale(t)), face, pos, false);
        }
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Map<BlockPos, BlockState> getBlocks() {
        return blocks;
    }

    public Map<BlockPos, BlockEntity> getBlockEntitiesView() {
        return blockEntities;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) {
        return getEntitiesOfClass(clazz, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : getEntities()) {
            if (clazz.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(clazz.cast(e))) found.add(clazz.cast(e));
        }
        return found;
    }
}
