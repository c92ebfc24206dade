/*
 * Checks the commands that write new components into the project folder: ic for the flattened
 * including composition, fwr for a refinement merged with its machine, and po for a machine of
 * proof obligations. Each test loads the resources with af, runs the command, and then reads the
 * written file, the scl listing and the project file demo.prj. assertLoads then starts a second
 * project from the written files to check that they parse again. Refusals are checked through the
 * message printed for each case.
 */
package bob;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Components written by the program: ic, fwr and po. Each written file loads again. */
class CompositionTest
{
	/**
	 * LOAD adds six components, so components written afterwards are numbered from 7 in the scl
	 * listing.
	 */
	private static final String LOAD = "af Store.mch Shop.mch Shop_r.ref Acc.mch Acc_r.ref Acc_i.imp\n";

	private final Session s;

	CompositionTest() throws Exception
	{
		s = new Session("Store.mch", "Shop.mch", "Shop_r.ref", "Acc.mch", "Acc_r.ref", "Acc_i.imp");
	}

	@Test
	void icWritesTheIncludingCompositionAndAddsItOnce() throws Exception
	{
		// ic Acc_i is refused because Acc_i is an implementation, and the second ic Shop is
		// refused because Shop_ic now exists. Only two components are added, so no ninth entry may
		// appear.
		String out = s.run(LOAD + "ic Shop\nic Shop_r Flat_r\nic Acc_i\nic Shop\nscl");
		assertTrue(out.contains("7. Shop_ic.mch : Shop_ic\n8. Flat_r.ref : Flat_r\n") && !out.contains("9. "), out);
		assertTrue(out.contains("Component Acc_i is an implementation"), out);
		assertTrue(out.contains("Component Shop_ic already exists in the current project"), out);
		// Written components are appended to the project file in the order they are made.
		assertTrue(s.read("demo.prj").endsWith("Acc_i.imp\nShop_ic.mch\nFlat_r.ref\n"));
		String ic = s.read("Shop_ic.mch");
		assertTrue(ic.contains("ABSTRACT_VARIABLES\n\n    items, sold\n"), ic);
		assertTrue(ic.contains("card(items) < 10"), ic);
		assertTrue(ic.contains("items, sold := {}, 0"), ic);
		// The flattened machine carries Store's variables, conditions with cap replaced by 10, and
		// Store's initialisation, and no longer includes Store.
		assertFalse(ic.contains("INCLUDES"), ic);
		assertTrue(s.read("Flat_r.ref").startsWith("REFINEMENT\n\n    Flat_r\n\nREFINES\n\n    Shop\n"));
		s.assertLoads("Shop_ic.mch Flat_r.ref");
	}

	@Test
	void icMergesExtendedAndIncludedMachines() throws Exception
	{
		s.write("Flag.mch", "MACHINE Flag VARIABLES flag INVARIANT flag : BOOL INITIALISATION flag := FALSE\n"
			+ "OPERATIONS raise = flag := TRUE END\n");
		s.write("Both.mch", "MACHINE Both EXTENDS Flag INCLUDES Store(2) VARIABLES bb INVARIANT bb : NAT\n"
			+ "INITIALISATION bb := 0 END\n");
		s.run("af Store.mch Flag.mch Both.mch\nic Both");
		String ic = s.read("Both_ic.mch");
		assertFalse(ic.contains("INCLUDES") || ic.contains("EXTENDS"), ic);
		// The expected variable order is items, flag, bb, while the initialisation below lists
		// flag, items, bb.
		assertTrue(ic.contains("    items, flag, bb\n"), ic);
		// Because Both extends Flag, Flag's raise appears among Both_ic's own operations.
		assertTrue(ic.contains("OPERATIONS\n\n    raise = \n        flag := TRUE\n"), ic);
		assertTrue(ic.contains("    flag, items, bb := FALSE, {}, 0\n"), ic);
	}

	@Test
	void rcAfterIcRemovesTheRightComponent() throws Exception
	{
		String out = s.run(LOAD + "ic Shop\nrc Shop_ic\nrc Acc_i\nscl");
		// Removing Shop_ic and then Acc_i leaves the original five components, with Acc_r fifth.
		assertTrue(out.contains("5. Acc_r.ref : Acc_r\n") && !out.contains("6. "), out);
		assertFalse(s.read("demo.prj").contains("Shop_ic"));
	}

	@Test
	void fwrFlattensARefinementWithItsMachine() throws Exception
	{
		s.run(LOAD + "fwr Acc_r");
		String fwr = s.read("Acc_r_fwr.mch");
		assertTrue(fwr.startsWith("MACHINE\n\n    Acc_r_fwr\n"), fwr);
		// The abstract invariant turns into an existential over the abstract variables total and
		// lastd.
		assertTrue(fwr.contains("    #(total, lastd).(\n        (total : NAT) & \n"), fwr);
		assertTrue(fwr.contains("    deposit(aa) = \n        PRE\n            (aa : NAT) & \n"), fwr);
		assertTrue(fwr.contains("    withdraw(aa) = \n        IF \n"), fwr);
		// balance keeps the body that the refinement gives it.
		assertTrue(fwr.contains("    bb <-- balance = \n        bb := tt\n"), fwr);
		assertTrue(s.read("demo.prj").endsWith("Acc_r_fwr.mch\n"));
		s.assertLoads("Acc_r_fwr.mch");
	}

