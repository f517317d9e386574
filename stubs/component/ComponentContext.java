// Stand-in for the ML Kit component registry (native scanner, not on the JVM).
package component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import scanner.ScannerComponent;

/**
 * One registry for the process; ensureInitialized registers the scanner component once.
 */
public final class ComponentContext {
    private static final ComponentContext INSTANCE = new ComponentContext();
    public final Map<Class<?>, Object> registry = new ConcurrentHashMap<>();

    public static ComponentContext getInstance() {
        return INSTANCE;
    }

    public final void ensureInitialized() {
        this.registry.computeIfAbsent(ScannerComponent.class, type -> new ScannerComponent());
    }
}
