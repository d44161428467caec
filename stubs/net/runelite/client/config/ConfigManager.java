// Stand-in for the host client: the in-memory configuration store, plain and per RuneScape profile.
package net.runelite.client.config;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManager {
    // Stored under String.valueOf(group) + "." + String.valueOf(key): a null group or key is stored as "null".
    private final Map<String, String> config = new ConcurrentHashMap<>();
    /**
     * One store whatever the login state, unlike RuneLite, which keys these values by the current
     * RuneScape profile and, with no profile before login, gives null on reads and ignores writes.
     */
    private final Map<String, String> profile = new ConcurrentHashMap<>();

    private static String key(String group, String key) {
        return group + "." + key;
    }

    private static void set(Map<String, String> store, String group, String key, Object value) {
        if (value == null) {
            store.remove(key(group, key));
        } else {
            store.put(key(group, key), value instanceof Enum<?> ? ((Enum<?>) value).name() : String.valueOf(value));
        }
    }

    public String getConfiguration(String group, String key) { return config.get(key(group, key)); }

    @SuppressWarnings("unchecked")
    public <T> T getConfiguration(String group, String key, Type type) { return (T) convertOrNull(getConfiguration(group, key), type); }

    public void setConfiguration(String group, String key, Object value) { set(config, group, key, value); }

    public void unsetConfiguration(String group, String key) { config.remove(key(group, key)); }

    public String getRSProfileConfiguration(String group, String key) { return profile.get(key(group, key)); }

    @SuppressWarnings("unchecked")
    public <T> T getRSProfileConfiguration(String group, String key, Type type) { return (T) convertOrNull(getRSProfileConfiguration(group, key), type); }

    public void setRSProfileConfiguration(String group, String key, Object value) { set(profile, group, key, value); }

    public void unsetRSProfileConfiguration(String group, String key) { profile.remove(key(group, key)); }

    // What a config interface's member gives when nothing is set: the default of a primitive type (false, 0), else null.
    private static Object defaultOf(Class<?> type) {
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
    }

    // A missing or unconvertible value gives null.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convertOrNull(String value, Type type) {
        if (value == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        if (!(type instanceof Class<?>)) {
            return null;
        }
        Class<?> c = (Class<?>) type;
        if (c.isPrimitive()) {
            c = MethodType.methodType(c).wrap().returnType();
        }
        try {
            if (c == String.class || c == Object.class) {
                return value;
            }
            if (c == Boolean.class) {
                return "true".equalsIgnoreCase(value) ? Boolean.TRUE : "false".equalsIgnoreCase(value) ? Boolean.FALSE : null;
            }
            if (c.isEnum()) {
                return Enum.valueOf((Class<Enum>) c, value);
            }
            return c.getConstructor(String.class).newInstance(value);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    // Each method answers from the stored value under the interface's @ConfigGroup and the method's name,
    // else from the method's default body, else null (or the default of a primitive type).
    @SuppressWarnings("unchecked")
    public <T> T getConfig(Class<T> configInterface) {
        ConfigGroup annotation = configInterface.getAnnotation(ConfigGroup.class);
        String group = annotation == null ? null : annotation.value();
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return objectMethod(proxy, method, args, configInterface);
            }
            Object v = convertOrNull(getConfiguration(group, method.getName()), method.getGenericReturnType());
            if (v != null) {
                return v;
            }
            if (method.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            return defaultOf(method.getReturnType());
        };
        return (T) Proxy.newProxyInstance(configInterface.getClassLoader(), new Class<?>[]{configInterface}, handler);
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args, Class<?> type) {
        switch (method.getName()) {
            case "equals": return proxy == args[0];
            case "hashCode": return System.identityHashCode(proxy);
            default: return "config " + type.getSimpleName();
        }
    }
}
