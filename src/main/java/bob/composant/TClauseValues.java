package bob.composant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * La classe <code>TClauseValues</code> implante une clause <i>values</i> dans un composant B. <br>
 * Cette classe herite de la <code>TClause</code> et contient un tablo de <code>
 * TValuation</code>.<br>
 * 
 * @see TClause
 * @see TValuation
 */
public class TClauseValues extends TClause
{
	/**
	 * Une clause <i>values</i> est une liste de valuations.<br>
	 * <code>Values</code> est le tablo de valuations qui composent la clause values <br>
	 */
	private Vector<TValuation> Values; // tablo de valuations
	
	/**
	 * Un constructeur vide
	 */
	public TClauseValues()
	{}
	
	/**
	 * Un constructeur fixant les parametres de la clause
	 */
	public TClauseValues(Vector<TValuation> pValues)
	{
		Values = pValues;
	}
	
	/**
	 * Ranger les Values
	 */
	public void RangerValues(Vector<TValuation> pValues)
	{
		Values = pValues;
	}
	
	/**
	 * Donner les Values
	 */
	public Vector<TValuation> DonnerValues()
	{
		return Values;
	}
	
	/**
	 * Ecriture dans un fichier texte<br>
	 */
	@Override
    public void Afficher(Writer fluxEcriture) throws IOException, FileNotFoundException
	{
		fluxEcriture.write("VALUES\n  ");
		// Each valuation except the last is followed by ";" and a new line. No new line is written
		// after the last one, unlike the USES clause.
		for(int i =0; i<Values.size(); i++)
		{
			TValuation v = Values.elementAt(i) ;
			v.Afficher(fluxEcriture);
			if (i+1 != Values.size())
				{fluxEcriture.write(";");
				 fluxEcriture.write("\n  ");
				}
		}
	}
	
	/**
	 * Construit un noeud caracterisant la clause <i>values</i>.<br>
	 */
	@Override
	public Noeud ConstruireNoeud()
	{
		Noeud NoeudClauseValues = new Noeud();
		NoeudClauseValues.setNodeName("Values");
		// Valuations hang directly under the Values node, with no ListIdent wrapper as in the uses
		// clause. Values must not be null here.
		for(int i =0; i<Values.size(); i++)
		{
			TValuation v = Values.elementAt(i) ;
			NoeudClauseValues.addChild(v.ConstruireNoeud());
		}
		return(NoeudClauseValues);
	}
	
}
