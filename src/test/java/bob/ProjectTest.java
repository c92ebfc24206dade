/*
 * Checks how the shell keeps a project. af adds component files and writes each accepted one to
 * demo.prj, a later run reloads that file at start, and scl numbers the components. scd prints
 * dependencies, rc removes a component after asking when others depend on it, cc writes a renamed
 * copy, and vc prints a component as B text. The second argument of run is the standard input,
 * which answers the yes/no question of rc.
 */
package bob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The project: af, scl, the project file, scd, rc, cc and vc. */
class ProjectTest
{
	@Test
	void afAddsComponentsAndSclListsThem() throws Exception
	{
		Session s = new Session("Acc.mch", "Acc_r.ref");
		String out = s.run("af Acc.mch Acc_r.ref\nscl");
		assertTrue(out.contains("1. Acc.mch : Acc\n2. Acc_r.ref : Acc_r\n"), out);
		assertEquals("Acc.mch\nAcc_r.ref\n", s.read("demo.prj"));
		// Acc is loaded before Acc_r, so no warning about an unloaded component may appear.
		assertFalse(out.contains("WARNING :  Acc_r"), out);
	}

	@Test
	void theProjectFileIsLoadedAtStart() throws Exception
	{
		Session s = new Session("Acc.mch", "Acc_r.ref");
		s.write("demo.prj", "Acc.mch\nAcc_r.ref\n");
		String out = s.run("scl");
		assertTrue(out.contains("Loading component into memory..."), out);
		assertTrue(out.contains("Checking and loading Acc.mch ...\nChecking and loading Acc_r.ref ..."), out);
		assertTrue(out.contains("2. Acc_r.ref : Acc_r"), out);
	}

	@Test
	void afRefusesAMissingFileAFileAlreadyThereAndAFileWithErrors() throws Exception
	{
		Session s = new Session("Acc.mch", "Store.mch");
		s.write("Bad.mch", "MACHINE Bad\nVARIABLES xx\nINVARIANT\n  xx : NAT &\nEND\n");
		s.write("Wrong.ref", s.read("Store.mch"));
		// Wrong.ref holds Store's machine text under a .ref name, so it parses but is refused for
		// its kind.
		String out = s.run("af Acc.mch\naf Nope.mch\naf Acc.mch\naf Bad.mch\naf Wrong.ref\nscl");
		assertTrue(out.contains("File not found"), out);
		assertTrue(out.contains("Acc.mch is already in the current project"), out);
		assertTrue(out.contains("line 5, column 1: identifier expected, found 'END'"), out);
		assertTrue(out.contains("Wrong.ref holds a MACHINE"), out);
		// Only Bad.mch and Wrong.ref count as files with errors; the missing file and the
		// duplicate give other messages.
		assertEquals(2, out.split("File not added, there are errors in the file").length - 1, out);
		assertTrue(out.contains("1. Acc.mch : Acc\n") && !out.contains("2. "), out);
		assertEquals("Acc.mch\n", s.read("demo.prj"));
	}

	@Test
	void afWarnsOfAComponentThatIsNotLoaded() throws Exception
	{
		Session s = new Session("Shop_r.ref");
		String out = s.run("af Shop_r.ref");
		// Shop_r is loaded alone, so the warning names both components it needs, yet the file is
		// still added to the project.
		assertTrue(out.contains("WARNING :  Shop_r depends on Shop, Store"), out);
		assertEquals("Shop_r.ref\n", s.read("demo.prj"));
	}

	@Test
	void aRenamedInstanceDependsOnItsComponent() throws Exception
	{
		Session s = new Session("Store.mch");
		s.write("Two.mch", "MACHINE Two INCLUDES c1.Store(4) END\n");
		// The answer no keeps Store. Two includes Store under the instance name c1, and the
		// dependency must be reported against Store, not c1.
		String out = s.run("af Store.mch Two.mch\nrc Store\nscl", "no\n");
		assertFalse(out.contains("depends on c1"), out);
		assertTrue(out.contains("WARNING: Two depends on Store"), out);
		assertTrue(out.contains("2. Two.mch : Two"), out);
	}

