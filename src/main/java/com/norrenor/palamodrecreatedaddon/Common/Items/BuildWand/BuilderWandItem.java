/*
 * Places copies of the block held in the off hand in one of four shapes: a horizontal square, an
 * upright wall, a line, or a column, with at most maxBlocks blocks per use. The shape comes from
 * the static CURRENT_MODE. Each client tick, calculatePreviewClientSide refills the static
 * PREVIEW_POSITIONS set. On the server, useOn recomputes the same shape into a fresh set, lifts
 * the player out of any target cell, and then places blocks one by one, consuming inventory unless
 * the player is in creative. The preview methods and the server methods repeat the same geometry,
 * so a change to one shape must be made in both.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items.BuildWand;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BuilderWandItem extends Item {

    public enum BuildMode {
        NORMAL_FLOOR,
        NORMAL_WALL,
        LINE,
        COLUMN
    }

    /**
     * A single static value shared by every wand stack in the running game, read by the preview,
     * by useOn and by the tooltip, and written by the key handler.
     */
    public static BuildMode CURRENT_MODE = BuildMode.NORMAL_FLOOR;
    /**
     * Filled only by the preview methods, and cleared both by calculatePreviewClientSide and by
     * the tick handler when no wand or block is targeted.
     */
    public static final Set<BlockPos> PREVIEW_POSITIONS = new HashSet<>();

    /**
     * Caps the blocks placed per use and also sets each shape's size. With 0, the floor preview
     * still shows one cell because of the Math.max floor, but placeAllBlocks stops before placing
     * anything.
     */
    private final int maxBlocks;

    public BuilderWandItem(int maxBlocks, Properties pProperties) {
        // Forced to a stack size of 1, whatever Properties the caller passes.
        super(pProperties.stacksTo(1));
        this.maxBlocks = maxBlocks;
    }

    // -------- Aperçu CLIENT --------
    public void calculatePreviewClientSide(Level world, BlockPos origin, Direction face, Direction playerDirection) {
        // Cleared first so cells from an earlier tick or an earlier mode do not remain when the
        // new shape is smaller.
        PREVIEW_POSITIONS.clear();
        switch (CURRENT_MODE) {
            case NORMAL_FLOOR -> calculatePreviewNormalFloor(origin, face);
            case NORMAL_WALL -> calculatePreviewNormalWall(origin, face, playerDirection);
            case LINE -> calculatePreviewLine(origin, playerDirection);
            case COLUMN -> calculatePreviewColumn(origin, face);
        }
    }

    private void calculatePreviewNormalFloor(BlockPos origin, Direction face) {
        // The square sits in the cell next to the clicked face, at that cell's height, even for
        // side faces. Clicking the top of a block at y 64 puts the square at y 65.
        BlockPos start = origin.relative(face);
        // Side length is the integer square root, at least 1: maxBlocks 10 gives size 3, half 1, a
        // 3x3 square. An even size such as 4 (maxBlocks 16) gives half 2 and a 4x4 square from -2
        // to 1.
        int size = Math.max(1, (int) Math.sqrt(maxBlocks));

        int half = size / 2;
        for (int dx = -half; dx < size - half; dx++) {
            for (int dz = -half; dz < size - half; dz++) {
                BlockPos pos = start.offset(dx, 0, dz);
                PREVIEW_POSITIONS.add(pos);
            }
        }
    }

    private void calculatePreviewNormalWall(BlockPos origin, Direction face, Direction playerDir) {
        BlockPos start = origin.relative(face);
        int size = Math.max(1, (int) Math.sqrt(maxBlocks));
        int half = size / 2;

        // Right is the clockwise neighbour of the player's facing, so a wall built while facing
        // north runs east–west. With size 3 and half 1, w runs from -1 to 1, covering one cell
        // west of start, start itself and one cell east.
        Direction right = switch (playerDir) {
            case NORTH -> Direction.EAST;
            case SOUTH -> Direction.WEST;
            case WEST -> Direction.NORTH;
            case EAST -> Direction.SOUTH;
            default -> Direction.EAST;
        };

        int placed = 0;
        // The placed counter caps the wall at maxBlocks; width is size, so a size*size wall
        // never reaches it.
        for (int h = 0; h < size && placed < maxBlocks; h++) {
            for (int w = -half; w < size - half && placed < maxBlocks; w++, placed++) {
                BlockPos pos = start.above(h).relative(right, w);
                PREVIEW_POSITIONS.add(pos);
            }
        }
    }

    private void calculatePreviewLine(BlockPos origin, Direction playerDir) {
        // Unlike the other shapes, the line ignores the clicked face and always starts directly
        // above the clicked block. With maxBlocks 5 and the player facing east, it covers x to x+4
        // at y+1.
        BlockPos cur = origin.above();
        for (int i = 0; i < maxBlocks; i++) {
            PREVIEW_POSITIONS.add(cur);
            cur = cur.relative(playerDir);
        }
    }

    private void calculatePreviewColumn(BlockPos origin, Direction face) {
        // Clicking a bottom face puts start below the clicked block, so the column's second cell
        // is the clicked block itself, which placement later skips because it is not empty.
        BlockPos start = origin.relative(face);
        for (int i = 0; i < maxBlocks; i++) {
            PREVIEW_POSITIONS.add(start.above(i));
        }
    }

    // -------- Exécution SERVER --------
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level world = context.getLevel();
        Player player = context.getPlayer();
        // Uses without a player have no off hand or inventory to draw from, so they pass.
        if (player == null) return InteractionResult.PASS;
        // The client side only reports success; every change to the world is made by the server
        // branch below.
        if (world.isClientSide) return InteractionResult.SUCCESS;

        BlockPos clickedPos = context.getClickedPos();
        Direction face = context.getClickedFace();

        ItemStack offhand = player.getOffhandItem();
        if (!(offhand.getItem() instanceof BlockItem blockItem)) {
            player.displayClientMessage(Component.translatable("palamodrecreatedaddon.builderwand.no_block_offhand"), true);
            return InteractionResult.FAIL;
        }

        // The default state takes no orientation from the click, so directional blocks are all
        // placed facing their default way.
        BlockState stateToPlace = blockItem.getBlock().defaultBlockState();

        // The shape is recomputed on the server from CURRENT_MODE and the server's view of the
        // player's facing; PREVIEW_POSITIONS is not used.
        Set<BlockPos> targets = switch (CURRENT_MODE) {
            case NORMAL_FLOOR -> calcTargetsNormalFloorServer(clickedPos, face);
            case NORMAL_WALL  -> calcTargetsNormalWallServer(clickedPos, face, player.getDirection());
            case LINE         -> calcTargetsLineServer(clickedPos, player.getDirection());
            case COLUMN       -> calcTargetsColumnServer(clickedPos, face);
        };

        // ==== Auto-lift si la cible occupe la case del joueur ====
        liftPlayerIfInsideTargets(world, player, targets);

        int placed = placeAllBlocks(world, player, targets, stateToPlace, blockItem);

        if (placed > 0) {
            // The second argument is the most that could be placed: a 3x3 floor with maxBlocks 10
            // reports, for example, 7 of 9 when two cells were occupied.
            player.displayClientMessage(Component.translatable("palamodrecreatedaddon.builderwand.placed", placed, Math.min(maxBlocks, targets.size())), true);
            return InteractionResult.SUCCESS;
        }
        // FAIL also covers the cases where every target was occupied or unsupported, and where no
        // matching block was left in the inventory.
        return InteractionResult.FAIL;
    }

    /**
     * Calcule les positions selon le mode NORMAL_FLOOR
     */
    private Set<BlockPos> calcTargetsNormalFloorServer(BlockPos origin, Direction face) {
        Set<BlockPos> out = new HashSet<>();
        BlockPos start = origin.relative(face);
        int size = Math.max(1, (int) Math.sqrt(maxBlocks));

        int half = size / 2;
        for (int dx = -half; dx < size - half; dx++) {
            for (int dz = -half; dz < size - half; dz++) {
                // This break only exits the inner loop; since the square never exceeds maxBlocks
                // cells (size*size <= maxBlocks) it does not trigger.
                if (out.size() >= maxBlocks) break;
                BlockPos pos = start.offset(dx, 0, dz);
                out.add(pos);
            }
        }
        return out;
    }

    /**
     * Calcule les positions selon le mode NORMAL_WALL
     */
    private Set<BlockPos> calcTargetsNormalWallServer(BlockPos origin, Direction face, Direction playerDir) {
        Set<BlockPos> out = new HashSet<>();
        BlockPos start = origin.relative(face);
        int size = Math.max(1, (int) Math.sqrt(maxBlocks));
        int half = size / 2;

        Direction right = switch (playerDir) {
            case NORTH -> Direction.EAST;
            case SOUTH -> Direction.WEST;
            case WEST -> Direction.NORTH;
            case EAST -> Direction.SOUTH;
            default -> Direction.EAST;
        };

        int placed = 0;
        for (int h = 0; h < size && placed < maxBlocks; h++) {
            for (int w = -half; w < size - half && placed < maxBlocks; w++, placed++) {
                BlockPos pos = start.above(h).relative(right, w);
                out.add(pos);
            }
        }
        return out;
    }

    /**
     * Calcule les positions selon le mode LINE
     */
    private Set<BlockPos> calcTargetsLineServer(BlockPos origin, Direction playerDir) {
        Set<BlockPos> out = new HashSet<>();
        BlockPos cur = origin.above();
        for (int i = 0; i < maxBlocks; i++) {
            out.add(cur);
            cur = cur.relative(playerDir);
        }
        return out;
    }

    /**
     * Calcule les positions selon le mode COLUMN
     */
    private Set<BlockPos> calcTargetsColumnServer(BlockPos origin, Direction face) {
        Set<BlockPos> out = new HashSet<>();
        BlockPos start = origin.relative(face);
        for (int i = 0; i < maxBlocks; i++) {
            out.add(start.above(i));
        }
        return out;
    }

    /**
     * Place tous les blocs dans les positions cibles
     */
    private int placeAllBlocks(Level world, Player player, Set<BlockPos> targets, BlockState stateToPlace, BlockItem blockItem) {
        int placed = 0;

        // Iterates a HashSet, whose order is unspecified, so when the blocks run out partway
        // through, which cells got filled is arbitrary.
        for (BlockPos pos : targets) {
            if (placed >= maxBlocks) break;
            // Only air cells are filled; water, tall grass and similar blocks count as occupied
            // and are left alone.
            if (!world.isEmptyBlock(pos)) continue;
            // Skips cells where the block could not stay, such as a torch with nothing to attach
            // to.
            if (!stateToPlace.canSurvive(world, pos)) continue;

            if (!player.isCreative()) {
                // Payment happens before setBlock, so a block is only placed once one has been
                // removed, and the first failure ends the whole run rather than skipping a cell.
                if (!consumeOneBlockFromInv(player, blockItem)) break;
            }

            // UPDATE_ALL notifies neighbouring blocks and sends the change to clients.
            world.setBlock(pos, stateToPlace, Block.UPDATE_ALL);
            placed++;
        }

        return placed;
    }

    /**
     * Consomme un bloc de l'inventaire du joueur
     */
    private boolean consumeOneBlockFromInv(Player player, BlockItem blockItem) {
        Inventory inv = player.getInventory();
        // Walks slots in index order and takes from the first match. It matches by block rather
        // than by item, and the count check skips empty stacks.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.getItem() instanceof BlockItem otherBlockItem
                    && otherBlockItem.getBlock() == blockItem.getBlock()
                    && stack.getCount() > 0) {
                stack.shrink(1);
                return true;
            }
        }
        player.displayClientMessage(Component.translatable("palamodrecreatedaddon.builderwand.out_of_blocks"), true);
        return false;
    }

    /**
     * Only the feet cell and the head cell matter. A target at those cells teleports the player
     * straight up, keeping X, Z, yaw and pitch. For a column at feet y 64 with maxBlocks 2, the
     * cells are 64 and 65, so top climbs to 66 and the feet land at 66.501.
     */
    private void liftPlayerIfInsideTargets(Level world, Player player, Set<BlockPos> targets) {
        // Position “pied” du joueur et une case au-dessus pour la tête
        BlockPos feet = player.blockPosition();
        BlockPos head = feet.above();

        // Conditions de conflit : la case des pieds ou de la tête est dans les cibles
        boolean conflict = targets.contains(feet) || targets.contains(head);
        if (!conflict) return;

        // Soulève le joueur verticalement, sans changer X/Z ni l'orientation
        double newX = player.getX();
        // The first cell up the player's column with neither it nor the one above a target.
        BlockPos top = feet;
        while (targets.contains(top) || targets.contains(top.above())) top = top.above();
        // Lifts the feet a little over half a block above that cell's floor, clear of every
        // cell placed in the column.
        double newY = top.getY() + 0.501;
        double newZ = player.getZ();

        // A server player in a server level goes through the level-aware teleport so the rotation
        // is passed through explicitly; any other case falls back to the plain teleport.
        if (player instanceof ServerPlayer sp && world instanceof ServerLevel sl) {
            sp.teleportTo(sl, newX, newY, newZ, sp.getYRot(), sp.getXRot());
        } else {
            player.teleportTo(newX, newY, newZ);
        }
    }

    // -------- Tooltip --------
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag pTooltipFlag) {
        super.appendHoverText(stack, context, tooltip, pTooltipFlag);

        tooltip.add(Component.translatable("palamodrecreatedaddon.builderwand.modes.title").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("palamodrecreatedaddon.builderwand.modes.normal_floor").withStyle(ChatFormatting.WHITE));
        tooltip.add(Component.translatable("palamodrecreatedaddon.builderwand.modes.normal_wall").withStyle(ChatFormatting.WHITE));
        tooltip.add(Component.translatable("palamodrecreatedaddon.builderwand.modes.line").withStyle(ChatFormatting.WHITE));
        tooltip.add(Component.translatable("palamodrecreatedaddon.builderwand.modes.vertical").withStyle(ChatFormatting.WHITE));
        tooltip.add(Component.empty());

        // Reads the static mode, so every wand's tooltip shows the same current mode at the same
        // moment.
        Component current = switch (CURRENT_MODE) {
            case NORMAL_FLOOR -> Component.translatable("palamodrecreatedaddon.builderwand.mode.current.normal_floor")
                    .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD);
            case NORMAL_WALL -> Component.translatable("palamodrecreatedaddon.builderwand.mode.current.normal_wall")
                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
            case LINE -> Component.translatable("palamodrecreatedaddon.builderwand.mode.current.line")
                    .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD);
            case COLUMN -> Component.translatable("palamodrecreatedaddon.builderwand.mode.current.column")
                    .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD);
        };

        tooltip.add(current);
    }
}
