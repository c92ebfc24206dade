/*
 * Two singleton unary operators that extend TOperateur directly. Afficher writes "-" or "~" with
 * no spaces, so MOINS followed by x prints "-x".
 */
package bob.constantes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/////////////////////////////////////////////////////////////////////////
// Liste des opérateurs unaires
/////////////////////////////////////////////////////////////////////////
public class TOpUnaire extends TOperateur
{
   /**
    * This MOINS is distinct from the binary MOINS constants, which print " - " with padding.
    */
   public static final TOpUnaire MOINS  = new TOpUnaire();
	public static final TOpUnaire INVERSE  = new TOpUnaire();

	public void Afficher(Writer out) throws IOException, FileNotFoundException
	{
		if(this == MOINS)  out.write("-");
		else if(this == INVERSE)  out.write("~");
	}
}
