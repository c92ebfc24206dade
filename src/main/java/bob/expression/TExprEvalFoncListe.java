/*
 * Represents a function applied to a list of arguments, such as prj1(S, T). Each operation
 * recurses into the function and into every argument in list order. Dupliquer, Remplacer and
 * Simplifier return a new node built on a fresh argument vector instead of altering ListeArg.
 */
package bob.expression;

import bob.elementB.TElementB;
import bob.elementB.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TExprEvalFoncListe extends TExpression
{
	private TExpression Fonction;
	/**
	 * Arguments in call order; the vector passed to the constructor is kept as is, and
	 * DonnerListeArg returns that same vector.
	 */
	private Vector<TExpression> ListeArg;
	public TExprEvalFoncListe(TExpression f, Vector<TExpression> l)
	{
		Fonction = f;
		ListeArg = l;
	}
	//----------------------------------------------------------
	public TElementB Dupliquer()
	{
		Vector v = new Vector(1, 1);
		for (int i=0;i<ListeArg.size();i++)
			v.addElement((TExpression)ListeArg.elementAt(i).Dupliquer());
		
		return new TExprEvalFoncListe((TExpression)Fonction.Dupliquer(), v);
	}
	//----------------------------------------------------------
	public TExpression DonnerFonction()
	{
		return Fonction;
	}
	//----------------------------------------------------------
	public Vector<TExpression> DonnerListeArg()
	{
		return ListeArg;
	}
	//----------------------------------------------------------
	public Vector<TExprIdentificateur> ListeDesNomsLibres()
	{
		// Expects at least one argument, since the merge is seeded from element 0. Names from
		// later arguments are merged in order, and the function's names are merged last.
		Vector v = ListeArg.elementAt(0).ListeDesNomsLibres();
		for (int i=1; i<ListeArg.size(); i++)
		{
			Vector v2 = ListeArg.elementAt(i).ListeDesNomsLibres();
			v = Util.FusionnerVecteurs(v, v2);
		}
		return Util.FusionnerVecteurs(v, Fonction.ListeDesNomsLibres());
	}
	//----------------------------------------------------------
	public TElementB Remplacer(TExprIdentificateur id, TExpression expr)
	{
		Vector v = new Vector(1, 1);
		TExpression f = Fonction;
		for (int i=0; i<ListeArg.size(); i++)
		{
			// Same rule as the single-argument application: only arguments whose free names
			// include id are rewritten, and the others are duplicated.
			if (Util.ContientId(id, ListeArg.elementAt(i).ListeDesNomsLibres()))
				v.addElement((TExpression)ListeArg.elementAt(i).Remplacer(id, expr));
			else
				v.addElement((TExpression)ListeArg.elementAt(i).Dupliquer());
		}
		if (Util.ContientId(id, Fonction.ListeDesNomsLibres()))
			f = (TExpression)Fonction.Remplacer(id, expr);
		else
			f = (TExpression)Fonction.Dupliquer();
			
		return new TExprEvalFoncListe(f, v);
	}
	//----------------------------------------------------------
	public void Afficher(Writer ecrivain) throws IOException, FileNotFoundException
	{
		Fonction.Afficher(ecrivain);
		ecrivain.write("(");
		for (int i=0; i<ListeArg.size(); i++)
		{
			ListeArg.elementAt(i).Afficher(ecrivain);
			// The separator goes only between arguments, so the output is (a, b) with no trailing
			// comma.
			if (i+1!=ListeArg.size())
				ecrivain.write(", ");
		}
		ecrivain.write(")");
	}
	//----------------------------------------------------------
	public Noeud ConstruireNoeud() {

		Noeud arbre = new Noeud();
		// The function is cast to an identifier here, so this node expects a named function; only
		// prj1, prj2 and iterate set a node name.
		if (((TExprIdentificateur)Fonction).DonnerNom().equals("prj1"))
					arbre.setNodeName("Prj1");
		else if (((TExprIdentificateur)Fonction).DonnerNom().equals("prj2"))
				arbre.setNodeName("Prj2");
		else if (((TExprIdentificateur)Fonction).DonnerNom().equals("iterate"))
				arbre.setNodeName("Iterate");
		
		// All arguments go under one ListExpression child, e.g. prj1(S, T) yields a Prj1 node with
		// a single ListExpression child holding S and T.
		Noeud listeArgs = new Noeud();		
		listeArgs.setNodeName("ListExpression");

		for (int i=0; i<ListeArg.size(); i++) {
			listeArgs.addChild(ListeArg.elementAt(i).ConstruireNoeud());			
		}		
		arbre.addChild(listeArgs);
		return arbre;
	}
	//----------------------------------------------------------
	public TExpression Simplifier() {
		Vector v = new Vector();
		for (int i=0; i<ListeArg.size(); i++)
		{
			v.addElement(ListeArg.elementAt(i).Simplifier());
		}
		return new TExprEvalFoncListe(Fonction.Simplifier(), v);		
	}

}
