/*
 * Three singleton instances tag the kind of a component and are compared by identity. The class
 * adds no printing, so the Afficher it inherits from TOperateur writes nothing.
 */
package bob.constantes;

/////////////////////////////////////////////////////////////////////////
// Liste des natures de composant
/////////////////////////////////////////////////////////////////////////
public class TNatureComposant extends TOperateur
{
	public static final TNatureComposant MACHINE  = new TNatureComposant();
	public static final TNatureComposant REFINEMENT = new TNatureComposant();
	public static final TNatureComposant IMPLEMENTATION = new TNatureComposant();
}
