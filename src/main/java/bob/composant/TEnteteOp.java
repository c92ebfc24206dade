package bob.composant;

import bob.expression.TExprIdentificateur;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * La classe <code>TEnteteOp</code> implante l'entet d'une operation de composant B : un nom et des
 * parametres entrants / sortants eventuellement nuls. <br>
 * 
 * @see TOperation
 * @see TExprIdentificateur
 */
public class TEnteteOp
{
	/**
	 * Le nom de l'operation
	 */
	private TExprIdentificateur Name; 
	/**
	 * La liste des parametres entrant
	 */
	private Vector<TExprIdentificateur> ParamEntrant;
	/**
	 * La liste des parametres sortant
	 */
	private Vector<TExprIdentificateur> ParamSortant; 
	
	/**
	 * Constructeur vide
	 */
	
	public TEnteteOp()
	{}
	
	/**
	 * Constructeur
	 */
	public TEnteteOp(TExprIdentificateur pName, Vector<TExprIdentificateur> pParamEntrant,
			Vector<TExprIdentificateur> pParamSortant)
	{
		Name = pName;
		ParamEntrant = pParamEntrant;
		ParamSortant = pParamSortant;
	}
	
	/**
	 * Ranger le nom
	 */
	public void RangerName(TExprIdentificateur pName)
	{
		Name = pName;
	}
	
	/**
	 * Ranger les parametres entrant
	 */
	public void RangerParamEntrant(Vector<TExprIdentificateur> pParamEntrant)
	{
		ParamEntrant = pParamEntrant;
	}
	
	/**
	 * Ranger les parametres sortant
	 */
	public void RangerParamSortant(Vector<TExprIdentificateur> pParamSortant)
	{
		ParamSortant = pParamSortant;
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
	public Vector<TExprIdentificateur> DonnerParamEntrant()
	{
		return ParamEntrant;
	}
	
	/**
	 * Donner les parametres sortant
	 */
	public Vector<TExprIdentificateur> DonnerParamSortant()
	{
		return ParamSortant;
	}
	
	/**
	 * Ecriture de l'ententet de l'operation dans le fichiet associe
	 */
	public void Afficher(Writer fluxEcriture) throws IOException, FileNotFoundException
	{
		// Results come before the name, followed by " <-- ", as in "r1,r2 <-- op(a,b) = ".
		// Separators here are "," with no space, unlike the other headers.
		if(ParamSortant != null)
		{
			for(int i =0; i<ParamSortant.size(); i++)
			{

				ParamSortant.elementAt(i).Afficher(fluxEcriture);
				if (i+1 != ParamSortant.size())
					fluxEcriture.write(",");
			}
			fluxEcriture.write(" <-- ");
		}
		Name.Afficher(fluxEcriture);
		if(ParamEntrant != null)
		{
			fluxEcriture.write("(");
			for(int i =0; i<ParamEntrant.size(); i++)
			{

				ParamEntrant.elementAt(i).Afficher(fluxEcriture);
				if (i+1 != ParamEntrant.size())
					fluxEcriture.write(",");
			}
			fluxEcriture.write(")");
		}
		// The header always ends with " = ", so the body written next by TOperation follows it
		// directly.
		fluxEcriture.write(" = ");
	}
	
	/**
	 * Construire l'arbre syntaxique caracterisant l'entet de l'operation.
	 */
	public Noeud ConstruireNoeud()
	{
		Noeud En = new Noeud();
		En.setNodeName("Header");
		// The tree follows the written order: Results if present, then Name, then Parameters if
		// present. Header therefore has one to three children.
		if(ParamSortant != null)
		{
			Noeud NR = new Noeud();
			NR.setNodeName("Results");
			Noeud NListI = new Noeud();
			NListI.setNodeName("ListIdent");
			for(int i =0; i<ParamSortant.size(); i++)
			{
				NListI.addChild(ParamSortant.elementAt(i).ConstruireNoeud());
			}
			NR.addChild(NListI);
			En.addChild(NR);
		}
		Noeud NNa = new Noeud();
		NNa.setNodeName("Name");
		NNa.addChild(Name.ConstruireNoeud());
	    En.addChild(NNa);
	    // A null ParamEntrant leaves out both the parentheses when writing and the Parameters
	    // node. An empty list keeps both.
	    if(ParamEntrant != null)
	    {
	    	Noeud NPa = new Noeud();
	    	NPa.setNodeName("Parameters");
	    	Noeud NListI = new Noeud();
	    	NListI.setNodeName("ListIdent");
			for(int i =0; i<ParamEntrant.size(); i++)
			{
				NListI.addChild(ParamEntrant.elementAt(i).ConstruireNoeud());
			}
			NPa.addChild(NListI);
			En.addChild(NPa);
	    }
		return(En);
	}
}
