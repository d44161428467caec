// Stand-in for the host client: runs the plug-in's tasks once per game tick, highest priority first.
package gg.squire.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Inject;
import javax.inject.Singleton;
import net.runelite.api.Client;
import net.runelite.client.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class TaskRunner {
    private static final Logger log = LoggerFactory.getLogger(TaskRunner.class);

    private final EventBus eventBus;
    private final Client client;
    private final List<Task> tasks = new CopyOnWriteArrayList<>();

    @Inject
    public TaskRunner(EventBus eventBus, Client client) {
        this.eventBus = eventBus;
        this.client = client;
    }

    private static TaskDesc desc(Task task) {
        TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
        if (desc == null) {
            throw new IllegalArgumentException(task.getClass().getName() + " has no @TaskDesc");
        }
        return desc;
    }

    public void add(Task task) {
        TaskDesc desc = desc(task);
        tasks.add(task);
        if (desc.register()) {
            eventBus.register(task);
        }
    }

    public void clear() {
        for (Task task : tasks) {
            eventBus.unregister(task);
        }
        tasks.clear();
    }

    public List<Task> getTasks() { return tasks; }

    // Counts down the sleeps, then runs the tasks that are not sleeping, highest priority first (in the
    // order added on a tie), until a blocking task's run() returns true. Each run() that returns true is logged.
    public void tick() {
        tasks.forEach(Task::countDown);
        List<Task> ordered = new ArrayList<>(tasks);
        ordered.sort(Comparator.comparingInt((Task t) -> desc(t).priority()).reversed());
        for (Task task : ordered) {
            TaskDesc desc = desc(task);
            try {
                if (task.sleeping()) {
                    continue;
                }
                if (task.run()) {
                    client.log("task " + Client.quote(desc.name()));
                    if (desc.blocking()) {
                        break;
                    }
                }
            } catch (Exception | LinkageError e) {
                log.warn("task '{}' failed", desc.name(), e);
                client.log("task " + Client.quote(desc.name()) + " failed: " + e);
            }
        }
    }
}
