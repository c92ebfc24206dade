/*
 * Checks the B front end through af and vc. In a round trip, the resource components are loaded,
 * printed back with vc into new files, and those files are loaded and printed once more. The first
 * pass checks that every clause and several constructs print in the expected form. The second pass
 * compares its output with the first, so printing must be stable once the DEFINITIONS line is
 * gone. A second test checks the line and column reported for syntax errors.
 */
package bob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** B text through af and vc: every clause and construct, and the text printed back loads again. */
class ParserTest
{
	private static final String[] FILES = { "Store.mch", "Flag.mch", "Acc.mch", "Shop.mch", "All.mch", "All_r.ref", "All_i.imp" };

	@Test
	void everyClauseLoadsAndWhatVcPrintsLoadsAgain() throws Exception
	{
		Session s = new Session(FILES);
		// ab turns the display style off, so renamed instances such as c1.Store keep their dot in
		// the printed text and can load again.
		String out = s.run("af Store.mch Flag.mch Acc.mch Shop.mch All.mch All_r.ref All_i.imp\nab\n"
			+ "ts All1.mch\nvc All\nts All1_r.ref\nvc All_r\nts All1_i.imp\nvc All_i\nts -");
		assertFalse(out.contains("File not added"), out);
		// All the components needed are loaded together, so no dependency warning may appear.
		assertFalse(out.contains("depends on"), out);
		String all = s.read("All1.mch");
		for (String clause : new String[] { "CONSTRAINTS", "SEES", "INCLUDES", "PROMOTES", "EXTENDS", "USES", "SETS",
				"CONCRETE_CONSTANTS", "ABSTRACT_CONSTANTS", "PROPERTIES", "CONCRETE_VARIABLES", "ABSTRACT_VARIABLES",
				"INVARIANT", "ASSERTIONS", "INITIALISATION", "OPERATIONS" })
			assertTrue(all.contains("\n" + clause + "\n"), clause);
		assertTrue(all.contains("    c1.Store(nn + 1)\n"), all);
		assertTrue(all.contains("    count, c1.add\n"), all);
		assertTrue(all.contains("    MODE={on, off} ;\n    THING\n"), all);
		assertTrue(all.contains("    (\n        k1 > 0 or \n        k2 /= 3\n    )\n"), all);
		assertTrue(all.contains("    xx, yy : NAT * INTEGER & \n"), all);
		assertTrue(all.contains("yy := -aa * 2 + bb / 3 mod 4 ** 2"), all);
		// A name written with $0 in a becomes-such-that predicate must print with it, as xx$0.
		assertTrue(all.contains("        xx : ( \n            xx > xx$0\n            )\n"), all);
		assertTrue(all.contains("ss := (id(ss) ; id(ss))[{1}] \\/ (% zz.(zz : NAT | zz + 1))~[{2}]"), all);
		assertTrue(all.contains("cv2(1) := 3"), all);
		assertTrue(all.contains("card({\"text\"})"), all);
		assertTrue(s.read("All1_r.ref").contains("REFINES\n\n    All\n"));
		String imp = s.read("All1_i.imp");
		assertTrue(imp.contains("VALUES\n  k3=4;\n  KIND=1..2\n"), imp);
		assertTrue(imp.contains("            VARIANT\n                aa - ii\n            END ;\n"), imp);

		// Emptying demo.prj means the second run loads nothing at start. The printed files still
		// name their components All, All_r and All_i, which is why vc All works in this pass.
		s.write("demo.prj", "");
		out = s.run("af Store.mch Flag.mch Acc.mch Shop.mch All1.mch All1_r.ref All1_i.imp\nab\n"
			+ "ts All2.mch\nvc All\nts All2_r.ref\nvc All_r\nts All2_i.imp\nvc All_i\nts -");
		assertFalse(out.contains("File not added"), out);
		// DEFINITIONS print nothing: the text printed back differs from the first one by that line
		assertEquals(all.replaceFirst("\n\n\n", "\n\n"), s.read("All2.mch"));
		assertEquals(s.read("All1_r.ref"), s.read("All2_r.ref"));
		assertEquals(imp, s.read("All2_i.imp"));
	}

	@Test
	void aSyntaxErrorGivesItsLineAndColumn() throws Exception
	{
		Session s = new Session();
		s.write("A.mch", "MACHINE A\nOPERATIONS\n  op = IF 1 THEN skip END\nEND\n");
		s.write("B.mch", "MACHINE B\n/* not closed\nEND\n");
		s.write("C.mch", "MACHINE C CONSTANTS cc PROPERTIES cc = 99999999999 END\n");
		s.write("D.mch", "MACHINE D VARIABLES xx INVARIANT !xx.(xx : NAT) END\n");
		String out = s.run("af A.mch B.mch C.mch D.mch");
		assertTrue(out.contains("line 3, column 13: comparison or membership expected, found 'THEN'"), out);
		assertTrue(out.contains("line 2, column 1: comment not closed"), out);
		// 99999999999, at column 40, is larger than Integer.MAX_VALUE.
		assertTrue(out.contains("line 1, column 40: integer up to 2147483647 expected, found '99999999999'"), out);
		// A universal quantifier must hold an implication; after xx : NAT, the ')' at column 47 is
		// found where '=>' was expected.
		assertTrue(out.contains("line 1, column 47: '=>' expected, found ')'"), out);
		// Each of the four files is refused.
		assertEquals(4, out.split("File not added", -1).length - 1, out);
	}
}
