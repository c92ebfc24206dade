/*
 * Seven singleton arithmetic operators each write their own text symbol. Afficher picks the text
 * by comparing this against the constants with ==, so only these exact instances produce output.
 */
package bob.constantes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/////////////////////////////////////////////////////////////////////////
// Liste des opérateurs arithmétiques
/////////////////////////////////////////////////////////////////////////
public class TOpArithm extends TOpBinaire
{
	/**
	 * EGAL here is a separate object from TOpComparaison.EGAL, even though both print " = ", so
	 * identity checks never confuse the two.
	 */
	public static final TOpArithm EGAL  = new TOpArithm();
	public static final TOpArithm PLUS  = new TOpArithm();
	public static final TOpArithm MOINS = new TOpArithm();
	public static final TOpArithm MULTIPLIE    = new TOpArithm();
	public static final TOpArithm DIVISE    = new TOpArithm();
	public static final TOpArithm MODULO    = new TOpArithm();
	public static final TOpArithm PUISSANCE = new TOpArithm();

	/**
	 * Each symbol is padded with one space on each side, so writing a, then PLUS, then b gives "a
	 * + b". An instance that is not one of the constants writes nothing.
	 */
	public void Afficher(Writer out) throws IOException, FileNotFoundException
	{
		if(this == EGAL)  out.write(" = ");
		else if(this == PLUS)	out.write(" + ");
		else if(this == MOINS)	out.write(" - ");
		else if(this == MULTIPLIE) out.write(" * ");
		else if(this == DIVISE)	out.write(" / ");
		else if(this == MODULO)	out.write(" mod ");
		else if(this == PUISSANCE)	out.write(" ** ");
	}
}
