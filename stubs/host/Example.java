// Stand-in for the host client: the example run. Example <world-file> [--png out.png]
package host;

import java.nio.file.Path;
import java.util.List;

public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        Path png = null;
        if (args.length == 3 && args[1].equals("--png")) {
            png = Path.of(args[2]);
        } else if (args.length != 1) {
            System.err.println("usage: Example <world-file> [--png out.png]");
            System.exit(2);
        }
        Host host = Host.load(Path.of(args[0]));
        List<String> log = host.getActions();
        int printed = print(log, 0);
        for (int i = 0; i < host.getTicks(); i++) {
            host.tick();
            if (log.size() == printed) {
                System.out.println("tick " + host.getClient().getTickCount() + ": (nothing)");
            }
            printed = print(log, printed);
        }
        if (png != null) {
            host.paint(png);
            System.out.println("painted " + png);
        }
        host.stop();
        print(log, printed);
        System.exit(0); // the plug-in may leave threads running
    }

    // Prints the log lines from `from` on; returns the new count.
    private static int print(List<String> log, int from) {
        int to = log.size();
        for (int i = from; i < to; i++) {
            System.out.println(log.get(i));
        }
        return to;
    }
}
