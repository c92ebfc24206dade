package bob.composant;

import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * La classe <code>TInstanceComp</code> implante une instance de composant : le nom d'un composant
 * et les parametres effectifs qui l'instancient. <br>
 * 
 * @see TExprIdentificateur
 * @see TEnteteComp
 * 
 */
public class TInstanceComp
{

	/**
	 * Le nom d'un composant deja modelise
	 */
	private TExprIdentificateur Name;
	/**
	 * Instanciation des parametres pour ce composant
	 */
	private Vector<TExpression> Param;

	/**
	 * Constructeur vide
	 */
	public TInstanceComp()
	{}

	/**
	 * Constructeur
	 */
	public TInstanceComp(TExprIdentificateur pName, Vector<TExpression> pParam)
	{
		Name = pName;
		Param = pParam;
	}

	/**
	 * Ranger le nom d'instance entrant
	 */
	public void RangerName(TExprIdentificateur pName)
	{
		Name = pName;
	}

	/**
	 * Ranger les parametres
	 */
	public void RangerParam(Vector<TExpression> pParam)
	{
		Param = pParam;
	}

	/**
	 * Donner le nom
	 */
	public TExprIdentificateur DonnerName()
	{
		return Name;
	}

	/**
	 * Donner les parametres entrant
	 */
	public Vector<TExpression> DonnerParam()
	{
		return Param;
	}

	/**
	 * Dupliquer l'instance du composant
	 */
	public TInstanceComp Dupliquer()
	{
		// Name must be set. Param is passed on as it is, with no null check, unlike the list in
		// TDefEnsemble.Dupliquer.
		TExprIdentificateur LN = (TExprIdentificateur) Name.Dupliquer();
		Vector<TExpression> LL = Util.DupliquerListeExpr(Param);
		TInstanceComp Inst = new TInstanceComp(LN, LL);

		return (Inst);
	}

	/**
	 * Ecriture d'un nom d'instance
	 */
	public void Afficher(Writer fluxEcriture) throws IOException, FileNotFoundException
	{
		Name.Afficher(fluxEcriture);
		// A null Param writes only the component name, and otherwise actual parameters follow, as
		// in "M(1, x)".
		if (Param != null)
		{
			fluxEcriture.write("(");
			for (int i = 0; i < Param.size(); i++)
			{
				Param.elementAt(i).Afficher(fluxEcriture);
				if (i + 1 != Param.size())
				{
					fluxEcriture.write(", ");
				}
			}
			fluxEcriture.write(")");
		}
	}

	/**
	 * Construire l'arbre syntaxique d'un nom d'instance
	 */
	public Noeud ConstruireNoeud()
	{
		Noeud Dec = new Noeud();
		Dec.setNodeName("Declaration");
		Dec.addChild(Name.ConstruireNoeud());
		if (Param != null)
		{
			Noeud NListe = new Noeud();
			// Actual parameters are expressions, not identifiers, so the list node is
			// ListExpression instead of ListIdent.
			NListe.setNodeName("ListExpression");
			for (int i = 0; i < Param.size(); i++)
			{
				NListe.addChild(Param.elementAt(i).ConstruireNoeud());
			}
			Dec.addChild(NListe);
		}
		return (Dec);
	}
	
}
