// Stand-in: the loader's part that applies mixin configs, as NeoForge's loader does.
package net.neoforged.fml.loading;

import java.io.*;
import java.lang.instrument.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.regex.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final Pattern CONFIG = Pattern.compile("^config\\s*=\\s*\"([^\"]+)\"");
    private static final String[] SKIP = {"java/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
        "org/objectweb/asm/", "com/google/", "net/neoforged/fml/loading/Mixin"};

    public static void premain(String args, Instrumentation inst) throws Exception {
        PrintStream out = System.out;
        System.setOut(System.err); // Mixin's INFO lines on stdout would break Surefire's fork channel
        IMixinTransformer tx;
        try {
            MixinBootstrap.init();
            for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
                    boolean mixins = false;
                    for (String line; (line = in.readLine()) != null; ) {
                        line = line.strip();
                        // A line is read as a table header only when it starts with "[", and it
                        // opens the mixins table only when it is exactly "[[mixins]]". Unlike a
                        // full TOML parser, a header with a trailing comment, a single-quoted
                        // config value or a key set in any other way adds no config.
                        if (line.startsWith("[")) mixins = line.equals("[[mixins]]");
                        Matcher m = CONFIG.matcher(line);
                        if (mixins && m.find()) Mixins.addConfiguration(m.group(1));
                    }
                }
            }
            // getSideName() is final and says UNKNOWN, and "client" mixins apply only on CLIENT
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT); // without it no config is selected
            tx = ((MixinService) org.spongepowered.asm.service.MixinService.getService()).createTransformer();
        } finally {
            System.setOut(out);
        }
        inst.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (loader == null || redefined != null || name == null) return null;
                for (String p : SKIP) if (name.startsWith(p)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] result = tx.transformClassBytes(dotted, dotted, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    t.printStackTrace(); // the JVM drops transformer exceptions silently
                    return null;
                }
            }
        });
    }
}
