/*
 * Six singleton comparison operators. Afficher walks an if-else chain on object identity and
 * writes the matching symbol, such as " /= " for DIFFERENT.
 */
package bob.constantes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/////////////////////////////////////////////////////////////////////////
// Liste des opérateurs de comparaison
/////////////////////////////////////////////////////////////////////////
public class TOpComparaison extends TOpBinaire
{
	public static final TOpComparaison EGAL  = new TOpComparaison();
	public static final TOpComparaison DIFFERENT  = new TOpComparaison();
	/**
	 * INFERIEUR and SUPERIEUR are the non-strict forms, printed " <= " and " >= ", while the
	 * STRICT_ constants print " < " and " > ".
	 */
	public static final TOpComparaison INFERIEUR  = new TOpComparaison();
	public static final TOpComparaison SUPERIEUR  = new TOpComparaison();
	public static final TOpComparaison STRICT_INFERIEUR  = new TOpComparaison();
	public static final TOpComparaison STRICT_SUPERIEUR  = new TOpComparaison();

	/**
	 * Every symbol carries one leading and one trailing space, so callers can write operands
	 * directly around it without adding spacing. An instance that matches no constant prints
	 * nothing.
	 */
	public void Afficher(Writer out) throws IOException, FileNotFoundException
	{
		if(this == EGAL)  out.write(" = ");
		else if(this == DIFFERENT)  out.write(" /= ");
		else if(this == INFERIEUR)	out.write(" <= ");
		else if(this == SUPERIEUR)	out.write(" >= ");
		else if(this == STRICT_INFERIEUR)	out.write(" < ");
		else if(this == STRICT_SUPERIEUR)	out.write(" > ");
	}
}
