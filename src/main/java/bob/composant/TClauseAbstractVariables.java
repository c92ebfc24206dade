package bob.composant;

import bob.expression.TExprIdentificateur;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds the identifier list of an ABSTRACT_VARIABLES clause. The list must be stored before
 * Afficher or ConstruireNoeud runs, since both iterate it.
 */
public class TClauseAbstractVariables extends TClause
{
	private Vector<TExprIdentificateur> AbstractVariables;

	public TClauseAbstractVariables ()
	{
		super ();
	}
	
	public TClauseAbstractVariables (Vector<TExprIdentificateur> vvar)
	{
		super ();
		// The vector is kept by reference, not copied, so later changes made by the caller show up
		// here.
		this.AbstractVariables = vvar;
	}
	
	public void RangerAbstractVariables (Vector<TExprIdentificateur> vvar)
	{
		this.AbstractVariables = vvar;
	}

	public Vector<TExprIdentificateur> DonnerAbstractVariables ()
	{
		return this.AbstractVariables;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause de variables abstraites 
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		writer.write("ABSTRACT_VARIABLES\n\n    ");
		
		// With identifiers x and y the output is the header, "x, y", then a newline. An empty list
		// leaves only the header and an indented empty line.
		for (int i=0; i<this.AbstractVariables.size(); i++)
		{
			this.AbstractVariables.elementAt(i).Afficher(writer);
			// Gestion de la Ponctuation entre les identificateurs
			if (i+1 != this.AbstractVariables.size())
			{
				writer.write(", ");
			}
		}
		//Fin de clause
		writer.write("\n");
	}

	/**Methode :ConstruireNoeud() permet de retourner un noeud AbstractVariables generique 
     *@return Noeud a : noeud generique  AbstractVariables
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("AbstractVariables");
    	
    	Noeud b = new Noeud ();
    	// Identifiers sit under an intermediate ListIdent node, in vector order. An empty list
    	// still yields an empty ListIdent.
    	b.setNodeName("ListIdent");
    	
    	//Ajout des noeuds generique de chaque identificateur
    	for (int i=0; i<this.AbstractVariables.size(); i++)
       	{
      		b.addChild(this.AbstractVariables.elementAt(i).ConstruireNoeud());
    	}
       
       	a.addChild(b);
       	return a;
	}

}
