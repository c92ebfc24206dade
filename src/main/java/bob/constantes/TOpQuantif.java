/*
 * Seven singleton quantifier and binder operators, extending TOperateur directly rather than
 * TOpBinaire. Afficher writes the keyword or sign for the matching constant.
 */
package bob.constantes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/////////////////////////////////////////////////////////////////////////
// Liste des opérateurs de quantification
/////////////////////////////////////////////////////////////////////////
public class TOpQuantif extends TOperateur
{
	public static final TOpQuantif POUR_TOUT  = new TOpQuantif();
	public static final TOpQuantif IL_EXISTE  = new TOpQuantif();
	/**
	 * UNION here is a different object from TOpEnsemble.UNION, and it prints the word "UNION"
	 * instead of an infix symbol.
	 */
	public static final TOpQuantif UNION  = new TOpQuantif();
	public static final TOpQuantif INTER  = new TOpQuantif();
	public static final TOpQuantif SIGMA  = new TOpQuantif();
	public static final TOpQuantif PI  = new TOpQuantif();
	public static final TOpQuantif LAMBDA  = new TOpQuantif();

	public void Afficher(Writer out) throws IOException, FileNotFoundException
	{
		// No spaces are written around any symbol, so any spacing before the following text is
		// left to the caller.
		if(this == POUR_TOUT)  out.write("!");
		else if(this == IL_EXISTE)  out.write("#");
		else if(this == UNION)	out.write("UNION");
		else if(this == INTER)	out.write("INTER");
		else if(this == SIGMA)	out.write("SIGMA");
		else if(this == PI)	out.write("PI");
		else if(this == LAMBDA)	out.write("%");
	}
}
