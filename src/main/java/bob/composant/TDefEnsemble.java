package bob.composant;

import bob.elementB.Util;
import bob.expression.TExprIdentificateur;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * La classe <code>TDefEnsemble</code> implante une definition d'ensemble <i>D = { De1, De2 , ...}.</i> <br>
 * <li>Si l'ensemble est quelconque <code>Liste</code> est a null.</li> <br>
 * <li>Si la liste n'est pas nulle, alors <code>ExprId</code> (<i>D</i>) est un nom d'ensemble enumere.</li> <br>
 * @see TExprIdentificateur
 */
public class TDefEnsemble
{
	/**
	 * Le nom de l'ensemble
	 */
	private TExprIdentificateur ExprId; 
	/**
	 * La liste des elements de l'ensemble enumere.
	 */
	private Vector<TExprIdentificateur> Liste; 
	
	/**
	 * Constructeur vide
	 */
	public TDefEnsemble()
	{}
	
	/**
	 * Constructeur
	 */
	public TDefEnsemble(TExprIdentificateur pExpr, Vector<TExprIdentificateur> pListe)
	{
		ExprId = pExpr;
		Liste = pListe;
	}
	
	/**
	 * Ranger la declaration de l'ensemble
	 */
	public void RangerExprId(TExprIdentificateur pExpr)
	{
		ExprId = pExpr;
	}
	
	/**
	 * Ranger l'extension de l'ensemble 
	 */
	public void RangerListe(Vector<TExprIdentificateur> pListe)
	{
		Liste = pListe;
	}
	
	/**
	 * Donner la declaration de l'ensemble
	 */
	public TExprIdentificateur DonnerExprId()
	{
		return ExprId;
	}
	
	/**
	 * Donner l'extension de l'ensemble eventuellement nule (pas enumere)
	 */
	public Vector<TExprIdentificateur> DonnerListe()
	{
		return Liste;
	}
	
	/**
	 * duplication de la definition d'ensemble
	 */
	public TDefEnsemble Dupliquer()
	{
		// The name is always duplicated, so ExprId must be set. A null Liste stays null, so the
		// copy is still a set that is not enumerated.
		TExprIdentificateur LE = (TExprIdentificateur)ExprId.Dupliquer();
		Vector<TExprIdentificateur> LL=null;
		if(Liste!= null) LL = Util.DupliquerListeExprId(Liste);
		
		TDefEnsemble DE = new TDefEnsemble(LE,LL);
		
		return(DE);
	}
	
	/**
	 * Renvoie vrai si l'ensemble est enumere (liste non nulle), sinon faux
	 */
	public boolean est_EnsembleEnumere()
    {
		// A list that is empty but not null still counts as enumerated.
		boolean EE = (Liste!=null);
		return(EE);
    }
	
	/**
	 * Ecrire dans un fichier l'ensemble defini
	 */
	public void Afficher(Writer fluxEcriture) throws IOException, FileNotFoundException
	{
		ExprId.Afficher(fluxEcriture);
		// A set that is not enumerated is written as its name alone. An enumerated set is written
		// as "D={a, b}", with no spaces around "=".
		if(Liste!=null)
		{
			fluxEcriture.write("=");
			fluxEcriture.write("{");
			for(int i =0; i<Liste.size(); i++)
			{
				Liste.elementAt(i).Afficher(fluxEcriture);
				if (i+1 != Liste.size())
					{fluxEcriture.write(", ");}
			}
			fluxEcriture.write("}");
		}
	}
	
	/**
	 * Construire l'arbre syntaxique correspondant a la definition de l'ensemble
	 */
	public Noeud ConstruireNoeud()
	{
		Noeud Dec = new Noeud();
		Dec.setNodeName("Declaration");
		Dec.addChild(ExprId.ConstruireNoeud());
		// The ListIdent child exists only for an enumerated set. The Declaration node therefore
		// has one child or two, and this is how the two kinds can be told apart.
		if (Liste!=null)
		{
			Noeud NListe = new Noeud();
			NListe.setNodeName("ListIdent");
			for(int i =0; i<Liste.size(); i++)
				NListe.addChild(Liste.elementAt(i).ConstruireNoeud());
			Dec.addChild(NListe);
		}
		return(Dec);
    }
}
