package bob.composant;

import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds the predicates of an ASSERTIONS clause, kept by reference. The vector must be set before
 * display or node building.
 */
public class TClauseAssertions extends TClause
{
	private Vector<TPredicat> Assertions;

	public TClauseAssertions ()
	{
		super ();
	}
	
	public TClauseAssertions (Vector<TPredicat> assertions)
	{
		super ();
		this.Assertions = assertions;
	}
	
	public void RangerAssertions (Vector<TPredicat> assertions)
	{
		this.Assertions = assertions;
	}

	public Vector<TPredicat> DonnerAssertions ()
	{
		return this.Assertions;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause d'assertions 
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher (Writer writer) throws IOException, FileNotFoundException
	{	
		writer.write("ASSERTIONS\n\n");
		// Predicates are separated by " ;" and a newline, with none after the last. The clause
		// always ends with two newlines, even when the list is empty.
		for (int i=0; i<this.Assertions.size(); i++)
		{
			this.Assertions.elementAt(i).Afficher(writer,1);
            if (i+1 != this.Assertions.size())
            {
				writer.write(" ;\n");
			}
		}
		writer.write("\n\n");
	}

	/**Methode :ConstruireNoeud() permet de retourner un noeud Assertions generique 
     *@return Noeud a : noeud generique  Assertions
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("Assertions");
    	
    	// Each predicate becomes a direct child of Assertions, in vector order, with no list node
    	// in between.
    	for (int i=0; i<this.Assertions.size(); i++)
       	{
      		a.addChild(this.Assertions.elementAt(i).ConstruireNoeud());
    	}
       
       	return a;
	}

}
