// Stand-in for the host client: calls the @Subscribe methods of registered objects by event type.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventBus {
    private static final Logger log = LoggerFactory.getLogger(EventBus.class);

    private record Subscriber(Object target, Method method, Class<?> eventType) {}

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    // Registers every @Subscribe method with one parameter, the object's own and those of its superclasses.
    public void register(Object object) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterCount() == 1) {
                    m.setAccessible(true);
                    subscribers.add(new Subscriber(object, m, m.getParameterTypes()[0]));
                }
            }
        }
    }

    public void unregister(Object object) {
        subscribers.removeIf(s -> s.target() == object);
    }

    // An exception in a subscriber is logged, and the other subscribers still get the event.
    public void post(Object event) {
        for (Subscriber s : subscribers) {
            // Supertypes match here, but RuneLite's bus calls only subscribers of the event's
            // exact class.
            if (!s.eventType().isInstance(event)) {
                continue;
            }
            try {
                s.method().invoke(s.target(), event);
            } catch (InvocationTargetException e) {
                log.warn("subscriber {} failed on {}", s.method(), event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                log.warn("subscriber {} cannot be called", s.method(), e);
            }
        }
    }
}
