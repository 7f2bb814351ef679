// Stand-in for Minecraft's Component: text is a translation key with its arguments.
package net.minecraft.network.chat;

public interface Component {
    String getKey();
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }
}
