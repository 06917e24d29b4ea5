// Stand-in for the Mixin global property service Forge 1.20.1's loader provides (ModLauncher's blackboard): a map of properties.
package net.minecraftforge.fml.loading;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/** Listed in META-INF/services/org.spongepowered.asm.service.IGlobalPropertyService. */
public class LoaderPropertyService implements IGlobalPropertyService {
    private record Key(String name) implements IPropertyKey { }

    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();
    private static final Map<IPropertyKey, Object> VALUES = new ConcurrentHashMap<>();

    @Override
    public IPropertyKey resolveKey(String name) { return KEYS.computeIfAbsent(name, Key::new); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) { return (T) VALUES.get(key); }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        if (value == null) VALUES.remove(key);
        else VALUES.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        Object v = VALUES.get(key);
        return v != null ? (T) v : defaultValue;
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object v = VALUES.get(key);
        return v != null ? v.toString() : defaultValue;
    }
}
