// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.util.Arrays;

public record MutableComponent(String getKey, Object... getArgs) implements Component {
    /**
     * Unlike Minecraft's debug format.
     */
    @Override public String toString() { return getArgs.length == 0 ? getKey : getKey + Arrays.toString(getArgs); }
}
