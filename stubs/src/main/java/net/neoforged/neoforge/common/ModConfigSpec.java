// Stand-in for NeoForge's ModConfigSpec (net.neoforged.neoforge.common), for building and running Lightworks without the game.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The shape of one config file: its values with defaults, comments, translation keys and checks.
 * Values answer their defaults until a file is loaded into the spec.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        this.values.forEach(value -> value.spec = this);
    }

    public boolean isLoaded() {
        return config != null;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Puts every missing or invalid value right (defaults, ranges, allowed names) and sets the comments. */
    public void correct(CommentedConfig config) {
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            if (raw == null || !value.valid(raw)) {
                config.set(value.path, value.fix(raw));
            }
            if (!value.comment.isEmpty()) {
                config.setComment(value.path, " " + value.comment);
            }
        }
    }

    public void acceptConfig(CommentedConfig config) {
        this.config = config;
    }

    /** The value for a path from text as a person types it, in the form the file keeps. */
    public Object parse(String path, String text) {
        for (ConfigValue<?> value : values) {
            if (String.join(".", value.path).equals(path)) {
                return value.parse(text.trim());
            }
        }
        throw new IllegalArgumentException("No config value " + path);
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";
        private String translation;

        public Builder comment(String... lines) {
            comment = String.join("\n ", lines);
            return this;
        }

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return add(new EnumValue<>(path, defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                                                                       Supplier<T> newElement, Predicate<Object> elementValidator) {
            // newElement is ignored in this stub. NeoForge keeps it so that its config screen can
            // create new list entries.
            return add(new ListValue<>(path, defaultValue, elementValidator));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            value.translationKey = translation;
            comment = "";
            translation = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        String comment;
        String translationKey;
        ModConfigSpec spec;

        ConfigValue(String path, T defaultValue) {
            this.path = Arrays.asList(path.split("\\."));
            this.defaultValue = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        public String getTranslationKey() {
            return translationKey;
        }

        /** The loaded value, or the default while no file is loaded. */
        @Override
        public T get() {
            // Before a config is loaded, this stub returns the default, while NeoForge's
            // ConfigValue.get throws an IllegalStateException.
            if (spec == null || !spec.isLoaded()) {
                return defaultValue;
            }
            Object raw = spec.config.get(path);
            return raw == null ? defaultValue : fromRaw(raw);
        }

        /** Changes the loaded value (in memory, as the spec holds it). */
        public void set(T value) {
            if (spec != null && spec.isLoaded()) {
                spec.config.set(path, toRaw(value));
            }
        }

        @SuppressWarnings("unchecked")
        T fromRaw(Object raw) {
            return (T) raw;
        }

        Object toRaw(T value) {
            return value;
        }

        boolean valid(Object raw) {
            return defaultValue.getClass().isInstance(raw);
        }

        Object fix(Object raw) {
            return toRaw(defaultValue);
        }

        Object parse(String text) {
            return text;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue);
        }

        @Override
        Object parse(String text) {
            return text.equalsIgnoreCase("true") || text.equals("on") ? Boolean.TRUE
                    : text.equalsIgnoreCase("false") || text.equals("off") ? Boolean.FALSE : text;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer fromRaw(Object raw) {
            return ((Number) raw).intValue();
        }

        @Override
        boolean valid(Object raw) {
            return raw instanceof Number n && n.longValue() >= min && n.longValue() <= max;
        }

        /** A number out of range is brought to the nearer end; anything else becomes the default. */
        @Override
        Object fix(Object raw) {
            return raw instanceof Number n ? (int) Math.max(min, Math.min(max, n.longValue())) : defaultValue;
        }

        @Override
        Object parse(String text) {
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return text;
            }
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String path, E defaultValue) {
            super(path, defaultValue);
        }

        @Override
        E fromRaw(Object raw) {
            return Enum.valueOf(defaultValue.getDeclaringClass(), raw.toString());
        }

        @Override
        Object toRaw(E value) {
            return value.name();
        }

        @Override
        boolean valid(Object raw) {
            return Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).anyMatch(e -> e.name().equals(raw.toString()));
        }

        @Override
        Object parse(String text) {
            return text.toUpperCase();
        }
    }

    private static class ListValue<T> extends ConfigValue<List<? extends T>> {
        private final Predicate<Object> elementValidator;

        ListValue(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            super(path, defaultValue);
            this.elementValidator = elementValidator;
        }

        @Override
        boolean valid(Object raw) {
            return raw instanceof List<?> list && list.stream().allMatch(elementValidator);
        }

        /** A list keeps its valid elements; anything else becomes the default. */
        @Override
        Object fix(Object raw) {
            return raw instanceof List<?> list ? list.stream().filter(elementValidator).toList() : new ArrayList<>(defaultValue);
        }

        /** Comma-separated names; empty text gives an empty list. */
        @Override
        Object parse(String text) {
            return text.isEmpty() ? List.of() : Arrays.stream(text.split(",")).map(String::trim).toList();
        }
    }
}
