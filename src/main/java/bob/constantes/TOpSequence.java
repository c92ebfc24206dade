/*
 * Five singleton sequence operators. Afficher writes the symbol of whichever constant this is,
 * matched with ==.
 */
package bob.constantes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/////////////////////////////////////////////////////////////////////////
// Liste des opérateurs sur les suites
/////////////////////////////////////////////////////////////////////////
public class TOpSequence extends TOpBinaire
{
	public static final TOpSequence CONCATENATION  = new TOpSequence();
	/**
	 * INSERT_GAUCHE prints " -> " and INSERT_DROITE prints " <- ", both space-padded like the
	 * other binary operators here.
	 */
	public static final TOpSequence INSERT_GAUCHE  = new TOpSequence();
	public static final TOpSequence INSERT_DROITE  = new TOpSequence();
	public static final TOpSequence RESTRICT_BAS_HAUT  = new TOpSequence();
	public static final TOpSequence RESTRICT_HAUT_BAS  = new TOpSequence();

	public void Afficher(Writer out) throws IOException, FileNotFoundException
	{
		if(this == CONCATENATION)  out.write(" ^ ");
		else if(this == INSERT_GAUCHE)  out.write(" -> ");
		else if(this == INSERT_DROITE)	out.write(" <- ");
		else if(this == RESTRICT_BAS_HAUT)	out.write(" /|\\ ");
		else if(this == RESTRICT_HAUT_BAS)	out.write(" \\|/ ");
	}
}
