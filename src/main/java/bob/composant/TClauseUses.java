package bob.composant;

import bob.expression.TExprIdentificateur;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * La classe <code>TClauseUses</code> implante une clause <i>uses</i> dans un composant B. <br>
 * Cette classe herite de la <code>TClause</code> et contient un tablo de <code>
 * TExprIdentificateur</code>.<br>
 * 
 * @see TClause
 * @see TExprIdentificateur
 */
public class TClauseUses extends TClause
{
	/**
	 * Une clause <i>uses</i> est une liste de noms.<br>
	 * <code>Uses</code> est le tablo des noms qui composent la clause uses <br>
	 */
	private Vector<TExprIdentificateur> Uses; // tablo de noms
	
	/**
	 * Un constructeur vide
	 */
	public TClauseUses()
	{}
	
	/**
	 * Un constructeur fixant les parametres de la clause
	 */
	public TClauseUses(Vector<TExprIdentificateur> pUses)
	{
		// The vector is kept by reference, so later changes made through the caller's vector show
		// up in this clause.
		Uses = pUses;
	}
	
	/**
	 * Ranger les Uses
	 */
	public void RangerUses(Vector<TExprIdentificateur> pUses)
	{
		Uses = pUses;
	}
	
	/**
	 * Donner les Uses
	 */
	public Vector<TExprIdentificateur> DonnerUses()
	{
		return Uses;
	}
	
	/**
	 * Ecriture dans un fichier texte<br>
	 */
	@Override
    public void Afficher(Writer fluxEcriture) throws IOException, FileNotFoundException
	{
		fluxEcriture.write("USES\n\n    ");
		// Uses must be set before writing, because after the empty constructor it is null. Commas
		// go only between names, so three names are written as "a, b, c".
		for(int i =0; i<Uses.size(); i++)
		{
			TExprIdentificateur ExprIdent = Uses.elementAt(i) ;
			ExprIdent.Afficher(fluxEcriture);
			if (i+1 != Uses.size())
				fluxEcriture.write(", ");
		}
		fluxEcriture.write("\n");
	}
	
	/**
	 * Construit un noeud caracterisant la clause <i>uses</i>.<br>
	 */
	@Override
	public Noeud ConstruireNoeud()
	{
		Noeud NoeudClauseUses = new Noeud();
		NoeudClauseUses.setNodeName("Uses");
		Noeud NoeudListIdent = new Noeud();
		NoeudListIdent.setNodeName("ListIdent");
		// All names sit under a single ListIdent child in their original order. That child is
		// added even when the list is empty.
		for(int i =0; i<Uses.size(); i++)
		{
			TExprIdentificateur ExprIdent = Uses.elementAt(i) ;
			NoeudListIdent.addChild(ExprIdent.ConstruireNoeud());
		}
		NoeudClauseUses.addChild(NoeudListIdent);
		return(NoeudClauseUses);
	}
	
}
