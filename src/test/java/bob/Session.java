package bob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the shell as a user does: bob.batch.Bob on the project file demo.prj, in a folder of its
 * own that holds the B files of the test resources.
 */
final class Session
{
	final Path dir;

	Session(String... files) throws IOException
	{
		dir = Files.createTempDirectory("bob");
		for (String f : files)
			try (InputStream in = Session.class.getResourceAsStream(f))
			{
				Files.copy(in, dir.resolve(f));
			}
	}

	/** Runs the commands from a command file that ends with quit; input answers the questions. */
	String run(String commands, String input) throws Exception
	{
		write("cmds", commands + "\nquit\n");
		return bob(input, "demo.prj", "cmds");
	}

	String run(String commands) throws Exception
	{
		return run(commands, "");
	}

	/** Runs Bob with these arguments and standard input; returns what it prints on both streams. */
	String bob(String input, String... args) throws Exception
	{
		List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), "bob.batch.Bob"));
		command.addAll(List.of(args));
		return exec(input, command);
	}

	/** Runs the project's launcher, ./bob, with these arguments. */
	String launch(String input, String... args) throws Exception
	{
		List<String> command = new ArrayList<String>(List.of("sh", Path.of("bob").toAbsolutePath().toString()));
		command.addAll(List.of(args));
		return exec(input, command);
	}

	private String exec(String input, List<String> command) throws Exception
	{
		File log = dir.resolve("bob.log").toFile();
		Process p = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(log).start();
		try (OutputStream stdin = p.getOutputStream())
		{
			stdin.write(input.getBytes(StandardCharsets.UTF_8));
		}
		// A run that hangs is ended, and what it printed is still returned.
		if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly().waitFor();
		return Files.readString(log.toPath());
	}

	/** The files load into a new project. */
	void assertLoads(String files) throws Exception
	{
		write("cmds", "af " + files + "\nquit\n");
		String out = bob("", "again.prj", "cmds");
		assertFalse(out.contains("File not added"), out);
		assertEquals(files.replace(' ', '\n') + "\n", read("again.prj"));
	}

	String read(String name) throws IOException
	{
		return Files.readString(dir.resolve(name));
	}

	void write(String name, String text) throws IOException
	{
		Files.writeString(dir.resolve(name), text);
	}

	boolean exists(String name)
	{
		return Files.exists(dir.resolve(name));
	}
}
