// Stand-in for the host client: describes a task to the task runner.
package gg.squire.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc {
    String name();

    int priority();

    // When run() returns true, no task of lower priority runs in that tick.
    boolean blocking() default false;

    // The task is put on the event bus while it is in the runner.
    boolean register() default false;
}
