// Stand-in for Minecraft's ServerLevel: a dimension of the server, its entities, players and saved data.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Path folder;
    private final DimensionDataStorage dataStorage;
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private boolean unsaved;
    private long dayTime;
    private int clearWeatherTime;
    private boolean raining;
    private boolean thundering;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder) {
        super(dimension, false);
        this.server = server;
        this.folder = folder;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
        loadBlocks();
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public GameRules getGameRules() {
        return server.getGameRules();
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    /**
     * weatherTime is dropped here; the game keeps it as the rain and thunder duration.
     */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        clearWeatherTime = clearTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    /** A change marks the level unsaved. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        unsaved = true;
        return super.setBlock(pos, state, flags);
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    /** Non-player entities and players alike. */
    @Override
    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(players);
        return all;
    }

    /**
     * Always true here and no EntityJoinLevelEvent is posted; the game rejects an entity whose
     * UUID the level already holds and posts that event.
     */
    public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            addPlayer(player);
        } else {
            entity.setLevel(this);
            entities.add(entity);
        }
        return true;
    }

    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
    }

    /** One game tick: LevelTickEvent around the ticking of the non-player entities. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.isRemoved()) continue;
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) continue;
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        entities.removeIf(Entity::isRemoved);
        for (net.minecraft.world.level.block.entity.BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) tickBlockEntity(blockEntity);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    /** Block entities tick through the ticker their block gives. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(net.minecraft.world.level.block.entity.BlockEntity blockEntity) {
        BlockState state = blockEntity.getBlockState();
        if (blockEntity.isRemoved() || !(state.getBlock() instanceof net.minecraft.world.level.block.EntityBlock block)) return;
        net.minecraft.world.level.block.entity.BlockEntityTicker ticker = block.getTicker(this, state, blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
    }

    /** Sends particles to the players within 32 blocks and returns how many they were sent to (nothing is drawn). */
    public int sendParticles(ResourceLocation type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer player : players) if (player.position().distanceToSqr(x, y, z) < 32 * 32) sent++;
        return sent;
    }

    /** Saves the saved data and the placed blocks; as with the game's chunks, blocks unchanged since the last save are not written back once their file is gone. */
    public void save() {
        dataStorage.save();
        if (!unsaved && !Files.exists(folder.resolve("blocks.dat"))) return;
        unsaved = false;
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            CompoundTag b = new CompoundTag();
            b.putLong("pos", e.getKey().asLong());
            b.putString("state", stateString(e.getValue()));
            list.add(b);
        }
        CompoundTag root = new CompoundTag();
        root.put("blocks", list);
        root.putLong("time", gameTime);
        try {
            NbtIo.writeCompressed(root, folder.resolve("blocks.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadBlocks() {
        Path file = folder.resolve("blocks.dat");
        if (!Files.exists(file)) return;
        try {
            CompoundTag root = NbtIo.readCompressed(file);
            gameTime = root.getLong("time");
            ListTag list = root.getList("blocks", 10);
            for (int i = 0; i < list.size(); i++) {
                BlockState state = parseState(list.getCompound(i).getString("state"));
                if (state != null) setBlock(BlockPos.of(list.getCompound(i).getLong("pos")), state, 16);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String stateString(BlockState state) {
        StringBuilder sb = new StringBuilder(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        String sep = "[";
        for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
            sb.append(sep).append(e.getKey().getName()).append('=').append(((Property) e.getKey()).getName((Comparable) e.getValue()));
            sep = ",";
        }
        return state.getValues().isEmpty() ? sb.toString() : sb.append(']').toString();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static BlockState parseState(String text) {
        int bracket = text.indexOf('[');
        ResourceLocation id = ResourceLocation.tryParse(bracket < 0 ? text : text.substring(0, bracket));
        if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) return null;
        Block block = BuiltInRegistries.BLOCK.get(id);
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            for (String kv : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] parts = kv.split("=", 2);
                Property property = block.getStateDefinition().getProperty(parts[0]);
                if (property != null && parts.length == 2) {
                    java.util.Optional value = property.getValue(parts[1]);
                    if (value.isPresent()) state = state.setValue(property, (Comparable) value.get());
                }
            }
        }
        return state;
    }
}
