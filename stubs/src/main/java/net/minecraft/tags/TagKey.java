// Stand-in for Minecraft's TagKey: members come from data/<namespace>/tags/<registry>/<path>.json on the classpath.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> LOADED = new HashMap<>();
    private static final Pattern ENTRY = Pattern.compile("\"([^\"]+)\"");
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }
    public boolean contains(ResourceLocation id) { return LOADED.computeIfAbsent(this, TagKey::members).contains(id); }
    /** A tag no file defines is empty, as in the game. */
    private Set<ResourceLocation> members() {
        Set<ResourceLocation> members = new HashSet<>();
        String file = "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/" + location.getPath() + ".json";
        try (InputStream in = TagKey.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) return members;
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Every quoted string after the first bracket is taken as a member; #tag references
            // are not expanded, unlike the game.
            Matcher matcher = ENTRY.matcher(json.substring(json.indexOf('[')));
            while (matcher.find()) members.add(ResourceLocation.parse(matcher.group(1)));
        } catch (IOException e) { throw new IllegalStateException(file, e); }
        return members;
    }
}
