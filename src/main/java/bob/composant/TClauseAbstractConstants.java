package bob.composant;

import bob.expression.TExprIdentificateur;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds the identifier list of an ABSTRACT_CONSTANTS clause. The list must be stored before
 * Afficher or ConstruireNoeud runs, since both iterate it.
 */
public class TClauseAbstractConstants extends TClause
{
	private Vector<TExprIdentificateur> AbstractConstants;

	public TClauseAbstractConstants ()
	{
		super ();
	}
	
	public TClauseAbstractConstants (Vector<TExprIdentificateur> vvar)
	{
		super ();
		// The vector is kept by reference, not copied, so later changes made by the caller show up
		// here.
		this.AbstractConstants = vvar;
	}
	
	public void RangerAbstractConstants (Vector<TExprIdentificateur> vvar)
	{
		this.AbstractConstants= vvar;
	}

	public Vector<TExprIdentificateur> DonnerAbstractConstants ()
	{
		return this.AbstractConstants;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause de constantes abstraites 
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		writer.write("ABSTRACT_CONSTANTS\n\n    ");
		
		// With identifiers a and b the output is the header, "a, b", then a newline. An empty list
		// leaves only the header and an indented empty line.
		for (int i=0; i<this.AbstractConstants.size(); i++)
		{
			this.AbstractConstants.elementAt(i).Afficher(writer);
			// Gestion de la Ponctuation entre les identificateurs
			if (i+1 != this.AbstractConstants.size())
			{
				writer.write(", ");
			}
		}
		//Fin de clause
		writer.write("\n");
	}

	/**Methode :ConstruireNoeud() permet de retourner un noeud AbstractConstants generique 
     *@return Noeud a : noeud generique  AbstractConstants
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("AbstractConstants");
    	
    	Noeud b = new Noeud ();
    	// Identifiers sit under an intermediate ListIdent node, in vector order. An empty list
    	// still yields an empty ListIdent.
    	b.setNodeName("ListIdent");
    	
    	//Ajout des noeuds generique de chaque identificateur
    	for (int i=0; i<this.AbstractConstants.size(); i++)
       	{
      		b.addChild(this.AbstractConstants.elementAt(i).ConstruireNoeud());
    	}
       
       	a.addChild(b);
       	return a;
	}

}
