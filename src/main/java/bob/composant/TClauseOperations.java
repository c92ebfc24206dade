package bob.composant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds the operations of an OPERATIONS clause, kept by reference. The vector must be set before
 * display or node building.
 */
public class TClauseOperations extends TClause
{
	private Vector<TOperation> Operations;

	public TClauseOperations()
	{
		super ();
	}
	
	public TClauseOperations(Vector<TOperation> operation)
	{
		super ();
		this.Operations = operation;
	}
	
	public void RangerOperations(Vector<TOperation> d)
	{
		this.Operations = d;
	}

	public Vector<TOperation> DonnerOperations()
	{
		return this.Operations;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause d'operations
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		// entete
		writer.write("OPERATIONS\n\n    ");

		// Affichage operation
		for (int i=0; i<this.Operations.size(); i++)
		{
			(this.Operations.elementAt(i)).Afficher(writer);
			
			// Between operations the separator puts ";" alone on an indented line. Only the last
			// operation is followed by a plain newline, so an empty list writes the header alone.
			if (i+1 != this.Operations.size())
				writer.write("\n    ;\n    ");
			else
				//fin de clause
				writer.write("\n");
		}
	}
	/**Methode :ConstruireNoeud() permet de retourner un noeud Operations generique 
     *@return Noeud a : noeud generique  Operations
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("Operations");
       	// Each operation node becomes a direct child of Operations, in vector order.
       	for (int i=0; i<this.Operations.size(); i++)
       	{
      		a.addChild((this.Operations.elementAt(i)).ConstruireNoeud());
    	}
       
       	return a;
	}


}
