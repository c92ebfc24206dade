/*
 * Five singleton logical operators. Afficher compares this against each constant with == and
 * writes its symbol, such as " & " for ET and " => " for IMPLIQUE.
 */
package bob.constantes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/////////////////////////////////////////////////////////////////////////
// Liste des opérateurs logiques
/////////////////////////////////////////////////////////////////////////
public class TOpLogique extends TOpBinaire
{
	public static final TOpLogique ET  = new TOpLogique();
	public static final TOpLogique OU  = new TOpLogique();
	public static final TOpLogique NON  = new TOpLogique();
	public static final TOpLogique IMPLIQUE  = new TOpLogique();
	public static final TOpLogique EQUIVALENT  = new TOpLogique();

	public void Afficher(Writer out) throws IOException, FileNotFoundException
	{
		// The binary symbols get a space on both sides, while NON writes " not" with only a
		// leading space.
		if(this == ET)  out.write(" & ");
		else if(this == OU)	out.write(" or ");
		else if(this == NON)	out.write(" not");
		else if(this == IMPLIQUE)	out.write(" => ");
		else if(this == EQUIVALENT)	out.write(" <=> ");
	}
}
