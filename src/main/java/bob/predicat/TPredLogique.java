/*
 * Represents a logical predicate node that joins one or two sub-predicates with a TOpLogique
 * operator; a negation keeps only its right member and leaves the left one null. Simplifier first
 * simplifies the members recursively. SimplifierSimple then folds the VRAI/FAUX constants and
 * syntactically equal members, and hands negations to SimplifierNON, which pushes the NON inward.
 * Whenever a rewrite places a non-negation logical node as an operand, EstaParentheser has it
 * wrapped in a TPredParenthese so that the grouping survives printing. The class also splits
 * conjunctions into a list and rebuilds them, collects free names, substitutes identifiers, and
 * writes the predicate as text or as a Noeud tree.
 */
package bob.predicat;

import bob.constantes.TOpLogique;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TPredLogique extends TPredicat
{
    /**
     * Every method branches on this value, and NON marks the unary form.
     */
    private TOpLogique Operateur;

    /**
     * Null for NON; Simplifier, Remplacer and ListeDesNomsLibres test this null rather than the
     * operator.
     */
    private TPredicat MembreGauche;
    private TPredicat MembreDroite;

    /**
     * Les seuls opérateurs qui ont un opérateur gauche nul sont ceux de
     * négation.
     */

    public TPredLogique(TOpLogique Op, TPredicat OpGauche, TPredicat OpDroite)
    {
	this.Operateur = Op;
	this.MembreGauche = OpGauche;
	this.MembreDroite = OpDroite;
    }

    public TOpLogique DonnerOperateur()
    {
	return this.Operateur;
    }

    public TPredicat DonnerMembreGauche()
    {
	return this.MembreGauche;
    }

    public TPredicat DonnerMembreDroite()
    {
	return this.MembreDroite;
    }

    public TElementB Dupliquer()
    {
	// The left member of a negation is null and cannot be duplicated, so only the right member is
	// copied.
	if (this.Operateur == TOpLogique.NON)
	    return new TPredLogique(this.Operateur, (TPredicat) null, (TPredicat) this.MembreDroite.Dupliquer());

	return new TPredLogique(this.Operateur,
				(TPredicat) this.MembreGauche.Dupliquer(),
				(TPredicat) this.MembreDroite.Dupliquer());
    }

    /**
     * True only for a logical node other than a negation, that is, a binary form whose grouping
     * would be lost when it is nested as an operand; a null argument gives false.
     */
    private boolean EstaParentheser(TPredicat Pred)
    {
	if (Pred instanceof TPredLogique)
	    if (((TPredLogique) Pred).DonnerOperateur() != TOpLogique.NON)
		return true;

	return false;
    }

    /**
     * Returns a predicate equivalent to the negation of this node. For NON the double negation
     * cancels, and the inner member is returned, parenthesised if it is binary. For ET, IMPLIQUE
     * and OU the NON is pushed inward. Any other operator yields not(this) unchanged.
     */
    private TPredicat SimplifierNON()
    {
	if (this.DonnerOperateur() == TOpLogique.NON) {
	    if (this.EstaParentheser(this.DonnerMembreDroite()))
		return new TPredParenthese(this.DonnerMembreDroite());
	    return this.DonnerMembreDroite();
	}

	TPredLogique Res = null;

	// Built before the operator is tested: it is the negated right member, shared by the ET,
	// IMPLIQUE and OU cases and left unused otherwise.
	TPredicat Pred = new TPredLogique(TOpLogique.NON, null,
					  this.MembreDroite).Simplifier();

	if (this.EstaParentheser(Pred))
	    Pred = new TPredParenthese(Pred);

	// not(A & B) is rewritten as A => not B.
	if (this.DonnerOperateur() == TOpLogique.ET) {
	    TPredicat P1 = this.MembreGauche;
	    if (this.EstaParentheser(P1))
		P1 = new TPredParenthese(P1);
	    Res = new TPredLogique(TOpLogique.IMPLIQUE, P1, Pred);
	}
	// not(A => B) is rewritten as A & not B.
	if (this.DonnerOperateur() == TOpLogique.IMPLIQUE) {
	    TPredicat P1 = this.MembreGauche;
	    if (this.EstaParentheser(P1))
		P1 = new TPredParenthese(P1);
	    Res = new TPredLogique(TOpLogique.ET, P1, Pred);
	}
	// not(A or B) is rewritten as not A & not B, with each negation simplified and parenthesised
	// if it stays binary.
	if (this.DonnerOperateur() == TOpLogique.OU) {
	    TPredicat Gauche = new TPredLogique(TOpLogique.NON,
						null, this.MembreGauche).Simplifier();
	    if (this.EstaParentheser(Gauche))
		Gauche = new TPredParenthese(Gauche);

	    Res = new TPredLogique(TOpLogique.ET,
				   Gauche,
				   Pred);
	}

	if (Res != null) {
	    // The rewrite may expose constants, for example A => VRAI, which SimplifierSimple reduces
	    // to VRAI; a result that is still binary is parenthesised so that it stays one operand.
	    TPredicat Simp = Res.SimplifierSimple();
	    if (this.EstaParentheser(Simp))
		return new TPredParenthese(Simp);
	    return Simp;
	} else
	    return new TPredLogique(TOpLogique.NON, null, this);

    }

    /**
     * le contrat de cette méthode est la fourniture d'un prédicat syntaxiquement
     * plus simplifié au travers d'équivalence logique...
     */

    private TPredicat SimplifierSimple()
    {

	//Par défaut on compte le prédicat lui-même comme étant sa propre
	//simplification
	TPredicat Pred = (TPredicat) this.Dupliquer();
	//une clause pour chacun des opérateurs.

	if (Operateur == TOpLogique.ET) {
	    // Constants are compared by reference, so only the shared TPredConst.VRAI and FAUX
	    // instances are recognised. Each branch tries its rules in order and keeps the first
	    // match, for example VRAI & P gives P, P & FAUX gives FAUX and P & P gives P. Matched
	    // results reuse members of this node instead of copying them.
	    if (this.MembreGauche == TPredConst.VRAI)
		Pred = this.MembreDroite;
	    else if (this.MembreGauche == TPredConst.FAUX)
		Pred = TPredConst.FAUX;
	    else if (this.MembreDroite == TPredConst.VRAI)
		Pred = this.MembreGauche;
	    else if (this.MembreDroite == TPredConst.FAUX)
		Pred = TPredConst.FAUX;
	    else if (this.MembreDroite.EstSyntaxEgal(this.MembreGauche))
		Pred = this.MembreDroite;
	} else if (Operateur == TOpLogique.OU) {
	    // Dual of the ET rules: VRAI absorbs and FAUX is neutral, so FAUX or P gives P and P or
	    // VRAI gives VRAI.
	    if (this.MembreGauche == TPredConst.VRAI)
		Pred = TPredConst.VRAI;
	    else if (this.MembreGauche == TPredConst.FAUX)
		Pred = this.MembreDroite;
	    else if (this.MembreDroite == TPredConst.VRAI)
		Pred = TPredConst.VRAI;
	    else if (this.MembreDroite == TPredConst.FAUX)
		Pred = this.MembreGauche;
	    else if (this.MembreDroite.EstSyntaxEgal(this.MembreGauche))
		Pred = this.MembreDroite;
	} else if (Operateur == TOpLogique.EQUIVALENT) {
	    // VRAI <=> P gives P, FAUX <=> P gives the simplified not P, and P <=> P gives VRAI.
	    if (this.MembreGauche == TPredConst.VRAI)
		Pred = this.MembreDroite;
	    else if (this.MembreGauche == TPredConst.FAUX)
		Pred = new TPredLogique(TOpLogique.NON, null, this.MembreDroite).SimplifierSimple();
	    else if (this.MembreDroite == TPredConst.VRAI)
		Pred = this.MembreGauche;
	    else if (this.MembreDroite == TPredConst.FAUX)
		Pred = new TPredLogique(TOpLogique.NON, null, this.MembreGauche).SimplifierSimple();
	    else if (this.MembreDroite.EstSyntaxEgal(this.MembreGauche))
		Pred = TPredConst.VRAI;
	} else if (Operateur == TOpLogique.IMPLIQUE) {
	    // VRAI => P gives a copy of P; FAUX => P and P => VRAI give VRAI; P => FAUX gives not P; P
	    // => P gives VRAI.
	    if (this.MembreGauche == TPredConst.VRAI)
		Pred = (TPredicat) this.MembreDroite.Dupliquer();
	    else if (this.MembreGauche == TPredConst.FAUX)
		Pred = TPredConst.VRAI;
	    else if (this.MembreDroite == TPredConst.VRAI)
		Pred = TPredConst.VRAI;
	    else if (this.MembreDroite == TPredConst.FAUX)
		Pred = new TPredLogique(TOpLogique.NON, null, this.MembreGauche).SimplifierSimple();
	    else if (this.MembreDroite.EstSyntaxEgal(this.MembreGauche))
		Pred = TPredConst.VRAI;
	} else if (Operateur == TOpLogique.NON) {
	    // not VRAI and not FAUX swap. A logical member is negated through SimplifierNON. A
	    // parenthesised member is unwrapped and its negation is simplified again. Any other member
	    // keeps the copied not(P).
	    if (this.MembreDroite == TPredConst.VRAI)
		Pred = TPredConst.FAUX;
	    else if (this.MembreDroite == TPredConst.FAUX)
		Pred = TPredConst.VRAI;

	    else if (this.MembreDroite instanceof TPredLogique) {
		Pred = ((TPredLogique) this.MembreDroite).SimplifierNON();
	    } else if (this.MembreDroite instanceof TPredParenthese) {
		TPredicat P = ((TPredParenthese) this.MembreDroite).DonnerPredicat();
		Pred = new TPredLogique(TOpLogique.NON, null,
					P).SimplifierSimple();
	    }

	}

	return Pred;
    }

    /**
     * le contrat de cette méthode est la fourniture d'un prédicat syntaxiquement
     * plus simplifié au travers d'équivalence logique...
     */

    public TPredicat Simplifier()
    {
	TPredLogique Pred;
	// The members are simplified bottom-up into a fresh node before SimplifierSimple works on this
	// level, so the rules see constants produced lower down; a null left member means a negation.
	if (this.MembreGauche == null)
	    Pred = new TPredLogique(this.Operateur, null,
				    this.MembreDroite.Simplifier());
	else
	    Pred = new TPredLogique(this.Operateur, this.MembreGauche.Simplifier(),
				    this.MembreDroite.Simplifier());
	return Pred.SimplifierSimple();
    }

    /**
     * Two logical nodes are equal when they share the operator and their members compare equal
     * recursively; for NON only the right members are compared. Any other predicate class gives
     * false.
     */
    public boolean EstSyntaxEgal(TPredicat Pred)
    {
	if (Pred instanceof TPredLogique)
	{
	    TPredLogique PL = (TPredLogique) Pred;
	    if (this.Operateur == PL.DonnerOperateur())
	    {
		if (this.Operateur == TOpLogique.NON)
		    return this.MembreDroite.EstSyntaxEgal(PL.DonnerMembreDroite());
		else if (this.MembreGauche.EstSyntaxEgal(PL.DonnerMembreGauche()))
		    return this.MembreDroite.EstSyntaxEgal(PL.DonnerMembreDroite());
		else
		    return false;
	    }
	    else
		return false;
	}
	else
	    return false;
    }

    /**
     * Flattens nested ET nodes into their conjuncts from left to right, so (A & B) & C gives [A,
     * B, C]. A non-ET node gives a one-element list holding a copy of itself. Non-logical members
     * are added as they are, not copied, and a parenthesised conjunction stays one element because
     * only TPredLogique members are split.
     */
    public Vector<TPredicat> DecomposerET()
    {
	Vector<TPredicat> V = new Vector<TPredicat>();

	if (this.Operateur != TOpLogique.ET)
	{
	    if (this != null)
	    {
		V.addElement((TPredicat) this.Dupliquer());
		return V;
	    }
	    else
		return null;
	}

	//Ici on sait qu'on a une conjonction!
	Vector<TPredicat> Pred1 = new Vector<TPredicat>();
	Vector<TPredicat> Pred2 = new Vector<TPredicat>();

	TPredicat PG = this.DonnerMembreGauche();
	TPredicat PD = this.DonnerMembreDroite();

	if (!(PG instanceof TPredLogique))
	    Pred1.addElement(PG);
	else
	    Pred1 = ((TPredLogique) PG).DecomposerET();

	if (!(PD instanceof TPredLogique))
	    Pred2.addElement(PD);
	else
	    Pred2 = ((TPredLogique) PD).DecomposerET();

	//on met tout dans V.
	for (int i = 0; i < Pred1.size(); i++)
	    V.addElement(Pred1.elementAt(i));

	for (int i = 0; i < Pred2.size(); i++)
	    V.addElement(Pred2.elementAt(i));

	return V;
    }

    /**
     * Reverses DecomposerET: each element is parenthesised and folded from the left, so [A, B, C]
     * builds ((A) & (B)) & (C) before Simplifier reduces it. A null or empty list gives null.
     */
    public static TPredicat RecomposerET(Vector<TPredicat> Vec)
    {

	if ((Vec == null) || (Vec.size() == 0))
	    return null;

	TPredicat P = new TPredParenthese(Vec.elementAt(0));

	for (int i = 1; i < Vec.size(); i++)
	    P = new TPredLogique(TOpLogique.ET, P,
				 new TPredParenthese(Vec.elementAt(i)));

	return P.Simplifier();
    }

    //
    //LES TRAITEMENTS CUSTOM
    //--------------------------------------------------------------------------
    /**
     * Pour le prédicat en lui-même, son moyen de déterminer les noms libres.
     * @return Vector& les noms libres.
     */
    public Vector<TExprIdentificateur> ListeDesNomsLibres()
    {
	// A negation has only its right member; otherwise the two lists are merged with
	// Util.FusionnerVecteurs.
	if (this.MembreGauche == null)
	    return this.MembreDroite.ListeDesNomsLibres();
	return Util.FusionnerVecteurs(this.MembreGauche.ListeDesNomsLibres(),
				      this.MembreDroite.ListeDesNomsLibres());
    }

    /**
     * @param Ex1 remplacement de Ex1 (pour les ids), renvoie une expression, à
     * prendre en charge par le programmeur appelant.
     * @param Ex2 Remplacement par la nouvelle valeur (pour les expressions).
     * @return Un nouveau prédicat avec des remplacements.
     */
    public TElementB Remplacer(TExprIdentificateur Ex1, TExpression Ex2)
    {

	// A member is rewritten only when Ex1 is among its free names and is copied otherwise, so the
	// result shares no member with this node; a null left member stays null.
	TPredicat Gauche = this.MembreGauche;
	TPredicat Droite = this.MembreDroite;

	//Attention, on peut avoir gauche = null si on a that not a...
	if (Gauche != null)
	    if (Util.ContientId(Ex1, this.MembreGauche.ListeDesNomsLibres()))
		Gauche = (TPredicat) this.MembreGauche.Remplacer(Ex1, Ex2);
	    else
		Gauche = (TPredicat) this.MembreGauche.Dupliquer(); //on garantit
	//de toute manière
	//d'avoir un doublon

	if (Util.ContientId(Ex1, this.MembreDroite.ListeDesNomsLibres()))
	    Droite = (TPredicat) this.MembreDroite.Remplacer(Ex1, Ex2);
	else
	    Droite = (TPredicat) this.MembreDroite.Dupliquer();
	return new TPredLogique(this.Operateur, Gauche, Droite);
    }

    /**
     * @param RW & Le flux de sortie. Construit manuellement l'abstract syntax
     * de B.
     */
    public void Afficher(Writer RW) throws IOException, FileNotFoundException
    {

	// A negation prints the operator followed by its member in parentheses. A binary node prints
	// the left member, the operator, then a newline and two spaces before the right member.
	if (this.Operateur == TOpLogique.NON) {
	    this.Operateur.Afficher(RW);
	    RW.write("(");
	    this.MembreDroite.Afficher(RW);
	    RW.write(")");
	} else {
	    this.MembreGauche.Afficher(RW);
	    this.Operateur.Afficher(RW);
	    RW.write("\n  ");
	    this.MembreDroite.Afficher(RW);
	}
    }

    /**
     * @param RW & Le flux de sortie
     * @param Niv l'indentation.
     */
    public void Afficher(Writer RW, int Niv) throws IOException, FileNotFoundException
    {

	// Here only the not( prefix gets the indentation Niv; the negated member is written with the
	// unindented Afficher.
	if (this.Operateur == TOpLogique.NON) {
	    RW.write(Util.Tabuler(Niv));
	    RW.write("not(");
	    this.MembreDroite.Afficher(RW);
	    RW.write(")");
	} else if (this.Operateur == TOpLogique.ET) {
	    this.MembreGauche.Afficher(RW, Niv);
	    this.Operateur.Afficher(RW);
	    RW.write("\n");
	    this.MembreDroite.Afficher(RW, Niv);
	} else if (this.Operateur == TOpLogique.OU) {
	    this.MembreGauche.Afficher(RW, Niv);
	    this.Operateur.Afficher(RW);
	    RW.write("\n");
	    this.MembreDroite.Afficher(RW, Niv);
	} else if ((this.Operateur == TOpLogique.IMPLIQUE) ||
		(this.Operateur == TOpLogique.EQUIVALENT)) {
	    // The implication or equivalence sign sits on its own line, indented to Niv, between the
	    // two members.
	    this.MembreGauche.Afficher(RW, Niv);
	    RW.write("\n");
	    RW.write(Util.Tabuler(Niv));
	    this.Operateur.Afficher(RW);
	    RW.write("\n");
	    this.MembreDroite.Afficher(RW, Niv);
	} else {
	    // Fallback for any other operator: both members go on one line, and the right one is
	    // written without indentation.
	    this.MembreGauche.Afficher(RW, Niv);
	    this.Operateur.Afficher(RW);
	    this.MembreDroite.Afficher(RW);
	}
    }

    public Noeud ConstruireNoeud()
    {
	// The operator sets the node name and its children: two children for the binary operators and
	// one for Not. An operator outside these five leaves an unnamed node with no children.
	Noeud N = new Noeud();

	if (this.Operateur == TOpLogique.ET) {
	    N.setNodeName("And");
	    N.addChild(this.MembreGauche.ConstruireNoeud());
	    N.addChild(this.MembreDroite.ConstruireNoeud());
	} else if (this.Operateur == TOpLogique.OU) {
	    N.setNodeName("Or");
	    N.addChild(this.MembreGauche.ConstruireNoeud());
	    N.addChild(this.MembreDroite.ConstruireNoeud());
	} else if (this.Operateur == TOpLogique.NON) {
	    N.setNodeName("Not");
	    N.addChild(this.MembreDroite.ConstruireNoeud());
	} else if (this.Operateur == TOpLogique.IMPLIQUE) {
	    N.setNodeName("Implication");
	    N.addChild(this.MembreGauche.ConstruireNoeud());
	    N.addChild(this.MembreDroite.ConstruireNoeud());
	} else if (this.Operateur == TOpLogique.EQUIVALENT) {
	    N.setNodeName("Equivalence");
	    N.addChild(this.MembreGauche.ConstruireNoeud());
	    N.addChild(this.MembreDroite.ConstruireNoeud());
	}

	return N;

    }
}
