/*
 * Models sequential composition of two substitutions, left member first, then right. Each
 * transformation builds a new sequence from the transformed members. Convertir is the central
 * rewrite. It converts both members, then drops an identity member or merges two multiple
 * assignments into one. Otherwise it pushes the sequence inside a precondition, selection, bounded
 * choice or local VAR, first through ConvertirGauche and then through ConvertirDroite. CalculerWP
 * chains weakest preconditions right to left, while Afficher and ConstruireNoeud emit the two
 * members in order.
 */
package bob.substitution;

import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TSubSequence extends TSubstitution {
  // ************************************************
  // Composants
  // ************************************************
  private TSubstitution MembreGauche;
  private TSubstitution MembreDroite;

  // ************************************************
  // Constructeurs
  // ************************************************
  public TSubSequence(TSubstitution gauche, TSubstitution droite) {
    // Every sequence is flagged primitive, whatever its members are.
    Primitive = true;
    MembreGauche = gauche;
    MembreDroite = droite;
  };

  public TSubstitution DonnerMembreGauche() {
    return MembreGauche;
  }

  public TSubstitution DonnerMembreDroite() {
    return MembreDroite;
  }

  public TElementB Dupliquer() {
    // Both members are duplicated and wrapped in a fresh sequence.
    return new TSubSequence((TSubstitution) MembreGauche.Dupliquer(), (TSubstitution) MembreDroite.Dupliquer());
  }

  @Override
  public TSubstitution RemplacerAppelOp() {
    return new TSubSequence(MembreGauche.RemplacerAppelOp(), MembreDroite.RemplacerAppelOp());
  }

  @Override
	public TSubstitution TraiterAssertSansRenommage(Vector<TExprIdentificateur> ClasseUtilisees, Vector<TPredicat> PreconditionUtilisees) {
		// Both calls receive the same two vectors, left member first, so whatever the left call
		// puts in them is already there when the right member is processed.
		return new TSubSequence(MembreGauche.TraiterAssertSansRenommage(ClasseUtilisees,
        PreconditionUtilisees), MembreDroite.TraiterAssertSansRenommage(ClasseUtilisees, PreconditionUtilisees));
	}

  @Override
	public TSubstitution Simplifier() {
		return new TSubSequence(MembreGauche.Simplifier(), MembreDroite.Simplifier());
	}

  @Override
  public boolean EstSubMachine() {
    return false;
  }

  public Vector<TExprIdentificateur> ListeDesNomsLibres() {
    // The sequence binds no name itself, so its free names are just the merge of both members'
    // free names.
    return Util.FusionnerVecteurs(MembreGauche.ListeDesNomsLibres(), MembreDroite.ListeDesNomsLibres());
  }

  public TElementB Remplacer(TExprIdentificateur idf, TExpression expr) {
		TSubstitution gauche, droite;

    // A member is rewritten only when idf is free in it; otherwise it is duplicated unchanged.
    if (Util.ContientId(idf, MembreGauche.ListeDesNomsLibres()))
			gauche = (TSubstitution) MembreGauche.Remplacer(idf, expr);
		else
			gauche = (TSubstitution) MembreGauche.Dupliquer();

    if (Util.ContientId(idf, MembreDroite.ListeDesNomsLibres()))
			droite = (TSubstitution) MembreDroite.Remplacer(idf, expr);
		else
			droite = (TSubstitution) MembreDroite.Dupliquer();
			
		return new TSubSequence(gauche, droite);
	}

  /**
   * Distributes the sequence over the left member's structure. PRE P THEN S END ; T becomes PRE P
   * THEN (S ; T) END, and a primitive SELECT is handled likewise. CHOICE S1 OR S2 ; T becomes
   * CHOICE (S1 ; T) OR (S2 ; T), and VAR x IN S ; T becomes VAR x IN (S ; T). Each inner sequence
   * is converted again, so nested structures are pushed further down. Any other left member gives
   * a plain sequence of the two arguments, which are not copied.
   */
  public TSubstitution ConvertirGauche(TSubstitution sub1, TSubstitution sub2) {
		if (sub1 instanceof TSubPrecondition) {
			TSubSequence subAux = new TSubSequence((TSubstitution) ((TSubPrecondition) sub1).DonnerThen().Dupliquer(),
					(TSubstitution) sub2.Dupliquer());
			return new TSubPrecondition((TPredicat) ((TSubPrecondition) sub1).DonnerPre().Dupliquer(), subAux
					.Convertir());
		} else {
			if ((sub1 instanceof TSubSelection) && sub1.EstPrimitive()) {
				TSubSequence subAux = new TSubSequence((TSubstitution) ((TSubSelection) sub1).DonnerThen().Dupliquer(),
						(TSubstitution) sub2.Dupliquer());
				return new TSubSelection((TPredicat) ((TSubSelection) sub1).DonnerSelect().Dupliquer(), subAux
						.Convertir(), null);
			} else {
				if (sub1 instanceof TSubChoixBorne) {
					Vector substitutions = new Vector(1, 1);
					for (int i = 0; i < ((TSubChoixBorne) sub1).DonnerChoice().size(); i++) {
						TSubSequence subAux = new TSubSequence((TSubstitution) ((TSubChoixBorne) sub1)
								.DonnerChoice().elementAt(i).Dupliquer(), (TSubstitution) sub2.Dupliquer());
						substitutions.addElement(subAux.Convertir());
					}
					return new TSubChoixBorne(substitutions);
				} else {
					if (sub1 instanceof TSubVariableLocale) {
						TSubstitution substitution = (TSubstitution) ((TSubVariableLocale) sub1).DonnerIn()
								.Dupliquer();
						Vector identificateurs = new Vector(1, 1);
						for (int i = 0; i < ((TSubVariableLocale) sub1).DonnerVar().size(); i++) {
							TExprIdentificateur identificateur = (TExprIdentificateur) ((TSubVariableLocale) sub1)
									.DonnerVar().elementAt(i).Dupliquer();
							// A local name that is also free in sub2 is renamed to a name not free
							// there nor used in the VAR, so that moving sub2 inside the VAR does not
							// capture it.
							if (Util.ContientId(identificateur, sub2.ListeDesNomsLibres())) {
								// For VAR x IN S END ; T with x free in T, the fresh name is
								// substituted for x throughout the copied body S, while T keeps
								// its own x.
								identificateur = Util.DonneNomNonLibre(identificateur, Util.FusionnerVecteurs(sub2.ListeDesNomsLibres(),
										Util.FusionnerVecteurs(((TSubVariableLocale) sub1).DonnerVar(), substitution.ListeDesNomsLibres())));
								substitution = (TSubstitution) substitution.Remplacer(((TSubVariableLocale) sub1)
										.DonnerVar().elementAt(i), identificateur);
							}
							identificateurs.addElement(identificateur);
						}
						TSubSequence subAux = new TSubSequence((TSubstitution) substitution.Dupliquer(),
								(TSubstitution) sub2.Dupliquer());
						// The collected names, renamed ones included, are duplicated again into
						// the new VAR.
						return new TSubVariableLocale(Util.DupliquerListeExprId(identificateurs), subAux
								.Convertir());
					} else
						return new TSubSequence(sub1, sub2);
				}
			}
		}
	}

  /**
   * Mirror of ConvertirGauche for the right member. S ; PRE P THEN T END becomes PRE wp(S, P) THEN
   * (S ; T) END, because the predicate now comes before S and must be read through S's weakest
   * precondition. A primitive SELECT is lifted the same way, but only when the left member is an
   * assignment. CHOICE and VAR are distributed with sub1 copied into every branch.
   */
  public TSubstitution ConvertirDroite(TSubstitution sub1, TSubstitution sub2) {
		if (sub2 instanceof TSubPrecondition) {
			TSubSequence subAux = new TSubSequence((TSubstitution) sub1.Dupliquer(), (TSubstitution) ((TSubPrecondition) sub2)
					.DonnerThen().Dupliquer());
			return new TSubPrecondition(sub1.CalculerWP((TPredicat) ((TSubPrecondition) sub2).DonnerPre().Dupliquer()),
					subAux.Convertir());
		} else {
			if ((sub2 instanceof TSubSelection) && sub2.EstPrimitive() && (sub1 instanceof TSubDevientEgal)) {
				TSubSequence subAux = new TSubSequence((TSubstitution) sub1.Dupliquer(), (TSubstitution) ((TSubSelection) sub2)
						.DonnerThen().Dupliquer());
				return new TSubSelection(sub1.CalculerWP((TPredicat) ((TSubSelection) sub2).DonnerSelect().Dupliquer()),
						subAux.Convertir(), null);
			} else {
				if (sub2 instanceof TSubChoixBorne) {
					Vector substitutions = new Vector(1, 1);
					for (int i = 0; i < ((TSubChoixBorne) sub2).DonnerChoice().size(); i++) {
						TSubSequence subAux = new TSubSequence((TSubstitution) sub1.Dupliquer(), (TSubstitution) ((TSubChoixBorne) sub2)
								.DonnerChoice().elementAt(i).Dupliquer());
						substitutions.addElement(subAux.Convertir());
					}
					return new TSubChoixBorne(substitutions);
				} else {
					if (sub2 instanceof TSubVariableLocale) {
						TSubstitution substitution = (TSubstitution) ((TSubVariableLocale) sub2).DonnerIn()
								.Dupliquer();
						Vector identificateurs = new Vector(1, 1);
						for (int i = 0; i < ((TSubVariableLocale) sub2).DonnerVar().size(); i++) {
							TExprIdentificateur identificateur = (TExprIdentificateur) ((TSubVariableLocale) sub2)
									.DonnerVar().elementAt(i).Dupliquer();
							// Local names are renamed, to names that neither sub1 nor the VAR uses,
							// when sub1 uses them freely, so that sub1 is not captured when it moves
							// inside the VAR.
							if (Util.ContientId(identificateur, sub1.ListeDesNomsLibres())) {
								identificateur = Util.DonneNomNonLibre(identificateur, Util.FusionnerVecteurs(sub1.ListeDesNomsLibres(),
										Util.FusionnerVecteurs(((TSubVariableLocale) sub2).DonnerVar(), substitution.ListeDesNomsLibres())));
								// Only the copied VAR body is renamed; sub1 itself is copied
								// unchanged below.
								substitution = (TSubstitution) substitution.Remplacer(((TSubVariableLocale) sub2)
										.DonnerVar().elementAt(i), identificateur);
							}
							identificateurs.addElement(identificateur);
						}
						TSubSequence subAux = new TSubSequence((TSubstitution) sub1.Dupliquer(),
								(TSubstitution) substitution.Dupliquer());
						return new TSubVariableLocale(Util.DupliquerListeExprId(identificateurs), subAux
								.Convertir());
					} else
						return new TSubSequence(sub1, sub2);
				}
			}
		}
	}

  public TSubstitution Convertir() {
    TSubstitution substitution;
    // Members are normalised first, so the tests below inspect converted forms, not the stored
    // members.
    TSubstitution sub1 = MembreGauche.Convertir();
    TSubstitution sub2 = MembreDroite.Convertir();

    // An identity on either side is dropped, so that skip ; T yields a copy of T.
    if (sub1 instanceof TSubIdentite)
			return (TSubstitution) sub2.Dupliquer();
		else {
			if (sub2 instanceof TSubIdentite)
				return (TSubstitution) sub1.Dupliquer();
			else {
				// Two multiple assignments merge into one. For x, y := a, b ; y := x + 1, G1 = [x,
				// y], D1 = [a, b] and G2 = [y], and D2 becomes [a + 1]. x is not reassigned and
				// keeps a, so the result is x, y := a, a + 1.
				if ((sub1 instanceof TSubDevientEgal) && (sub2 instanceof TSubDevientEgal)) {
					int taille1 = ((TSubDevientEgal) sub1).DonnerMembreGauche().size();
					int taille2 = ((TSubDevientEgal) sub2).DonnerMembreGauche().size();
					Vector gauches = new Vector(1, 1);
					Vector droites = new Vector(1, 1);
					Vector G1 = new Vector(taille1);
					Vector D1 = new Vector(taille1);
					Vector G2 = new Vector(taille2);
					Vector D2 = new Vector(taille2);
					G1 = Util.DupliquerListeExpr(((TSubDevientEgal) sub1).DonnerMembreGauche());
					D1 = Util.DupliquerListeExpr(((TSubDevientEgal) sub1).DonnerMembreDroite());
					G2 = Util.DupliquerListeExpr(((TSubDevientEgal) sub2).DonnerMembreGauche());
					D2 = new Vector(1, 1);

					// Each right-hand side of the second assignment has the first assignment's
					// variables replaced by their values all at once, so a value is not rewritten
					// again, and a compound value is parenthesised.
					for (int i = 0; i < taille2; i++) {
						TExpression expr = (TExpression) ((TSubDevientEgal) sub2).DonnerMembreDroite()
								.elementAt(i).Dupliquer();
						expr = (TExpression) expr.RemplacerMultiple(G1, D1);
						D2.addElement(expr);
					}

					Vector G3 = new Vector(1, 1);
					// G3 holds the second assignment's targets as identifiers so that ContientId
					// can test membership; a target that is not an identifier makes the cast
					// throw.
					for (int i = 0; i < taille2; i++) {
						G3.addElement((TExprIdentificateur) G2.elementAt(i));
					}

					// Pairs of the first assignment whose variable the second one overwrites are
					// dropped, since the later value wins.
					for (int i = 0; i < taille1; i++) {
						if (!Util.ContientId((TExprIdentificateur) G1.elementAt(i), G3)) {
							gauches.addElement((TExpression) ((TExpression) G1.elementAt(i)).Dupliquer());
							droites.addElement((TExpression) ((TExpression) D1.elementAt(i)).Dupliquer());
						}
					}

					// The second assignment's pairs come last, using the rewritten right sides in
					// D2.
					for (int i = 0; i < taille2; i++) {
						gauches.addElement((TExpression) ((TExpression) G2.elementAt(i)).Dupliquer());
						droites.addElement((TExpression) ((TExpression) D2.elementAt(i)).Dupliquer());
					}
					return new TSubDevientEgal(gauches, droites);
				} else {
					// The sequence is pushed into the left member first. If the result is still a
					// plain sequence, no left case applied, and the right member gets the same
					// treatment. Otherwise the new structure is converted once more.
					substitution = ConvertirGauche(sub1, sub2);

					if (substitution instanceof TSubSequence)
						return ConvertirDroite(((TSubSequence) substitution).DonnerMembreGauche(),
								((TSubSequence) substitution).DonnerMembreDroite());
					else
						return substitution.Convertir();
				}
			}
		}
	}

  public TPredicat CalculerWP(TPredicat post) {
    // wp(S ; T, Q) = wp(S, wp(T, Q)), so the right member is applied first to a copy of post, and
    // the left member is then applied to that result.
    return (MembreGauche.CalculerWP(MembreDroite.CalculerWP((TPredicat) post.Dupliquer())));
  }

  public void Afficher(Writer fp)
    throws IOException, FileNotFoundException {
    MembreGauche.Afficher(fp);
    // The plain form puts a newline after the separator, so each member starts on its own line.
    fp.write(";\n");
    MembreDroite.Afficher(fp);
  }

  public void Afficher(Writer fp, int noc)
    throws IOException, FileNotFoundException {
    MembreGauche.Afficher(fp, noc);
    // This variant keeps both members on one line and passes noc unchanged to each.
    fp.write(" ;");
    MembreDroite.Afficher(fp, noc);
  }

  //****************************************************
  // Creation des noeuds
  //****************************************************
  
  public Noeud ConstruireNoeud() {
    // The node is named "Sequence" and gets exactly two children, left member then right.
    Noeud root = new Noeud();

    root.setNodeName("Sequence");

    root.addChild(MembreGauche.ConstruireNoeud());
    root.addChild(MembreDroite.ConstruireNoeud());

    return root;
  }
}
