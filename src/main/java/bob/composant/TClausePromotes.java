package bob.composant;

import bob.expression.TExprIdentificateur;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds the identifiers of a PROMOTES clause, kept by reference. The vector must be set before
 * Afficher or ConstruireNoeud runs.
 */
public class TClausePromotes extends TClause
{
	private Vector<TExprIdentificateur> Promotes;

	public TClausePromotes ()
	{
		super ();
	}

	public TClausePromotes (Vector<TExprIdentificateur> vvar)
	{
		super ();
		this.Promotes = vvar;
	}
	
	public void RangerPromotes(Vector<TExprIdentificateur> vvar)
	{
		this.Promotes = vvar;
	}

	public Vector<TExprIdentificateur> DonnerPromotes()
	{
		return this.Promotes;
	}

	/**Methode : Afficher() permet l'affichage de la clause de promotions
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
	 public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		writer.write("PROMOTES\n\n    ");
		
		// With identifiers op1 and op2 the output is the header, "op1, op2", then a newline. An
		// empty list leaves an indented empty line.
		for (int i=0; i<this.Promotes.size(); i++)
		{
			this.Promotes.elementAt(i).Afficher(writer);
			// Gestion de la Ponctuation entre les identificateurs
			if (i+1 != this.Promotes.size())
			{
				writer.write(", ");
			}
		}
		//Fin de clause
		writer.write("\n");
	}

	 /**Methode :ConstruireNoeud() permet de retourner un noeud Promotes generique 
      *@return Noeud a : noeud generique  Promotes
      */
	 public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("Promotes");
    	
       	
       	// Unlike the constants and variables clauses, identifiers go directly under Promotes, with
       	// no ListIdent node.
       	for (int i=0; i<this.Promotes.size(); i++)
       	{
      		a.addChild(this.Promotes.elementAt(i).ConstruireNoeud());
    	}
       
       	return a;
	}

}
