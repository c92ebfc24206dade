/*
 * Represents the application of one expression to one argument, such as f(x), as a node of the
 * expression tree. Duplication, simplification, syntactic comparison, free-name collection,
 * substitution, printing and parse-node construction all recurse into the function part and the
 * argument part. The copying operations build a new node from the results rather than editing this
 * one. ConstruireNoeud turns well-known operator names into dedicated parser nodes and everything
 * else into a generic call node.
 */
package bob.expression;

import bob.elementB.TElementB;
import bob.elementB.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TExprEvalFonc extends TExpression
{
	/**
	 * Expression being applied; it can be any expression, not only an identifier, which is why
	 * ConstruireNoeud tests its type before reading a name.
	 */
	private TExpression Fonction;
	private TExpression Argument;
	/**
	 * Stores both references as given, without copying them.
	 */
	public TExprEvalFonc(TExpression f, TExpression a)
	{
		Fonction = f;
		Argument = a;
	}
	//----------------------------------------------------------
	public TElementB Dupliquer()
	{
		// Deep copy: both sub-expressions are duplicated, so edits to the copy never reach this
		// node.
		return new TExprEvalFonc(
			(TExpression)Fonction.Dupliquer(), 
			(TExpression)Argument.Dupliquer()
		);
	}
	//----------------------------------------------------------
	public TExpression DonnerFonction()
	{
		return Fonction;
	}
	//----------------------------------------------------------
	public TExpression DonnerArgument()
	{
		return Argument;
	}
	//----------------------------------------------------------
	public TExpression Simplifier()
	{
		// Simplification happens only inside the two parts; the application itself is never
		// reduced, so the result is always a new TExprEvalFonc.
		return new TExprEvalFonc(Fonction.Simplifier(), Argument.Simplifier());
	}
	//----------------------------------------------------------
	public boolean EstSyntaxEgal(TExpression autre)
	{
		// Structural equality: the other expression must also be an application, and both parts
		// must be syntactically equal; the arguments are compared only when the functions already
		// match.
		if (autre instanceof TExprEvalFonc)
		{
			TExprEvalFonc f = (TExprEvalFonc)autre;
			if (Fonction.EstSyntaxEgal(f.DonnerFonction()))
				return Argument.EstSyntaxEgal(f.DonnerArgument());
			else
				return false;
		}
		else
			return false;
	}
	//----------------------------------------------------------
	public Vector<TExprIdentificateur> ListeDesNomsLibres()
	{
		// Free names of the application are those of the function part and of the argument part,
		// combined by Util.FusionnerVecteurs with the function's names passed first.
		return Util.FusionnerVecteurs(
			Fonction.ListeDesNomsLibres(),
			Argument.ListeDesNomsLibres()
		);
	}
	//----------------------------------------------------------
	public TElementB Remplacer(TExprIdentificateur ident, TExpression valeur)
	{
		TExpression exprArg;
		// Each part is rewritten only when Util.ContientId finds ident among its free names,
		// otherwise it is duplicated, so the new node shares no sub-tree with this one. For f(y)
		// with ident y and valeur 3, the argument becomes 3 and f is copied, giving f(3).
		if (Util.ContientId(ident, Argument.ListeDesNomsLibres()))
			exprArg = (TExpression)Argument.Remplacer(ident, valeur);
		else
			exprArg = (TExpression)Argument.Dupliquer();

		TExpression exprFonc;
		if (Util.ContientId(ident, Fonction.ListeDesNomsLibres()))
			exprFonc = (TExpression)Fonction.Remplacer(ident, valeur);
		else
			exprFonc = (TExpression)Fonction.Dupliquer();

		return new TExprEvalFonc(exprFonc, exprArg);
	}
	//----------------------------------------------------------
	public void Afficher(Writer ecrivain) throws IOException, FileNotFoundException
	{
		// Prints the function immediately followed by the parenthesised argument, e.g. succ(n),
		// with no space inserted.
		Fonction.Afficher(ecrivain);
		ecrivain.write("(");
		Argument.Afficher(ecrivain);
		ecrivain.write(")");
	}
	//----------------------------------------------------------
	public Noeud ConstruireNoeud() {
		// The node name is chosen from the function's full name as returned by DonnerNom, so a
		// numbered name such as succ$1 matches none of the listed operators.
		Noeud arbre = new Noeud();
		if (Fonction instanceof TExprIdentificateur){
			// Recognised operators (succ, pred, POW, dom, seq and the rest below) get a dedicated
			// node whose only child is the argument; the function itself is not added. E.g.
			// card(S) yields a Card node with the single child S.
			if (((TExprIdentificateur)Fonction).DonnerNom().equals("succ"))
				arbre.setNodeName("Succ");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("pred"))
					arbre.setNodeName("Pred");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("max"))
					arbre.setNodeName("Max");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("min"))
					arbre.setNodeName("Min");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("card"))
					arbre.setNodeName("Card");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("POW"))
					arbre.setNodeName("PowerSet");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("FIN"))
					arbre.setNodeName("FinitePowerSet");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("POW1"))
					arbre.setNodeName("NonEmptySubsets");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("FIN1"))
					arbre.setNodeName("NonEmptyFiniteSubsets");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("union"))
					arbre.setNodeName("UnionGeneralized");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("inter"))
					arbre.setNodeName("IntersectionGeneralized");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("id"))
					arbre.setNodeName("Identity");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("dom"))
					arbre.setNodeName("Domain");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("ran"))
					arbre.setNodeName("Range");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("closure"))
					arbre.setNodeName("Closure");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("closure1"))
					arbre.setNodeName("Closure1");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("fnc"))
					arbre.setNodeName("Fnc");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("rel"))
					arbre.setNodeName("Rel");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("seq"))
					arbre.setNodeName("Seq");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("seq1"))
					arbre.setNodeName("Seq1");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("iseq"))
					arbre.setNodeName("Iseq");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("iseq1"))
					arbre.setNodeName("Iseq1");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("perm"))
					arbre.setNodeName("Perm");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("size"))
					arbre.setNodeName("Size");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("first"))
					arbre.setNodeName("First");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("last"))
					arbre.setNodeName("Last");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("front"))
					arbre.setNodeName("Front");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("tail"))
					arbre.setNodeName("Tail");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("rev"))
					arbre.setNodeName("Rev");
			else if (((TExprIdentificateur)Fonction).DonnerNom().equals("conc"))
					arbre.setNodeName("Conc");
			else {
				
				// An identifier that is not a listed operator, like f in f(x), produces a
				// CallFunction node whose first child is the function node.
				arbre.setNodeName("CallFunction");
				arbre.addChild(Fonction.ConstruireNoeud());
			}
		}
		else {			
			// A function part that is not an identifier also uses CallFunction, since no operator
			// name can be read from it.
			arbre.setNodeName("CallFunction");
			arbre.addChild(Fonction.ConstruireNoeud());
		}
		// The argument node is always added last, so a CallFunction node has children in the order
		// function, argument.
		arbre.addChild(Argument.ConstruireNoeud());		
		return arbre;
	}
	//----------------------------------------------------------
}
