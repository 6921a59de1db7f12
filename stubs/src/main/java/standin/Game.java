// The stand-in host: loads the mod the way FML does, runs the server and its players, and prints what players are sent.
package standin;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class Game {
    static final String MOD_PACKAGE = "com/norrenor/palamodrecreatedaddon";
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static Path dir = Path.of("").toAbsolutePath();
    private static PrintStream out = System.out;
    private static MinecraftServer server;
    private static ServerPlayer current;

    private Game() {
    }

    public static Path dir() {
        return dir;
    }

    public static MinecraftServer server() {
        return server;
    }

    public static ServerPlayer current() {
        return current;
    }

    public static ModContainer mod(String modId) {
        return MODS.get(modId);
    }

    /** Prints what a player (or, with no name, the server console) is sent, colour codes stripped. */
    public static void print(String playerName, Component message) {
        out.println((playerName == null ? "[Server] " : "[" + playerName + "] ") + message.getString().replaceAll("§.", ""));
    }

    public static void println(String text) {
        out.println(text);
    }

    /** Loads the mod as FML does, then starts the server. */
    public static void start(Path gameDir, PrintStream output) {
        dir = gameDir.toAbsolutePath();
        out = output;
        // Vanilla content first, and the other mod's items (it registers them too).
        Object[] vanilla = {Blocks.AIR, Items.AIR, EntityType.PLAYER, net.minecraft.world.item.alchemy.Potions.WATER,
                net.silwox.palamod.init.PalamodModItems.PIG_HELMET};
        List<Class<?>> classes = scanModClasses();
        readModsToml();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) MODS.computeIfAbsent(mod.value(), id -> new ModContainer(id, "0.0NONE"));
        }
        for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class)) construct(c);
        for (Class<?> c : classes) if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribe(c);
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.REGISTRIES.values())) postModBus(new RegisterEvent(registry));
        postModBus(new net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent());
        loadConfigs();
        postModBus(new RegisterPayloadHandlersEvent());
        postModBus(new FMLCommonSetupEvent());
        postModBus(new FMLClientSetupEvent());
        registerRenderers();
        postModBus(new RegisterMenuScreensEvent());
        Minecraft.getInstance().setScreen(new TitleScreen());
        startServer();
    }

    /** The client registration events, then every entity renderer is built from its model layers, as on the game's resource load. */
    private static void registerRenderers() {
        net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterLayerDefinitions layers = new net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterLayerDefinitions();
        postModBus(layers);
        net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers renderers = new net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers();
        postModBus(renderers);
        renderers.createRenderers(new net.minecraft.client.renderer.entity.EntityRendererProvider.Context(layers.layers()));
    }

    private static void startServer() {
        server = new MinecraftServer(dir.resolve("world"), dimensions());
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    public static void postModBus(Event event) {
        for (ModContainer mod : MODS.values()) mod.getEventBus().post(event);
    }

    /** Every class of the mod's package found on the class path, by name. */
    private static List<Class<?>> scanModClasses() {
        ClassLoader loader = Game.class.getClassLoader();
        Set<String> names = new java.util.TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(MOD_PACKAGE);
            while (roots.hasMoreElements()) {
                Path root = Path.of(roots.nextElement().toURI());
                Path base = root;
                for (int i = 0; i < MOD_PACKAGE.split("/").length; i++) base = base.getParent();
                final Path top = base;
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(p -> p.toString().endsWith(".class"))
                            .forEach(p -> names.add(top.relativize(p).toString().replace('\\', '/').replace('/', '.').replaceAll("\\.class$", "")));
                }
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names) classes.add(Class.forName(name, false, loader));
            return classes;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot scan the mod classes", e);
        }
    }

    /** Mod ids and versions from META-INF/neoforge.mods.toml. */
    private static void readModsToml() {
        try (InputStream in = Game.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            if (in == null) return;
            Config toml = new TomlParser().parse(in);
            List<Config> mods = toml.get("mods");
            if (mods == null) return;
            for (Config m : mods) MODS.put(m.get("modId"), new ModContainer(m.get("modId"), String.valueOf(m.<Object>get("version"))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ModContainer defaultMod() {
        if (MODS.isEmpty()) MODS.put("palamodrecreatedaddon", new ModContainer("palamodrecreatedaddon", "0.0NONE"));
        return MODS.values().iterator().next();
    }

    private static void construct(Class<?> c) {
        ModContainer container = MODS.get(c.getAnnotation(Mod.class).value());
        try {
            // Only the first declared constructor is tried. An IEventBus parameter gets the mod's
            // bus and any other parameter gets the container, whereas FML also injects a Dist and
            // rejects parameter types it does not know.
            for (Constructor<?> ctor : c.getDeclaredConstructors()) {
                Class<?>[] params = ctor.getParameterTypes();
                Object[] args = new Object[params.length];
                for (int i = 0; i < params.length; i++) args[i] = params[i] == IEventBus.class ? container.getEventBus() : container;
                ctor.setAccessible(true);
                ctor.newInstance(args);
                return;
            }
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + c.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Static @SubscribeEvent methods go to the bus the annotation names: the game bus unless it says the mod bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> c) {
        EventBusSubscriber annotation = c.getAnnotation(EventBusSubscriber.class);
        String modId = annotation.modid();
        ModContainer mod = modId.isEmpty() ? defaultMod() : MODS.computeIfAbsent(modId, id -> new ModContainer(id, "0.0NONE"));
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            // The annotation's sides are never read, so client-only subscribers are registered
            // too. Non-static @SubscribeEvent methods, and those without exactly one parameter,
            // are skipped silently.
            if (sub == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            Class<Event> type = (Class<Event>) m.getParameterTypes()[0];
            IEventBus bus = annotation.bus() == EventBusSubscriber.Bus.MOD ? mod.getEventBus() : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            bus.addListener(sub.priority(), sub.receiveCanceled(), type, event -> invoke(m, event));
        }
    }

    private static void invoke(Method m, Object event) {
        try {
            m.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error err) throw err;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates or reads each registered config as TOML under config/, filling defaults. */
    private static void loadConfigs() {
        for (ModContainer mod : MODS.values()) {
            for (ModContainer.ConfigEntry entry : mod.getConfigs()) {
                // Every config, whatever its type, is read from config/ and loaded before common
                // setup. In NeoForge, server configs live per world and load when the server
                // starts.
                Path file = dir.resolve("config").resolve(entry.fileName());
                try {
                    Files.createDirectories(file.getParent());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
                config.load();
                if (entry.spec().correct(config) || !Files.exists(file)) config.save();
                entry.spec().acceptConfig(config);
            }
        }
    }

    /** The overworld, the Nether, the End, plus one level per dimension JSON shipped under data/<ns>/dimension/. */
    private static List<ResourceKey<Level>> dimensions() {
        Set<ResourceKey<Level>> keys = new LinkedHashSet<>();
        keys.add(Level.OVERWORLD);
        keys.add(Level.NETHER);
        keys.add(Level.END);
        try {
            Enumeration<URL> roots = Game.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                Path data = Path.of(roots.nextElement().toURI());
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path ns : namespaces.toList()) {
                        Path dimDir = ns.resolve("dimension");
                        if (!Files.isDirectory(dimDir)) continue;
                        try (Stream<Path> files = Files.list(dimDir)) {
                            files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".json")).sorted().forEach(n -> keys.add(
                                    ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString(), n.substring(0, n.length() - 5)))));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the dimension files", e);
        }
        return new ArrayList<>(keys);
    }

    /** Logs a player in (restoring their saved file) or makes an online player current. */
    public static ServerPlayer join(String name) {
        GameProfile profile = GameProfile.offline(name);
        ServerPlayer online = server.getPlayerList().getPlayer(profile.getId());
        if (online != null) {
            setCurrent(online);
            return online;
        }
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        // A new player starts at a fixed 0.5, 64, 0.5 rather than at the world spawn as in the
        // game. A saved player file read just below then replaces this position.
        player.moveTo(0.5, 64, 0.5, 0, 0);
        Path file = playerFile(player);
        if (Files.exists(file)) {
            try {
                player.loadData(NbtIo.readCompressed(file));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        server.getPlayerList().getPlayers().add(player);
        server.getProfileCache().add(profile);
        player.serverLevel().addPlayer(player);
        if (Minecraft.getInstance().screen instanceof TitleScreen) Minecraft.getInstance().setScreen(null);
        setCurrent(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public static boolean as(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) return false;
        setCurrent(player);
        return true;
    }

    public static void leave(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savePlayer(player);
        server.getPlayerList().getPlayers().remove(player);
        player.serverLevel().removePlayer(player);
        if (current == player) setCurrent(server.getPlayerList().getPlayers().isEmpty() ? null : server.getPlayerList().getPlayers().get(0));
    }

    private static Path playerFile(ServerPlayer player) {
        return dir.resolve("world").resolve("playerdata").resolve(player.getUUID() + ".dat");
    }

    private static void savePlayer(ServerPlayer player) {
        try {
            NbtIo.writeCompressed(player.saveData(), playerFile(player));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The player the console acts as; the integrated client follows them. */
    public static void setCurrent(ServerPlayer player) {
        current = player;
        Minecraft.getInstance().follow(player);
    }

    /** Server ticks, each followed by a client tick. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            Minecraft.getInstance().follow(current);
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    /** Posts the stopping events, saves players and levels. */
    public static void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) leave(player);
        server.saveAll();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}
