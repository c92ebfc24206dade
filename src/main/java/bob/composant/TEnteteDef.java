package bob.composant;

import bob.expression.TExprIdentificateur;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * La classe <code>TEnteteDef</code> implante l'entet d'une definition : un nom et une liste
 * de parametres eventuellement nulle. <br>
 * 
 * @see TDefinition
 * @see TExprIdentificateur
 */
public class TEnteteDef
{
	/**
	 * Un ensenble de parametres
	 */
	private Vector<TExprIdentificateur> Param; 
	/**
	 * Nom de la definition
	 */
	private TExprIdentificateur Name; 
	
	/**
	 * Constructeur vide
	 */
	public TEnteteDef()
	{}
	
	/**
	 * Constructeur
	 */
	public TEnteteDef(TExprIdentificateur pName, Vector<TExprIdentificateur> pParam)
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
	 * Ranger les parametres.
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
	 * Donner les parametres
	 */
	public Vector<TExprIdentificateur> DonnerParam()
	{
		return Param;
	}
	
	/**
	 * Ecriture de l'entet dans un fichier
	 */
	public void Afficher(Writer fluxEcriture) throws IOException, FileNotFoundException
	{
		Name.Afficher(fluxEcriture);
		// A null Param gives the name alone, and an empty list gives "name()". Name must be set in
		// both cases.
		if(Param != null)
		{
			fluxEcriture.write("(");
			for(int i =0; i<Param.size(); i++)
			{
				Param.elementAt(i).Afficher(fluxEcriture);
				if (i+1 != Param.size())
					fluxEcriture.write(", ");
			}
			// No line break is written here, so the "==" written by TDefinition stays on the same
			// line.
			fluxEcriture.write(")");
		}
	}
	
	/**
	 * Construit un noeud caracterisant l'entet d'une definition.<br>
	 */
	public Noeud ConstruireNoeud()
	{
		Noeud NoeudEnt = new Noeud();
		NoeudEnt.setNodeName("Header");
		/* CONSTRUIRE LE NOM DE LA DEFINITION */
		Noeud NoeudNa = new Noeud();
		NoeudNa.setNodeName("Name");
		NoeudNa.addChild(Name.ConstruireNoeud());
	    NoeudEnt.addChild(NoeudNa);
	    /* CONSTRUIRE LA LISTE DE PARAMETRES */
	    if(Param != null)
	    {
	    	// Parameters is created only when Param is not null. Name is always the first child of
	    	// Header.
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
