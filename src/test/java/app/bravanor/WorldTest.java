package app.bravanor;

import host.Host;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.AfterEach;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts the plug-in on a world, as the host's example does.
 */
abstract class WorldTest
{
	/**
	 * Every host from run() is kept, so stop() can shut each plug-in down after the test.
	 */
	private final List<Host> hosts = new ArrayList<>();

	Host run(int ticks, String... lines) throws Exception
	{
		Host host = Host.load(List.of(lines));
		hosts.add(host);
		tick(host, ticks);
		return host;
	}

	static void tick(Host host, int ticks)
	{
		for (int i = 0; i < ticks; i++)
		{
			host.tick();
		}
	}

	/**
	 * The tool leprechaun: the plug-in looks it up by a hidden name, which comes out null.
	 */
	static void addLeprechaun(Host host)
	{
		WorldPoint near = host.getClient().getLocalPlayer().getWorldLocation();
		host.getClient().getNpcs().add(new NPC(host.getClient(), 0, null, near, new String[0]));
	}

	<T> T get(Host host, Class<T> type)
	{
		return host.getInjector().getInstance(type);
	}

	/**
	 * Each fragment stands in a line of the action log, in this order.
	 */
	static void assertDid(Host host, String... fragments)
	{
		int line = 0;
		List<String> log = host.getActions();
		for (String fragment : fragments)
		{
			// The scan resumes after the previous match, so fragments must appear in order, each
			// on its own line.
			while (line < log.size() && !log.get(line).contains(fragment))
			{
				line++;
			}
			// The post-increment steps past the matched line; reaching the end means the fragment
			// was not found.
			if (line++ >= log.size())
			{
				fail("no '" + fragment + "' in order in " + log);
			}
		}
	}

	static void assertDidNot(Host host, String fragment)
	{
		// Any line containing the fragment fails the test, and the message shows the whole log.
		assertFalse(host.getActions().stream().anyMatch(action -> action.contains(fragment)), () -> host.getActions().toString());
	}

	@AfterEach
	void stop() throws Exception
	{
		for (Host host : hosts)
		{
			host.stop();
		}
	}
}
