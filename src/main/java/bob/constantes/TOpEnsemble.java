/*
 * Thirteen singleton set operators, each printed by Afficher through an identity-based if-else
 * chain. Most symbols are padded with spaces, but VIRGULE and INTERVALLE are not, so list and
 * range text comes out tighter than the other operators.
 */
package bob.constantes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/////////////////////////////////////////////////////////////////////////
// Liste des opérateurs d'ensemble
/////////////////////////////////////////////////////////////////////////
public class TOpEnsemble extends TOpBinaire
{
	public static final TOpEnsemble APPARTIENT  = new TOpEnsemble();
	public static final TOpEnsemble NON_APPARTIENT  = new TOpEnsemble();
	public static final TOpEnsemble INCLUS  = new TOpEnsemble();
	public static final TOpEnsemble NON_INCLUS  = new TOpEnsemble();
	public static final TOpEnsemble STRICT_INCLUS  = new TOpEnsemble();
	public static final TOpEnsemble NON_STRICT_INCLUS  = new TOpEnsemble();
	public static final TOpEnsemble INTERSECTION  = new TOpEnsemble();
	public static final TOpEnsemble UNION  = new TOpEnsemble();
	/**
	 * MOINS and MULTIPLIE here are distinct objects from the TOpArithm constants of the same
	 * names, though they print the same " - " and " * " text.
	 */
	public static final TOpEnsemble MOINS  = new TOpEnsemble();
	public static final TOpEnsemble MULTIPLIE  = new TOpEnsemble();
	public static final TOpEnsemble MAPLET  = new TOpEnsemble();
	public static final TOpEnsemble VIRGULE  = new TOpEnsemble();
	public static final TOpEnsemble INTERVALLE  = new TOpEnsemble();

	public void Afficher(Writer out) throws IOException, FileNotFoundException
	{
		if(this == APPARTIENT)  out.write(" : ");
		else if(this == NON_APPARTIENT)  out.write(" /: ");
		else if(this == INCLUS)	out.write(" <: ");
		else if(this == NON_INCLUS)	out.write(" /<: ");
		else if(this == STRICT_INCLUS)	out.write(" <<: ");
		else if(this == NON_STRICT_INCLUS)	out.write(" /<<: ");
		else if(this == INTERSECTION)	out.write(" /\\ ");
		else if(this == UNION)	out.write(" \\/ ");
		else if(this == MOINS)	out.write(" - ");
		else if(this == MULTIPLIE)	out.write(" * ");
		else if(this == MAPLET)	out.write(" |-> ");
		else if(this == VIRGULE)	out.write(", ");
		else if(this == INTERVALLE)	out.write("..");
	}
}
