// NeoForge stand-in: mod loading; the real Mixin library applies the configs neoforge.mods.toml names.
package net.neoforged.fml.loading;

import java.io.*;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public class ModClassLoader extends ClassLoader {
    private static final List<String> TRANSFORMED = List.of("net.minecraft.", "com.mojang.", "net.neoforged.neoforge.", "com.selnolio.");
    public static final ModClassLoader INSTANCE = new ModClassLoader();

    private final IMixinTransformer transformer;

    private ModClassLoader() {
        super(ModClassLoader.class.getClassLoader());
        MixinBootstrap.init();
        try (Scanner toml = new Scanner(getParent().getResourceAsStream("META-INF/neoforge.mods.toml"))) {
            // Takes every config = "..." line from any table, where NeoForge reads only the config
            // entries under [[mixins]] with a TOML parser.
            toml.findAll("(?m)^config\\s*=\\s*\"(.+)\"").forEach(config -> Mixins.addConfiguration(config.group(1)));
        }
        transformer = ((Service) MixinService.getService()).getTransformer();
    }

    /**
     * The resolve flag goes unused for transformed names, so those classes are not linked here,
     * unlike ClassLoader.loadClass, which resolves when the flag is true.
     */
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (TRANSFORMED.stream().noneMatch(name::startsWith)) {
            return super.loadClass(name, resolve);
        }
        Class<?> loaded = findLoadedClass(name);
        if (loaded != null) {
            return loaded;
        }
        byte[] bytes = transformer.transformClassBytes(name, name, Service.read(name));
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** Runs the named class's main through this loader. */
    public static void main(String[] args) throws Exception {
        Thread.currentThread().setContextClassLoader(INSTANCE);
        INSTANCE.loadClass(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }

    public static class Service extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
        private final Map<IPropertyKey, Object> properties = new HashMap<>();

        private record Key(String name) implements IPropertyKey {}

        static byte[] read(String name) throws ClassNotFoundException {
            try (InputStream in = Service.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
                return Objects.requireNonNull(in).readAllBytes();
            } catch (IOException | NullPointerException e) {
                throw new ClassNotFoundException(name, e);
            }
        }

        IMixinTransformer getTransformer() { return getInternal(IMixinTransformerFactory.class).createTransformer(); }

        public Phase getInitialPhase() { return Phase.DEFAULT; }
        public String getName() { return "SelnoLio"; }
        public boolean isValid() { return true; }
        public IClassProvider getClassProvider() { return null; }
        public IClassBytecodeProvider getBytecodeProvider() { return this; }
        public ITransformerProvider getTransformerProvider() { return null; }
        public IClassTracker getClassTracker() { return null; }
        public IMixinAuditTrail getAuditTrail() { return null; }
        public Collection<String> getPlatformAgents() { return List.of(); }
        public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        public InputStream getResourceAsStream(String name) { return Service.class.getClassLoader().getResourceAsStream(name); }

        public ClassNode getClassNode(String name) throws ClassNotFoundException { return getClassNode(name, true, 0); }
        public ClassNode getClassNode(String name, boolean transform) throws ClassNotFoundException { return getClassNode(name, transform, 0); }

        /**
         * The transform flag is ignored and nodes come from the untransformed class file; in
         * Mixin's interface it asks for the class after the transformer chain.
         */
        public ClassNode getClassNode(String name, boolean transform, int flags) throws ClassNotFoundException {
            ClassNode node = new ClassNode();
            new ClassReader(read(name)).accept(node, flags);
            return node;
        }

        public IPropertyKey resolveKey(String name) { return new Key(name); }
        public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }
        public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
        public <T> T getProperty(IPropertyKey key, T fallback) { return (T) properties.getOrDefault(key, fallback); }
        public String getPropertyString(IPropertyKey key, String fallback) { return Objects.toString(properties.get(key), fallback); }
    }
}