	@Test
	void fwrDeclaresEachNameOnceKeepsAConcretePreJoinsEqualConjunctsAndLeavesTheMachineAsItWas() throws Exception
	{
		s.write("Mm.mch", "MACHINE Mm SETS COLOR = {red, green} CONCRETE_CONSTANTS kk ABSTRACT_CONSTANTS cc PROPERTIES kk : NAT\n"
			+ "CONCRETE_VARIABLES vv ABSTRACT_VARIABLES aa INVARIANT aa : NAT & vv : NAT INITIALISATION aa := 0 || vv := 0\n"
			+ "OPERATIONS inc = aa := aa + 1 ; put(vv) = PRE vv : {1, 2} THEN aa := vv END END\n");
		s.write("Mm_r.ref", "REFINEMENT Mm_r REFINES Mm SETS SHADE CONCRETE_CONSTANTS k2 ABSTRACT_CONSTANTS c2 PROPERTIES k2 : NAT & c2 : NAT\n"
			+ "CONCRETE_VARIABLES v2 ABSTRACT_VARIABLES a2 INVARIANT a2 = aa & v2 : NAT INITIALISATION a2 := 0 || v2 := 0\n"
			+ "OPERATIONS inc = PRE a2 < 10 THEN a2 := a2 + 1 END ; put(vv) = PRE vv : {1, 2} THEN a2 := vv END END\n");
		// ts mm.txt captures vc Mm after fwr, to check that the machine Mm still prints its own
		// clauses.
		s.run("af Mm.mch Mm_r.ref\nfwr Mm_r\nts mm.txt\nvc Mm\nts -");
		String fwr = s.read("Mm_r_fwr.mch");
		// Only the refinement's abstract constant c2 is listed, while the concrete constants of
		// both components appear, kk before k2.
		assertTrue(fwr.contains("ABSTRACT_CONSTANTS\n\n    c2\n\nCONCRETE_CONSTANTS\n\n    kk, k2\n"), fwr);
		assertTrue(fwr.contains("PROPERTIES\n\n    (kk : NAT) & \n    (k2 : NAT) & \n    (c2 : NAT)\n"), fwr);
		assertTrue(fwr.contains("ABSTRACT_VARIABLES\n\n    a2\n\nCONCRETE_VARIABLES\n\n    vv, v2\n"), fwr);
		// The refinement's PRE a2 < 10 is kept even though Mm's inc has no precondition.
		assertTrue(fwr.contains("    inc = \n        PRE\n            (a2 < 10)\n        THEN\n"), fwr);
		// Both put operations have the precondition vv : {1, 2}, and that conjunct appears only
		// once.
		assertTrue(fwr.contains("    put(vv) = \n        PRE\n            (vv : {1, 2})\n        THEN\n"), fwr);
		String mm = s.read("mm.txt");
		assertTrue(mm.contains("    COLOR={red, green}\n    \nCONCRETE_CONSTANTS\n\n    kk\n"), mm);
		assertTrue(mm.contains("CONCRETE_VARIABLES\n\n    vv\n"), mm);
	}

	@Test
	void fwrRefusals() throws Exception
	{
		s.write("Orphan.ref", "REFINEMENT Orphan REFINES Gone END\n");
		// Each refusal is triggered once. Acc is a machine, Shop_r's abstraction Shop includes
		// Store, Orphan refines a machine that is not loaded, and the second fwr names the
		// component the first fwr wrote.
		String out = s.run(LOAD + "af Orphan.ref\nfwr Acc\nfwr Shop_r\nfwr Orphan\nfwr Acc_r\nfwr Acc_r Acc_r_fwr");
		assertTrue(out.contains("Component Acc is not a refinement"), out);
		assertTrue(out.contains("Abstraction of Shop_r contains INCLUDES-like clauses"), out);
		assertTrue(out.contains("Machine refined by Orphan does not exist in the project"), out);
		assertTrue(out.contains("Component Acc_r_fwr already exists in the current project"), out);
	}

	@Test
	void poWritesTheProofObligationMachine() throws Exception
	{
		String out = s.run(LOAD + "po Acc\npo Acc_r\npo Acc_i\nscl");
		String po = s.read("Acc_po.mch");
		// The first obligation starts with deposit's precondition, and the text ends with the
		// invariant of Acc.
		assertTrue(po.contains("ASSERTIONS\n\n    (\n        aa : NAT & \n        total + aa <= limit\n    )\n     => \n"), po);
		assertTrue(po.endsWith("    (\n        total : NAT & \n        total <= limit & \n        lastd : NAT\n    )\n\n\nEND\n"), po);
		assertFalse(po.contains("OPERATIONS"), po);
		assertTrue(out.contains("Component Acc_r is a refinement"), out);
		assertTrue(out.contains("Component Acc_i is an implementation"), out);
		// Only Acc is accepted, so the new machine takes number 7.
		assertTrue(out.contains("7. Acc_po.mch : Acc_po\n"), out);
		s.assertLoads("Acc_po.mch");
	}

	@Test
	void poRefusesAMachineThatSees() throws Exception
	{
		s.write("Viewer.mch", "MACHINE Viewer SEES Acc VARIABLES vv INVARIANT vv : NAT INITIALISATION vv := 0 END\n");
		String out = s.run(LOAD + "af Viewer.mch\npo Viewer\nscl");
		// A machine with SEES is refused, nothing is written, and the listing stops at the seventh
		// entry.
		assertTrue(out.contains("Component does not fit restrictions of the command"), out);
		assertTrue(out.contains("7. Viewer.mch : Viewer\n") && !out.contains("8. "), out);
	}
}
