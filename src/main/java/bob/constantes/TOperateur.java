package bob.constantes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/////////////////////////////////////////////////////////////////////////
// 	Liste des opérateurs :
//		BINAIRES
//			ARITHMETIQUE
//			COMPARAISON
//			ENSEMBLE
//			FONCTION
//			RELATION
//			SEQUENCE
//			LOGIQUE
//		UNAIRE
//		QUANTIFICATION
/////////////////////////////////////////////////////////////////////////
public abstract class TOperateur
{
	/**
	 * The default writes nothing. Subclasses override it to print their symbol, and errors from
	 * the writer propagate.
	 */
	public void Afficher(Writer out) throws IOException, FileNotFoundException
	{}
}
