// Stand-in for NeoForge's ModConfigSpec: values with defaults, ranges and comments, read from a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final List<Section> sections;

    private ModConfigSpec(List<ConfigValue<?>> values, List<Section> sections) {
        this.values = values;
        this.sections = sections;
    }

    @Override
    public boolean correct(CommentedConfig config) {
        boolean changed = false;
        for (Section s : sections) {
            if (s.comment != null && !s.comment.equals(config.getComment(s.path))) {
                if (!config.contains(s.path)) config.set(s.path, CommentedConfig.inMemory());
                config.setComment(s.path, s.comment);
                changed = true;
            }
        }
        for (ConfigValue<?> v : values) {
            // A later define of the same path replaced this one in the spec.
            if (values.subList(values.indexOf(v) + 1, values.size()).stream().anyMatch(w -> w.path.equals(v.path))) continue;
            Object raw = config.get(v.path);
            // An out-of-range number is reset to its default here, whereas NeoForge clamps it to
            // the nearest bound; for a 0 ~ 10 value, 15 becomes the default, not 10.
            if (raw == null || !v.validator.test(raw)) {
                config.set(v.path, v.defaultValue);
                changed = true;
            }
            if (v.comment != null && !v.comment.equals(config.getComment(v.path))) {
                config.setComment(v.path, v.comment);
                changed = true;
            }
        }
        // Keys in the file that the spec never defined stay put here; NeoForge's correct removes
        // them.
        return changed;
    }

    @Override
    public void acceptConfig(CommentedConfig config) {
        for (ConfigValue<?> v : values) v.config = config;
    }

    private record Section(List<String> path, String comment) {
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<Section> sections = new ArrayList<>();
        private String pendingComment;

        public Builder comment(String... comment) {
            pendingComment = String.join("\n", comment);
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            sections.add(new Section(List.copyOf(currentPath), takeComment()));
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private String takeComment() {
            String c = pendingComment;
            pendingComment = null;
            return c;
        }

        private <T, V extends ConfigValue<T>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.add(name);
            return p;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, rangeComment(min, max), min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, rangeComment(min, max), min, max));
        }

        private String rangeComment(Object min, Object max) {
            String c = takeComment();
            return (c == null ? "" : c + "\n") + "Range: " + min + " ~ " + max;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values), List.copyOf(sections));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        final Predicate<Object> validator;
        private final Function<Object, T> convert;
        CommentedConfig config;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> validator, Function<Object, T> convert) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
            this.convert = convert;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            // With no config accepted yet this gives the default, whereas NeoForge throws an
            // IllegalStateException for a value read before its config is loaded.
            Object raw = config == null ? null : config.get(path);
            return raw == null || !validator.test(raw) ? defaultValue : convert.apply(raw);
        }
    }

    private static Predicate<Object> inRange(double min, double max) {
        return o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max;
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, inRange(min, max), o -> ((Number) o).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, inRange(min, max), o -> ((Number) o).doubleValue());
        }
    }
}
