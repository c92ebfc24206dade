/*
 * Checks the shell around its commands: the ./bob launcher reading commands from standard input,
 * the usage message without a project, help, ab, output redirection with ts, a command file with
 * no final newline followed by console input, and the messages of wrong commands, after which the
 * shell must go on.
 */
package bob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The shell itself: start, console, help, ab, ts, quit and the messages of a wrong command. */
class ShellTest
{
	@Test
	void startsANewProjectAtThePromptAndQuits() throws Exception
	{
		Session s = new Session();
		// Commands come from standard input here. Quitting a new project without adding anything
		// must leave no demo.prj on disk.
		String out = s.launch("help\nquit\n", "demo.prj");
		assertTrue(out.contains("WARNING : demo.prj is a new project"), out);
		assertTrue(out.contains("BoB>"), out);
		assertTrue(out.contains("af        adds a file                       af  <filename>"), out);
		assertFalse(s.exists("demo.prj"));
	}

	@Test
	void withoutAProjectFilePrintsTheUsage() throws Exception
	{
		// bob is started with no argument at all.
		assertTrue(new Session().bob("").contains("Syntaxe : bob <nom du projet>"));
	}

	@Test
	void helpOfACommand() throws Exception
	{
		String out = new Session().run("help af\nhelp rc\nhelp vv");
		assertTrue(out.contains("Command: af (add file)"), out);
		assertTrue(out.contains("Command: rc (remove component)"), out);
		// vv has no help text.
		assertTrue(out.contains("No available information for command vv, sorry!"), out);
	}

	@Test
	void abTogglesTheDisplayOfRenamedNames() throws Exception
	{
		Session s = new Session("Store.mch", "Flag.mch", "Acc.mch", "Shop.mch", "All.mch");
		String out = s.run("af Store.mch Flag.mch Acc.mch Shop.mch All.mch\nts on.txt\nvc All\nts -\nab\nts off.txt\nvc All\nts -\nab");
		// The style starts on and writes instance names without the dot; the first ab turns it off
		// and the second turns it back on.
		assertTrue(out.indexOf("Atelier B display-style is off") < out.indexOf("Atelier B display-style is on"), out);
		assertTrue(s.read("on.txt").contains("c1Store(nn + 1)"));
		assertTrue(s.read("off.txt").contains("c1.Store(nn + 1)"));
	}

	@Test
	void tsSendsTheOutputToAFileThenBackToTheScreen() throws Exception
	{
		Session s = new Session("Store.mch");
		String out = s.run("af Store.mch\nts list.txt\nscl\nts -\nscd");
		// ts list.txt sends the scl listing only to the file, and ts - brings the scd output back
		// to the screen.
		assertEquals("1. Store.mch : Store(cap)\n", s.read("list.txt"));
		assertFalse(out.contains("1. Store.mch"), out);
		assertTrue(out.contains("Store : \n-----------------------------"), out);
	}

	@Test
	void theLastLineOfACommandFileRunsWithoutANewlineThenTheConsoleReadsToItsEnd() throws Exception
	{
		Session s = new Session("Store.mch");
		s.write("cmds", "af Store.mch\nscl");
		// The command file has no quit, so after running scl the shell reads scd from standard
		// input until that input ends.
		String out = s.bob("scd\n", "demo.prj", "cmds");
		assertTrue(out.contains("1. Store.mch : Store(cap)"), out);
		assertTrue(out.contains("Store : \n-----------------------------"), out);
		assertFalse(out.contains("Exception"), out);
	}

	@Test
	void aWrongCommandGivesItsMessageAndTheShellGoesOn() throws Exception
	{
		Session s = new Session("Store.mch");
		// Each wrong command only prints its message, so af and scl still run at the end.
		String out = s.run("vc\ncc Store\nzz\nvc Nope\neo Nope\naf Store.mch\nscl");
		assertTrue(out.contains("Not enough arguments, vc requires an argument, see help"), out);
		assertTrue(out.contains("Not enough arguments, cc requires two arguments, see help"), out);
		assertTrue(out.contains("Invalid command, type help to display available commands"), out);
		assertTrue(out.contains("Component does not exist in the current project"), out);
		assertTrue(out.contains("This component does not exist in the current project"), out);
		assertTrue(out.contains("1. Store.mch : Store(cap)"), out);
	}
}
