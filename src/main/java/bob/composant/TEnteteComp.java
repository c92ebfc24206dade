package bob.composant;

import bob.expression.TExprIdentificateur;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * La classe <code>TEnteteComp</code> implante l'entet d'un composant B : un nom et une liste
 * <code>Param</code> de parametres eventuellement nulle. <br>
 * @see TExprIdentificateur
 */
public class TEnteteComp
{
	/**
	 * Le nom
	 */
	private TExprIdentificateur Name; 
	
	/**
	 * La liste des parametres de l'entet du composant
	 */
	private Vector<TExprIdentificateur> Param; 
	
	/**
	 * Constructeur vide
	 */
	public TEnteteComp()
	{}
	
	/**
	 * Constructeur
	 */
	public TEnteteComp(TExprIdentificateur pName, Vector<TExprIdentificateur> pParam)
	{
		Name = pName;
		Param = pParam;
	}
	
	/**
	 * Ranger le nom
	 */
	public void RangerName(TExprIdentificateur pName)
	{
		Name = pName;
	}
	
	/**
	 * Ranger les parametres
	 */
	public void RangerParam(Vector<TExprIdentificateur> pParam)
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
	 * Donner les parametres de l'entet
	 */
	public Vector<TExprIdentificateur> DonnerParam()
	{
		return Param;
	}
	
	/**
	 * Ecrire l'entet dans un fichier
	 */
	public void Afficher(Writer fluxEcriture) throws IOException, FileNotFoundException
	{
		Name.Afficher(fluxEcriture);
		// A null Param writes no parentheses at all. A list that is empty but not null writes
		// "()".
		if(Param != null)
		{
			fluxEcriture.write("(");
			for(int i =0; i<Param.size(); i++)
			{
				Param.elementAt(i).Afficher(fluxEcriture);
				if (i+1 != Param.size())
				{fluxEcriture.write(", ");}
			}
			fluxEcriture.write(")");
		}
		// The component header ends with a line break, which the definition header does not write.
		fluxEcriture.write("\n");
	}
	
	/**
	 * Construire l'arbre syntaxique caracterisant l'entet
	 */
	public Noeud ConstruireNoeud()
	{
		Noeud NoeudEnt = new Noeud();
		NoeudEnt.setNodeName("Header");
		Noeud NoeudNa = new Noeud();
		NoeudNa.setNodeName("Name");
		NoeudNa.addChild(Name.ConstruireNoeud());
	    NoeudEnt.addChild(NoeudNa);
	    // The Parameters node is added only when Param is not null. Header then has either a Name
	    // child alone or a Name child followed by Parameters.
	    if(Param != null)
	    {
	    	Noeud NoeudPa = new Noeud();
			NoeudPa.setNodeName("Parameters");
			Noeud NoeudListIdent = new Noeud();
			NoeudListIdent.setNodeName("ListIdent");
			for(int i =0; i<Param.size(); i++)
			{
				NoeudListIdent.addChild(Param.elementAt(i).ConstruireNoeud());
			}
			NoeudPa.addChild(NoeudListIdent);
			NoeudEnt.addChild(NoeudPa);
	    }
	    return(NoeudEnt);
	}
}
