// Stand-in for Minecraft's EntityType: a factory, a category and a size.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = register("player",
            Builder.<net.minecraft.world.entity.player.Player>of(null, MobCategory.MISC).sized(0.6f, 1.8f));

    public static final EntityType<net.minecraft.world.entity.animal.Pig> PIG = register("pig",
            Builder.of(net.minecraft.world.entity.animal.Pig::new, MobCategory.CREATURE).sized(0.9f, 0.9f));
    public static final EntityType<net.minecraft.world.entity.animal.Wolf> WOLF = register("wolf",
            Builder.of(net.minecraft.world.entity.animal.Wolf::new, MobCategory.CREATURE).sized(0.6f, 0.85f));
    public static final EntityType<net.minecraft.world.entity.animal.Cat> CAT = register("cat",
            Builder.of(net.minecraft.world.entity.animal.Cat::new, MobCategory.CREATURE).sized(0.6f, 0.7f));

    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = register("item",
            Builder.of(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f));

    static {
        // Each of these gets the builder's default 0.6 by 1.8 size and one shared class, where
        // Minecraft gives each type its own (a ghast is 4 by 4).
        for (String id : new String[] {"zombie", "skeleton", "creeper", "spider", "cave_spider", "husk", "stray", "drowned",
                "wither_skeleton", "phantom", "pillager", "vindicator", "evoker", "witch", "ravager", "blaze", "magma_cube", "ghast",
                "zombified_piglin", "piglin", "piglin_brute", "wither", "enderman", "endermite", "shulker", "ender_dragon", "slime",
                "silverfish", "guardian", "elder_guardian", "illusioner"}) {
            register(id, Builder.<net.minecraft.world.entity.monster.Monster>of(net.minecraft.world.entity.monster.Monster::new, MobCategory.MONSTER));
        }
        for (String id : new String[] {"cow", "sheep", "chicken", "rabbit", "goat", "horse", "donkey", "mule", "mooshroom", "fox", "parrot"}) {
            register(id, Builder.<net.minecraft.world.entity.animal.Animal>of(net.minecraft.world.entity.animal.Animal::new, MobCategory.CREATURE));
        }
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(id), builder.build(id));
    }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.unregistered" : id.toLanguageKey("entity");
    }

    /** The type is raw so that a class with several constructors can be named by its ::new (its type is then inferred from the result). */
    public interface EntityFactory<T extends Entity> {
        @SuppressWarnings("rawtypes")
        T create(EntityType type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f;
        private float height = 1.8f;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * This and updateInterval ignore their argument here; Minecraft's builder keeps both
         * values for tracking.
         */
        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        public Builder<T> updateInterval(int ticks) {
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, category, width, height);
        }
    }
}