	@Test
	void scdShowsTheDependenciesOfEachComponentOrOfOne() throws Exception
	{
		Session s = new Session("Store.mch", "Shop.mch", "Shop_r.ref");
		String out = s.run("af Store.mch Shop.mch Shop_r.ref\nts all.txt\nscd\nts one.txt\nscd Shop_r\nts -");
		// Without a name, scd covers every component in load order, and Store, having no
		// dependency, gets an empty block.
		assertEquals("Store : \n-----------------------------\n\n"
			+ "Shop : \n-----------------------------\nIncludes : Store(10)\n\n"
			+ "Shop_r : \n-----------------------------\nRefines : Shop\nIncludes : Store(10)\n\n", s.read("all.txt"));
		assertEquals("Shop_r : \n-----------------------------\nRefines : Shop\nIncludes : Store(10)\n\n", s.read("one.txt"));
	}

	@Test
	void rcRemovesAComponentOnlyWhenNothingDependsOnItOrTheUserSaysYes() throws Exception
	{
		Session s = new Session("Acc.mch", "Acc_r.ref");
		// The answer no removes nothing and leaves the project file as it was.
		String out = s.run("af Acc.mch Acc_r.ref\nrc Acc\nscl", "no\n");
		assertTrue(out.contains("WARNING: Acc_r depends on Acc"), out);
		assertTrue(out.contains("Remove Acc (yes/no)?"), out);
		assertEquals("Acc.mch\nAcc_r.ref\n", s.read("demo.prj"));

		// With no input at all, the question gets no answer and Acc is kept, so the scl listing
		// follows the prompt on the same line.
		out = s.run("rc Acc\nscl");
		assertTrue(out.contains("Remove Acc (yes/no)? 1. Acc.mch : Acc\n2. Acc_r.ref : Acc_r\n"), out);

		// y alone confirms the removal.
		out = s.run("rc Acc\nscl", "y\n");
		assertTrue(out.contains("1. Acc_r.ref : Acc_r\n") && !out.contains("2. "), out);
		assertEquals("Acc_r.ref\n", s.read("demo.prj"));

		// Nothing depends on Acc_r, so it is removed without a question; the second rc finds it
		// gone, and the project file ends up empty.
		out = s.run("rc Acc_r\nscl\nrc Acc_r");
		assertFalse(out.contains("Remove"), out);
		assertTrue(out.contains("Component does not exist in the current project"), out);
		assertEquals("", s.read("demo.prj"));
	}

	@Test
	void ccWritesARenamedCopyByNatureAndRefusesAnExistingName() throws Exception
	{
		Session s = new Session("Acc.mch", "Acc_r.ref");
		String out = s.run("af Acc.mch Acc_r.ref\ncc Acc Copy\ncc Acc_r Copy_r\ncc Acc Copy\nscl");
		// Each copy keeps the kind of its source: a machine goes to a .mch file, a refinement to a
		// .ref file.
		assertTrue(s.read("Copy.mch").startsWith("MACHINE\n\n    Copy\n"));
		assertTrue(s.read("Copy_r.ref").startsWith("REFINEMENT\n\n    Copy_r\n"));
		assertTrue(out.contains("Component Copy already exists in the current project"), out);
		assertTrue(out.contains("3. Copy.mch : Copy\n4. Copy_r.ref : Copy_r\n"), out);
		s.assertLoads("Copy.mch Copy_r.ref");
	}

	@Test
	void vcPrintsTheComponentAsBText() throws Exception
	{
		Session s = new Session("Acc.mch");
		String out = s.run("af Acc.mch\nvc Acc");
		assertTrue(out.contains("MACHINE\n\n    Acc\n\nCONCRETE_CONSTANTS\n\n    limit\n"), out);
		assertTrue(out.contains("    bb <-- balance = \n        bb := total\n\nEND\n"), out);
	}
}
