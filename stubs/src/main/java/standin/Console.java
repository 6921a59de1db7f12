// The stand-in game's console: starts the mod as the game does and plays a user's actions read line by line.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Maps each console verb to an action on the current player, the server or the client, and plays
 * input lines through that map once the game has started. A line beginning with / runs as a
 * command from the current player's source, and any runtime error is printed instead of ending the
 * loop.
 */
public final class Console {
    /** A console verb: the words after the verb's name. */
    interface Verb {
        void run(String args);
    }

    private static final Map<String, Verb> VERBS = new LinkedHashMap<>();
    private static boolean stopped;

    static {
        VERBS.put("join", args -> Game.join(args.trim()));
        VERBS.put("as", args -> {
            if (!Game.as(args.trim())) Game.println("No player named " + args.trim());
        });
        VERBS.put("leave", args -> Game.leave(player()));
        VERBS.put("server", args -> Game.server().getCommands().performPrefixedCommand(Game.server().createCommandSourceStack(), args.trim()));
        VERBS.put("tick", args -> Game.tick(args.isBlank() ? 1 : Integer.parseInt(args.trim())));
        VERBS.put("inv", args -> inventory());
        // The selected slot is set directly with no range check, whereas the game's carried-item
        // packet handler accepts only hotbar slots 0 to 8.
        VERBS.put("select", args -> player().getInventory().selected = Integer.parseInt(args.trim()));
        VERBS.put("break", args -> Actions.breakBlock(player(), Actions.pos(args.trim().split("\\s+"), 0)));
        VERBS.put("place", args -> {
            String[] a = args.trim().split("\\s+");
            Actions.place(player(), a[0], Actions.pos(a, 1));
        });
        VERBS.put("useon", args -> {
            String[] a = args.trim().split("\\s+");
            Actions.useOn(player(), Actions.pos(a, 0), a.length > 3 ? net.minecraft.core.Direction.byName(a[3]) : net.minecraft.core.Direction.UP);
        });
        VERBS.put("use", args -> Actions.use(player()));
        VERBS.put("craft", args -> {
            String[] a = args.trim().split("\\s+");
            Actions.craft(player(), a[0], a.length > 1 ? Integer.parseInt(a[1]) : 1);
        });
        VERBS.put("interact", args -> Actions.interact(player(), Actions.find(player(), args.trim())));
        VERBS.put("swap", args -> Actions.swapHands(player()));
        VERBS.put("drop", args -> Actions.drop(player(), args.trim().equals("all")));
        VERBS.put("look", args -> {
            String[] a = args.trim().split("\\s+");
            player().setYRot(Float.parseFloat(a[0]));
            if (a.length > 1) player().setXRot(Float.parseFloat(a[1]));
        });
        VERBS.put("key", args -> Client.key(args.trim()));
        VERBS.put("attack", args -> Actions.attack(player(), Actions.find(player(), args.trim())));
        VERBS.put("kill", args -> Actions.kill(player(), args.trim()));
        VERBS.put("die", args -> player().kill());
        VERBS.put("respawn", args -> Actions.respawn(player()));
        VERBS.put("spawn", args -> Actions.spawn(player(), args.trim().split("\\s+")));
        VERBS.put("explode", args -> Actions.explode(player(), args.trim().split("\\s+")));
        VERBS.put("fall", args -> Actions.fall(player(), Float.parseFloat(args.trim())));
        VERBS.put("portal", args -> Actions.portal(player(), args.trim()));
        VERBS.put("hud", args -> Client.hud());
        VERBS.put("screen", args -> Client.screen());
        VERBS.put("click", args -> Client.click(Integer.parseInt(args.trim())));
        VERBS.put("type", args -> Client.type(args));
        VERBS.put("close", args -> Client.close());
        VERBS.put("slot", args -> {
            String[] a = args.trim().split("\\s+");
            Client.slot(Integer.parseInt(a[0]), a.length > 1 && a[1].equals("shift"));
        });
        VERBS.put("chat", args -> Client.chat(args));
        VERBS.put("stop", args -> {
            Game.stop();
            stopped = true;
        });
    }

    private Console() {
    }

    public static void main(String[] args) throws IOException {
        run(Path.of(""), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Starts the game in a game directory, runs each line, and stops on "stop" or at the end of input. */
    public static void run(Path gameDir, BufferedReader in, PrintStream out) throws IOException {
        Game.start(gameDir, out);
        String line;
        while (!stopped && (line = in.readLine()) != null) {
            execute(line);
        }
        if (!stopped) VERBS.get("stop").run("");
    }

    static ServerPlayer player() {
        ServerPlayer player = Game.current();
        if (player == null) throw new IllegalStateException("No player: use join NAME first");
        return player;
    }

    /** Runs one console line; a line starting with / is a command typed by the current player. */
    public static void execute(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        try {
            if (line.startsWith("/")) {
                ServerPlayer player = player();
                player.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.substring(1));
                return;
            }
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            Verb verb = VERBS.get(name);
            if (verb == null) {
                Game.println("Unknown verb: " + name + " (verbs: " + String.join(", ", VERBS.keySet()) + ")");
                return;
            }
            verb.run(space < 0 ? "" : line.substring(space + 1));
        } catch (RuntimeException e) {
            Game.println("Error: " + e.getMessage());
        }
    }

    private static void inventory() {
        ServerPlayer player = player();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.isEmpty()) continue;
            String where = i < 36 ? "slot " + i + (i == player.getInventory().selected ? " (hand)" : "") : i < 40 ? "armor " + (i - 36) : "offhand";
            Game.println(where + ": " + stack.getCount() + " " + net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()));
        }
    }
}
