// Stand-in for the Icepick 3 runtime (not served): the members the committed $$Icepick files and callers use.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves and restores a target's state through the generated class named after it plus "$$Icepick",
 * found on the target's class or the nearest superclass that has one.
 */
public class Icepick {

    private static final Injector.Object<java.lang.Object> NO_OP = new Injector.Object<java.lang.Object>();
    private static final Map<Class<?>, Injector.Object<?>> INJECTORS = new HashMap<Class<?>, Injector.Object<?>>();

    public static <T> void saveInstanceState(T target, Bundle state) {
        getInjector(target).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        getInjector(target).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static <T> Injector.Object<T> getInjector(T target) {
        return (Injector.Object<T>) getInjector(target.getClass());
    }

    private static synchronized Injector.Object<?> getInjector(Class<?> cls) {
        Injector.Object<?> injector = INJECTORS.get(cls);
        if (injector != null) {
            return injector;
        }
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("java.")) {
            return NO_OP;
        }
        try {
            injector = (Injector.Object<?>) Class.forName(name + "$$Icepick", true, cls.getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            injector = getInjector(cls.getSuperclass());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create the state injector for " + name, e);
        }
        INJECTORS.put(cls, injector);
        return injector;
    }
}
