// The stand-in console's player actions, each firing what the game fires for it.
package standin;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

final class Actions {
    private Actions() {
    }

    static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    /** break X Y Z: BlockEvent.BreakEvent, then the block is removed unless it was cancelled. */
    static void breakBlock(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return;
        // The block drops nothing, unlike the game, where a survival break drops its loot.
        level.removeBlock(pos, false);
    }

    /** place BLOCK X Y Z: the block is set, then BlockEvent.EntityPlaceEvent; a cancelled placement is undone. */
    static void place(ServerPlayer player, String blockId, BlockPos pos) {
        ResourceLocation id = ResourceLocation.parse(blockId);
        if (!BuiltInRegistries.BLOCK.containsKey(id)) throw new IllegalArgumentException("Unknown block " + blockId);
        ServerLevel level = player.serverLevel();
        BlockState old = level.getBlockState(pos);
        BlockState state = BuiltInRegistries.BLOCK.get(id).defaultBlockState();
        level.setBlock(pos, state, Block.UPDATE_ALL);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, level.getBlockState(pos.below()), player)).isCanceled()) {
            level.setBlock(pos, old, Block.UPDATE_ALL);
        }
    }

    /** useon X Y Z [FACE]: RightClickBlock, then the held item's useOn (a block item places its block). */
    static void useOn(ServerPlayer player, BlockPos pos, Direction face) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit)).isCanceled()) return;
        // The clicked block's own use is skipped, unlike the game, which tries it before the item.
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return;
        stack.getItem().useOn(new UseOnContext(player, hand, hit));
    }

    /** use: RightClickItem, then the held item's use; its result stack goes back in the hand. */
    static void use(ServerPlayer player) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled()) return;
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return;
        InteractionResultHolder<ItemStack> result = stack.getItem().use(player.level(), player, hand);
        if (result.getResult() != InteractionResult.PASS) player.setItemInHand(hand, result.getObject());
    }

    /** craft ITEM [N]: N of the item come out of the crafting grid (ItemCraftedEvent), and what is left of them goes to the inventory. */
    static void craft(ServerPlayer player, String itemId, int count) {
        ResourceLocation id = ResourceLocation.parse(itemId);
        if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("Unknown item " + itemId);
        ItemStack result = new ItemStack(BuiltInRegistries.ITEM.get(id), count);
        // The grid is an empty 9-slot container, unlike the game, which passes the grid that was
        // used.
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result, new net.minecraft.world.SimpleContainer(9)));
        if (!result.isEmpty()) player.getInventory().add(result);
    }

    /** interact TARGET: EntityInteract, then the held item's interactLivingEntity on a living target. */
    static void interact(ServerPlayer player, Entity target) {
        if (target == null) throw new IllegalArgumentException("No such target");
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target)).isCanceled()) return;
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.isEmpty() && target instanceof LivingEntity living) stack.getItem().interactLivingEntity(stack, player, living, hand);
    }

    /** swap: LivingSwapItemsEvent.Hands, then the main hand and off-hand stacks change places. */
    static void swapHands(ServerPlayer player) {
        ItemStack main = player.getItemInHand(InteractionHand.MAIN_HAND), off = player.getItemInHand(InteractionHand.OFF_HAND);
        if (NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingSwapItemsEvent.Hands(player)).isCanceled()) return;
        // Stacks a handler sets on the event are ignored, unlike NeoForge, which swaps in those.
        player.setItemInHand(InteractionHand.MAIN_HAND, off);
        player.setItemInHand(InteractionHand.OFF_HAND, main);
    }

    /** drop [all]: one item (or the whole stack) of the selected slot is thrown. */
    static void drop(ServerPlayer player, boolean all) {
        ItemStack stack = player.getInventory().getSelected();
        player.drop(stack.split(all ? stack.getCount() : 1), false);
    }

    /** A player of that name, else the nearest entity of that type id. */
    static Entity find(ServerPlayer player, String target) {
        ServerPlayer other = player.server.getPlayerList().getPlayerByName(target);
        if (other != null) return other;
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(target));
        List<Entity> all = player.serverLevel().getEntities();
        return all.stream().filter(e -> e != player && e.getType() == type && e.isAlive())
                .min(java.util.Comparator.comparingDouble(e -> e.distanceToSqr(player))).orElse(null);
    }

    /** attack TARGET: AttackEntityEvent, then the target takes the player's attack damage. */
    static void attack(ServerPlayer player, Entity target) {
        if (target == null) throw new IllegalArgumentException("No such target");
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled()) return;
        // Damage is always 1, unlike the game, which uses the player's attack damage and weapon.
        target.hurt(player.level().damageSources().playerAttack(player), 1f);
    }

    /** kill ENTITY_TYPE: a mob of that type is spawned beside the player, and the player kills it. */
    static LivingEntity kill(ServerPlayer player, String typeId) {
        ResourceLocation id = ResourceLocation.parse(typeId);
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) throw new IllegalArgumentException("Unknown entity type " + typeId);
        Entity entity = BuiltInRegistries.ENTITY_TYPE.get(id).create(player.level());
        if (!(entity instanceof LivingEntity living)) throw new IllegalArgumentException(typeId + " is not a living entity");
        living.moveTo(player.getX() + 1, player.getY(), player.getZ(), 0, 0);
        player.serverLevel().addFreshEntity(living);
        living.hurt(player.level().damageSources().playerAttack(player), Float.MAX_VALUE);
        return living;
    }

    /** fall BLOCKS: the player lands after a fall of that many blocks and takes the game's fall damage (BLOCKS - 3). */
    static void fall(ServerPlayer player, float blocks) {
        // No LivingFallEvent is posted, unlike NeoForge, which posts it before fall damage.
        int damage = (int) Math.ceil(blocks - 3f);
        if (damage > 0) player.hurt(player.level().damageSources().fall(), damage);
    }

    /** portal DIMENSION: the player goes through a portal to that dimension, to the same position (EntityTravelToDimensionEvent). */
    static void portal(ServerPlayer player, String dimension) {
        ServerLevel target = player.server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension)));
        if (target == null) throw new IllegalArgumentException("Unknown dimension " + dimension);
        player.teleportTo(target, player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
    }

    /**
     * respawn: a new player object at the world spawn; copy-on-death attachments and the PlayerPersisted
     * part of the persistent data carry over (and the inventory, with keepInventory on), then PlayerEvent.Clone
     * and PlayerRespawnEvent.
     */
    static ServerPlayer respawn(ServerPlayer old) {
        if (old.isAlive()) throw new IllegalStateException(old.getGameProfile().getName() + " is not dead");
        ServerLevel overworld = old.server.overworld();
        ServerPlayer fresh = new ServerPlayer(old.server, overworld, old.getGameProfile());
        fresh.setGameMode(old.getGameMode());
        if (overworld.getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_KEEPINVENTORY)) {
            for (int i = 0; i < old.getInventory().getContainerSize(); i++) fresh.getInventory().setItem(i, old.getInventory().getItem(i));
            fresh.getInventory().selected = old.getInventory().selected;
        }
        old.copyAttachmentsTo(fresh, true);
        if (old.getPersistentData().contains("PlayerPersisted")) {
            fresh.getPersistentData().put("PlayerPersisted", old.getPersistentData().getCompound("PlayerPersisted").copy());
        }
        // A fixed spot, unlike the game, which uses the bed or the world spawn point.
        fresh.moveTo(0.5, 64, 0.5, 0, 0);
        List<ServerPlayer> players = old.server.getPlayerList().getPlayers();
        players.set(players.indexOf(old), fresh);
        old.serverLevel().removePlayer(old);
        overworld.addPlayer(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        Game.setCurrent(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        return fresh;
    }

    /**
     * spawn ENTITY_TYPE X Y Z [SPAWN_TYPE]: the game spawns a mob in the player's level (NATURAL by default):
     * FinalizeSpawnEvent, then the mob joins the level unless its spawn was cancelled.
     */
    static void spawn(ServerPlayer player, String[] a) {
        ResourceLocation id = ResourceLocation.parse(a[0]);
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) throw new IllegalArgumentException("Unknown entity type " + a[0]);
        if (!(BuiltInRegistries.ENTITY_TYPE.get(id).create(player.level()) instanceof Mob mob)) throw new IllegalArgumentException(a[0] + " is not a mob");
        BlockPos pos = pos(a, 1);
        mob.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        MobSpawnType type = a.length > 4 ? MobSpawnType.valueOf(a[4].toUpperCase()) : MobSpawnType.NATURAL;
        if (NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, player.serverLevel(), type)).isSpawnCancelled()) {
            Game.println("Spawn of " + id + " cancelled");
            return;
        }
        player.serverLevel().addFreshEntity(mob);
        Game.println("Spawned " + id + " at " + pos.toShortString());
    }

    /** explode X Y Z [R]: ExplosionEvent.Detonate with the blocks within R (default 3), then the blocks still listed break. */
    static void explode(ServerPlayer player, String[] a) {
        BlockPos center = pos(a, 0);
        int r = a.length > 3 ? Integer.parseInt(a[3]) : 3;
        ServerLevel level = player.serverLevel();
        List<BlockPos> blocks = new java.util.ArrayList<>();
        // Blocks are chosen by distance alone, unlike the game, which traces rays and weighs blast
        // resistance.
        for (BlockPos pos : List.copyOf(level.getBlocks().keySet())) {
            if (pos.distSqr(center) <= r * r) blocks.add(pos);
        }
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, blocks));
        for (BlockPos pos : blocks) level.removeBlock(pos, false);
    }
}
