// Stand-in for Architectury's dev.architectury.registry.registries.DeferredRegister: entries queued by id, created and put into the built-in registries when registration fires.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * register(name, factory) queues an entry; register() hands the whole register to the loader.
 * When the loader fires registration ({@link #fireRegistration()}) every handed-over register's
 * entries are created, registry by registry in the game's order (blocks, fluids, items, then the
 * others in the order they were first handed over), and put into the built-in registry named by
 * the register's key. A register handed over after that creates its entries at once.
 */
public class DeferredRegister<T> {
    private static final List<DeferredRegister<?>> PENDING = new ArrayList<>();
    private static boolean fired;

    private final String modId;
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, RegistrySupplier<T>> entries = new LinkedHashMap<>();
    private boolean registered;

    private DeferredRegister(String modId, ResourceKey<Registry<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> factory) {
        return register(new ResourceLocation(modId, name), factory);
    }

    @SuppressWarnings("unchecked")
    public <R extends T> RegistrySupplier<R> register(ResourceLocation id, Supplier<? extends R> factory) {
        if (entries.containsKey(id))
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        RegistrySupplier<R> supplier = new RegistrySupplier<>((ResourceKey<? extends Registry<R>>) (Object) key, id, factory);
        entries.put(id, (RegistrySupplier<T>) supplier);
        if (registered && fired)
            createEntry((RegistrySupplier<T>) supplier);
        return supplier;
    }

    /** Hands the register to the loader; its entries are created when registration fires. */
    public void register() {
        if (registered)
            throw new IllegalStateException("DeferredRegister " + modId + " / " + key.m_135782_() + " registered twice");
        registered = true;
        if (fired) {
            createAll();
        } else {
            synchronized (PENDING) {
                PENDING.add(this);
            }
        }
    }

    private void createAll() {
        for (RegistrySupplier<T> s : entries.values())
            if (!s.isPresent()) createEntry(s);
    }

    private void createEntry(RegistrySupplier<T> supplier) {
        T value = supplier.create();
        Registry.m_122965_(registryOf(key), supplier.getId(), value);
    }

    /** The built-in registry a registry key names. */
    public static <T> Registry<T> registryOf(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = BuiltInRegistries.get(key);
        if (registry == null)
            throw new IllegalStateException("No built-in registry " + key.m_135782_());
        return registry;
    }

    /**
     * Fires registration: creates the entries of every register handed over so far. Returns the
     * number of entries created.
     */
    public static int fireRegistration() {
        List<DeferredRegister<?>> regs;
        synchronized (PENDING) {
            regs = new ArrayList<>(PENDING);
            PENDING.clear();
            fired = true;
        }
        List<ResourceKey<?>> order = new ArrayList<>();
        order.add(Registries.f_256747_);
        order.add(Registries.f_256808_);
        order.add(Registries.f_256913_);
        for (DeferredRegister<?> r : regs)
            if (!order.contains(r.key)) order.add(r.key);
        regs.sort(Comparator.comparingInt(r -> order.indexOf(r.key)));
        int n = 0;
        for (DeferredRegister<?> r : regs) {
            n += r.entries.size();
            r.createAll();
        }
        return n;
    }
}
